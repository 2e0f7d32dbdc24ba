/*
 * Shows a paged, filterable list of CRM customers and lets the user switch between the customer
 * views listed in clientManagerArray through a popup on the title. initArguments picks the default
 * view from the current role and loads the level and staff filter lists. initTitle sets up the
 * navigation bar and the mode, and initView wires the filter buttons, the list and
 * pull-to-refresh. Each filter choice writes one of the mParam or time-range fields and then calls
 * getList(true), which resets paging and sends both the list request and the count request with
 * the same fields. In my-customer mode the selected tab decides which of the follower, shared-user
 * and history-follower ids is set, and switching to any other mode clears all three.
 */
package com.melberix.ewalker.activity.crmNew

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.crm.CustomerManagerAdapter
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.enum_.crmN.CustomerManagerType
import com.melberix.ewalker.enum_.crmN.CustomerState
import com.melberix.ewalker.enum_.crmN.MyCustomerType
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.view.CustomListSelectedPopupView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.gg.widget.picker.DateTimePicker
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.annotations.Receive
import com.trello.rxlifecycle3.android.ActivityEvent
import com.zyyoona7.popup.EasyPopup
import kotlinx.android.synthetic.main.activity_client_manager.*
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 客户管家
 */
@Route(path = "/app/customer/control")
class CustomerManagerActivity : BaseActivity() {

    /**
     * Codes for the time popup: the first two, stored in rangeType, tell the picker callback which
     * end of the range a pick fills, and the last two, stored in timeType, record whether the
     * confirmed filter is all time or a chosen range.
     */
    companion object {
        const val SELECTED_TIME_START = 1
        const val SELECTED_TIME_END = 2
        const val TYPE_ALL = 3
        const val TYPE_RANGE = 4
    }

    /**
     * Exposed as plain Java fields. mManagerType starts at -1, which initArguments treats as unset
     * and replaces with the code matching defaultTitle.
     */
    @JvmField
    var mTitle = ""
    @JvmField
    var mManagerType = -1

    /**
     * Titles for the title popup, filled once in initArguments from one of two string arrays
     * chosen by role; it stays empty when the user has no roles.
     */
    val clientManagerArray = ArrayList<String>()
    /**
     * Entries are keyed by their position as a string, so picking the third state gives key "2",
     * which the status popup turns into mParamState = 2.
     */
    internal val selectStateArray by lazy {
        val array = ArrayList<KeyValueBean>()
        val originArray = resources.getStringArray(R.array.client_manager_state)
        originArray.forEachIndexed { index, s ->
            array.add(KeyValueBean(index.toString(), s))
        }
        array
    }
    /**
     * Filled asynchronously by the level request in initArguments, with a leading null-keyed entry
     * that clears the level filter when picked.
     */
    internal val selectLevelArray by lazy {
        ArrayList<KeyValueBean>()
    }
    /**
     * Filled by the staff request; picking the null-keyed first entry clears mParamFollowerId.
     */
    internal val selectPrincipalArray by lazy {
        ArrayList<KeyValueBean>()
    }

    /**
     * Uses the same index-as-key scheme as selectStateArray; the probability popup parses the key
     * into mParamProbability.
     */
    internal val selectProbabilityArray by lazy {
        val array = ArrayList<KeyValueBean>()
        val originalArray = resources.getStringArray(R.array.customer_probability_info_array)
        originalArray.forEachIndexed { index, title ->
            array.add(KeyValueBean(index.toString(), title))
        }
        array
    }

    // paramters
    var mParamProbability: Int? = null
    /**
     * Filter values passed unchanged to both getCustomerList and getCustomerNum; null leaves that
     * filter unset.
     */
    var mParamState: Int? = null
    var mParamLevelId: String? = null
    var mParamFollowerId: String? = null
    var mParamSharedUserId: String? = null
    var mParamHistoryFollowerId: String? = null

