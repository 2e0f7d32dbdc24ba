/*
 * Shows the current user's workbench entries in a four-column grid with section headers, and
 * routes each tap to a screen described by that entry's JSON remark. The adapter is built from
 * App.instance.user's workbenchList, so the user and the grid share the same list objects. On each
 * onStart, if a customer-management header is present, dashboard counts are fetched, written into
 * the matching entries, and the list is handed back to the adapter. A bus event named refresh also
 * reloads the adapter from the user's current list.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.WorkbenchAdapter
import com.melberix.ewalker.bean.ResourceRemake
import com.melberix.ewalker.bean.WorkBenchSection
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.UrlConfig
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.lorsalix.apollo.core.annotations.Receive

class WorkbenchFragment : BaseFragment() {
    override fun getLayoutResId() = R.layout.fragment_workbench

    companion object {
        fun newInstance() = WorkbenchFragment()
    }

    /**
     * Requires App.instance.user to be set before first access. After that, the user is cached for
     * the fragment's lifetime.
     */
    private val user by lazy {
        App.instance.user!!
    }

    private val mAdapter by lazy {
        WorkbenchAdapter(
            R.layout.item_workbench,
            R.layout.item_workbench_header,
            user.workbenchList
        )
    }

    override fun onStart() {
        super.onStart()
        getCount()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
            GridLayoutManager(context!!, 4)
        getView()!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            if (Utils.isFastClick()) {
                // Entries whose t is null are skipped by the check below.
                val resource = mAdapter.data[position].t
                try {
                    if (resource != null) {
                        // A null remark is parsed as an empty string. Any exception thrown while
                        // parsing or navigating is caught below and only printed.
                        val mResource: ResourceRemake? =
                            GsonUtil.jsonToBean(
                                resource.resourceRemark ?: "",
                                ResourceRemake::class.java
                            )
                        // The browser path is special-cased: the remark type selects the title and
                        // URL, and an unmatched type does nothing. Any other path is opened
                        // directly with type and role passed as extras.
                        if (mResource?.path == "/app/browser") {
                            when (mResource?.type) {
                                "car_valuation" -> {
                                    ARouter.getInstance()
                                        .build(mResource?.path)
                                        .withString("title", "车辆估值")
                                        .withString("url", "http://m.che300.com/pinggu")
                                        .navigation()
                                }
                                "wx_shop" -> {
                                    ARouter.getInstance()
                                        .build(mResource?.path)
                                        .withString("title", "微店预览")
                                        .withString("url", UrlConfig.wxShopUrl)
                                        .navigation()
                                }
                                "data_analysis" -> {
                                    ARouter.getInstance()
                                        .build(mResource?.path)
                                        .withString("title", getString(R.string.data_display))
                                        .withBoolean("isShow", false)
                                        .withString("url", UrlConfig.statisticsData)
                                        .navigation()
                                }
                            }
                        } else {
                            ARouter.getInstance()
                                .build(mResource?.path)
                                .withString("type", mResource?.type)
                                .withString("role", mResource?.role)
                                .navigation()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun getCount() {
        // This check depends on WorkBenchSection equality with a header built from the same title.
        // Counts are fetched only when that section exists.
        if (user.workbenchList.contains(WorkBenchSection(true, "客户管理"))) {
            ApiFactory.crmApi
                .getBashboard()
                .compose(Composers.handleError())
                .subscribe({ bashBoard ->
                    user.workbenchList.forEach {
                        if (it.t != null) {
                            when (GsonUtil.jsonToBean(
                                it.t.resourceRemark ?: "",
                                ResourceRemake::class.java
                            )?.type) {
                                "today_pending" -> it.t.count = bashBoard.jrwcl ?: 0
                                "new_customers_to_assigned" -> it.t.count = bashBoard.xkhdfp ?: 0
                                "staff_not_processed" -> it.t.count = bashBoard.ygwcl ?: 0
                                "expired_unprocessed" -> it.t.count = bashBoard.gqwcl ?: 0
                                "new_assigned_pending" -> it.t.count = bashBoard.xfpdcl ?: 0
                            }
                        }
                    }
                    // The counts were written in place into the shared list, so setting it again
                    // redraws the grid with the new values.
                    mAdapter.setNewData(user.workbenchList)
                }, {})
        }
    }


    override fun useBus() = true

    @Receive("refresh")
    fun refresh() {
        // Reads the user from App.instance again instead of the cached user, so a replaced user's
        // list is shown.
        mAdapter.setNewData(App.instance.user?.workbenchList!!)
    }

    @Receive("crmRefresh")
    fun crmRefresh() {

    }

}
