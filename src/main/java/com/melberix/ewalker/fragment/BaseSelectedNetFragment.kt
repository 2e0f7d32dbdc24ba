/*
 * Shows a single-choice list supplied by a subclass and marks the value passed in as the current
 * choice. On a tap it broadcasts the tapped item through Apollo under a key the caller gives, then
 * finishes the host activity. Callers set both argument keys from the companion, and subclasses
 * supply only the data source.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CommonSelectedAdapter
import com.melberix.ewalker.bean.KeyValueBean
import com.gg.baselibrary.BaseFragment
import com.gg.utils.AppManager
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog

abstract class BaseSelectedNetFragment : BaseFragment() {

    /**
     * Supplies the rows; it is called synchronously inside onViewCreated, so the list must be
     * complete when it returns.
     */
    interface CommonData {
        fun getDataFromNet(): ArrayList<KeyValueBean>
    }

    /**
     * Returning null leaves the list empty and installs no click listener.
     */
    abstract fun getCommonData(): CommonData?

    private var adapter = CommonSelectedAdapter()

    private val mSelected: String by lazy {
        arguments?.getString(KEY_OFFICE_HOUSE) ?: "no select"
    }


    /**
     * Event key under which the tapped item is emitted; a receiver must subscribe with the same
     * string.
     */
    private val mBackFlag: String by lazy {
        arguments?.getString(KEY_BACK_FLAG) ?: "null flag"
    }

    // Looked up in the fragment's root view on every access
    private val recyclerView: RecyclerView
        get() = view!!.findViewById(R.id.recyclerView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                .apply { setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!) }
        )

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        adapter.setSelectedItem(mSelected)
        if (getCommonData() != null) {
            adapter.setNewData(getCommonData()!!.getDataFromNet())
            adapter.setOnItemClickListener { adapter, _, position ->
                Apollo.emit(mBackFlag, adapter.data[position])
                KLog.d("CommonSelectedFragment", adapter.data[position])
                // The emit runs first, so subscribers get the item before the host activity,
                // whatever its class, is closed.
                AppManager.getInstance().finishActivity(this.activity!!.javaClass)
            }
        }

    }


    companion object {
        const val KEY_BACK_FLAG = "backFlag"
        const val KEY_OFFICE_HOUSE = "selected"
    }

}
