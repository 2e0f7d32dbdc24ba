/*
 * Shows one car servicing repair plan, loaded by planId from erpApi, as header times, a photo
 * strip, a list of servicing items and an operation log, hiding each section that comes back
 * empty. initView wires the lists and makes the empty view a retry button, and initData starts the
 * first load. A successful load replaces mData, sets isRequest and calls refreshUI, while a failed
 * one only shows the empty view. The edit button passes mData to the add screen in update mode,
 * and the "refreshServicingBaseInfo" event reloads the plan.
 */
package com.melberix.ewalker.activity.carServicing

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.PhotoAddDeleteAdapter
import com.melberix.ewalker.adapter.carServicing.CarServicingPlanLogAdapter
import com.melberix.ewalker.adapter.carServicing.CarServicingPlanTypeAdapter
import com.melberix.ewalker.bean.carServicing.CarServicingRepairPlanBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import kotlinx.android.synthetic.main.activity_car_servicing_repair_plan_detail.*

import java.util.Date

/**
 * 车辆整备单
 */
@Route(path = "/app/carService/carServiceRepairPlan")
class CarServicingRepairPlanDetailActivity : BaseActivity() {

    /**
     * Becomes true after the first successful load and is never reset, so editing stays blocked
     * until real data has arrived.
     */
    var isRequest = false

    // Filled in by the ARouter injector from the "planId" extra
    @JvmField
    var planId: String? = null

    var pageIndex = 1

    /**
     * Lazy, so each adapter is built when initView first attaches it, before any refreshUI can
     * call setNewData on it.
     */
    private val photoVoucherAdapter: PhotoAddDeleteAdapter by lazy {
        PhotoAddDeleteAdapter(type = PhotoAddDeleteAdapter.TYPE_NORMAL, maxPhotoCount = 5)
    }

    private val mServicingPlanTypeAdapter by lazy {
        CarServicingPlanTypeAdapter()
    }

    private val mCarServicingPlanLogAdapter by lazy {
        CarServicingPlanLogAdapter()
    }



    /**
     * Starts as an empty bean and is replaced whole on each successful load; the edit action sends
     * whatever it holds at that moment.
     */
    var mData = CarServicingRepairPlanBean()

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { finish() }
                .setMiddleText("整备单详情")
                .setRightClick { toAddServicingPlanActivity() }
                .setRightText(getString(R.string.edit))
                .create()
    }


    private fun toAddServicingPlanActivity() {
        // Without this check the add screen would receive the empty default bean and an empty
        // carId.
        if (!isRequest) {
            return
        }


        // MODE_UPDATE opens the add screen with the loaded plan; a missing plan or car id is sent as an
        // empty carId.
        ARouter
                .getInstance()
                .build("/app/car/servicing/add")
                .withInt("type", AddCarServicingActivity.MODE_UPDATE)
                .withString("carId",mData.repairPlan?.carId?:"")
                .withObject("data", mData)
                .navigation()
    }


    override fun getLayoutRes(): Int = R.layout.activity_car_servicing_repair_plan_detail

    override fun useBus(): Boolean = true

    override fun initView() {
        // Tapping the empty view retries the same request.
        findViewById<View>(R.id.empty).setOnClickListener { getData() }
        photo_recycleView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        photo_recycleView.adapter = photoVoucherAdapter

        planTypeRecyclerView.layoutManager = LinearLayoutManager(this)
        planTypeRecyclerView.adapter = mServicingPlanTypeAdapter
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The !! throws at startup if the divider drawable cannot be resolved.
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_ll_f5f5f5_h_dp_0_dot_5)!!)
        planTypeRecyclerView.addItemDecoration(decoration)

        operateLogRecyclerView.layoutManager = LinearLayoutManager(this)
        operateLogRecyclerView.adapter = mCarServicingPlanLogAdapter

        UIHelper.setSubTitle(photo_voucher, getString(R.string.text_photo_voucher))
        UIHelper.setSubTitle(servicing_item, getString(R.string.text_servicing_item))
        UIHelper.setSubTitle(operateLog, "操作记录")

    }

    override fun initData() {
        getData()
    }


    /**
     * Each call refetches with the current planId; bindToLifecycle ties the subscription to this
     * activity's lifecycle.
     */
    private fun getData() {
        LoadUtils.show(this)
        ApiFactory.erpApi.getRepairPlanDetail(planId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    isRequest = true
                    empty.visibility = View.GONE
                    LoadUtils.hidden()
                    mData = it
                    refreshUI()

                }, {
                    // On failure mData and isRequest keep their earlier values, so after one good
                    // load the edit button still works.
                    empty.visibility = View.VISIBLE
                    LoadUtils.hidden()
                })

    }

    private fun refreshUI() {
        tvServicingPlanFactory.text = mData.repairPlan?.planFactoryName
        // A missing time falls back to 0L, so the epoch date is formatted rather than the text
        // being left blank.
        tvplanStarttime.text = "开始时间: ${DateUtils.date2Str(Date(mData.repairPlan?.planStarttime
                ?: 0L))}"
        tvplanFinishtime.text = "结束时间: ${DateUtils.date2Str(Date(mData.repairPlan?.planFinishtime
                ?: 0L))}"
        // Pictures arrive as one comma-separated string; each non-empty piece becomes one photo entry.
        photoVoucherAdapter.setNewData(mData.repairPlan?.planPic?.split(",")?.filter { it.isNotEmpty() }?.toMutableList())
        // For "a.jpg,,b.jpg" the split gives three pieces and the filter keeps two, so the photo
        // row is shown.
        if (photoVoucherAdapter.data.isEmpty()) {
            llPhoto.visibility = View.GONE
            linePhoto.visibility = View.GONE
        } else {
            llPhoto.visibility = View.VISIBLE
            linePhoto.visibility = View.VISIBLE
        }

        // Each section's header and divider lines follow whether the adapter's data is empty right
        // after setNewData.
        mServicingPlanTypeAdapter.setNewData(mData.repairInfoList)
        if (mServicingPlanTypeAdapter.data.isEmpty()) {
            line1.visibility = View.GONE
            servicing_item.visibility = View.GONE
            lineServicingItem.visibility = View.GONE
        } else {
            line1.visibility = View.VISIBLE
            servicing_item.visibility = View.VISIBLE
            lineServicingItem.visibility = View.VISIBLE
        }

        mCarServicingPlanLogAdapter.setNewData(mData.logList)
        if (mCarServicingPlanLogAdapter.data.isEmpty()){
            operateLog.visibility = View.GONE
            lineLog.visibility = View.GONE
        }else{
            lineLog.visibility = View.VISIBLE
            operateLog.visibility = View.VISIBLE
        }

    }

    /**
     * Any post of this event reloads the plan from the server, showing the loader again and
     * rebuilding every section.
     */
    @Receive("refreshServicingBaseInfo")
    fun refreshData(){
        getData()
    }


}
