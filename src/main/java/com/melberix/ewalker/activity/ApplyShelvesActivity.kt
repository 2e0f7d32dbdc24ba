/*
 * Edits one used car's listing data: a Car is parsed from the intent's JSON, shown across form
 * rows and changed in place as the user types, picks dates or toggles options. Text watchers write
 * each field straight back into car. Rows that need another screen open MenuActivity or an ARouter
 * route with the current value, and this class takes picked values in only through its @Receive
 * handlers, which store them in car and redraw the matching row. Picking or scanning a
 * first-registration month also recomputes the inspection and both insurance dates. The submit
 * button is wired to ApplyShelvesTitleRightClickListener, which is handed this activity.
 */
package com.melberix.ewalker.activity

import android.Manifest
import android.content.Intent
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

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.AppearanceColor
import com.melberix.ewalker.bean.BrandItem
import com.melberix.ewalker.bean.CarImage
import com.melberix.ewalker.bean.BaseCarTypeOptions
import com.melberix.ewalker.bean.CarType
import com.melberix.ewalker.bean.Model
import com.melberix.ewalker.bean.Region
import com.melberix.ewalker.bean.Series
import com.melberix.ewalker.bean.Shop
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.event.ConfBus
import com.melberix.ewalker.bean.event.KeyBus
import com.melberix.ewalker.bean.event.LicenseBus
import com.melberix.ewalker.utils.UIHelper
import com.gg.utils.UpperCaseTransform
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.utils.vinSpot
import com.gg.utils.DateUtils
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.luck.picture.lib.permissions.RxPermissions
import com.socks.library.KLog
import com.transitionseverywhere.TransitionManager

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Calendar
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The activity is its own click listener: rows registered with `this` all end up in onClick, which
 * dispatches on the view id.
 */
class ApplyShelvesActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutRes(): Int = R.layout.activity_apply_shelves
    /**
     * Grey marks a row still showing its prompt and black marks a row showing a real value. Both
     * colours are resolved lazily because resources are only reachable once the activity has a
     * Context.
     */
    private val greyColor by lazy {
        ContextCompat.getColor(this, R.color.text_grey)
    }
    private val blackColor by lazy {
        ContextCompat.getColor(this, R.color.text_black)
    }

    /**
     * Fills fields on car that showData later reads: owner ids from the logged-in user, and bus
     * objects that mirror car's flat fields so picker screens can be opened with the current
     * selection.
     */
    override fun initArguments() {
        val user = App.instance.user
        // With no logged-in user, both ids become null.
        car.marketId = user?.marketId
        car.userId = user?.userId
        // A car without a licence state is treated as state 1.
        car.licenseBus = LicenseBus(licenseStatus = car.carLicenceState ?: 1)
        // A key count of null or 0 leaves keyBus untouched. Otherwise, for example, carKeyNum 2
        // gives KeyBus(2, true, "2把").
        car.takeIf { it.carKeyNum != null && it.carKeyNum != 0 }?.run {
            keyBus = KeyBus(carKeyNum, true, "${carKeyNum}把")
        }
        car.appearanceColor = AppearanceColor(colorName = car.carOutColor)
        // Rebuilds the selected configuration map from the model's configuration tree. Only
        // children whose selectedState is true are kept, keyed by confId as text, with a null name
        // stored as "". Each modelConf entry needs a non-null childCarConf, or the !! throws. A
        // selected child with confId 12 and confName "Sunroof" becomes "12" -> "Sunroof".
        car.confBus.run {
            confModeId = car.modelId.toString()
            confCarId = car.carId ?: ""
            // mutableMapOf keeps insertion order, and setConf relies on that order so the joined
            // names and carConfIds line up.
            conf = mutableMapOf<String, String>().apply {
                car.modelConf.forEach {
                    it.childCarConf!!.forEach { childConf ->
                        childConf?.takeIf { it.selectedState == true }?.run {
                            this@apply[confId.toString()] = confName ?: ""
                        }
                    }
                }
            }
        }
        // Touching mUnitPicker here builds it on first access. Each pick writes the unit both to
        // the label beside the displacement input and to car.carInletModel.
        mUnitPicker.setOnOptionPickListener { index, item ->
            KLog.w("index --- item", "$index  ---- $item")
            findViewById<TextView>(R.id.displacement_unit).text = item
            car.carInletModel = item
        }
    }


    override
    /**
     * Back runs onBackPressed, which also drops sticky bus events. Submit is handled by a separate
     * listener that receives this activity.
     */
    fun initTitle() {
        val build = DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setMiddleText("申请上架")
                .setRightText(getString(R.string.submit))
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .setRightClickListener(ApplyShelvesTitleRightClickListener(this))
        build.create()
    }


    override
    /**
     * Chooses the initial yes/no marks and whether the VIN can be edited, and calls showData to
     * fill every other row.
     */
    fun initView() {
        // Only the value 1 selects "yes"; null or any other value selects "no". The run block
        // returns Unit, so the elvis branch fires only when takeIf yields null.
        car.carExtendedWarranty?.takeIf { it == 1 }
                ?.run { findViewById<ImageView>(R.id.warranty_yes_img).isSelected = true }
                ?: run { findViewById<ImageView>(R.id.warranty_no_img).isSelected = true }
        car.carFinanceService?.takeIf { it == 1 }
                ?.run { findViewById<ImageView>(R.id.financial_yes_img).isSelected = true }
                ?: run { findViewById<ImageView>(R.id.financial_no_img).isSelected = true }


        showData()

        // For pledge state 310, the VIN field cannot take focus, so typing is impossible and a tap
        // only raises a toast. throttleFirst lets one tap per second through, so rapid taps show a
        // single toast. Any other state, including null, makes the field editable and focuses it.
        car.carPledgeState?.takeIf { it == 310 }?.apply {
            findViewById<EditText>(R.id.vinEdit).isFocusable = false
            findViewById<EditText>(R.id.vinEdit).isFocusableInTouchMode = false
            RxView.clicks(findViewById<EditText>(R.id.vinEdit))
                    .throttleFirst(1, TimeUnit.SECONDS)//只接受一次1秒内产生的数据,连续产生多个取第一个
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        toast("已抵押车辆不能编辑车架号")
                    }
        } ?: kotlin.run {
            findViewById<EditText>(R.id.vinEdit).isFocusable = true
            findViewById<EditText>(R.id.vinEdit).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.vinEdit).requestFocus()
        }

    }


    private
    /**
     * Draws every row from car and installs the watchers and listeners that keep car updated.
     * carEnviron, carFuel and carInColor must be non-null here, because of the !! calls.
     */
    fun showData() {
        findViewById<LinearLayout>(R.id.update_image).setOnClickListener(this)
        setEnviron(car.carEnviron!!)
        setConf()
        // The switch is on only when car4sUpkeepState is 1; onClick flips it.
        UIHelper.setSwitch(findViewById(R.id.maintenance), "是否4S店保养", car.car4sUpkeepState?.takeIf { it == 1 }?.run { true }
                ?: run { false }, this)
        getFuel(car.carFuel!!)

        UIHelper.setEditableAccessibleWithText(findViewById(R.id.description_flaw), "瑕疵描述", "请输入车况", car.carFlawDesc, "", flawWatch, null)
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.description_sell_point), "卖点描述", "请输入卖点描述", car.carSellingPointDesc, "", sellWatch, null)
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.description_mortgage), "按揭说明", "请输入按揭说明", car.carMortgageDesc, "", mortgageWatch, null)
        setRegion()
        setShop()
        setModel()
        setVin()
        Utils.setEditFilter(findViewById<View>(R.id.mileage).findViewById<EditText>(R.id.input), 2)
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.mileage), R.drawable.ic_required,
                "行驶里程", "请填写公里数", car.carMileage.toString(), "万公里", mileageWatch, null)

        setGearBox()
        setLicense()
        setLicenseTime()
        setValidateDate()
        setBusinessInsuranceDate()
        setForceInsuranceDate()
        // Uses the keyBus prepared in initArguments.
        setKeyNum(car.keyBus)
        // Round trip: initArguments built appearanceColor from carOutColor, and setOutColor writes
        // the name back.
        setOutColor(car.appearanceColor)
        setInnerColor(car.carInColor!!)
        // The current carType is wrapped into a CarType with its id as text, and setCarType
        // converts that text back with toIntOrNull.
        setCarType(CarType(car.carType?.carTypeId?.toString(), car.carType?.carTypeName))
        // Displacement uses a plain EditText, so its watcher is attached directly rather than
        // through UIHelper. The unit label beside it opens mUnitPicker.
        findViewById<EditText>(R.id.displacement_input).addTextChangedListener(displacementWatch)
        Utils.setEditFilter(findViewById(R.id.displacement_input), 1)
        findViewById<TextView>(R.id.displacement_unit).text = car.carInletModel
        findViewById<LinearLayout>(R.id.unit_view).setOnClickListener { mUnitPicker.show() }
        Utils.setEditFilter(findViewById<View>(R.id.retail_Price).findViewById<EditText>(R.id.input), 2)
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.retail_Price), "零售价", "请输入零售价", car.carRetailPrice.toString(), "万元", retailPriceWatch, null)
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.sale_Price), "销售底价", "请输入销售底价", car.carFloorPrice.toString(), "万元", salePriceWatch, null)

        val transferNumInput = findViewById<View>(R.id.transferNum).findViewById<EditText>(R.id.input)
        // Transfer count accepts digits only, and at most two of them, so 0 to 99. A null count
        // starts as empty text.
        transferNumInput.inputType = InputType.TYPE_CLASS_NUMBER
        transferNumInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(2))
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.transferNum), "过户次数", "请输入过户次数", car.carTransferNum?.toString()
                ?: "", "次", transferWatch, null)
        // The warning ages always start from 30 and 40 days, whatever car holds. yellowWatch and
        // redWatch copy later edits into carYellowAge and carRedAge.
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.yellow_warn), "黄色预警库龄", "", "30", "天", yellowWatch, null)
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.red_warn), "红色预警库龄", "", "40", "天", redWatch, null)
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.explanation), "补充说明", "请输入补充说明", car.carRemark, "", explanationWatch, null)
        findViewById<ImageView>(R.id.put_idCard).setOnClickListener(this)


        // "Yes" hides the retail price row and zeroes carRetailPrice, so a hidden price is never
        // carried. "No" shows the row again but keeps whatever price car already has.
        // beginDelayedTransition animates the visibility change inside container.
        findViewById<LinearLayout>(R.id.yes_view).setOnClickListener {
            TransitionManager.beginDelayedTransition(findViewById(R.id.container))
            findViewById<ImageView>(R.id.yes_img).isSelected = true
            findViewById<ImageView>(R.id.no_img).isSelected = false
            car.carRetailPrice = 0.0
            findViewById<View>(R.id.retail_Price).visibility = View.GONE
        }
        // Initial state: a retail price above 0 selects "No" and shows the price row. Null, 0 or a
        // negative price selects "Yes" and hides it.
        if ((car.carRetailPrice ?: 0.0) > 0) {
            findViewById<ImageView>(R.id.yes_img).isSelected = false
            findViewById<ImageView>(R.id.no_img).isSelected = true
            findViewById<View>(R.id.retail_Price).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.yes_img).isSelected = true
            findViewById<ImageView>(R.id.no_img).isSelected = false
            findViewById<View>(R.id.retail_Price).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.no_view).setOnClickListener {
            TransitionManager.beginDelayedTransition(findViewById(R.id.container))
            findViewById<ImageView>(R.id.yes_img).isSelected = false
            findViewById<ImageView>(R.id.no_img).isSelected = true
            findViewById<View>(R.id.retail_Price).visibility = View.VISIBLE
        }

        // Initial business insurance choice: "yes" when car has no business insurance date (null
        // or zero) and its licence state is not 1.
        if (car.carBusinessInsuranceDate.isNullOrZero() && car.carLicenceState != 1) {
            findViewById<ImageView>(R.id.businessYesImg).isSelected = true
            findViewById<ImageView>(R.id.businessNoImg).isSelected = false
        } else {
            findViewById<ImageView>(R.id.businessYesImg).isSelected = false
            findViewById<ImageView>(R.id.businessNoImg).isSelected = true
        }

        // Choosing "yes" erases both the business insurance date and its text, and redraws the row
        // so it falls back to the prompt. The row is then hidden.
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

        // Choosing "no" only shows the date row again; no date is restored, so one must be picked
        // afresh.
        findViewById<LinearLayout>(R.id.businessNoView).setOnClickListener {
            TransitionManager.beginDelayedTransition(findViewById(R.id.container))
            findViewById<ImageView>(R.id.businessYesImg).isSelected = false
            findViewById<ImageView>(R.id.businessNoImg).isSelected = true
            findViewById<View>(R.id.businessInsurance_time).visibility = View.VISIBLE
        }
        setStaff()
        // The transformation only changes how the VIN is displayed; the underlying text stays as
        // typed.
        findViewById<EditText>(R.id.vinEdit).transformationMethod = UpperCaseTransform()
        // textChanges emits the current text on subscribe and then on every edit. car.carVin is
        // therefore rewritten through vinSpot on each change, including setText calls made by
        // setVin.
        RxTextView.textChanges(findViewById<EditText>(R.id.vinEdit))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    KLog.w("vin code", it.toString())
                    car.carVin = it.vinSpot()
                }


    }


    /**
     * Parsed once from the KEY_CAR extra; if parsing yields null, an empty Car is used. Every
     * watcher, picker listener and bus handler mutates this single instance, and onClick
     * serialises it again for UpdateImageActivity.
     */
    val car by lazy {
        val carJson = intent.getStringExtra(KEY_CAR)
        GsonUtil.jsonToBean(carJson, Car::class.java) ?: Car()
    }


    private
    /**
     * Captured when the activity is created. The pickers read its year and month for their default
     * selection, and the licence picker also uses it as the latest selectable month.
     */
    val calendar = Calendar.getInstance()

    private
    /**
     * First-registration picker, ending at the current month so a future registration cannot be
     * chosen. Calendar months start at 0 while the picker's start at 1, hence MONTH + 1.
     */
    val mLicensePicker by lazy {
        DatePicker(this, DatePicker.YEAR_MONTH).apply {
            setRangeStart(1999, 1)
            setRangeEnd(calendar.get(YEAR), calendar.get(MONTH) + 1)
            setSelectedItem(calendar.get(YEAR), calendar.get(MONTH) + 1)
            setOnDatePickListener(licenseListener)
        }
    }

    private
    /**
     * The inspection, business and force insurance pickers share one fixed range and start on the
     * current month; only their listeners differ.
     */
    val mValidatePicker by lazy {
        DatePicker(this, DatePicker.YEAR_MONTH).apply {
            setRangeStart(1999, 1)
            setCycleDisable(false)
            setRangeEnd(2099, 12)
            setSelectedItem(calendar.get(YEAR), calendar.get(MONTH) + 1)
            setOnDatePickListener(validateListener)
        }
    }

    private
    val mBusinessInsurancePicker by lazy {
        DatePicker(this, DatePicker.YEAR_MONTH).apply {
            setRangeStart(1999, 1)
            setCycleDisable(false)
            setRangeEnd(2099, 12)
            setSelectedItem(calendar.get(YEAR), calendar.get(MONTH) + 1)
            setOnDatePickListener(businessInsuranceListener)
        }
    }

    private
    val mForceInsurancePicker by lazy {
        DatePicker(this, DatePicker.YEAR_MONTH).apply {
            setRangeStart(1999, 1)
            setRangeEnd(2099, 12)
            setCycleDisable(false)
            setSelectedItem(calendar.get(YEAR), calendar.get(MONTH) + 1)
            setOnDatePickListener(forceInsuranceListener)
        }
    }


    private
    /**
     * Displacement unit choices. Index 1 is preselected, so "T" is highlighted when the picker
     * first opens. Its pick listener is attached in initArguments.
     */
    val mUnitPicker by lazy {
        OptionPicker(this, arrayOf("L", "T")).apply {
            setCanceledOnTouchOutside(true)
            setDividerVisible(false)
            setSelectedIndex(1)
            setTextSize(18)
            setCycleDisable(true)
        }
    }


    private
    /**
     * Each text watcher below copies one field into one property of car as the user edits. This
     * one stores the promotional title verbatim.
     */
    val titleWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            car.carTitle = s.toString()
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }


    private
    /**
     * Unparseable text, such as an empty field or a lone ".", throws and is swallowed, so car
     * keeps the last parsed price. Clearing the field does not reset carFloorPrice.
     */
    val salePriceWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                car.carFloorPrice = s.toString().toDouble()
            } catch (_: Exception) {
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }


    private
    /**
     * Same swallowing rule: "7" stores 7, while emptying the field leaves the previous count.
     */
    val transferWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                car.carTransferNum = s.toString().toInt()
            } catch (_: Exception) {
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }


    private
    /**
     * BigDecimal keeps the typed decimal exactly; for example, "3.25" stays 3.25 in the unit shown
     * beside the row.
     */
    val mileageWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                car.carMileage = s.toString().toBigDecimal()
            } catch (_: Exception) {
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private
    /**
     * Stored as raw text with no numeric check, so whatever the input filter lets through reaches
     * carDisplacement.
     */
    val displacementWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            car.carDisplacement = s.toString()
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }


    private
    /**
     * Same rule as the floor price. The "Yes" toggle sets carRetailPrice to 0.0 without touching
     * this field's text.
     */
    val retailPriceWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                car.carRetailPrice = s.toString().toDouble()
            } catch (_: Exception) {
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }


    private
    /**
     * Guide price watcher, attached in setModel; failed parses keep the previous value.
     */
    val guideWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                car.carGuidePrice = s.toString().toDouble()
            } catch (_: Exception) {
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }


    private
    /**
     * Unlike the price watchers, a parse failure here shows a toast. Emptying the field or typing
     * a non-number therefore reports an error and keeps the old age.
     */
    val yellowWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                car.carYellowAge = s.toString().toInt()
            } catch (_: Exception) {
                toast("请填入数字")
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }


    private
    /**
     * The three description watchers store in afterTextChanged rather than onTextChanged; either
     * way car ends up with the full current text.
     */
    val flawWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            car.carFlawDesc = s.toString()
        }
    }

    private
    val sellWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            car.carSellingPointDesc = s.toString()
        }
    }


    private
    val mortgageWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            car.carMortgageDesc = s.toString()
        }
    }


    private
    /**
     * Same rule as yellowWatch, applied to carRedAge.
     */
    val redWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                car.carRedAge = s.toString().toInt()
            } catch (_: Exception) {
                toast("请填入数字")
            }

        }

        override fun afterTextChanged(s: Editable?) {
        }
    }


    private
    /**
     * Stores the supplementary remark verbatim, including an empty string.
     */
    val explanationWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            car.carRemark = s.toString()
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }


    private
    /**
     * Picking a first-registration month stores it, then derives the next due dates from it.
     * mathValidate moves calendar forward, so calendar is cleared and reset to the picked month
     * before each of the other two calculations. Without that reset, business and force insurance
     * would be counted from the computed inspection date. The first set keeps the current time of
     * day from getInstance, while after clear() the time is midnight.
     */
    val licenseListener = object : DatePicker.OnYearMonthPickListener {
        override fun onDatePicked(year: String, month: String) {
            val nowCalendar = Calendar.getInstance()
            val calendar = Calendar.getInstance()
            // The picker's month is 1-based and Calendar's is 0-based, so "3" becomes index 2. The
            // day is always the 1st.
            calendar.set(year.toInt(), month.toInt() - 1, 1)
            car.carLicenceDate = calendar.timeInMillis
            setLicenseTime()
            mathValidate(calendar, nowCalendar)
            calendar.clear()
            calendar.set(year.toInt(), month.toInt() - 1, 1)
            mathBusinessInsurance(calendar, nowCalendar)
            calendar.clear()
            calendar.set(year.toInt(), month.toInt() - 1, 1)
            mathForceInsurance(calendar, nowCalendar)
        }
    }

    private
    val validateListener = object : DatePicker.OnYearMonthPickListener {
        // Stores the chosen inspection month (first day) in milliseconds, then redraws the row,
        // which reads carValidateDateStr.
        override fun onDatePicked(year: String, month: String) {
            KLog.w("year month", "$year$month")
            val calendar = Calendar.getInstance()
            calendar.set(year.toInt(), month.toInt() - 1, 1)
            car.carValidateDate = calendar.timeInMillis
            setValidateDate()
        }
    }

    private
    val businessInsuranceListener = object : DatePicker.OnYearMonthPickListener {
        // Same pattern for the business insurance month.
        override fun onDatePicked(year: String, month: String) {
            KLog.w("year month", "$year$month")
            val calendar = Calendar.getInstance()
            calendar.set(year.toInt(), month.toInt() - 1, 1)
            car.carBusinessInsuranceDate = calendar.timeInMillis
            setBusinessInsuranceDate()
        }
    }

    private
    /**
     * Shows the salesperson's name in black when car.user has a non-blank name, otherwise the grey
     * prompt. Clicks open the staff list route in onClick.
     */
    fun setStaff() {
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.choose_sale_staff),
                icon = R.drawable.ic_required,
                text = getString(R.string.choose_sale_staff),
                subtext = car.user?.userName?.takeIf { !it.isNullOrBlank() } ?: "请选择销售人员",
                description = "",
                subTextColor = car.user?.userName?.takeIf { !it.isNullOrBlank() }?.run { blackColor } ?: run { greyColor },
                onClickListener = this)
    }

    private
    /**
     * setText also drives the VIN textChanges subscription, so carVin is rewritten through
     * vinSpot.
     */
    fun setVin() {
        findViewById<EditText>(R.id.vinEdit).setText(car.carVin)
    }

    private
    /**
     * Same pattern for the force insurance month.
     */
    val forceInsuranceListener = object : DatePicker.OnYearMonthPickListener {
        override fun onDatePicked(year: String, month: String) {
            KLog.w("year month", "$year$month")
            val calendar = Calendar.getInstance()
            calendar.set(year.toInt(), month.toInt() - 1, 1)
            car.carForceInsuranceDate = calendar.timeInMillis
            setForceInsuranceDate()
        }
    }


    private
    /**
     * The row text comes from carBusinessInsuranceDateStr, with the grey prompt when that is null
     * or blank. Unlike the other three date rows, this row has no required-mark icon.
     */
    fun setBusinessInsuranceDate() {
        UIHelper.setSubTextWithSubColor(
                findViewById(R.id.businessInsurance_time),
                text = "商业险日期", subtext = car.carBusinessInsuranceDateStr?.takeIf { !it.isNullOrBlank() }
                ?: "请选择商业险日期", subtextColor = car.carBusinessInsuranceDateStr?.takeIf { !it.isNullOrBlank() }?.run { blackColor }
                ?: run { greyColor }, onClickListener = this)
    }

    private
    /**
     * Required row; null or blank text falls back to the grey prompt.
     */
    fun setValidateDate() {
        UIHelper.setSubTextWithSubColor(
                findViewById(R.id.validate_time),
                R.drawable.ic_required,
                "年审日期",
                car.carValidateDateStr?.takeIf { !it.isNullOrBlank() } ?: "请选择年审日期", car.carValidateDateStr?.takeIf { !it.isNullOrBlank() }?.run { blackColor }
                ?: run { greyColor }, this)
    }

    private
    /**
     * Required row; same prompt rule as the inspection date.
     */
    fun setForceInsuranceDate() {
        UIHelper.setSubTextWithSubColor(
                findViewById(R.id.forceInsurance_time),
                R.drawable.ic_required,
                "交强险日期",
                car.carForceInsuranceDateStr?.takeIf { !it.isNullOrBlank() }
                        ?: "请选择交强险日期", car.carForceInsuranceDateStr?.takeIf { !it.isNullOrBlank() }?.run { blackColor }
                ?: run { greyColor }, this)
    }


    private
    /**
     * Required row for the first-registration month; same prompt rule.
     */
    fun setLicenseTime() {
        UIHelper.setSubTextWithSubColor(
                findViewById(R.id.put_license_time),
                R.drawable.ic_required,
                "首次上牌年月",
                car.carLicenceDateStr?.takeIf { !it.isNullOrBlank() } ?: "请选择上牌日期", car.carLicenceDateStr?.takeIf { !it.isNullOrBlank() }?.run { blackColor }
                ?: run { greyColor }, this)

    }

    override
    fun initData() {
    }

    override
    /**
     * Rows backed by choice lists open MenuActivity, with a title resource id under "title" and
     * the current value under "data", either raw text or Gson JSON of the matching bus object.
     * Other rows open ARouter routes or date pickers.
     */
    fun onClick(v: View?) {
        when (v?.id) {
            // The whole ConfBus, with both ids and names, is sent as JSON.
            R.id.vehicle_configuration -> {
                Intent(this, MenuActivity::class.java)
                        .apply {
                            putExtra("title", R.string.vehicle_configuration)
                            putExtra("data", GsonUtil.toJson(car.confBus))
                            startActivity(this)
                        }
            }

            R.id.emission_standards -> {
                Intent(this, MenuActivity::class.java)
                        .apply {
                            putExtra("title", R.string.emission_standards)
                            putExtra("data", car.carEnviron)
                            startActivity(this)
                        }
            }

            R.id.maintenance -> {
                // Toggle: 0 becomes 1, and any other value, including null and 1, becomes 0. The
                // switch row is then redrawn.
                car.car4sUpkeepState = car.car4sUpkeepState?.takeIf { it == 0 }?.run { 1 } ?: kotlin.run { 0 }
                UIHelper.setSwitch(findViewById(R.id.maintenance), "是否4S店保养", car.car4sUpkeepState?.takeIf { it == 1 }?.run { true }
                        ?: run { false }, this)
            }

            R.id.fuel_type -> startActivity(Intent(this, FuelTypeActivity::class.java)
                    .putExtra("choose", car.carFuel))

            // The whole car is sent as JSON under KEY_CAR; car.carImages is replaced only through
            // getCarImages.
            R.id.update_image -> {
                Intent(this, UpdateImageActivity::class.java)
                        .apply {
                            putExtra(KEY_CAR, GsonUtil.toJson(car))
                            startActivity(this)
                        }
            }

            R.id.put_idCard -> {
                // The camera permission result is handed to VinScanConsumer.
                RxPermissions(this)
                        .request(Manifest.permission.CAMERA)
                        .subscribe(VinScanConsumer)
            }

            R.id.license -> {
                Intent(this, MenuActivity::class.java)
                        .apply {
                            putExtra("title", R.string.license)
                            putExtra("data", GsonUtil.toJson(car.licenseBus))
                            startActivity(this)
                        }
            }

            R.id.put_license_time -> {
                mLicensePicker.show()
            }

            R.id.choose_sale_staff -> {
                // Passes car.shopId and the current saleUserId as route arguments; getUser handles
                // the "user" tag.
                ARouter.getInstance().build("/app/staff/list")
                        .withString("title", getString(R.string.choose_sale_staff))
                        .withString("shopId", car.shopId)
                        .withString("staff_id", car.saleUserId)
                        .navigation()
            }

            R.id.businessInsurance_time -> {
                mBusinessInsurancePicker.show()
            }

            R.id.validate_time -> {
                mValidatePicker.show()
            }

            R.id.forceInsurance_time -> {
                mForceInsurancePicker.show()
            }

            R.id.key_num -> {
                Intent(this, MenuActivity::class.java)
                        .apply {
                            putExtra("title", R.string.key_num)
                            // Sends the key label, or "" when none is set.
                            putExtra("data", car.carKeyNumStr ?: "")
                            startActivity(this)
                        }
            }

            R.id.gearbox -> {
                Intent(this, MenuActivity::class.java)
                        .apply {
                            putExtra("title", R.string.gearbox)
                            putExtra("data", car.carGearbox)
                            startActivity(this)
                        }
            }

            R.id.appearance_color -> {
                Intent(this, MenuActivity::class.java)
                        .apply {
                            putExtra("title", R.string.appearance_color)
                            putExtra("data", GsonUtil.toJson(car.appearanceColor))
                            startActivity(this)
                        }
            }

            R.id.interior_color -> {
                Intent(this, MenuActivity::class.java)
                        .apply {
                            putExtra("title", R.string.interior_color)
                            putExtra("data", car.carInColor)
                            startActivity(this)
                        }
            }

            R.id.body_type -> {
                Intent(this, MenuActivity::class.java)
                        .apply {
                            putExtra("title", R.string.body_type)
                            // carType is non-null after showData, because setCarType always
                            // assigns a new BaseCarTypeOptions.
                            putExtra("data", GsonUtil.toJson(car.carType!!))
                            startActivity(this)
                        }
            }

            R.id.choose_brand -> {
                // Same pledge-state rule as the VIN field: state 310 blocks brand and series
                // editing with a toast. brandId 0 is sent when no brand is set.
                if (car.carPledgeState != 310) {
                    ARouter.getInstance().build("/app/brand")
                        .withString("type", "Type_Other")
                        .withInt("brandId", car.brand?.brandId ?: 0)
                        .navigation()
                } else toast("已抵押车辆不能编辑品牌车系")
            }

            R.id.region -> {
                Intent(this, MenuActivity::class.java)
                        .apply {
                            putExtra("title", R.string.region)
                            // car.region must be set here, or the !! throws.
                            putExtra("data", GsonUtil.toJson(car.region!!))
                            startActivity(this)
                        }
            }

            R.id.shop -> {
                ARouter.getInstance().build("/app/shopList")
                    .withString("shopId", car.shop?.shopId)
                    .navigation()
            }

            else -> {
            }
        }
    }


    private fun mathForceInsurance(calendar: Calendar, nowCalendar: Calendar) {
        // Rolls calendar forward one year at a time and keeps the first anniversary strictly after
        // now, for up to 100 steps. For example, a car registered 2 years 5 months ago gives: +1
        // and +2 years are past, and +3 years lies 7 months ahead and becomes the force insurance
        // date. If no step passes now, car is left unchanged. The labelled return leaves forEach
        // at the first hit.
        run breaking@{
            (0 until 100).forEach {
                calendar.add(YEAR, 1)
                if (calendar.after(nowCalendar)) {
                    car.carForceInsuranceDateStr =
                            DateUtils.date2YearAndMonth(calendar.time)
                    car.carForceInsuranceDate = calendar.timeInMillis
                    setForceInsuranceDate()
                    return@breaking
                }
            }
        }
    }


    private fun mathBusinessInsurance(calendar: Calendar, nowCalendar: Calendar) {
        // Same yearly rule, applied to the business insurance date.
        run breaking@{
            (0 until 100).forEach {
                calendar.add(YEAR, 1)
                if (calendar.after(nowCalendar)) {
                    car.carBusinessInsuranceDateStr =
                            DateUtils.date2YearAndMonth(calendar.time)
                    car.carBusinessInsuranceDate = calendar.timeInMillis
                    setBusinessInsuranceDate()
                    return@breaking
                }
            }
        }
    }


    /**
     * The step length depends on the car's age. The first range tries a 2-year step at it = 0, 2
     * and 4 (up to +6 years), then nine yearly steps run up to +15 years, then 85 half-year steps
     * follow. The first step landing after now is stored. For example, a car registered 9 years 3
     * months ago: +2, +4 and +6 are past, +7, +8 and +9 are past, and +10 lies 9 months ahead, so
     * the inspection date becomes registration + 10 years.
     */
    private fun mathValidate(calendar: Calendar, nowCalendar: Calendar) {
        //年审
        run breaking@{
            //注册前6年  两年验车一次
            (0 until 6).forEach {
                // Odd indices add nothing, which is how six indices yield only three 2-year steps.
                if (it.rem(2) == 0) {
                    calendar.add(YEAR, 2)
                    if (calendar.after(nowCalendar)) {
                        car.carValidateDateStr =
                                DateUtils.date2YearAndMonth(calendar.time)
                        car.carValidateDate = calendar.timeInMillis
                        setValidateDate()
                        return@breaking
                    }
                }
            }
            //注册6-15年  一年一次
            (6 until 15).forEach {
                calendar.add(YEAR, 1)
                if (calendar.after(nowCalendar)) {
                    car.carValidateDateStr =
                            DateUtils.date2YearAndMonth(calendar.time)
                    car.carValidateDate = calendar.timeInMillis
                    setValidateDate()
                    return@breaking
                }
            }
            //注册15年后  半年验车一次
            (15 until 100).forEach {
                calendar.add(MONTH, 6)
                if (calendar.after(nowCalendar)) {
                    car.carValidateDateStr =
                            DateUtils.date2YearAndMonth(calendar.time)
                    car.carValidateDate = calendar.timeInMillis
                    setValidateDate()
                    return@breaking
                }
            }
        }
    }

    override
    /**
     * Sticky events are removed after leaving, so values delivered to this screen are not replayed
     * to the next subscriber of the same tags.
     */
    fun onBackPressed() {
        super.onBackPressed()
        Apollo.removeAllStickyEvent()
    }

    override
    fun useBus() = true

    /**
     * 添加地区
     */
    @Receive("region")
    fun getRegion(region: Region) {
        // Both the object and its id are stored; setRegion chooses between prompt and name from
        // regionId alone.
        car.region = region
        car.regionId = region.regionId
        setRegion()
    }

    private
    /**
     * A blank regionId shows the grey prompt; otherwise the region's name is shown in black.
     */
    fun setRegion() {
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.region),
                icon = R.drawable.ic_required,
                text = getString(R.string.region),
                subtext = if (car.regionId.isNullOrBlank()) "选择车场区域" else car.region?.regionName,
                description = "",
                subTextColor = if (car.regionId.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this)
    }

    /**
     * 添加商铺
     */
    @Receive("shop")
    fun getShop(shop: Shop) {
        // setShop overrides this id again when the logged-in user has a shop id.
        car.shopId = shop.shopId
        car.shop = shop
        setShop()
    }

    private
    fun setShop() {
        // A user with a shop id hides the shop row and forces car.shopId to that shop, replacing
        // any picked shop id.
        if (App.instance.user?.shopId != null || !TextUtils.isEmpty(App.instance.user?.shopId)) {
            findViewById<View>(R.id.shop).visibility = View.GONE
            car.shopId = App.instance.user?.shopId
        }
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.shop),
                text = getString(R.string.shop),
                subtext = if (car.shopId.isNullOrBlank()) "选择商铺信息" else car.shop?.shopName,
                description = "",
                subTextColor = if (car.shopId.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this)
    }

    /**
     * 设置排放标准
     */
    @Receive("environ")
    fun setEnviron(environ: String) {
        // Also called from showData with car's own value, so it both stores and draws.
        car.carEnviron = environ
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.emission_standards),
                text = getString(R.string.emission_standards),
                subtext = if (car.carEnviron.isNullOrBlank()) "请选择环保标准" else car.carEnviron,
                description = "",
                subTextColor = if (car.carEnviron.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this)
    }


    /**
     * 车辆配置
     */
    @Receive("conf")
    fun getConf(bus: ConfBus) {
        KLog.w("conf bus", "---------")
        car.confBus = bus
        setConf()
    }

    private
    fun setConf() {
        // Joins the selected configuration names with commas and copies the keys, in the same map
        // order, into carConfIds. For example, {"12" -> "Sunroof", "15" -> "GPS"} gives the title
        // "Sunroof,GPS" and carConfIds ["12","15"]. An empty map gives an empty title and an empty
        // array.
        val title = StringBuilder()
        val c = car.confBus.conf
        c.forEach { entry ->
            title.append(entry.value).append(",")
        }
        car.carConfIds = Array(car.confBus.conf.size) {
            ""
        }.apply {
            // The lambda advances i, so keys fill slots 0, 1, 2 and so on in iteration order.
            var i = 0
            car.confBus.conf.keys.forEach { key ->
                this[i++] = key
            }
        }
        // drop the trailing separator
        if (title.isNotEmpty())
            title.delete(title.length - 1, title.length)
        KLog.w("more bus", car.confBus.conf)
        UIHelper.setAccessible(
                findViewById(R.id.vehicle_configuration),
                getString(R.string.vehicle_configuration),
                title.toString(),
                "",
                this)
    }


    /**
     * 添加品牌
     */
    @Receive("brand")
    fun setBrand(brandItem: BrandItem) {
        // No row is redrawn here; the brand row text changes only when getModel calls setModel.
        car.brandId = brandItem.brand?.brandId
        car.brand = brandItem.brand
    }

    /**
     * 设置车系
     */
    @Receive("series")
    fun setSeries(series: Series) {
        // Stored only, with no redraw, like the brand.
        car.series = series
        car.seriesId = series.seriesId
    }

    @Receive("model")
    fun getModel(model: Model) {
        // Copies the model's guide price, displacement, gearbox and inlet unit into car,
        // overwriting earlier edits, and makes brandSeriesModel the promotional title before
        // redrawing.
        car.model = model
        car.modelId = model.modelId
        car.carGuidePrice = model.modelGuidePrice
        car.carDisplacement = model.modelDisplacement.toString()
        car.carGearbox = model.modelGearboxModality
        car.carTitle = car.brandSeriesModel
        car.carInletModel = car.model?.modelInletModel
        setModel()
    }

    private
    fun setModel() {
        KLog.w("title", car.carTitle)
        // The literal text "null" counts as blank, so the prompt also shows when brandSeriesModel
        // is "null".
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.choose_brand),
                icon = R.drawable.ic_required,
                text = "品牌车系",
                subtext = if (car.brandSeriesModel.isNullOrBlank() || car.brandSeriesModel == "null") "请选择品牌车系"
                else car.brandSeriesModel,
                description = "",
                subTextColor = if (car.brandSeriesModel.isNullOrBlank() || car.brandSeriesModel == "null") greyColor
                else blackColor,
                onClickListener = this)
        // The title field is prefilled only when carTitle is neither "" nor "null". This row
        // passes the activity as its click listener.
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.publicity_title), R.drawable.ic_required,
                "宣传标题",
                "请填写宣传标题",
                car.carTitle.takeIf { it != "" && it != "null" }?.run { car.carTitle },
                "",
                titleWatch,
                this)
        // A guide price of exactly 0.0 shows an empty field rather than "0.0".
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.novice_guide_price), "新车指导价", "请填写新车指导价",
                if (car.carGuidePrice != 0.0) car.carGuidePrice.toString() else null, "万元", guideWatch, null)
        findViewById<EditText>(R.id.displacement_input).setText(car.carDisplacement)
        findViewById<TextView>(R.id.displacement_unit).text = car.carInletModel
        setGearBox()
    }

    @Receive("license")
    fun getLicense(license: LicenseBus) {
        // Keeps the flat state and the bus object in step before redrawing.
        car.carLicenceState = license.licenseStatus
        car.licenseBus = license
        setLicense()
    }

    private
    fun setLicense() {
        // The licence text is always drawn in black, with no prompt case.
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.license),
                icon = R.drawable.ic_required,
                text = getString(R.string.license),
                subtext = car.licenseStr,
                description = "",
                subTextColor = blackColor,
                onClickListener = this)
        // Only state 1 shows the four date rows and the business insurance choice. Null or any
        // other state hides them and erases all four dates, both text and milliseconds. The four
        // renderers then run in either case, so cleared rows fall back to their prompts.
        car.carLicenceState.takeIf {
            it == 1 //有证
        }?.apply {
            findViewById<View>(R.id.put_license_time).visibility = View.VISIBLE
            findViewById<View>(R.id.businessInsurance_time).visibility = View.VISIBLE
            findViewById<View>(R.id.validate_time).visibility = View.VISIBLE
            findViewById<View>(R.id.forceInsurance_time).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.businessChooseView).visibility = View.VISIBLE
        } ?: kotlin.run {  //无证
            findViewById<View>(R.id.put_license_time).visibility = View.GONE
            findViewById<View>(R.id.businessInsurance_time).visibility = View.GONE
            findViewById<View>(R.id.validate_time).visibility = View.GONE
            findViewById<View>(R.id.forceInsurance_time).visibility = View.GONE
            findViewById<LinearLayout>(R.id.businessChooseView).visibility = View.GONE
            car.carLicenceDateStr = null
            car.carBusinessInsuranceDateStr = null
            car.carValidateDateStr = null
            car.carForceInsuranceDateStr = null
            car.carLicenceDate = null
            car.carBusinessInsuranceDate = null
            car.carValidateDate = null
            car.carForceInsuranceDate = null

        }
        setLicenseTime()
        setBusinessInsuranceDate()
        setValidateDate()
        setForceInsuranceDate()
    }


    /**
     * 钥匙数量
     */
    @Receive("keyNum")
    fun setKeyNum(bus: KeyBus) {
        // Copies the key count and its label into car; a blank label shows the grey prompt.
        car.carKeyNum = bus.num
        car.carKeyNumStr = bus.name
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.key_num),
                text = getString(R.string.key_num),
                subtext = if (car.carKeyNumStr.isNullOrBlank()) "请选择钥匙数量" else car.carKeyNumStr,
                description = "",
                subTextColor = if (car.carKeyNumStr.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this)
    }

    /**
     * 外观颜色
     */
    @Receive("outColor")
    fun setOutColor(color: AppearanceColor) {
        // Stores both the object and its name, the same pairing initArguments built from
        // carOutColor.
        car.appearanceColor = color
        car.carOutColor = color.colorName
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.appearance_color),
                icon = R.drawable.ic_required,
                text = getString(R.string.appearance_color),
                subtext = if (car.appearanceColor.colorName.isNullOrBlank()) "请选择外观颜色" else car.appearanceColor.colorName,
                description = "",
                subTextColor = if (car.appearanceColor.colorName.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this)
    }

    /**
     * 内饰颜色
     */
    @Receive("innerColor")
    fun setInnerColor(color: String) {
        // Stores the colour and draws it; a blank colour shows the grey prompt.
        car.carInColor = color
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.interior_color),
                text = getString(R.string.interior_color),
                subtext = if (car.carInColor.isNullOrBlank()) "请选择内饰颜色" else car.carInColor,
                description = "",
                subTextColor = if (car.carInColor.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this)
    }

    /**
     * 车身类型
     */
    @Receive("bodyType")
    fun setCarType(type: CarType) {
        // Non-numeric ids become null; for example, "3" gives 3 and "" gives null. carType is
        // always replaced with a new BaseCarTypeOptions, which keeps it non-null for the body type
        // click.
        car.carTypeId = type.carTypeId?.toIntOrNull()
        car.carType = BaseCarTypeOptions(car.carTypeId, type.carTypeName)
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.body_type),
                text = getString(R.string.body_type),
                subtext = if (car.carType?.carTypeName.isNullOrBlank()) "请选择车身类型" else car.carType?.carTypeName,
                description = "",
                subTextColor = if (car.carType?.carTypeName.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this)
    }

    @Receive("gearBox")
    fun getGearBox(box: String) {
        // Stored as given; getModel also redraws this row through setModel.
        car.carGearbox = box
        setGearBox()
    }

    private
    fun setGearBox() {
        UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.gearbox),
                text = getString(R.string.gearbox),
                subtext = if (car.carGearbox.isNullOrBlank()) "请选择变速箱" else car.carGearbox,
                description = "",
                subTextColor = if (car.carGearbox.isNullOrBlank()) greyColor else blackColor,
                onClickListener = this)
    }

    @Receive("image")
    fun getCarImages(list: ArrayList<CarImage>) {
        KLog.w("images ", GsonUtil.toJson(list))
        // Replaces the whole image list.
        car.carImages = list
    }

    @Receive("fuel")
    fun getFuel(fuel: String) {
        // A blank fuel shows empty text rather than a prompt.
        car.carFuel = fuel
        UIHelper.setAccessible(
                findViewById(R.id.fuel_type),
                getString(R.string.fuel_type),
                if (car.carFuel.isNullOrBlank()) "" else car.carFuel,
                "",
                this)
    }

    @Receive("user")
    fun getUser(user: User) {
        // The name goes into car.user. When car.user is null, the name is dropped and setStaff
        // keeps showing the prompt, while saleUserId is still stored.
        car.saleUserId = user.userId
        car.user?.userName = user.userName
        setStaff()
    }

    @Receive("vin")
    fun getVin(vin: String) {
        KLog.w("vin", vin)
        // Stored raw first; setVin's setText then triggers the textChanges subscription, which
        // stores the vinSpot form.
        car.carVin = vin
        setVin()
    }

    @Receive("driver")
    fun getDrivingLicenseInfo(driver: DrivingLicenseInfo) {
        // The scanned identification code, passed through vinSpot, becomes the VIN.
        car.carVin = driver.identifyCode.vinSpot()
        setVin()


        KLog.w("driver", GsonUtil.toJson(driver))
        // Only a non-blank registration date marks the car as licensed (state 1) and recomputes
        // all three due dates. A blank date leaves the licence fields alone.
        if (driver.registrationDate.isNullOrBlank().not())
        {
            car.carLicenceState = 1
            car.carLicenceDateStr = driver.registrationDate
            //日期字符串转毫秒数
            val millseconds = DateUtils.str2Long(car.carLicenceDateStr)
            car.carLicenceDate = millseconds
            setLicenseTime()
            //毫秒数转日期
            val date = Date(millseconds)
            // The parsed milliseconds are re-rendered with date2YearAndMonth, so the stored text
            // uses the same format as the dates the calculations produce.
            val dateStr = DateUtils.date2YearAndMonth(date)
            val calendar = Calendar.getInstance()
            // Calendar starts from the parsed date instead of a picker month. As in
            // licenseListener, it is reset to that date before each calculation, because each
            // calculation moves it forward.
            calendar.clear()
            calendar.time = date
            val nowCalendar = Calendar.getInstance()

            car.carLicenceDateStr = dateStr
            car.carLicenceDate = millseconds
            setLicenseTime()
            mathValidate(calendar, nowCalendar)
            calendar.clear()
            calendar.time = date
            mathBusinessInsurance(calendar, nowCalendar)
            calendar.clear()
            calendar.time = date
            mathForceInsurance(calendar, nowCalendar)
        }
    }


    companion object {
        /**
         * Intent extra key used both when reading car and when forwarding it to
         * UpdateImageActivity.
         */
        const val KEY_CAR = "car"
    }
}
