/*
 * Shows a CustomListSelectedPopupView of key-value items in an XPopup anchored to the given view,
 * at most 320dp tall. The popup gets the click listener and the optional selected string.
 */
package com.melberix.ewalker.utils

import android.content.Context
import android.view.View

import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.view.CustomListSelectedPopupView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.utils.dip2px
import com.lxj.xpopup.XPopup

import java.util.ArrayList

object PopupUtils {

    /**
     * @param  selectStr 选中的item
     */
    fun showSelectPopup(
        context: Context,
        view: View,
        listData: ArrayList<KeyValueBean>,
        itemClickListener: BaseQuickAdapter.OnItemClickListener,
        selectStr:String?=null
    ): CustomListSelectedPopupView {
        // The popup is shown right away, and the cast holds because asCustom received a
        // CustomListSelectedPopupView.
        return XPopup.Builder(context)
            .atView(view)
            .maxHeight(dip2px(context,320))
            .asCustom(CustomListSelectedPopupView(context,listData,itemClickListener,selectStr= selectStr))
            .show() as CustomListSelectedPopupView
    }

}
