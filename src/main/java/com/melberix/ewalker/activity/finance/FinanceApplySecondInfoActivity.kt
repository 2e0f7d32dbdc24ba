/*
 * Runs the second step of a three-step finance application form. It collects the borrower's
 * identity, contact, work, credit and spouse details in one ApplyFinanceInfoBean. initArguments
 * picks the bean from the app-wide cache or from netCacheData, falling back to a default instance.
 * initView fills every row from it, and toApplyNextActivity reads the rows back, validates them in
 * a fixed order and routes to the next step with the bean. Sub-screens (ID OCR, nation list,
 * credit menu, child status, image upload) answer through the @Receive bus methods, which update
 * the bean and redraw only the affected row.
 */
package com.melberix.ewalker.activity.finance

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.bean.OCRIDCardInfo
import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.Utils
import com.gg.utils.dip2px
import com.gg.utils.isNullOrZero
import com.gg.utils.isPhoneNum
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.gg.widget.picker.DatePicker
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.annotations.Receive
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 贷款申请信息填写页面
 */
@Route(path = "/app/finance/apply/Second")
class FinanceApplySecondInfoActivity : BaseActivity() {

    /**
     * The one bean every row is seeded from and written back to. Several methods still check
     * isInitialized before touching it, although initArguments always assigns it.
     */
    lateinit var mFinanceHistory: ApplyFinanceInfoBean
    /**
     * Read only when isUseCache is false. If it is null then, initArguments falls back to the
     * default instance.
     */
    @JvmField
    var netCacheData: ApplyFinanceInfoBean? = null

    /**
     * Chooses the bean's source in initArguments. It also decides whether toApplyNextActivity
     * writes the bean back to App's financeHistory, and it is forwarded to the next step.
     */
    @JvmField
    var isUseCache = true   //  是否使用从缓存取的数据

    /**
     * Not read here except to be forwarded unchanged to the next step as "insert".
     */
    @JvmField
    var mIsInsert: Boolean = true
    /**
     * When false, every row is disabled and the spouse block stays visible whatever isShow is.
     * initListener also returns before it registers the date, nation, credit and child-status
     * handlers, and the app cache is not updated on submit.
     */
    @JvmField
    var mEditable: Boolean = true

