package com.melberix.ewalker.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarInfoAdapter
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.event.PriceBus
import com.gg.baselibrary.BaseFragment
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.annotations.Receive
import com.trello.rxlifecycle3.android.FragmentEvent
import java.util.concurrent.TimeUnit

/**
 * Body of the stock car detail (CarDetailActivity puts it in R.id.fragment_basic): its own title bar
 * (back, menu, share), title and prices, the reference-price marker, the loan calculator panel, the
 * detection report, the info grid, the finance buttons and two hot-line buttons. The car arrives
 * through getCar once the activity has loaded it; a new sale price arrives on "sale_price".
 */
class BasicFragment : BaseFragment() {
    companion object {
        /** type is the detail type CarDetailActivity was opened with, kept under "type". */
        fun newInstance(type: String) = BasicFragment().apply { arguments = Bundle().apply { putString("type", type) } }
    }

    lateinit var car: Car

    /** Height of the calculator panel once shown; it only grows, and moveToScreenCenter scrolls by it. */
    var deltaH = 0

    private val infoAdapter: CarInfoAdapter by lazy(CarInfoAdapterProvider)

    override fun getLayoutResId() = R.layout.fragment_basic

    override fun useBus() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ivBack).setOnClickListener { requireActivity().finish() }
        // Menu and share belong to the activity, which listens for these bus tags.
        view.findViewById<View>(R.id.ivMenu).setOnClickListener(MenuClickListener)
        view.findViewById<View>(R.id.ivShare).setOnClickListener(ShareClickListener)
        view.findViewById<View>(R.id.tvMenu).setOnClickListener(MenuButtonClickListener)
        view.findViewById<View>(R.id.tvShare).setOnClickListener(ShareButtonClickListener)
        view.findViewById<View>(R.id.tvCalculator).setOnClickListener(CalculatorToggleListener(this))
        // Taps on the open panel must not reach the views behind it.
        view.findViewById<View>(R.id.llCalculator).setOnClickListener(NoOpClickListener)
        view.findViewById<View>(R.id.reviewCheckReport).setOnClickListener(DetectionReportClickListener(this))
        view.findViewById<View>(R.id.madaLoan).setOnClickListener(MadaLoanClickListener)
        view.findViewById<View>(R.id.insurance).setOnClickListener(InsuranceClickListener)
        view.findViewById<View>(R.id.warranty).setOnClickListener(WarrantyClickListener)
        RxView.clicks(view.findViewById<View>(R.id.ivCallFirst)).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(FirstCallPermissionConsumer(this), PermissionErrorConsumer)
        RxView.clicks(view.findViewById<View>(R.id.ivCallSecond)).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(SecondCallPermissionConsumer(this), PermissionErrorConsumer)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(context, 3)
            isNestedScrollingEnabled = false
            adapter = infoAdapter
        }
        if (this::car.isInitialized) showCar()
    }

    /** Called by CarDetailConsumer with the freshly loaded car; shown at once if the view exists. */
    fun getCar(car: Car) {
        this.car = car
        if (view != null) showCar()
    }

    @Receive("sale_price")
    fun getPrice(bus: PriceBus) {
        if (!this::car.isInitialized || bus.carId != car.carId) return
        car.carGuidePrice = bus.guidePrice ?: car.carGuidePrice
        car.carFloorPrice = bus.floorPrice ?: car.carFloorPrice
        car.carRetailPrice = bus.retailPrice ?: car.carRetailPrice
        if (view != null) showPrice()
    }

    private fun showCar() {
        val v = requireView()
        v.findViewById<TextView>(R.id.detail_title).text = car.carSaleName ?: car.carTitle
        v.findViewById<TextView>(R.id.tvCarNo).text = "编号:" + (car.carNo ?: "")
        v.findViewById<TextView>(R.id.carLicenseDateAndMileage).text = "${car.licenseDate ?: ""}  |  ${car.mileageStr ?: ""}"
        v.findViewById<TextView>(R.id.tvCarSaleDesc).text = if (car.carSellingPointDesc.isNullOrBlank()) "——" else car.carSellingPointDesc
        infoAdapter.setNewData(car.carInfo)
        showPrice()
    }

    /**
     * Retail price, and the marker placed along the bar between the low buying and high selling
     * valuations: a retail price halfway between them puts it in the middle. Without both
     * valuations the marker stays hidden.
     */
    private fun showPrice() {
        val v = requireView()
        val retail = car.carRetailPrice ?: 0.0
        v.findViewById<TextView>(R.id.detail_price).text = if (retail <= 0.0) getString(R.string.negotiable) else "￥ $retail 万"
        val low = car.valuationDealerLowBuyPrice?.toDouble() ?: 0.0
        val high = car.valuationDealerHighSoldPrice?.toDouble() ?: 0.0
        val marker = v.findViewById<TextView>(R.id.tvReferPrice)
        if (high <= low || low <= 0.0 || retail <= 0.0) {
            marker.visibility = View.GONE
            return
        }
        marker.visibility = View.VISIBLE
        marker.text = "￥ $retail 万"
        val bar = v.findViewById<View>(R.id.rlReferPrice)
        bar.post {
            val fraction = ((retail - low) / (high - low)).coerceIn(0.0, 1.0)
            ValueAnimator.ofInt(0, (fraction * (bar.width - marker.width).coerceAtLeast(0)).toInt()).apply {
                duration = 800
                addUpdateListener(SpiderCarAnimatorListener(this@BasicFragment))
            }.start()
        }
    }

    /** Scrolls the page by the calculator height, so the panel just opened comes into view. */
    fun moveToScreenCenter() {
        requireView().findViewById<NestedScrollView>(R.id.scrollView).smoothScrollBy(0, deltaH)
    }

    /** Opens the car's detection report page, shareable with the given title, text and image. */
    fun jumpToDetectionReport(shareDescription: String, shareTitle: String?, detectionImg: String?) {
        ARouter.getInstance().build("/app/browser")
                .withString("title", getString(R.string.see_car_report))
                .withString("url", car.carDetectionUrl)
                .withBoolean("isShare", true)
                .withString("shareTitle", shareTitle)
                .withString("shareDescription", shareDescription)
                .withString("shareImgUrl", detectionImg)
                .navigation()
    }
}
