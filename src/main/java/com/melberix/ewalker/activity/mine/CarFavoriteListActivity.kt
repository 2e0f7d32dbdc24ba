/*
 * Shows the user's favorite cars in a pull-to-refresh, paged list, and lets the user open a car or
 * remove it from favorites. initView wires the refresh, load-more, tap and long-press handlers,
 * then calls autoRefresh, which leads to onRefresh. onRefresh and onLoadMoreRequested share
 * mPageIndex and both fetch through getData. A long press confirms the removal, fetches the
 * favorite record for the car, then deletes it by that record's id. Bus events add or remove cars
 * while the screen is open.
 */
package com.melberix.ewalker.activity.mine

import android.content.DialogInterface
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.buyCar.BuyCarItemAdapter
import com.melberix.ewalker.bean.CarFavorite
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.melberix.ewalker.utils.ToastManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.utils.Utils
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

@Route(path = "/app/my/collection")
class CarFavoriteListActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    OnRefreshListener {

    // Page number sent by getData. onRefresh resets it to 1, and load-more increments it before a
    // request and decrements it on failure, so a retry asks for the same page.
    private var mPageIndex = 0
    private val adapter by lazy { BuyCarItemAdapter() }
    // Toast layout inflated on first use and reused by every removal toast.
    private val view by lazy { layoutInflater.inflate(R.layout.toast_car_details, null) }
    // Empty-state view set up in initView; tapping it starts another refresh.
    private lateinit var mNoDataView: View
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setMiddleText(getString(R.string.my_favorite))
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .create()

    }

    override fun initData() {

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_smartrefreshlayout
    }

    override fun initView() {
        smartRefreshLayout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Inflated with recyclerView as the parent but not attached, so its layout params suit the
        // list. It is only shown after onRefresh passes it to setEmptyView.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.apply {
            findViewById<TextView>(com.gg.image.R.id.text).text = getString(R.string.collection_prompt)
            setOnClickListener { smartRefreshLayout.autoRefresh() }
        }
        adapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            // sale state 30: the car has been taken off sale
            if (adapter.data[position].carSaleState == 30) {
                toast("已下架的车辆不能查看详情")
            } else {
                // Navigation happens only when isFastClick returns true; otherwise the tap is
                // ignored.
                if (Utils.isFastClick())
                    ARouter.getInstance().build("/app/car/sale/detail")
                            .withString("carId", (adapter.data[position] as Car).carId)
                            .navigation()
            }
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            val car = adapter.data[position]
            // The car is captured at long-press time, so the later removal finds it by equality
            // rather than by position, which may shift while the requests run.
            val alertDialog = AlertDialog.Builder(this@CarFavoriteListActivity)
                    .setMessage("是否取消收藏该车辆")
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface?, i: Int) {
                            // Removal takes two requests in order: the favorite record is fetched
                            // by car id to get the carFavoriteId that deleteCarFavorite needs.
                            // Only the second request is bound to the lifecycle.
                            ApiFactory.erpApi.getCarFavoriteInfo(car.carId)
                                    .compose(Composers.handleError())
                                    .subscribe(object : Consumer<CarFavorite> {
                                        override fun accept(t: CarFavorite) {
                                            ApiFactory.erpApi.deleteCarFavorite(t.carFavoriteId)
                                                    .compose(Composers.composeWithoutResponse())
                                                    .compose(bindToLifecycle())
                                                    .subscribe(object : Consumer<Response<Int>> {
                                                        override fun accept(t: Response<Int>) {
                                                            // Code 1 means deleted. Any other code shows the
                                                            // server message and keeps the row.
                                                            if (t.code == 1) {
                                                                ToastManager.getInstance()
                                                                        .setView(view)
                                                                        .setText(R.id.toast_text, getString(R.string.already_cancel_favorite))
                                                                        .show()
                                                                val index = adapter.data.indexOf(car)
                                                                // The index is -1 when the row is already gone, for
                                                                // example after a deleteFavorite bus event.
                                                                if (index >= 0) adapter.remove(index)
                                                            } else {
                                                                toast(t.msg)
                                                            }
                                                        }
                                                    }, object : Consumer<Throwable> {
                                                        override fun accept(t: Throwable) {
                                                        }
                                                    })
                                        }
                                    }, object : Consumer<Throwable> {
                                        override fun accept(t: Throwable) {

                                        }
                                    })
                        }
                    }).create()
            alertDialog.show()
            // Returning true consumes the long press.
            true
        }
        // Starts the first load through onRefresh when the screen opens.
        smartRefreshLayout.autoRefresh()
    }

    // Fetches the page for the current mPageIndex; callers subscribe and handle success and
    // failure themselves.
    private fun getData(): Observable<List<Car>> {
        return ApiFactory.erpApi.getCarFavoriteList(pageIndex = mPageIndex).compose(Composers.handleError())
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageIndex = 1
        // Load-more stays off until the refreshed data is set, so a page request can't run during
        // a refresh. It is turned back on when the refresh ends.
        adapter.setEnableLoadMore(false)
        getData().subscribe({
            if (it.isEmpty()) {
                // The empty view is registered only here and is displayed whenever the data is
                // empty.
                adapter.setEmptyView(mNoDataView)
            }
            adapter.setNewData(it)
            // The refresh animation ends after a 100 ms delay.
            smartRefreshLayout.finishRefresh(100)
            adapter.setEnableLoadMore(true)
        }, {
            smartRefreshLayout.finishRefresh()
            adapter.setEnableLoadMore(true)
            // On failure the existing rows stay, and the load-more footer shows its failed state.
            adapter.loadMoreFail()
        })
    }

    override fun onLoadMoreRequested() {
        // Ends any running refresh animation at once so both indicators never show together.
        smartRefreshLayout.finishRefresh(0)
        // Fewer than 15 rows means the first page was not full, so the list ends and the footer is
        // hidden. For example, 12 rows end loading with no request, while 15 rows move mPageIndex
        // from 1 to 2 and fetch the next page.
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
        } else {
            mPageIndex++
            getData().subscribe({
                if (it.isEmpty()) {
                    // An empty page marks the end of the list.
                    adapter.loadMoreEnd()
                } else {
                    adapter.addData(it)
                    adapter.loadMoreComplete()
                }
            }, {
                mPageIndex--
                adapter.loadMoreFail()
            })
        }
    }

    @Receive("addFavoriteCar")
    fun addFavorite(car: Car) {
        // Inserts at the top, skipping a car already in the list by equality.
        if (!adapter.data.contains(car))
            adapter.addData(0, car)
    }

    @Receive("deleteFavorite")
    fun deleteFavorite(car: Car) {
        // Removes by equality straight from the backing list, so the whole list is redrawn.
        adapter.data.remove(car)
        adapter.notifyDataSetChanged()
    }

    // Opts into the event bus so the @Receive methods get their events.
    override fun useBus(): Boolean {
        return true
    }


}
