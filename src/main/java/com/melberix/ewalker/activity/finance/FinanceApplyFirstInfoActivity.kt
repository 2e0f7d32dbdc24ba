/*
 * Shows and checks the first step of a loan application for one ApplyFinanceInfoBean held in
 * mFinanceHistory. initArguments picks that bean from the App-wide history, from the routed data
 * extra, or from the default instance. initView then draws every row from it. setApplyType and
 * setTime redraw their rows when the type arrives through getApplyType or the date arrives through
 * the DatePicker listener. toApplySecondActivity copies the typed amounts into the bean, checks
 * the fields in order, and routes the bean with the same flags to the second step.
 */
package com.melberix.ewalker.activity.finance

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean
import com.melberix.ewalker.utils.UIHelper.setAccessibleWithSubColor
import com.melberix.ewalker.utils.UIHelper.setEditableAccessibleWithText
import com.melberix.ewalker.utils.UIHelper2
import com.melberix.ewalker.utils.UIHelper2.getEditTextDoubleValue
import com.gg.baselibrary.BaseActivity
import com.gg.utils.Utils
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.gg.widget.picker.DatePicker
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 借款申请信息 第一步
 */
@Route(path = "/app/finance/apply/first")
class FinanceApplyFirstInfoActivity : BaseActivity() {

    /**
     * Filled by the injector from the data extra. It is read only when isUseCache is false, and
     * ignored there if it is null.
     */
    @JvmField
    @Autowired(name = "data")
    var netCacheData: ApplyFinanceInfoBean? = null

    /**
     * The bean this screen reads and edits. It is assigned once in initArguments, written by
     * getApplyType, the date listener and toApplySecondActivity, and routed onward as the data
     * extra.
     */
    lateinit var mFinanceHistory: ApplyFinanceInfoBean

    /**
     * Created on first access and never refreshed, so the picker range is based on the day it was
     * first read.
     */
    private val mCalendar: Calendar by lazy { Calendar.getInstance() }

    private lateinit var mDayPicker: DatePicker

    /**
     * Parses the year-month-day strings reported by the picker into a Date.
     */
    internal val simpleDateFormat: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd") }

    private val greyColor by lazy {
        ContextCompat.getColor(this@FinanceApplyFirstInfoActivity, R.color.text_gray)
    }

    private val blackColor by lazy {
        ContextCompat.getColor(this@FinanceApplyFirstInfoActivity, R.color.text_black)
    }

    /**
     * Loaded once in initData. getApplyType indexes it with the received position, and it is sent
     * to MenuActivity as the list of choices.
     */
    private lateinit var mApplyTypeList: Array<String>

    /**
     * Enables the two amount rows and the date row and is forwarded to the next step. Together
     * with isUseCache it allows the write-back to App.instance.financeHistory.
     */
    @JvmField
    @Autowired(name = "editable")
    var mEditable = true

    /**
     * True takes the bean from App.instance.financeHistory. False takes netCacheData, falling back
     * to the default instance.
     */
    @JvmField
    @Autowired
    var isUseCache = true

    /**
     * 是否是新增 exp: true insert or update
     */
    @JvmField
    @Autowired(name = "insert")
    var mIsInsert = true

