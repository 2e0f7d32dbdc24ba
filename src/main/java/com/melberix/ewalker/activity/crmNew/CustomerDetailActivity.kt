/*
 * Shows one CRM customer's detail screen, driven by the injected customerManagerType and
 * customerType. initArguments builds the menu entries and initTitle decides whether a menu icon
 * appears. initView builds the bottom menu dialog and three routed fragments. initData wires the
 * tabs and the pager, then loadData fetches the customer; its callback stores it and calls initUI,
 * which fills the header views and hands the customer to each fragment. Menu entries either open
 * other routes or run release and take requests, which emit refreshMyCustomerList and close the
 * screen on success.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarMenuAdapter
import com.melberix.ewalker.adapter.crm.CrmIntentionCarAdapter
import com.melberix.ewalker.bean.Menu
import com.melberix.ewalker.bean.crmN.Customer
import com.melberix.ewalker.enum_.crmN.CustomerManagerType
import com.melberix.ewalker.enum_.crmN.CustomerState
import com.melberix.ewalker.enum_.crmN.MyCustomerType
import com.melberix.ewalker.fragment.crm.CrmFollowListFragment
import com.melberix.ewalker.fragment.crm.CrmIntentionInfoFragment
import com.melberix.ewalker.fragment.crm.CrmOrderInfoFragment
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.Utils
import com.gg.utils.getCompatColor
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.dialog.AlertDialog
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive

import java.util.Date

import kotlinx.android.synthetic.main.activity_customer_detail.*

import q.rorbin.badgeview.QBadgeView

@Route(path = "/app/customer/detail")
class CustomerDetailActivity : BaseActivity() {
    /**
     * Filled from the customer_id extra. It is the key for the load, read-state, release and take
     * requests, and it is passed on to several menu routes.
     */
    @JvmField
    var customerId = ""

    /**
     * Compared with CustomerManagerType codes to pick the menu set, the title icon, the principal
     * row's content and the arguments sent by loadData.
     */
    @JvmField
    var customerManagerType = 0

    /**
     * Injected from the type extra. Together with customerManagerType it selects extra menu
     * entries and the loadData variant.
     */
    @JvmField
    var customerType = MyCustomerType.STATE_0.code

    @JvmField
    var followState = 0

    /**
     * Stays null until loadData succeeds. initUI returns early and the read-state check treats it
     * as unread-free while it is null.
     */
    var customer: Customer? = null

    private lateinit var mMenuDialog: AlertDialog
    /**
     * prepareMenuData replaces this list with a new one. The item click handler indexes it by
     * adapter position, so the adapter must be showing this same list.
     */
    private var mMenuList = arrayListOf<Menu>()

    private var bar: DefaultNavigationBar? = null

    private val mMenuAdapter by lazy { CarMenuAdapter(mMenuList) }

    private val crmIntentionCarAdapter by lazy { CrmIntentionCarAdapter() }

    var mFragments = arrayListOf<Fragment>()

    /**
     * Lazily attaches a badge to the business tab the first time initUI or selectBusinessInfo uses
     * it.
     */
    private val badge by lazy { QBadgeView(this).bindTarget(businessInfo) }

    override fun initArguments() {
        prepareMenuData()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_customer_detail
    }

    override fun initTitle() {
        val builder = DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.title_detail))

        // The first condition matches the case where loadData sends newType 1. The second compares
        // the current user's role id with a fixed value. Only the final branch adds the menu icon
        // and its click handler.
        if (customerManagerType == CustomerManagerType.STATE_1.code
                && customerType == MyCustomerType.STATE_2.code) {

            //没有更多操作
        } else if (customerManagerType == CustomerManagerType.STATE_0.code
                && App.instance.user?.currentRole?.roleId != 40) {

            //没有更多操作
        } else {

            //有更多操作
            builder.setRightIcon(R.drawable.ic_menu)
                    .setRightClick {

                        // Re-binds the adapter to the current mMenuList, so positions in the click
                        // handler match even though prepareMenuData swapped the list after the
                        // lazy adapter may have captured another.
                        mMenuAdapter.setNewData(mMenuList)

                        // Shows nothing if the dialog has not been built yet or the role has no
                        // entries.
                        if (::mMenuDialog.isInitialized && mMenuList.isNotEmpty()) {
                            mMenuDialog.show()
                        }
                    }
        }

        bar = builder.create()
    }

    override fun useBus(): Boolean {
        return true
    }

    /**
     * Reloads the customer whenever a refresh event arrives on the Apollo bus.
     */
    @Receive("refresh")
    fun refreshData() {
        loadData()
    }

    override fun initView() {
        // initFragments must fill mFragments before any loadData result reaches initUI, because
        // initUI casts the fragments by index.
        initMenuView()
        initFragments()
    }

    override fun initData() {
        followInfo.setOnClickListener {
            selectFollowInfo()
        }

        orderInfo.setOnClickListener {
            selectOrderInfo()
        }

        moreInfo.setOnClickListener {
            ARouter.getInstance()
                    .build("/app/customer/detail/more")
                    .withObject("data", customer)
                    .withInt("customerManagerType", customerManagerType)
                    .navigation()
        }

        businessInfo.setOnClickListener {
            selectBusinessInfo()
        }

        // Reads mFragments each time it is asked, so the pager sees the three fragments added in
        // initFragments.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getCount(): Int {
                return mFragments.size
            }
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Slides the tab indicator by whole indicator widths. For example, page 1 scrolled
                // halfway with an indicator 100 px wide gives (1 + 0.5) × 100 = 150 px.
                viewIndicator.translationX = (position + positionOffset) * viewIndicator.width
            }

            override fun onPageSelected(position: Int) {
                // A swipe uses the same select functions as a tab click, so tab colors and the
                // badge handling stay in step with the page.
                setSelected(position)
            }
        })

        loadData()
    }

    /**
     * Position 0 is follow info, 1 is order info and 2 is business info, matching the order used
     * in initFragments.
     */
    private fun setSelected(position: Int) {
        when (position) {
            0 -> {
                selectFollowInfo()
            }
            1 -> {
                selectOrderInfo()
            }
            2 -> {
                selectBusinessInfo()
            }
        }
    }

    private fun initUI() {
        // Does nothing until loadData has stored a customer.
        val c = customer ?: return

        level.text = c.levelTxt
        // Only these four follow states recolor the level text. Any other state keeps the color
        // from the layout.
        when (c.followState) {
            CustomerState.STATE_20.code -> {
                level.setTextColor(getCompatColor(this, R.color.main_orange))
            }
            CustomerState.STATE_30.code -> {
                level.setTextColor(getCompatColor(this, R.color.main_grey2))
            }
            CustomerState.STATE_1.code -> {
                level.setTextColor(getCompatColor(this, R.color.c_F5A623))
            }
            CustomerState.STATE_40.code -> {
                level.setTextColor(getCompatColor(this, R.color.c_F5A623))
            }
        }
        name.text = c.customerName ?: getString(R.string.text_no_name)
        location.text = c.cityName

        // The mobiles field holds comma-separated numbers, so "111,222" gives two entries. The
        // array is null only when mobiles itself is null.
        val mobileArray = c.mobiles?.split(",")

        if (!mobileArray.isNullOrEmpty()) {

            phone1.visibility = View.VISIBLE
            phone1.text = mobileArray[0]

            // The second number is shown only when it exists and is not blank.
            if (mobileArray.size > 1 && !mobileArray[1].isBlank()) {
                phone2.visibility = View.VISIBLE
                phone2.text = mobileArray[1]
            } else {
                phone2.visibility = View.GONE
            }

            call.visibility = View.VISIBLE
            call.setOnClickListener {
                // Passes the second entry even if it is blank; showCallDialog hides blank numbers.
                showCallDialog(mobileArray[0], if (mobileArray.size > 1) mobileArray[1] else null)
            }
        } else {
            phone1.visibility = View.GONE
            phone2.visibility = View.GONE
            call.visibility = View.GONE
        }

        // Uses -1 when there is no last follow time. Otherwise fixtureChance is scaled from a
        // percentage to a fraction, so 75 becomes 0.75, and a missing chance becomes 0.
        progress.setPercent(if (c.lastFollowTime.isNullOrZero()) -1f else (c.fixtureChance ?: 0f) / 100)

        moneyRange.visibility = View.VISIBLE
        moneyRange.findViewById<TextView>(R.id.title).text = getString(R.string.budget_interval)
        // Builds the budget as min-max followed by a unit suffix. For example, budgetMin 10 and
        // budgetMax 30 give "10-30" plus the suffix.
        moneyRange.findViewById<TextView>(R.id.value).text = "${c.budgetMin}-${c.budgetMax}万元"

        principal.apply {
            val title: String
            val value: String
            // For STATE_1 the row shows the last follow time, or "--" when it is null or zero. For
            // STATE_2 it is always "--". Otherwise it shows the follower's name, or "--" when that
            // is null.
            if (customerManagerType == CustomerManagerType.STATE_1.code) {
                title = getString(R.string.text_final_follow_time)

                value = if (c.lastFollowTime.isNullOrZero()) "--" else DateUtils.date2AllStr(
                        Date(c.lastFollowTime ?: 0L)
                )
            } else {
                title = getString(R.string.text_principal)
                value = if (customerManagerType == CustomerManagerType.STATE_2.code) "--" else c.followerName
                        ?: "--"
            }
            findViewById<TextView>(R.id.title).text = title
            findViewById<TextView>(R.id.value).text = value
        }

        customerState.apply {
            findViewById<TextView>(R.id.title).text = getString(R.string.text_customer_state)
            val value = findViewById<TextView>(R.id.value)
            value.text = CustomerState.getDescByCode(c.followState)

            // Only customers in follow state STATE_30 get a question icon. Tapping it opens a
            // dialog with the customer's loseReason.
            if (c.followState == CustomerState.STATE_30.code) {
                value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_question, 0)
                value.setOnClickListener {
                    androidx.appcompat.app.AlertDialog.Builder(this@CustomerDetailActivity, R.style.dialogTheme)
                            .setMessage(customer?.loseReason)
                            .setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                                dialog.dismiss()
                            }.show()
                }
            }

        }

        // The header and every item in the list below open the same info route with type 3 and the
        // whole customer, whichever car is tapped.
        intentionCar.setOnClickListener {
            ARouter.getInstance()
                    .build("/app/crm/detail/info")
                    .withString("title", getString(R.string.intention_car))
                    .withInt("type", 3)
                    .withObject("data", customer)
                    .navigation()
        }

        intentionCarList.adapter = crmIntentionCarAdapter
        crmIntentionCarAdapter.setNewData(c.intentionList)

        crmIntentionCarAdapter.setOnItemClickListener { _, _, _ ->
            ARouter.getInstance()
                    .build("/app/crm/detail/info")
                    .withString("title", getString(R.string.intention_car))
                    .withInt("type", 3)
                    .withObject("data", customer)
                    .navigation()
        }

        // These casts rely on initFragments adding the follow list, the order info and the
        // intention info in that order.
        customer?.let {
            (mFragments[0] as CrmFollowListFragment).setData(it)
        }

        customer?.let {
            (mFragments[1] as CrmOrderInfoFragment).setData(it)
        }

        customer?.let {
            (mFragments[2] as CrmIntentionInfoFragment).setData(it)
        }

        // When readInfo is true, a small badge with text "1" is shown on the business tab;
        // otherwise any badge is hidden.
        if (customer?.readInfo!!) {
            badge.apply {
                setBadgeBackgroundColor(getCompatColor(this@CustomerDetailActivity, R.color.main_orange))
                setBadgePadding(8, true)
                setBadgeTextSize(0F, true)
                setBadgeText("1")
                setBadgeGravity(Gravity.END or Gravity.TOP)
                setShowShadow(true)
            }
        } else {
            badge.hide(true)
        }

    }

    /**
     * Hides the row of a null or blank number. Tapping a shown number calls Utils.callPhone with
     * it and closes the sheet.
     */
    private fun showCallDialog(phoneNumber1: String?, phoneNumber2: String?) {
        val dialog = BottomSheetDialog(this)

        val view = layoutInflater.inflate(R.layout.item_call_phone, null)

        val callPhone1 = view.findViewById<TextView>(R.id.callPhone1)
        val callPhone2 = view.findViewById<TextView>(R.id.callPhone2)
        val cancel = view.findViewById<TextView>(R.id.cancel)

        if (phoneNumber1.isNullOrBlank()) {
            callPhone1.visibility = View.GONE
        } else {
            callPhone1.text = phoneNumber1
            callPhone1.setOnClickListener {
                Utils.callPhone(this, phoneNumber1)
                dialog.dismiss()
            }
        }

        if (phoneNumber2.isNullOrBlank()) {
            callPhone2.visibility = View.GONE
        } else {
            callPhone2.text = phoneNumber2
            callPhone2.setOnClickListener {
                Utils.callPhone(this, phoneNumber2)
                dialog.dismiss()
            }
        }

        cancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(view)
        dialog.show()

    }

    private fun initMenuView() {
        // Inflates against container for layout params without attaching, because the view becomes
        // the dialog's content.
        val view = layoutInflater.inflate(R.layout.menu_car_detail, container, false)

        val menuRecyclerView = view.findViewById<RecyclerView>(R.id.menuRecyclerView)

        // The cancel handler refers to mMenuDialog inside a lambda, which is safe to run because
        // the assignment finishes before any click can happen.
        mMenuDialog = AlertDialog.Builder(this)
                .setContentView(view)
                .fromBottom(true)
                .setOnClickListener(R.id.dialog_car_cancel) { mMenuDialog.dismiss() }
                .fullWidth()
                .create()

        // Shows three entries per row, so seven entries fill three rows.
        menuRecyclerView.layoutManager = GridLayoutManager(this, 3)
        menuRecyclerView.adapter = mMenuAdapter

        addMenuListener()
    }

    /**
     * The order of these additions fixes the tab positions used by setSelected and initUI.
     */
    private fun initFragments() {
        mFragments.add(ARouter.getInstance()
                .build("/app/customer/follow/list")
                .navigation() as Fragment)

        // The customer is set only by loadData's callback, so unless that has already run,
        // orderList here is null. initUI later delivers the loaded customer through setData.
        mFragments.add(ARouter.getInstance()
                .build("/app/customer/order/info/list")
                .withObject("data", customer?.orderList)
                .withInt("customerManagerType", customerManagerType)
                .withInt("myCustomerType", customerType)
                .navigation() as Fragment)

        mFragments.add(ARouter.getInstance()
                .build("/app/customer/intention/info/list")
                .withInt("type", customerManagerType)
                .withInt("myCustomerType", customerType)
                .navigation() as Fragment)
    }

    /**
     * Highlights only the follow tab and moves the pager to page 0.
     */
    private fun selectFollowInfo() {
        followInfo.setTextColor(getCompatColor(this, R.color.main_orange))
        orderInfo.setTextColor(getCompatColor(this, R.color.text_black))
        businessInfo.setTextColor(getCompatColor(this, R.color.text_black))

        viewPager.currentItem = 0
    }

    private fun selectOrderInfo() {
        orderInfo.setTextColor(getCompatColor(this, R.color.main_orange))
        followInfo.setTextColor(getCompatColor(this, R.color.text_black))
        businessInfo.setTextColor(getCompatColor(this, R.color.text_black))

        viewPager.currentItem = 1
    }

    private fun selectBusinessInfo() {

        // the tab can be selected before the customer has been loaded
        if (customer?.readInfo ?: false) {
            badge.hide(true)
            customer?.readInfo = false
            updateReadInfo()
        }

        businessInfo.setTextColor(getCompatColor(this, R.color.main_orange))
        orderInfo.setTextColor(getCompatColor(this, R.color.text_black))
        followInfo.setTextColor(getCompatColor(this, R.color.text_black))

        viewPager.currentItem = 2
    }

    private fun updateReadInfo() {
        // Both callbacks are empty, so neither the result nor an error changes the screen.
        ApiFactory.crmApi.updateIntentionReadState(customerId)
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({

                }, {

                })
    }

    private fun loadData() {
        // newType becomes 1 only for a STATE_1 manager viewing a STATE_2 customer. In that case
        // customerId goes in the second argument with type 1 and the first is null. Otherwise
        // customerId goes first and the other two are null.
        var newType = 0
        if (customerManagerType == CustomerManagerType.STATE_1.code && customerType == MyCustomerType.STATE_2.code) {
            newType = 1
        }

        // The loading indicator is hidden on both the success path and the error path.
        LoadUtils.show(this)
        ApiFactory.crmApi.getCustomerById(
                if (newType == 0) customerId else null,
                if (newType != 0) customerId else null,
                if (newType != 0) newType else null
        ).compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()

                    // initUI must run after this assignment because it reads the stored customer.
                    customer = it

                    initUI()
                }, {
                    LoadUtils.hidden()
                })
    }

    private fun addMenuListener() {
        // Dispatches on the chosen entry's string resource id rather than its position, so the
        // varying menu sets share one handler.
        mMenuAdapter.setOnItemClickListener { _, _, position ->
            when (mMenuList[position].title) {
                R.string.text_failure_customer -> {
                    ARouter.getInstance()
                            .build("/app/customer/failure")
                            .withString("customer_id", customerId)
                            .withString("title", getString(R.string.text_failure_reason))
                            .navigation()
                }
                R.string.text_add_done -> {
                    ARouter.getInstance()
                            .build("/app/customer/add/transaction")
                            .withObject("customer", customer)
                            .withInt("type", 2)
                            .navigation()
                }
                R.string.text_add_customer -> {
                    ARouter.getInstance()
                            .build("/app/customer/add/reservation")
                            .withString("customer_id", customerId)
                            .withString("customerName", customer?.followerName)
                            .withString("customerUserId", customer?.followerId)
                            .navigation()
                }
                R.string.editor_customer -> {
                    ARouter.getInstance()
                            .build("/app/intention/crmAddCustomer")
                            .withInt("type", CRMAddCustomerActivity.TYPE_EDIT)
                            .withString("mobiles", customer?.mobiles)
                            .navigation()
                }
                R.string.text_share_customer -> {
                    ARouter.getInstance()
                            .build("/app/customer/share")
                            .withString("title", getString(R.string.text_share_customer))
                            .withString("customer_id", customerId)
                            .withString("followerId", customer?.followerId)
                            .navigation()
                }
                R.string.text_follow_customer -> {
                    ARouter.getInstance()
                            .build("/app/customer/follow")
                            .withObject("customer", customer)
                            .navigation()
                }
                R.string.text_reAllocation -> {
                    ARouter.getInstance()
                            .build("/app/customer/share")
                            .withString("title", getString(R.string.text_reAllocation))
                            .withString("customer_id", customerId)
                            .withInt("type", CustomerShareActivity.TYPE_REALLOCATE)
                            .navigation()
                }
                R.string.text_release_customer -> {
                    // Release and take ask for confirmation first. The menu dialog is dismissed
                    // below right away, while this confirmation stays open.
                    androidx.appcompat.app.AlertDialog.Builder(this, R.style.dialogTheme)
                            .setMessage(R.string.tip_release_customer)
                            .setPositiveButton("确定") { dialog, _ ->
                                doReleaseCustomer()
                                dialog.dismiss()
                            }
                            .setNegativeButton("取消") { dialog, _ ->
                                dialog.dismiss()
                            }
                            .show()
                }
                R.string.text_take_customer -> {
                    androidx.appcompat.app.AlertDialog.Builder(this, R.style.dialogTheme)
                            .setMessage(R.string.tip_take_customer)
                            .setPositiveButton("确定") { dialog, _ ->
                                doTakeCustomer()
                                dialog.dismiss()
                            }
                            .setNegativeButton("取消") { dialog, _ ->
                                dialog.dismiss()
                            }
                            .show()
                }
            }

            // Runs after every choice, including entries that only open a confirmation dialog.
            mMenuDialog.dismiss()
        }
    }

    private fun prepareMenuData() {
        // For a STATE_1 manager there are four base entries. Share and release are added unless
        // customerType is STATE_1, and failure is added only for STATE_0, so STATE_0 gives 7
        // entries and STATE_1 gives 4. STATE_2 gets only take, and any other type gets only
        // reallocation.
        mMenuList = if (customerManagerType == CustomerManagerType.STATE_1.code) {
            arrayListOf(Menu(R.string.editor_customer, R.drawable.ic_edit_customer),
                    Menu(R.string.text_follow_customer, R.drawable.ic_follow_customer),
                    Menu(R.string.text_add_customer, R.drawable.ic_add_customer),
                    Menu(R.string.text_add_done, R.drawable.ic_add_done))
                    .apply {
                        if (customerType != MyCustomerType.STATE_1.code) {
                            add(Menu(R.string.text_share_customer, R.drawable.ic_share_customer))
                            add(Menu(R.string.text_release_customer, R.drawable.ic_release_customer))
                        }

                        if (customerType == MyCustomerType.STATE_0.code) {
                            add(Menu(R.string.text_failure_customer, R.drawable.ic_failure_customer))
                        }
                    }
        } else if (customerManagerType == CustomerManagerType.STATE_2.code) {
            arrayListOf(Menu(R.string.text_take_customer, R.drawable.ic_get_customer))
        } else {
            arrayListOf(Menu(R.string.text_reAllocation, R.drawable.ic_re_allocate_intent))
        }
    }

    private fun doReleaseCustomer() {
        LoadUtils.show(this)
        ApiFactory.crmApi.releaseCustomerOpr(customerId)
                .compose(Composers.composeWithoutResponse<Any>())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()

                    // A code of 1 counts as success: the list screen is told to refresh and this
                    // screen closes. Any other code shows the server's message.
                    if (it.code == 1) {
                        Apollo.emit("refreshMyCustomerList")
                        finish()
                    } else {
                        toast(it.msg)
                    }
                }, {
                    LoadUtils.hidden()
                    toast("服务器异常")
                })
    }

    private fun doTakeCustomer() {
        // Stops here so the non-null assertion in the request below never sees a null or blank
        // history follower id.
        if (customer?.historyFollowerId.isNullOrBlank()) {
            toast("参数错误")
            return
        }

        LoadUtils.show(this)
        ApiFactory.crmApi.receiveCustomerOpr(customerId, historyFollowerId = customer?.historyFollowerId!!)
                .compose(Composers.composeWithoutResponse<Any>())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()

                    // The same success handling as release: on code 1, refresh the list and close;
                    // otherwise show the message.
                    if (it.code == 1) {
                        Apollo.emit("refreshMyCustomerList")
                        finish()
                    } else {
                        toast(it.msg)
                    }
                }, {
                    LoadUtils.hidden()
                    toast("服务器异常")
                })
    }
}
