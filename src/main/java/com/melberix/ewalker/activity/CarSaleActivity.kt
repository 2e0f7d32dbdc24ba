/*
 * Drives a sale-out form for one car. Intent extras seed a shared CarSaleBus, and each form row
 * writes its value back into that bus through a text watcher, a click handler or a tagged event
 * receiver. The title bar's right button submits the bus through the stream built by
 * getObservable. initArguments must fill bus, shopId, marketId and isNeed before initView draws
 * the rows and initData fills the deal fields, which may come from bill info fetched by VIN.
 * Pickers are opened through ARouter or MenuActivity, and each @Receive method copies only its own
 * fields before redrawing the affected row.
 */
package com.melberix.ewalker.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Channel
import com.melberix.ewalker.bean.City
import com.melberix.ewalker.bean.NullBean
import com.melberix.ewalker.bean.OCRIDCardInfo
import com.melberix.ewalker.bean.Province
import com.melberix.ewalker.bean.Shop
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.bean.event.CarSaleBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.melberix.ewalker.utils.MathUtils
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.datedialog.DataCallBack
import com.gg.widget.datedialog.DatePickerFragment
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.annotations.Receive
import io.reactivex.Observable
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Implements View.OnClickListener so one onClick can serve the picker rows, the insurance switch
 * and the ID-card scan button, which pass this as their listener; the transfer shop row and buy
 * date row use their own click lambdas instead.
 */
class CarSaleActivity : BaseActivity(), View.OnClickListener {
    /**
     * Internal so other classes of the module can read or set them; both are sent as speciallyName
     * and speciallyMobile in the sale request, and nothing in this class assigns them.
     */
    internal var mTransName: String? = null
    internal var mTransPhone: String? = null
    /**
     * Shop picked for sale type 4; its shopId is sent only while the sale type is 4, and
     * getSaleType clears it when any other type is chosen.
     */
    internal var transShop: Shop? = null

    /**
     * Read from KEY_CAR_STOCK_STATE, with 20 as the default when the extra is missing; isNeed is
     * true only when the value equals 20.
     */
    private var carStockState = 20

    /**
     * Extra keys a caller uses when starting this activity; initArguments reads every one of them,
     * and a missing extra falls back to the default given there.
     */
    companion object {
        const val KEY_CAR_ID = "car_id"
        const val KEY_CAR_VIN = "car_vin"

        const val KEY_CAR_BUY_PRICE = "key_car_buy_price"
        const val KEY_CAR_BILL_STATE = "key_car_bill_state"
        const val KEY_SHOP_ID = "key_shop_id"
        const val KEY_MARKET_ID = "key_market_id"
        const val KEY_CAR_BUY_DATE = "key_car_buy_date"
        const val KEY_CAR_SOURCE = "key_car_buy_source"
        const val KEY_CAR_GUIDE_PRICE = "key_car_guide_price"
        const val KEY_CAR_STOCK_STATE = "key_car_stock_state"
        const val KEY_VALUATION_DEALER_LOW_BUY_PRICE = "key_valuation_dealer_low_buy_price"
    }

    // 估价对外采购价(底价)
    var valuationDealerLowBuyPrice: BigDecimal? = null

    // 车源商指导价
    var carGuidePrice = 0.0

    /**
     * The navigation bar's right view acts as the submit button. throttleFirst keeps only the
     * first click in each one-second window, so a quick double tap does not fire two submissions,
     * and bindToLifecycle ends the click stream with the activity; each surviving click goes to
     * CarSaleSubmitConsumer.
     */
    override fun initTitle() {
        RxView.clicks(
            DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText("销售出库")
                .setRightText("确定")
                .create()
                .findViewById<View>(R.id.right_view)
        )
            .throttleFirst(1, TimeUnit.SECONDS)
            .compose(bindToLifecycle())
            .subscribe(CarSaleSubmitConsumer(this))
    }

