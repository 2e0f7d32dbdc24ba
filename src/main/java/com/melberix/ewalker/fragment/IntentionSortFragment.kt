/*
 * Lists two sort options in a RecyclerView. Tapping one emits its title on the Apollo "sort"
 * channel and closes the hosting MenuActivity through AppManager. This fragment also receives on
 * that same channel, so a title sent on "sort" marks the matching row as checked. The Sort objects
 * are shared by the data list, the adapter and the receiver, and that sharing is how a status
 * change reaches the screen.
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
import com.lorsalix.apollo.core.annotations.Receive
import com.lorsalix.apollo.core.annotations.Sticky
import com.socks.library.KLog
import kotlinx.android.synthetic.main.fragment_recyclerview.view.*

class IntentionSortFragment : BaseFragment() {

    companion object {
        fun newInstance(): IntentionSortFragment = IntentionSortFragment()
    }

    private val data: List<Sort> by lazy {
        listOf(Sort("下次跟进时间"), Sort("创建时间"))
    }

    private val adapter: SortAdapter by lazy {
        SortAdapter(data)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_recyclerview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires an attached context, because context!! throws if the fragment is detached when
        // its view is created.
        view.recyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply { setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!) })
        view.recyclerView.layoutManager = LinearLayoutManager(context)
        view.recyclerView.adapter = adapter.apply {
            // The event is emitted before MenuActivity is finished, so the title goes out before
            // the menu closes.
            setOnItemClickListener { _, _, position ->
                Apollo.emit("sort", data[position].title)
                AppManager.getInstance().finishActivity(MenuActivity::class.java)
            }
        }
    }

    override fun useBus(): Boolean {
        return true
    }

    // A row's status is only ever set to true here. Rows whose title does not match keep whatever
    // status they already had.
    @Receive("sort")
    @Sticky
    fun getIntentionBus(item: String) {
        KLog.w("filter", "+++++++++++++++")
        // For example, receiving "创建时间" matches index 1, flips that row's status and calls
        // notifyItemChanged(1), so only that row rebinds.
        data.forEachIndexed { index, sort ->
            if (sort.title == item) {
                sort.status = true
                adapter.notifyItemChanged(index)
            }
        }
    }

    // The status field drives convert: true paints the title orange and shows the check mark, and
    // false restores black and hides it.
    private data class Sort(val title: String, var status: Boolean = false)

    private class SortAdapter(data: List<Sort>) : BaseQuickAdapter<Sort, BaseViewHolder>(R.layout.item_brand, data) {
        override fun convert(helper: BaseViewHolder, item: Sort) {
            // Passing false to setGone removes the logo. The check mark uses setVisible instead,
            // so it keeps its space when hidden.
            helper.setGone(R.id.logo, false)
                    .setText(R.id.title, item.title)
            if (item.status) {
                helper.setTextColor(R.id.title, ContextCompat.getColor(mContext, R.color.text_orange))
                        .setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.title, ContextCompat.getColor(mContext, R.color.text_black))
                        .setVisible(R.id.check_mark, false)
            }
        }
    }
}
