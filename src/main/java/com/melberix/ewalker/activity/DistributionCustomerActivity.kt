/*
 * Lets the user assign a customer intention to a staff member and set a next follow-up date, then
 * submits the allocation. Both rows are drawn from mIntention and are redrawn whenever the user
 * edits it. Picking a date writes it into mIntention. Choosing a staff member opens a staff list,
 * and the chosen User arrives later through the event bus in getStaff. Confirm sends the follower
 * and date fields to the allocate API; on success it asks listeners to reload the intention list
 * and closes.
 */
package com.melberix.ewalker.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Intention
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.gg.widget.picker.DatePicker
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive

import java.util.Calendar

/**
 * ARouter opens this screen by this path.
 */
@Route(path = "/app/distribution/customer")
class DistributionCustomerActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutRes(): Int = R.layout.activity_distribution_customer

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setMiddleText(getString(R.string.distribution_customer))
                .setLeftClick { onBackPressed() }
                .setLeftIcon(R.drawable.ic_back)
                .create()
    }

    override fun initArguments() {}

    override fun initData() {}

    /**
     * Both rows read mIntention, so it must be set before this runs; if it is null, both rows show
     * their grey placeholders.
     */
    override fun initView() {
        findViewById<TextView>(R.id.confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.cancel).setOnClickListener(this)
        setStaff()
        setNextTime()
    }

    /**
     * The plain field lets the generated injector assign it directly; it stays null until
     * injection.
     */
    @JvmField
    var mIntention: Intention? = null

    private val calendar = Calendar.getInstance()
    /**
     * The picker is built lazily on the first tap of the date row and starts on today's date;
     * Calendar.MONTH counts from zero, so one is added to match the picker's months from one.
     */
    private val mNextFollowPicker: DatePicker by lazy {
        val datePicker = DatePicker(this, DatePicker.YEAR_MONTH_DAY)
        datePicker.setRangeStart(1999, 1, 1)
        datePicker.setCycleDisable(false)
        datePicker.setRangeEnd(2099, 12, 31)
        datePicker.setSelectedItem(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
        datePicker.setOnDatePickListener(nextFollowListener)
        datePicker
    }

    private val greyColor: Int by lazy {
        ContextCompat.getColor(this, R.color.text_gray)
    }

    private val blackColor: Int by lazy {
        ContextCompat.getColor(this, R.color.text_black)
    }

    /**
     * Year, month and day are joined without zero padding, and nothing is stored when the
     * intention or its customer info is null.
     */
    private val nextFollowListener = DatePicker.OnYearMonthDayPickListener { year, month, day ->
        mIntention?.customerInfo?.nextFollowDatetime = "$year-$month-$day"
        setNextTime()
    }

    /**
     * An empty date shows the grey placeholder; otherwise the row shows the first ten characters
     * of the stored value in black, and a tap routes back to onClick.
     */
    private fun setNextTime() {
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.choose_date), text = "下次跟进时间",
                subtext = if (TextUtils.isEmpty(mIntention?.customerInfo?.nextFollowDatetime)) "请选择日期" else mIntention?.customerInfo?.nextFollowDatetime?.substring(0, 10),
                subTextColor = if (TextUtils.isEmpty(mIntention?.customerInfo?.nextFollowDatetime)) greyColor else blackColor,
                onClickListener = this@DistributionCustomerActivity)
    }

    /**
     * Follows the same pattern for the follower name, with the placeholder in grey when it is
     * empty.
     */
    private fun setStaff() {
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.choose_staff), text = "将客户分配给",
                subtext = if (TextUtils.isEmpty(mIntention?.lastFollowInfo?.followName)) "请选择跟进人" else mIntention?.lastFollowInfo?.followName,
                subTextColor = if (TextUtils.isEmpty(mIntention?.lastFollowInfo?.followName)) greyColor else blackColor, onClickListener = this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.choose_date -> mNextFollowPicker.show()
            // The chosen user comes back through getStaff on the bus, not as an activity result.
            R.id.choose_staff -> ARouter.getInstance()
                    .build("/app/staff/list")
                    .withString("title", getString(R.string.deal_staff))
                    .withString("staff_id", mIntention?.lastFollowInfo?.followerId)
                    .withString("shopId", mIntention?.customerInfo?.shopId)
                    .navigation()
            R.id.confirm -> loadData()
            R.id.cancel -> finish()
        }
    }

    /**
     * Missing values are sent as empty strings; the loading view stays up until either callback
     * hides it, and bindToLifecycle ties the request to this activity.
     */
    private fun loadData() {
        LoadUtils.show(this)
        ApiFactory.crmApi
                .allocate(
                        mIntention?.lastFollowInfo?.followerId ?: "",
                        mIntention?.lastFollowInfo?.followName ?: "",
                        mIntention?.customerInfo?.customerShopId ?: "",
                        mIntention?.customerInfo?.nextFollowDatetime ?: ""
                )
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    // Code 1 means success; any other code shows the server's message.
                    if (it.code == 1) {
                        toast("分配成功")
                        Apollo.emit("intentionListReload")
                        finish()
                    } else {
                        toast(it.msg)
                    }
                }, { LoadUtils.hidden() })
    }
    /**
     * Handles "user" events delivered by Apollo; if the follow info is null, nothing is stored,
     * but the row is still redrawn.
     */
    @Receive("user")
    fun getStaff(user: User) {
        mIntention?.lastFollowInfo?.followName = user.userName
        mIntention?.lastFollowInfo?.followerId = user.userId
        setStaff()
    }

    /**
     * Returning true turns on bus delivery, which getStaff needs.
     */
    override fun useBus(): Boolean = true
}
