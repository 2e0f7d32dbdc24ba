/*
 * Collects the basic information for one car into a single Car instance, which is filled from
 * three sources: text watchers on the input rows, year-month pickers, and values arriving on named
 * bus channels through the @Receive methods. Each row renderer redraws one row from car, showing a
 * grey prompt when the field is empty, so handlers write car first and then call the matching
 * renderer. A 17-character VIN, typed or delivered by the bus, starts a server lookup; a single
 * match flows through getModelInfo into getModel and setConf. A first-registration month, whether
 * picked or read from a driving licence, drives computed annual inspection and insurance dates in
 * the math* methods. Those methods move the Calendar they are given, so callers reset it between
 * calls.
 */
package com.melberix.ewalker.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.bluemoon.cardocr.lib.bean.DrivingLicenseInfo
import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.picker.OptionPicker

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.AppearanceColor
import com.melberix.ewalker.bean.Brand
import com.melberix.ewalker.bean.BaseCarTypeOptions
import com.melberix.ewalker.bean.CarType
import com.melberix.ewalker.bean.Model
import com.melberix.ewalker.bean.ModelConf
import com.melberix.ewalker.bean.Region
import com.melberix.ewalker.bean.Series
import com.melberix.ewalker.bean.Shop
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.event.KeyBus
import com.melberix.ewalker.bean.event.LicenseBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.utils.UpperCaseTransform
import com.gg.utils.DateUtils
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.utils.toast
import com.gg.utils.vinSpot
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorsalix.apollo.core.annotations.Receive
import com.lorsalix.apollo.core.annotations.Sticky
import com.luck.picture.lib.permissions.RxPermissions
import com.socks.library.KLog
import com.transitionseverywhere.TransitionManager

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Calendar
import java.util.Date

/**
 * Serves as the one click listener for every row that is given this@CarEntryFirstActivity, and
 * dispatches on view id in onClick. The car field is internal, so it is visible to other code in
 * the same module.
 */
class CarEntryFirstActivity : BaseActivity(),View.OnClickListener{

    /**
     * Grey is used for prompt text and black for a chosen value. Most row renderers choose between
     * them with the same emptiness test they use to pick the text.
     */
    private val greyColor by lazy { ContextCompat.getColor(this,R.color.text_grey) }
    private val blackColor by lazy { ContextCompat.getColor(this,R.color.text_black) }

    /**
     * This is the single mutable record that every watcher, picker listener and bus handler writes
     * into. The rows are redrawn from it by the set* methods.
     */
    internal val car by lazy { Car() }

    /**
     * This instance is captured once, when the activity is constructed, and is only read
     * afterwards. The pickers' default month therefore reflects creation time, not the moment a
     * picker opens.
     */
    private val calendar: Calendar = Calendar.getInstance()

    //上牌日期
    private val mLicensePicker by lazy {
        // Picker months are 1-based while Calendar.MONTH is 0-based, hence the +1. The range ends
        // at the current month, so a first registration in the future cannot be chosen. The picker
        // is built on its first show().
        DatePicker(this , DatePicker.YEAR_MONTH).apply {
            setRangeStart( 1999, 1)
            setRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
            setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
            setOnDatePickListener(licenseListener)
        }
    }

    //年审
    private val mValidatePicker by lazy {
        // Unlike the registration picker, this one runs to December 2099 with cycling enabled,
        // since an inspection date can lie in the future.
        DatePicker(this , DatePicker.YEAR_MONTH).apply {
            setRangeStart( 1999, 1)
            setCycleDisable(false)
            setRangeEnd(2099, 12)
            setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
            setOnDatePickListener(validateListener)
        }
    }

    //商业险
    private val mBusinessInsurancePicker by lazy {
        // Uses the same range and defaults as the inspection picker; its result goes to
        // businessInsuranceListener.
        DatePicker(this , DatePicker.YEAR_MONTH).apply {
            setRangeStart( 1999, 1)
            setCycleDisable(false)
            setRangeEnd(2099, 12)
            setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
            setOnDatePickListener(businessInsuranceListener)
        }
    }

    private val mForceInsurancePicker by lazy {
        // Uses the same range and defaults as the inspection picker; its result goes to
        // forceInsuranceListener.
        DatePicker(this , DatePicker.YEAR_MONTH).apply {
            setRangeStart( 1999, 1)
            setRangeEnd(2099, 12)
            setCycleDisable(false)
            setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
            setOnDatePickListener(forceInsuranceListener)
        }
    }

