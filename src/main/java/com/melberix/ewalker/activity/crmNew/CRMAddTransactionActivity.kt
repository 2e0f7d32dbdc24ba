/*
 * Screen for creating a customer's transaction order, or editing one when isUpdate is set. Route
 * arguments seed a single OrderOperationBean, mParam. It either starts blank or is replaced by the
 * order loaded from the server, and only then does initUI draw the form from it. Picker screens
 * opened through ARouter send choices back as Apollo events whose tags match the backFlag each
 * launch passes, and the @Receive handlers write those choices into mParam and refresh the row
 * labels. On confirm, doAddTransaction copies typed amounts into mParam, stops at the first
 * missing required value with a toast, and otherwise posts the whole order, then notifies other
 * screens and closes on success.
 */
package com.melberix.ewalker.activity.crmNew

import android.app.DatePickerDialog
import android.text.InputType
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.crmN.Customer
import com.melberix.ewalker.bean.crmN.IntentionModel
import com.melberix.ewalker.bean.crmN.OrderOperationBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.gg.utils.GsonUtil
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.button.FlatToggleButton
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_add_transaction_customer.*
import java.util.Calendar
import java.util.concurrent.TimeUnit

@Route(path = "/app/customer/add/transaction")
class CRMAddTransactionActivity : BaseActivity() {

    /**
     * Set from the launch intent by the generated ARouter injector. When true, the order named by
     * orderId is loaded first and the submit call carries orderId.
     */
    @JvmField
    @Autowired
    var isUpdate = false

    /**
     * Parsed from a JSON extra by the injector. Supplies customerId, the follower shown as deal
     * staff, and the follower id sent as orderUserId.
     */
    @JvmField
    @Autowired
    var customer = Customer()

    /**
     * Read only in update mode, both to load the order and to send it back with the request.
     */
    @JvmField
    @Autowired
    var orderId: String? = ""

    /**
     * Copied into mParam.orderType, including after a server load replaces mParam.
     */
    @JvmField
    @Autowired
    var type = 2

    /**
     * Built on the first date-row tap and then reused. onDestroy checks whether it was initialized
     * before dismissing it.
     */
    private lateinit var datePickerDialog: DatePickerDialog
    /**
     * These colors are lazy because they need the activity as a Context, which is only usable
     * after construction. Grey marks a row still showing its hint, and black marks a row showing a
     * chosen value.
     */
    private val greyColor by lazy {
        ContextCompat.getColor(this, R.color.text_grey)
    }
    private val blackColor by lazy {
        ContextCompat.getColor(this, R.color.text_black)
    }

    override fun useBus() = true
    /**
     * The single mutable order state. Receivers and date picks write into it, initUI reads it to
     * fill the form, and doAddTransaction reads typed fields into it before sending it. A server
     * load replaces the whole object.
     */
    private var mParam = OrderOperationBean()

    /**
     * Relies on customer and type already holding their injected values. In update mode mParam is
     * replaced later, so these two assignments only matter for a new order.
     */
    override fun initArguments() {
        super.initArguments()
        mParam.customerId = customer.customerId
        mParam.orderType = type
    }