    /**
     * The right text is the separator_placeholder string formatted with 1 and 3. Back finishes
     * without storing anything.
     */
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { finish() }
                .setMiddleText(getString(R.string.authorization_apply))
                .setRightText(String.format(getString(R.string.separator_placeholder, 1, 3)))
                .create()
    }

    override fun initArguments() {
        super.initArguments()

        // With the cache on, the App-wide history is always assigned, so the fallback below is
        // reached only when isUseCache is false and netCacheData is null.
        if (isUseCache) {
            mFinanceHistory = App.instance.financeHistory
        } else {
            if (netCacheData != null) {
                mFinanceHistory = netCacheData!!
            }
        }
        if (!::mFinanceHistory.isInitialized) {
            mFinanceHistory = ApplyFinanceInfoBean.defaultInstance
        }
    }

    override fun getLayoutRes() = R.layout.activity_finance_apply_first_info

    /**
     * Every row is drawn from mFinanceHistory, so initArguments must have run before this.
     */
    override fun initView() {

        // The business row is always disabled, whatever mEditable says.
        setEditableAccessibleWithText(findViewById<View>(R.id.applyBusiness), icon = R.drawable.ic_required,
                text = "申请业务",
                editText = mFinanceHistory.creditBusinessText,
                enable = false)

        setApplyType()

        // Amounts are shown from the bean's text forms and become editable only when mEditable is
        // true. Their values are read back only in toApplySecondActivity.
        setEditableAccessibleWithText(findViewById<View>(R.id.applyCreditAmount), icon = R.drawable.ic_required,
                text = "申请授信金额",
                hint = "请输入申请授信金额",
                editText = mFinanceHistory.creditAmountText,
                description = "万元",
                editFilter = 3, enable = mEditable)

        setEditableAccessibleWithText(findViewById<View>(R.id.applyNeedMoney), icon = R.drawable.ic_required,
                text = "首笔需求金额",
                hint = "请输入首笔需求金额",
                editText = mFinanceHistory.creditFirstAmountText,
                description = "万元",
                editFilter = 3, enable = mEditable)


        setTime()

        // Sizes the red underline to the measured pixel width of the introduction text plus 10dp.
        // For example, 200px of text at density 2 gives 220px.
        val lp = findViewById<View>(R.id.redLine).layoutParams
        lp.width = findViewById<TextView>(R.id.tvIntroduction).paint.measureText(findViewById<TextView>(R.id.tvIntroduction).text.toString()).toInt() + Utils.dip2px(this, 10)
        findViewById<View>(R.id.redLine).requestLayout()

        findViewById<LinearLayout>(R.id.llIntroduction).setOnClickListener {
            ARouter.getInstance().build("/app/finance/require").navigation()
        }
        findViewById<TextView>(R.id.tvApplyFirstNext).setOnClickListener { toApplySecondActivity() }

    }

    override fun useBus() = true

    /**
     * Guarded so the type labels load only once. getApplyType indexes this array, so it must be
     * loaded before any selection arrives.
     */
    override fun initData() {
        if (!::mApplyTypeList.isInitialized) {
            mApplyTypeList = resources.getStringArray(R.array.finance_credit_apply_type)
        }
    }

    /**
     * 申请类型选择回调
     */
    @Receive("financeApplyType")
    fun getApplyType(type: Int) {
        KLog.d(localClassName, "received data is $type")
        // Positions are zero-based but creditType is stored one higher, so position 0 becomes 1.
        // toApplySecondActivity treats null or 0 as no type chosen.
        mFinanceHistory.creditType = type + 1
        // A position outside the label array throws here.
        mAppltType = mApplyTypeList[type]
        setApplyType()
    }

    /**
     * Label of the last received choice, empty until one arrives. It is handed to MenuActivity as
     * its data extra.
     */
    private var mAppltType = ""

    /**
     * Picks one of three looks for the type row from creditFlowState and creditState, tested in
     * order. A flow state of null or 800, or a state of 720, shows the fixed label in black with
     * no picker. A flow state of 700 with state 710 to 713 or 730 shows the stored label or a grey
     * prompt and opens MenuActivity on tap. Anything else shows the same text read-only. For
     * example, flow 700 with state 711 is clickable, while flow 700 with state 720 takes the first
     * branch.
     */
    private fun setApplyType() {
        val process = mFinanceHistory.creditState
        val flowState = mFinanceHistory.creditFlowState

        if (flowState == null || flowState == 800 || (process != null && process == 720)) {
            setAccessibleWithSubColor(findViewById<View>(R.id.applyType), R.drawable.ic_required,
                    text = "申请类型",
                    showRight = false,
                    subTextColor = blackColor,
                    subtext = "新签")
        } else if (flowState == 700 && (process in 710..713 || (process != null && process == 730))) {
            val applyTypeStr = mFinanceHistory.getCreditApplyTypeStr()
            setAccessibleWithSubColor(findViewById<View>(R.id.applyType), R.drawable.ic_required,
                    text = "申请类型",
                    showRight = true,
                    subtext = if (!applyTypeStr.isNullOrBlank()) applyTypeStr else "请选择申请类型",
                    subTextColor = if (applyTypeStr.isNullOrBlank()) greyColor else blackColor,
                    onClickListener = View.OnClickListener {
                        // The backFlag value matches the @Receive key of getApplyType.
                        startActivity(Intent(this@FinanceApplyFirstInfoActivity, MenuActivity::class.java).apply {
                            putExtra("title", R.string.hint_credit_apply_type)
                            putExtra("data", mAppltType)
                            putExtra("sources", mApplyTypeList)
                            putExtra("backFlag", "financeApplyType")
                        })
                    })
        } else {
            val applyTypeStr = mFinanceHistory.getCreditApplyTypeStr()
            setAccessibleWithSubColor(findViewById<View>(R.id.applyType), R.drawable.ic_required,
                    text = "申请类型",
                    showRight = false,
                    subtext = if (!applyTypeStr.isNullOrBlank()) applyTypeStr else "请选择申请类型",
                    subTextColor = if (applyTypeStr.isNullOrBlank()) greyColor else blackColor)
        }
    }

    internal fun setTime() {
        // Redraws the row from creditUseTimeText, so it must run again after every date change.
        if (!::mFinanceHistory.isInitialized) return
        //计划用款时间
        findViewById<View>(R.id.planUseMoneyTime).setOnClickListener { showDatePicker() }
        with(UIHelper2) {
            // clickable follows mEditable, while the click listener set just above is attached in
            // every case.
            UIHelper2.setAccessibleWithSubColor(findViewById<View>(R.id.planUseMoneyTime),
                    icon = R.drawable.ic_required,
                    text = "计划用款时间",
                    description = mFinanceHistory.creditUseTimeText,
                    descriptionHint = "请选择计划用款时间",
                    rightIconId = R.drawable.ic_calender_icon,
                    clickable = mEditable)
        }
    }

    /**
     * Built lazily once and used by the single picker. It stores the picked day as epoch
     * milliseconds at midnight in the default time zone, then calls setTime so the row shows the
     * new date.
     */
    private val mDayListener: DatePicker.OnYearMonthDayPickListener by lazy {
        object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String?, month: String?, day: String?) {
                val date = simpleDateFormat.parse("$year-$month-$day")
                mFinanceHistory.creditUseTime = date.time
                setTime()
            }
        }
    }

    /**
     * The picker is built only on first use. Later calls reuse it, so its range and initial
     * selection stay as computed then.
     */
    private fun showDatePicker() {
        if (!::mDayPicker.isInitialized) {
            mDayPicker = DatePicker(this@FinanceApplyFirstInfoActivity, 0)
            mDayPicker.apply {
                setHeight(700)
                // Calendar.MONTH is zero-based, hence the +1 the picker expects.
                setRangeStart(mCalendar[Calendar.YEAR],
                        mCalendar[Calendar.MONTH] + 1,
                        mCalendar[Calendar.DATE])
                // The range ends on the same month and day, ten years later.
                setRangeEnd(mCalendar[Calendar.YEAR] + 10,
                        mCalendar[Calendar.MONTH] + 1,
                        mCalendar[Calendar.DATE])
                // The initial selection is always today, not any creditUseTime already in the
                // bean.
                setSelectedItem(mCalendar[Calendar.YEAR],
                        mCalendar[Calendar.MONTH] + 1,
                        mCalendar[Calendar.DATE])
                setOnDatePickListener(mDayListener)
            }
        }
        mDayPicker.show()
    }

    /**
     * Checks run in order and stop at the first failure with a toast. Each amount is written into
     * the bean before it is checked, so a rejected attempt still leaves the typed values in the
     * bean.
     */
    private fun toApplySecondActivity() {

        if (!::mFinanceHistory.isInitialized) return
        val process = mFinanceHistory.creditState
        // Same state test as the selectable branch of setApplyType, so a type is required only
        // when the row offered a choice.
        if (mFinanceHistory.creditFlowState == 700 && (process in 710..713 || process == 730)
                && (mFinanceHistory.creditType == null || mFinanceHistory.creditType == 0)) {
            toast("请选择申请类型")
            return
        }

        mFinanceHistory.creditAmount = getEditTextDoubleValue(findViewById<View>(R.id.applyCreditAmount))
        if (mFinanceHistory.creditAmount.isNullOrZero()) {
            toast("请输入申请授信金额")
            return
        }

        // Compared through the text form creditAmountText. Amounts are in 万元 with three decimals, so
        // 9999.999 passes and 10000 is rejected.
        if (BigDecimal(mFinanceHistory.creditAmountText).toDouble() > 9999.999) {
            toast("申请授信金额不能超过9999.999")
            return
        }
        mFinanceHistory.creditFirstAmount = getEditTextDoubleValue(findViewById<View>(R.id.applyNeedMoney))
        if (mFinanceHistory.creditFirstAmount.isNullOrZero()) {
            toast("请输入首笔需求金额")
            return
        }

        if (BigDecimal(mFinanceHistory.creditFirstAmountText).toDouble() > 9999.999) {
            toast("首笔需求金额不能超过9999.999")
            return
        }

        // Equal amounts pass. A credit amount of 100 with a first amount of 100 continues, while
        // 100 with 150 stops here.
        if (mFinanceHistory.creditAmount!! < mFinanceHistory.creditFirstAmount!!) {
            toast("申请授信金额大于等于首笔需求金额")
            return
        }

        // creditUseTime is written on this screen only by the date listener.
        if (mFinanceHistory.creditUseTime.isNullOrZero()) {
            toast("请选择计划用款时间")
            return
        }

        // Only an editable, cache-backed flow writes the bean back to the App-wide history.
        if (mEditable && isUseCache) {
            App.instance.financeHistory = mFinanceHistory
        }

        // Forwards the three flags and the bean under the same keys this screen reads from its own
        // intent.
        ARouter.getInstance().build("/app/finance/apply/Second")
                .withBoolean("editable", mEditable)
                .withBoolean("isUseCache", isUseCache)
                .withBoolean("insert", mIsInsert)
                .withObject("data", mFinanceHistory).navigation()
        // Closes this step after routing, so it does not stay in the back stack.
        finish()
    }
}