    private val adapter by lazy {
        CustomerManagerAdapter()
    }
    /**
     * Page to request next: reset to 1 on refresh, raised on load-more and lowered again if that
     * load fails.
     */
    private var mPageIndex = 1
    /**
     * Confirmed range used by the requests; the mCurrent pair below holds picks made in the time
     * popup that are not confirmed yet.
     */
    private var mTimeRangeStart: String? = null
    private var mTimeRangeEnd: String? = null
    private var mCurrentTimeRangeStart: String? = null
    private var mCurrentTimeRangeEnd: String? = null
    /**
     * TYPE_ALL or TYPE_RANGE; the time popup's dismiss listener reads it to decide whether to
     * discard or restore pending picks.
     */
    private var timeType:Int? = TYPE_ALL
    /**
     * SELECTED_TIME_START or SELECTED_TIME_END, set before the picker opens so its callback knows
     * which pending end to fill.
     */
    private var rangeType:Int? = null
    private lateinit var mNoDataView: View
    /**
     * Each popup is created on first use and reused, so it is checked with isInitialized before
     * access.
     */
    lateinit var sortPopWindow: ListPopupWindow
    lateinit var selectStatePopup: CustomListSelectedPopupView
    lateinit var selectLevelPopup: CustomListSelectedPopupView
    lateinit var selectPrincipalPopup: CustomListSelectedPopupView
    lateinit var selectProbabilityPopup: CustomListSelectedPopupView
    /**
     * MyCustomerType code of the selected tab; it is sent to search and to the detail screen, and
     * it decides which id the detail screen receives.
     */
    private var customerType = MyCustomerType.STATE_0.code
    private var defaultTitle = ""
    lateinit var timePop: EasyPopup


