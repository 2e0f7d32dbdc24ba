/*
 * Screen for editing a car subscription made of four tag lists: series, city, car age and mileage,
 * each held in its own adapter. initData fills the adapters from the server, and the pickers
 * opened in onClick send choices back through the Apollo bus to the @Receive handlers, which
 * append entries not already listed. Tapping an entry's close view removes it, the subscribe
 * button posts all four lists as one JSON object, and the reset button deletes the subscription on
 * the server and then empties every list. The adapters' data lists are the only state, and every
 * path reads or writes them.
 */
package com.melberix.ewalker.activity

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CarSubscribe
import com.melberix.ewalker.bean.City
import com.melberix.ewalker.bean.NullBean
import com.melberix.ewalker.bean.Series
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.utils.GsonUtil
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.google.android.flexbox.FlexboxLayoutManager
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_car_subscribe.*

@Route(path = "/app/car/subscribe")
class CarSubscribeActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutRes(): Int {
        return R.layout.activity_car_subscribe
    }

    override fun useBus(): Boolean {
        return true
    }

    override fun initArguments() {
    }

    // Created on first use and shared by the reset action, initView, initData and the bus
    // handlers. Each adapter starts with an empty ArrayList, so data.add and data.clear work
    // before any server data arrives.
    private val mSeriesAdapter by lazy { SeriesAdapter() }
    private val mCityAdapter by lazy { CityAdapter() }
    private val mCarAgeAdapter by lazy { CarAgeAdapter() }
    private val mMileageAdapter by lazy { MileageAdapter() }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setMiddleText(getString(R.string.car_subscribe))
                .setRightText(getString(R.string.reset))
                .setLeftClick { onBackPressed() }
                .setRightClick {
                    // reset: delete the subscription on the server, then empty every list
                    ApiFactory.getErpApi().deleteSubscribeInfo().compose(Composers.handleError())
                            .compose(bindToLifecycle<Int>())
                            .subscribe(Consumer<Int> {
                                toast("删除成功")
                                // Clearing happens only in the success consumer; the error
                                // consumer is empty, so a failed delete leaves all four lists on
                                // screen as they were.
                                mCarAgeAdapter.data.clear()
                                mMileageAdapter.data.clear()
                                mSeriesAdapter.data.clear()
                                mCityAdapter.data.clear()
                                mCarAgeAdapter.notifyDataSetChanged()
                                mMileageAdapter.notifyDataSetChanged()
                                mSeriesAdapter.notifyDataSetChanged()
                                mCityAdapter.notifyDataSetChanged()
                            }, Consumer<Throwable> {})
                }
                .create()
    }


    override fun initView() {
        seriesRecyclerView.layoutManager = FlexboxLayoutManager(this)
        seriesRecyclerView.adapter = mSeriesAdapter
        // Only the close view fires this listener, because each adapter's convert registers
        // R.id.close alone. notifyDataSetChanged rebinds every row so the positions of later items
        // stay correct for the next removal.
        mSeriesAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.close -> {
                    mSeriesAdapter.data.removeAt(position)
                    mSeriesAdapter.notifyDataSetChanged()
                }
            }
        }
        cityRecyclerView.layoutManager = FlexboxLayoutManager(this)

        cityRecyclerView.adapter = mCityAdapter
        mCityAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.close -> {
                    mCityAdapter.data.removeAt(position)
                    mCityAdapter.notifyDataSetChanged()
                }
            }
        }
        carAgeRecyclerView.layoutManager = FlexboxLayoutManager(this)
        carAgeRecyclerView.adapter = mCarAgeAdapter
        mCarAgeAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.close -> {
                    mCarAgeAdapter.data.removeAt(position)
                    mCarAgeAdapter.notifyDataSetChanged()
                }
            }
        }
        mileageRecyclerView.layoutManager = FlexboxLayoutManager(this)
        mileageRecyclerView.adapter = mMileageAdapter
        mMileageAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.close -> {
                    mMileageAdapter.data.removeAt(position)
                    mMileageAdapter.notifyDataSetChanged()
                }
            }
        }
        subscribe.setOnClickListener(this)
        series_view.setOnClickListener(this)
        car_age_view.setOnClickListener(this)
        city_view.setOnClickListener(this)
        mileage_view.setOnClickListener(this)
    }

    override fun initData() {
        ApiFactory.getErpApi().getSubscribeInfo()
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe(Consumer<CarSubscribe> {
                    // setNewData replaces each list with the server's, so anything a bus handler
                    // added before this response arrives is dropped.
                    mCarAgeAdapter.setNewData(it.carAge)
                    mSeriesAdapter.setNewData(it.series)
                    mCityAdapter.setNewData(it.city)
                    mMileageAdapter.setNewData(it.carMileage)
                }, Consumer<Throwable> {})
    }

    // The view is nullable; a null id matches no branch and nothing happens.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.series_view -> {
                // Unlike car age and mileage, no current selection is passed to this picker;
                // duplicate series are filtered on arrival in getSeries.
                ARouter.getInstance().build("/app/brand")
                        .withString("type", "Type_Subscribe")
                        .navigation()
            }
            R.id.car_age_view -> {
                // The current car ages go along as JSON under "data" so the picker can open with
                // them.
                ARouter.getInstance().build("/app/car/age")
                        .withString("data", GsonUtil.toJson(mCarAgeAdapter.data))
                        .navigation()
            }
            R.id.city_view -> {
                ARouter.getInstance().build("/app/province").navigation()
            }
            R.id.mileage_view -> {
                ARouter.getInstance().build("/app/mileage")
                        .withString("data", GsonUtil.toJson(mMileageAdapter.data))
                        .navigation()
            }
            R.id.subscribe -> {
                // Arguments are positional in the order car age, mileage, city, series. The
                // adapters' own list references are passed in.
                val item = CarSubscribe(mCarAgeAdapter.data, mMileageAdapter.data, mCityAdapter.data, mSeriesAdapter.data)
                KLog.w("item", item)
                ApiFactory.getErpApi()
                        .addSubscribeInfo(subscribeInfo = GsonUtil.toJson(item))
                        .compose(Composers.composeWithoutResponse())
                        .compose(bindToLifecycle())
                        .subscribe(Consumer<Response<NullBean>> { resp ->
                            if (resp.code == 1) {
                                toast("订阅成功")
                                Apollo.emit("refreshHome")
                                finish()
                            } else toast(resp.msg)
                        }, Consumer<Throwable> {})

            }
        }
    }

    // Duplicates are judged by Series.equals. addData both appends and notifies the adapter.
    @Receive("series")
    fun getSeries(series: Series) {
        // City entries follow the same rule as series, using City.equals.
        if (!mSeriesAdapter.data.contains(series)) {
            mSeriesAdapter.addData(series)
        }

    }

    @Receive("city")
    fun getCity(city: City) {
        if (!mCityAdapter.data.contains(city)) {
            mCityAdapter.addData(city)
        }
    }

    @Receive("mileage")
    fun getMileage(mileageList: MutableList<CarSubscribe.CarMileage>) {
        // The picker sends its whole list, and only items with status true are added. Entries
        // already shown are never removed here even if the picker now marks them false. Example:
        // with A already listed and [A true, B false, C true] received, only C is appended.
        for (item in mileageList) {
            if (item.status) {
                if (!mMileageAdapter.data.contains(item)) {
                    mMileageAdapter.data.add(item)
                }
            }
        }
        // Entries went straight into data, which bypasses the adapter's notifications, so one
        // refresh is done after the loop.
        mMileageAdapter.notifyDataSetChanged()
    }

    @Receive("carAge")
    fun getCarAge(carAgeList: MutableList<CarSubscribe.CarAge>) {
        KLog.w("list", carAgeList)
        // Same merge as getMileage: keep status-true items, skip ones already present, refresh
        // once at the end.
        for (item in carAgeList) {
            if (item.status) {
                if (!mCarAgeAdapter.data.contains(item)) {
                    mCarAgeAdapter.data.add(item)
                }
            }
        }
        mCarAgeAdapter.notifyDataSetChanged()
    }

    // All four adapters share one item layout and differ only in which field fills carName. The
    // close view is registered for the child click listeners set up in initView.
    private class SeriesAdapter : BaseQuickAdapter<Series, BaseViewHolder>(R.layout.item_car_subscribe, arrayListOf()) {

        override fun convert(helper: BaseViewHolder, item: Series) {
            helper.setText(R.id.carName, item.seriesName).addOnClickListener(R.id.close)
        }

    }

    private class CityAdapter : BaseQuickAdapter<City, BaseViewHolder>(R.layout.item_car_subscribe, arrayListOf()) {
        override fun convert(helper: BaseViewHolder, item: City) {
            helper.setText(R.id.carName, item.cityName).addOnClickListener(R.id.close)
        }
    }

    private class CarAgeAdapter : BaseQuickAdapter<CarSubscribe.CarAge, BaseViewHolder>(R.layout.item_car_subscribe, arrayListOf()) {
        override fun convert(helper: BaseViewHolder, item: CarSubscribe.CarAge) {
            helper.setText(R.id.carName, item.carAgeRemark).addOnClickListener(R.id.close)
        }
    }

    private class MileageAdapter : BaseQuickAdapter<CarSubscribe.CarMileage, BaseViewHolder>(R.layout.item_car_subscribe, arrayListOf()) {
        override fun convert(helper: BaseViewHolder, item: CarSubscribe.CarMileage) {
            helper.setText(R.id.carName, item.carMileageRemark).addOnClickListener(R.id.close)
        }
    }

}
