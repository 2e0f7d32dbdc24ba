/*
 * Runs a business-information form for a finance application: it loads an ApplyFinanceInfoBean
 * into input rows, lets the user pick licence dates and an office-room status, checks the fields
 * and sends the bean as an insert or an update. The bean held in mFinanceHistory is the shared
 * state: initArguments chooses it, initView reads it, and the date listener, the bus handler and
 * the check methods write into it. On submit, saveData runs the checks in a fixed chain that stops
 * at the first failure. The bean is then cached on App and sent, and a response code of 1 emits
 * financeApplied, clears the cache and closes the screen. When editable is false the inputs are
 * disabled and the submit button only closes the screen.
 */
package com.melberix.ewalker.activity.finance

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.gg.widget.picker.DatePicker
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_finance_apply_third_info.*
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 营业信息
 */
@Route(path = "/app/finance/bmi")
class FinanceApplyThirdInfoActivity : BaseActivity(), View.OnClickListener {

    /**
     * Used for the office-house subtext: grey while the hint is showing and black once a status is
     * chosen (see setOfficeHouseStatus).
     */
    private val greyColor: Int by lazy { ContextCompat.getColor(this, R.color.text_gray) }
    private val blackColor: Int by lazy { ContextCompat.getColor(this, R.color.text_black) }

    /**
     * Unit labels passed as the description of the matching input rows in initView and
     * showHouseAttr.
     */
    private val textLiang: String by lazy { getString(R.string.text_liang) }
    private val textGe: String by lazy { getString(R.string.text_ge) }
    private val textTenThousand: String by lazy { getString(R.string.text_ten_thousand) }
    private val textYuan: String by lazy { getString(R.string.text_yuan) }

    /**
     * Holds every value the form reads and writes; initArguments always assigns it before the view
     * is built.
     */
    internal lateinit var mFinanceHistory: ApplyFinanceInfoBean
    var netCacheData: ApplyFinanceInfoBean? = null
    /**
     * Set by onClick to TYPE_START_TIME or TYPE_END_TIME before a picker opens, so the shared
     * licenseDateListener knows which licence date to write.
     */
    internal var dateType = TYPE_START_TIME
    /**
     * Only takes effect together with editable; both must be true for initArguments to load the
     * application-wide cached bean.
     */
    var isUseCache = true
    var editable: Boolean = true
    /**
     * Chooses insertMortgageCredit or updateMortgageCredit in submitData, is passed to
     * getParamsMap, and makes checkCreditId require a creditId when false.
     */
    var mIsInsert = true

    /**
     * Both date pickers get the activity through this weak reference.
     */
    private val activityReference by lazy { WeakReference<Activity>(this) }
    /**
     * Created once on first use, so every value read from it reflects the moment either picker was
     * first built, not the moment it is shown.
     */
    private val calendar by lazy { Calendar.getInstance() }
    //营业起始时间
    private val mLicenseStartPicker: DatePicker by lazy {
        // The start date may lie between 1999-1-1 and today, and today is preselected.
        DatePicker(activityReference.get(), 0).apply {
            setRangeStart(1999, 1, 1)
            // Calendar.MONTH is zero-based, so the +1 turns it into the 1 to 12 month the picker
            // expects; January reads 0 and is passed as 1.
            setRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            setOnDatePickListener(licenseDateListener)
            setUseWeight(true)
            setDividerRatio(0.1f)
        }
    }

    /**
     * These three read the same lazy calendar as the start picker, so they hold today's year,
     * 1-based month and day.
     */
    private val yearLater by lazy { calendar.get(Calendar.YEAR) }
    private val monthLater by lazy { calendar.get(Calendar.MONTH) + 1 }
    private val dayLater by lazy { calendar.get(Calendar.DAY_OF_MONTH) }
    //营业结束时间
    private val mLicenseEndPicker: DatePicker by lazy {
        // The end date may lie between today and the same day 100 years ahead, with today
        // preselected.
        DatePicker(activityReference.get(), 0).apply {
            setRangeStart(yearLater, monthLater, dayLater)
            setRangeEnd(yearLater + 100, monthLater, dayLater)
            setSelectedItem(yearLater, monthLater, dayLater)
            setOnDatePickListener(licenseDateListener)
            setUseWeight(true)
            setDividerRatio(0.1f)
        }
    }

