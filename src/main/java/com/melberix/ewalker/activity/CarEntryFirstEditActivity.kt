/*
 * Keeps one Car object as the form's state. initView and initData fill the inputs from it, text
 * watchers and bus receivers write changes back into it, and showAll redraws every selection row
 * from it after each change. Picker rows open other screens through ARouter or MenuActivity, and
 * results come back through the @Receive methods. For an edit, the full car is loaded from the
 * server before save() will run; save then sends the collected fields and, for 申请入库 or 审核驳回,
 * chains the stock-state update.
 */
package com.melberix.ewalker.activity

import android.Manifest
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gg.widget.picker.DatePicker
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.BaseCarColorOption
import com.melberix.ewalker.bean.CarBaseParam
import com.melberix.ewalker.bean.CarImageModel
import com.melberix.ewalker.bean.CarLog
import com.melberix.ewalker.bean.Model
import com.melberix.ewalker.bean.Region
import com.melberix.ewalker.bean.Shop
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.bean.VehicleLicense
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.car.CarRfidBindModel
import com.melberix.ewalker.bean.car.NewConfigModel
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.GsonUtil
import com.gg.utils.toast
import com.gg.utils.vinSpot
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.lorsalix.apollo.core.annotations.Sticky
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.util.Calendar
import java.util.Date

/**
 * 基础信息 form of one car, opened on /app/car/entry/first with "type" 车辆编辑, 申请入库 or 审核驳回
 * and the car, or Type_Car_Entry (one-step entry after an OCR scan, no car). The pickers answer on
 * the bus; a 17-character VIN is checked, then decoded into brand/series/model; once model, mileage
 * and licence date are known the che300 suggested prices are shown. The right button saves the
 * car with updateCar (see save).
 */
@Route(path = "/app/car/entry/first")
class CarEntryFirstEditActivity : BaseActivity(), View.OnClickListener {
    /**
     * Read at each use rather than captured, so once initData swaps in the loaded car, every
     * watcher and receiver writes into the new object.
     */
    lateinit var car: Car
    /** The car as loaded from the server for an edit; saving waits for it. */
    lateinit var editCar: Car
    /**
     * Falls back to Type_Car_Entry in initArguments. save() compares it with 申请入库 and 审核驳回.
     */
    lateinit var mType: String
    var mTitle: String? = null
    /** The rejection log (审核驳回), shown above the form. */
    lateinit var carLog: CarLog
    /** Server option lists for the colour pickers. */
    lateinit var carBaseParam: CarBaseParam
    private var addedConfig: ArrayList<NewConfigModel.CarAddedConfig>? = null
    private var saleUserName: String? = null
    /**
     * Set around the programmatic setText in initData; the VIN watcher skips checkVin while it is
     * set.
     */
    private var fillingVin = false

    /**
     * Lazy, so the colour lookup happens once the activity has its context.
     */
    private val greyColor by lazy { ContextCompat.getColor(this, R.color.text_grey) }
    private val blackColor by lazy { ContextCompat.getColor(this, R.color.text_black) }
    /**
     * Built on first use from the shared Retrofit builder with the ERP base URL; only checkVin
     * uses it.
     */
    private val entryApi by lazy { ApiFactory.mRetrofitBuilder.baseUrl(App.instance.erpUrl).build().create(CarEntryApi::class.java) }

