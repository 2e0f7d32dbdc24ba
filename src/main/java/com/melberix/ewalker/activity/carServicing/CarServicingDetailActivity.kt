/*
 * Shows the servicing details of one car. The header comes from the list bean passed in through
 * routing. The plan status, total cost and a list of repair plans come from the ERP API. initView
 * fills the header, sets up the click routes and the RecyclerView. initData starts autoRefresh,
 * whose listener calls getData(true); that call stores the response in mDetailBean and redraws
 * through refreshUI. mDetailBean stays unset until the first successful response, so every reader
 * checks isInitialized first. An Apollo "refreshServicingBaseInfo" event reloads the page, and
 * going back emits the total price to other receivers.
 */
package com.melberix.ewalker.activity.carServicing

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.carServicing.ServicingPlanAdapter
import com.melberix.ewalker.bean.carServicing.CarServicingDetailBean
import com.melberix.ewalker.bean.carServicing.CarServicingFormItemBean
import com.melberix.ewalker.bean.carServicing.CarServicingListBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.MathUtils
import com.melberix.ewalker.view.RoundAngleImageView
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.disposables.Disposable

import java.math.BigDecimal
import java.util.Date

/**
 * 整备详情
 */
@Route(path = "/app/carService/detail")
class CarServicingDetailActivity : BaseActivity() {

    @JvmField
    var data: CarServicingListBean? = CarServicingListBean()

    /**
     * Set only when a load succeeds. Reading it before then throws, which is why every access is
     * guarded by isInitialized.
     */
    lateinit var mDetailBean: CarServicingDetailBean

    /**
     * Reset to 1 on refresh, raised by one for a load-more, and lowered again when a load-more
     * fails.
     */
    var pageIndex = 1

    val adapter: ServicingPlanAdapter by lazy {
        ServicingPlanAdapter()
    }