    /**
     * Returns the save request without subscribing to it. Both branches send the same fields,
     * taken from bus plus transShop, mTransName and mTransPhone; isNeed alone picks insertCarSale
     * or insertOutStockCarSale. composeWithoutResponse and bindToLifecycle are applied to both, so
     * the caller gets a stream tied to this activity.
     */
    internal fun getObservable() : Observable<Response<NullBean>> {
        return if (isNeed) {
            // shopIdOfSyche is filled only for sale type 4 with a shop chosen. buyDate turns the
            // millisecond value into a date string and is null when the value is null or 0, the
            // default initArguments uses when no date extra arrived.
            ApiFactory.getErpApi()
                    .insertCarSale(
                            saleType = bus.saleType,
                            shopIdOfSyche = if (bus.saleType == 4 && transShop != null) transShop?.shopId else null,
                            dealDate = bus.saleDealDate,
                            realPrice = bus.salePrice,
                            buyerRemark = bus.saleRemark,
                            payType = bus.salePayType,
                            mortgageName = bus.saleMortgageName,
                            firstPayment = bus.saleFirstPayment,
                            loanLimit = bus.saleLoanLimit,
                            mortgagePeriod = bus.saleMortgageCycle,
                            mortgageFee = bus.saleMortgagePrice,
                            mortgageDeposit = bus.saleMortgageDeposit,
                            deposit = bus.saleDeposit,
                            balancePayment = bus.saleBalance,
                            transferFee = bus.saleTransferFee,
                            commissionFee = bus.saleCommission,
                            billingFee = bus.saleBillPrice,
                            otherFee = bus.saleOtherPrice,
                            speciallyMobile = mTransPhone,
                            speciallyName = mTransName,
                            jumpStockState = bus.saleInsuranceState,
                            jumpStockCompName = bus.saleInsuranceCompanyName,
                            forceInsurancePrice = bus.saleForceInsurPrice,
                            bizInsurancePrice = bus.saleBusinessInsurPrice,
                            SalerId = bus.saleDealUserId,
                            channelId = bus.channelId,
                            channelName = bus.channelName,
                            provinceId = bus.provinceId,
                            cityId = bus.cityId,
                            carId = bus.carId,
                            buyPrice = bus.carBuyPrice,
                            buyDate = if (bus.carBuyDate.isNullOrZero()) null else DateUtils.date2Str(Date(bus.carBuyDate!!)),
                            buySourceInfo = bus.carSourceInfo,
                            buyerIdNum = bus.saleBuyerCardNo
                    )
                    .compose(Composers.composeWithoutResponse())
                    .compose(bindToLifecycle())
        } else {
            // Same argument list as the branch above, written out a second time, so any field
            // added to one request has to be added here as well.
            ApiFactory.getErpApi()
                    .insertOutStockCarSale(
                            saleType = bus.saleType,
                            shopIdOfSyche = if (bus.saleType == 4 && transShop != null) transShop?.shopId else null,
                            dealDate = bus.saleDealDate,
                            realPrice = bus.salePrice,
                            buyerRemark = bus.saleRemark,
                            payType = bus.salePayType,
                            mortgageName = bus.saleMortgageName,
                            firstPayment = bus.saleFirstPayment,
                            loanLimit = bus.saleLoanLimit,
                            mortgagePeriod = bus.saleMortgageCycle,
                            mortgageFee = bus.saleMortgagePrice,
                            mortgageDeposit = bus.saleMortgageDeposit,
                            deposit = bus.saleDeposit,
                            balancePayment = bus.saleBalance,
                            transferFee = bus.saleTransferFee,
                            commissionFee = bus.saleCommission,
                            billingFee = bus.saleBillPrice,
                            otherFee = bus.saleOtherPrice,
                            speciallyMobile = mTransPhone,
                            speciallyName = mTransName,
                            jumpStockState = bus.saleInsuranceState,
                            jumpStockCompName = bus.saleInsuranceCompanyName,
                            forceInsurancePrice = bus.saleForceInsurPrice,
                            bizInsurancePrice = bus.saleBusinessInsurPrice,
                            SalerId = bus.saleDealUserId,
                            channelId = bus.channelId,
                            channelName = bus.channelName,
                            provinceId = bus.provinceId,
                            cityId = bus.cityId,
                            carId = bus.carId,
                            buyPrice = bus.carBuyPrice,
                            buyDate = if (bus.carBuyDate.isNullOrZero()) null else DateUtils.date2Str(Date(bus.carBuyDate!!)),
                            buySourceInfo = bus.carSourceInfo,
                            buyerIdNum = bus.saleBuyerCardNo
                    )
                    .compose(Composers.composeWithoutResponse())
                    .compose(bindToLifecycle())

        }
    }

    /**
     * activity跳转页面的时候传递参数
     */
    override fun initArguments() {
        bus.isFromCarSale = true
        bus.carId = intent.getStringExtra(KEY_CAR_ID)
        bus.carVin = intent.getStringExtra(KEY_CAR_VIN)
        // A missing price extra gives 0.0, which initView treats as no price, leaving the field
        // empty so its hint shows instead of "0.0".
        bus.carBuyPrice = intent.getDoubleExtra(KEY_CAR_BUY_PRICE, 0.0)
        // A missing date extra gives 0, which setCarBuyDate and getObservable both treat as no
        // date.
        bus.carBuyDate = intent.getLongExtra(KEY_CAR_BUY_DATE, 0)
        bus.carSourceInfo = intent.getStringExtra(KEY_CAR_SOURCE)
        shopId = intent.getStringExtra(KEY_SHOP_ID)
        marketId = intent.getStringExtra(KEY_MARKET_ID)
        // A missing extra yields null; an extra of any other type would make the cast throw.
        valuationDealerLowBuyPrice = intent.getSerializableExtra(KEY_VALUATION_DEALER_LOW_BUY_PRICE) as BigDecimal?
        carGuidePrice = intent.getDoubleExtra(KEY_CAR_GUIDE_PRICE, -1.0)
        carStockState = intent.getIntExtra(KEY_CAR_STOCK_STATE, 20)
        // A bill state of 2 makes initData fetch bill info by VIN; the default 0 skips that fetch.
        bus.carBillState = intent.getIntExtra(KEY_CAR_BILL_STATE, 0)
        // isNeed decides the required icons on the sale type, staff, deal date and deal price rows
        // and picks the endpoint in getObservable; initView and initData read it, so it has to be
        // set before they run.
        isNeed = carStockState == 20

        // Copies shopId and marketId into bus so they are part of the bus JSON that onClick hands
        // to MenuActivity.
        bus.carShopId = shopId
        bus.carMarketId = marketId
    }

