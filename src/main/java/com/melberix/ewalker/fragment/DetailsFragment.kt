/*
 * Shows a paged, pull-to-refresh list of cars for the shop, date range and statistics type carried
 * in a StorageBus argument. newInstance stores the StorageBus in the fragment's arguments, and it
 * is read back lazily the first time getData builds a request. onViewCreated sets up the list and
 * starts the first refresh. onRefresh reloads page 1 and replaces the list, while
 * onLoadMoreRequested appends later pages. Both paths share mPageIndex, and the swipe gesture is
 * turned off during a load-more so a refresh cannot start while a page is being appended.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarItemAdapter
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.event.StorageBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.utils.DateUtils

import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_details.*

class DetailsFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        private const val KEY_DATA="data"

        fun newInstance(data:StorageBus) :DetailsFragment{
            val fragment=DetailsFragment()
            val bundle=Bundle()
            bundle.putParcelable(KEY_DATA,data)
            fragment.arguments=bundle
            return fragment
        }
    }

    private val mStorageBus: StorageBus by lazy {
        // With no argument, an empty StorageBus is used, so requests still build from its default
        // fields.
        arguments?.getParcelable(KEY_DATA) ?: StorageBus()
    }

    private var mLoadMoreEndGone = false
    private val adapter: CarItemAdapter by lazy {
        CarItemAdapter()
    }

    override fun getLayoutResId()=R.layout.fragment_details

    private var mCurrentCounter: Int = 0
    private var mPageIndex = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefresh.setOnRefreshListener(this)
        swipeRefresh.setColorSchemeResources(R.color.main_orange)
        recyclerView.layoutManager=LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            // Both !! throw if the fragment has no context or the drawable cannot be resolved.
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        })
        adapter.setOnLoadMoreListener(this,recyclerView)

        recyclerView.adapter=adapter
        mCurrentCounter = adapter.data.size


        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/carDetail").withString("Id",(adapter.data[position] as Car).carId).navigation()
        }

        // The first load runs only after the adapter and listeners are attached, so its result has
        // a list to fill.
        onRefresh()
    }

    override fun onLoadMoreRequested() {
        swipeRefresh.isEnabled=false
        // A list shorter than 15 items is taken as a single complete page, so no request is sent.
        // For example, 12 items from page 1 means page 2 is never asked for.
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
            swipeRefresh.isEnabled=true
        } else {
            // The index moves forward before the request so getData fetches the next page. It is
            // moved back at 94 on failure, so a retry asks for the same page again.
            mPageIndex++
            getData().subscribe({
                if (it.isEmpty()) {
                    // mLoadMoreEndGone stays false in this class, so the end-of-list footer
                    // remains visible.
                    adapter.loadMoreEnd(mLoadMoreEndGone)
                    swipeRefresh.isEnabled=true
                } else {
                    adapter.addData(it)
                    mCurrentCounter = adapter.data.size
                    swipeRefresh.isEnabled=true
                    adapter.loadMoreComplete()
                }

            },{
                mPageIndex--
                adapter.loadMoreFail()
                swipeRefresh.isEnabled=true
            })
        }
    }

    override fun onRefresh() {

        // Resetting the index makes a later load-more continue from page 2.
        mPageIndex = 1
        adapter.setEnableLoadMore(false)
        swipeRefresh.isRefreshing = true

        getData().subscribe({
            adapter.setNewData(it)
            mCurrentCounter = 15
            swipeRefresh.isRefreshing = false
            adapter.setEnableLoadMore(true)
        },{
            swipeRefresh.isRefreshing = false
            adapter.loadMoreFail()
        })
    }

    // Type 1 queries a whole month, otherwise a single day starting at startDate
    private fun getData(): Observable<List<Car>> {

        return ApiFactory.getErpApi().carStatisList(
                mPageIndex,
                shopId = mStorageBus.shopId,
                startDate = if (mStorageBus.type == 1) "${mStorageBus.month}-01" else mStorageBus.startDate,
                endDate = if (mStorageBus.type == 1) DateUtils.getNextMonth(mStorageBus.month + "-01") else DateUtils.getNextDay(mStorageBus.startDate),
                statisType = mStorageBus.statisType).compose(Composers.handleError())

    }
}
