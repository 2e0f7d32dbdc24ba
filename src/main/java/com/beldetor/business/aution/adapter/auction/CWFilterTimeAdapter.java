/*
 * Binds auction session dates into AbstractBaseAdapter's item layout, showing each session's date
 * name and its session count. A selected item turns both texts orange and puts a check drawable to
 * the right of the count. Unselected items are drawn in gray with no drawable.
 */
package com.beldetor.business.aution.adapter.auction;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.adapter.AbstractBaseAdapter;
import com.beldetor.business.aution.entity.auction.CWASGetfilterDateListComplete;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.List;

public class CWFilterTimeAdapter extends AbstractBaseAdapter<CWASGetfilterDateListComplete>{
    
    private int selectedPosition = 0;
	
    public CWFilterTimeAdapter(Context context, List<CWASGetfilterDateListComplete> value) {
        super(context, R.layout.cw_item_filter_time, value);
    }

	@Override
	protected void bindView(int position, View renderView, final CWASGetfilterDateListComplete item) {
	
		final TextView dateText = (TextView) renderView
				.findViewById(R.id.text);
		TextView dateText2 = (TextView) renderView
				.findViewById(R.id.text2);
		dateText.setText(item.getSessionDateName());
		// The count passes through toStringSafe so that a number or a null can be given to
		// setText.
		dateText2.setText(AppUtils.toStringSafe(item.getSessionCount()));
		if (item.isSelected()) {
			dateText.setTextColor(getContext().getResources().getColor(R.color.font_color_orange));
			dateText2.setTextColor(getContext().getResources().getColor(R.color.font_color_orange));
			// The check drawable is placed at the end of the count text, using the drawable's
			// intrinsic size.
			dateText2.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.mipmap.cw_icon_right),  null);
		} else {
			dateText.setTextColor(getContext().getResources().getColor(R.color.font_border_gray));
			dateText2.setTextColor(getContext().getResources().getColor(R.color.font_border_gray));
			// The drawable is cleared explicitly because recycled row views may still show the
			// previous item's check.
			dateText2.setCompoundDrawablesWithIntrinsicBounds(null, null, null,  null);
		}
	}
}