    /**
     * Created once on first use, so each picker's range and default selection are fixed to the day
     * that picker is first built.
     */
    private val mCalendar: Calendar by lazy {
        Calendar.getInstance()
    }
    internal val simpleDateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat()
    }

    override fun useBus(): Boolean = true

    override fun getLayoutRes(): Int = R.layout.activity_finance_apply_second_info

    /**
     * Written only by showDatePicker, right before a picker is shown, and read when the picked
     * date comes back.
     */
    var mType: Int = 0 // Start: 1, End: 2
    /**
     * Loaded in initArguments. Element i belongs to credit code i + 1 (see getCreditInfo), so its
     * order must match the codes handled in setPersonCredit.
     */
    private lateinit var mCreditInformationArray: Array<String>
    /**
     * Display text for the credit row and the current value handed to the menu screen. When it is
     * blank, the row shows the hint in grey.
     */
    private var mCreditInformationSelected: String? = ""
    /**
     * Grey is used for a hint placeholder and black for a chosen value in the selectable rows
     * (nation, credit, child status).
     */
    private val greyColor: Int by lazy {
        ContextCompat.getColor(this, R.color.text_gray)
    }
    private val blackColor: Int by lazy {
        ContextCompat.getColor(this, R.color.text_black)
    }

    /**
     * Whether the spouse block is expanded. setSpouse seeds it from the bean, and the spouse_info
     * click flips it in editable mode; it is never written back into the bean here.
     */
    var isShow = false

    /**
     * The right-hand text formats separator_placeholder with 2 and 3. The back icon finishes
     * without reading the fields, so typed text is kept in the bean only through
     * toApplyNextActivity.
     */
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { finish() }
                .setMiddleText(getString(R.string.finance_apply_info))
                .setRightText(getString(R.string.separator_placeholder, 2, 3).format())
                .create()
    }

    /**
     * This must run before initView, because every row there reads mFinanceHistory.
     */
    override fun initArguments() {
        super.initArguments()

        if (this.isUseCache) {
            this.mFinanceHistory = App.getInstance().financeHistory
        }else {
            // run executes only when netCacheData is non-null, so a null leaves the bean
            // unassigned for the fallback below.
            this.netCacheData?.run {
                this@FinanceApplySecondInfoActivity.mFinanceHistory = this
            }
        }

        // Covers the non-cache path with no data, so every later method sees an initialized bean.
        if (!this::mFinanceHistory.isInitialized) {
            this.mFinanceHistory = ApplyFinanceInfoBean.defaultInstance
        }
        mCreditInformationArray = resources.getStringArray(R.array.finance_credit_info)
    }

    /**
     * Rows are seeded from the bean in layout order. Each UIHelper call applies mEditable and a
     * length limit, and toApplyNextActivity later reads the same row ids back.
     */
    override fun initView() {
        if (!this::mFinanceHistory.isInitialized) return
        this.findViewById<View>(R.id.name).run {
            UIHelper.setEditableAccessibleWithText(
                    this,
                    R.drawable.ic_required,
                    getString(R.string.name),
                    getString(R.string.hint_name),
                    mFinanceHistory.creditBorrowerName,
                    enable = mEditable,
                    inputLength = 32
            )
        }

        setIdCard()

        setTime()

        // A numeric keyboard and an 11-character limit here. The format itself is checked only on
        // submit, with isPhoneNum.
        this.findViewById<View>(R.id.phoneNumber).run {
            UIHelper.setEditableAccessibleWithText(
                    this,
                    R.drawable.ic_required,
                    getString(R.string.text_phone_num),
                    getString(R.string.hint_phone_num_2),
                    mFinanceHistory.creditBorrowerPhone,
                    inputType = InputType.TYPE_CLASS_NUMBER,
                    enable = mEditable,
                    inputLength = 11
            )
        }

        setSex()

        setNation()

        this.findViewById<View>(R.id.homeAddress).run {
            UIHelper.setEditableAccessibleWithText(
                    this,
                    text = getString(R.string.text_family_local),
                    hint = getString(R.string.hint_family_local),
                    editText = mFinanceHistory.creditBorrowerHomeAddress,
                    enable = mEditable,
                    inputLength = 128
            )
        }

        this.findViewById<View>(R.id.workCompany).run {
            UIHelper.setEditableAccessibleWithText(
                    this,
                    text = "工作单位",
                    hint = "请输入工作单位",
                    editText = mFinanceHistory.creditBorrowerWork,
                    enable = mEditable,
                    inputLength = 128
            )
        }
        this.findViewById<View>(R.id.job).run {
            UIHelper.setEditableAccessibleWithText(
                    this,
                    text = "职务",
                    hint = "请输入职务",
                    editText = mFinanceHistory.creditBorrowerJob,
                    enable = mEditable,
                    inputLength = 32
            )
        }
        // Limited to two digits, so the value is at most 99. It is parsed with toLong on submit
        // and stored as null when blank.
        this.findViewById<View>(R.id.jobYear).run {
            UIHelper.setEditableAccessibleWithText(
                    this,
                    text = "从业年限",
                    hint = "请输入从业年限",
                    editText = mFinanceHistory.getCreditBorrowerJobYearText(),
                    inputType = InputType.TYPE_CLASS_NUMBER,
                    enable = mEditable,
                    inputLength = 2
            )
        }
        // Optional. It is stored as null when blank and not validated on submit.
        this.findViewById<View>(R.id.jobPhoneNumber).run {
            UIHelper.setEditableAccessibleWithText(
                    this,
                    text = "办公电话",
                    hint = "请输入办公电话",
                    editText = mFinanceHistory.creditBorrowerOfficePhone,
                    inputType = InputType.TYPE_CLASS_NUMBER,
                    enable = mEditable,
                    inputLength = 16
            )
        }

        // There is no length limit, so the 999 maximum is enforced only when submitting under
        // credit code 3.
        this.findViewById<View>(R.id.borrow_overdue_count).run {
            UIHelper.setEditableAccessibleWithText(
                    this,
                    R.drawable.ic_required,
                    "逾期次数",
                    "请输入逾期次数",
                    mFinanceHistory.getOverDueNumStr(),
                    inputType = InputType.TYPE_CLASS_NUMBER,
                    enable = mEditable
            )
        }
        // On submit the value is read as a double, zero counts as missing, and the text from
        // getOverDueMoney is capped at 9999.999.
        this.findViewById<View>(R.id.borrow_overdue_money).run {
            UIHelper.setEditableAccessibleWithText(
                    this,
                    R.drawable.ic_required,
                    "逾期金额",
                    "请输入逾期金额",
                    mFinanceHistory.getOverDueMoney(),
                    description = "万元",
                    enable = mEditable,
                    inputType = InputType.TYPE_CLASS_NUMBER,
                    editFilter = 3
            )
        }
        // Shows only a label and an upload icon. The click handler in initListener opens the
        // multi-image screen.
        this.findViewById<View>(R.id.overdueImage).run {
            UIHelper2.setAccessibleWithSubColor(
                    this,
                    text = "逾期原因证明",
                    rightIconId = R.drawable.ic_upload_image
            )
        }
        // Visible and checked only under credit code 2, where zero is rejected as missing.
        this.findViewById<View>(R.id.loanBalance).run {
            UIHelper.setEditableAccessibleWithText(
                    this,
                    R.drawable.ic_required,
                    "贷款余额",
                    "请输入贷款余额",
                    mFinanceHistory.creditLoanBalanceText,
                    description = "万元",
                    enable = mEditable,
                    inputType = InputType.TYPE_CLASS_NUMBER,
                    editFilter = 3
            )
        }

        // The reason box is a plain EditText rather than a UIHelper row, so its text, enabled
        // state and 255-character limit are set directly.
        this.findViewById<EditText>(R.id.etOverDueReason).setText(mFinanceHistory.creditOverdueRemark)
        this.findViewById<EditText>(R.id.etOverDueReason).isEnabled = mEditable
        this.findViewById<EditText>(R.id.etOverDueReason).filters = arrayOf(InputFilter.LengthFilter(255))

        // This runs after the rows are set up because it toggles their visibility. initListener
        // comes last so that every view it wires already holds its data.
        setPersonCredit()
        setSpouse()
        initListener()
    }

    /**
     * isShow is seeded from the bean before setSwitch, so the block opens already expanded when
     * saved data calls for the spouse details.
     */
    private fun setSpouse() {
        this.isShow = this.mFinanceHistory.getIsShowSpouseInfo()
        setSwitch()

        this.findViewById<View>(R.id.spouse_name).run {
            UIHelper.setEditableAccessibleWithText(
                    this,
                    text = "配偶姓名",
                    hint = "请输入配偶姓名",
                    editText = mFinanceHistory.creditSpouseName,
                    enable = mEditable,
                    inputLength = 32
            )
        }
        // Limited to 18 characters like the borrower's ID, but no length or content check is made
        // on submit.
        this.findViewById<View>(R.id.spouse_id_card).run {
            UIHelper.setEditableAccessibleWithText(
                    this,
                    text = getString(R.string.text_id_card),
                    hint = getString(R.string.hint_id_card),
                    editText = mFinanceHistory.creditSpouseIdcard,
                    enable = mEditable,
                    inputLength = 18
            )
        }

        this.findViewById<View>(R.id.spouse_phone).run {
            UIHelper.setEditableAccessibleWithText(
                    this,
                    text = "联系电话",
                    hint = "请输入联系电话",
                    editText = mFinanceHistory.creditSpousePhone,
                    enable = mEditable,
                    inputType = InputType.TYPE_CLASS_NUMBER,
                    inputLength = 11
            )
        }

        this.findViewById<View>(R.id.spouse_work_address).run {
            UIHelper.setEditableAccessibleWithText(
                    this,
                    text = "配偶工作单位",
                    hint = "请输入配偶工作单位",
                    editText = mFinanceHistory.creditSpouseWork,
                    enable = mEditable,
                    inputLength = 128
            )
        }

        this.findViewById<View>(R.id.child_info).run {
            UIHelper.setEditableAccessibleWithText(
                    this,
                    text = "子女情况",
                    hint = "请输入子女情况",
                    editText = mFinanceHistory.creditChildrenInfo,
                    enable = mEditable,
                    inputLength = 128
            )
        }

        setChildSituation()
        initListener()
    }

    /**
     * Shows the bean's child-state text, or the hint in grey when it is blank. setChildStatus
     * calls it again after the child-status screen answers.
     */
    private fun setChildSituation() {
        val childCurrentSituation = this.mFinanceHistory.getChildStateStr()
        this.findViewById<View>(R.id.child_current_situation).run {
            UIHelper.setAccessibleWithSubColor(
                    this,
                    text = "子女现状",
                    subtext = if (childCurrentSituation.isNullOrBlank()) getString(R.string.title_child_info) else childCurrentSituation,
                    subTextColor = if (childCurrentSituation.isNullOrBlank()) greyColor else blackColor,
                    showRight = mEditable
            )
        }
    }

    /**
     * Repaints the spouse_info header and then updates the block's visibility. It is used both for
     * the first draw and for every toggle.
     */
    private fun setSwitch() {
        this.findViewById<View>(R.id.spouse_info).run {
            this.setBackgroundColor(ContextCompat.getColor(this@FinanceApplySecondInfoActivity, R.color.main_bg))
        }
        setSpouseVisible()
    }

    private fun setSpouseVisible() {
        // The block is hidden only when it is collapsed and the form is editable, so read-only
        // mode always shows the spouse details.
        if (!this.isShow && mEditable) {
            findViewById<LinearLayout>(R.id.llSpouseInfo).visibility = View.GONE
        }else {
            findViewById<LinearLayout>(R.id.llSpouseInfo).visibility = View.VISIBLE
            // The scroll also happens on the first draw whenever the block starts out visible.
            scrollToBottom()
        }
        findViewById<View>(R.id.spouse_info).run {
            // The switch graphic is redrawn from isShow on every call, so it stays in step with
            // the block's visibility.
            UIHelper.setSwitch(this, "配偶信息", this@FinanceApplySecondInfoActivity.isShow, null, R.color.text_orange3)
        }
    }

    /**
     * post defers the scroll until the newly shown block has been laid out. It then moves 300dp
     * below the current scroll position rather than to an absolute offset.
     */
    private fun scrollToBottom() {
        findViewById<LinearLayout>(R.id.llSpouseInfo).post {
            findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, findViewById<NestedScrollView>(R.id.scrollView).scrollY + dip2px(300))
        }
    }

    /**
     * 设置个人征信情况
     */
    private fun setPersonCredit() {

        // Recomputed from the bean on every call, so the array text set in getCreditInfo is
        // replaced by the bean's own text for the new code.
        mCreditInformationSelected = mFinanceHistory.getCreditBorrowerCreditStr()
        this.findViewById<View>(R.id.personCreditInformation).run {
            UIHelper.setAccessibleWithSubColor(
                    this,
                    R.drawable.ic_required,
                    text = getString(R.string.text_credit_borrower_credit),
                    subtext = if (mCreditInformationSelected.isNullOrBlank()) getString(R.string.hint_credit_borrower_credit) else mCreditInformationSelected,
                    subTextColor = if (mCreditInformationSelected.isNullOrBlank()) greyColor else blackColor,
                    showRight = mEditable
            )
        }

        // Code 1 hides every debt row. Code 2 shows only the loan balance, and code 3 shows the
        // four overdue rows. Any other value, such as 0 before a choice, leaves the rows as the
        // layout declares them; submit validates only codes 2 and 3.
        when(mFinanceHistory.creditBorrowerCredit){
            1 -> {
                findViewById<View>(R.id.loanBalance).visibility = View.GONE
                findViewById<View>(R.id.borrow_overdue_count).visibility = View.GONE
                findViewById<View>(R.id.borrow_overdue_money).visibility = View.GONE
                findViewById<View>(R.id.llOverdueReason).visibility = View.GONE
                findViewById<View>(R.id.overdueImage).visibility = View.GONE
            }
            2 -> {
                findViewById<View>(R.id.loanBalance).visibility = View.VISIBLE
                findViewById<View>(R.id.borrow_overdue_count).visibility = View.GONE
                findViewById<View>(R.id.borrow_overdue_money).visibility = View.GONE
                findViewById<View>(R.id.llOverdueReason).visibility = View.GONE
                findViewById<View>(R.id.overdueImage).visibility = View.GONE
            }
            3 -> {
                findViewById<View>(R.id.loanBalance).visibility = View.GONE
                findViewById<View>(R.id.borrow_overdue_count).visibility = View.VISIBLE
                findViewById<View>(R.id.borrow_overdue_money).visibility = View.VISIBLE
                findViewById<View>(R.id.llOverdueReason).visibility = View.VISIBLE
                findViewById<View>(R.id.overdueImage).visibility = View.VISIBLE
            }
        }

    }

    /**
     * 设置民族
     */
    private fun setNation() {
        // The bean's nation is shown in black, or the hint in grey when it is blank. The click
        // handler and the nation receiver keep it current.
        val nation = mFinanceHistory.creditBorrowerNation
        this.findViewById<View>(R.id.nation).run {
            UIHelper.setAccessibleWithSubColor(
                    this,
                    text = getString(R.string.text_nation),
                    subtext = if (nation.isNullOrBlank()) getString(R.string.hint_nation) else nation,
                    subTextColor = if (nation.isNullOrBlank()) greyColor else blackColor,
                    showRight = mEditable
            )
        }
    }

    /**
     * Receives the menu index chosen in MenuActivity, whose backFlag matches this tag. For
     * example, index 2 stores code 3, and setPersonCredit then shows the overdue rows.
     */
    @Receive("financeCreditInfo")
    fun getCreditInfo(index: Int) {
        mCreditInformationSelected = mCreditInformationArray[index]
        mFinanceHistory.creditBorrowerCredit = index + 1
        setPersonCredit()
    }

    /**
     * 设置身份证号码
     */
    private fun setIdCard() {
        // Besides the text field, the row's image action opens the OCR screen with type 1. The
        // result comes back through getOcrIDCardInfo, which calls this method again to refresh the
        // text.
        this.findViewById<View>(R.id.idCardNumber).run {
            UIHelper.setEditableImg(
                    this,
                    R.drawable.ic_required,
                    getString(R.string.text_id_card),
                    getString(R.string.hint_id_card),
                    mFinanceHistory.creditBorrowerIdcard,
                    onClickListener = View.OnClickListener {
                        ARouter.getInstance()
                                .build("/app/ocr")
                                .withInt("type", 1)
                                .navigation()
                    },
                    inputLength = 18,
                    editable = mEditable
            )
        }
        // Hands the ASCII digits and letters as the allowed character set to the ID input. It is
        // reapplied each time the row is rebuilt.
        Utils.setEditTextInputContext(findViewById<View>(R.id.idCardNumber).findViewById<EditText>(R.id.input),"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ")
    }

    /**
     * 设置性别
     */
    private fun setSex() {
        if (!this::mFinanceHistory.isInitialized) return
        this.findViewById<View>(R.id.chooseSex).run {

            // Bean code 1 selects button 0 (男士) and code 2 selects button 1 (女士). Any other value
            // gives -1, so neither button starts checked.
            val selected = when(this@FinanceApplySecondInfoActivity.mFinanceHistory.creditBorrowerSex){
                1 -> 0
                2 -> 1
                else -> -1
            }


            UIHelper2.setCheckButton(
                    this,
                    "性别",
                    "男士",
                    "女士",
                    mEditable,
                    selected,
                    object : UIHelper2.CheckedChangeListener {
                        // The reverse mapping: index 0 stores 1 and any other index stores 2. Sex
                        // is written straight into the bean and is not checked on submit.
                        override fun checkedIndex(checkedIndex: Int) {
                            if (!this@FinanceApplySecondInfoActivity::mFinanceHistory.isInitialized) return
                            if (checkedIndex == 0) {
                                this@FinanceApplySecondInfoActivity.mFinanceHistory.creditBorrowerSex = 1
                            } else {
                                this@FinanceApplySecondInfoActivity.mFinanceHistory.creditBorrowerSex = 2
                            }
                        }
                    }
            )
        }
    }

    /**
     * The overdue-image, next-step and spouse-toggle handlers are always registered. The rest are
     * added only in editable mode.
     */
    private fun initListener() {

        findViewById<View>(R.id.overdueImage).setOnClickListener {
            // The current comma-separated creditOverdueFile is split into ImageModels for
            // preselection; for example, "a.jpg,b.jpg" gives two models. The edited list comes
            // back through getImageList.
            val postcard = ARouter.getInstance().build("/app/uploadMultiImage")
                    .withBoolean("editable",mEditable)
            if(this::mFinanceHistory.isInitialized){
                val images = ArrayList<ImageModel>()
                if(!mFinanceHistory.creditOverdueFile.isNullOrEmpty()){
                    mFinanceHistory.creditOverdueFile?.split(",")?.forEach {
                        images.add(ImageModel(pathUrl = it))
                    }
                }
                postcard.withObject("selectedImages",images)
            }
            postcard.navigation()
        }

        // throttleFirst keeps only the first tap in any 500 ms window, so a double tap does not
        // submit twice. bindToLifecycle ends the subscription with the activity.
        RxView.clicks(this.findViewById(R.id.tvApplySecondNext))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    toApplyNextActivity()
                }

        findViewById<View>(R.id.spouse_info).setOnClickListener {
            if (mEditable) {
                isShow = !isShow
                setSwitch()
            }
        }

        if (!mEditable) return
        findViewById<ImageView>(R.id.llCardValidTimeStart).setOnClickListener {
            showDatePicker(TYPE_START)
        }
        findViewById<ImageView>(R.id.llCardValidTimeEnd).setOnClickListener {
            showDatePicker(TYPE_END)
        }
        // The current nation is passed so the list can show it. The choice returns through
        // setNation(String).
        findViewById<View>(R.id.nation).setOnClickListener {
            val postcard = ARouter.getInstance().build("/app/nationList")
            if(this::mFinanceHistory.isInitialized){
                if(!mFinanceHistory.creditBorrowerNation.isNullOrEmpty()){
                    postcard.withString("nation",mFinanceHistory.creditBorrowerNation)
                }
            }
            postcard.navigation()
        }
        // The extras carry the title, the current text, the options and a backFlag equal to
        // getCreditInfo's @Receive tag, which is how the chosen index gets back here.
        findViewById<View>(R.id.personCreditInformation).setOnClickListener {
            val intent = Intent(this@FinanceApplySecondInfoActivity, MenuActivity::class.java)
            intent.putExtra("title", R.string.title_credit_borrower_credit)
            intent.putExtra("data", mCreditInformationSelected)
            intent.putExtra("sources", mCreditInformationArray)
            intent.putExtra("backFlag", "financeCreditInfo")
            startActivity(intent)
        }
        // The current child state is passed in when present. The selection returns through
        // setChildStatus under the "childChooseStr" tag.
        findViewById<View>(R.id.child_current_situation).setOnClickListener {
            val postcard = ARouter.getInstance().build("/app/childStatus")
            if(this::mFinanceHistory.isInitialized){
                if(!mFinanceHistory.creditChildrenState.isNullOrEmpty()){
                    postcard.withString("childChooseStr",mFinanceHistory.creditChildrenState)
                }
            }
            postcard.navigation()
        }
    }

    /**
     * 设置身份证有效期
     */
    internal fun setTime() {
        // Shows the bean's text form of both validity dates. initView calls it first, and
        // mDayListener calls it after every pick.
        if (!this::mFinanceHistory.isInitialized) return
        findViewById<TextView>(R.id.timeStart).text = mFinanceHistory.getCreditIdcardStartTimeText()
        findViewById<TextView>(R.id.timeEnd).text = mFinanceHistory.getCreditIdcardEndTimeText()
    }

    /**
     * mType must be set before show, because both pickers report through the same listener. Each
     * picker is built lazily on its first show.
     */
    private fun showDatePicker(type: Int) {
        this.mType = type
        when(mType){
            TYPE_START -> mIdCardStartPicker.show()
            TYPE_END -> mIdCardEndPicker.show()
            else -> {
            }
        }
    }

    /**
     * Allows start dates from 1900-01-01 up to today. Calendar.MONTH counts from zero, hence the
     * +1: for example, a MONTH of 2 is passed as 3 for March.
     */
    private val mIdCardStartPicker: DatePicker by lazy {
        DatePicker(activityReference.get(), 0).also {
            it.setRangeStart(1900, 1, 1)
            it.setRangeEnd(
                    mCalendar.get(Calendar.YEAR),
                    mCalendar.get(Calendar.MONTH) + 1,
                    mCalendar.get(Calendar.DAY_OF_MONTH))
            it.setSelectedItem(
                    mCalendar.get(Calendar.YEAR),
                    mCalendar.get(Calendar.MONTH) + 1,
                    mCalendar.get(Calendar.DAY_OF_MONTH))
            it.setOnDatePickListener(mDayListener)
            it.setUseWeight(true)
            it.setDividerRatio(0.1f)
        }
    }

    /**
     * Allows end dates from today up to the same day 200 years ahead, with today selected by
     * default.
     */
    private val mIdCardEndPicker: DatePicker by lazy {
        DatePicker(activityReference.get(), 0).also {
            it.setRangeStart(
                    mCalendar.get(Calendar.YEAR),
                    mCalendar.get(Calendar.MONTH) + 1,
                    mCalendar.get(Calendar.DAY_OF_MONTH)
            )
            it.setRangeEnd(
                    mCalendar.get(Calendar.YEAR) + 200,
                    mCalendar.get(Calendar.MONTH) + 1,
                    mCalendar.get(Calendar.DAY_OF_MONTH))
            it.setSelectedItem(
                    mCalendar.get(Calendar.YEAR),
                    mCalendar.get(Calendar.MONTH) + 1,
                    mCalendar.get(Calendar.DAY_OF_MONTH))
            it.setOnDatePickListener(mDayListener)
            it.setUseWeight(true)
            it.setDividerRatio(0.1f)
        }
    }

    private val mDayListener: DatePicker.OnYearMonthDayPickListener by lazy {
        object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // Returns without saving when either part is empty, so toInt below never sees an
                // empty string.
                if (month.isNullOrEmpty() || day.isNullOrEmpty()) return

                val monthInt = month.toInt()
                val dayInt = day.toInt()

                // Pads to two digits so the string has a fixed shape for str2Long; picking 2031,
                // 12, 5 gives "2031-12-05".
                val monthZero = if (monthInt < 10) "0$monthInt" else "$monthInt"
                val dayZero = if (dayInt < 10) "0$dayInt" else "$dayInt"

                // mType tells this single shared listener which date to fill. Any value other than
                // TYPE_START or TYPE_END stores nothing, but the labels are still refreshed.
                when (mType) {
                    TYPE_START -> {
                        // Stored as millis of the picked day; setTime shows it as "2020-03-07".
                        mFinanceHistory.creditIdcardStartTime = DateUtils.str2Long("$year-$monthZero-$dayZero")
                    }
                    TYPE_END -> {
                        mFinanceHistory.creditIdcardEndTime = DateUtils.str2Long("$year-$monthZero-$dayZero")
                    }
                }
                // Runs for every pick, so both labels reflect the bean even when only one date
                // changed.
                setTime()
            }
        }
    }

    /**
     * Copies fields into the bean and checks them in order, stopping at the first failure with a
     * toast. Fields copied before that failure stay updated in the bean.
     */
    private fun toApplyNextActivity() {
        if (!this::mFinanceHistory.isInitialized) return
        this.findViewById<View>(R.id.name).run {
            mFinanceHistory.creditBorrowerName = UIHelper2.getEditTextInputContent(this)
        }
        if(mFinanceHistory.creditBorrowerName.isNullOrEmpty()){
            toast("请输入姓名")
            return
        }
        this.findViewById<View>(R.id.idCardNumber).run {
            mFinanceHistory.creditBorrowerIdcard = UIHelper2.getEditTextInputContent(this)
        }
        if (mFinanceHistory.creditBorrowerIdcard.isNullOrEmpty()) {
            toast("请输入身份证号码")
            return
        }
        // The dates are checked before the ID length, so a short ID with missing dates reports the
        // dates first.
        if (isNullOrZero(mFinanceHistory.creditIdcardStartTime) || isNullOrZero(mFinanceHistory.creditIdcardEndTime) ) {
            toast("请选择身份证有效期")
            return
        }
        // Only the length is checked here. Which characters are allowed is left to the input
        // filter set in setIdCard.
        if (mFinanceHistory.creditBorrowerIdcard?.length != 18) {
            toast("请输入正确的身份证号码")
            return
        }
        this.findViewById<View>(R.id.phoneNumber).run {
            mFinanceHistory.creditBorrowerPhone = UIHelper2.getEditTextInputContent(this)
        }
        if(mFinanceHistory.creditBorrowerPhone.isNullOrEmpty()){
            toast("请输入联系电话")
            return
        }
        // The non-null assertion relies on the empty check just above.
        if (!isPhoneNum(this.mFinanceHistory.creditBorrowerPhone!!)) {
            toast("请输入正确的联系电话")
            return
        }

        // Optional text fields store null instead of an empty string when left blank.
        this.findViewById<View>(R.id.homeAddress).run {
            mFinanceHistory.creditBorrowerHomeAddress = if(UIHelper2.getEditTextInputContent(this).isNullOrEmpty()) null else UIHelper2.getEditTextInputContent(this)
        }
        this.findViewById<View>(R.id.workCompany).run {
            mFinanceHistory.creditBorrowerWork = if(UIHelper2.getEditTextInputContent(this).isNullOrEmpty()) null else UIHelper2.getEditTextInputContent(this)
        }
        this.findViewById<View>(R.id.job).run {
            mFinanceHistory.creditBorrowerJob = if(UIHelper2.getEditTextInputContent(this).isNullOrEmpty()) null else UIHelper2.getEditTextInputContent(this)
        }
        this.findViewById<View>(R.id.jobYear).run {
            mFinanceHistory.creditBorrowerJobYear = if(UIHelper2.getEditTextInputContent(this).isNullOrEmpty()) null else UIHelper2.getEditTextInputContent(this)?.toLong()
        }
        this.findViewById<View>(R.id.jobPhoneNumber).run {
            mFinanceHistory.creditBorrowerOfficePhone = if(UIHelper2.getEditTextInputContent(this).isNullOrEmpty()) null else UIHelper2.getEditTextInputContent(this)
        }

        // A credit choice is required, and 0 or null is rejected the same way.
        if(isNullOrZero(mFinanceHistory.creditBorrowerCredit)){
            toast("请选择个人征信信息状态")
            return
        }
        when(mFinanceHistory.creditBorrowerCredit){
            2 -> {
                this.findViewById<View>(R.id.loanBalance).run {
                    mFinanceHistory.creditLoanBalance = UIHelper2.getEditTextDoubleValue(this)
                }
                if(isNullOrZero(mFinanceHistory.creditLoanBalance)){
                    toast("请输入贷款余额")
                    return
                }
                // The cap is checked on creditLoanBalanceText, not on the double just read. It
                // allows three decimals, to match decimalLength = 3 on the input.
                if(BigDecimal(mFinanceHistory.creditLoanBalanceText).toDouble() > 9999.999 ){
                    toast("贷款余额不能超过9999.999")
                    return
                }
            }
            3 -> {
                // All three overdue values are read before any of them is checked, so a failed
                // check still leaves them in the bean.
                this.findViewById<View>(R.id.borrow_overdue_count).run {
                    mFinanceHistory.creditOverdueNum = UIHelper2.getEditTextLongValue(this)
                }
                this.findViewById<View>(R.id.borrow_overdue_money).run {
                    mFinanceHistory.creditOverdueAmount = UIHelper2.getEditTextDoubleValue(this)
                }
                this.findViewById<EditText>(R.id.etOverDueReason).run {
                    mFinanceHistory.creditOverdueRemark = this.text.toString()
                }
                if(isNullOrZero(mFinanceHistory.creditOverdueNum)){
                    toast("请输入逾期次数")
                    return
                }
                // The assertion follows the isNullOrZero check above, which has already rejected
                // null.
                if(mFinanceHistory.creditOverdueNum!! > 999){
                    toast("逾期次数不能超过999")
                    return
                }
                if(isNullOrZero(mFinanceHistory.creditOverdueAmount)){
                    toast("请输入逾期金额")
                    return
                }
                // Like the loan balance, the cap is checked on the bean's text form of the amount,
                // not on the double just read.
                if(BigDecimal(mFinanceHistory.getOverDueMoney()).toDouble() > 9999.999 ){
                    toast("逾期金额不能超过9999.999")
                    return
                }
                if(mFinanceHistory.creditOverdueRemark.isNullOrEmpty()){
                    toast("请输入逾期原因")
                    return
                }
            }
            else -> {
            }
        }

        // Spouse and child fields are stored as read even when the spouse block is collapsed, and
        // none of them are validated.
        this.findViewById<View>(R.id.spouse_name).run {
            mFinanceHistory.creditSpouseName = UIHelper2.getEditTextInputContent(this)
        }

        this.findViewById<View>(R.id.spouse_id_card).run {
            mFinanceHistory.creditSpouseIdcard = UIHelper2.getEditTextInputContent(this)
        }

        this.findViewById<View>(R.id.spouse_phone).run {
            mFinanceHistory.creditSpousePhone = UIHelper2.getEditTextInputContent(this)
        }

        this.findViewById<View>(R.id.spouse_work_address).run {
            mFinanceHistory.creditSpouseWork = UIHelper2.getEditTextInputContent(this)
        }

        this.findViewById<View>(R.id.child_info).run {
            mFinanceHistory.creditChildrenInfo = UIHelper2.getEditTextInputContent(this)
        }

        // Only editable, cache-backed sessions write the bean back into the app-wide cache before
        // moving on.
        if(this.mEditable && this.isUseCache){
            //  全局缓存
            App.getInstance().financeHistory = this.mFinanceHistory
        }

        // Sends the bean and the three flags to the next step. finish() then takes this screen off
        // the back stack.
        ARouter.getInstance().build("/app/finance/bmi")
                .withBoolean("editable", this.mEditable)
                .withBoolean("isUseCache", this.isUseCache)
                .withBoolean("insert", this.mIsInsert)
                .withObject("data", this.mFinanceHistory)
                .navigation()

        this@FinanceApplySecondInfoActivity.finish()
    }

    @Receive("ocrIdcardInfo")
    fun getOcrIDCardInfo(ocrIDCardInfo: OCRIDCardInfo) {
        this.mFinanceHistory.creditBorrowerIdcard = ocrIDCardInfo.idNum
        setIdCard()
    }
    @Receive("nation")
    fun setNation(nation: String) {
        if (!this::mFinanceHistory.isInitialized) return
        this.mFinanceHistory.creditBorrowerNation = nation
        setNation()
    }

    @Receive("imagesModel")
    fun getImageList(imagesModel: ArrayList<ImageModel>){
        if(this::mFinanceHistory.isInitialized){
            val imgs = StringBuilder()
            imagesModel.forEachIndexed { index, imageModel ->
                if(index != 0){
                    imgs.append(",")
                }
                imgs.append(imageModel.pathUrl)
            }
            mFinanceHistory.creditOverdueFile = imgs.toString()
        }
    }

    @Receive("childChooseStr")
    fun setChildStatus(childChooseStr: String){
       if(this::mFinanceHistory.isInitialized){
           mFinanceHistory.creditChildrenState = childChooseStr
           setChildSituation()
       }
    }

    /**
     * The two lazily built date pickers use this weak reference as their context.
     */
    private val activityReference: WeakReference<Activity> by lazy {
        WeakReference<Activity>(this)
    }

    /**
     * These values are shared by mType, showDatePicker and mDayListener to tell the start picker
     * from the end picker.
     */
    companion object {
        const val TYPE_START = 1
        const val TYPE_END = 2
    }
}
