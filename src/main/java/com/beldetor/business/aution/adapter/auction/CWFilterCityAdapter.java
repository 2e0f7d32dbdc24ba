/*
 * Binds auction cities as tags inside AbstractBaseAdapter's item layout. A constructor flag sets
 * the tag width and decides whether a city's auction car count is added after its name. The item's
 * selected flag picks the orange or gray text colour and border.
 */
package com.beldetor.business.aution.adapter.auction;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.adapter.AbstractBaseAdapter;
import com.beldetor.business.aution.entity.auction.CWCityALLByAuctionPlace;
import com.beldetor.business.aution.utils.DensityUtils;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.List;

public class CWFilterCityAdapter extends AbstractBaseAdapter<CWCityALLByAuctionPlace>{
	
	/**
	 * This flag is fixed at construction. It widens the tags and allows the car count to be shown.
	 */
	private boolean showAuctionCount;
	
    public CWFilterCityAdapter(Context context, List<CWCityALLByAuctionPlace> value, boolean showAuctionCount) {
        super(context, R.layout.cw_item_common_filter2_tag2, value);
		this.showAuctionCount = showAuctionCount;
    }

	@Override
	protected void bindView(int position, View renderView, CWCityALLByAuctionPlace item) {
		TextView titleView = (TextView) renderView
				.findViewById(R.id.tvTag);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
		// The width is set on every bind, 94dp with counts and 70dp without, so recycled views
		// never keep a previous width.
		if(showAuctionCount){
			layoutParams.width = DensityUtils.dp2px(getContext(), 94.0F);
			titleView.setLayoutParams(layoutParams);
		}else{
			layoutParams.width = DensityUtils.dp2px(getContext(), 70.0F);
			titleView.setLayoutParams(layoutParams);
		}
		if(item.isSelected())
		{
			// The count is added only when the flag is on and the count is above 0. A name "A"
			// with count 3 renders as "A(3)", with "(3)" in orange through Html.fromHtml.
			if(showAuctionCount && item.getAuctionCarCount() > 0){
				titleView.setText(Html.fromHtml(AppUtils.toStringSafe(item.getName()+"<font color='#ff7901'>("+item.getAuctionCarCount()+")</font>")));
			}else {
				titleView.setText(AppUtils.toStringSafe(item.getName()));
			}
			titleView.setTextColor(renderView.getResources().getColor(R.color.font_color_orange));
			titleView.setBackgroundResource(R.drawable.cw_bg_white_border_orange);
		}
		else
		{
			// The text is built the same way as in the selected branch. Only the colour and the
			// border drawable differ.
			if(showAuctionCount && item.getAuctionCarCount() > 0){
				titleView.setText(Html.fromHtml(AppUtils.toStringSafe(item.getName()+"<font color='#ff7901'>("+item.getAuctionCarCount()+")</font>")));
			}else {
				titleView.setText(AppUtils.toStringSafe(item.getName()));
			}
			titleView.setTextColor(renderView.getResources().getColor(R.color.font_border_gray));
			titleView.setBackgroundResource(R.drawable.cw_bg_white_border_gray);
		}
	}
}
