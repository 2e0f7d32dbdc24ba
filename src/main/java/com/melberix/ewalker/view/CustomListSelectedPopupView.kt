/*
 * Shows dataList as a vertical list inside a partial-shadow popup whose content is inflated from
 * R.layout.activity_recyclerview and reached through the synthetic recyclerView reference.
 * onCreate wires up the adapter, the divider and the click listener. The secondary constructor
 * swaps in a listener that passes the tapped item on and then dismisses. showAsDropDown anchors
 * the popup to a view and displays it.
 */
package com.melberix.ewalker.view

import android.content.Context
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CommonSelectedAdapter
import com.melberix.ewalker.bean.KeyValueBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.PartShadowPopupView
import kotlinx.android.synthetic.main.activity_recyclerview.view.*

class CustomListSelectedPopupView constructor(
    context: Context,
    var dataList: ArrayList<KeyValueBean>,
    var itemClickListener: BaseQuickAdapter.OnItemClickListener,
    var selectedData: KeyValueBean? =null,
    var selectStr: String?=null,
    var click: (() -> BaseQuickAdapter.OnItemClickListener)? = null
) : PartShadowPopupView(context) {

    // Built on first access using selectStr, so selectStr must already hold its final value when
    // onCreate first reads the adapter.
    val adapter: CommonSelectedAdapter by lazy {
        CommonSelectedAdapter(selectStr)
    }

    override fun onCreate() {
        super.onCreate()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Throws if the divider drawable cannot be resolved, because of the !! on getDrawable.
        recyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(
                    ContextCompat.getDrawable(context, R.drawable.divider_ll_grey_h)!!
                )

            }
        )
        // The listener is read here rather than in the constructor. That lets the secondary
        // constructor replace itemClickListener after this(...) returns, as long as onCreate has
        // not yet run.
        adapter.setOnItemClickListener(itemClickListener)
        adapter.setNewData(dataList)
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        Log.e("tag", "CustomPartShadowPopupView onDismiss")
    }

    override fun getImplLayoutId(): Int {
        return R.layout.activity_recyclerview
    }

    /** Form the customer list filters use: a tapped row's item goes to onSelect and the popup closes. */
    constructor(context: Context, dataList: ArrayList<KeyValueBean>, onSelect: (KeyValueBean) -> Unit) :
        this(context, dataList, BaseQuickAdapter.OnItemClickListener { _, _, _ -> }) {
        // The position is used as an index into dataList, the same list handed to the adapter in
        // onCreate.
        itemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position -> onSelect(dataList[position]); dismiss() }
    }

    /** Shows the popup attached below anchor. */
    fun showAsDropDown(anchor: View) {
        XPopup.Builder(context).atView(anchor).asCustom(this).show()
    }
}
