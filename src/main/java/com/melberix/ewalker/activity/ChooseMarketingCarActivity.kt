/*
 * Shows a paged, pull-to-refresh list of cars from the ERP API, and a tap emits the chosen Car
 * through Apollo under "marketingCar" and closes the screen. initData starts an automatic refresh,
 * which reaches onRefresh through the listener set in initView. onRefresh resets mPageIndex to 1
 * and replaces the rows, while onLoadMoreRequested advances the page and appends, undoing the
 * increment if the request fails. getData reads mPageIndex when it is called, so each caller sets
 * the index first. An empty first page shows a placeholder view, and tapping it refreshes again.
 */
package com.melberix.ewalker.activity

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.getCompatDrawable
import com.gg.utils.isNullOrZero
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

/**
 * 选择营销车辆
 */

@Route(path = "/app/choose/marketing/car")
class ChooseMarketingCarActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    // One-based page number sent by getData; it is reset to 1 on refresh and raised by one for
    // each load-more request.
    private var mPageIndex = 1

    // Created in initView and used by onRefresh, so initView must run before the first refresh
    // completes.
    private lateinit var mNoDataView: View

    private val adapter: MarketingCarAdapter by lazy {
        MarketingCarAdapter()
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    onBackPressed()
                }.setMiddleText("选择车辆").create()
    }

    override fun initView() {
        super.initView()
        smartRefreshLayout.setOnRefreshListener(this)
        recyclerView.apply {
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).also {
                it.setDrawable(this@ChooseMarketingCarActivity.getCompatDrawable(R.drawable.divider_ll_grey_h)!!)
            })
            layoutManager = LinearLayoutManager(context)
            adapter = this@ChooseMarketingCarActivity.adapter
        }
        // Inflated against recyclerView without attaching, so it gets suitable layout params, and
        // the adapter places it only when it is set as the empty view.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false).apply {
            setOnClickListener {
                smartRefreshLayout.autoRefresh()
            }
        }
        // Passes the whole Car object to whoever listens for "marketingCar".
        adapter.setOnItemClickListener { _, _, position ->
            Apollo.emit("marketingCar", adapter.data[position])
            finish()
        }
    }

    override fun initData() {
        smartRefreshLayout.autoRefresh()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_smartrefreshlayout
    }

    // Loading more is skipped when fewer than 15 rows are loaded, for example after a first page
    // of 12 rows.
    override fun onLoadMoreRequested() {
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
        } else {
            // Stops any pull-refresh indicator at once so the two loading states do not overlap.
            smartRefreshLayout.finishRefresh(0)
            // Raised before getData so the request asks for the next page, for example page 2
            // after the first page; the error branch lowers it again, so a retry asks for the same
            // page.
            mPageIndex++
            getData()
                    .subscribe({
                        if (it.isNotEmpty()) {
                            adapter.addData(it)
                            adapter.loadMoreComplete()
                        }
                    }, {
                        --mPageIndex
                        adapter.loadMoreFail()
                    })
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageIndex = 1
        adapter.data.clear()
        // Load more stays off while the first page is fetched, so no append can run during the
        // reset; it is switched back on only on success.
        adapter.setEnableLoadMore(false)
        getData()
                .subscribe({
                    if (it.isEmpty()) {
                        adapter.setEmptyView(mNoDataView)
                    }
                    adapter.setNewData(it)
                    smartRefreshLayout.finishRefresh(100)
                    adapter.setEnableLoadMore(true)
                }, {
                    // On failure only the indicator stops; the rows were already cleared and load
                    // more stays off until a later refresh succeeds.
                    smartRefreshLayout.finishRefresh(100)
                })
    }

    // Asks for page mPageIndex with 20 items; bindToLifecycle ties the request to the activity's
    // lifecycle.
    private fun getData(): Observable<List<Car>> {
        return ApiFactory.erpApi.getCarListSimple(
                pageNum = mPageIndex,
                pageSize = 20
        )
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
    }

    class MarketingCarAdapter(data: ArrayList<Car> = ArrayList()) : BaseQuickAdapter<Car, BaseViewHolder>(R.layout.item_car_marketing, data) {
        override fun convert(helper: BaseViewHolder, item: Car) {
            // The size suffix is appended to the stored path before App.getImageUrl builds the
            // address, and the placeholder image covers both loading and failure.
            GlideApp.with(mContext)
                    .load(App.instance.getImageUrl(item.carImageUrl + ".r_400xh_300"))
                    .error(R.drawable.item_car_placeholder)
                    .placeholder(R.drawable.item_car_placeholder)
                    .centerCrop().into(helper.getView<ImageView>(R.id.carImageView))
            // With mileage "M" and license date "D" this gives "M/D"; a blank mileageStr drops the
            // slash and leaves only the date.
            val carInfo = "${item.mileageStr}${if (item.mileageStr.isNullOrBlank()) "" else "/"}${item.licenseDate}"
            // The certified badge shows only when carAuthState is 10, and priceUnit and priceText
            // are mutually exclusive: a null or zero price shows priceText instead of the unit.
            helper.setText(R.id.carTitle, item.carTitle)
                    .setVisible(R.id.certifiedImageView, item.carAuthState == 10)
                    .setText(R.id.carInfo, carInfo)
                    .setText(R.id.priceStr, item.carRetailPrice.toString())
                    .setVisible(R.id.priceUnit, !(item.carRetailPrice.isNullOrZero()))
                    .setVisible(R.id.priceText, item.carRetailPrice.isNullOrZero())
        }
    }
}
