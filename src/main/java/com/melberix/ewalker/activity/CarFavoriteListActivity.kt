/*
 * Displays the cars returned by getCarFavoriteList in a swipe-refresh RecyclerView with load-more
 * paging. initView sets up the list, item taps and long-press removal, then calls onRefresh to
 * fetch page 1. Each onLoadMoreRequested raises mPageIndex for the next page and lowers it again
 * on failure. Refresh and load-more each switch the other off while a request runs. The
 * addFavoriteCar and deleteFavorite receivers add or remove single rows without reloading.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.BuyCarItemAdapter
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.ToastManager
import com.gg.utils.Utils
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorsalix.apollo.core.annotations.Receive

import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_swiperefresh.*

class CarFavoriteListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    // Page number sent with getCarFavoriteList; onRefresh resets it to 1.
    private var mPageIndex = 0
    private val adapter by lazy { BuyCarItemAdapter() }
    // Inflated once in initView before onRefresh first runs, so it exists whenever a refresh
    // returns an empty list; tapping it calls onRefresh again.
    private lateinit var mNoDataView: View

    override fun getLayoutRes() = R.layout.activity_swiperefresh

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setMiddleText(getString(R.string.my_favorite))
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClickListener { onBackPressed() }
            .create()
    }

    override fun initView() {
        swipeRefresh.setColorSchemeResources(R.color.main_orange)
        swipeRefresh.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(this@CarFavoriteListActivity, R.drawable.divider_ll_grey_h)!!)
            }
        )
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false).apply {
            (findViewById<TextView>(R.id.text)).text = getString(R.string.collection_prompt)
            setOnClickListener { onRefresh() }
        }
        adapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.adapter = adapter

        // Rows whose carSaleState is 30 only show a toast; other rows open the detail route with
        // their carId, unless Utils.isFastClick rejects the tap.
        adapter.setOnItemClickListener { _, _, position ->
            val carSaleState = adapter.data[position].carSaleState
            if (carSaleState != null && carSaleState == 30)
                toast("已下架的车辆不能查看详情")
            else if (Utils.isFastClick())
                ARouter.getInstance().build("/app/car/sale/detail")
                    .withString("carId", adapter.data[position].carId)
                    .navigation()
        }
        // The delete call needs a carFavoriteId, so after the user confirms, the favorite record
        // is first fetched by carId. The row is removed only when the delete response code is 1.
        // Returning true consumes the long press.
        adapter.setOnItemLongClickListener { _, _, position ->
            AlertDialog.Builder(this)
                .setMessage("是否取消收藏该车辆")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    ApiFactory.erpApi.getCarFavoriteInfo(adapter.data[position].carId)
                        .compose(Composers.handleError()).subscribe({
                            ApiFactory.erpApi.deleteCarFavorite(it.carFavoriteId)
                                .compose(Composers.composeWithoutResponse()).subscribe({
                                    if (it.code == 1) {
                                        ToastManager.getInstance().showFavorite("已取消收藏")
                                        adapter.remove(position)
                                    } else toast(it.msg)
                                }, {})
                        }, {})
                }.create().show()
            true
        }
        onRefresh()
    }

    override fun initData() {
    }

    private fun getData(): Observable<MutableList<Car>> {
        return ApiFactory.erpApi.getCarFavoriteList(pageIndex = mPageIndex)
            .compose(Composers.handleError())
    }

    // Load-more stays off until the page-1 reload finishes, so no page-2 request can overlap it;
    // setNewData replaces every row.
    override fun onRefresh() {
        mPageIndex = 1
        adapter.setEnableLoadMore(false)
        swipeRefresh.isRefreshing = true
        getData().subscribe({
            if (it.isEmpty())
                adapter.emptyView = mNoDataView
            adapter.setNewData(it)
            swipeRefresh.isRefreshing = false
            adapter.setEnableLoadMore(true)
        }, {
            swipeRefresh.isRefreshing = false
            adapter.setEnableLoadMore(true)
            adapter.loadMoreFail()
        })
    }

    // Swipe-refresh stays disabled while a further page loads. With fewer than 15 rows loaded, no
    // request is made and paging ends: a first page of 8 cars stops here, while 15 cars lead to a
    // request for page 2.
    override fun onLoadMoreRequested() {
        swipeRefresh.isEnabled = false
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
            swipeRefresh.isEnabled = true
        } else {
            mPageIndex++
            getData().subscribe({
                swipeRefresh.isEnabled = true
                // An empty page marks the end of the list.
                if (it.isEmpty()) adapter.loadMoreEnd()
                else {
                    adapter.addData(it)
                    adapter.loadMoreComplete()
                }
            }, {
                // Undoes the increment, so the next load-more asks for the same page again.
                mPageIndex--
                swipeRefresh.isEnabled = true
                adapter.loadMoreFail()
            })
        }
    }

    override fun useBus() = true

    // Skips cars already in the list by equality, so a repeated event adds no duplicate row; new
    // favorites are inserted at the top.
    @Receive("addFavoriteCar")
    fun addFavorite(car: Car) {
        if (!adapter.data.contains(car))
            adapter.addData(0, car)
    }

    // Removes the car by equality from the adapter's list, then redraws the whole list.
    @Receive("deleteFavorite")
    fun deleteFavorite(car: Car) {
        adapter.data.remove(car)
        adapter.notifyDataSetChanged()
    }
}
