/*
 * Group header row of the expandable session list. bind shows a SessionGroup's title and count,
 * and the two expansion overrides turn an arrow icon to match the group's state: setExpanded does
 * it at once, and onExpansionToggled does it with a short rotation.
 */
package com.beldetor.business.aution.adapter.auction;

import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.view.expandablerecyclerview.ParentViewHolder;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

public class RecipeViewHolder extends ParentViewHolder {

    private TextView titleText;
    private TextView countText;
    private final ImageView arrowIcon;


    public RecipeViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.tvTitle);
        countText = (TextView) itemView.findViewById(R.id.tvSessionCount);
        arrowIcon = (ImageView) itemView.findViewById(R.id.arrow_expand_imageview);
    }



    /**
     * The count shown is the group's stored count, not the size of its session list.
     */
    public void bind(SessionGroup session) {
        titleText.setText(AppUtils.toStringSafe(session.getTitle()));
        countText.setText(String.valueOf(session.getCount()));
    }


    @Override
    public void setExpanded(boolean forceTrigger) {
        super.setExpanded(forceTrigger);
        // View.setRotation exists only from API 11, so on older versions the arrow is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (forceTrigger) {
                // True turns the arrow half a turn; false puts it back at 0 degrees.
                arrowIcon.setRotation(180f);
            } else {
                arrowIcon.setRotation(0f);
            }
        }
    }

    @Override
    public void onExpansionToggled(boolean forceTrigger) {
        super.onExpansionToggled(forceTrigger);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            RotateAnimation rotateAnimation;
            // Both animations end at 0 degrees, starting from 180 when the flag is true and from
            // -180 when it is false; fillAfter holds that last frame once the 200 ms run ends.
            if (forceTrigger) {
                rotateAnimation = new RotateAnimation(180f, 0f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(-180f, 0f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            arrowIcon.startAnimation(rotateAnimation);
        }
    }


}
