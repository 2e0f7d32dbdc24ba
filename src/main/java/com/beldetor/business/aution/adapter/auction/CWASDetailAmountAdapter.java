/*
 * Renders each fare-increase step as an orange-bordered tag reading "+amount元", through the shared
 * inflate-then-bind flow of AbstractBaseAdapter.
 */
package com.beldetor.business.aution.adapter.auction;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.adapter.AbstractBaseAdapter;
import com.beldetor.business.aution.entity.auction.CWASDetailAmount;
import com.beldetor.business.aution.utils.PriceFormatter;

import java.util.List;

//显示车辆详情的加价幅度
public class CWASDetailAmountAdapter extends AbstractBaseAdapter<CWASDetailAmount>{

    public CWASDetailAmountAdapter(Context context, int layoutResId, List<CWASDetailAmount> items) {
        super(context, layoutResId, items);
    }

    @Override
    protected void bindView(int position, View view, CWASDetailAmount item) {
        LinearLayout llTag = (LinearLayout) view.findViewById(R.id.llTag);
        TextView tvTag = (TextView) view.findViewById(R.id.tvTag);
        // The amount goes through Float.valueOf and then PriceFormatter.formatDecimal before the
        // plus sign and the 元 suffix are added.
        tvTag.setText("+" + PriceFormatter.formatDecimal(Float.valueOf(item.getFareIncreaseAmount())) + "元");
        // Colour and background are applied on every bind, so a recycled row always ends up with
        // the same orange styling.
        tvTag.setTextColor(view.getResources().getColor(R.color.font_color_orange));
        llTag.setBackgroundResource(R.drawable.cw_bg_white_border_orange);
    }

}
