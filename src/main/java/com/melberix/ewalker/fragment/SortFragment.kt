/*
 * Shows a fixed list of six car sort options, marks the preselected one and reports a tap.
 * newInstance stores the preselected index in the arguments, mPosition reads it lazily, and
 * onViewCreated flags that entry in SortAdapter's data, which convert then draws in orange with a
 * check mark. A tap emits the tapped index under "car_sort" and finishes MenuActivity through
 * AppManager.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.AppManager
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.fragment_recyclerview.*

class SortFragment : BaseFragment() {


    override fun getLayoutResId(): Int = R.layout.fragment_recyclerview

    private val mAdapter: SortAdapter by lazy { SortAdapter() }

    // Falls back to -1 only when no arguments were set; if arguments exist but lack the key,
    // getInt yields 0.
    private val mPosition: Int by lazy { arguments?.getInt(KEY_POSITION) ?: -1 }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! calls throw if the fragment has no context or the divider drawable cannot be
        // loaded.
        recyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL).also {
            it.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        })

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter

        // The index must lie in 0..5, the range of the default list; newInstance(3) flags the
        // fourth option.
        if (mPosition != -1) {
            mAdapter.data[mPosition].status = true
        }
        // The emitted value is the row index, so it follows the order of the default list.
        mAdapter.setOnItemClickListener { _, _, position ->
            Apollo.emit("car_sort", position)
            AppManager.getInstance().finishActivity(MenuActivity::class.java)
        }
    }

    internal class SortAdapter(data: List<SortBus> = listOf(
            SortBus("默认排序(最新入库)"),
            SortBus("最早入库"),
            SortBus("价格最高"),
            SortBus("价格最低"),
            SortBus("车龄最短"),
            SortBus("里程最短")
    )) : BaseQuickAdapter<SortBus, BaseViewHolder>(R.layout.item_brand, data) {

        /**
         * Both branches set the colour and the check mark because a recycled row keeps the
         * previous item's state.
         */
        override fun convert(helper: BaseViewHolder, item: SortBus) {
            helper.setText(R.id.brand_name, item.name)
                    .setGone(R.id.logo, false)

            if (item.status) {
                helper.setTextColor(R.id.brand_name, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setGone(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.brand_name, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setGone(R.id.check_mark, false)
            }
        }
    }

    internal class SortBus(var name: String = "", var status: Boolean = false)

    companion object {

        private const val KEY_POSITION = "position"

        fun newInstance(position: Int): SortFragment = SortFragment().apply {
            val args = Bundle()
            args.putInt(KEY_POSITION, position)
            arguments = args
        }
    }
}
