/*
 * Parent row that only holds a separator text view in the expandable list; both expansion
 * overrides just call the base class, so toggling a separator does nothing beyond the base
 * behaviour.
 */
package com.beldetor.business.aution.adapter.auction;

import android.view.View;
import android.widget.TextView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.view.expandablerecyclerview.ParentViewHolder;

public class SeparatorViewHolder extends ParentViewHolder {

    private TextView separatorText;

    public SeparatorViewHolder(View itemView) {
        super(itemView);
        separatorText = (TextView) itemView.findViewById(R.id.tvSeparator);

    }

    @Override
    public void setExpanded(boolean animateTrigger) {
        super.setExpanded(animateTrigger);
    }

    @Override
    public void onExpansionToggled(boolean animateTrigger) {
        super.onExpansionToggled(animateTrigger);
    }


}