    /**
     * Holds the request in flight. getData disposes it before starting another, so only the latest
     * response reaches the screen.
     */
    var disposable: Disposable? = null

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText("整备详情")
                .create()
    }

    override fun useBus(): Boolean {
        return true
    }

    override fun initArguments() {
        super.initArguments()
        // Injection can leave data null, so an empty bean takes its place and the header code
        // works on a non-null object.
        if (data == null) {
            data = CarServicingListBean()
        }
    }

    override fun onBackPressed() {
        // Emits only after a load has succeeded, because there is no total before that.
        if (::mDetailBean.isInitialized) {
            // The price goes through its string form into a BigDecimal, and null or zero becomes
            // "0". For example, 1250.5 is sent as BigDecimal("1250.5").
            Apollo.emit("refreshStockAnalysisServicingInfo", BigDecimal(if (mDetailBean.carTotalPrice.isNullOrZero()) {
                "0"
            } else {
                mDetailBean.carTotalPrice.toString()
            }))
        }
        super.onBackPressed()
    }

    override fun getLayoutRes() = R.layout.activity_car_servicing_detail

    override fun initView() {
        GlideApp.with(this)
                .load(App.instance.getImageUrl(data?.firstImg))
                .error(R.drawable.item_car_placeholder)
                .placeholder(R.drawable.item_car_placeholder)
                .centerCrop()
                .into(findViewById<View>(R.id.carServicingDetailCarInfo).findViewById<RoundAngleImageView>(R.id.car_photo))
        // The badge shows only when carAuthState is exactly 10. A null car or state gives null,
        // which is not 10, so the badge stays hidden.
        findViewById<View>(R.id.carServicingDetailCarInfo).findViewById<ImageView>(R.id.authentication).visibility = if (data?.car?.carAuthState == 10) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<View>(R.id.carServicingDetailCarInfo).findViewById<TextView>(R.id.car_title).text = data?.car?.carSaleName
        findViewById<View>(R.id.carServicingDetailCarInfo).findViewById<TextView>(R.id.car_subtitle).text = "${data?.car?.market?.city?.cityName}/${data?.car?.subtitle()}"
        // A missing creation time falls back to 0 milliseconds, the epoch date.
        findViewById<View>(R.id.carServicingDetailCarInfo).findViewById<TextView>(R.id.car_sale_time).text = DateUtils.convertday(Date(data?.car?.carCreateTime
                ?: 0))
        // This line and the next two hide header parts that the detail screen does not fill.
        findViewById<View>(R.id.carServicingDetailCarInfo).findViewById<TextView>(R.id.tvCarServicingPerson).visibility = View.GONE
        findViewById<View>(R.id.carServicingDetailCarInfo).findViewById<TextView>(R.id.tvCarServicingState).visibility = View.GONE
        findViewById<View>(R.id.carServicingDetailCarInfo).findViewById<View>(R.id.line).visibility = View.GONE
        // Tapping the empty view retries the load through the same refresh path.
        findViewById<View>(R.id.empty).setOnClickListener { findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh() }
        findViewById<LinearLayout>(R.id.llAddServicingPlan).setOnClickListener {
            // Opens the add screen in add mode for this car, passing an empty string when carId is
            // missing.
            ARouter.getInstance().build("/app/car/servicing/add")
                    .withInt("type", AddCarServicingActivity.MODE_ADD)
                    .withString("carId", data?.carId ?: "")
                    .navigation()
        }
        findViewById<LinearLayout>(R.id.llCarServicingSituation).setOnClickListener {
            // Taps are ignored until the detail has loaded.
            if (!::mDetailBean.isInitialized) {
                return@setOnClickListener
            }
            if (mDetailBean.repairPlanCar != null) {
                // The situation page is editable only while the plan list is empty.
                ARouter.getInstance().build("/app/carService/carServiceSituation")
                        .withBoolean("isEditable", adapter.data.isEmpty())
                        //传对象
                        .withObject("data", mDetailBean.repairPlanCar)
                        .navigation()
            }
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // Pull-to-refresh and every autoRefresh call end here, in a full reload from page 1.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            getData(true)
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            // The !! throws if the divider drawable cannot be resolved.
            setDrawable(ContextCompat.getDrawable(this@CarServicingDetailActivity, R.drawable.divider_ll_grey_h)!!)
        })
        // Each item is cast to CarServicingFormItemBean, and a null planId is sent as an empty
        // string.
        adapter.setOnItemClickListener { _, _, position ->
            ARouter
                    .getInstance()
                    .build("/app/carService/carServiceRepairPlan")
                    .withString("planId", (adapter.data[position] as CarServicingFormItemBean).planId ?: "")
                    .navigation()
        }
        // Load-more is switched off, so this refresh listener is the only caller of getData in
        // this class.
        adapter.setEnableLoadMore(false)
    }

    override fun initData() {
        // The first load runs through autoRefresh, so the refresh animation shows while it waits.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    private fun getData(isRefresh: Boolean) {
        if (!isRefresh) {
            pageIndex++
        } else {
            pageIndex = 1
        }
        disposable?.dispose()
        disposable = ApiFactory
                .getErpApi()
                .selectRepairPlanList(data?.carId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({ bean ->
                    findViewById<View>(R.id.empty).visibility = View.GONE
                    // Stored before refreshUI, which returns early while mDetailBean is still
                    // unset.
                    mDetailBean = bean
                    refreshUI()
                    if (isRefresh) {
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                        adapter.setNewData(bean.repairPlanList)
                    } else {
                        if (bean.repairPlanList != null && bean.repairPlanList!!.isNotEmpty()) {
                            adapter.addData(bean.repairPlanList!!)
                        }
                    }
                    // a full page of 15 means more may follow
                    if (bean.repairPlanList != null && bean.repairPlanList!!.size >= 15) {
                        // For example, a list of 20 plans keeps load-more open, while 7 plans or a
                        // null list reach loadMoreEnd(true).
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd(true)
                    }
                }, {
                    // A failed load-more rolls pageIndex back, so the next attempt asks for the
                    // same page again.
                    if (!isRefresh) {
                        pageIndex--
                        adapter.loadMoreFail()
                    }
                    // The empty view appears only if nothing has ever loaded. A failed refresh
                    // after a success keeps the old content.
                    if (!::mDetailBean.isInitialized) {
                        findViewById<View>(R.id.empty).visibility = View.VISIBLE
                    }
                    LoadUtils.hidden()
                    // Ends the refresh animation on failure as well, so the spinner does not stay
                    // on screen.
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                })

    }

    private fun refreshUI() {
        if (!::mDetailBean.isInitialized) {
            return
        }
        findViewById<TextView>(R.id.tvServicingState).text = mDetailBean.repairPlanCar?.planCarStatusStr
        findViewById<TextView>(R.id.tvRepairState).text = mDetailBean.repairPlanCar?.repairStatusStr
        findViewById<TextView>(R.id.tvServicingPerson).text = mDetailBean.repairPlanCar?.planCarOperatorName
        // The total line is hidden when the price is null or zero.
        findViewById<TextView>(R.id.tvAllPlanPrice).visibility = if (mDetailBean.carTotalPrice.isNullOrZero()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // A null price is formatted as 0.0 with two decimals.
        findViewById<TextView>(R.id.tvAllPlanPrice).text = "费用合计:${MathUtils.formatDoubleValue(mDetailBean.carTotalPrice
                ?: 0.0, 2)}元"
    }

    /**
     * When another screen emits this event, the page reloads through the same autoRefresh path.
     */
    @Receive("refreshServicingBaseInfo")
    fun refreshBaseInfo() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }
}
