/*
 * Child row of an expandable auction-session list. The constructor finds the row's views and sizes
 * the picture from the screen width. bindSession fills the picture, texts, time range and divider
 * flags from one CWASHallGetPageListComplete. bindTimer and bindStatus then restyle the countdown
 * badge, the dark mask and the status label from the session's local status code. Both of those
 * act on the holder passed in rather than on this, and both read the same status code, so badge
 * and label follow that code together. parentPosition and childPosition are only stored here for
 * callers to read back.
 */
package com.beldetor.business.aution.adapter.auction;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.entity.auction.CWASHallGetPageListComplete;
import com.beldetor.business.aution.utils.DateUtils2;
import com.beldetor.business.aution.view.expandablerecyclerview.ChildViewHolder;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class IngredientViewHolder extends ChildViewHolder {
    public LinearLayout root;
    private FrameLayout picFrame;
    private SimpleDraweeView pic;
    private ImageView levelIcon;

    private RelativeLayout maskLayer;
    private TextView maskText;
    private TextView timerText;
    private TextView placeText;
    private TextView carCountText;
    private TextView timeText;
    private TextView addressText;
    private TextView typeText;

    private TextView statusText;
    private View lineView;
    private View flagView;

    /**
     * Group index and index within the group, written and read only through the accessors at the
     * end of the class.
     */
    private int parentPosition;
    private int childPosition;


    /**
     * The context must be an Activity because it is cast to one to read the display metrics; any
     * other Context throws ClassCastException here.
     */
    public IngredientViewHolder(Context context, View itemView) {
        super(itemView);
        root = (LinearLayout) itemView.findViewById(R.id.llRoot);
        picFrame = (FrameLayout) itemView.findViewById(R.id.rlPic);
        pic = (SimpleDraweeView) itemView.findViewById(R.id.sdvPic);
        levelIcon = (ImageView) itemView.findViewById(R.id.ivLevel);
        maskLayer = (RelativeLayout) itemView.findViewById(R.id.rlMask);
        maskText = (TextView) itemView.findViewById(R.id.tvMask);
        timerText = (TextView) itemView.findViewById(R.id.tvTimer);
        placeText = (TextView) itemView.findViewById(R.id.tvPlace);
        carCountText = (TextView) itemView.findViewById(R.id.tvCarCount);
        timeText = (TextView) itemView.findViewById(R.id.tvTime);
        addressText = (TextView) itemView.findViewById(R.id.tvAddr);
        typeText = (TextView) itemView.findViewById(R.id.tvType);
        statusText = (TextView) itemView.findViewById(R.id.tvStatus);
        lineView = itemView.findViewById(R.id.viewLine);
        flagView = itemView.findViewById(R.id.viewFlag);

        // The level icon starts hidden and no method in this class makes it visible again.
        levelIcon.setVisibility(View.GONE);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        ViewGroup.LayoutParams picLayoutParams = pic.getLayoutParams();
        // Width is 30% of the screen width minus 30 pixels, rounded up, and height keeps a 1.33
        // width-to-height ratio: on a 1080-pixel screen (1080 - 30) * 0.3 = 315, and 315 / 1.33 ≈
        // 236.8, which ceil turns into 237.
        picLayoutParams.width = (int)Math.ceil((dm.widthPixels - 30) * 0.3);
        picLayoutParams.height = (int)Math.ceil(picLayoutParams.width / (1.33));
        pic.setLayoutParams(picLayoutParams);

        // The enclosing frame is given exactly the picture's computed size instead of its layout
        // default, so the two stay the same size on every screen.
        ViewGroup.LayoutParams picFrameLayoutParams = picFrame.getLayoutParams();
        picFrameLayoutParams.width = picLayoutParams.width;
        picFrameLayoutParams.height = picLayoutParams.height;
        picFrame.setLayoutParams(picFrameLayoutParams);

    }


    /**
     * Fills one row from a session; context is not used. showLine controls the divider and
     * isLastChild the flag view, each VISIBLE when true and GONE when false.
     */
    public void bindSession(Context context, CWASHallGetPageListComplete session, boolean showLine, boolean isLastChild){
        // With no mobile image URL a bundled default picture is shown; otherwise the URL is handed
        // to the drawee view to load.
        if(AppUtils.isEmpty(session.getSessionImgUrlMobile())) pic.setImageResource(R.mipmap.cw_icon_def_sessionlist);
        else pic.setImageURI(AppUtils.toStringSafe(session.getSessionImgUrlMobile()));

        // The timer first shows the raw surplus seconds; when bindTimer runs for the same row
        // afterwards, it replaces this text and its styling.
        timerText.setText(AppUtils.toStringSafe(session.getSurplusSeconds()));
        placeText.setText(AppUtils.toStringSafe(session.getSessionName()));
        carCountText.setText(AppUtils.toStringSafe(session.getCarCount()));
        addressText.setText(AppUtils.toStringSafe(session.getAuctionPlaceCityName()));
        typeText.setText(AppUtils.toStringSafe(session.getAuctionTypeName()));
        // Both times are formatted as month-day hour-minute. If either format call throws, the
        // catch shows the two raw strings joined by the same " -- ", so a bad date still shows as
        // its raw text.
        try{
            String startTime = DateUtils2.formatDate(AppUtils.toStringSafe(session.getStartTime()), DateUtils2.FORMAT_MD_HM);
            String endTime = DateUtils2.formatDate(AppUtils.toStringSafe(session.getMaxEndTime()), DateUtils2.FORMAT_MD_HM);
            timeText.setText(startTime + " -- " + endTime);
        }catch (Exception e){
            timeText.setText(AppUtils.toStringSafe(session.getStartTime()) + " -- " + AppUtils.toStringSafe(session.getMaxEndTime()));
        }
        lineView.setVisibility(showLine? View.VISIBLE: View.GONE);
        flagView.setVisibility(isLastChild? View.VISIBLE: View.GONE);
    }

    /**
     * Sets the countdown text, its size and colour, then chooses mask and badge styling by the
     * local status code; every change goes to the holder passed in, not to this.
     */
    public void bindTimer(Context context, IngredientViewHolder ingredientViewHolder, CWASHallGetPageListComplete session){

        String surplusTime = AppUtils.toStringSafe(session.getLocalSecondsName());
        // Text that contains a minus sign is drawn at 10sp and any other text at 12sp; the colour
        // is white in every case.
        if(surplusTime.contains("-")){
            ingredientViewHolder.timerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }else{
            ingredientViewHolder.timerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        ingredientViewHolder.timerText.setTextColor(context.getResources().getColor(R.color.pure_white));
        ingredientViewHolder.timerText.setText(surplusTime);


        // Code 1 gives a gray badge with no mask, and 2 and 3 give an orange badge with no mask.
        // Code 4 gives a dark mask showing the status name in white plus an orange badge, and 5
        // gives the same mask with a gray badge. Any other code clears the mask and hides the
        // timer.
        int status = session.getLocalStatus();
        switch (status){
            case 1:
                ingredientViewHolder.maskText.setVisibility(View.GONE);
                ingredientViewHolder.maskLayer.setBackgroundColor(Color.TRANSPARENT);
                ingredientViewHolder.timerText.setVisibility(View.VISIBLE);
                ingredientViewHolder.timerText.setBackgroundColor(context.getResources().getColor(R.color.darker_light_alpha80_gray));
                break;
            case 2:
                ingredientViewHolder.maskText.setVisibility(View.GONE);
                ingredientViewHolder.maskLayer.setBackgroundColor(Color.TRANSPARENT);
                ingredientViewHolder.timerText.setVisibility(View.VISIBLE);
                ingredientViewHolder.timerText.setBackgroundColor(context.getResources().getColor(R.color.font_alpha80_color_orange));
                break;
            case 3:
                ingredientViewHolder.maskText.setVisibility(View.GONE);
                ingredientViewHolder.maskLayer.setBackgroundColor(Color.TRANSPARENT);
                ingredientViewHolder.timerText.setVisibility(View.VISIBLE);
                ingredientViewHolder.timerText.setBackgroundColor(context.getResources().getColor(R.color.font_alpha80_color_orange));
                break;
            case 4:
                ingredientViewHolder.maskText.setVisibility(View.VISIBLE);
                ingredientViewHolder.maskLayer.setBackgroundColor(context.getResources().getColor(R.color.black_alpha80));
                ingredientViewHolder.maskText.setText(session.getLocalStatusName());
                ingredientViewHolder.maskText.setTextColor(context.getResources().getColor(R.color.pure_white));
                ingredientViewHolder.timerText.setVisibility(View.VISIBLE);
                ingredientViewHolder.timerText.setBackgroundColor(context.getResources().getColor(R.color.font_alpha80_color_orange));
                break;
            case 5:
                // Unlike case 4, this case does not set the mask text colour, so the text keeps
                // whatever colour the view already has.
                ingredientViewHolder.maskText.setVisibility(View.VISIBLE);
                ingredientViewHolder.maskLayer.setBackgroundColor(context.getResources().getColor(R.color.black_alpha80));
                ingredientViewHolder.maskText.setText(session.getLocalStatusName());
                ingredientViewHolder.timerText.setVisibility(View.VISIBLE);
                ingredientViewHolder.timerText.setBackgroundColor(context.getResources().getColor(R.color.darker_light_alpha80_gray));
                break;
            // Codes outside 1 to 5, 0 included, hide both the timer and the mask text and make the
            // mask layer transparent.
            default:
                ingredientViewHolder.maskLayer.setBackgroundColor(Color.TRANSPARENT);
                ingredientViewHolder.maskText.setVisibility(View.GONE);
                ingredientViewHolder.timerText.setVisibility(View.GONE);
                break;
        }


    }

    /**
     * Writes the status name into the label and chooses its text colour and bordered background:
     * orange for codes 2 and 3, and gray for 1, 4, 5 and any other code.
     */
    public void bindStatus(Context context, IngredientViewHolder ingredientViewHolder, CWASHallGetPageListComplete session){
        ingredientViewHolder.statusText.setText(session.getLocalStatusName());
        int status = session.getLocalStatus();
        switch (status){
            case 1:
                ingredientViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.gray));
                ingredientViewHolder.statusText.setBackgroundResource(R.drawable.cw_bg_white_border_gray);
                break;
            case 2:
                ingredientViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.font_color_orange));
                ingredientViewHolder.statusText.setBackgroundResource(R.drawable.cw_bg_white_border_orange);
                break;
            case 3:
                ingredientViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.font_color_orange));
                ingredientViewHolder.statusText.setBackgroundResource(R.drawable.cw_bg_white_border_orange);
                break;
            case 4:
                ingredientViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.gray));
                ingredientViewHolder.statusText.setBackgroundResource(R.drawable.cw_bg_white_border_gray);
                break;
            case 5:
                ingredientViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.gray));
                ingredientViewHolder.statusText.setBackgroundResource(R.drawable.cw_bg_white_border_gray);
                break;
            default:
                ingredientViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.gray));
                ingredientViewHolder.statusText.setBackgroundResource(R.drawable.cw_bg_white_border_gray);
                break;
        }
    }



    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }
}
