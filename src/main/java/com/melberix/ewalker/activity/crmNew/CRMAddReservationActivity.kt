/*
 * Collects and submits a customer's deposit (reservation) order: transaction date, price, optional
 * deposit, sale type, one car and optional insurance details. All form state lives in mParam. In
 * create mode the form is built at once from an empty bean; in update mode the existing order is
 * fetched first and copied into mParam, then the same initUI runs. Picker screens open through
 * ARouter and hand their choice back through the Apollo @Receive methods below, which write into
 * mParam and refresh the row text. doAddReservation, bound to the title bar's confirm button,
 * re-reads the edit fields, validates them in a fixed order and posts everything to
 * insertCustomerOrder, closing the screen only on a success code.
 */
package com.melberix.ewalker.activity.crmNew

import android.app.DatePickerDialog
import android.text.InputType
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.KeyValueBean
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
import kotlinx.android.synthetic.main.activity_add_reservation_customer.*
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 定金（预约）
 */
@Route(path = "/app/customer/add/reservation")
class CRMAddReservationActivity : BaseActivity() {

    override fun getLayoutRes() = R.layout.activity_add_reservation_customer

    /**
     * Required: initArguments finishes the activity when this is blank, so every later step can
     * assume a customer id.
     */
    @Autowired(name = "customer_id")
    @JvmField
    var customerId = ""

    /**
     * Only used as the description of the transactionUser row in initUI.
     */
    @Autowired(name = "customerName")
    @JvmField
    var customerName = ""


    /**
     * userId
     */
    @Autowired(name = "customerUserId")
    @JvmField
    var customerUserId = ""

    /**
     * true: 修改定金；
     */
    @Autowired(name = "isUpdate")
    @JvmField
    var isUpdate = false

    /**
     * orderId
     */
    @Autowired(name = "orderId")
    @JvmField
    var orderId = ""

    private var mParam: OrderOperationBean = OrderOperationBean()

    /**
     * Lazy because ContextCompat.getColor needs the activity's resources, which are not usable
     * while the property initializers run at construction.
     */
    private val greyColor: Int by lazy { ContextCompat.getColor(this, R.color.text_grey) }
    private val blackColor: Int by lazy { ContextCompat.getColor(this, R.color.text_black) }


    override fun initArguments() {
        super.initArguments()

        // Blank covers both a missing extra (the "" default stays) and whitespace. The early
        // return keeps the blank id out of mParam while finish takes effect.
        if (customerId.isBlank()) {
            toast("参数不能为空")
            finish()
            return
        }

        // In update mode both values are overwritten when doGetSaleData swaps mParam for the
        // server's copy, so the submitted ids then come from the response.
        mParam.customerId = customerId
        mParam.orderId = orderId
    }

