/*
 * Gathers a car reservation form into one CarSaleBus held in `bus`, then submits it as an order.
 * Typed rows write into `bus` on every keystroke through their TextWatchers. Picker rows open
 * other screens, and the chosen values come back through the Apollo `@Receive` methods, which
 * store them in `bus` and redraw the row. The title bar's confirm button checks four required
 * fields and sends `bus` to `insertCarOrder`. On a result code of 1 it emits three refresh events
 * and closes the screen.
 */
package com.melberix.ewalker.activity

import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Channel
import com.melberix.ewalker.bean.City
import com.melberix.ewalker.bean.NullBean
import com.melberix.ewalker.bean.OCRIDCardInfo
import com.melberix.ewalker.bean.Province
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.bean.event.CarSaleBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper.setAccessibleWithSubColor
import com.melberix.ewalker.utils.UIHelper.setEditableAccessible
import com.melberix.ewalker.utils.UIHelper.setEditableAccessibleWithText
import com.melberix.ewalker.utils.UIHelper.setSubTextWithSubColor
import com.melberix.ewalker.utils.UIHelper.setSwitch
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.utils.toast
import com.gg.widget.datedialog.DataCallBack
import com.gg.widget.datedialog.DatePickerFragment
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import kotlinx.android.synthetic.main.activity_car_book.*
import java.util.concurrent.TimeUnit

/**
 * Implements OnClickListener so that every row built with `listener = this`, and the ID-card
 * button, routes its taps into onClick.
 */
class CarOrderActivity : BaseActivity(), View.OnClickListener {
    /**
     * Optional shop id from the intent; when it is null, the staff picker falls back to the
     * logged-in user's `shopIdOfShopRole`.
     */
    var shopId: String? = null
    /**
     * Copies the car id straight into `bus`, so it is sent with the order; either extra is null if
     * the caller did not supply it.
     */
    override fun initArguments() {
        bus.carId = intent.getStringExtra(KEY_CAR_ID)
        shopId = intent.getStringExtra(KEY_SHOP_ID)
    }