    //选中日期后写入起始或截止时间
    private val licenseDateListener: DatePicker.OnYearMonthDayPickListener by lazy {
        // Both pickers share this listener; dateType, set in onClick just before show(), routes
        // the pick to the start or end date field.
        DatePicker.OnYearMonthDayPickListener { year, month, day ->
            val time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("$year-$month-$day")?.time
            if (dateType == TYPE_START_TIME) {
                // After storing the millisecond value, the matching text view is refreshed from
                // the bean's own formatter.
                mFinanceHistory.creditBusinessLicenseStartDate = time
                setLicenseStartDate()
            } else {
                mFinanceHistory.creditBusinessLicenseEndDate = time
                setLicenseEndDate()
            }
        }
    }
    /**
     * Filled from R.array.finance_office_house in initArguments; position i in this array
     * corresponds to creditOfficeRoomState i + 1.
     */
    private lateinit var mOfficeHouseArray: Array<String>
    /*
     * 办公用房情况
     */
    internal lateinit var selectOfficeHouseType: String

    override fun getLayoutRes(): Int {
        return R.layout.activity_finance_apply_third_info
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.text_business_manager_info))
                .setRightText(String.format(getString(R.string.separator_placeholder, 3, 3)))
                .create()
    }

    override fun useBus(): Boolean {
        return true
    }

    override fun initArguments() {
        super.initArguments()
        // Source of the bean, in order of preference: the application cache when editable with
        // caching on, otherwise netCacheData when it is non-null.
        if (editable && isUseCache) {
            mFinanceHistory = App.instance.financeHistory
        } else if (netCacheData != null) {
            mFinanceHistory = netCacheData!!
        }
        // Reached unassigned when neither source applied, for example editable false and
        // netCacheData null; the default instance then keeps later reads from throwing.
        if (!this::mFinanceHistory.isInitialized) {
            mFinanceHistory = ApplyFinanceInfoBean.defaultInstance
        }

        // An empty string means nothing is selected; setOfficeHouseStatus and showHouseAttr test
        // it with isBlank.
        if (!this::selectOfficeHouseType.isInitialized) {
            selectOfficeHouseType = ""
        }
        // Must run before initView, which indexes this array with the stored office-room state.
        mOfficeHouseArray = resources.getStringArray(R.array.finance_office_house)
    }

    override fun initView() {
        // The licence number row is limited to 18 characters drawn from the text_license_digits
        // set; every row gets enable = editable, so a read-only screen shows values without
        // editing.
        UIHelper.setEditableAccessibleWithText(business_license_num, icon = R.drawable.ic_required, text = getString(R.string.text_business_license_num),
                hint = getString(R.string.hint_business_license_num), editText = mFinanceHistory.creditBusinessLicense,
                digits = getString(R.string.text_license_digits), inputLength = 18,
                enable = editable)
        //注册资金，单位：万元
        UIHelper.setEditableAccessibleWithText(registered_fund, icon = R.drawable.ic_required, text = getString(R.string.text_registered_fund), hint = getString(R.string.hint_registered_fund),
                editText = mFinanceHistory.creditBusinessRegisteredCapitalText, description = textTenThousand, editFilter = 2, maxIntegerLength = 3, enable = editable)
        //员工数
        UIHelper.setEditableAccessible(workforce, text = getString(R.string.text_workforce), hint = getString(R.string.hint_workforce),
                editText = mFinanceHistory.creditWorkerNumText, editFilter = 2, enable = editable)
        //平均月销量
        UIHelper.setEditableAccessibleWithText(average_monthly_sale_num, icon = R.drawable.ic_required, text = getString(R.string.text_average_monthly_sale_num), hint = getString(R.string.hint_average_monthly_sale_num),
                editText = mFinanceHistory.creditMonthSaleNumText, description = textLiang, editFilter = 2, enable = editable)
        //平均月销售额,单位:万元
        UIHelper.setEditableAccessibleWithText(average_monthly_sales, icon = R.drawable.ic_required, text = getString(R.string.text_average_monthly_sales), hint = getString(R.string.hint_average_monthly_sales),
                editText = mFinanceHistory.creditMonthSaleVolumeText, description = textTenThousand, editFilter = 2, maxIntegerLength = 3, enable = editable)
        //车位数
        UIHelper.setEditableAccessibleWithText(car_count, icon = R.drawable.ic_required, text = getString(R.string.text_car_count), hint = getString(R.string.hint_car_count),
                editText = mFinanceHistory.creditCarParkNumText, description = textGe, editFilter = 2, enable = editable)
        //最大库存量
        UIHelper.setEditableAccessibleWithText(max_inventory, icon = R.drawable.ic_required, text = getString(R.string.text_max_inventory), hint = getString(R.string.hint_max_inventory),
                editText = mFinanceHistory.creditMaxStockNumText, description = textLiang, editFilter = 2, enable = editable)
        //平均库存量,月库存量
        UIHelper.setEditableAccessibleWithText(average_monthly_inventory, icon = R.drawable.ic_required, text = getString(R.string.text_average_monthly_inventory), hint = getString(R.string.hint_average_monthly_inventory),
                editText = mFinanceHistory.creditMonthStockNumText, description = textLiang, editFilter = 2, enable = editable)
        //申请当天库存金额
        UIHelper.setEditableAccessibleWithText(apply_daily_inventory_money, icon = R.drawable.ic_required, text = getString(R.string.text_apply_daily_inventory_money), hint = getString(R.string.hint_apply_daily_inventory_money),
                editText = mFinanceHistory.creditTodayStockAmountText, description = textTenThousand, editFilter = 2, maxIntegerLength = 3, enable = editable)

        // Renders the two licence dates from the bean, then maps the stored office-room state back
        // to its label so both office rows can be drawn.
        setLicenseStartDate()
        setLicenseEndDate()
        mFinanceHistory.creditOfficeRoomState?.let {
            // The stored state is 1-based while the array is 0-based: state 2 shows
            // mOfficeHouseArray[1].
            selectOfficeHouseType = mOfficeHouseArray[it - 1]
        }
        setOfficeHouseStatus()
        showHouseAttr()
    }

    override fun initData() {
        // throttleFirst keeps only the first tap in any one-second window, so a double tap cannot
        // submit twice; bindToLifecycle ties the subscription to this screen's lifecycle.
        RxView.clicks(business_submit)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    if (editable) {
                        submitData()
                    } else {
                        finish()
                    }
                }
        // Date icons only get click handling when editable; in read-only mode the button is
        // relabelled to go back.
        if (editable) {
            license_start_calendar.setOnClickListener(this)
            license_end_calendar.setOnClickListener(this)
        } else {
            business_submit.text = getString(R.string.text_back)
        }
    }

    /**
     * Receives the 0-based index chosen in the menu screen; the tag matches the backFlag value
     * that onClick passes to MenuActivity.
     */
    @Receive("officeHouseSelected")
    fun getOfficeHouseStatus(selected: Int) {
        // Stores the label for display and the 1-based state for the bean, so choosing index 0
        // saves state 1, which checkOfficeRoomStatus treats as the property-value case.
        selectOfficeHouseType = mOfficeHouseArray[selected]
        mFinanceHistory.creditOfficeRoomState = selected + 1
        setOfficeHouseStatus()
        showHouseAttr()
    }

    //办公场地情况
    private fun setOfficeHouseStatus() {
        // With no selection the row shows the hint in grey; it only reacts to taps and shows its
        // right-hand element when editable.
        UIHelper.setAccessibleWithSubColor(office_house, icon = R.drawable.ic_required, text = getString(R.string.text_office_house),
                subtext = selectOfficeHouseType.ifBlank { getString(R.string.hint_office_house) },
                subTextColor = (if (selectOfficeHouseType.isNotBlank()) blackColor else greyColor),
                onClickListener = this,
                clickable = editable, showRight = editable)
    }

    /**
     * Chooses what the office_attr row asks for by comparing the selected label with three string
     * resources; a label matching none of them leaves the row visible with whatever it last
     * showed.
     */
    private fun showHouseAttr() {
        if (selectOfficeHouseType.isBlank()) {
            office_attr.visibility = View.GONE
            KLog.d("status", "没有选择办公用房情况")
        } else {
            office_attr.visibility = View.VISIBLE
            // This matches by text, while checkOfficeRoomStatus matches states 1, 2 and 3, so the
            // resource array order must pair state 1 with text_own_house, 2 with
            // text_mortgage_house and 3 with text_rant_house.
            when (selectOfficeHouseType) {
                getString(R.string.text_own_house) -> {
                    //房产价值，单位：万元
                    UIHelper.setEditableAccessibleWithText(office_attr, icon = R.drawable.ic_required, text = getString(R.string.text_house_worth), hint = getString(R.string.hint_house_worth),
                            editText = mFinanceHistory.creditRoomValueText, description = textTenThousand, maxIntegerLength = 3, enable = editable)
                }
                getString(R.string.text_mortgage_house) -> {
                    //贷款余额，单位：万元
                    UIHelper.setEditableAccessibleWithText(office_attr, icon = R.drawable.ic_required, text = getString(R.string.text_loan_balance), hint = getString(R.string.hint_loan_balance),
                            editText = mFinanceHistory.creditRoomLoanBalanceText, description = textTenThousand, maxIntegerLength = 3, enable = editable)
                }
                // Rent is in yuan and allows a shorter integer part than the 万元 fields above.
                getString(R.string.text_rant_house) -> {//月租金，单位：元
                    UIHelper.setEditableAccessibleWithText(office_attr, icon = R.drawable.ic_required, text = getString(R.string.text_monthly_rent), hint = getString(R.string.hint_monthly_rent),
                            editText = mFinanceHistory.creditRoomRentText, description = textYuan, maxIntegerLength = 2, enable = editable)
                }
            }

        }
    }


    /**
     * Both date setters take the display text from the bean, so they stay correct whether a date
     * came from the picker or from a loaded application.
     */
    internal fun setLicenseStartDate() {
        license_start_time.text = mFinanceHistory.getLicenseStartDate()
    }

    internal fun setLicenseEndDate() {
        license_end_time.text = mFinanceHistory.getLicenseEndDate()
    }


    /**
     * Each picker is built lazily on its first tap, and dateType is set before show() so the
     * shared listener writes to the right field.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.license_start_calendar -> {
                dateType = TYPE_START_TIME
                mLicenseStartPicker.show()
            }
            R.id.license_end_calendar -> {
                dateType = TYPE_END_TIME
                mLicenseEndPicker.show()
            }
            R.id.office_house -> {
                // The title, current label, full option list and return tag let the menu screen
                // show the choices; the answer comes back through getOfficeHouseStatus.
                val intent = Intent(this, MenuActivity::class.java)
                intent.putExtra("title", R.string.hint_office_house)
                intent.putExtra("data", selectOfficeHouseType)
                intent.putExtra("sources", mOfficeHouseArray)
                intent.putExtra("backFlag", "officeHouseSelected")
                startActivity(intent)
            }
        }
    }

    //提交申请
    private fun submitData() {
        // Guards against an unassigned bean before the checks read and write it.
        if (!this::mFinanceHistory.isInitialized) {
            mFinanceHistory = ApplyFinanceInfoBean.defaultInstance
        }
        // saveData both validates and copies the inputs into the bean; when it returns false, the
        // check that failed has already shown a toast and nothing is sent.
        if (!saveData()) return
        // The bean is cached before the request, so the entered values survive a failed submit.
        App.instance.financeHistory = mFinanceHistory

        // The loading overlay is hidden in both the success and error callbacks of either request.
        LoadUtils.show(this@FinanceApplyThirdInfoActivity)
        if (mIsInsert) {
            ApiFactory.financeApi
                    .insertMortgageCredit(mFinanceHistory.getParamsMap(mIsInsert))
                    .compose(Composers.composeWithoutResponse())
                    .compose(bindToLifecycle())
                    .subscribe({
                        KLog.d(localClassName, "code = ${it.code}, msg = ${it.msg} ,,message = ${it.message}")
                        LoadUtils.hidden()
                        // Only code 1 counts as success: listeners hear financeApplied, the cached
                        // application is cleared and the screen closes; any other code shows the
                        // server message and keeps the form open.
                        if (it.code == 1) {
                            Apollo.emit("financeApplied")
                            App.instance.clearFinanceHistory()
                            finish()
                        } else {
                            toast(it.message)
                        }

                    }, {
                        // A throwable with a null or blank message falls back to a fixed error
                        // text, so the toast never shows an empty string.
                        val reason = if (it.message.isNullOrBlank()) {
                            "数据异常"
                        } else {
                            it.message!!
                        }
                        KLog.e(localClassName, "reason = $reason ")
                        LoadUtils.hidden()
                        toast(reason)
                    })
        } else {
            // Same handling as the insert path; only the endpoint and the flag passed to
            // getParamsMap differ.
            ApiFactory.financeApi
                    .updateMortgageCredit(mFinanceHistory.getParamsMap(mIsInsert))
                    .compose(Composers.composeWithoutResponse())
                    .compose(bindToLifecycle())
                    .subscribe({
                        KLog.d(localClassName, "code = ${it.code}, msg = ${it.msg} ,message = ${it.message}")
                        LoadUtils.hidden()
                        if (it.code == 1) {
                            Apollo.emit("financeApplied")
                            App.instance.clearFinanceHistory()
                            finish()
                        } else {
                            toast(it.message)
                        }

                    }, {
                        val reason = if (it.message.isNullOrBlank()) {
                            "数据异常"
                        } else {
                            it.message!!
                        }
                        KLog.e(localClassName, reason)
                        LoadUtils.hidden()
                        toast(reason)
                    })
        }


    }

    /**
     * The && chain short-circuits: the first failing check stops the rest, so only one toast
     * appears and later fields are not copied into the bean. The worker count comes last and is
     * optional; its block always yields true.
     */
    private fun saveData(): Boolean = checkCreditId() && checkLicense() && checkLicenseDate() && checkRegisteredCapital() && checkOfficeRoomStatus() && checkMonthAvgSaleNum() && checkMonthSaleVolume() && checkCarParkNum() && checkMaxStockNum() && checkMonthStockNum() && checkTodayStockAmount()
            && UIHelper2.getEditTextLongValueNoDefault(workforce).let {
        mFinanceHistory.creditWorkerNum = it
        true
    }

    /**
     * A creditId is only needed when updating; for an insert this check always passes.
     */
    private fun checkCreditId(): Boolean = if (!mIsInsert && mFinanceHistory.creditId.isNullOrBlank()) {
        toast("授权ID不能为空")
        false
    } else {
        true
    }


    //营业执照
    private fun checkLicense(): Boolean = UIHelper2.getEditTextInputContent(business_license_num).let {
        // The trimmed or raw input is stored first and then tested, so an empty licence number is
        // still written into the bean before the toast.
        mFinanceHistory.creditBusinessLicense = it
        if (mFinanceHistory.creditBusinessLicense.isNullOrBlank()) {
            toast("营业执照不能为空")
            false
        } else {
            true
        }
    }

    //营业执照有效期
    private fun checkLicenseDate(): Boolean {
        // Both dates must be set and non-zero, and the start must be strictly before the end;
        // equal start and end dates are rejected.
        return if (mFinanceHistory.creditBusinessLicenseStartDate.isNullOrZero()) {
            toast("营业执照起始时间不是有效时间")
            false
        } else if (mFinanceHistory.creditBusinessLicenseEndDate.isNullOrZero()) {
            toast("营业执照截止时间不是有效时间")
            false
        } else if (mFinanceHistory.creditBusinessLicenseStartDate!! >= mFinanceHistory.creditBusinessLicenseEndDate!!) {
            toast("营业执照截止时间不能小于起止时间")
            false
        } else {
            true
        }
    }

    //注册资金
    private fun checkRegisteredCapital(): Boolean = UIHelper2.getEditTextDoubleValue(registered_fund).let {
        // The numeric value is stored first; the upper bound of 9999.999 is then checked on the
        // bean's Text form of the same field, parsed through BigDecimal.
        mFinanceHistory.creditBusinessRegisteredCapital = it
        if (mFinanceHistory.creditBusinessRegisteredCapital.isNullOrZero()) {
            toast("注册资金不能为空")
            false
        } else if (BigDecimal(mFinanceHistory.creditBusinessRegisteredCapitalText).toDouble() > 9999.999) {
            toast("注册资金不能超过9999.999")
            false
        } else {
            true
        }
    }

    //办公用房情况
    private fun checkOfficeRoomStatus(): Boolean {
        // A null or 0 state means no status was chosen.
        if (mFinanceHistory.creditOfficeRoomState.isNullOrZero()) {
            toast("办公用房情况不能为空")
            return false
        }
        // Runs on the bean before the state-specific value is read in, and again on the
        // fall-through path below.
        mFinanceHistory.initOfficeRoomStatus()
        when {
            // State 1 reads office_attr as the property value, state 2 as the loan balance and
            // state 3 as the monthly rent; each branch returns from inside let.
            mFinanceHistory.creditOfficeRoomState == 1 -> {
                //房产价值,单位万元
                UIHelper2.getEditTextDoubleValue(office_attr).let {
                    mFinanceHistory.creditRoomValue = it
                    when {
                        mFinanceHistory.creditRoomValue.isNullOrZero() -> {
                            toast("房产价值不能为空")
                            return false
                        }
                        BigDecimal(mFinanceHistory.creditRoomValueText).toDouble() > 9999.999 -> {
                            toast("房产价值输入值不能超过9999.999")
                            return false
                        }
                        else -> {
                            return true
                        }
                    }
                }
            }
            mFinanceHistory.creditOfficeRoomState == 2 -> {
                //贷款余额，单位万元
                UIHelper2.getEditTextDoubleValue(office_attr).let {
                    mFinanceHistory.creditRoomLoanBalance = it
                    when {
                        mFinanceHistory.creditRoomLoanBalance.isNullOrZero() -> {
                            toast("贷款余额不能为空")
                            return false
                        }
                        BigDecimal(mFinanceHistory.creditRoomLoanBalanceText).toDouble() > 9999.999 -> {
                            toast("贷款余额输入值不能超过9999.999")
                            return false
                        }
                        else -> {
                            return true
                        }
                    }
                }
            }
            mFinanceHistory.creditOfficeRoomState == 3 -> {
                //月租金
                UIHelper2.getEditTextDoubleValue(office_attr).let {
                    mFinanceHistory.creditRoomRent = it
                    when {
                        mFinanceHistory.creditRoomRent.isNullOrZero() -> {
                            toast("月租金不能为空")
                            return false
                        }
                        // The rent limit is 99999.99 yuan, unlike the 9999.999 limit of the 万元
                        // amounts.
                        BigDecimal(mFinanceHistory.creditRoomRentText).toDouble() > 99999.99 -> {
                            toast("月租金输入值不能超过99999.99")
                            return false
                        }
                        else -> {
                            return true
                        }
                    }
                }
            }
        }
        // Only reached for a state outside 1 to 3, which returns false without any toast.
        mFinanceHistory.initOfficeRoomStatus()
        return false
    }


    //平均月销售量，单位:辆
    private fun checkMonthAvgSaleNum(): Boolean = UIHelper2.getEditTextLongValue(average_monthly_sale_num).let {
        // A blank or zero count fails; UIHelper2.getEditTextLongValue is used here, whereas the
        // worker count in saveData uses the NoDefault variant.
        mFinanceHistory.creditMonthSaleNum = it
        if (mFinanceHistory.creditMonthSaleNum.isNullOrZero()) {
            toast("月销售量不能为空")
            false
        } else {
            true
        }
    }

    //平均月销售额，单位:万元
    private fun checkMonthSaleVolume(): Boolean = UIHelper2.getEditTextDoubleValue(average_monthly_sales).let {
        mFinanceHistory.creditMonthSaleVolume = it
        // Unlike the count checks, this one tests the Text form for emptiness instead of the
        // number for null or zero.
        if (mFinanceHistory.creditMonthSaleVolumeText.isNullOrEmpty()) {
            toast("月均销售额不能为空")
            false
        } else if (BigDecimal(mFinanceHistory.creditMonthSaleVolumeText).toDouble() > 9999.999) {
            toast("月均销售额输入值不能超过9999.999")
            false
        } else {
            true
        }
    }

    //车位数,单位:个
    private fun checkCarParkNum(): Boolean = UIHelper2.getEditTextLongValue(car_count).let {
        mFinanceHistory.creditCarParkNum = it
        if (mFinanceHistory.creditCarParkNum.isNullOrZero()) {
            toast("车位数不能为空")
            false
        } else {
            true
        }
    }

    //最大库存量,单位:辆
    private fun checkMaxStockNum(): Boolean = UIHelper2.getEditTextLongValue(max_inventory).let {
        mFinanceHistory.creditMaxStockNum = it
        if (mFinanceHistory.creditMaxStockNum.isNullOrZero()) {
            toast("最大库存量不能为空")
            false
        } else {
            true
        }
    }

    //月均库存量,单位:辆
    private fun checkMonthStockNum(): Boolean = UIHelper2.getEditTextLongValue(average_monthly_inventory).let {
        mFinanceHistory.creditMonthStockNum = it
        if (mFinanceHistory.creditMonthStockNum.isNullOrZero()) {
            toast("月均库存量不能为空")
            false
        } else {
            true
        }
    }

    //当天库存金额,单位:万元
    private fun checkTodayStockAmount(): Boolean = UIHelper2.getEditTextDoubleValue(apply_daily_inventory_money).let {
        mFinanceHistory.creditTodayStockAmount = it
        when {
            // Empty text fails; otherwise the text must parse through BigDecimal to at most
            // 9999999.999.
            mFinanceHistory.creditTodayStockAmountText.isNullOrEmpty() -> {
                toast("申请当天库存金额不能为空")
                false
            }
            BigDecimal(mFinanceHistory.creditTodayStockAmountText).toDouble() > 9999999.999 -> {
                toast("申请当天库存金额输入值不能超过万亿")
                false
            }
            else -> {
                true
            }
        }
    }

    /**
     * Values for dateType: 1 sends a picked date to the licence start field, 2 to the end field.
     */
    companion object {
        const val TYPE_START_TIME = 1
        const val TYPE_END_TIME = 2
    }
}
