/*
 * Collects a follow-up record for one customer (conversion probability, customer level, follow
 * method, next follow time and a remark) and posts it through insertFollowUp. Rows open ARouter
 * picker screens, which reply through Apollo events whose tags match the backFlag passed
 * ("probability", "Level", "followType"). The @Receive handlers then fill mFollowModel and the row
 * text. The next follow time comes from a date dialog chained to a time dialog, both writing one
 * shared Calendar. An embedded CrmAddCustomerFragment holds editable customer fields that may be
 * sent with the follow-up, and a successful reply emits refresh events and closes the screen.
 */
package com.melberix.ewalker.activity.crmNew

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.crmN.Customer
import com.melberix.ewalker.bean.crmN.FollowInfoModel
import com.melberix.ewalker.fragment.crm.CrmAddCustomerFragment
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.GsonUtil
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive

import java.util.Calendar
import java.util.Date

/*
 * CRM系统：客户跟进
 */
@Route(path = "/app/customer/follow")
class CRMFollowCustomerActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_follow_customer

    override fun useBus() = true

    // 跟踪客户数据
    @JvmField
    var customer = Customer()

    /**
     * Placeholder colour for rows with no value yet; each handler switches its row to blackColor
     * once a value is picked.
     */
    private val greyColor by lazy { ContextCompat.getColor(this, R.color.text_grey) }
    private val blackColor by lazy { ContextCompat.getColor(this, R.color.text_black) }

    /**
     * Accumulates every selection for the request; customerId is copied in initArguments and the
     * rest comes from the pickers and dialogs.
     */
    private var mFollowModel = FollowInfoModel()
    /**
     * Starts at the current moment and is shared by both dialogs, so the date picked in the first
     * dialog is kept when the second sets the hour.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Created on first use only; onDestroy checks isInitialized before dismissing.
     */
    private lateinit var datePickerDialog: DatePickerDialog
    private lateinit var timePickerDialog: TimePickerDialog

    // 预处理相关数据
    private val probabilityArray by lazy {
        // Only labels exactly equal to one of the six listed percentages become entries, keyed by
        // the bare number: "30%" gives key "30", which setProbability parses to fixtureChance 30.
        // Any other label is dropped.
        ArrayList<KeyValueBean>().apply {
            val stringArray = resources.getStringArray(R.array.customer_probability_info_array)
            stringArray.forEach {
                when (it) {
                    "0%" -> add(KeyValueBean("0", it))
                    "10%" -> add(KeyValueBean("10", it))
                    "30%" -> add(KeyValueBean("30", it))
                    "60%" -> add(KeyValueBean("60", it))
                    "80%" -> add(KeyValueBean("80", it))
                    "100%" -> add(KeyValueBean("100", it))
                }
            }
        }
    }
    private val followTypeArray by lazy {
        // Keys are 1-based positions, so the first follow-type label gets key "1", which
        // setFollowType parses to followMode 1.
        ArrayList<KeyValueBean>().apply {
            val typeStringArray = resources.getStringArray(R.array.customer_follow_type_array)
            typeStringArray.forEachIndexed { index, s ->
                add(KeyValueBean((index + 1).toString(), s))
            }
        }
    }
    /**
     * Built on first access, which happens in initView, so customer must already be injected. The
     * cast throws if the route yields another type.
     */
    private val fragment by lazy {
        // 通过路由添加主要业务Fragment
        ARouter.getInstance().build("/app/crm/add/customer/fragment")
                .withInt("type", CRMAddCustomerActivity.TYPE_FOLLOW) // 定义fragment类型，用来处理业务逻辑
                .withObject("customer", customer)
                .withBoolean("isAddType", false)
                .navigation() as CrmAddCustomerFragment
    }

    override fun initArguments() {
        super.initArguments()
        // If the customer was not injected, this stays whatever the default Customer holds, and
        // the customerId!! in doFollowCustomer throws when that is null.
        mFollowModel.customerId = customer.customerId
    }

    /**
     * The right-hand confirm text is the only trigger for submitting the follow-up.
     */
    override fun initTitle() {
        // 初始化标题
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.text_follow_customer))
                .setRightText(getString(R.string.text_confirm))
                .setRightClick { doFollowCustomer() }
                .create()
    }

    /**
     * Probability, level and next time carry the required icon and are checked on submit. Follow
     * type passes 0 for the icon and is never validated, so followMode may be sent as null.
     */
    override fun initView() {
        // 初始化客户跟进模块
        UIHelper.setSubTitle(findViewById(R.id.followInfo), getString(R.string.text_follow_info))

        // 转化概率
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.probability), R.drawable.ic_required,
                getString(R.string.text_turnover_probability2), getString(R.string.tip_select_probability), subTextColor = greyColor, click = {
                    // 跳转到概率列表界面
                    ARouter.getInstance().build("/app/common/select")
                            .withString("title", getString(R.string.text_turnover_probability))
                            .withObject("data", probabilityArray)
                            .withString("selectedData", mFollowModel.probability)
                            .withString("backFlag", "probability")
                            .navigation()
                })

        // 客户级别
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.customerLevel), R.drawable.ic_required,
                getString(R.string.customer_level2), getString(R.string.tip_select_customer_level), subTextColor = greyColor, click = {
                    // 跳转到级别列表界面
                    ARouter.getInstance().build("/app/customer/level/select")
                            .withString("title", getString(R.string.customer_level2))
                            .withString("backFlag", "Level")
                            .withString("selectedData", mFollowModel.upLevelName)
                            .navigation()
                })

        // 跟进方式
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.followType), 0,
                getString(R.string.body_follow_type), getString(R.string.tip_select_follow_type), subTextColor = greyColor, click = {
            // 跳转到选择列表界面
            ARouter.getInstance().build("/app/common/select")
                    .withString("title", getString(R.string.title_follow_type))
                    .withObject("data", followTypeArray)
                    .withString("selectedData", mFollowModel.followModeName)
                    .withString("backFlag", "followType")
                    .navigation()
        })

        // 下次跟进时间
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.nextFollowTime), R.drawable.ic_required,
                getString(R.string.body_next_follow_time), getString(R.string.tip_select_next_follow_time), subTextColor = greyColor, rightImg = R.drawable.ic_calender_icon, click = {
            // 选择日期
            showDateDialog()
        })
        // Adding the fragment forces its lazy creation with the current customer.
        supportFragmentManager.beginTransaction().apply { add(R.id.container, fragment) }.commit()
    }

    private fun showDateDialog() {
        // The initial date is read from calendar only when the dialog is first built. Later
        // openings reuse the same dialog and keep whatever it last showed.
        if (!this::datePickerDialog.isInitialized) {
            datePickerDialog = DatePickerDialog(this, R.style.dialogTheme, { _, year, month, dayOfMonth ->
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // Picking a date immediately opens the time picker; the row text is only updated
                // after a time is chosen.
                showTimeDialog()
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        }
        datePickerDialog.show()
    }

    private fun showTimeDialog() {
        if (!this::timePickerDialog.isInitialized)
            timePickerDialog = TimePickerDialog(this, R.style.dialogTheme, { _, hourOfDay, _ ->
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                // Minutes from the picker are discarded: choosing 14:35 stores 14:00.
                calendar.set(Calendar.MINUTE, 0)
                // This formatted string is the value that is validated and sent as the next follow
                // time.
                mFollowModel.nextFollowTimeStr = DateUtils.date2YNDHM(calendar.time)
                findViewById<View>(R.id.nextFollowTime).findViewById<TextView>(R.id.subtext).apply {
                    text = mFollowModel.nextFollowTimeStr
                    setTextColor(blackColor)
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true)
        timePickerDialog.show()
    }

    fun doFollowCustomer() {
        // 上传跟进数据
        if (mFollowModel.probability.isNullOrBlank()) return toast(R.string.tip_select_probability)
        if (mFollowModel.upLevelId.isNullOrBlank()) return toast(R.string.tip_select_customer_level)
        if (mFollowModel.nextFollowTimeStr.isNullOrBlank()) return toast(R.string.tip_select_next_follow_time)
        // The remark is read at submit time and may be empty.
        val remark = findViewById<EditText>(R.id.remark_edit).text.toString()

        // 提交数据
        fragment.setParamData()
        (if (!customer.isDiff(fragment.mData)) {
            // A failed check returns before the loader is shown, so no hidden() call is needed.
            if (!fragment.checkData()) return
            LoadUtils.show(this)
            // The birthday millis are sent as a date string, or null when null or zero. The
            // intention, car-type and mobile lists are sent as JSON strings.
            ApiFactory.crmApi.insertFollowUp(
                    mFollowModel.customerId!!,
                    mFollowModel.fixtureChance!!,
                    mFollowModel.followMode,
                    mFollowModel.nextFollowTimeStr!!,
                    mFollowModel.upLevelId!!,
                    remark,
                    3,
                    fragment.mData.age,
                    if (fragment.mData.birthday.isNullOrZero()) null else DateUtils.date2Str(Date(fragment.mData.birthday!!)),
                    fragment.mData.budgetMax,
                    fragment.mData.budgetMin,
                    fragment.mData.cityId,
                    fragment.mData.customerAddress,
                    fragment.mData.customerCard,
                    fragment.mData.customerGender,
                    fragment.mData.customerName,
                    customer.followerId,
                    GsonUtil.toJson(fragment.mData.intentionList),
                    fragment.mData.levelId,
                    null,
                    fragment.mData.mobiles,
                    fragment.mData.provinceId,
                    fragment.mData.purchaseMode,
                    fragment.mData.purchaseNature,
                    fragment.mData.purpose,
                    GsonUtil.toJson(fragment.mData.carTypeList),
                    GsonUtil.toJson(fragment.mData.baseMobileInfos),
                    null
            )
        } else {
            // This branch sends every customer-detail argument as null and does not show the
            // loader.
            ApiFactory.crmApi.insertFollowUp(mFollowModel.customerId!!, mFollowModel.fixtureChance!!, mFollowModel.followMode,
                    mFollowModel.nextFollowTimeStr!!, mFollowModel.upLevelId!!, remark, null, null, null, null, null,
                    null, null, null, null, null, customer.followerId, null, null, null, null, null, null, null, null, null, null, null)
        }).compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({
                    // On code 1 two toasts appear, the fixed success text and then the server msg.
                    // Any other code shows only msg below.
                    if (it.code == 1) toast("跟进成功")
                    if (it.code == 1) toast(it.msg)
                    LoadUtils.hidden()
                    if (it.code == 1) {
                        // Other screens listening for these tags refresh before this activity
                        // finishes.
                        Apollo.emit("refresh")
                        Apollo.emit("refreshMyCustomerList")
                        finish()
                    } else toast(it.msg)
                }, {
                    // On a stream error the loader is hidden but no message is shown and the
                    // screen stays open.
                    LoadUtils.hidden()
                })
    }

    @Receive("probability")
    fun setProbability(bean: KeyValueBean) {
        // 设置跟踪概率
        mFollowModel.fixtureChance = bean.key?.toInt()
        mFollowModel.probability = bean.value
        findViewById<View>(R.id.probability).findViewById<TextView>(R.id.subtext).apply {
            text = bean.value
            setTextColor(blackColor)
        }
    }

    @Receive("followType")
    fun setFollowType(bean: KeyValueBean) {
        // 设置关注方式
        mFollowModel.followModeName = bean.value
        // Same parsing as in setProbability: the 1-based key from followTypeArray becomes
        // followMode.
        mFollowModel.followMode = bean.key?.toInt()
        findViewById<View>(R.id.followType).findViewById<TextView>(R.id.subtext).apply {
            text = bean.value
            setTextColor(blackColor)
        }
    }

    @Receive("Level")
    fun setLevel(data: KeyValueBean) {
        // 设置客户级别
        findViewById<View>(R.id.customerLevel).findViewById<TextView>(R.id.subtext).apply {
            text = data.value
            setTextColor(blackColor)
        }
        // upLevelId is what the submit check requires; upLevelName is passed back as selectedData
        // when the level picker is reopened.
        mFollowModel.upLevelId = data.key
        mFollowModel.upLevelName = data.value
    }

    override fun onDestroy() {
        // Dismisses only the dialogs that were ever created, so the isInitialized checks avoid
        // touching unset lateinit fields.
        if (this::timePickerDialog.isInitialized) timePickerDialog.dismiss()
        if (this::datePickerDialog.isInitialized) datePickerDialog.dismiss()
        super.onDestroy()
    }
}
