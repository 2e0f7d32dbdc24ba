/*
 * Collects four choices (car model, city, car age and mileage) into a SubscribeModel, submits them
 * as a report subscription, then offers to open a price analysis page. Tapping a row opens a
 * picker screen through ARouter, and results come back as Apollo bus events; the @Receive handlers
 * store ids in subscribeModel and show labels in the views. Submitting checks that all four ids
 * are set, calls insertReportTemplate, emits "broadcastSubscribeSuccess" and shows a dialog that
 * cannot be cancelled. From that dialog the user either closes the screen or is sent to a browser
 * URL built from the response, the stored labels and App-level user data, with user info fetched
 * first when the user's city id is blank.
 */
package com.melberix.ewalker.activity.broadcase

import android.app.Dialog
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.broadcast.SubscribeBean
import com.melberix.ewalker.bean.broadcast.SubscribeModel
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive

import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_broadcast_subscribe.*

@Route(path = "/app/price/broadcast/subscribe")
class BroadcastSubscribeActivity : BaseActivity(), View.OnClickListener {


    // Created in showSuccessDialog; gotoBrowser reads it to dismiss the dialog before finishing.
    private var mDialog: Dialog? = null
    // Holds the selected ids sent to insertReportTemplate. Its fields are written only by the
    // @Receive handlers below.
    private val subscribeModel: SubscribeModel by lazy { SubscribeModel() }
    // Display labels kept only to build the browser URL in gotoBrowser, since the request carries
    // ids alone.
    private var brandName: String? = null
    private var modelName: String? = null
    private var carAgeRemark: String? = null
    private var carMileageRemark: String? = null

