/*
 * Shows a paged list of in-stock cars from the carList endpoint, filtered and sorted by a
 * CarStateBus that holds every query value. initView wires the filter buttons and the adapter, and
 * the adapter setup starts the first load. onRefresh reloads page 1 and replaces the list, while
 * onLoadMoreRequested appends the next page. Filter and sort screens send their results back to
 * the @Receive handlers, which update or replace bus and then call onRefresh, so every change
 * restarts from page 1.
 */
package com.melberix.ewalker.activity

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarItemAdapter
import com.melberix.ewalker.bean.Model
import com.melberix.ewalker.bean.Series
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.utils.GsonUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.utils.Utils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import kotlinx.android.synthetic.main.fragment_warehouse.*

@Route(path = "/app/in/warehouse")
class InWarehouseActivity : BaseActivity(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener,
		SwipeRefreshLayout.OnRefreshListener {

	// Holds every filter and sort value sent with each carList request. Handlers either change it
	// in place or replace it whole.
	private var bus = CarStateBus()
	private val adapter by lazy { CarItemAdapter() }
	// Number of the last page requested. onRefresh resets it to 1, and a failed load-more steps it
	// back so a retry asks for the same page.
	private var mPageIndex = 1
	private var mCurrentCounter = 0
	//加载到底部时是否隐藏结束提示
	private var mLoadMoreEndGone = false
	// Assigned in initAdapter before that method's onRefresh call, and shown by onRefresh when
	// page 1 comes back empty.
	private lateinit var mNoDataView: View

	override fun getLayoutRes() = R.layout.fragment_warehouse

	override fun initArguments() {
	}

	override fun initTitle() {
		DefaultNavigationBar.Builder(this)
			.setLeftIcon(R.drawable.ic_back)
			.setLeftClickListener { onBackPressed() }
			.setMiddleText(getString(R.string.car_in_storage))
			.create()
	}

	// initAdapter ends by calling onRefresh, so the first load starts here rather than in
	// initData.
	override fun initView() {
		initListener()
		initAdapter()
	}

	override fun initData() {
	}

	private fun initListener() {
		swipeRefresh.setOnRefreshListener(this)
		sort.setOnClickListener(this)
		brand.setOnClickListener(this)
		price.setOnClickListener(this)
		status.setOnClickListener(this)
		filter.setOnClickListener(this)
	}

	private fun initAdapter() {
		swipeRefresh.setColorSchemeResources(R.color.main_orange)
		recyclerView.layoutManager = LinearLayoutManager(this)
		recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
			setDrawable(ContextCompat.getDrawable(this@InWarehouseActivity, R.drawable.divider_ll_grey_h)!!)
		})
		// Tapping the empty view clears all filters by swapping in a fresh CarStateBus, then
		// reloads.
		mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false).apply {
			this.setOnClickListener {
				this@InWarehouseActivity.bus = CarStateBus()
				onRefresh()
			}
		}
		adapter.run {
			setOnLoadMoreListener(this@InWarehouseActivity, recyclerView)
			recyclerView.adapter = this
			mCurrentCounter = this.data.size
			setOnItemClickListener { _, _, position ->
				if (Utils.isFastClick()) {
					ARouter.getInstance().build("/app/carDetail")
						.withString("carId", this.data[position].carId)
						.navigation()
				}
			}
		}
		onRefresh()
	}

	override fun onLoadMoreRequested() {
		swipeRefresh.isEnabled = false
		// Compares the total loaded so far, not the size of the last page. If page 1 returned 12
		// cars, 12 < 15 ends paging with no request; if it returned 20, page 2 is fetched.
		if (adapter.data.size < 15) {
			//单页数据量小于设定值 直接结束加载
			adapter.loadMoreEnd(true)
			// Pull-to-refresh stays off while a load-more runs, and every branch turns it back on.
			swipeRefresh.isEnabled = true
		} else {
			// Incremented before the request; the error callback undoes it.
			mPageIndex++
			ApiFactory.erpApi.carList(
				mPageIndex, carOutColor = bus.carOutColor, modelId = bus.modelId, seriesId = bus.seriesId
				, brandId = bus.brandId, carBargainPriceState = if (bus.carBargainPriceState != 0) bus.carBargainPriceState else null
				, carAuthState = bus.carAuthState, carDetectState = bus.carDetectState, pageSize = 20
				, carSaleState = bus.carSaleState, carOrderState = if (bus.carOrderState != 0) bus.carOrderState else null
				, fromFloorPrice = bus.fromFloorPrice, toFloorPrice = bus.toFloorPrice
				, fromCarAge = bus.fromCarAge, toCarAge = bus.toCarAge, fromCreateTime = bus.fromCreateTime, toCreateTime = bus.toCreateTime, carTypeId = bus.carTypeId
				, fromMileage = bus.fromMileage, toMileage = bus.toMileage, orderColunm = bus.orderColunm, orderMode = bus.orderMode, carTitle = bus.carTitle)
				.compose(Composers.handleError())
				.subscribe({
					if (it.isEmpty()) {
						// An empty page ends paging; mLoadMoreEndGone is false, so the end footer
						// stays visible.
						adapter.loadMoreEnd(mLoadMoreEndGone)
						swipeRefresh.isEnabled = true
					} else {
						adapter.addData(it)
						mCurrentCounter = adapter.data.size
						swipeRefresh.isEnabled = true
						adapter.loadMoreComplete()
					}
				}, {
					// Restores the page number so the next load-more retries the page that failed.
					mPageIndex--
					swipeRefresh.isEnabled = true
					adapter.loadMoreFail()
				})
		}
	}

	// Also triggered by the carDetailRefresh event, so the list reloads with the current filters.
	@Receive("carDetailRefresh")
	override fun onRefresh() {
		mPageIndex = 1
		// Load-more is blocked while page 1 loads, so an append cannot mix with the replacement.
		// Both callbacks enable it again.
		adapter.setEnableLoadMore(false)
		swipeRefresh.isRefreshing = true
		ApiFactory.erpApi.carList(
			mPageIndex, carOutColor = bus.carOutColor, modelId = bus.modelId, seriesId = bus.seriesId
			, brandId = bus.brandId, carBargainPriceState = if (bus.carBargainPriceState != 0) bus.carBargainPriceState else null
			, carAuthState = bus.carAuthState, carDetectState = bus.carDetectState, pageSize = 20
			, carSaleState = bus.carSaleState, carOrderState = if (bus.carOrderState != 0) bus.carOrderState else null
			, fromFloorPrice = bus.fromFloorPrice, toFloorPrice = bus.toFloorPrice
			, fromCarAge = bus.fromCarAge, toCarAge = bus.toCarAge, fromCreateTime = bus.fromCreateTime, toCreateTime = bus.toCreateTime, carTypeId = bus.carTypeId
			, fromMileage = bus.fromMileage, toMileage = bus.toMileage, orderColunm = bus.orderColunm, orderMode = bus.orderMode, carTitle = bus.carTitle)
			.compose(Composers.handleError())
			.subscribe({
				if (it.isEmpty()) {
					// The empty view is set only for an empty result; setNewData then replaces the
					// whole list.
					adapter.setEmptyView(mNoDataView)
				}
				adapter.setNewData(it)
				mCurrentCounter = 15
				swipeRefresh.isRefreshing = false
				adapter.setEnableLoadMore(true)
			}, {
				swipeRefresh.isRefreshing = false
				adapter.setEnableLoadMore(true)
				// On failure the list is not replaced and keeps its previous contents.
				adapter.loadMoreFail()
			})
	}

	// Each button opens a picker with the current state. Results come back through the @Receive
	// methods below, not through onActivityResult.
	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.sort -> {
				startActivity(Intent(this, MenuActivity::class.java).apply {
					putExtra("int", bus.sort)
					putExtra("title", R.string.sort)
				})
			}
			R.id.brand -> {
				startActivity(Intent(this, BrandActivity::class.java).apply {
					putExtra("type", 1)
					// A null brandId is passed as 0.
					putExtra("brandID", bus.brandId ?: 0)
					putExtra("brand", "")
				})
			}
			R.id.price -> {
				startActivity(Intent(this, MenuActivity::class.java).apply {
					putExtra("title", R.string.price)
					putExtra("data", GsonUtil.toJson(bus))
				})
			}
			R.id.status -> {
				startActivity(Intent(this, StatusActivity::class.java).apply {
					putExtra("sort", GsonUtil.toJson(bus))
				})
			}
			R.id.filter -> {
				ARouter.getInstance().build("/app/car/filter")
					.withObject("carState", bus)
					.navigation()
			}
			R.id.refresh -> {
				onRefresh()
			}
		}
	}

	override fun useBus() = true

	@Receive("car_sort")
	fun getSort(position: Int) {
		bus.sort = position
		when (position) {
			0 -> {
				bus.setCreateTimeNew()
				sort_text.text = "默认排序"
			}
			1 -> {
				bus.setCreateTimeOld()
				sort_text.text = "最早入库"
			}
			2 -> {
				bus.setPriceHigh()
				sort_text.text = "价格最高"
			}
			3 -> {
				bus.setPriceLow()
				sort_text.text = "价格最低"
			}
			4 -> {
				bus.setLicenseDate()
				sort_text.text = "车龄最短"
			}
			5 -> {
				bus.setMeliage()
				sort_text.text = "里程最短"
			}
			else -> {
			}
		}
		onRefresh()
	}

	@Receive("car_price", "filter", "state")
	fun setCarState(bus: CarStateBus) {
		KLog.w("state", bus)
		// Replaces the whole state with the received object, so any brand, series or model set
		// earlier give way to its values.
		this.bus = bus
		onRefresh()
	}

	@Receive("brandId")
	fun setBrand(brandId: Int) {
		// A brandId of 0 clears brand, series and model together. Any other value sets only the
		// brand, leaving seriesId and modelId unchanged.
		if (brandId == 0) {
			bus.brandId = null
			bus.modelId = null
			bus.seriesId = null
		} else {
			bus.brandId = brandId
		}
		onRefresh()
	}

	@Receive("series")
	fun setSeries(series: Series) {
		// Only the series changes; the brand and model filters stay as they were.
		bus.seriesId = series.seriesId
		onRefresh()
	}

	@Receive("model")
	fun setModel(model: Model) {
		bus.modelId = model.modelId
		onRefresh()
	}

}
