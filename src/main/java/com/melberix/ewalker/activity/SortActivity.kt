/*
 * Shows a single-choice list of sort options for a car listing and reports the picked label
 * through Apollo. Routing injects mSortType, mSortChoose and mPosition. initArguments builds the
 * option list from mSortType and marks the preselected entry, and initView may mark another entry
 * by index. SortAdapter colours and ticks each row by its status flag, and a tap emits the row's
 * name on "car_sort" and finishes the activity.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melberix.ewalker.R
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.fragment_recyclerview.*

@Route(path = "/app/sort")
class SortActivity : BaseActivity(){
    // @JvmField exposes a plain public field so the ARouter injector can assign it; -1 means no
    // index-based preselection.
    @JvmField
    var mPosition =-1

    @JvmField
    var mSortType = ""

    @JvmField
    var mSortChoose = ""

    private val mAdapter by lazy { SortAdapter() }
    private val mData by lazy { ArrayList<SortBus>()}
    override fun getLayoutRes(): Int {
       return R.layout.fragment_recyclerview
    }

    // Two leading labels depend on mSortType, then four shared labels follow; an unknown or empty
    // type yields only those four, so "buy_car" gives six rows and any other unlisted type gives
    // four.
    override fun initArguments() {
        mData.run {
            when(mSortType){
                "fail_warehouse" ->{
                    add(SortBus("最近更新",false))
                    add(SortBus("最早更新",false))
                }
                "out_warehouse" ->{
                    add(SortBus("最近成交",false))
                    add(SortBus("最早成交",false))
                }
                "already_warehouse" ->{
                    add(SortBus("最新预定",false))
                    add(SortBus("最早预定",false))
                }
                "detection_car" ->{
                    add(SortBus("最近更新",false))
                    add(SortBus("最早更新",false))
                }
                "buy_car" ->{
                    add(SortBus("最新上架",false))
                    add(SortBus("最早上架",false))
                }
                "apply_in_garage" ->{
                    // These two labels end with a space, so mSortChoose must include that space to
                    // match them.
                    add(SortBus("最近申请 ",false))
                    add(SortBus("最早申请 ",false))
                }
                "in_warehouse" ->{
                    add(SortBus("最近入库",false))
                    add(SortBus("最早入库",false))
                }
            }
            add(SortBus("价格最高",false))
            add(SortBus("价格最低",false))
            add(SortBus("车龄最短",false))
            add(SortBus("里程最短",false))
        }

        // Matching is by exact label text; every entry equal to mSortChoose gets marked.
        for(i in mData){
            if (i.name == mSortChoose){
                i.status = true
            }
        }

        mAdapter.setNewData(mData)
    }

    override fun initData() {

    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick{ onBackPressed() }
            .setMiddleText(getString(R.string.sort))
            .create()

    }

    override fun initView() {
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this@SortActivity,
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(ContextCompat.getDrawable(this@SortActivity,R.drawable.divider_ll_grey_h)!!)
            }
        )
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@SortActivity)
            adapter = mAdapter
        }
        // Indexes the adapter's current list, so mPosition must lie within its size; this marks a
        // row in addition to any name match, not instead of it.
        if (mPosition != -1){
            mAdapter.data[mPosition].status = true
        }
        // Emits the label text rather than the row position.
        mAdapter.setOnItemClickListener { _, _, position ->
            Apollo.emit("car_sort",mAdapter.data[position].name)
            finish()
        }
    }


    // Row model; status true marks the row as currently selected.
    private class SortBus(
        var name: String= "",
        var status: Boolean = false
    )

    private class SortAdapter :BaseQuickAdapter<SortBus,BaseViewHolder>(R.layout.item_brand,emptyList()){
        /**
         * Selected rows get orange text and a visible check mark, others black text and a hidden
         * mark; the logo view of the item layout is always hidden.
         */
        override fun convert(helper: BaseViewHolder, item: SortBus) {
            helper.setText(R.id.txt_brand_name,item.name).setGone(R.id.logo,false)

            when {
                item.status ->{
                    helper.setTextColor(R.id.txt_brand_name, ContextCompat.getColor(mContext,R.color.text_orange))
                    helper.setGone(R.id.check_mark,true)
                }
                else ->{
                    helper.setTextColor(R.id.txt_brand_name, ContextCompat.getColor(mContext,R.color.text_black))
                    helper.setGone(R.id.check_mark,false)
                }
            }
        }

    }
}