    private val mUnitPicker by lazy {
        // Offers the two displacement unit labels, and index 1 preselects "T". The pick listener
        // is attached in initArguments rather than here.
        OptionPicker(this , arrayOf("L","T")).apply {
            setCanceledOnTouchOutside(true)
            setDividerVisible(false)
            setSelectedIndex(1)
            setTextSize(18)
            setCycleDisable(true)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_basic_info
    }

    override fun initArguments() {
        // The chosen label is stored in car.carInletModel, the same field that getModel fills from
        // the model and getUnit sets from the bus, so the last writer wins.
        mUnitPicker.setOnOptionPickListener { index, item ->
            KLog.w("index --- item","$index  ---- $item")
            val view = findViewById<TextView>(R.id.displacement_unit)
            view.text = item
            car.carInletModel = item
        }
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this).apply {
            setLeftIcon(R.drawable.ic_back)
            setMiddleText("基础信息")
            setRightText(getString(R.string.next_step))
            setLeftClickListener(View.OnClickListener {host->
                onBackPressed()
            })
            // The next-step action on the right is handled entirely by TitleRightClickListener,
            // which receives this activity.
            setRightClickListener(TitleRightClickListener(this@CarEntryFirstActivity))
        }.create()
    }

    override fun initView() {
        KLog.w("year",Calendar.getInstance().get(Calendar.YEAR) - 1900)
        KLog.w("month",Calendar.getInstance().get(Calendar.MONTH))
        // Each set* call paints one row from the freshly constructed car, so at this point most
        // rows show their grey prompts. Later bus events redraw them.
        setRegion()
        setShop()
        setModel()
        setVin()
        val millagePoint = findViewById<View>(R.id.mileage)
        // Mileage input is limited through Utils.setEditFilter with argument 2. The unit label is
        // tens of thousands of kilometres, so an entry of 3.5 means 35,000 km.
        Utils.setEditFilter(millagePoint.findViewById(R.id.input),2)
        UIHelper.setEditableAccessible(millagePoint,
                text = "行驶里程"
                ,hint = "请填写公里数"
                ,description = "万公里"
                ,textWatcher = mileageWatch,onClickListener = null)
        setLicenseStatus()
        setLicenseTime()
        setValidateDate()
        setGearBox()
        setBusinessInsuranceDate()
        setForceInsuranceDate()
        setKeyNum(car.keyBus)
        setOutColor(car.appearanceColor)
        // The !! requires Car() to start with a non-null carInColor; otherwise this line throws.
        setInnerColor(car.carInColor!!)
        // Round-trips car.carType through the bus type CarType. The id is turned into a string
        // here and parsed back with toIntOrNull in setCarType, so a null id stays null.
        setCarType(CarType(car.carType?.carTypeId?.toString(), car.carType?.carTypeName))
        findViewById<EditText>(R.id.displacement_input).addTextChangedListener(displacementWatch)
        Utils.setEditFilter(findViewById(R.id.displacement_input),1)
        // Tapping the unit area opens mUnitPicker; the picked label reaches car through the
        // listener set in initArguments.
        findViewById<LinearLayout>(R.id.unit_view).setOnClickListener {
            mUnitPicker.show()
        }

        Utils.setEditFilter(findViewById<View>(R.id.retail_Price).findViewById(R.id.input),2)
        UIHelper.setEditableAccessibleWithText(findViewById<View>(R.id.retail_Price), "零售价","请输入零售价","","万元",retailPriceWatch,null)
        UIHelper.setEditableAccessibleWithText(findViewById<View>(R.id.sale_Price), "销售底价","请输入销售底价","","万元",salePriceWatch,null)
        // The yellow and red stock-age rows start with 30 and 40 (days) as their displayed text.
        UIHelper.setEditableAccessibleWithText(findViewById<View>(R.id.yellow_warn), "黄色预警库龄","","30","天",yellowWatch,null)
        // The transfer count accepts digits only, at most two characters, so it ranges from 0 to
        // 99. This keeps toInt in transferWatch within Int.
        findViewById<View>(R.id.transferNum).findViewById<EditText>(R.id.input).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(2))
        }
        UIHelper.setEditableAccessibleWithText(findViewById<View>(R.id.transferNum), "过户次数","请输入过户次数","","次",transferWatch,null)
        UIHelper.setEditableAccessibleWithText(findViewById<View>(R.id.red_warn), "红色预警库龄","","40","天",redWatch,null)
        UIHelper.setEditableAccessible(findViewById<View>(R.id.explanation), text = "补充说明",hint = "请输入补充说明",description = "",textWatcher = explanationWatch,onClickListener = null)
        // The ID card image is routed through onClick's camera-permission branch.
        findViewById<ImageView>(R.id.put_idCard).setOnClickListener(this@CarEntryFirstActivity)

        // Choosing yes hides the retail price row and sets carRetailPrice to 0.0. Choosing no
        // shows the row again but leaves the price at 0.0 until the user edits it, since
        // retailPriceWatch only fires on changes.
        findViewById<LinearLayout>(R.id.yes_view).setOnClickListener {
            TransitionManager.beginDelayedTransition(findViewById(R.id.container))
            findViewById<ImageView>(R.id.yes_img).isSelected = true
            findViewById<ImageView>(R.id.no_img).isSelected = false
            car.carRetailPrice = 0.0
            findViewById<View>(R.id.retail_Price).visibility = View.GONE
        }

        // No is the initial selection for both yes/no pairs, which matches the retail price and
        // business insurance rows being visible at start.
        findViewById<ImageView>(R.id.no_img).isSelected = true

        findViewById<LinearLayout>(R.id.no_view).setOnClickListener {
            TransitionManager.beginDelayedTransition(findViewById(R.id.container))
            findViewById<ImageView>(R.id.yes_img).isSelected = false
            findViewById<ImageView>(R.id.no_img).isSelected = true
            findViewById<View>(R.id.retail_Price).visibility = View.VISIBLE
        }

        // Choosing yes wipes both business insurance fields and redraws the row, so its prompt is
        // back if no is chosen later.
        findViewById<LinearLayout>(R.id.businessYesView).setOnClickListener {
            TransitionManager.beginDelayedTransition(findViewById(R.id.container))
            findViewById<ImageView>(R.id.businessYesImg).isSelected = true
            findViewById<ImageView>(R.id.businessNoImg).isSelected = false
            car.carBusinessInsuranceDateStr = null
            car.carBusinessInsuranceDate = null
            setBusinessInsuranceDate()
            findViewById<View>(R.id.businessInsurance_time).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.businessNoImg).isSelected = true

        findViewById<LinearLayout>(R.id.businessNoView).setOnClickListener {
            TransitionManager.beginDelayedTransition(findViewById(R.id.container))
            findViewById<ImageView>(R.id.businessYesImg).isSelected = false
            findViewById<ImageView>(R.id.businessNoImg).isSelected = true
            findViewById<View>(R.id.businessInsurance_time).visibility = View.VISIBLE
        }

        // The transformation only changes how the VIN is displayed. The stored text, and hence
        // what vinSpot receives, keeps the case as typed.
        findViewById<EditText>(R.id.vinEdit).transformationMethod = UpperCaseTransform()
        // RxBinding emits the current text on subscribe and then on every change, so a VIN written
        // by setVin also arrives here. Only a text of exactly 17 characters starts
        // getModelInfoByVin, and each such emission starts a new request.
        RxTextView.textChanges(findViewById(R.id.vinEdit))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    KLog.w("vin code",it.toString())
                    car.carVin = vinSpot(it)
                    if (it.length == 17) {
                        getModelInfoByVin()
                    }
                }
    }

    private fun setVin () {
        // Writing the field re-enters the textChanges subscription in initView. That is how a VIN
        // from the bus or from a scanned licence leads to a model lookup.
        findViewById<EditText>(R.id.vinEdit).setText(car.carVin)
    }

    private fun setBusinessInsuranceDate () {
        // The stored string is shown when present, otherwise a grey prompt. setValidateDate and
        // setForceInsuranceDate follow the same pattern for their own fields.
        UIHelper.setSubTextWithSubColor(
                findViewById(R.id.businessInsurance_time),
                text = "商业险日期",
                subtext = if (car.carBusinessInsuranceDateStr.isNullOrBlank()) "请选择商业险日期" else car.carBusinessInsuranceDateStr,
                subtextColor = if (car.carBusinessInsuranceDateStr.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this@CarEntryFirstActivity)
    }

    private fun setValidateDate () {
        UIHelper.setSubTextWithSubColor(
                findViewById(R.id.validate_time),
                text = "年审日期",
                subtext = if (car.carValidateDateStr.isNullOrBlank()) "请选择年审日期" else car.carValidateDateStr,
                subtextColor = if (car.carValidateDateStr.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this@CarEntryFirstActivity)
    }

    private fun setForceInsuranceDate () {
        UIHelper.setSubTextWithSubColor(
                findViewById(R.id.forceInsurance_time),
                text = "交强险日期",
                subtext = if (car.carForceInsuranceDateStr.isNullOrBlank()) "请选择交强险日期" else car.carForceInsuranceDateStr,
                subtextColor = if (car.carForceInsuranceDateStr.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this@CarEntryFirstActivity)
    }

    private fun setLicenseTime () {
        // Uses the positional overload with the required-field icon. The shown text comes only
        // from carLicenceDateStr, so setting carLicenceDate alone leaves the row text unchanged.
        UIHelper.setSubTextWithSubColor(
                findViewById(R.id.put_license_time),
                R.drawable.ic_required,
                "首次上牌年月",
                if (car.carLicenceDateStr.isNullOrBlank()) "请选择上牌日期" else car.carLicenceDateStr,
                if (car.carLicenceDateStr.isNullOrBlank()) greyColor else blackColor,
                this@CarEntryFirstActivity)
    }
    override fun initData() {
        // Copies the market and user ids from the logged-in user; with no user, both become null.
        val user = App.instance.user
        car.marketId = user?.marketId
        car.userId = user?.userId
    }


    override fun onClick(v: View?) {
        // Rows that open MenuActivity pass a title string resource and the current value under
        // "data", as JSON for object values. Chosen values reach car only through the @Receive
        // handlers in this class.
        when (v?.id) {
            R.id.region -> {
                val it = Intent(this, MenuActivity::class.java)
                it.putExtra("title",R.string.region)
                // The !! means that tapping the region row before any region has been received
                // throws.
                it.putExtra("data",GsonUtil.toJson(car.region!!))
                startActivity(it)
            }
            R.id.put_idCard -> {
                // The outcome of the camera permission request, granted or denied, is handled by
                // VinScanConsumer.
                RxPermissions(this@CarEntryFirstActivity)
                        .request(Manifest.permission.CAMERA)
                        .subscribe(VinScanConsumer)
            }
            R.id.shop -> {
                ARouter.getInstance()
                        .build("/app/shopList")
                        .withString("shopId",car.shop?.shopId)
                        .navigation()
            }
            R.id.choose_brand -> {
                ARouter.getInstance()
                        .build("/app/brand")
                        .withString("type","Type_Other")
                        .withInt("brandId",car.brand?.brandId ?: 0)
                        .navigation()
            }
            R.id.gearbox -> {
                val intent = Intent(this@CarEntryFirstActivity, MenuActivity::class.java)
                intent.putExtra("title",R.string.gearbox)
                intent.putExtra("data",car.carGearbox)
                startActivity(intent)
            }
            R.id.license -> {
                val intent = Intent(this@CarEntryFirstActivity, MenuActivity::class.java)
                intent.putExtra("title", R.string.license)
                intent.putExtra("data",GsonUtil.toJson(car.licenseBus))
                startActivity(intent)
            }
            R.id.put_license_time -> {
                mLicensePicker.show()
            }
            R.id.forceInsurance_time -> {
                mForceInsurancePicker.show()
            }
            R.id.businessInsurance_time -> {
                mBusinessInsurancePicker.show()
            }
            R.id.validate_time -> {
                mValidatePicker.show()
            }
            R.id.key_num -> {
                val intent = Intent(this@CarEntryFirstActivity, MenuActivity::class.java)
                intent.putExtra("title",R.string.key_num)
                // An unset key count is sent as an empty string.
                intent.putExtra("data",car.carKeyNumStr ?: "")
                startActivity(intent)
            }
            R.id.appearance_color -> {
                val intent = Intent(this@CarEntryFirstActivity, MenuActivity::class.java)
                intent.putExtra("title",R.string.appearance_color)
                intent.putExtra("data",GsonUtil.toJson(car.appearanceColor))
                startActivity(intent)
            }
            R.id.interior_color -> {
                val intent = Intent(this@CarEntryFirstActivity, MenuActivity::class.java)
                intent.putExtra("title",R.string.interior_color)
                intent.putExtra("data",car.carInColor)
                startActivity(intent)
            }
            R.id.body_type -> {
                val intent = Intent(this@CarEntryFirstActivity, MenuActivity::class.java)
                intent.putExtra("title",R.string.body_type)
                // carType is non-null after initView, because setCarType always assigns it.
                intent.putExtra("data",GsonUtil.toJson(car.carType!!))
                startActivity(intent)
            }
        }
    }

    private fun mathForceInsurance(calendar: Calendar,nowCalendar: Calendar) {
        //交强险 1年
        repeat(100) {
            // Adds whole years to the registration month until the first anniversary strictly
            // after now, then stores it as text and millis and redraws the row. Example: for a car
            // registered 3 years 4 months ago, the steps land 2y4m ago, 1y4m ago and 4m ago, then
            // 8 months ahead, which is stored. If 100 steps never pass now, nothing is stored.
            calendar.add(Calendar.YEAR,1)
            if (calendar.after(nowCalendar)) {
                car.carForceInsuranceDateStr = DateUtils.date2YearAndMonth(calendar.time)
                car.carForceInsuranceDate = calendar.timeInMillis
                setForceInsuranceDate()
                return
            }
        }
    }

    private fun mathBusinessInsurance(calendar: Calendar,nowCalendar: Calendar) {
        //商业险 1年
        repeat(100) {
            // Uses the same stepping as mathForceInsurance, so the same start and now give the
            // same date; only the target fields differ.
            calendar.add(Calendar.YEAR,1)
            if (calendar.after(nowCalendar)) {
                car.carBusinessInsuranceDateStr = DateUtils.date2YearAndMonth(calendar.time)
                car.carBusinessInsuranceDate = calendar.timeInMillis
                setBusinessInsuranceDate()
                return
            }
        }
    }

    private fun mathValidate(calendar: Calendar,nowCalendar: Calendar) {
        //年审：前6年每2年一次，6-15年每年一次，15年以上每半年一次
        repeat(3) {
            calendar.add(Calendar.YEAR,2)
            if (calendar.after(nowCalendar)) {
                car.carValidateDateStr = DateUtils.date2YearAndMonth(calendar.time)
                car.carValidateDate = calendar.timeInMillis
                setValidateDate()
                return
            }
        }
        repeat(9) {
            calendar.add(Calendar.YEAR,1)
            if (calendar.after(nowCalendar)) {
                car.carValidateDateStr = DateUtils.date2YearAndMonth(calendar.time)
                car.carValidateDate = calendar.timeInMillis
                setValidateDate()
                return
            }
        }
        repeat(85) {
            calendar.add(Calendar.MONTH,6)
            if (calendar.after(nowCalendar)) {
                car.carValidateDateStr = DateUtils.date2YearAndMonth(calendar.time)
                car.carValidateDate = calendar.timeInMillis
                setValidateDate()
                return
            }
        }
    }

    override fun useBus(): Boolean {
        // Returning true tells the base class that this screen uses the bus, which the @Receive
        // methods here rely on.
        return true
    }

    @Receive("region")
    fun getRegion(region : Region) {
        // Stores both the id, which drives the empty test in setRegion, and the object, which
        // supplies the name and is sent back as JSON when the row is tapped.
        car.regionId = region.regionId
        car.region = region
        setRegion()
    }

    private fun setRegion() {
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.region),
                text = getString(R.string.region),
                subtext = if (car.regionId.isNullOrBlank()) "选择车场区域" else car.region?.regionName,
                description = "",
                subTextColor = if (car.regionId.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this@CarEntryFirstActivity)
    }

    @Receive("shop")
    fun getShop(shop : Shop) {
        car.shopId = shop.shopId
        car.shop = shop
        setShop()
    }

    private fun setShop() {
        // A user bound to a shop has the shop row hidden and car.shopId fixed to that shop. The
        // row is still redrawn below, but it stays hidden.
        if (App.instance.user?.shopId != null && !TextUtils.isEmpty(App.instance.user?.shopId)) {
            findViewById<View>(R.id.shop).visibility = View.GONE
            car.shopId = App.instance.user?.shopId
        }
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.shop),
                icon = R.drawable.ic_required,
                text = getString(R.string.shop),
                subtext = if (car.shopId.isNullOrBlank()) "选择商铺信息" else car.shop?.shopName,
                description = "",
                subTextColor = if (car.shopId.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this@CarEntryFirstActivity)

    }

    @Receive("brand")
    fun setBrand(brand: Brand) {
        // Stores the brand without redrawing. The brand row shows car.carTitle, which changes only
        // when a model arrives through getModel.
        KLog.w("brand",brand)
        car.brandId = brand.brandId
        car.brand = brand
    }

    @Receive("series")
    fun setSeries(series: Series) {
        // Stores the series without redrawing, just as setBrand does.
        KLog.w("series",series)
        car.series = series
        car.seriesId = series.seriesId
    }

    @Receive("model")
    fun getModel(model: Model) {
        // Copies price, displacement, intake model, title and gearbox from the model, overwriting
        // whatever was typed. The title is read from car.brandSeriesModel; getModelInfo stores the
        // brand and series before calling this.
        car.model = model
        car.modelId = model.modelId
        car.carGuidePrice = model.modelGuidePrice
        car.carDisplacement = model.modelDisplacement.toString()
        car.carInletModel = car.model?.modelInletModel
        car.carTitle = car.brandSeriesModel
        car.carGearbox = model.modelGearboxModality
        setModel()
    }

    private fun setModel() {
        // Both an empty title and the literal text "null" count as having no title, so the row
        // shows its prompt in either case.
        val hasCarTitle = car.carTitle != "" && car.carTitle != "null"
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.choose_brand),
                icon = R.drawable.ic_required,
                text = "品牌车系",
                subtext = if (hasCarTitle) car.carTitle else "请选择品牌车系",
                description = "",
                subTextColor = if (hasCarTitle) blackColor else greyColor,
                onClickListener = this@CarEntryFirstActivity)
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.publicity_title),
                R.drawable.ic_required,
                "宣传标题",
                "请填写宣传标题",
                if (hasCarTitle) car.carTitle else null,
                "",titleWatch,this@CarEntryFirstActivity)

        // A guide price of exactly 0.0 is shown as an empty field rather than as "0.0".
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.novice_guide_price),
                "新车指导价",
                "请填写新车指导价",
                if (car.carGuidePrice == 0.0) null else car.carGuidePrice.toString(),
                "万元",guideWatch,null)
        findViewById<EditText>(R.id.displacement_input).setText(car.carDisplacement.toString())
        setGearBox()
        findViewById<EditText>(R.id.displacement_input).setText(car.carDisplacement)
        findViewById<TextView>(R.id.displacement_unit).text = car.carInletModel
    }

    @Receive("gearBox")
    fun getGearBox(box : String) {
        car.carGearbox = box
        setGearBox()
    }

    private fun setGearBox() {
        // Only the empty string counts as no gearbox.
        val noGearbox = car.carGearbox == ""
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.gearbox),
                text = getString(R.string.gearbox),
                subtext = if (noGearbox) "请选择变速箱" else car.carGearbox,
                description = "",
                subTextColor = if (noGearbox) greyColor else blackColor,
                onClickListener = this@CarEntryFirstActivity)
    }

    @Receive("license")
    fun getLicense(license: LicenseBus) {
        car.carLicenceState = license.licenseStatus
        car.licenseBus = license
        setLicenseStatus()
    }

    private fun setLicenseStatus() {
        // The licence row always shows car.licenseStr in black; there is no prompt state.
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.license),
                text = getString(R.string.license),
                subtext = car.licenseStr,
                description = "",
                subTextColor = blackColor,
                onClickListener = this@CarEntryFirstActivity)
        TransitionManager.beginDelayedTransition(findViewById(R.id.container))
        // State 1 reveals the four date rows. Any other value hides them and clears their four
        // text fields, so the renderers below show prompts. The millisecond fields are not touched
        // here.
        when (car.carLicenceState) {
            1 -> {
                findViewById<View>(R.id.put_license_time).visibility = View.VISIBLE
                findViewById<View>(R.id.businessInsurance_time).visibility = View.VISIBLE
                findViewById<View>(R.id.validate_time).visibility = View.VISIBLE
                findViewById<View>(R.id.forceInsurance_time).visibility = View.VISIBLE
            }
            else -> {
                findViewById<View>(R.id.put_license_time).visibility = View.GONE
                findViewById<View>(R.id.businessInsurance_time).visibility = View.GONE
                findViewById<View>(R.id.validate_time).visibility = View.GONE
                findViewById<View>(R.id.forceInsurance_time).visibility = View.GONE
                car.carLicenceDateStr = null
                car.carBusinessInsuranceDateStr = null
                car.carValidateDateStr = null
                car.carForceInsuranceDateStr = null
            }
        }
        setLicenseTime()
        setBusinessInsuranceDate()
        setValidateDate()
        setForceInsuranceDate()
    }

    @Receive("keyNum")
    fun setKeyNum(bus: KeyBus) {
        // Stores both the count and its label. initView calls this with car.keyBus to draw the
        // first state of the row.
        car.carKeyNum = bus.num
        car.carKeyNumStr = bus.name
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.key_num),
                text = getString(R.string.key_num),
                subtext = if (car.carKeyNumStr.isNullOrBlank()) "请选择钥匙数量" else car.carKeyNumStr,
                description = "",
                subTextColor = if (car.carKeyNumStr.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this@CarEntryFirstActivity)

    }

    @Receive("outColor")
    fun setOutColor(color:AppearanceColor) {
        // Keeps the whole colour object, which is sent as JSON when the row is reopened, and
        // copies its name into carOutColor.
        car.appearanceColor = color
        car.carOutColor = color.colorName
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.appearance_color),
                icon = R.drawable.ic_required,
                text = getString(R.string.appearance_color),
                subtext = if (car.appearanceColor?.colorName.isNullOrBlank()) "请选择外观颜色" else car.appearanceColor?.colorName,
                description = "",
                subTextColor = if (car.appearanceColor?.colorName.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this@CarEntryFirstActivity)

    }

    @Receive("innerColor")
    fun setInnerColor(color:String) {
        // This is the only writer of carInColor here, and the interior colour row passes it to
        // MenuActivity as plain text.
        car.carInColor = color
        UIHelper.setAccessibleWithSubColor(
                findViewById<View>(R.id.interior_color),
                text = getString(R.string.interior_color),
                subtext = if (car.carInColor.isNullOrBlank()) "请选择内饰颜色" else car.carInColor,
                description = "",
                subTextColor = if (car.carInColor.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this@CarEntryFirstActivity)
    }

    @Receive("bodyType")
    fun setCarType(type: CarType) {
        // A non-numeric or null id becomes a null carTypeId.
        car.carTypeId = type.carTypeId?.toIntOrNull()
        car.carType = BaseCarTypeOptions(car.carTypeId, type.carTypeName)
        UIHelper.setAccessibleWithSubColor(
                findViewById<View>(R.id.body_type),
                text = getString(R.string.body_type),
                subtext = if (car.carType?.carTypeName.isNullOrBlank()) "请选择车身类型" else car.carType?.carTypeName,
                description = "",
                subTextColor = if (car.carType?.carTypeName.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this@CarEntryFirstActivity)

    }

    @Receive("unit")
    fun getUnit(unit : String) {
        // Updates only the label and carInletModel; the displacement number is left as it is.
        findViewById<TextView>(R.id.displacement_unit).text = unit
        car.carInletModel = unit
    }

    @Receive("vin")
    @Sticky
    fun getVin(vin : String) {
        // Marked sticky, so a VIN posted before this screen registered is still delivered. setVin
        // then puts it into the edit field, which can start a model lookup.
        KLog.w("vin",vin)
        car.carVin = vinSpot(vin)
        setVin()
    }

    @Receive("driver")
    @Sticky
    fun getDrivingLicenseInfo(driver: DrivingLicenseInfo) {
        // The VIN is always taken from the licence. Without a registration date, nothing else
        // changes.
        car.carVin = vinSpot(driver.identifyCode)
        KLog.w("driver",GsonUtil.toJson(driver))
        if (!driver.registrationDate.isNullOrBlank()) {
            car.carLicenceState = 1
            car.carLicenceDateStr = driver.registrationDate
            // The parsed millis are formatted back to year-month, so the stored text matches the
            // format of picked dates. setLicenseTime runs first with the raw string and then again
            // with the normalised one.
            val millseconds = DateUtils.str2Long(car.carLicenceDateStr)
            car.carLicenceDate = millseconds
            setLicenseTime()
            val date = Date(millseconds)
            val dateStr = DateUtils.date2YearAndMonth(date)
            val calendar = Calendar.getInstance()
            // Each math* call advances the calendar it receives, so the calendar is reset to the
            // registration date before each one.
            calendar.clear()
            calendar.time = date
            val nowCalendar = Calendar.getInstance()
            car.carLicenceDateStr = dateStr
            car.carLicenceDate = millseconds
            setLicenseTime()
            mathValidate(calendar,nowCalendar)
            calendar.clear()
            calendar.time = date
            mathBusinessInsurance(calendar,nowCalendar)
            calendar.clear()
            calendar.time = date
            mathForceInsurance(calendar,nowCalendar)
        }
        // Writing the VIN last lets the textChanges subscription start a lookup once the dates are
        // in place.
        setVin()
    }

    @Receive("modelInfo")
    fun getModelInfo(model: Model) {
        // A model without configuration becomes an empty list, so setConf's loop has nothing to
        // do.
        car.modelConf = model.modelConf ?: arrayListOf<ModelConf>()
        car.brand = model.brand
        car.brandId = model.brand?.brandId
        car.series = model.series
        car.seriesId = model.series?.seriesId
        // Brand and series are stored first because getModel builds the title from car.
        getModel(model)
        setConf()
    }

    private fun getModelInfoByVin() {
        // Shows the loading indicator; the success branch hides it before examining the list.
        LoadUtils.show(this)
        ApiFactory.getErpApi()
                .getModelInfoByVin(car.carVin)
                .compose(Composers.handleError<ArrayList<Model>>())
                .subscribe( {
                    LoadUtils.hidden()
                    // A null or empty list leads to a toast asking the user to choose manually,
                    // and a single match is applied directly.
                    if (!it.isNullOrEmpty()) {
                        if (it.size == 1) {
                            getModelInfo(it[0])
                        } else {
                            val bundle = Bundle()
                            // Several matches are handed to the model list route as a parcelable
                            // list. Nothing changes here until a "modelInfo" or "model" event
                            // arrives.
                            bundle.putParcelableArrayList("modelList",it)
                            ARouter.getInstance()
                                    .build("/app/car/model/list")
                                    .withBundle("bundle",bundle)
                                    .navigation()
                        }
                    } else {
                        toast("未匹配到车型，请手动选择")
                    }
                },ModelInfoErrorHandler)
    }

    private fun setConf() {
        // Rebuilds the configuration bus from scratch. A null carId is sent as an empty string,
        // and the map is replaced, so earlier selections are dropped.
        car.confBus.apply {
            confModeId = car.modelId.toString()
            confCarId = car.carId ?: ""
            conf = LinkedHashMap()
        }
        for(modelConf in car.modelConf) {
            // The !! requires every configuration group to have a child list. Only children whose
            // selectedState is true are kept, keyed by id, and a null name is stored as "".
            for (childConf in modelConf.childCarConf!!) {
                if (childConf?.selectedState == true) {
                    car.confBus.conf!!.put(childConf.confId.toString(),childConf.confName?: "")
                }
            }
        }
        // Copies the keys in insertion order. Example: selected ids 5 and 9 in one group and 9
        // again in another give keys 5 and 9 and carConfIds ["5","9"], because put on an existing
        // key keeps its position.
        val confIds = Array(car.confBus.conf!!.size){""}
        var index = 0
        for(key in car.confBus.conf!!.keys){
            confIds[index] = key
            index++
        }
        car.carConfIds = confIds
    }

    private val titleWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Every edit overwrites car.carTitle, including text set by setModel, so a typed title
            // stands until the next model arrives.
            car.carTitle = s.toString()
        }
    }

    private val mileageWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                // A null sequence is read as "0.0". Text that does not parse, such as an emptied
                // field or a lone ".", throws and is swallowed, so car keeps the last valid
                // mileage.
                car.carMileage = (s?:"0.0").toString().toBigDecimal()
            } catch (e: Exception) {
            }
        }
    }

    private val displacementWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Stores the raw text with no parsing, so an emptied field gives an empty string.
            car.carDisplacement = s.toString()
        }
    }

    private val retailPriceWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                // Follows the same swallow rule as mileage: "12.5" becomes 12.5, while clearing
                // the field leaves the previous price.
                car.carRetailPrice = s.toString().toDouble()
            } catch (e: Exception) {
            }
        }
    }

    private val salePriceWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                // The sale floor price row writes carFloorPrice, and a failed parse keeps the old
                // value.
                car.carFloorPrice = s.toString().toDouble()
            } catch (e: Exception) {
            }
        }
    }

    private val guideWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                // Typing here replaces the guide price that getModel took from the model.
                car.carGuidePrice = s.toString().toDouble()
            } catch (e: Exception) {
            }
        }
    }

    private val yellowWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                // Unparseable text, including an emptied field, keeps the old age and shows a
                // toast asking for a number.
                car.carYellowAge = s.toString().toInt()
            } catch (e: Exception) {
                toast("请填入数字")
            }
        }
    }

    private val transferWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                // Failures are silent here. The two-digit filter set in initView keeps valid input
                // within Int.
                car.carTransferNum = s.toString().toInt()
            } catch (e: Exception) {
            }
        }
    }

    private val redWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                // Behaves like yellowWatch: a failed parse keeps the old red age and shows a
                // toast.
                car.carRedAge = s.toString().toInt()
            } catch (e: Exception) {
                toast("请填入数字")
            }
        }
    }

    private val explanationWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Stores the text as typed; an emptied field gives an empty string.
            car.carRemark = s.toString()
        }
    }

    private val licenseListener = object : DatePicker.OnYearMonthPickListener {
        // Builds the first day of the picked month, stores it as carLicenceDate, and derives the
        // inspection and both insurance dates from it. The month string is 1-based, so "3" becomes
        // Calendar month 2.
        override fun onDatePicked(year: String, month: String) {
            val nowCalendar = Calendar.getInstance()
            val calendar = Calendar.getInstance()
            calendar.set(year.toInt(),month.toInt() - 1, 1)
            car.carLicenceDate = calendar.timeInMillis
            setLicenseTime()
            mathValidate(calendar,nowCalendar)
            // clear() followed by set() restores the start after mathValidate moved it. After
            // clear the time of day is midnight, while the first call still carries the time of
            // day from getInstance.
            calendar.clear()
            calendar.set(year.toInt(),month.toInt() - 1, 1)
            mathBusinessInsurance(calendar,nowCalendar)
            calendar.clear()
            calendar.set(year.toInt(),month.toInt() - 1, 1)
            mathForceInsurance(calendar,nowCalendar)
        }
    }

    private val validateListener = object : DatePicker.OnYearMonthPickListener {
        // Stores the first day of the picked month in millis, with the time of day taken from the
        // moment of picking.
        override fun onDatePicked(year: String, month: String) {
            KLog.w("year month",year+month)
            val calendar = Calendar.getInstance()
            calendar.set(year.toInt(),month.toInt() - 1, 1)
            car.carValidateDate = calendar.timeInMillis
            setValidateDate()
        }
    }

    private val businessInsuranceListener = object : DatePicker.OnYearMonthPickListener {
        // Stores the first day of the picked month in millis, as validateListener does.
        override fun onDatePicked(year: String, month: String) {
            KLog.w("year month",year+month)
            val calendar = Calendar.getInstance()
            calendar.set(year.toInt(),month.toInt() - 1, 1)
            car.carBusinessInsuranceDate = calendar.timeInMillis
            setBusinessInsuranceDate()
        }
    }

    private val forceInsuranceListener = object : DatePicker.OnYearMonthPickListener {
        // Stores the first day of the picked month in millis, as validateListener does.
        override fun onDatePicked(year: String, month: String) {
            KLog.w("year month",year+month)
            val calendar = Calendar.getInstance()
            calendar.set(year.toInt(),month.toInt() - 1, 1)
            car.carForceInsuranceDate = calendar.timeInMillis
            setForceInsuranceDate()
        }
    }
}
