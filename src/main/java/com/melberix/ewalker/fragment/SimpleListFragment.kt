/*
 * Shows a list of strings passed in through the fragment arguments and marks the one that matches
 * the preselected value. newInstance builds the argument bundle. onViewCreated sets up the list
 * with that data and the selection. A tap emits the tapped position on the Apollo bus under the
 * tag given as the back flag. It then finishes MenuActivity, so the receiver gets the choice
 * before the screen closes.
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
import com.socks.library.KLog
import kotlinx.android.synthetic.main.fragment_license.*

class SimpleListFragment : BaseFragment() {
    // An empty array is used when the arguments or the key are missing, which gives an empty list.
    private val mSourceData by lazy {
        this.arguments?.getStringArray(KEY_SOURCE_LIST) ?: emptyArray<String>()
    }

    private val mSelected by lazy {
        this.arguments?.getString(KEY_OFFICE_HOUSE) ?: "no select"
    }

    // This value is used as the Apollo tag in the click handler, so a missing flag makes the emit
    // go out under "null flag".
    private val mBackFlag by lazy {
        this.arguments?.getString(KEY_BACK_FLAG) ?: "null flag"
    }

    private var adapter = OfficeHouseAdapter()

    companion object {
        private const val KEY_OFFICE_HOUSE = "selected"
        private const val KEY_SOURCE_LIST = "sourceList"
        private const val KEY_BACK_FLAG = "backFlag"

        fun newInstance(data: String?, source: Array<String>, backFlag: String): SimpleListFragment {
            val fragment = SimpleListFragment()
            val bundle = Bundle()
            bundle.putString(KEY_OFFICE_HOUSE, data)
            bundle.putStringArray(KEY_SOURCE_LIST, source)
            bundle.putString(KEY_BACK_FLAG, backFlag)

            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_license
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        })

        recyclerView.layoutManager = LinearLayoutManager(context)
        KLog.d("SimpleFragment", "source is $mSourceData")

        // apply runs before the adapter is assigned to the RecyclerView, so the first bind already
        // sees both the data and the selected item.
        recyclerView.adapter = adapter.apply {
            setNewData(mSourceData.toList())
            setSelectedItem(mSelected)
            setOnItemClickListener { _, _, position ->
                Apollo.emit(mBackFlag, position)
                KLog.d("SimpleFragment", "position is $position")
                AppManager.instance.finishActivity(MenuActivity::class.java)
            }
        }
    }

    private class OfficeHouseAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_brand, emptyList()) {
        private var selectedItem: String? = null
        fun setSelectedItem(selected: String?) {
            selectedItem = selected
        }


        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.brand_name, item)

            // The match ignores case, so the item "Room A" is checked when the selection is "room
            // a". A null selection matches nothing.
            if (item.equals(selectedItem, ignoreCase = true)) {
                // Both branches set the color and the check mark because recycled rows keep the
                // state they had for the item before.
                helper.setTextColor(R.id.brand_name, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.brand_name, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }
        }
    }
}