    /**
     * Draws every form row from the current bus. setPayType, setInsurance and setMortgage are
     * called with this activity's own bus, so their copy steps change nothing and only the rows
     * are drawn; the same methods also act as event receivers later.
     */
    override fun initView() {
        setSaleType()
        setUser()
        setDeposit()
        setPayType(bus)
        setBalance()
        setRemarks()
        setChannel()
        setAttribution()
        setInsurance()
        setInsurance(bus)
        setBusiness()
        setForce()
        setCost()
        setMortgage(bus)
        setMortgagePrice()

        // onClick routes this icon to the OCR screen with OCR_ID_CARD.
        findViewById<ImageView>(R.id.put_idCard)
            .setOnClickListener(this)

        UIHelper.setSubTitle(
            findViewById(R.id.saleTitle),
            getString(R.string.text_car_info),
            Typeface.DEFAULT_BOLD
        )

        // Prefills the buy price only when it is nonzero: 12.5 shows as "12.5", while the default
        // 0.0 leaves the field empty so the hint shows. digits limits input to numerals and a dot,
        // so text such as "1.2." can still fail to parse in buyCarPriceWatch.
        UIHelper.setEditableAccessibleWithText(
            findViewById(R.id.getCarPrice),
            text = getString(R.string.text_get_car_price),
            hint = getString(R.string.tip_get_car_price),
            editText = if (bus.carBuyPrice.isNullOrZero()) "" else bus.carBuyPrice.toString(),
            description = "万元",
            textWatcher = buyCarPriceWatch,
            editFilter = 2,
            inputType = InputType.TYPE_CLASS_NUMBER,
            digits = "0123456789."
        )

        // checkIndex maps the stored source string back to a button: the person label gives 0, the
        // wholesale label gives 1, and any other value, including null from a missing extra, gives
        // -1.
        UIHelper2.setCheckButton(
            findViewById(R.id.saleSource),
            text = getString(R.string.text_get_car_source),
            firstRbText = getString(R.string.text_person),
            secondRbText = getString(R.string.text_whole_sale),
            checkIndex = when (bus.carSourceInfo) {
                getString(R.string.text_person) -> {
                    0
                }
                getString(R.string.text_whole_sale) -> {
                    1
                }
                else -> -1
            },
            listener = object : UIHelper2.CheckedChangeListener {
                // Any index other than 0 stores the wholesale label, so after a tap bus holds one
                // of the two localized label strings, the same strings the when above compares
                // against when the row is drawn.
                override fun checkedIndex(checkedIndex: Int) {
                    if (checkedIndex == 0) {
                        bus.carSourceInfo = getString(R.string.text_person)
                    } else {
                        bus.carSourceInfo = getString(R.string.text_whole_sale)
                    }
                }
            }
        )

        setCarBuyDate()
    }

    /**
     * With bill state 2, fills deal date, price, buyer phone, name and ID from bill info fetched
     * by VIN, showing a loading view until the stream finishes either way. Otherwise fills the
     * same rows from bus, taking the transfer shop's manager for sale type 4.
     */
    override fun initData() {
        if (bus.carBillState != null && bus.carBillState == 2) {
            // 需要获取报单信息来填充对应字段
            LoadUtils.show(this)
            ApiFactory.getErpApi()
                    .selectCarBillInfo(
                            bus.carVin
                    )
                    .compose(Composers.composeWithoutResponse())
                    .compose(bindToLifecycle())
                    .doFinally(HideLoadingAction)
                    .subscribe({
                        // 成交日期
                        bus.saleDealDate = if (it.result?.issueTime.isNullOrZero()) null else DateUtils.date2Str(Date(it.result?.issueTime!!))
                        // issueTime is a millisecond value turned into a date string; a null or 0
                        // value leaves saleDealDate null, so the row shows its prompt.
                        setDealDate(bus.saleDealDate)

                        // 成交价格
                        bus.salePrice = it.result?.realPrice.isNullOrBlank().run {
                            // realPrice arrives as text and is divided by 10000 to match the 万元
                            // unit of the deal price row: "125000" becomes 12.5 before being
                            // formatted with 2 by MathUtils. Blank or null text leaves salePrice
                            // null.
                            if (!this) {
                                MathUtils.formatDoubleValue(BigDecimal(it.result?.realPrice).toDouble() / 10000, 2)?.toDouble()
                            } else {
                                null
                            }
                        }
                        // A null or zero price is shown as empty text so the hint appears.
                        setDealPrice(if (bus.salePrice.isNullOrZero()) "" else bus.salePrice.toString())

                        // 联系电话
                        setCustomerPhone(it.result?.mobile)
                        // 客户姓名
                        setCustomerName(it.result?.buyerName)
                        // 联系身份证
                        bus.saleBuyerCardNo = it.result?.idCard
                        // Unlike phone and name, the ID number is also written into bus here, not
                        // only shown.
                        setLicenseNumber(bus.saleBuyerCardNo)
                    }, CarSaleLoadErrorConsumer)
        } else {
            // Without bill info the deal date shows bus.saleDealDate, which starts as the current
            // date string given when bus was created.
            setDealDate(bus.saleDealDate)
            setDealPrice()
            // For sale type 4 the contact rows start with the chosen transfer shop's manager
            // mobile and name; for any other type they start empty.
            setCustomerPhone(if (bus.saleType == 4) transShop?.shopManageMobile else "")
            setCustomerName(if (bus.saleType == 4) transShop?.shopManageName else "")
            setLicenseNumber(bus.saleBuyerCardNo)
        }
    }