    /**
     * Created on the first tap of the licence row. Its range runs from January 1999 to the current
     * month, and setRangeEnd fills in that month's last day.
     */
    private val licensePicker by lazy {
        val now = Calendar.getInstance()
        DatePicker(this, DatePicker.YEAR_MONTH).apply {
            setRangeStart(1999, 1)
            setRangeEnd(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)
            setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)
            // Year and month arrive as strings, e.g. '2018' and '05'. They become a Calendar at
            // day 1 of that month, set(2018, 4, 1), because Calendar months are 0-based.
            setOnDatePickListener(DatePicker.OnYearMonthPickListener { year, month ->
                setLicenceDate(Calendar.getInstance().apply { set(year.toInt(), month.toInt() - 1, 1) }.timeInMillis)
            })
        }
    }

    override fun getLayoutRes() = R.layout.activity_basic_info

    override fun useBus() = true

    /**
     * mType falls back to Type_Car_Entry, so save() skips the stock-state step for a one-step
     * entry.
     */
    override fun initArguments() {
        // Without a "car" extra (one-step entry) a new car for the user's market is filled in.
        if (!this::car.isInitialized) car = Car().apply { marketId = App.instance.user?.marketId; userId = App.instance.user?.userId }
        if (!this::mType.isInitialized) mType = "Type_Car_Entry"
    }

    /**
     * The right button is the only way to save; the back button goes through onBackPressed rather
     * than finishing directly.
     */
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(mTitle ?: getString(R.string.car_edit))
                .setRightText(getString(R.string.save))
                .setRightClick { save() }
                .create()
    }

    override fun initView() {
        // The rejection row stays hidden unless a carLog was set; a null log text shows an empty
        // reason.
        if (this::carLog.isInitialized) findViewById<TextView>(R.id.reject_reason).apply {
            visibility = View.VISIBLE
            text = "驳回原因：${carLog.carLogInfo ?: ""}"
        }
        findViewById<View>(R.id.put_idCard).setOnClickListener(this)
        // The VIN is filled in before the watcher is added, so the passed-in VIN triggers neither
        // storage nor a check.
        findViewById<EditText>(R.id.vinEdit).setText(car.carVin)
        // A typed or scanned 17-character VIN is checked and decoded; the car's own VIN is not.
        findViewById<EditText>(R.id.vinEdit).addTextChangedListener(watcher {
            // Every change stores the vinSpot form of the text, while the length test uses the raw
            // text.
            car.carVin = vinSpot(it)
            if (it.length == 17 && !fillingVin) checkVin()
        })
        // Empty or unparsable mileage becomes null, which also makes getSuggestPrice return
        // without querying.
        UIHelper.setEditableAccessible(findViewById(R.id.mileage), text = "行驶里程", hint = "请填写公里数", editText = car.carMileage?.toString(),
                description = "万公里", textWatcher = watcher { car.carMileage = it.toBigDecimalOrNull(); getSuggestPrice() })
        // Prices parse to a Double, or to null, on each keystroke.
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.retail_Price), text = "零售价", hint = "请输入零售价",
                editText = car.carRetailPrice?.toString(), description = "万元", textWatcher = watcher { car.carRetailPrice = it.toDoubleOrNull() })
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.sale_Price), text = "销售底价", hint = "请输入销售底价",
                editText = car.carFloorPrice?.toString(), description = "万元", textWatcher = watcher { car.carFloorPrice = it.toDoubleOrNull() })
        UIHelper.setEditableAccessible(findViewById(R.id.explanation), text = "补充说明", hint = "请输入补充说明", editText = car.carRemark,
                textWatcher = watcher { car.carRemark = it })
        showAll()
    }

    /** An edit loads the full car first (the caller may hold a list row); a new car only needs the option lists. */
    override fun initData() {
        // Requested for every car, new or edited. A failure goes to CarEntryErrorHandler and
        // leaves carBaseParam unset, which keeps the colour rows inactive.
        ApiFactory.erpApi.carBaseParam.compose(Composers.handleError()).compose(bindToLifecycle())
                .subscribe({ carBaseParam = it }, CarEntryErrorHandler)
        // A new car has no server copy, so editCar stays unset and save() does not wait for it.
        if (car.carId.isNullOrBlank()) return
        LoadUtils.show(this)
        ApiFactory.erpApi.carDetail(car.carId, 2).compose(Composers.handleError()).compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    editCar = it
                    // car is replaced before the inputs are rewritten so that the watchers'
                    // write-back lands in the loaded object; editCar and car are then the same
                    // instance.
                    car = it
                    fillingVin = true
                    findViewById<EditText>(R.id.vinEdit).setText(car.carVin)
                    fillingVin = false
                    // The watchers set up in initView copy these texts back into the loaded car.
                    for ((id, value) in listOf(R.id.mileage to car.carMileage, R.id.retail_Price to car.carRetailPrice,
                            R.id.sale_Price to car.carFloorPrice, R.id.explanation to car.carRemark)) {
                        // Each row wraps its own EditText with id input; a null value clears it.
                        // Setting the mileage here also triggers a price request through its
                        // watcher.
                        findViewById<View>(id).findViewById<EditText>(R.id.input).setText(value?.toString())
                    }
                    showAll()
                }, CarEntryErrorHandler)
    }

    /**
     * Redraws all selection rows and the price line from car and the activity's own fields; every
     * bus receiver that changes state calls it.
     */
    private fun showAll() {
        row(R.id.region, getString(R.string.region), car.region?.regionName, "选择车场区域")
        row(R.id.shop, getString(R.string.shop), car.shop?.shopName, "选择商铺信息")
        row(R.id.choose_brand, "品牌车系", car.carTitle, "请选择品牌车系")
        row(R.id.put_license_time, "首次上牌年月", car.carLicenceDateText, "请选择上牌日期")
        row(R.id.gearbox, getString(R.string.gearbox), car.carGearbox, "请选择变速箱")
        row(R.id.appearance_color, getString(R.string.appearance_color), car.carOutColor, "请选择外观颜色")
        row(R.id.interior_color, getString(R.string.interior_color), car.carInColor, "请选择内饰颜色")
        // Images show as a count such as '3张'. The config row counts the edited items held in
        // addedConfig.
        row(R.id.car_image, "车辆图片", if (car.carImages.isNullOrEmpty()) null else "${car.carImages!!.size}张", "上传车辆图片")
        row(R.id.car_config, "参数配置", if (addedConfig.isNullOrEmpty()) null else "已修改${addedConfig!!.size}项", "查看参数配置")
        row(R.id.rfid, "RFID", car.carRfid, "绑定RFID")
        row(R.id.car_plate, "车牌号", car.carPlate, "绑定车牌")
        row(R.id.sale_user, "销售员", saleUserName, "选择销售员")
        setSuggestPrice()
    }

    private fun row(id: Int, title: String, value: String?, hint: String) {
        // A blank value shows the hint in grey, otherwise the value in black. Every row sends its
        // click to onClick.
        UIHelper.setAccessibleWithSubColor(findViewById(id), text = title, subtext = if (value.isNullOrBlank()) hint else value,
                subTextColor = if (value.isNullOrBlank()) greyColor else blackColor, onClickListener = this)
    }

    override fun onClick(v: View?) {
        val router = ARouter.getInstance()
        when (v?.id) {
            // MenuActivity receives the title as a string resource id and the current choice: the
            // region as JSON, the gearbox as plain text.
            R.id.region -> startActivity(Intent(this, MenuActivity::class.java).putExtra("title", R.string.region).putExtra("data", GsonUtil.toJson(car.region)))
            R.id.shop -> router.build("/app/shopList").withString("shopId", car.shopId).navigation()
            // A car without a brand passes brandId 0.
            R.id.choose_brand -> router.build("/app/brand").withString("type", "Type_Other").withInt("brandId", car.brandId ?: 0).navigation()
            R.id.put_license_time -> licensePicker.show()
            R.id.gearbox -> startActivity(Intent(this, MenuActivity::class.java).putExtra("title", R.string.gearbox).putExtra("data", car.carGearbox))
            // The colour lists come from carBaseParam; until it has loaded the rows do nothing.
            R.id.appearance_color -> if (this::carBaseParam.isInitialized)
                router.build("/app/out/color").withParcelable("carBaseParam", carBaseParam).withString("color", car.carOutColor).navigation()
            R.id.interior_color -> if (this::carBaseParam.isInitialized)
                router.build("/app/inner/color").withParcelable("carBaseParam", carBaseParam).withString("color", car.carInColor).navigation()
            R.id.car_image -> goToUploadImage()
            R.id.car_config -> router.build("/app/carConfigEdit").withParcelable("car", car).withBoolean("isEditable", true)
                    .withString("carAddConfig", GsonUtil.toJson(addedConfig ?: arrayListOf<NewConfigModel.CarAddedConfig>())).navigation()
            R.id.rfid -> router.build("/app/activity/car/bind/rfid").withParcelable("car", car).navigation()
            R.id.car_plate -> router.build("/app/activity/car/bind/license").withParcelable("car", car).navigation()
            R.id.sale_user -> router.build("/app/staff/list").withString("title", "销售员").withString("shopId", car.shopId)
                    .withString("staff_id", car.saleUserId).navigation()
            // The OCR screen opens only after the camera permission is granted; a denial does
            // nothing.
            R.id.put_idCard -> RxPermissions(this).request(Manifest.permission.CAMERA).subscribe { granted ->
                if (granted) router.build("/app/ocr").withInt("ocrType", OCRActivity.OCR_VEHICLE_LICENSE).navigation()
            }
        }
    }

    private fun goToUploadImage() {
        // Each CarImage is converted to the upload screen's model and sent as JSON; a car without
        // images sends an empty list.
        val images = car.carImages?.map { CarImageModel().copyFromCarImage(it) } ?: listOf()
        ARouter.getInstance().build("/app/uploadCarImage").withString("selectedImages", GsonUtil.toJson(images))
                .withBoolean("editable", true).withString("title", "车辆图片").withString("shopShortName", car.shop?.shopShortName).navigation()
    }

    private fun setLicenceDate(millis: Long) {
        // Any picked or scanned date marks the car as licensed (state 1). Both the millis and a
        // year-month text are stored before the rows are redrawn and prices requested.
        car.carLicenceState = 1
        car.carLicenceDate = millis
        car.carLicenceDateStr = DateUtils.date2YearAndMonth(Date(millis))
        showAll()
        getSuggestPrice()
    }

    /** Code 1 goes on to the model lookup; code 2 shows the server's note first (CheckVinConsumer). */
    private fun checkVin() {
        LoadUtils.show(this)
        entryApi.checkCarVin(car.carVin, car.carId).compose(Composers.composeWithoutResponse()).compose(bindToLifecycle())
                .subscribe(CheckVinConsumer(this), CarEntryErrorHandler)
    }

    /** One match is applied at once; several go to the model list, which answers on "modelInfo". */
    fun getModelInfoByVin() {
        // The loader is hidden before any branch. An empty or null result only shows a toast
        // asking for a manual choice, and a single match goes through getModelInfo so its brand
        // and series come with it.
        LoadUtils.show(this)
        ApiFactory.erpApi.getModelInfoByVin(car.carVin).compose(Composers.handleError()).compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    when {
                        it.isNullOrEmpty() -> toast("未匹配到车型，请手动选择")
                        it.size == 1 -> getModelInfo(it[0])
                        else -> ARouter.getInstance().build("/app/car/model/list")
                                .withBundle("bundle", android.os.Bundle().apply { putParcelableArrayList("modelList", it) }).navigation()
                    }
                }, CarEntryErrorHandler)
    }

    /** Suggested prices need the model, the mileage and (for a licensed car) its date; the city is the market's. */
    private fun getSuggestPrice() {
        // E.g. a car with model and mileage but licence state 1 and no date returns here; a car in
        // any other licence state needs no date.
        if (car.modelId == null || car.carMileage == null || (car.carLicenceState == 1 && car.carLicenceDate == null)) return
        // filter drops an empty market list, so SuggestPriceRequest only runs when at least one
        // market came back.
        ApiFactory.erpApi.getMarketList_a(null, 1, 1).compose(Composers.handleError()).compose(bindToLifecycle())
                .filter { it.isNotEmpty() }
                .subscribe(SuggestPriceRequest(this), SuggestPriceErrorHandler)
    }

    fun setSuggestPrice() {
        // Only the first price entry is shown; with none, the line is cleared.
        val price = car.carPrices?.firstOrNull()
        findViewById<TextView>(R.id.suggest_price).text =
                if (price == null) "" else "参考收车价 ${price.valuationDealerBuyPrice}万  参考零售价 ${price.valuationDealerPrice}万"
    }

    /** Saves every field of the form; a new car has no carId yet. 申请入库 and 审核驳回 then apply the car in stock (入库审核). */
    private fun save() {
        if (!car.carId.isNullOrBlank() && !this::editCar.isInitialized) return
        if (car.modelId == null) return toast("请选择品牌车系")
        LoadUtils.show(this)
        // While an edit's full car is still loading, the tap is ignored without a message. Mileage
        // is sent as a Double, the licence date as its millis in text, the images as JSON, and a
        // blank shopId as null. On code 1 for 申请入库 or 审核驳回, the flatMap replaces the reply with
        // that of updateCarState (carStockState 10), so the toast and success check below use the
        // second reply.
        ApiFactory.erpApi.updateCar(carId = car.carId, brandId = car.brandId, seriesId = car.seriesId, modelId = car.modelId,
                carVin = car.carVin, carPlate = car.carPlate, carOutColor = car.carOutColor, carInColor = car.carInColor,
                carMileage = car.carMileage?.toDouble(), carLicenceState = car.carLicenceState, carLicenceDate = car.carLicenceDate?.toString(),
                carGearbox = car.carGearbox, regionId = car.regionId, carRfid = car.carRfid, carFloorPrice = car.carFloorPrice,
                carRetailPrice = car.carRetailPrice, carRemark = car.carRemark, saleUserId = car.saleUserId,
                carImages = car.carImages?.let { GsonUtil.toJson(it) }, shopId = car.shopId?.ifBlank { null })
                .flatMap { if (it.code != 1 || (mType != "申请入库" && mType != "审核驳回")) Observable.just(it)
                        else ApiFactory.erpApi.updateCarState(carId = car.carId, key = "carStockState", value = 10) }
                .compose(Composers.composeWithoutResponse()).compose(bindToLifecycle())
                .subscribe({
                    // The loader is hidden and the message shown on every reply, but only code 1
                    // sends the refresh events and closes the form.
                    LoadUtils.hidden()
                    toast(it.msg)
                    if (it.code == 1) {
                        Apollo.emit("carDetailRefresh")
                        Apollo.emit("carListApplySuccess")
                        finish()
                    }
                }, CarEntryErrorHandler)
    }

    /**
     * Stores both the object, for the row text, and its id, which save() sends.
     */
    @Receive("region")
    fun getRegion(region: Region) {
        car.region = region
        car.regionId = region.regionId
        showAll()
    }

    /**
     * As with the region, the shop object serves the row text and shopId is sent by save().
     */
    @Receive("shop")
    fun getShop(shop: Shop) {
        car.shop = shop
        car.shopId = shop.shopId
        showAll()
    }

    /**
     * Only the id goes into car, for save(); the name is kept on the activity just for the row
     * text.
     */
    @Receive("user")
    fun getUser(user: User) {
        car.saleUserId = user.userId
        saleUserName = user.userName
        showAll()
    }

    /**
     * Brand and series are stored even when null. The rows are redrawn and prices requested only
     * through getModel, when the event carries a model.
     */
    @Receive("brandSeriesModel")
    fun getBrandSeriesModel(bus: CarStateBus) {
        car.brand = bus.brand
        car.brandId = bus.brand?.brandId
        car.series = bus.series
        car.seriesId = bus.series?.seriesId
        bus.model?.let { getModel(it) }
    }

    /** Picking a model overwrites the guide price and gearbox and retitles the car. */
    @Receive("model")
    fun getModel(model: Model) {
        car.model = model
        car.modelId = model.modelId
        // A model without a guide price sets 0.0 rather than null.
        car.carGuidePrice = model.modelGuidePrice ?: 0.0
        car.carGearbox = model.modelGearboxModality
        // brandSeriesModel is read after brand, series and model are set, which is why
        // getModelInfo stores brand and series before calling here.
        car.carTitle = car.brandSeriesModel
        showAll()
        getSuggestPrice()
    }

    /** A model decoded from the VIN also brings its brand and series. */
    @Receive("modelInfo")
    fun getModelInfo(model: Model) {
        car.brand = model.brand
        car.brandId = model.brand?.brandId
        car.series = model.series
        car.seriesId = model.series?.seriesId
        getModel(model)
    }

    @Receive("gearBox")
    fun getGearBox(box: String) {
        car.carGearbox = box
        showAll()
    }

    @Receive("outColor")
    fun getOutColor(color: BaseCarColorOption) {
        // Only the colour name is kept on car, for both the outer and inner colour.
        car.carOutColor = color.colorName
        showAll()
    }

    @Receive("innerColor")
    fun getInnerColor(color: BaseCarColorOption) {
        car.carInColor = color.colorName
        showAll()
    }

    /** Sticky: a VIN scanned before this screen opened still arrives. */
    @Receive("vin")
    @Sticky
    fun getVin(vin: String) {
        // setText passes through the VIN watcher, so a 17-character value is stored and checked.
        findViewById<EditText>(R.id.vinEdit).setText(vinSpot(vin))
    }

    /** Sticky like "vin": takes the VIN and, when present, the registration date of a scanned licence. */
    @Receive("driver")
    @Sticky
    fun getDrivingLicenseInfo(license: VehicleLicense) {
        // A licence without a VIN clears the field. The registration date is parsed by
        // DateUtils.str2Long and applied only when it is non-blank.
        findViewById<EditText>(R.id.vinEdit).setText(vinSpot(license.vin ?: ""))
        if (!license.registerDate.isNullOrBlank()) setLicenceDate(DateUtils.str2Long(license.registerDate))
    }

    /**
     * The RFID and plate screens both answer with CarRfidBindModel; this receiver reads carRfid
     * and bingLicence reads carPlate.
     */
    @Receive("bindRfid")
    fun bingRfid(model: CarRfidBindModel) {
        car.carRfid = model.carRfid
        showAll()
    }

    @Receive("bindLicence")
    fun bingLicence(model: CarRfidBindModel) {
        car.carPlate = model.carPlate
        showAll()
    }

    @Receive("carImageModel")
    fun getImages(images: ArrayList<CarImageModel>) {
        // Converted back from the upload screen's model into a new list on car.
        car.carImages = ArrayList(images.map { it.copyToCarImage() })
        showAll()
    }

    @Receive("carAddedConfig")
    fun getCarAddedConfig(config: ArrayList<NewConfigModel.CarAddedConfig>) {
        // Kept on the activity, not on car. It drives the config row count and is passed back to
        // the config screen as JSON.
        addedConfig = config
        showAll()
    }

    /**
     * Only onTextChanged forwards, with null text passed as ''. A programmatic setText fires it
     * too, which initData relies on.
     */
    private fun watcher(onText: (String) -> Unit) = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = onText(s?.toString() ?: "")
    }

    /** The VIN check before decoding; ErpApi has no such call, so the form declares it here. */
    private interface CarEntryApi {
        /**
         * Form-encoded POST. Retrofit leaves a null field, such as a new car's carId, out of the
         * body.
         */
        @FormUrlEncoded
        @POST("controller/car/checkCarVin")
        fun checkCarVin(@Field("carVin") carVin: String?, @Field("carId") carId: String?): Observable<Response<Any>>
    }
}