    override fun initTitle() {
        // The right-hand confirm text is the only trigger for submitting the order.
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.text_add_done))
                .setRightText(getString(R.string.text_confirm))
                .setRightClick { doAddTransaction() }
                .create()
    }

    override fun getLayoutRes() = R.layout.activity_add_transaction_customer

    override fun initView() {
        UIHelper.setSubTitle(saleInfo, getString(R.string.sale_info))
        UIHelper.setSubTitle(titlePayType, getString(R.string.pay_type))
        UIHelper.setSubTitle(someMoney, getString(R.string.related_costs))
        UIHelper.setSubTitle(insuranceInfo, getString(R.string.insurance_info))
        UIHelper.setSubTitle(customerInfo, getString(R.string.customer_info))
        // The deal-staff row shows the injected customer's follower name. The id sent on submit
        // comes from customer.followerId, not from this row.
        UIHelper.setEditableAccessible(staff,
                text = getString(R.string.deal_staff),
                editText = customer.followerName)
        // Mirrors every debounced change of the remark box into mParam.orderRemark on the main
        // thread, so the submit step never reads remark_edit directly.
        RxTextView.textChanges(remark_edit)
                .debounce(1000, TimeUnit.MICROSECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.isNullOrBlank()) {
                        mParam.orderRemark = null
                    }
                    mParam.orderRemark = it.toString()
                }
        // The customer summary is a separate fragment resolved by route and given the same
        // customer object. The cast requires the route to yield a Fragment.
        val appCustomer = "/app/customer/info"
        val customerBase = ARouter.getInstance()
                .build(appCustomer)
                .withObject("customer", customer)
                .navigation()
        supportFragmentManager.beginTransaction()
                .add(R.id.container, customerBase as Fragment)
                .commit()
        // In update mode the form is drawn only after the order arrives. If that request fails,
        // initUI never runs and the rows stay unset.
        if (isUpdate) {
            doGetSaleData()
        } else {
            initUI()
        }
    }

    private fun initUI() {
        UIHelper.setAccessibleWithSubColor(saleType, R.drawable.ic_required,
                getString(R.string.sale_type2), mParam.saleType ?: getString(R.string.tip_select_sale_type),
                subTextColor = if (mParam.orderSaleMode.isNullOrZero()) greyColor else blackColor,
                onClickListener = View.OnClickListener {
                    ARouter.getInstance()
                            .build("/app/common/select")
                            .withString("title", getString(R.string.sale_type))
                            .withObject("data", saleTypeArray)
                            .withString("selectedData", mParam.saleTypeName)
                            .withString("backFlag", "saleType")
                            .navigation()
                })
        UIHelper.setAccessibleWithSubColor(transactionDate, R.drawable.ic_required,
                getString(R.string.text_transaction_date),
                if (mParam.orderDate.isNullOrBlank()) getString(R.string.tip_transaction_date) else mParam.orderDate,
                subTextColor = if (mParam.orderDate.isNullOrBlank()) greyColor else blackColor,
                rightImg = R.drawable.ic_calender_icon,
                click = {
                    getTransactionDate()
                })
        UIHelper.setEditableAccessibleWithText(transactionPrice, R.drawable.ic_required,
                getString(R.string.text_transaction_prize),
                getString(R.string.tip_transaction_price),
                mParam.orderPrice?.toString(),
                getString(R.string.text_ten_thousand),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        // Only the first car's sale name is displayed, even though the whole list is kept and
        // submitted.
        val isCar = !mParam.customerOrderCarList.isNullOrEmpty()
        UIHelper.setAccessibleWithSubColor(transactionCar,
                R.drawable.ic_required, getString(R.string.text_transaction_car),
                if (isCar) mParam.customerOrderCarList!![0].carSaleName else getString(R.string.tip_transaction_car),
                subTextColor = if (isCar) blackColor else greyColor,
                click = {
                    val selectCarsIdArr = mutableListOf<String>()
                    mParam.customerOrderCarList?.forEach {
                        selectCarsIdArr.add(it.carId ?: "")
                    }
                    ARouter.getInstance().build("/app/choose/intentionCar")
                            .withString("fromClassName", "transactionIntentionCar")
                            .withBoolean("isShowOrHideSelector", false)
                            .withObject("crm_selectedCarModelArr", mParam.customerOrderCarList)
                            .withInt("choiceMode", CRMChooseIntentionCarActivity.MODE_SINGLE)
                            .withObject("crm_selectedCarIdArr", selectCarsIdArr)
                            .navigation()
                })
        // Setting the text also fires the remark watcher, which copies it back into
        // mParam.orderRemark.
        remark_edit.setText(mParam.orderRemark)
        // The chosen pay type decides, through setPayType, whether the mortgage block or the
        // deposit and balance rows are shown.
        UIHelper.setAccessibleWithSubColor(payType,
                text = getString(R.string.pay_type),
                subtext = mParam.payType ?: getString(R.string.tip_pay_type),
                subTextColor = if (mParam.payType.isNullOrBlank()) greyColor else blackColor,
                onClickListener = View.OnClickListener {
                    ARouter.getInstance()
                            .build("/app/common/select")
                            .withString("title", getString(R.string.pay_type))
                            .withObject("data", payTypeArray)
                            .withString("selectedData", mParam.payType)
                            .withString("backFlag", "pay_type")
                            .navigation()
                })
        UIHelper.setEditableAccessibleWithText(orderDeposit,
                text = getString(R.string.text_earnest),
                hint = getString(R.string.tip_earnest),
                editText = mParam.orderDeposit?.toString(),
                description = getString(R.string.text_ten_thousand),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
        UIHelper.setEditableAccessibleWithText(balance,
                text = getString(R.string.text_balance),
                hint = getString(R.string.tip_balance),
                editText = mParam.orderResidue?.toString(),
                description = getString(R.string.text_ten_thousand),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
        UIHelper.setAccessibleWithSubColor(mortgage_company,
                text = getString(R.string.mortgage_company),
                subtext = mParam.mortgageName ?: getString(R.string.tip_mortgage_company),
                subTextColor = greyColor,
                click = {
                    ARouter.getInstance()
                            .build("/app/mortgage/company")
                            .withString("title", getString(R.string.mortgage_company))
                            .withString("selectedData", mParam.mortgageName)
                            .withString("backFlag", "mortgage")
                            .navigation()
                })
        UIHelper.setEditableAccessibleWithText(first_payment,
                text = getString(R.string.text_first_pay),
                hint = getString(R.string.tip_first_pay),
                editText = mParam.orderFirstPay?.toString(),
                description = getString(R.string.text_ten_thousand),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
        UIHelper.setEditableAccessibleWithText(loan_limit,
                text = getString(R.string.text_loan_limit),
                hint = getString(R.string.tip_loan_limit),
                editText = mParam.orderLoanMax?.toString(),
                description = getString(R.string.text_yuan),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
        UIHelper.setEditableAccessibleWithText(mortgage_cycle,
                text = getString(R.string.text_mortgage_period),
                hint = getString(R.string.tip_mortgage_period),
                editText = mParam.mortgageCycle?.toString(),
                description = getString(R.string.text_month),
                inputType = InputType.TYPE_CLASS_NUMBER
        )
        UIHelper.setEditableAccessibleWithText(mortgage_price, R.drawable.ic_required,
                getString(R.string.text_mortgage_price),
                getString(R.string.tip_mortgage_price),
                mParam.mortgageCost?.toString(),
                getString(R.string.text_yuan),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
        UIHelper.setEditableAccessibleWithText(mortgage_deposit,
                text = getString(R.string.text_mortgage_deposit),
                hint = getString(R.string.tip_mortgage_deposit),
                editText = mParam.mortgageDeposit?.toString(),
                description = getString(R.string.text_yuan),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
        UIHelper.setEditableAccessibleWithText(transferNameMoney,
                text = getString(R.string.text_transfer_name_money),
                hint = getString(R.string.tip_transfer_name_money),
                editText = mParam.orderClosingCost?.toString(),
                description = getString(R.string.text_yuan),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
        UIHelper.setEditableAccessibleWithText(brokerage,
                text = getString(R.string.text_brokerage),
                hint = getString(R.string.tip_brokerage),
                editText = mParam.orderCommission?.toString(),
                description = getString(R.string.yuan),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
        UIHelper.setEditableAccessibleWithText(ticketMoney,
                text = getString(R.string.text_ticket_money),
                hint = getString(R.string.tip_ticket_money),
                editText = mParam.orderInvoiceCost?.toString(),
                description = getString(R.string.yuan),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
        UIHelper.setEditableAccessibleWithText(otherMoney,
                text = getString(R.string.text_other_money),
                hint = getString(R.string.tip_other_money),
                editText = mParam.orderOtherCost?.toString(),
                description = getString(R.string.yuan),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
        // The switch starts checked when the loaded order's followService has an insurance id. The
        // click handler flips the panel visibility, the toggle and isInsuranceSwitch together, so
        // all three stay in step.
        UIHelper.setSwitch(insuranceSwitch,
                getString(R.string.text_insurance_switch),
                !mParam.followService?.insuranceId.isNullOrBlank(),
                onClickListener = View.OnClickListener {
                    // The toggle lives inside the included switch row, so it is looked up within
                    // insuranceSwitch.
                    val btn = findViewById<View>(R.id.insuranceSwitch)
                            .findViewById<FlatToggleButton>(R.id.switch_button)
                    if (isInsuranceSwitch) {
                        insuranceLayout.visibility = View.GONE
                        btn.isChecked = false
                        isInsuranceSwitch = false
                    } else {
                        insuranceLayout.visibility = View.VISIBLE
                        btn.isChecked = true
                        isInsuranceSwitch = true
                    }
                })
        // A loaded order that already names an insurance company opens the insurance panel and
        // turns on the insurance checks at submit.
        if (!mParam.insuranceName.isNullOrBlank()) {
            insuranceLayout.visibility = View.VISIBLE
            isInsuranceSwitch = true
        }
        UIHelper.setAccessibleWithSubColor(insuranceCompany,
                R.drawable.ic_required,
                getString(R.string.insurance_company),
                mParam.insuranceName ?: getString(R.string.hint_insurance_company),
                subTextColor = if (mParam.insuranceName.isNullOrBlank()) greyColor else blackColor,
                onClickListener = View.OnClickListener {
                    ARouter.getInstance()
                            .build("/app/insurance/select")
                            .withString("title", getString(R.string.insurance_company))
                            .withString("selectedData", mParam.insuranceName)
                            .withString("backFlag", "insuranceCompany")
                            .navigation()
                })
        // Prefilled from followService, but on submit the value is read back into
        // mParam.bussinessInsurancePrice, which is the field that is sent.
        UIHelper.setEditableAccessible(commercialInsurance,
                R.drawable.ic_required,
                getString(R.string.text_business_insurance),
                getString(R.string.hint_business_insurance),
                editText = mParam.followService?.bussinessInsurancePrice?.toString(),
                description = getString(R.string.text_yuan),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        UIHelper.setEditableAccessible(trafficInsurancePrice,
                R.drawable.ic_required,
                getString(R.string.text_traffic_insurance),
                getString(R.string.hint_traffic_insurance),
                editText = mParam.followService?.trafficInsurancePrice?.toString(),
                description = getString(R.string.text_yuan),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
    }

    /**
     * Shared with the date dialog. It holds the last picked day and starts at the current date.
     */
    private val calendar = Calendar.getInstance()

    // Keys are the 1-based positions of the entries in the string array
    private val saleTypeArray by lazy {
        // Built on first use, when the sale-type picker opens. For example, a three-name array
        // yields keys "1", "2" and "3", and setSaleType stores the chosen key as an Int in
        // orderSaleMode.
        val list = ArrayList<KeyValueBean>()
        var index = 0
        for (name in resources.getStringArray(R.array.customer_sale_type_array)) {
            index++
            list.add(KeyValueBean(index.toString(), name))
        }
        list
    }

    // Keys are the 1-based positions of the entries in the string array
    private val payTypeArray by lazy {
        // The key the picker returns becomes orderTradeMode. Key "2", the second array entry, is
        // the value that switches the form to the mortgage rows.
        val list = ArrayList<KeyValueBean>()
        var index = 0
        for (name in resources.getStringArray(R.array.customer_pay_type_array)) {
            index++
            list.add(KeyValueBean(index.toString(), name))
        }
        list
    }

    /**
     * The dialog opens on the calendar's current day at creation time. It is not re-seeded
     * afterwards, but it keeps whatever day the user last picked. Month values from the dialog are
     * zero-based, the same as Calendar, so they are passed through unchanged.
     */
    private fun getTransactionDate() {
        if (!::datePickerDialog.isInitialized) {
            // Sets hour, minute and second to zero, then stores the epoch milliseconds in
            // mParam.orderTime, which doAddTransaction checks before submitting. The row is then
            // refreshed from mParam.orderDate.
            val listener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                calendar.set(year, month, dayOfMonth, 0, 0, 0)
                mParam.orderTime = calendar.timeInMillis
                val subView = transactionDate
                        .findViewById<TextView>(R.id.subtext)
                subView.text = mParam.orderDate
                subView.setTextColor(blackColor)
            }
            datePickerDialog = DatePickerDialog(this, R.style.dialogTheme,
                    listener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH))
        }
        datePickerDialog.show()
    }

    /**
     * Shows the loading overlay and fetches the order by orderId, tied to the activity lifecycle.
     * On success it takes the returned bean as the whole of mParam and draws the form. On error it
     * only hides the overlay.
     */
    private fun doGetSaleData() {
        LoadUtils.show(this)
        ApiFactory.getCrmApi()
                .getCustomerOrderInfo(orderId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    mParam = it
                    // The server bean replaces everything, so orderType is restored from the route
                    // argument. customerId, on the other hand, comes from the loaded order.
                    mParam.orderType = type
                    initUI()
                }, {
                    LoadUtils.hidden()
                })
    }

    /**
     * Whether the insurance panel is open. It decides whether the company and the two insurance
     * prices are required at submit.
     */
    private var isInsuranceSwitch = false

    fun doAddTransaction() {
        if (mParam.orderSaleMode.isNullOrZero()) {
            toast(R.string.tip_select_sale_type)
            return
        }
        if (mParam.orderTime.isNullOrZero()) {
            toast(R.string.tip_transaction_date)
            return
        }
        // The price is re-read from its input on every confirm rather than tracked while typing.
        // The other amount fields work the same way.
        mParam.orderPrice = UIHelper2.getEditTextInputContent(transactionPrice)?.toDoubleOrNull()
        if (mParam.orderPrice.isNullOrZero()) {
            toast(R.string.tip_transaction_price)
            return
        }
        // A null car list is passed as an empty string. A null or empty list, or a blank JSON
        // result, blocks submit.
        val orderCar = GsonUtil.jsonToString(mParam.customerOrderCarList
                ?: "")
        if (mParam.customerOrderCarList.isNullOrEmpty() || orderCar.isNullOrBlank()) {
            toast(R.string.tip_transaction_car)
            return
        }
        // The loan limit is only read and required in trade mode 2. In other modes the value
        // already in mParam, possibly from a loaded order, is sent unchanged.
        if (mParam.orderTradeMode == 2) {
            mParam.orderLoanMax = UIHelper2.getEditTextInputContent(loan_limit)
                    ?.toDoubleOrNull()
            if (mParam.orderLoanMax.isNullOrZero()) {
                toast(R.string.tip_loan_limit)
                return
            }
        }
        // These optional amounts are read whether or not their rows are visible. Blank or
        // unparseable text becomes null.
        mParam.orderDeposit = UIHelper2.getEditTextInputContent(orderDeposit)?.toDoubleOrNull()
        mParam.orderResidue = UIHelper2.getEditTextInputContent(balance)?.toDoubleOrNull()
        mParam.orderFirstPay = UIHelper2.getEditTextInputContent(first_payment)?.toDoubleOrNull()
        mParam.mortgageCost = UIHelper2.getEditTextInputContent(mortgage_price)?.toDoubleOrNull()
        mParam.mortgageCycle = UIHelper2.getEditTextInputContent(mortgage_cycle)?.toIntOrNull()
        mParam.mortgageDeposit = UIHelper2.getEditTextInputContent(mortgage_deposit)?.toDoubleOrNull()
        mParam.orderClosingCost = UIHelper2.getEditTextInputContent(transferNameMoney)?.toDoubleOrNull()
        mParam.orderCommission = UIHelper2.getEditTextInputContent(brokerage)?.toDoubleOrNull()
        mParam.orderInvoiceCost = UIHelper2.getEditTextInputContent(ticketMoney)?.toDoubleOrNull()
        mParam.orderOtherCost = UIHelper2.getEditTextInputContent(otherMoney)?.toDoubleOrNull()
        // The company must be chosen, and both premiums must be non-zero numbers, only while the
        // panel is open. With the panel closed, any insurance values already in mParam are still
        // sent.
        if (isInsuranceSwitch) {
            if (mParam.insuranceName.isNullOrBlank()) {
                toast(R.string.hint_insurance_company)
                return
            }
            mParam.bussinessInsurancePrice = UIHelper2.getEditTextInputContent(commercialInsurance)?.toDoubleOrNull()
            if (mParam.bussinessInsurancePrice.isNullOrZero()) {
                toast(R.string.hint_business_insurance)
                return
            }
            mParam.trafficInsurancePrice = UIHelper2.getEditTextInputContent(trafficInsurancePrice)?.toDoubleOrNull()
            if (mParam.trafficInsurancePrice.isNullOrZero()) {
                toast(R.string.hint_traffic_insurance)
                return
            }
        }
        // A single call serves both create and update. orderId is passed only when isUpdate is set
        // and null otherwise. The car list goes as the JSON string built above, and the date goes
        // as orderDate.
        LoadUtils.show(this)
        ApiFactory.getCrmApi()
                .insertCustomerOrder(customerId = mParam.customerId!!,
                        orderType = mParam.orderType!!,
                        orderUserId = customer.followerId,
                        orderSaleMode = mParam.orderSaleMode!!,
                        orderTime = mParam.orderDate,
                        orderPrice = mParam.orderPrice!!,
                        orderCarList = orderCar!!,
                        orderRemark = mParam.orderRemark!!,
                        orderTradeMode = mParam.orderTradeMode,
                        orderDeposit = mParam.orderDeposit,
                        orderResidue = mParam.orderResidue,
                        mortgageId = mParam.mortgageId,
                        orderFirstPay = mParam.orderFirstPay,
                        orderLoanMax = mParam.orderLoanMax,
                        mortgageCost = mParam.mortgageCost,
                        mortgageCycle = mParam.mortgageCycle,
                        mortgageDeposit = mParam.mortgageDeposit,
                        orderClosingCost = mParam.orderClosingCost,
                        orderCommission = mParam.orderCommission,
                        insuranceId = mParam.insuranceId,
                        insuranceName = mParam.insuranceName,
                        bussinessInsurancePrice = mParam.bussinessInsurancePrice,
                        trafficInsurancePrice = mParam.trafficInsurancePrice,
                        orderId = if (isUpdate) orderId else null)
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    // The server message is shown whether or not the call succeeded. Only code 1
                    // notifies listeners and closes the screen, so on any other code the form
                    // stays open for another attempt.
                    toast(it.msg)
                    if (it.code == 1) {
                        // Asks other screens listening on these tags to reload. The order-detail
                        // refresh is sent only after an edit.
                        Apollo.emit("refresh")
                        Apollo.emit("refreshMyCustomerList")
                        if (isUpdate) {
                            Apollo.emit("financeCrmOrderInfo")
                        }
                        finish()
                    }
                }, {
                    // A failed request only removes the loading overlay. The entered data stays in
                    // place.
                    LoadUtils.hidden()
                })
    }

    /**
     * The tag matches the backFlag "saleType" passed to the common picker. The key is a 1-based
     * index string from saleTypeArray, so toInt succeeds for it. saleTypeName is kept so that
     * reopening the picker preselects the same entry.
     */
    @Receive("saleType")
    fun setSaleType(bean: KeyValueBean) {
        mParam.orderSaleMode = bean.key?.toInt()
        mParam.saleTypeName = bean.value
        val subView = saleType.findViewById<TextView>(R.id.subtext)
        subView.text = bean.value
        subView.setTextColor(blackColor)
    }

    /**
     * Trade mode 2 swaps in the mortgage block and hides the deposit and balance rows. Any other
     * mode reverses this. The hidden rows are still read at submit.
     */
    @Receive("pay_type")
    fun setPayType(bean: KeyValueBean) {
        mParam.orderTradeMode = bean.key?.toInt()
        val subView = payType
                .findViewById<TextView>(R.id.subtext)
        subView.text = bean.value
        subView.setTextColor(blackColor)
        if (mParam.orderTradeMode == 2) {
            mortgage_view.visibility = View.VISIBLE
            balance.visibility = View.GONE
            orderDeposit.visibility = View.GONE
        } else {
            mortgage_view.visibility = View.GONE
            balance.visibility = View.VISIBLE
            orderDeposit.visibility = View.VISIBLE
        }
    }

    /**
     * The tag is the picker's extra key "crm_selectedCarModelArr" joined to the fromClassName
     * value "transactionIntentionCar". An empty list still replaces the stored cars, but it leaves
     * the label unchanged, and submit is then refused.
     */
    @Receive("crm_selectedCarModelArrtransactionIntentionCar")
    fun setCars(cars: MutableList<IntentionModel>) {
        mParam.customerOrderCarList = cars
        if (cars.isNotEmpty()) {
            val subView = transactionCar.findViewById<TextView>(R.id.subtext)
            subView.text = cars[0].carSaleName
            subView.setTextColor(blackColor)
        }
    }

    /**
     * The picker's key becomes insuranceId and its value becomes insuranceName. Both are stored
     * even when the name is blank, but the label is only updated for a non-blank name.
     */
    @Receive("insuranceCompany")
    fun setInsuranceCompany(bean: KeyValueBean) {
        mParam.insuranceName = bean.value
        mParam.insuranceId = bean.key
        if (!mParam.insuranceName.isNullOrBlank()) {
            val subView = insuranceCompany.findViewById<TextView>(R.id.subtext)
            subView.text = mParam.insuranceName
            subView.setTextColor(blackColor)
        }
    }

    /**
     * Same handling as the insurance company: the key becomes mortgageId, which is what gets
     * submitted, and the name becomes the label.
     */
    @Receive("mortgage")
    fun setMortgageCompany(bean: KeyValueBean) {
        KLog.d("++", "mortgage = $bean")
        mParam.mortgageName = bean.value
        mParam.mortgageId = bean.key
        if (!mParam.mortgageName.isNullOrBlank()) {
            val subView = mortgage_company.findViewById<TextView>(R.id.subtext)
            subView.text = mParam.mortgageName
            subView.setTextColor(blackColor)
        }
    }

    /**
     * Dismisses the dialog if it was ever built, so a dialog still showing does not outlive its
     * activity's window.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::datePickerDialog.isInitialized) {
            datePickerDialog.dismiss()
        }
    }

}
