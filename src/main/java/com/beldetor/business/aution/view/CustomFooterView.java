package com.beldetor.business.aution.view;

import android.content.Context;
import android.graphics.Color;

import com.beldetor.business.aution.view.xrefreshview.XRefreshViewFooter;

/**
 * 列表底部加载视图 of the auction lists: the standard footer on the list background.
 */
public class CustomFooterView extends XRefreshViewFooter {

    public CustomFooterView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#f5f5f5"));
    }

    /** Background from a colour or drawable resource. */
    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    @Override
    protected String completeText() {
        return "已经到底了";
    }
}