    /**
     * 获取收车日期
     */
    private fun setCarBuyDate() {
        // Shows the formatted buy date in black, or the prompt in gray when the date is null or 0;
        // tapping opens showBuyCarDialog, whose callback calls this method again to redraw the
        // row.
        UIHelper.setAccessibleWithSubColor(
            findViewById(R.id.getCarDate),
            text = getString(R.string.text_get_car_date),
            subtext = if (bus.carBuyDate.isNullOrZero()) getString(R.string.tip_get_car_date) else DateUtils.date2Str(Date(bus.carBuyDate!!)),
            subTextColor = if (bus.carBuyDate.isNullOrZero()) grayColor else blackColor,
            click = { showBuyCarDialog() },
            rightImg = R.drawable.ic_calender_icon
        )
    }

    private fun showBuyCarDialog() {
        // DatePickerDialog months are zero-based like Calendar.MONTH, so the values are set
        // unchanged. The fresh Calendar keeps the current time of day, so carBuyDate holds the
        // picked day at the moment of picking, in milliseconds.
        val dialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val calender = Calendar.getInstance()
            calender.set(Calendar.YEAR, year)
            calender.set(Calendar.MONTH, month)
            calender.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            bus.carBuyDate = calender.timeInMillis
            setCarBuyDate()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))
        dialog.show()
    }

    /**
     * Sets up the mortgage rows, which setPayType shows when the pay type is not 1. First payment
     * and loan are in 万元, fee and deposit in 元, and each watcher stores its number in its row's
     * unit; the cycle row counts months and gets no setEditFilter call.
     */
    private fun setMortgagePrice() {
        Utils.setEditFilter(findViewById<View>(R.id.first_payment).findViewById<EditText>(R.id.input), 2)
        Utils.setEditFilter(findViewById<View>(R.id.loan_limit).findViewById<EditText>(R.id.input), 2)
        Utils.setEditFilter(findViewById<View>(R.id.mortgage_price).findViewById<EditText>(R.id.input), 2)
        Utils.setEditFilter(findViewById<View>(R.id.mortgage_deposit).findViewById<EditText>(R.id.input), 2)

        UIHelper.setEditableAccessible(
            view = findViewById(R.id.first_payment),
            text = "首付款",
            hint = "请填写金额",
            description = "万元",
            textWatcher = firstPaymentWatch
        )
        UIHelper.setEditableAccessible(
            view = findViewById(R.id.loan_limit),
            text = "贷款额度",
            hint = "请填写金额",
            description = "万元",
            textWatcher = loanWatch
        )
        UIHelper.setEditableAccessible(
            view = findViewById(R.id.mortgage_cycle),
            text = "按揭周期",
            hint = "请填写按揭周期",
            description = "月",
            textWatcher = cycleWatch
        )
        UIHelper.setEditableAccessible(
            view = findViewById(R.id.mortgage_price),
            text = "按揭费用",
            hint = "请填写金额",
            description = "元",
            textWatcher = mortgagePriceWatch
        )
        UIHelper.setEditableAccessible(
            view = findViewById(R.id.mortgage_deposit),
            text = "押金",
            hint = "请填写金额",
            description = "元",
            textWatcher = mortgageDepositWatch
        )
    }

    /**
     * Fee rows for transfer, commission, billing and other costs, all entered in 元 and copied into
     * bus by their watchers.
     */
    private fun setCost() {
        Utils.setEditFilter(findViewById<View>(R.id.transfer_cost).findViewById<EditText>(R.id.input), 2)
        Utils.setEditFilter(findViewById<View>(R.id.commission).findViewById<EditText>(R.id.input), 2)
        Utils.setEditFilter(findViewById<View>(R.id.billing_cost).findViewById<EditText>(R.id.input), 2)
        Utils.setEditFilter(findViewById<View>(R.id.other_cost).findViewById<EditText>(R.id.input), 2)

        UIHelper.setEditableAccessible(
            view = findViewById(R.id.transfer_cost),
            text = "过户费用",
            hint = "请填写金额",
            description = "元",
            textWatcher = transferWatch
        )
        UIHelper.setEditableAccessible(
            view = findViewById(R.id.commission),
            text = "佣金",
            hint = "请填写金额",
            description = "元",
            textWatcher = commissionWatch
        )
        UIHelper.setEditableAccessible(
            view = findViewById(R.id.billing_cost),
            text = "开票费用",
            hint = "请填写金额",
            description = "元",
            textWatcher = billingWatch
        )
        UIHelper.setEditableAccessible(
            view = findViewById(R.id.other_cost),
            text = "其他费用",
            hint = "请填写金额",
            description = "元",
            textWatcher = otherWatch
        )
    }

    // 尾款
    private fun setBalance() {
        // Entered in 万元, the same unit as the deposit and deal price.
        Utils.setEditFilter(findViewById<View>(R.id.balance).findViewById<EditText>(R.id.input), 2)
        UIHelper.setEditableAccessible(
            view = findViewById(R.id.balance),
            text = "余款",
            hint = "请填写金额",
            description = "万元",
            textWatcher = balanceWatch
        )
    }

    // 交强险
    private fun setForce() {
        // Entered in 元; setInsurance() shows this row only when the insurance state is 1.
        Utils.setEditFilter(findViewById<View>(R.id.force_insurance).findViewById<EditText>(R.id.input), 2)
        UIHelper.setEditableAccessible(
            view = findViewById(R.id.force_insurance),
            text = "交强险",
            hint = "请填写交强险金额",
            description = "元",
            textWatcher = forceWatch
        )
    }

    // 商业险
    private fun setBusiness() {
        // Entered in 元; shown and hidden together with the compulsory insurance row.
        Utils.setEditFilter(findViewById<View>(R.id.business_insurance).findViewById<EditText>(R.id.input), 2)
        UIHelper.setEditableAccessible(
            view = findViewById(R.id.business_insurance),
            text = "商业险",
            hint = "请填写商业险金额",
            description = "元",
            textWatcher = businessWatch
        )
    }

    /**
     * Redraws the switch from saleInsuranceState and shows the company and both insurance amount
     * rows only when the state is 1. Hiding them does not clear amounts already stored in bus, and
     * those are still sent with the request.
     */
    private fun setInsurance() {
        UIHelper.setSwitch(
                findViewById(R.id.insurance),
                text = "是否代办保险",
                isChecked = bus.saleInsuranceState == 1,
                onClickListener = this
        )

        if (bus.saleInsuranceState == 1) {
            findViewById<View>(R.id.insurance_company).visibility = View.VISIBLE
            findViewById<View>(R.id.business_insurance).visibility = View.VISIBLE
            findViewById<View>(R.id.force_insurance).visibility = View.VISIBLE
            // Posted so the scroll runs after the next layout pass, when the rows just made
            // visible have been measured; scrolling at once would use the old content height.
            Handler().post {
                findViewById<ScrollView>(R.id.scrollView).fullScroll(ScrollView.FOCUS_DOWN)
            }
        } else {
            findViewById<View>(R.id.insurance_company).visibility = View.GONE
            findViewById<View>(R.id.business_insurance).visibility = View.GONE
            findViewById<View>(R.id.force_insurance).visibility = View.GONE
        }
    }

    // 归属地
    private fun setAttribution() {
        // Joins province and city names, treating null as empty, so the row shows the gray prompt
        // only when both are null or empty.
        val attribution = (bus.provinceName ?: "") + (bus.cityName ?: "")
        UIHelper.setAccessibleWithSubColor(
            findViewById(R.id.attribution),
            text = getString(R.string.attribution),
            subtext = if (TextUtils.isEmpty(attribution)) "请选择归属地" else attribution,
            subTextColor = if (TextUtils.isEmpty(attribution)) grayColor else blackColor,
            onClickListener = this
        )
    }

    private fun setChannel() {
        // The prompt shows only while channelName is null; getChannel sets it from the picked
        // channel and calls this again.
        UIHelper.setAccessibleWithSubColor(
            findViewById(R.id.customer_from),
            text = getString(R.string.customer_from),
            subtext = if (bus.channelName == null) "请选择客户来源" else bus.channelName,
            subTextColor = if (bus.channelName == null) grayColor else blackColor,
            onClickListener = this
        )
    }

    private fun setRemarks() {
        UIHelper.setEditableAccessible(
                view = findViewById(R.id.remarks),
                text = "备注",
                hint = "请填写备注",
                textWatcher = remarksWatch)
    }

    private fun setDeposit() {
        Utils.setEditFilter(findViewById<View>(R.id.deposit).findViewById<EditText>(R.id.input), 2)
        UIHelper.setEditableAccessible(
            view = findViewById(R.id.deposit),
            text = "定金",
            hint = "请填写定金",
            description = "万元",
            textWatcher = depositWatch
        )
    }

    /**
     * Each call sets the phone input type again and replaces the row's input filters with a single
     * 11-character limit; a null mobile is shown as empty text.
     */
    private fun setCustomerPhone(mobile: String? = null) {
        (findViewById<View>(R.id.customer_phone).findViewById<EditText>(R.id.input)).inputType = InputType.TYPE_CLASS_PHONE
        (findViewById<View>(R.id.customer_phone).findViewById<EditText>(R.id.input)).setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(11)))
        UIHelper.setEditableAccessible(
            view = findViewById(R.id.customer_phone),
            text = "联系电话",
            hint = "请输入11位手机号",
            editText = mobile.run { if(this==null) "" else this }
        )
    }

    /**
     * Defaults to the name already in bus, so a call with no argument redraws the row with what
     * was typed; input is capped at 20 characters.
     */
    private fun setCustomerName(buyerName: String? = bus.saleBuyerName) {
        UIHelper.setEditableAccessibleWithText(
            view = findViewById(R.id.customer_name),
            text = "客户名称",
            hint = "最多支持录入20个字符",
            editText = buyerName,
            textWatcher = nameWatch,
            inputLength = 20
        )
    }

    // 证件号
    private fun setLicenseNumber(idCard: String? = bus.saleBuyerCardNo) {
        // Defaults to the ID number in bus, which getOcrIDCardInfo relies on after storing a
        // scanned number.
        UIHelper.setEditableAccessibleWithText(
            view = findViewById<LinearLayout>(R.id.license_number),
            text = "证件号",
            hint = "请填写证件号",
            editText = idCard,
            textWatcher = licenseWatch,
            onClickListener = this
        )
    }

    /**
     * The required icon is shown only when isNeed is true; otherwise -1 is passed as the icon.
     */
    private fun setSaleType() {
        UIHelper.setAccessibleWithSubColor(
            findViewById(R.id.sale_type),
            icon = if (isNeed) R.drawable.ic_required else -1,
            text = getString(R.string.sale_type),
            subtext = if (bus.saleTypeStr == null) "请选择销售类型" else bus.saleTypeStr,
            subTextColor = if (bus.saleTypeStr == null) grayColor else blackColor,
            onClickListener = this
        )
    }

    private fun setUser() {
        UIHelper.setAccessibleWithSubColor(
            findViewById(R.id.deal_staff),
            icon = if (isNeed) R.drawable.ic_required else -1,
            text = getString(R.string.deal_staff),
            subtext = if (bus.saleDealUserName == null) "请选择成交员工" else bus.saleDealUserName,
            subTextColor = if (bus.saleDealUserName == null) grayColor else blackColor,
            onClickListener = this
        )
    }

    /**
     * A null or blank date shows the prompt in gray; any other text is shown as given in black.
     */
    private fun setDealDate(date: String? = null) {
        UIHelper.setSubTextWithSubColor(
            findViewById(R.id.deal_date),
            icon = if(isNeed) R.drawable.ic_required else -1,
            text = "成交日期",
            subtext = if (date.isNullOrBlank()) "请选择成交日期" else date,
            subtextColor = if (date.isNullOrBlank()) grayColor else blackColor,
            onClickListener = this
        )
    }

    /**
     * price defaults to null, giving an empty field with its hint; what the user types then
     * reaches bus.salePrice through priceWatch.
     */
    private fun setDealPrice(price: String? = null) {
        Utils.setEditFilter(findViewById<View>(R.id.deal_price).findViewById<EditText>(R.id.input), 2)
        UIHelper.setEditableAccessible(
            view = findViewById(R.id.deal_price),
            text = "成交价格",
            hint = "请填写成交价格",
            icon = if(isNeed) R.drawable.ic_required else -1,
            editText = if(price.isNullOrBlank()) "" else price,
            description = "万元",
            textWatcher = priceWatch
        )
    }

    /**
     * Routes row taps. Picker screens get the current selection as extras; each MenuActivity
     * launch passes the whole bus as JSON together with a title resource id, which is the only
     * difference between the four menu launches.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.deal_date -> {
                // The picked date string is stored in bus and shown as given, without
                // reformatting.
                val dialog = DatePickerFragment()
                dialog.show(supportFragmentManager, "deal_date")
                dialog.getData(object: DataCallBack {
                    override fun getData(date: String) {
                        bus.saleDealDate = date
                        setDealDate(date)
                    }
                })
            }
            R.id.deal_staff -> { // 选择成交员工
                ARouter.getInstance()
                    .build("/app/staff/list")
                    .withString("title", getString(R.string.deal_staff))
                    .withString("shopId", if(shopId != null) shopId else App.getInstance().user?.shopIdOfShopRole)
                    .withString("staff_id", bus.saleDealUserId)
                    .navigation()
            }
            R.id.sale_type -> {
                val intent = Intent(this, MenuActivity::class.java)
                intent.putExtra("title", R.string.sale_type)
                intent.putExtra("data", GsonUtil.toJson(bus))
                startActivity(intent)
            }
            R.id.attribution -> {
                ARouter.getInstance().build("/app/province")
                    .withString("provinceId", bus.provinceId.run { if(this==null) "" else this })
                    .withString("cityId", bus.cityId)
                    .navigation()
            }
            R.id.pay_type -> { // 支付方式选择
                val intent = Intent(this, MenuActivity::class.java)
                intent.putExtra("title", R.string.pay_type)
                intent.putExtra("data", GsonUtil.toJson(bus))
                startActivity(intent)
            }
            R.id.customer_from -> {
                ARouter.getInstance().build("/app/customer/channel")
                    .withString("fromClassName", "CarSaleActivity")
                    .withString("channel", bus.channelId.run { if(this == null) "" else this })
                    .navigation()
            }
            R.id.insurance_company -> {
                val intent = Intent(this, MenuActivity::class.java)
                intent.putExtra("title", R.string.insurance_company)
                intent.putExtra("data", GsonUtil.toJson(bus))
                startActivity(intent)
            }
            R.id.mortgage_company -> { // 按揭公司选择
                val intent = Intent(this, MenuActivity::class.java)
                intent.putExtra("title", R.string.mortgage_company)
                intent.putExtra("data", GsonUtil.toJson(bus))
                startActivity(intent)
            }
            R.id.put_idCard -> ARouter.getInstance().build("/app/ocr")
                .withInt("ocrType", OCRActivity.OCR_ID_CARD)
                .navigation()
            R.id.insurance -> {
                // Any state other than 0, including null, becomes 0, so only a state of exactly 0
                // switches insurance on; setInsurance() then shows or hides the related rows.
                bus.saleInsuranceState = if (bus.saleInsuranceState == 0) 1 else 0
                setInsurance()
            }
        }
    }

    /**
     * Copies only saleTypeStr and saleType from the incoming bus. Type 4 shows the transfer shop
     * row; any other type clears transShop first, so getObservable sends no shop id, then hides
     * the row.
     */
    @Receive("sale_type")
    fun getSaleType(bus: CarSaleBus) {

        this.bus.saleTypeStr = bus.saleTypeStr
        this.bus.saleType = bus.saleType

        setSaleType()

        if (bus.saleType == 4) {
            findViewById<View>(R.id.transfor_shop).visibility = View.VISIBLE
            setTransfShop()
        } else {
            transShop = null
            setTransfShop()
            findViewById<View>(R.id.transfor_shop).visibility = View.GONE
        }
    }

    /**
     * Stores the picked staff member; saleDealUserId is sent as SalerId and also preselects the
     * staff list next time.
     */
    @Receive("user")
    fun getUser(user: User) {
        bus.saleDealUserId = user.userId
        bus.saleDealUserName = user.userName

        setUser()
    }

    /**
     * The tag ends with this class's name, matching the fromClassName extra that onClick sends to
     * the channel picker.
     */
    @Receive("channelCarSaleActivity")
    fun getChannel(channel: Channel) {
        bus.channelId = channel.channelId
        bus.channelName = channel.channelName

        setChannel()
    }

    /**
     * A null province clears both id and name. Province and city are stored separately, so picking
     * only a province leaves any earlier city in bus.
     */
    @Receive("province")
    fun setProvince(province: Province?) {
        bus.provinceId = province?.provinceId
        bus.provinceName = province?.provinceName

        setAttribution()
    }

    @Receive("city")
    fun setCity(city: City?) {
        bus.cityId = city?.cityId
        bus.cityName = city?.cityName

        setAttribution()
    }

    /**
     * Copies only the mortgage company name and id; of the two, only saleMortgageName is part of
     * the request built in getObservable.
     */
    @Receive("mortgage")
    fun setMortgage(bus: CarSaleBus) {
        this.bus.saleMortgageName = bus.saleMortgageName
        this.bus.saleMortgageId = bus.saleMortgageId

        UIHelper.setAccessibleWithSubColor(
            findViewById(R.id.mortgage_company),
            text = getString(R.string.mortgage_company),
            subtext = if (this.bus.saleMortgageName == null) "请选择按揭公司" else this.bus.saleMortgageName,
            subTextColor = if (this.bus.saleMortgageName == null) grayColor else blackColor,
            onClickListener = this
        )
    }

    /**
     * Pay type 1 shows cash_view and hides mortgage_view; any other value, including null before a
     * choice, shows mortgage_view. The row text comes straight from the incoming object, with no
     * prompt for null.
     */
    @Receive("pay_type")
    fun setPayType(bus: CarSaleBus) {
        this.bus.salePayType = bus.salePayType
        this.bus.salePayTypeStr = bus.salePayTypeStr

        if (this.bus.salePayType != null && this.bus.salePayType == 1) {
            findViewById<LinearLayout>(R.id.cash_view).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mortgage_view).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.cash_view).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mortgage_view).visibility = View.VISIBLE
        }

        UIHelper.setAccessibleWithSubColor(
            findViewById(R.id.pay_type),
            text = getString(R.string.pay_type),
            subtext = bus.salePayTypeStr,
            onClickListener = this
        )
    }

    /**
     * Copies the insurance company id and name; the name is sent as jumpStockCompName.
     */
    @Receive("insurance")
    fun setInsurance(bus: CarSaleBus) {
        this.bus.saleInsuranceCompany = bus.saleInsuranceCompany
        this.bus.saleInsuranceCompanyName = bus.saleInsuranceCompanyName

        UIHelper.setAccessibleWithSubColor(
            findViewById(R.id.insurance_company),
            text = getString(R.string.insurance_company),
            subtext = if (this.bus.saleInsuranceCompanyName == null) "请选择保险公司" else bus.saleInsuranceCompanyName,
            subTextColor = if (this.bus.saleInsuranceCompanyName == null) grayColor else blackColor,
            onClickListener = this
        )
    }

    /**
     * Only the ID number is taken from the scan; setCustomerName then redraws the name row from
     * bus.saleBuyerName, and setLicenseNumber shows the new number.
     */
    @Receive("ocrIdcardInfo")
    fun getOcrIDCardInfo(ocrIDCardInfo: OCRIDCardInfo) {
        bus.saleBuyerCardNo = ocrIDCardInfo.idNum
        setCustomerName()
        setLicenseNumber()
    }

    @Receive("shop")
    fun getShop(shop: Shop) {
        // Picking the car's own shop is refused with a toast, and nothing is changed.
        if(shopId == shop.shopId){
            toast("无法选择本车商,请选择其他车商")
            return
        }
        // Stored here so getObservable sends its shopId while the sale type is 4.
        transShop = shop
        setTransfShop()
        findViewById<View>(R.id.customer_name).visibility = View.VISIBLE
        findViewById<View>(R.id.customer_phone).visibility = View.VISIBLE

        // Both rows are prefilled with the picked shop manager's name and phone.
        setCustomerName(shop.shopManageName)
        setCustomerPhone(shop.shopManageMobile)
    }

    private fun setTransfShop() {
        // Always marked required; tapping opens the shop list with the current shop id, or an
        // empty string when none is chosen, and asks for full shop info.
        UIHelper2.setAccessibleWithSubColor(
            findViewById(R.id.transfor_shop),
            icon = R.drawable.ic_required,
            text = "串车商户",
            subtext = if (transShop == null) "" else transShop?.shopName,
            click = {
                ARouter.getInstance().build("/app/shopList")
                        .withString("shopId", transShop?.shopId ?: "")
                        .withBoolean("isNeedAllShopInfo", true)
                        .navigation()
            },
            subHinttext = "请选择串车商户"
        )
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_car_sale
    }

    //是否注册事件分发
    override fun useBus(): Boolean {
        return true
    }

    /**
     * Resolved lazily on first use, after the activity is attached, because field initializers run
     * before a Context is available.
     */
    private val grayColor by lazy { ContextCompat.getColor(this, R.color.text_gray) }
    private val blackColor by lazy { ContextCompat.getColor(this, R.color.text_black) }

    /**
     * 对用户来说处理一些业务数据
     */
    internal var bus = CarSaleBus(saleDealDate = DateUtils.getCurrentDateStr())
    /**
     * Filled from the extras; getShop compares against it to refuse this shop, and onClick uses it
     * to scope the staff list.
     */
    private var shopId: String? = null
    private var marketId: String? = null

    /**
     * 是否必填
     */
    internal var isNeed = true

    //设置成交价格输入监听
    private val priceWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Every numeric watcher parses the whole text on each change. Text that does not parse,
        // such as a lone ".", is dropped and bus keeps the last parsed value. An empty field clears it.
        // The number is stored in the unit shown by its field, for example "12.5" in 万元 for the
        // deal price.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.salePrice = if (s.isNullOrEmpty()) null else s.toString().toDouble()
            } catch (e: Exception) {
            }

        }
    }
    //设置收车价格输入监听
    private val buyCarPriceWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                // Stored in 万元, the unit shown on the buy price row.
                bus.carBuyPrice = if (s.isNullOrEmpty()) null else s.toString().toDouble()
            } catch (e: Exception) {
            }

        }
    }
    //设置定金输入监听
    private val depositWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                // Stored in 万元, as shown on the deposit row.
                bus.saleDeposit = if (s.isNullOrEmpty()) null else s.toString().toDouble()
            } catch (e: Exception) {
            }

        }
    }
    //设置现金购车余款输入监听
    private val balanceWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.saleBalance = if (s.isNullOrEmpty()) null else s.toString().toDouble()
            } catch (e: Exception) {
            }

        }
    }
    //设置过户费用输入监听
    private val transferWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                // Fee watchers from here down to the mortgage deposit store amounts in 元, except
                // first payment and loan limit, which are in 万元.
                bus.saleTransferFee = if (s.isNullOrEmpty()) null else s.toString().toDouble()
            } catch (e: Exception) {
            }

        }
    }
    //设置佣金输入监听
    private val commissionWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.saleCommission = if (s.isNullOrEmpty()) null else s.toString().toDouble()
            } catch (e: Exception) {
            }

        }
    }
    //设置开票费用输入监听
    private val billingWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.saleBillPrice = if (s.isNullOrEmpty()) null else s.toString().toDouble()
            } catch (e: Exception) {
            }

        }
    }
    //设置其他费用输入监听
    private val otherWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.saleOtherPrice = if (s.isNullOrEmpty()) null else s.toString().toDouble()
            } catch (e: Exception) {
            }

        }
    }
    //设置首付款输入监听
    private val firstPaymentWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.saleFirstPayment = if (s.isNullOrEmpty()) null else s.toString().toDouble()
            } catch (e: Exception) {
            }

        }
    }
    //设置贷款额度输入监听
    private val loanWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.saleLoanLimit = if (s.isNullOrEmpty()) null else s.toString().toDouble()
            } catch (e: Exception) {
            }

        }
    }
    //设置按揭周期输入监听
    private val cycleWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                // Parsed as Int, so a decimal entry such as "12.5" throws and is dropped, leaving
                // the last whole number of months in bus.
                bus.saleMortgageCycle = if (s.isNullOrEmpty()) null else s.toString().toInt()
            } catch (e: Exception) {
            }

        }
    }
    //设置按揭费用输入监听
    private val mortgagePriceWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.saleMortgagePrice = if (s.isNullOrEmpty()) null else s.toString().toDouble()
            } catch (e: Exception) {
            }

        }
    }
    //设置按揭押金输入监听
    private val mortgageDepositWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.saleMortgageDeposit = if (s.isNullOrEmpty()) null else s.toString().toDouble()
            } catch (e: Exception) {
            }

        }
    }
    //设置备注信息
    private val remarksWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Text rows store the raw string, so clearing the row leaves an empty string rather
            // than null.
            bus.saleRemark = s.toString()
        }
    }
    //设置身份证监听
    private val licenseWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Also overwritten by getOcrIDCardInfo and by bill info in initData; the last write
            // wins.
            bus.saleBuyerCardNo = s.toString()
        }
    }
    //设置客户名称监听
    private val nameWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Stored as typed; setCustomerName with no argument redraws the row from this value.
            bus.saleBuyerName = s.toString()
        }
    }

    //设置商业险监听
    private val businessWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.saleBusinessInsurPrice = if (s.isNullOrEmpty()) null else s.toString().toDouble()
            } catch (e: Exception) {
            }

        }
    }

    //设置交强险监听
    private val forceWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                // Stored in 元 even while the insurance rows are hidden.
                bus.saleForceInsurPrice = if (s.isNullOrEmpty()) null else s.toString().toDouble()
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Created on first use and read only to set the buy date dialog's starting date.
     */
    private val calendar by lazy { Calendar.getInstance() }
}
