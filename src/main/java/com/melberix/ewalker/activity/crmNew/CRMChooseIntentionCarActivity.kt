/*
 * Shows intention car models page by page and lets the user pick one or several, then emits the
 * picked models as an event and closes. A refresh, or a brand and series event, resets to page 1
 * and reloads the list. Reaching the end of the list fetches the next page and appends it. Taps
 * toggle entries in two parallel lists, one of ids and one of models. After each tap the adapter
 * gets the id list so it can draw the selection.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.ChooseIntentionCarAdapter
import com.melberix.ewalker.bean.car.IntentCar
import com.melberix.ewalker.bean.crmN.IntentionModel
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.utils.isNullOrZero
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_choose_intention_car.*

@Route(path = "/app/choose/intentionCar")
class CRMChooseIntentionCarActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    OnRefreshListener {
    // 激活车型的id数组
    @JvmField
    @Autowired(name = "crm_selectedCarIdArr")
    var selectedCarIdArr = mutableListOf<String>()
    // Appended to the event key in chooseDone, so the result goes out on a channel specific to the
    // caller; an empty value leaves the bare key.
    @JvmField
    @Autowired(name = "fromClassName")
    var mFromClassName = ""
    // 激活车型
    @JvmField
    @Autowired(name = "crm_selectedCarModelArr")
    var selectedCarModelArr = mutableListOf<IntentionModel>()
    // type 1 single   0 multipleData
    @JvmField
    @Autowired
    var choiceMode: Int = MODE_MULTIPLE
    // Starts at 1 and is reset to 1 on refresh and on a brand change; load-more increments it
    // before the request and rolls it back on failure.
    private var pageIndex = 1
    // Null means no brand filter; setSeries maps a missing or zero id to null, and the brand
    // screen receives 0 for null.
    private var brandId: Int? = null
    private var seriesId: Int? = null
    // Created on first use, with the selected ids as they are at that moment.
    private val adapter by lazy { ChooseIntentionCarAdapter(selectedCarIdArr) }
    private var mCurrentCounter = 0
    private lateinit var mNoDataView: View
    // The click handler indexes this list by the tapped item's position.
    private var mCarList = ArrayList<IntentionModel>() //车型列表对象

    override fun useBus(): Boolean {
        return true
    }

    override fun getLayoutRes(): Int = R.layout.activity_choose_intention_car

    override fun initData() {
        // Triggers onRefresh through the refresh layout, which loads page 1.
        smartRefreshLayout.autoRefresh()
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText("意向车辆")
            .setRightText("确定")
            .setRightClick {
                chooseDone()
            }
            .create()
    }

    private fun chooseDone() {
        // With a class name of A, the key becomes crm_selectedCarModelArrA.
        Apollo.emit("crm_selectedCarModelArr$mFromClassName", selectedCarModelArr)
        finish()
    }

    override fun initView() {
        car_brand_textView.setOnClickListener {
            // Hands over the current filter; the chosen brand and series come back through the
            // crmBrandSeries event handled in setSeries.
            ARouter.getInstance().build("/app/brand")
                .withInt("brandId", brandId ?: 0)
                .withInt("seriesId", seriesId ?: 0)
                .withString("type", "type_crm_intention_car")
                .navigation()
        }


        initAdapter()
    }

    private fun initAdapter() {
        smartRefreshLayout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                LinearLayoutManager.VERTICAL
            ).apply {
                // Throws if the divider drawable cannot be loaded.
                setDrawable(ContextCompat.getDrawable(this@CRMChooseIntentionCarActivity, R.drawable.divider_ll_grey_h)!!)
            }
        )
        // Inflated without being attached; it is set as the empty view only when a refresh returns
        // no cars.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        //点击空布局刷新
        mNoDataView.setOnClickListener {
            smartRefreshLayout.autoRefresh()
        }
        adapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.adapter = adapter
        mCurrentCounter = adapter.data.size

        // In multiple mode a tap adds or removes one car. In single mode, tapping an unselected
        // car replaces the whole selection, and tapping the selected car clears it. A null carId
        // is stored as an empty string, so all cars without an id share one selection state.
        adapter.setOnItemClickListener { _, _, i ->
            if (choiceMode == MODE_MULTIPLE) {
                // 多选
                if (selectedCarIdArr.contains(mCarList[i].carId ?: "") == false) {
                    selectedCarIdArr.add(mCarList[i].carId ?: "")
                    selectedCarModelArr.add(mCarList[i])
                } else {
                    selectedCarIdArr.remove(mCarList[i].carId ?: "")
                    selectedCarModelArr.remove(mCarList[i])
                }
            } else { // 单选
                if (selectedCarIdArr.contains(mCarList[i].carId ?: "") == false) {
                    selectedCarIdArr.clear()
                    selectedCarModelArr.clear()
                    selectedCarIdArr.add(mCarList[i].carId ?: "")
                    selectedCarModelArr.add(mCarList[i])
                } else {
                    selectedCarIdArr.clear()
                    selectedCarModelArr.clear()
                }
            }
            adapter.setIds(selectedCarIdArr)
        }

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Load-more stays off until page 1 arrives, so page 2 cannot be requested mid-refresh;
        // both callbacks turn it back on.
        adapter.setEnableLoadMore(false)
        pageIndex = 1
        getData().subscribe({ t: List<IntentCar> ->
            if (t.isEmpty()) {
                adapter.setEmptyView(mNoDataView)
            }
            mCarList.clear()
            t.forEach {
                // Unlike load-more, refreshed items do not get didSelect set here.
                mCarList.add(IntentionModel().copyCarInfo(it))
            }
            adapter.setNewData(mCarList)
            mCurrentCounter = 15
            // The refresh indicator is closed with a 100 ms delay on both success and error.
            smartRefreshLayout.finishRefresh(100)
            adapter.setEnableLoadMore(true)
        }, {
            adapter.setEnableLoadMore(true)
            smartRefreshLayout.finishRefresh(100)
        })
    }

    private fun getData(): Observable<List<IntentCar>> = ApiFactory.crmApi
        .getCrmIntentionCars(brandId, seriesId, null, pageIndex, null, null)
        .compose(Composers.handleError())
        .compose(bindToLifecycle())

    override fun onLoadMoreRequested() {
        // Incremented before the request; the error handler decrements it so a retry asks for the
        // same page.
        pageIndex++
        smartRefreshLayout.finishRefresh(0)

        getData().subscribe({ t: List<IntentCar> ->
            val m = t.map {
                IntentionModel().copyCarInfo(it)
            }
            m.forEach {
                // Marks cars that are already chosen, so selections stay visible on later pages.
                it.didSelect = selectedCarIdArr.contains(it.carId)
            }
            adapter.addData(m)
            mCurrentCounter = 15
            adapter.loadMoreComplete()

            // An empty page is taken as the end of the list and stops further load-more calls.
            if (t.isEmpty()) {
                adapter.setEnableLoadMore(false)
            } else {
                adapter.setEnableLoadMore(true)
            }
        }, {
            pageIndex--
            adapter.loadMoreFail()

        })
    }

    @Receive("crmBrandSeries")
    fun setSeries(s: CarStateBus) {
        // A brand id of 0 or null becomes null; the label then falls back to the default text and
        // the request drops the brand filter.
        brandId = if (!s.brand?.brandId.isNullOrZero()) s.brand?.brandId else null
        if (brandId.isNullOrZero()) {
            car_brand_textView.text = "品牌"
        } else {
            car_brand_textView.text = s.brand?.brandName
        }
        pageIndex = 1
        seriesId = if (!s.series?.seriesId.isNullOrZero()) s.series?.seriesId else null
        reRefresh()
    }

    // If a refresh is running, it is stopped and a new one starts after 300 ms. If the layout is
    // idle, autoRefresh is used. In any other state, onRefresh is called directly.
    private fun reRefresh() {
        when (smartRefreshLayout.state) {
            RefreshState.Refreshing -> {
                smartRefreshLayout.finishRefresh(0)
                smartRefreshLayout.postDelayed({ smartRefreshLayout.autoRefresh() }, 300)
            }
            RefreshState.None -> {
                smartRefreshLayout.autoRefresh()
            }
            else -> {
                onRefresh(smartRefreshLayout)
            }
        }
    }

    companion object {
        /**
         * Any choiceMode value other than 0 follows the single-choice branch in the click handler.
         */
        const val MODE_MULTIPLE = 0
        const val MODE_SINGLE = 1
    }
}
