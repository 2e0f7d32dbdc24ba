/*
 * Shows a fixed list of emission-standard labels and highlights the one passed in through the
 * "environ" argument with orange text and a check mark. Tapping a row emits its title on the
 * Apollo "environ" event and finishes MenuActivity. The highlight is computed once, when mData is
 * first built from the arguments that newInstance stores.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseFragment
import com.gg.utils.AppManager
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.fragment_license.*

class EnvironFragment : BaseFragment() {

    // Reads the label stored by newInstance; orEmpty keeps the value non-null for the comparison
    // in mData.
    private val mChoose by lazy { arguments?.getString("environ").orEmpty() }
    private val mData by lazy {
        val environ = listOf(
                Environ("国I"),
                Environ("国II"),
                Environ("国III"),
                Environ("国IV"),
                Environ("国V"),
                Environ("欧I"),
                Environ("欧II"),
                Environ("欧III"),
                Environ("欧IV"),
                Environ("欧V"))
        // Titles are distinct, so at most one entry gets status true.
        environ.forEach {
            if (it.title == mChoose) {
                it.status = true
            }
        }
        environ
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_license
    }

    companion object {
        fun newInstance(data: String): EnvironFragment {
            return EnvironFragment().apply {
                // The label goes into arguments, so it survives fragment recreation.
                arguments = Bundle().apply {
                    putString("environ", data)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            // Both non-null assertions need the fragment to be attached and the drawable resource
            // to exist.
            this.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            Apollo.emit("environ", mData[position].title)
            AppManager.instance.finishActivity(MenuActivity::class.java)
        }
    }

    // The first access in onViewCreated also triggers building mData.
    private val adapter by lazy { EnvironAdapter(mData) }

    private class EnvironAdapter(data: List<Environ>) : BaseQuickAdapter<Environ, BaseViewHolder>(R.layout.item_brand, data) {

        /**
         * Both branches set the colour and the check mark, because recycled view holders keep the
         * previous row's state.
         */
        override fun convert(helper: BaseViewHolder, item: Environ) {
            // With false, setGone hides the logo view of the shared item_brand layout.
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.title, item.title)
            if (item.status) {
                helper.setTextColor(R.id.title, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.title, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }
        }

    }

    // status is a var, so mData can mark the chosen entry after the list is built.
    private inner class Environ(val title: String, var status: Boolean = false)

}
