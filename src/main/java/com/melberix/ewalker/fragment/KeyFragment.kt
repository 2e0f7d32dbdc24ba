/*
 * Lists four key-count options and highlights the one whose label equals the string passed to
 * newInstance. The chain is lazy: mKeyNum reads the argument, mData builds the entries and marks
 * the match, and adapter wraps mData, all first evaluated when onViewCreated assigns the adapter.
 * Tapping a row emits the whole KeyBus on the Apollo "keyNum" channel and finishes MenuActivity.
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
import com.melberix.ewalker.bean.event.KeyBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.AppManager
import com.lorsalix.apollo.core.Apollo

class KeyFragment : BaseFragment() {
    companion object {
        private const val KEY_NUM = "key_num"

        /**
         * data is compared with each entry's name, not its num, so it must be the full label
         * string for a row to be marked.
         */
        fun newInstance(data: String): KeyFragment {
            val frag = KeyFragment()
            val args = Bundle()
            args.putString(KEY_NUM, data)
            frag.arguments = args
            return frag
        }
    }

    /**
     * mKeyNum is declared below but is lazy, so it is resolved when this block first runs; an
     * empty or unmatched value leaves every status false.
     */
    private val mData: List<KeyBus> by lazy {
        val data = listOf<KeyBus>(
                KeyBus().apply {
                    this.name = "1把"
                    this.num = 1
                },
                KeyBus().apply {
                    this.name = "2把"
                    this.num = 2
                },
                KeyBus().apply {
                    this.name = "3把"
                    this.num = 3
                },
                KeyBus().apply {
                    this.name = "4把"
                    this.num = 4
                }
        )

        // mark the entry matching the passed-in key count as selected
        for (it in data) {
            if (it.name == mKeyNum) it.status = true
        }

        data
    }

    /**
     * Receives mData at construction, so no setNewData call is needed here.
     */
    private val adapter: KeyAdapter by lazy {
        KeyAdapter(mData)
    }

    private val mKeyNum: String by lazy {
        arguments?.getString(KEY_NUM) ?: ""
    }

    override fun getLayoutResId(): Int = R.layout.fragment_recyclerview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                        .apply {
                            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
                        }
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            Apollo.emit("keyNum", adapter.data[position])
            AppManager.getInstance().finishActivity(MenuActivity::class.java)
        }
    }

    private class KeyAdapter(data: List<KeyBus>) : BaseQuickAdapter<KeyBus, BaseViewHolder>(R.layout.item_brand, data) {
        override fun convert(helper: BaseViewHolder, item: KeyBus) {
            // In this adapter helper, false means GONE, so key rows show no image and take no
            // space for it.
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.name, item.name)
            // Both branches set text colour and check-mark visibility so recycled rows are fully
            // reset.
            if (item.status) {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }
        }
    }
}