    override fun initArguments() {
        super.initArguments()
        val userInfo = App.instance.user
        // Without roles neither array is loaded, defaultTitle stays empty and the title popup has
        // no entries.
        if (userInfo?.roleList?.isNotEmpty() == true) {
            //判断是否标识的角色是店长
            defaultTitle = if (userInfo.currentRole?.roleId == 40) {
                clientManagerArray.addAll(resources.getStringArray(R.array.client_manager))
                // Role id 40 gets the list whose second entry becomes the default title; every
                // other role uses the first entry of the other list.
                clientManagerArray[1]
            } else {
                clientManagerArray.addAll(resources.getStringArray(R.array.client_manager_no_shop_manager))
                clientManagerArray[0]
            }
        }

        if (mManagerType == -1) {
            // getByDesc maps the title text back to a type; when it returns null the code falls
            // back to 0.
            mManagerType = CustomerManagerType.getByDesc(defaultTitle)?.code ?: 0
        }


        //获取所有的意向级别
        ApiFactory.crmApi
                .getCustomerLevel()
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    // The all entry is added first so it sits at the top; entries arrive only with
                    // the response, so the list is empty until then.
                    selectLevelArray.add(KeyValueBean(null, getString(R.string.text_all)))
                    it.forEach {
                        selectLevelArray.add(KeyValueBean(it.levelId, it.levelTxt))
                    }

        }, { it.printStackTrace() })

        //员工列表
        ApiFactory.crmApi
                .queryUserList()
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    selectPrincipalArray.add(KeyValueBean(null, getString(R.string.text_all)))
                    it.forEach {
                        selectPrincipalArray.add(KeyValueBean(it.userId, it.userName))
                    }
                }, { it.printStackTrace() })
    }

    override fun initTitle() {
        super.initTitle()
        val bar = DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(defaultTitle)
                .setMiddleIcon(R.drawable.ic_arrow_grey_down)
                .create()
        // My-customer mode is detected here by comparing descriptions, while the sea check below
        // compares codes.
        if (CustomerManagerType.getDescByCode(mManagerType) == CustomerManagerType.STATE_1.desc) {
            selectMyCustomer(bar)
        }
        // Sea mode replaces the title, hides the tabs and the follower filter, and pins the state
        // filter through initCustomerSea.
        if (mManagerType == CustomerManagerType.STATE_2.code) {
            bar.setText(R.id.middle_text, getString(R.string.text_customer_sea))
            setSearchIcon(bar)
            customerTabLayout.visibility = View.GONE
            mParamFollowerId = null
            initCustomerSea()
        }
        // 点击标题切换客户管理类型
        bar.setClick(R.id.middle_view) {
            // The popup is built on the first tap and reused; its adapter reads clientManagerArray
            // as filled in initArguments.
            if (!::sortPopWindow.isInitialized) {
                sortPopWindow = ListPopupWindow(this)
                sortPopWindow.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, clientManagerArray))
                sortPopWindow.anchorView = include
                sortPopWindow.isModal = true
                sortPopWindow.setOnItemClickListener { _, _, position, _ ->
                    val title = clientManagerArray[position]
                    bar.setText(R.id.middle_text, title)
                    mManagerType = CustomerManagerType.getByDesc(title)?.code ?: 0
                    // The state filter is cleared on every switch; the sea sets its own below.
                    mParamState = null
                    status.visibility = View.VISIBLE
                    if (mManagerType == CustomerManagerType.STATE_1.code) {
                        // tab 0 already selected is reselected without the tab listener's reload
                        val reselected = customerTabLayout.selectedTabPosition <= 0
                        selectMyCustomer(bar)
                        if (reselected) getList(true)
                    } else {
                        // Modes other than my-customer drop the tabs, show the follower filter and
                        // clear the three ownership ids, so no ownership id is sent.
                        customerTabLayout.visibility = View.GONE
                        principal.visibility = View.VISIBLE
                        setSearchIcon(bar)
                        mParamFollowerId = null
                        mParamSharedUserId = null
                        mParamHistoryFollowerId = null
                        // the sea lists the released customers, as when it is opened as the sea
                        if (mManagerType == CustomerManagerType.STATE_2.code) initCustomerSea()
                        getList(true)
                    }
                    sortPopWindow.dismiss()
                }
            }
            sortPopWindow.show()
        }
    }

    /**
     * Puts the screen into my-customer mode with the current user as follower, and builds the tabs
     * only once. Because setMyCustomerTab adds tab 0 already selected before it attaches its
     * listener, the select() call on first use fires no onTabSelected and loads nothing. When
     * another tab was selected, the call does fire the listener, and the listener reloads.
     */
    fun selectMyCustomer(bar: DefaultNavigationBar) {
        principal.visibility = View.GONE
        setSearchIconAndAdd(bar)
        mManagerType = CustomerManagerType.STATE_1.code
        customerTabLayout.visibility = View.VISIBLE
        mParamFollowerId = App.instance.user?.userId
        if (customerTabLayout.tabCount == 0) {
            setMyCustomerTab()
        }
        customerTabLayout.getTabAt(0)?.select()
    }

    private fun setSearchIconAndAdd(bar: DefaultNavigationBar) {
        bar.setGone(R.id.right_img, true)
        bar.setIcon(R.id.right_img,R.drawable.ic_add_grey)
        bar.setOnClickListener(R.id.right_img, AddCustomerClickListener)
        // Search opened from my-customer mode also passes the tab's customerType; the plain search
        // icon below passes only the type.
        bar.setIcon(R.id.toRightImg, R.drawable.ic_search_gray)
        bar.setOnClickListener(R.id.toRightImg, View.OnClickListener {
            ARouter.getInstance().build("/app/customer/search").withInt("type", mManagerType).withInt("myCustomerType", customerType).navigation()
        })
    }

    fun setSearchIcon(bar: DefaultNavigationBar) {
        bar.setIcon(R.id.right_img, R.drawable.ic_search_gray)
        bar.setOnClickListener(R.id.right_img, View.OnClickListener {
            ARouter.getInstance().build("/app/customer/search")
                    .withInt("type",mManagerType).navigation()
        })
    }

    /**
     * Pins the follow state to CustomerState.STATE_40 and hides the status and follower filters,
     * so in sea mode neither popup can replace that state or add a follower.
     */
    fun initCustomerSea() {
        mParamState = CustomerState.STATE_40.code
        status.visibility = View.GONE
        principal.visibility = View.GONE
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_client_manager
    }

    override fun initView() {
        super.initView()
        totalDesc.visibility = View.GONE

        // Each filter button ignores taps within 200 ms of the previous one and stops listening on
        // destroy.
        RxView.clicks(time).throttleFirst(200, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe{
                    timePopShowOrHide()
                }
        RxView.clicks(level).throttleFirst(200, TimeUnit.MILLISECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe {
            if (!::selectLevelPopup.isInitialized) {
                // The callback stores the picked key, which is null for the all entry, and reloads
                // from page 1.
                selectLevelPopup = CustomListSelectedPopupView(this, selectLevelArray) { bean ->
                    mParamLevelId = bean.key
                    getList(true)
                }
            }
            selectLevelPopup.showAsDropDown(include)
        }
        RxView.clicks(status).throttleFirst(200, TimeUnit.MILLISECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe {
            if (!::selectStatePopup.isInitialized) {
                selectStatePopup = CustomListSelectedPopupView(this, selectStateArray) { bean ->
                    mParamState = bean.key?.toInt()
                    getList(true)
                }
            }
            selectStatePopup.showAsDropDown(include)
        }
        RxView.clicks(probability).throttleFirst(200, TimeUnit.MILLISECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe {
            if (!::selectProbabilityPopup.isInitialized) {
                selectProbabilityPopup = CustomListSelectedPopupView(this, selectProbabilityArray) { bean ->
                    mParamProbability = bean.key?.toInt()
                    getList(true)
                }
            }
            selectProbabilityPopup.showAsDropDown(include)
        }
        RxView.clicks(principal).throttleFirst(200, TimeUnit.MILLISECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe {
            if (!::selectPrincipalPopup.isInitialized) {
                selectPrincipalPopup = CustomListSelectedPopupView(this, selectPrincipalArray) { bean ->
                    mParamFollowerId = bean.key
                    getList(true)
                }
            }
            selectPrincipalPopup.showAsDropDown(include)
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@CustomerManagerActivity, R.drawable.divider_ll_f9f9f9_dp_5)!!)
        })
        adapter.bindToRecyclerView(recyclerView)
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        // Tapping the empty view starts a pull-to-refresh, whose listener below calls
        // getList(true).
        mNoDataView.setOnClickListener { smartRefreshLayout.autoRefresh() }

        // Load-more asks for the next page; doGetData ends the footer once a page comes back
        // short.
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            getList(false)
        }, recyclerView)
        smartRefreshLayout.setOnRefreshListener { getList(true) }
        // This automatic refresh triggers the first load through the refresh listener.
        smartRefreshLayout.autoRefresh()
        adapter.setOnItemClickListener { _, _, position ->
            val customer = adapter.data[position]
            var postcard = ARouter.getInstance().build("/app/customer/detail").withInt("customerManagerType", mManagerType)
            // On the history tab of my-customer mode the row's customerHistoryId is sent as
            // customer_id; every other case sends customerId.
            if (mManagerType == CustomerManagerType.STATE_1.code && customerType == MyCustomerType.STATE_2.code) {
                postcard.withString("customer_id", customer.customerHistoryId)
            } else {
                postcard.withString("customer_id", customer.customerId)
            }
            if (mManagerType == CustomerManagerType.STATE_1.code) {
                postcard.withInt("type", customerType)
            }
            postcard.withInt("followState", customer.followState!!)
            postcard.navigation()
        }
    }

    /**
     * Builds the three tabs in order: own, assisted and history customers. Each selection sets
     * exactly one of the three ids to the current user, clears the other two, syncs customerType
     * with the adapter and reloads from page 1.
     */
    private fun setMyCustomerTab() {
        customerTabLayout.addTab(customerTabLayout.newTab().setText(R.string.text_my_customer), true)
        customerTabLayout.addTab(customerTabLayout.newTab().setText(R.string.text_assist_customer), false)
        customerTabLayout.addTab(customerTabLayout.newTab().setText(R.string.text_history_customer), false)
        customerTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselecting a tab does nothing and never reloads; the title popup calls getList
            // itself for that case.
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                when (p0?.position) {
                    0 -> {
                        mParamFollowerId = App.instance.user?.userId
                        mParamSharedUserId = null
                        mParamHistoryFollowerId = null
                        adapter.customerType = MyCustomerType.STATE_0.code
                        customerType = MyCustomerType.STATE_0.code
                    }
                    1 -> {
                        mParamFollowerId = null
                        mParamSharedUserId = App.instance.user?.userId
                        mParamHistoryFollowerId = null
                        adapter.customerType = MyCustomerType.STATE_1.code
                        customerType = MyCustomerType.STATE_1.code
                    }
                    else -> {
                        mParamFollowerId = null
                        mParamHistoryFollowerId = App.instance.user?.userId
                        mParamSharedUserId = null
                        adapter.customerType = MyCustomerType.STATE_2.code
                        customerType = MyCustomerType.STATE_2.code
                    }
                }
                getList(true)
            }

        })
    }

    /**
     * Toggles the time popup. The first call builds it, wires its buttons and shows it. Later
     * calls close it if it is open, or otherwise refill the start and end labels with the
     * confirmed range and show it again.
     */
    private fun timePopShowOrHide() {
        if (!::timePop.isInitialized) {
            timePop = EasyPopup.create()
                    .setContext(this)
                    .setContentView(R.layout.pop_intention_time, -1, -2)
                    .setAnimationStyle(R.style.TopPopAnim)
                    .setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true)
                    .setOnDismissListener(PopupWindow.OnDismissListener {
                        // Closing without confirming discards pending picks: under TYPE_ALL all
                        // four values become null, and under TYPE_RANGE the pending pair is reset
                        // to the confirmed range.
                        if (timeType == TYPE_ALL) {
                            mTimeRangeStart = null
                            mTimeRangeEnd = null
                            mCurrentTimeRangeStart = null
                            mCurrentTimeRangeEnd = null
                        } else {
                            mCurrentTimeRangeStart = mTimeRangeStart
                            mCurrentTimeRangeEnd = mTimeRangeEnd
                        }
                    })
                    .setDimValue(0.4f)
                    .setDimView(smartRefreshLayout)
                    .apply()
            // All time clears both pairs and reloads with no time filter.
            timePop.contentView.findViewById<TextView>(R.id.tvAllTime).setOnClickListener {
                mTimeRangeStart = null
                mTimeRangeEnd = null
                mCurrentTimeRangeStart = null
                mCurrentTimeRangeEnd = null
                timeType = TYPE_ALL
                timePop.dismiss()
                getList(true)
            }

            timePop.contentView.findViewById<RelativeLayout>(R.id.rlStartTime).setOnClickListener {
                rangeType = SELECTED_TIME_START
                initAndShowDateTimePicker()
            }
            timePop.contentView.findViewById<RelativeLayout>(R.id.rlEndTime).setOnClickListener {
                rangeType = SELECTED_TIME_END
                initAndShowDateTimePicker()
            }
            // Confirm checks the start, then the end, then their order. Only a range that passes
            // is copied into the confirmed pair and used for the reload.
            timePop.contentView.findViewById<TextView>(R.id.tvTimeConfirm).setOnClickListener {
                if (mCurrentTimeRangeStart == null) {
                    toast("请选择筛选开始时间")
                } else if (mCurrentTimeRangeEnd == null) {
                    toast("请选择筛选结束时间")
                } else if (!checkCurrentTimeValid()) {
                    toast("开始时间需小于等于结束时间")
                } else {
                    timeType = TYPE_RANGE
                    mTimeRangeStart = mCurrentTimeRangeStart
                    mTimeRangeEnd = mCurrentTimeRangeEnd
                    getList(true)
                    timePop.dismiss()
                }
            }
            timePop.showAsDropDown(include)
        } else {
            if (timePop.isShowing) {
                timePop.dismiss()
            } else {
                timePop.contentView.findViewById<TextView>(R.id.tvTimeStart).text = mTimeRangeStart
                timePop.contentView.findViewById<TextView>(R.id.tvTimeEnd).text = mTimeRangeEnd
                timePop.showAsDropDown(include)
            }
        }
    }

    /**
     * A new picker is built on every tap. Its last selectable date is today, and it opens on today
     * at 00:00.
     */
    private fun initAndShowDateTimePicker() {
        val picker = DateTimePicker(this, 0, 3)
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar months start at 0, so adding 1 turns March (2) into 3 for the picker.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        picker.setDateRangeEnd(year, month, day)
        picker.setSelectedItem(year, month, day, 0, 0)
        picker.setOnDateTimePickListener(object : DateTimePicker.OnYearMonthDayTimePickListener {
            override fun onDateTimePicked(year: String?, month: String?, day: String?, hour: String?, minute: String?) {
                when (rangeType) {
                    // Picks are stored as "year-month-day hour:minute" from the picker's strings.
                    // Only the pending pair changes, and the popup labels are then refreshed.
                    SELECTED_TIME_START -> mCurrentTimeRangeStart = "$year-$month-$day $hour:$minute"
                    SELECTED_TIME_END -> mCurrentTimeRangeEnd = "$year-$month-$day $hour:$minute"
                }
                setTimePopCurrentTime()
            }
        })
        picker.show()
    }

    private fun setTimePopCurrentTime() {
        if (::timePop.isInitialized) {
            timePop.contentView.findViewById<TextView>(R.id.tvTimeStart).text = mCurrentTimeRangeStart
            timePop.contentView.findViewById<TextView>(R.id.tvTimeEnd).text = mCurrentTimeRangeEnd
        }
    }

    /**
     * DateUtils.str2LongWHour parses both pending times to milliseconds; a start equal to the end
     * counts as valid.
     */
    private fun checkCurrentTimeValid(): Boolean {
        val startTime = Date(DateUtils.str2LongWHour(mCurrentTimeRangeStart))
        val endTime = Date(DateUtils.str2LongWHour(mCurrentTimeRangeEnd))
        return startTime.time <= endTime.time
    }

    /**
     * Refresh restarts at page 1, while load-more advances one page and stops any refresh
     * indicator. Both paths fetch the list and the count with the same filters.
     */
    fun getList(isRefresh: Boolean) {
        if (isRefresh) {
            mPageIndex = 1
        } else {
            mPageIndex++
            smartRefreshLayout.finishRefresh(0)
        }
        doGetData(isRefresh)
        doGetDataCount()
    }


    /**
     * Shows the loading overlay, then requests the current page. A refresh replaces the adapter's
     * data, and a load-more appends to it.
     */
    private fun doGetData(isRefresh: Boolean) {
        LoadUtils.show(this)
        ApiFactory.crmApi.getCustomerList(startTime = mTimeRangeStart,
                endTime = mTimeRangeEnd, fixtureChance = mParamProbability,
                followState = mParamState, levelId = mParamLevelId, followerId = mParamFollowerId,
                sharedUserId = mParamSharedUserId, historyFollowerId = mParamHistoryFollowerId,
                pageIndex = mPageIndex)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    smartRefreshLayout.finishRefresh(100)
                    if (isRefresh) {
                        adapter.setNewData(it)
                    } else {
                        adapter.addData(it)
                    }
                    // A page with fewer than 15 rows ends loading more; with 15 or more, the next
                    // scroll to the end asks for the following page.
                    if (it.size < 15) {
                        adapter.loadMoreEnd(true)
                    } else {
                        adapter.loadMoreComplete()
                    }
                    adapter.setEmptyView(mNoDataView)
                }, {
                    LoadUtils.hidden()
                    // A failed load-more lowers the page so a retry asks for the same page. For
                    // example, a failed page 3 sets the index back to 2, and the next load-more
                    // requests 3 again.
                    if (!isRefresh) {
                        mPageIndex--
                        adapter.loadMoreFail()
                    }
                    adapter.setEmptyView(mNoDataView)
                    smartRefreshLayout.finishRefresh(100)
                })
    }

    /**
     * Requests the total for the same filters as the list, without the page, and shows it. Errors
     * are only printed, so the previous count text stays.
     */
    private fun doGetDataCount() {
        ApiFactory.crmApi
                .getCustomerNum(startTime = mTimeRangeStart,
                        endTime = mTimeRangeEnd, levelId = mParamLevelId, followState = mParamState,
                        fixtureChance = mParamProbability, followerId = mParamFollowerId,
                        sharedUserId = mParamSharedUserId, historyFollowerId = mParamHistoryFollowerId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    setTotalCount(it)
                }, { it.printStackTrace() })
    }

    private fun setTotalCount(count: Int) {
        val spannableStr = SpannableString(getString(R.string.text_search_count, count.toString()))
        // The count is colored from character 4 over as many characters as it has digits; for
        // example, 128 covers indices 4 to 7, with the end excluded.
        spannableStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@CustomerManagerActivity, R.color.text_orange)), 4, 4 + count.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        totalDesc.visibility = View.VISIBLE
        totalDesc.text = spannableStr
    }


    /* 收到刷新事件时重新加载列表 */
    @Receive("refreshMyCustomerList")
    fun refreshMyCustomerList() {
        getList(true)
    }

    override fun useBus() = true

    /**
     * Reports start and destroy to App.instance.userEventUtil under the same key string.
     */
    override fun onStart() {
        super.onStart()
        App.instance.userEventUtil.onStart("khgl")
    }

    override fun onDestroy() {
        super.onDestroy()
        App.instance.userEventUtil.onDestory("khgl")
    }
}