    // Returns true because the @Receive handlers are the only route by which selections reach
    // subscribeModel.
    override fun useBus(): Boolean {
        return true
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_broadcast_subscribe
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this@BroadcastSubscribeActivity).setLeftIcon(R.drawable.ic_back)
                .setMiddleText(getString(R.string.text_broadcast_subscribe))
                .setLeftClick { onBackPressed() }
                .create()
    }

    override fun initData() {
        subscribe.setOnClickListener(this)
        series_view.setOnClickListener(this)
        city_view.setOnClickListener(this)
        car_age_view.setOnClickListener(this)
        mileage_view.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.subscribe -> subscribeBroadcast()

            // The three picker routes differ only in title, current label, backFlag and type
            // constant. The backFlag strings are the same as the @Receive tags "carAge", "mileage"
            // and "city".
            R.id.car_age_view ->
                ARouter.getInstance().build("/app/price/broadcast/selected")
                        .withString("title", getString(R.string.title_car_age))
                        .withString("selectedData", tv_car_age.text.toString())
                        .withString("backFlag", "carAge")
                        .withInt("type", BroadcastSelectedActivity.TYPE_CAR_AGE)
                        .navigation()

            R.id.mileage_view ->
                ARouter.getInstance().build("/app/price/broadcast/selected")
                        .withString("title", getString(R.string.title_mileage))
                        .withString("selectedData", tv_mileage.text.toString())
                        .withString("backFlag", "mileage")
                        .withInt("type", BroadcastSelectedActivity.TYPE_MILEAGE)
                        .navigation()

            R.id.city_view ->
                ARouter.getInstance().build("/app/price/broadcast/selected")
                        .withString("title", getString(R.string.text_city_list))
                        .withString("selectedData", city_title.text.toString())
                        .withString("backFlag", "city")
                        .withInt("type", BroadcastSelectedActivity.TYPE_CITY)
                        .navigation()

            // Each unset id is sent as 0. modelId is stored as a String, so it is converted, for
            // example "1234" to 1234.
            R.id.series_view -> {
                ARouter.getInstance().build("/app/brand")
                        .withString("type", "Type_Other")
                        .withInt("brandId", subscribeModel.brandId ?: 0)
                        .withInt("seriesId", subscribeModel.seriesId ?: 0)
                        .withInt("modelId", if (subscribeModel.modelId.isNullOrBlank()) 0 else subscribeModel.modelId!!.toInt())
                        .navigation()
            }
        }
    }

    /**
     * 订阅接口
     */
    private fun subscribeBroadcast() {
        // The checks run in the order model, city, age, mileage. The first missing value shows one
        // toast and stops, so one tap never produces more than one message.
        if (subscribeModel.modelId.isNullOrBlank()){
            toast("请选择车型")
            return
        }
        if (subscribeModel.cityId.isNullOrBlank()){
            toast("请选择所在地区")
            return
        }
        if (subscribeModel.carAgeId.isNullOrBlank()){
            toast(R.string.hint_car_age)
            return
        }
        if (subscribeModel.carMileageId.isNullOrBlank()){
            toast(R.string.hint_mileage)
            return
        }
        // The loader is hidden in both callbacks. bindToLifecycle ties the request to this
        // activity's lifecycle. The error branch only logs, leaving the form as it was so the user
        // can tap again.
        LoadUtils.show(this)
        ApiFactory.getErpApi().insertReportTemplate(subscribeModel.cityId, subscribeModel.modelId,subscribeModel.carAgeId,subscribeModel.carMileageId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    // Emitted before the dialog appears, so other listeners hear about the
                    // subscription even if the user then just closes this screen.
                    Apollo.emit("broadcastSubscribeSuccess")
                    showSuccessDialog(it)
                }, {
                    LoadUtils.hidden()
                    KLog.d("++",it.stackTrace)
                })
    }

    /**
     * 订阅成功提示弹窗
     */
   private  fun showSuccessDialog(data:SubscribeBean) {
        mDialog = Dialog(this, R.style.MyDialog)
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE)
        val view = (inflater as LayoutInflater)
                .inflate(R.layout.dialog_broadcast_subscribe_success, null, false)
        mDialog?.setContentView(view)
        // layoutParams is read only after setContentView has attached the view.
        val layoutParams = view.layoutParams
        // The dialog width is the screen width minus 104dp. For example, a 1080px screen at
        // density 3 gives 1080 − 312 = 768px.
        layoutParams.width = (resources.displayMetrics.widthPixels.toFloat() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 104f, resources.displayMetrics)).toInt()
        view.layoutParams = layoutParams
        val tvDialogTitle = view.findViewById<TextView>(R.id.tvDialogTitle)
        tvDialogTitle.text = "订阅成功！\r\n请到订阅车型去查看"
        view.findViewById<TextView>(R.id.tvDialogClose).setOnClickListener {
            mDialog?.dismiss()
            finish()
        }

        view.findViewById<TextView>(R.id.tvDialogToSee).setOnClickListener {
            jumpToDetailsAndFinish(data)
        }
        // Not cancelable, so only the close and view buttons leave the dialog, and both finish the
        // activity.
        mDialog?.setCancelable(false)
        mDialog?.show()
    }

    /**
     * 跳转订阅车型并关闭当前页
     */
    private fun jumpToDetailsAndFinish(data: SubscribeBean) {
        // The URL needs userCityId. When it is blank, user info is fetched and stored in
        // userDetails before gotoBrowser runs. A failed fetch is ignored, so the dialog stays
        // open.
        if (App.getInstance().userCityId.isNullOrBlank()) {
            ApiFactory.getErpApi().getUserInfo()
                    .compose(Composers.handleError())
                    .compose(bindToLifecycle())
                    .subscribe({
                        App.getInstance().userDetails = it
                        gotoBrowser(data)
                    }, {})
        } else {
            gotoBrowser(data)
        }
    }


    private fun gotoBrowser(data: SubscribeBean){
        // Brand and model names are joined with a space and encoded for use as one query value.
        val carName = Uri.encode(brandName+ " "+ modelName,"UTF-8")
        // Ids come from the server response, not from subscribeModel. Labels come from the stored
        // remarks, and the city and user id come from App.
        val url = App.getInstance().priceBroadcastUrl + "?subscribeTemplateId=" + data.subscribeTemplateId +
                "&localCityId=" + App.getInstance().userCityId +
                "&carName=" + carName +
                "&carAgeRemark=" + Uri.encode(carAgeRemark,"UTF-8") +
                "&carAgeId=" + data.carAgeId +
                "&carMileageRemark=" + Uri.encode(carMileageRemark,"UTF-8") +
                "&carMileageId=" + data.carMileageId +
                "&modelId=" + data.modelId + "&userId=" + App.getInstance().user?.userId
        ARouter.getInstance().build("/app/browser")
                .withString("url", url)
                .withString("title", "价格分析")
                .navigation()
        // Dismissed before finish so the dialog is closed along with the activity.
        if (mDialog?.isShowing!!) {
            mDialog?.dismiss()
        }
        finish()

    }

    @Receive("brandSeriesModel")
    fun getModel(bus: CarStateBus) {
        // The model id is stored as text. Brand and series ids of null or zero become null, which
        // series_view later sends as 0.
        subscribeModel.modelId = bus.model?.modelId.toString()
        subscribeModel.brandId = if (isNullOrZero(bus.brand?.brandId)) null else bus.brand?.brandId
        subscribeModel.seriesId = if (isNullOrZero(bus.series?.seriesId)) null else bus.series?.seriesId
        series_title.text = bus.model?.modelName
        brandName = bus.model?.brandName
        modelName = bus.model?.modelName
    }

    @Receive("city")
    fun getCity(city: KeyValueBean) {
        // The key is the city id sent to the server, and the value is the label shown in the row.
        subscribeModel.cityId = city.key
        city_title.text = city.value
    }

    @Receive("mileage")
    fun getMileage(mile: KeyValueBean) {
        // The mileage label is kept in carMileageRemark for the URL and shown in the row. The key
        // is the id that is submitted.
        carMileageRemark = mile.value
        tv_mileage.text = carMileageRemark
        subscribeModel.carMileageId = mile.key
    }

    @Receive("carAge")
    fun getCarAge(carAge: KeyValueBean) {
        // Same pattern as mileage: the label goes to carAgeRemark and the row, and the key to
        // carAgeId.
        carAgeRemark = carAge.value
        tv_car_age.text = carAgeRemark
        subscribeModel.carAgeId = carAge.key
    }
}