    override fun initTitle() {
        DefaultNavigationBar
                .Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.title_add_reservation))
                .setRightText(getString(R.string.text_confirm))
                .setRightClick { doAddReservation() }
                .create()
    }

    /**
     * Keys are 1-based positions as strings. With three names in the array, the keys are "1", "2"
     * and "3". setSaleType parses the key back to an Int, so orderSaleMode is never 0 once a type
     * is picked, and 0 or null means "not chosen".
     */
    private val saleTypeArray: ArrayList<KeyValueBean> by lazy {
        val result = ArrayList<KeyValueBean>()

        var i = 0
        for (item in resources.getStringArray(R.array.customer_sale_type_array)) {
            i++
            result.add(KeyValueBean(i.toString(), item))
        }

        return@lazy result
    }

    override fun initView() {

        UIHelper.setSubTitle(saleInfo, getString(R.string.sale_info))
        UIHelper.setSubTitle(insuranceInfo, getString(R.string.insurance_info))

        UIHelper2.moneyHelper(this, earnest.findViewById(R.id.input))
        UIHelper2.moneyHelper(this, transactionPrice.findViewById(R.id.input))
        UIHelper2.moneyHelper(this, commercialInsurance.findViewById(R.id.input))
        UIHelper2.moneyHelper(this, trafficInsurancePrice.findViewById(R.id.input))

        // Updates the "n/200" counter 500 ms after typing stops. For example, 35 characters show
        // "35/200". skipInitialValue drops only the emission made at subscription time, so the
        // later setText in initUI still refreshes the counter.
        RxTextView.textChanges(remark_edit)
                .skipInitialValue()
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle<CharSequence>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    remake_prompt.text = "${it.length}/200"
                }

        // Mirrors the business insurance field into mParam after a 500 ms pause. An empty or
        // unparsable entry becomes null. doAddReservation reads the field again anyway when the
        // insurance switch is on.
        RxTextView.textChanges(commercialInsurance.findViewById<TextView>(R.id.input))
                .skipInitialValue()
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    mParam.bussinessInsurancePrice = it.toString().toDoubleOrNull()
                }
        RxTextView.textChanges(trafficInsurancePrice.findViewById<TextView>(R.id.input))
                .skipInitialValue()
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    mParam.trafficInsurancePrice = it.toString().toDoubleOrNull()

                }


        // The listeners above are attached before any prefill, so in update mode the texts written
        // by initUI reach them too.
        if (!this.isUpdate) {
            this.initUI()
        } else {
            this.doGetSaleData()
        }

    }

    /**
     * Builds every row from the current mParam, so it must run after mParam holds its final data.
     * That is immediately in create mode, and only after the fetch succeeds in update mode.
     */
    private fun initUI() {
        UIHelper.setRowText(this.transactionUser, text = getString(R.string.deal_staff2), description = customerName)

        //init date
        UIHelper.setAccessibleWithSubColor(this.transactionDate,
                R.drawable.ic_required,
                getString(R.string.text_transaction_date),
                if (mParam.orderDate.isNullOrBlank()) getString(R.string.tip_transaction_date) else mParam.orderDate,
                subTextColor = if (mParam.orderDate.isNullOrBlank()) greyColor else blackColor,
                rightImg = R.drawable.ic_calender_icon,
                click = {
                    showDateDialog()
                })

        UIHelper.setEditableAccessibleWithText(this.transactionPrice,
                R.drawable.ic_required,
                getString(R.string.text_transaction_prize),
                getString(R.string.tip_transaction_price),
                mParam.orderPrice?.toString(),
                getString(R.string.text_ten_thousand),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)

        UIHelper.setEditableAccessibleWithText(this.earnest,
                text = getString(R.string.text_earnest),
                hint = getString(R.string.tip_earnest),
                editText = mParam.orderDeposit?.toString(),
                description = getString(R.string.text_ten_thousand),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)


        // The shown text comes from saleType, but the grey/black colour comes from orderSaleMode.
        // A loaded order with a mode but no saleType text therefore shows the prompt in black.
        UIHelper.setAccessibleWithSubColor(saleType,
                R.drawable.ic_required,
                getString(R.string.sale_type),
                mParam.saleType ?: getString(R.string.tip_select_sale_type),
                subTextColor = if (mParam.orderSaleMode.isNullOrZero()) greyColor else blackColor,
                click = {
                    ARouter.getInstance()
                            .build("/app/common/select")
                            .withString("title", getString(R.string.sale_type))
                            .withObject("data", saleTypeArray)
                            .withString("selectedData", mParam.saleTypeName)
                            .withString("backFlag", "saleType")
                            .navigation()
                })

        // The !! calls require customerOrderCarList to be non-null here, or initUI throws. Only
        // the first car's name is shown because the picker runs in single-choice mode. Its result
        // comes back to setCars, whose tag is "crm_selectedCarModelArr" joined with the
        // fromClassName passed here.
        UIHelper.setAccessibleWithSubColor(transactionCar,
                R.drawable.ic_required,
                getString(R.string.text_transaction_car),
                if (mParam.customerOrderCarList!!.isNotEmpty()) mParam.customerOrderCarList!![0].carSaleName else getString(R.string.tip_transaction_car),
                subTextColor = if (mParam.customerOrderCarList!!.isNotEmpty()) blackColor else greyColor,
                click = {
                    val carIdArr = ArrayList<String>()
                    mParam.customerOrderCarList?.forEach { carIdArr.add(it.carId ?: "") }

                    ARouter.getInstance()
                            .build("/app/choose/intentionCar")
                            .withString("fromClassName", "reservationIntentionCar")
                            .withBoolean("isShowOrHideSelector", false)
                            .withObject("crm_selectedCarModelArr", mParam.customerOrderCarList)
                            .withInt("choiceMode", CRMChooseIntentionCarActivity.MODE_SINGLE)
                            .withObject("crm_selectedCarIdArr", carIdArr)
                            .navigation()
                })

        //insurance
        UIHelper.setSwitch(view = insuranceSwitch,
                text = getString(R.string.text_insurance_switch),
                isChecked = (!mParam.followService?.insuranceId.isNullOrBlank()),
                onClickListener = View.OnClickListener {

                    // The switch's checked state is driven by hand from isInsuranceSwitch rather
                    // than read back from the button. The flag and the layout visibility must
                    // therefore stay in step with each toggle.
                    val insuranceSwitchF: FlatToggleButton = insuranceSwitch.findViewById(R.id.switch_button)

                    if (isInsuranceSwitch) {
                        insuranceLayout.visibility = View.GONE
                        insuranceSwitchF.isChecked = false
                    } else {
                        insuranceLayout.visibility = View.VISIBLE
                        insuranceSwitchF.isChecked = true
                    }

                    isInsuranceSwitch = isInsuranceSwitch.not()
                })

        // Matches the initial isChecked above, so a loaded order with an insurance id opens with
        // the section shown and the flag already true. Otherwise the first click would flip them
        // out of step.
        if (!mParam.followService?.insuranceId.isNullOrBlank()) {
            insuranceLayout.visibility = View.VISIBLE
            isInsuranceSwitch = true
        }


        //insurance company
        UIHelper.setAccessibleWithSubColor(insuranceCompany,
                R.drawable.ic_required,
                getString(R.string.insurance_company),
                mParam.insuranceName ?: getString(R.string.hint_insurance_company),
                subTextColor = if (mParam.insuranceName.isNullOrBlank()) greyColor else blackColor,
                onClickListener = View.OnClickListener {
                    // The "insuranceCompany" backFlag is the same tag that setInsuranceCompany
                    // receives on.
                    ARouter.getInstance()
                            .build("/app/insurance/select")
                            .withString("title", getString(R.string.insurance_company))
                            .withString("selectedData", mParam.insuranceName)
                            .withString("backFlag", "insuranceCompany")
                            .navigation()
                })

        //business insurance
        UIHelper.setEditableAccessible(commercialInsurance,
                text = getString(R.string.text_business_insurance),
                hint = getString(R.string.hint_business_insurance),
                editText = mParam.followService?.bussinessInsurancePrice?.toString(),
                description = getString(R.string.text_yuan),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                icon = R.drawable.ic_required)

        //traffic insurance
        UIHelper.setEditableAccessible(trafficInsurancePrice,
                text = getString(R.string.text_traffic_insurance),
                hint = getString(R.string.hint_traffic_insurance),
                editText = mParam.followService?.trafficInsurancePrice?.toString(),
                description = getString(R.string.text_yuan),
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                icon = R.drawable.ic_required)

        // Prefills the remark. Because the counter subscription already exists, this also updates
        // the "n/200" text after the debounce.
        remark_edit.setText(mParam.orderRemark)
    }

    /**
     * The loader is shown here, and each branch below hides it.
     */
    private fun doGetSaleData() {
        LoadUtils.show(this)
        ApiFactory.crmApi
                .getCustomerOrderInfo(orderId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    // Replaces the whole form state with the server order, including the ids set
                    // in initArguments.
                    mParam = it.copy()

                    this.initUI()

                }, {
                    // On failure initUI is never called, so the rows stay unbuilt and the user can
                    // only go back.
                    LoadUtils.hidden()
                })
    }

    /**
     * Checks run in this order: date, price, sale type, car, then (only with insurance on)
     * company, business price, traffic price. The first failure shows its prompt and stops the
     * submit. The deposit is the only value read without a check.
     */
    fun doAddReservation() {
        if (mParam.orderTime.isNullOrZero()) {
            toast(R.string.tip_transaction_date)
            return
        }

        // Reads the field directly rather than trusting earlier state. Blank or non-numeric text
        // such as "abc" becomes null and is rejected below.
        mParam.orderPrice = UIHelper2.getEditTextInputContent(transactionPrice)?.toDoubleOrNull()
        if (mParam.orderPrice.isNullOrZero()) {
            toast(R.string.tip_transaction_price)
            return
        }

        // Set only by setSaleType or by loaded data, so a new order needs a pick from the sale
        // type screen.
        if (mParam.orderSaleMode.isNullOrZero()) {
            toast(R.string.tip_select_sale_type)
            return
        }

        // The car list goes to the server as a JSON string. An empty list or a blank result
        // counts as "no car chosen".
        val customerOrderCarList = GsonUtil.jsonToString(mParam.customerOrderCarList ?: "")
        if (mParam.customerOrderCarList?.isNotEmpty() != true || customerOrderCarList.isNullOrBlank()) {
            toast(R.string.tip_transaction_car)
            return
        }
        // Optional: a blank or unparsable deposit is sent as null.
        mParam.orderDeposit = UIHelper2.getEditTextInputContent(earnest)?.toDoubleOrNull()

        // With the switch off these checks are skipped, but insuranceId, insuranceName and both
        // prices are still sent with whatever mParam holds from the loaded order, earlier picks or
        // the debounced listeners.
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

        // Trimmed, so a remark of only spaces is sent as an empty string.
        val remark = remark_edit.text.toString().trim()

        // The !! on orderSaleMode, orderPrice and customerOrderCarList below rely on the checks
        // above having rejected null for each.
        LoadUtils.show(this)
        // orderType is always 1. orderId is sent only in update mode; otherwise it is null.
        ApiFactory.crmApi
                .insertCustomerOrder(customerId = mParam.customerId,
                        orderType = 1,
                        userId = customerUserId,
                        orderSaleMode = mParam.orderSaleMode!!,
                        orderTime = mParam.orderDate,
                        orderPrice = mParam.orderPrice!!,
                        orderCarList = customerOrderCarList!!,
                        orderRemark = remark,
                        orderDeposit = mParam.orderDeposit,
                        insuranceId = mParam.insuranceId,
                        insuranceName = mParam.insuranceName,
                        bussinessInsurancePrice = mParam.bussinessInsurancePrice,
                        trafficInsurancePrice = mParam.trafficInsurancePrice,
                        orderId = if (isUpdate) mParam.orderId else null)
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    toast(it.msg)

                    // Only code 1 counts as success. On any other code the message is toasted and
                    // the form stays open for correction.
                    if (it.code == 1) {
                        Apollo.emit("refresh")
                        Apollo.emit("refreshMyCustomerList")

                        if (isUpdate) {
                            // Only in update mode, since only an existing order has an info screen
                            // to refresh.
                            Apollo.emit("financeCrmOrderInfo")
                        }
                        finish()
                    }
                }, {
                    // Network or parsing errors just hide the loader here. Any message comes from
                    // Composers.
                    LoadUtils.hidden()
                })
    }

    /**
     * Builds the dialog once and reuses it. Its start date is taken from calendar on first use,
     * which is today even in update mode, and later openings keep the dialog's own last selection.
     */
    private fun showDateDialog() {
        if (!::datePickerDialog.isInitialized) {
            datePickerDialog = DatePickerDialog(this, R.style.dialogTheme,
                    DatePickerDialog.OnDateSetListener { _, year, month, day_of_month ->
                        calendar.set(year, month, day_of_month, 0, 0, 0)

                        // calendar.set(year, month, day, 0, 0, 0) leaves the millisecond field at
                        // its value from Calendar.getInstance, so orderTime may not land exactly
                        // on the midnight second. The row text is then taken from
                        // mParam.orderDate, not built here.
                        mParam.orderTime = calendar.timeInMillis
                        transactionDate.findViewById<TextView>(R.id.subtext)
                                .apply {
                                    text = mParam.orderDate
                                    setTextColor(blackColor)
                                }
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH))
        }
        datePickerDialog.show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Guarded because the lateinit dialog exists only after the date row was tapped.
        // Dismissing it here stops the dialog's window from outliving the activity.
        if (::datePickerDialog.isInitialized) {
            datePickerDialog.dismiss()
        }
    }

    /**
     * Shared by the date dialog's listener, which mutates it on every pick.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Tracks whether the insurance section is open. It is flipped by the switch listener and
     * consulted by doAddReservation to decide whether insurance is validated.
     */
    private var isInsuranceSwitch = false

    @Receive("saleType")
    fun setSaleType(bean: KeyValueBean) {
        // toInt throws on a non-numeric key. Keys built by saleTypeArray are always numeric.
        mParam.orderSaleMode = bean.key?.toInt()
        mParam.saleTypeName = bean.value
        saleType.findViewById<TextView>(R.id.subtext)
                .apply {
                    text = bean.value
                    setTextColor(blackColor)
                }
    }

    @Receive("crm_selectedCarModelArrreservationIntentionCar")
    fun setCars(cars: MutableList<IntentionModel>) {

        KLog.d("++", cars.toString())
        // An empty list is stored too. The row then keeps showing the previous car name, while
        // doAddReservation rejects the empty list.
        mParam.customerOrderCarList = cars


        // Guards the cars[0] access below.
        if (cars.isEmpty()) {
            return
        }

        transactionCar.findViewById<TextView>(R.id.subtext)
                .apply {
                    text = cars[0]!!.carSaleName
                    setTextColor(blackColor)
                }
    }

    @Receive("insuranceCompany")
    fun setInsuranceCompany(bean: KeyValueBean) {
        mParam.insuranceName = bean.value
        mParam.insuranceId = bean.key

        // The name and id are stored even when blank, but the row text is only replaced for a
        // non-blank name. A blank pick therefore leaves the old label while submission reports the
        // company as missing.
        if (mParam.insuranceName.isNullOrBlank()) {
            return
        }

        insuranceCompany.findViewById<TextView>(R.id.subtext)
                .apply {
                    text = mParam.insuranceName
                    setTextColor(blackColor)
                }
    }

    private lateinit var datePickerDialog: DatePickerDialog

    override fun useBus(): Boolean {
        return true
    }

}
