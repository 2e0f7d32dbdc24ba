/*
 * Shows a fixed list of six interior colour options in a vertical list with grey dividers,
 * highlighting the one whose label equals the colour string passed to newInstance. The colour
 * arrives in the fragment arguments under KEY_COLOR and is read lazily into mColor; mData reads it
 * once, on first access, to set status on the matching entry. onViewCreated wires the
 * RecyclerView's decoration, layout manager and adapter, then hands it mData. Tapping a row emits
 * that row's label string on the Apollo "innerColor" channel and finishes MenuActivity.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View

import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.AppManager
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog

class InteriorColorFragment : BaseFragment() {

    /**
     * Lazy, so arguments must be set before first access; a missing argument yields an empty
     * string, which matches no label, so no row is marked.
     */
    private val mColor: String by lazy {
        arguments?.getString(KEY_COLOR) ?: ""
    }

    companion object {
        private const val KEY_COLOR = "color"

        /**
         * The passed string marks a row only if it equals one of the labels in mData exactly.
         */
        fun newInstance(data: String): InteriorColorFragment {
            val frag = InteriorColorFragment()
            val args = Bundle()
            KLog.w("data---------", data)
            args.putString(KEY_COLOR, data)
            frag.arguments = args
            return frag
        }
    }

    /**
     * Built once per fragment instance and reused across view recreation, so status flags persist;
     * the six labels are distinct, so at most one entry is marked.
     */
    private val mData: List<InteriorBus> by lazy {
        val data = listOf<InteriorBus>(
                InteriorBus().apply {
                    this.color = "双色"
                    this.src = R.drawable.ic_half_black
                },
                InteriorBus().apply {
                    this.color = "米黄"
                    this.src = R.drawable.ic_beige
                },
                InteriorBus().apply {
                    this.color = "米灰"
                    this.src = R.drawable.ic_beige_grey
                },
                InteriorBus().apply {
                    this.color = "红色"
                    this.src = R.drawable.ic_red
                },
                InteriorBus().apply {
                    this.color = "黑色"
                    this.src = R.drawable.ic_black
                },
                InteriorBus().apply {
                    this.color = "棕色"
                    this.src = R.drawable.ic_brown
                }
        )

        // mark the entry matching the passed-in color as selected
        for (it in data) {
            if (it.color == mColor) it.status = true
        }

        data
    }

    /**
     * Starts with an empty list; rows appear only after setNewData in onViewCreated.
     */
    private val adapter = InteriorAdapter()

    override fun getLayoutResId(): Int = R.layout.fragment_recyclerview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        KLog.w("inin color ", mColor)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                        .apply {
                            // Both non-null assertions throw if the fragment has no context or the
                            // drawable cannot be loaded, so this must run while attached.
                            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
                        }
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setNewData(mData)
        // position indexes adapter.data, which is mData after setNewData, so the emitted value is
        // one of the six labels.
        adapter.setOnItemClickListener { _, _, position ->
            Apollo.emit("innerColor", adapter.data[position].color)
            AppManager.getInstance().finishActivity(MenuActivity::class.java)
        }
    }

    /**
     * Each row binds image and label; status picks orange text with a visible check mark,
     * otherwise black text with the mark hidden, and both branches set both so a recycled row
     * never keeps the previous state.
     */
    private class InteriorAdapter : BaseQuickAdapter<InteriorBus, BaseViewHolder>(R.layout.item_brand, listOf()) {
        override fun convert(helper: BaseViewHolder, item: InteriorBus) {
            helper.setImageResource(R.id.logo, item.src)
            helper.setText(R.id.name, item.color)
            if (item.status) {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }
        }
    }

    /**
     * status is true only on the entry whose color equals mColor.
     */
    private class InteriorBus(
            var color: String = "",
            var src: Int = 0,
            var status: Boolean = false
    )
}