    /**
     * Only the right-hand confirm view is observed; `throttleFirst` keeps the first click in each
     * one-second window, so a quick double tap cannot send two orders, and `bindToLifecycle` ends
     * the subscription with the activity.
     */
    override fun initTitle() {
        RxView.clicks(DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText("车辆预定")
                .setRightText("确定")
                .create().findViewById<View>(R.id.right_view))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    // The checks run in a fixed order and stop at the first missing field with a
                    // toast, so only one message shows per tap.
                    if (bus.saleType == null) {
                        toast("销售类型不能是空")
                        return@subscribe
                    }
                    if (bus.salePrice == null) {
                        toast("成交价格不能为空")
                        return@subscribe
                    }
                    // `isNullOrBlank` also rejects an id made only of whitespace, unlike the plain
                    // null checks around it.
                    if (bus.saleDealUserId.isNullOrBlank()) {
                        toast("成交员工不能为空")
                        return@subscribe
                    }
                    if (bus.saleDealDate == null) {
                        toast("成交日期不能为空")
                        return@subscribe
                    }
                    // The optional fields are sent exactly as held in `bus`, so any row left empty
                    // goes out as null.
                    ApiFactory.erpApi.insertCarOrder(
                                    saleType = bus.saleType,
                                    saleDealDate = bus.saleDealDate,
                                    salePrice = bus.salePrice,
                                    saleDeposit = bus.saleDeposit,
                                    saleRemark = bus.saleRemark,
                                    saleBuyerName = bus.saleBuyerName,
                                    saleBuyerMobile = bus.saleBuyerMobile,
                                    saleBuyerCardNo = bus.saleBuyerCardNo,
                                    saleInsuranceState = bus.saleInsuranceState,
                                    saleInsuranceCompanyName = bus.saleInsuranceCompanyName,
                                    saleForceInsurPrice = bus.saleForceInsurPrice,
                                    saleBusinessInsurPrice = bus.saleBusinessInsurPrice,
                                    saleDealUserId = bus.saleDealUserId,
                                    channelId = bus.channelId,
                                    provinceId = bus.provinceId,
                                    cityId = bus.cityId,
                                    carId = bus.carId
                            ).compose(Composers.composeWithoutResponse<NullBean>())
                            .compose(bindToLifecycle())
                            .subscribe { t ->
                                if (t.code == 1) {
                                    toast("预定成功")
                                    // These three events are emitted before `finish()` so that
                                    // other screens listening for them can refresh the car detail,
                                    // car list and home count.
                                    Apollo.emit("carDetailRefresh")
                                    Apollo.emit("carListApplySuccess")
                                    Apollo.emit("homeCarNumRefresh")
                                    finish()
                                } else toast(t.msg)
                            }
                }
    }

    override fun initData() {

    }

    /**
     * Draws every row from the current `bus` values. `setSaleType(bus)` passes the activity's own
     * bus, so its copy step is a no-op and only the row is drawn.
     */
    override fun initView() {
        setSaleType(bus)
        setDealDate()
        setUser()
        setDealPrice()
        setDeposit()
        setRemarks()
        setCustomerPhone()
        setCustomerName()
        setChannel()
        setAttribution()
        setLicenseNumber()
        setInsurance()
        // The no-argument overload sets the switch and row visibility; this overload draws the
        // insurance company row, copying `bus` onto itself.
        setInsurance(bus)
        setBusiness()
        setForce()
        put_idCard.setOnClickListener(this)
    }

    override fun useBus() = true

    override fun getLayoutRes() = R.layout.activity_car_book

    /**
     * Grey marks a placeholder and black a chosen value; both are resolved lazily on first use,
     * after the activity has a context.
     */
    private val greyColor: Int by lazy { ContextCompat.getColor(this, R.color.text_grey) }

    private val blackColor: Int by lazy { ContextCompat.getColor(this, R.color.text_black) }

    /**
     * Holds the whole form state; the deal date starts as the current date string, so the date row
     * appears filled in from the start.
     */
    var bus = CarSaleBus(saleDealDate = DateUtils.getCurrentDateStr())

    /**
     * Shows the placeholder in grey while no staff name is stored, and the chosen name in black
     * otherwise.
     */
    private fun setUser() {
        deal_staff.setAccessibleWithSubColor(
                mainIcon = R.drawable.ic_required,
                mainText = getString(R.string.deal_staff),
                subText = bus.saleDealUserName ?: "请选择成交员工",
                subColor = if (bus.saleDealUserName == null) greyColor else blackColor,
                context = this
        )
    }

    /**
     * The switch is on only when the state is exactly 1. Null, 0 or any other value hides the
     * company, commercial and compulsory insurance rows.
     */
    private fun setInsurance() {
        insurance.setSwitch("是否代办保险", bus.saleInsuranceState != null && bus.saleInsuranceState == 1, listener = this)
        if (bus.saleInsuranceState == null || bus.saleInsuranceState != 1) {//可选值:0:不代办 1:代办
            insurance_company.visibility = View.GONE
            business_insurance.visibility = View.GONE
            force_insurance.visibility = View.GONE
        } else {
            insurance_company.visibility = View.VISIBLE
            business_insurance.visibility = View.VISIBLE
            force_insurance.visibility = View.VISIBLE
            // The scroll is posted to the main looper, so it runs after the newly visible rows are
            // laid out and the view can scroll to its real bottom.
            Handler().post {
                scrollView.fullScroll(View.FOCUS_DOWN)
            }
        }
    }

    private fun setForce() {
        Utils.setEditFilter(force_insurance.findViewById<EditText>(R.id.input), 2)
        // `forceWatch` stores the typed number as it stands; the unit shown is 元, while the price
        // and deposit rows use 万元, and the code does no conversion between them.
        force_insurance.setEditableAccessible(
                mainText = "交强险",
                hint = "请填写交强险金额",
                unit = "元",
                onTextChanged = forceWatch

        )
    }

    private fun setBusiness() {
        Utils.setEditFilter(business_insurance.findViewById<EditText>(R.id.input), 2)
        business_insurance.setEditableAccessible(
                mainText = "商业险",
                hint = "请填写商业险金额",
                unit = "元",
                onTextChanged = businessWatch

        )
    }

    /**
     * Prefilled from `saleBuyerCardNo`, so redrawing after OCR shows the recognised number; the
     * row also passes `this` as its click listener.
     */
    private fun setLicenseNumber() {
        license_number.setEditableAccessibleWithText(
                mainText = "证件号",
                hint = "请填写证件号",
                subText = bus.saleBuyerCardNo,
                onTextChanged = licenseWatch,
                listener = this
        )
    }

    /**
     * Prefilled from `saleBuyerName`, which both `nameWatch` and the OCR receiver write.
     */
    private fun setCustomerName() {
        customer_name.setEditableAccessibleWithText(
                mainText = "客户名称",
                hint = "最多支持录入20个字符",
                subText = bus.saleBuyerName,
                onTextChanged = nameWatch
        )
    }

    /**
     * The phone keyboard and an 11-character length filter are set on the inner EditText before
     * the row is configured; the number is stored as a string, exactly as typed.
     */
    private fun setCustomerPhone() {
        customer_phone.findViewById<EditText>(R.id.input).inputType = InputType.TYPE_CLASS_PHONE
        customer_phone.findViewById<EditText>(R.id.input).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        customer_phone.setEditableAccessible(
                mainText = "联系电话",
                hint = "请录入11位数字",
                onTextChanged = phoneWatch
        )
    }

    private fun setRemarks() {
        remarks.setEditableAccessible(
                mainText = "备注",
                hint = "请填写备注",
                onTextChanged = remarksWatch
        )
    }

    private fun setDeposit() {
        Utils.setEditFilter(deposit.findViewById<EditText>(R.id.input), 2)
        deposit.setEditableAccessible(
                mainText = "定金",
                hint = "请填写定金",
                unit = "万元",
                onTextChanged = depositWatch
        )
    }

    /**
     * Starts with empty text rather than any stored price, and is marked required by the icon.
     */
    private fun setDealPrice() {
        Utils.setEditFilter(deal_price.findViewById<EditText>(R.id.input), 2)
        deal_price.setEditableAccessibleWithText(
                mainIcon = R.drawable.ic_required,
                mainText = "成交价格",
                hint = "请填写成交价格",
                subText = "",
                unit = "万元",
                onTextChanged = priceWatch
        )
    }

    /**
     * When the stored date is empty, the row shows today's date in grey, but `bus.saleDealDate` is
     * not changed.
     */
    private fun setDealDate() {
        deal_date.setSubTextWithSubColor(
                mainIcon = R.drawable.ic_required,
                mainText = "成交日期",
                subText = if (TextUtils.isEmpty(bus.saleDealDate)) DateUtils.getCurrentDateStr() else bus.saleDealDate,
                subColor = if (TextUtils.isEmpty(bus.saleDealDate)) greyColor else blackColor,
                listener = this
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sale_type -> {
                // The whole form is serialised to JSON for the menu screen, and the chosen sale
                // type returns through the `sale_type` receiver.
                Intent(this, MenuActivity::class.java).apply {
                    putExtra("title", R.string.sale_type)
                    putExtra("data", GsonUtil.toJson(bus))
                    startActivity(this)
                }

            }
            R.id.deal_date -> {
                // The callback stores the picked date string and redraws the row, which then shows
                // it in black.
                DatePickerFragment().let {
                    it.show(supportFragmentManager, "deal_date")
                    it.getData(object : DataCallBack {
                        override fun getData(data: String) {
                            bus.saleDealDate = data
                            setDealDate()
                        }
                    })
                }

            }
            R.id.deal_staff -> {
                // Passes the currently chosen staff id so the list can mark it; the chosen user
                // comes back through `getUser`.
                ARouter.getInstance().build("/app/staff/list")
                        .withString("title", getString(R.string.deal_staff))
                        .withString("shopId", shopId ?: App.getInstance().user?.shopIdOfShopRole)
                        .withString("staff_id", bus.saleDealUserId)
                        .navigation()

            }
            R.id.customer_from -> {
                // An empty string is sent when no channel is chosen yet; the chosen channel
                // returns through `getChannel`.
                ARouter.getInstance().build("/app/customer/channel")
                        .withString("channel", bus.channelId ?: "")
                        .withString("fromClassName", "CarOrderActivity")
                        .navigation()

            }
            R.id.attribution -> {
                // `cityId` may be sent as null; province and city come back separately through
                // `setProvince` and `setCity`.
                ARouter.getInstance().build("/app/province")
                        .withString("provinceId", bus.provinceId ?: "")
                        .withString("cityId", bus.cityId)
                        .navigation()

            }
            R.id.insurance -> {
                // Only a stored 1 switches to 0. Null or any other value becomes 1, and
                // setInsurance then redraws the switch and shows or hides the three insurance
                // rows.
                if (bus.saleInsuranceState == 1) {//可选值:0:不代办 1:代办
                    bus.saleInsuranceState = 0
                } else {
                    bus.saleInsuranceState = 1
                }
                setInsurance()
            }
            R.id.insurance_company -> {
                // The chosen company returns through the `insurance` receiver,
                // `setInsurance(bus)`.
                Intent(this, MenuActivity::class.java).apply {
                    putExtra("title", R.string.insurance_company)
                    putExtra("data", GsonUtil.toJson(bus))
                    startActivity(this)
                }

            }

            R.id.put_idCard -> {
                // Opens ID-card OCR; the result comes back through `getOcrIDCardInfo`.
                ARouter.getInstance().build("/app/ocr")
                        .withInt("ocrType", OCRActivity.OCR_ID_CARD)
                        .navigation()
            }
        }
    }

    /**
     * Stores both the channel id and the display name, then redraws the source row.
     */
    @Receive("channelCarOrderActivity")
    fun getChannel(channel: Channel) {
        bus.channelId = channel.channelId
        bus.channelName = channel.channelName
        setChannel()
    }

    private fun setChannel() {
        customer_from.setAccessibleWithSubColor(
                mainText = getString(R.string.customer_from),
                subText = bus.channelName ?: "请选择客户来源",
                subColor = if (bus.channelName == null) greyColor else blackColor,
                context = this
        )
    }

    /**
     * Fills the required staff field checked on submit and shows the chosen name.
     */
    @Receive("user")
    fun getUser(user: User) {
        bus.saleDealUserId = user.userId
        bus.saleDealUserName = user.userName
        setUser()
    }

    /**
     * Copies only the sale type and its label from the received bus and leaves every other form
     * field in `this.bus` untouched.
     */
    @Receive("sale_type")
    fun setSaleType(bus: CarSaleBus) {
        this.bus.saleTypeStr = bus.saleTypeStr
        this.bus.saleType = bus.saleType
        sale_type.setAccessibleWithSubColor(
                mainIcon = R.drawable.ic_required,
                mainText = getString(R.string.sale_type),
                subText = this.bus.saleTypeStr ?: "请选择销售类型",
                subColor = if (this.bus.saleTypeStr == null) greyColor else blackColor,
                context = this
        )
    }

    /**
     * A null province clears both the id and the name, so the row can fall back to its
     * placeholder.
     */
    @Receive("province")
    fun setProvince(province: Province?) {
        bus.provinceId = province?.provinceId
        bus.provinceName = province?.provinceName
        setAttribution()
    }

    /**
     * Works like `setProvince`; each receiver redraws the combined row on its own.
     */
    @Receive("city")
    fun setCity(city: City?) {
        bus.cityId = city?.cityId
        bus.cityName = city?.cityName
        setAttribution()
    }

    private fun setAttribution() {
        // Missing parts count as empty. For example, province "X" with no city gives "X"; with
        // neither, the string is empty and the grey placeholder is shown.
        val attrStr = "${bus.provinceName ?: ""}${bus.cityName ?: ""}"
        attribution.setAccessibleWithSubColor(
                mainText = getString(R.string.attribution),
                subText = if (TextUtils.isEmpty(attrStr)) "请选择归属地" else attrStr,
                subColor = if (TextUtils.isEmpty(attrStr)) greyColor else blackColor,
                context = this
        )
    }

    /**
     * Copies only the company id and name, and leaves the insurance switch state as it was.
     */
    @Receive("insurance")
    fun setInsurance(bus: CarSaleBus) {
        this.bus.saleInsuranceCompany = bus.saleInsuranceCompany
        this.bus.saleInsuranceCompanyName = bus.saleInsuranceCompanyName
        insurance_company.setAccessibleWithSubColor(
                mainText = getString(R.string.insurance_company),
                subText = this.bus.saleInsuranceCompanyName ?: "请选择保险公司",
                subColor = if (this.bus.saleInsuranceCompanyName == null) greyColor else blackColor,
                context = this
        )
    }


    /**
     * Overwrites any name or card number already typed, then redraws both rows so the recognised
     * text appears in the fields.
     */
    @Receive("ocrIdcardInfo")
    fun getOcrIDCardInfo(ocrIDCardInfo: OCRIDCardInfo) {
        bus.saleBuyerCardNo = ocrIDCardInfo.idNum
        bus.saleBuyerName = ocrIDCardInfo.name
        setCustomerName()
        setLicenseNumber()
    }
    private val priceWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.salePrice = s?.toString()?.toDoubleOrNull()
            } catch (e: Exception) {

            }
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * Same parsing as `priceWatch`, but the deposit is optional, so a null value is sent as it
     * stands.
     */
    private val depositWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.saleDeposit = s?.toString()?.toDoubleOrNull()
            } catch (e: Exception) {

            }
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * A cleared field stores an empty string, not null.
     */
    private val remarksWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            bus.saleRemark = s?.toString()
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * Stores the raw text, and does not check that it has 11 digits.
     */
    private val phoneWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            bus.saleBuyerMobile = s?.toString()
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * Writes the same field that the OCR receiver fills, so the value last typed or recognised
     * wins.
     */
    private val nameWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            bus.saleBuyerName = s?.toString()
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * Writes the same field that the OCR receiver fills, just as `nameWatch` does for the name.
     */
    private val licenseWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            bus.saleBuyerCardNo = s?.toString()
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * Parses like `priceWatch`; the value only matters when the insurance switch is on, yet it
     * stays in `bus` even after the rows are hidden.
     */
    private val businessWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.saleBusinessInsurPrice = s?.toString()?.toDoubleOrNull()
            } catch (e: Exception) {

            }
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * Same as `businessWatch`, but for the compulsory insurance amount.
     */
    private val forceWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.saleForceInsurPrice = s?.toString()?.toDoubleOrNull()
            } catch (e: Exception) {

            }
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * Extra names read in `initArguments`; callers must use these same keys when they start the
     * activity.
     */
    companion object {
        const val KEY_CAR_ID = "car_id"
        const val KEY_SHOP_ID = "KEY_SHOP_ID"
    }
}
