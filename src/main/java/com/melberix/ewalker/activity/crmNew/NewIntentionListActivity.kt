/*
 * Shows a paged list of sales opportunities from crmApi and lets the user narrow it by owner,
 * channel, status and time range. The type field must hold its final value before initTitle runs,
 * because it sets the starting user id, status, chooseType and staff-filter visibility. Each
 * filter popup writes one field and then calls reRefresh. reRefresh goes through the refresh
 * layout into onRefresh, which reloads page one and the total count using the same fields;
 * onLoadMoreRequested appends later pages. The channel and staff popups are built only after their
 * lists load from the network. The time and status popups are built on their first tap, and a bus
 * message can also force a reload.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.IntentListAdapter
import com.melberix.ewalker.bean.Channel
import com.melberix.ewalker.bean.IntentListBean
import com.melberix.ewalker.bean.StaffInfo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.StringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.utils.dip2px
import com.gg.utils.getCompatColor
import com.gg.utils.getCompatDrawable
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.gg.widget.picker.DateTimePicker
import com.gg.widget.picker.OptionPicker
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zyyoona7.popup.EasyPopup
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_intention_list_new.*
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Registered with ARouter under this path so other screens can open it by path.
 */
@Route(path = "/app/customer/sale/opportunities")
class NewIntentionListActivity : BaseActivity() , OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created on first use in initRecyclerView; the owner picker later switches its type between 1
     * and 2.
     */
    private val intentListAdapter by lazy {
        IntentListAdapter()
    }

    /**
     * The three string values select the list mode held in type. TYPE_ALL and TYPE_RANGE are the
     * values of timeType. The two SELECTED_TIME values go into rangeType and tell the date picker
     * callback which end of the draft range to fill.
     */
    companion object {
        const val ALL_INTENT = "all_opportunity"
        const val MY_INTENT = "my_opportunity"
        const val WAIT_TRANSFOR_INTENT= "wait_transfor_intent"
        const val TYPE_ALL = 3// 全部时间
        const val TYPE_RANGE = 4// 指定时间段
        const val SELECTED_TIME_START = 1// 指定时间段类型 - 选择开始时间
        const val SELECTED_TIME_END = 2// 指定时间段类型 - 选择结束时间
    }

    /**
     * Read only in initTitle: ALL_INTENT clears the owner and shows the staff filter, and
     * WAIT_TRANSFOR_INTENT presets status 1. Any other value uses the logged-in user as owner.
     */
    @JvmField
    var type = MY_INTENT
    /**
     * Becomes true only when the user has at least one role and the current role id is 40; it
     * gates the title picker and its arrow.
     */
    private var isManager = false
    internal lateinit var bar: DefaultNavigationBar
    @JvmField var staffAdapter: StaffAdapter? = null
    @JvmField var channelAdapter: ChannelAdapter? = null
    /**
     * Channel filter sent with both requests; it stays null until a row in the channel popup is
     * picked.
     */
    internal var mChannelId: String? = null
    internal var mChannelStaffPosition = 0
    internal var mStaffStatusPosition = 0
    /**
     * Owner filter sent with both requests. It is null in the all-opportunities view; otherwise it
     * holds the logged-in user's id or the staff member picked in the staff popup.
     */
    @JvmField var mUserId: String? = App.instance.user?.userId
    /**
     * Page number is 1-based: onRefresh resets it to 1, load-more raises it, and a failed
     * load-more lowers it back.
     */
    var mPageIndex = 1
    /**
     * This applied range is what getData and getNumData send; it changes only when the time popup
     * is confirmed or all-time is chosen.
     */
    private var mTimeRangeStart: String? = null
    private var mTimeRangeEnd: String? = null
    /**
     * Draft range edited while the time popup is open; it is copied into the applied pair only
     * after the confirm checks pass.
     */
    private var mCurrentTimeRangeStart: String? = null
    private var mCurrentTimeRangeEnd: String? = null
    /**
     * Status code sent as transformMark: null means every status, and 0, 1, 2 and -1 each match
     * one row of the status popup.
     */
    private var mIntentionStatus: Int? = null
    /**
     * Starts as TYPE_ALL and becomes TYPE_RANGE only when a range is confirmed; the popup's
     * dismiss listener reads it.
     */
    private var timeType: Int? = TYPE_ALL
    /**
     * Set just before the date picker opens, so the picked value lands in the start or the end of
     * the draft range.
     */
    private var rangeType: Int? = null
    /**
     * Its pattern must match the "year-month-day hour:minute" string built in the picker callback,
     * or checkCurrentTimeValid cannot parse the drafts.
     */
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    /**
     * 1 means the user's own opportunities and 2 means all of them. The search screen, the detail
     * screen and the list adapter all receive this value.
     */
    var chooseType = 1

    /**
     * List request in flight, for page one or a later page. It is disposed before a new one
     * starts, so an older response cannot overwrite newer rows.
     */
    var mDisposable: Disposable? = null
    var mCountDisposable: Disposable? = null
    /**
     * Channel and staff list loads; each is disposed when the user cancels its loading dialog.
     */
    private var fromDisposable : Disposable? = null
    private var staffDisposable : Disposable? = null

    /**
     * Built only after the channel list loads; the isInitialized checks tell whether it still
     * needs fetching.
     */
    lateinit var fromPop : EasyPopup

    /**
     * Built on the first tap of the sort button.
     */
    internal lateinit var timePop : EasyPopup

    internal lateinit var statePop :EasyPopup

    /**
     * Built only after the staff list loads, like fromPop.
     */
    internal lateinit var staffPop :EasyPopup

    /**
     * Shown by the adapter when page one comes back empty; tapping it starts another refresh.
     */
    lateinit var mNoDataView: View

    /**
     * Two-option owner picker, opened only by managers tapping the title.
     */
    private val mIntentionPicker by lazy {
        OptionPicker(this, arrayOf("我的商机","全部商机")).apply {
            setCanceledOnTouchOutside(true)
            setCycleDisable(true)
        }
    }

    override fun getLayoutRes() = R.layout.activity_intention_list_new

    /**
     * Set true when a channel load starts and false if its loading dialog is cancelled.
     */
    internal var isShowFromPop = true

    /**
     * Set true when a staff load starts and false if its loading dialog is cancelled.
     */
    internal var isShowStaffPop =true

    /**
     * Derives the starting filter state from type. For example, ALL_INTENT gives chooseType 2, a
     * visible staff filter, status null, a null owner and the all title. The bar's right icon
     * opens search and its title opens the picker for managers.
     */
    override fun initTitle() {
        super.initTitle()
        // Counts as 0 when the user or the role list is null, so isManager stays false.
        val roles = App.instance.user?.roleList?.size ?: 0

        if (roles >= 1) isManager = App.instance.user?.currentRole?.roleId == 40
        chooseType= if(type == ALL_INTENT ) 2 else 1
        include.findViewById<LinearLayout>(R.id.filter).visibility = if(type== NewIntentionListActivity.ALL_INTENT) View.VISIBLE else View.GONE
        mIntentionStatus = if(type == NewIntentionListActivity.WAIT_TRANSFOR_INTENT) 1 else null
        mUserId = if(type == NewIntentionListActivity.ALL_INTENT) null else App.instance.user?.userId
        bar = DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    onBackPressed()
                }
                .setMiddleText(if(type== NewIntentionListActivity.ALL_INTENT) "全部商机" else "我的商机")
                .setRightIcon(R.drawable.ic_search_gray)
                .setRightClick {
                    // chooseType is read when the icon is tapped, so the search screen follows any
                    // later picker change.
                    ARouter.getInstance().build("/app/customer/sale/intentSearch").withInt("chooseType",chooseType).navigation()
                }
                .setMiddleClick {
                    if(isManager) {
                        mIntentionPicker.show()
                    }
                }
                .create()
        // Managers get a down arrow beside the title to show that it opens the picker.
        // setCompoundDrawables draws a drawable only within its bounds, hence the setBounds call.
        if(isManager) {
            val textView= bar.findViewById<TextView>(R.id.middle_text)
            val rightDrawable = this.getCompatDrawable(R.drawable.arrow_down_new)?.apply { setBounds(0, 0,
                    intrinsicWidth,
                    intrinsicHeight) }
            textView.compoundDrawablePadding = dip2px(5)
            textView.setCompoundDrawables (null,null,rightDrawable,null)
        }
    }
    /**
     * Wires the four header filter buttons to their popup toggles and attaches the owner picker's
     * handler.
     */
    override fun initView() {
        initRecyclerView()
        include.findViewById<LinearLayout>(R.id.from).setOnClickListener{
            fromPopShowOrHide()
        }
        include.findViewById<LinearLayout>(R.id.status).setOnClickListener {
            statePopShowOrHide()
        }

        include.findViewById<LinearLayout>(R.id.sort).setOnClickListener {
            timePopShorOrHide()
        }

        include.findViewById<LinearLayout>(R.id.filter).setOnClickListener{
            staffPopShowOrHide()
        }

        // Maps the picked option to chooseType, owner, adapter type and staff-filter visibility,
        // then updates the title, the staff check marks and the list.
        mIntentionPicker.setOnOptionPickListener(object : OptionPicker.OnOptionPickListener {
            override fun onOptionPicked(index: Int, item: String) {
                if (item == "我的商机"){
                    chooseType =1
                    mUserId = App.instance.user?.userId
                    intentListAdapter.type = 1
                    include.findViewById<LinearLayout>(R.id.filter).visibility = View.GONE
                }
                else if (item =="全部商机"){
                    chooseType = 2
                    mUserId = null
                    include.findViewById<LinearLayout>(R.id.filter).visibility = View.VISIBLE
                    intentListAdapter.type = 2
                }
                // Guarded because the listener may run when bar has not been assigned.
                if (::bar.isInitialized) bar.setText(R.id.middle_text,item)
                // staffAdapter is null until the staff list has loaded. Passing the new owner
                // moves the check mark, and a null owner clears every mark.
                staffAdapter?.setUserId(mUserId)
                reRefresh()
            }

        })
    }

    /**
     * Starting the refresh animation makes the layout call onRefresh, through the listener set in
     * initRecyclerView, which loads page one and the count.
     */
    override fun initData() {
        smartRefreshLayout.autoRefresh()
    }

    /**
     * The first call builds the time popup, wires its rows and shows it. Later calls toggle it.
     * Before reopening, the draft range is reset from the applied range, so edits that were never
     * confirmed are dropped.
     */
    private fun timePopShorOrHide(){
        if(!this::timePop.isInitialized){
            timePop = EasyPopup.create()
                    .setContext(this)
                    .setContentView(R.layout.pop_intention_time,-1,-2)
                    .setAnimationStyle(R.style.TopPopAnim)
                    .setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true)
                    .setOnDismissListener(object : PopupWindow.OnDismissListener{
                        // Only in all-time mode are all four range fields cleared on dismiss. In
                        // range mode the applied range stays, and the draft is overwritten on the
                        // next open.
                        override fun onDismiss() {
                            if(timeType == TYPE_ALL) {
                                mTimeRangeStart = null
                                mTimeRangeEnd = null
                                mCurrentTimeRangeStart = null
                                mCurrentTimeRangeEnd = null
                            }
                        }

                    })
                    .setDimValue(0.4f)
                    .setDimView(smartRefreshLayout)
                    .apply()
            // All-time clears both the applied and the draft range, then reloads without any time
            // bounds.
            timePop.contentView.findViewById<TextView>(R.id.tvAllTime).setOnClickListener {
                mTimeRangeStart = null
                mTimeRangeEnd = null
                mCurrentTimeRangeStart = null
                mCurrentTimeRangeEnd = null
                timeType = TYPE_ALL
                timePop.dismiss()
                reRefresh()
            }
            // Marks the start as the target, then opens a fresh date picker.
            timePop.contentView.findViewById<RelativeLayout>(R.id.rlStartTime).setOnClickListener{
                rangeType = SELECTED_TIME_START
                initAndShowDateTimePicker()
            }
            timePop.contentView.findViewById<RelativeLayout>(R.id.rlEndTime).setOnClickListener {
                rangeType = SELECTED_TIME_END
                initAndShowDateTimePicker()
            }
            // Checks run in order: start set, end set, then start not after end. For example, a
            // start of 10:00 and an end of 09:00 on the same day fails the third check, so a toast
            // appears and nothing is applied.
            timePop.contentView.findViewById<TextView>(R.id.tvTimeConfirm).setOnClickListener {
                if(mCurrentTimeRangeStart == null) {
                    toast("请选择筛选开始时间")
                } else if(mCurrentTimeRangeEnd == null) {
                    toast("请选择筛选结束时间")
                } else if (!checkCurrentTimeValid()) {
                    toast("开始时间需小于等于结束时间")
                } else {
                    timeType = TYPE_RANGE
                    mTimeRangeStart = mCurrentTimeRangeStart
                    mTimeRangeEnd = mCurrentTimeRangeEnd
                    reRefresh()
                    timePop.dismiss()
                }
            }
            // The popup hangs below the filter header.
            timePop.showAsDropDown(include)
        }else{
            if(timePop.isShowing){
                timePop.dismiss()
            }else{
                // Resets the draft from the applied range and shows it, so the popup displays the
                // range that is actually in effect.
                mCurrentTimeRangeStart = mTimeRangeStart
                mCurrentTimeRangeEnd = mTimeRangeEnd
                setTimePopTime()
                timePop.showAsDropDown(include)
            }
        }

    }
    /**
     * Parses both draft strings with simpleDateFormat and compares epoch milliseconds, so equal
     * times pass. Both drafts must be non-null; the confirm handler checks that first. A string
     * that does not match the pattern makes parse throw ParseException.
     */
    private fun checkCurrentTimeValid(): Boolean {
        val startTimeDate = simpleDateFormat.parse(mCurrentTimeRangeStart)
        val endTimeDate = simpleDateFormat.parse(mCurrentTimeRangeEnd)
        return startTimeDate.time <= endTimeDate.time
    }

    /**
     * A new picker is made on every tap. Its range ends today, so no future moment can be picked,
     * and it opens on today at 00:00.
     */
    private fun initAndShowDateTimePicker(){
        val picker = DateTimePicker(this, 0, 3)
        val yearDefaultPosition : Int
        val monthDefaultPosition : Int
        val dayDefaultPosition : Int
        val rightNow = Calendar.getInstance()
        val year = rightNow.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so adding 1 gives the month number the picker expects; for
        // example, 0 becomes 1.
        val month = rightNow.get(Calendar.MONTH)+1
        val day = rightNow.get(Calendar.DAY_OF_MONTH)
        // These hold real year, month and day values, not list indexes.
        yearDefaultPosition = year
        monthDefaultPosition = month
        dayDefaultPosition = day
        picker.setDateRangeEnd(year, month, day)
        picker.setSelectedItem(yearDefaultPosition, monthDefaultPosition, dayDefaultPosition,0,0)
        picker.setOnDateTimePickListener(object : DateTimePicker.OnYearMonthDayTimePickListener{
            override fun onDateTimePicked(year: String?, month: String?, day: String?, hour: String?, minute: String?) {
                // Writes only the draft, in the same pattern simpleDateFormat parses, then shows
                // it in the popup; the applied range waits for confirm.
                if(rangeType == SELECTED_TIME_START) {
                    mCurrentTimeRangeStart = "$year-$month-$day $hour:$minute"
                } else if(rangeType == SELECTED_TIME_END) {
                    mCurrentTimeRangeEnd = "$year-$month-$day $hour:$minute"
                }
                setTimePopCurrentTime()
            }
        })
        picker.show()
    }

    /**
     * Shows the applied range; setTimePopCurrentTime below shows the draft range instead.
     */
    private fun setTimePopTime(){
        if(::timePop.isInitialized){
            timePop.contentView.findViewById<TextView>(R.id.tvTimeStart).text = mTimeRangeStart
            timePop.contentView.findViewById<TextView>(R.id.tvTimeEnd).text = mTimeRangeEnd
        }
    }
    private fun setTimePopCurrentTime(){
        if(::timePop.isInitialized){
            timePop.contentView.findViewById<TextView>(R.id.tvTimeStart).text = mCurrentTimeRangeStart
            timePop.contentView.findViewById<TextView>(R.id.tvTimeEnd).text = mCurrentTimeRangeEnd
        }
    }

    /**
     * Registers this activity as refresh and load-more listener and binds the list adapter. A row
     * tap opens the detail screen with that row's intentionId and the chooseType current at tap
     * time.
     */
    private fun initRecyclerView() {

        smartRefreshLayout.setOnRefreshListener(this)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = intentListAdapter
        intentListAdapter.type = chooseType
        intentListAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/app/intention/intentDetails").withString("intentionId",(adapter.data[position] as IntentListBean).intentionId).withInt("type",chooseType).navigation()
        }

        intentListAdapter.setOnLoadMoreListener(this, recyclerView)
        // Inflated with recyclerView as parent so its layout params resolve, but not attached; the
        // adapter attaches it as its empty view.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.setOnClickListener { smartRefreshLayout.autoRefresh() }
    }

    /**
     * The first tap fetches staff and builds the popup in the success callback. If the fetch fails
     * or is cancelled, staffPop stays uninitialized, so the next tap fetches again.
     */
    private fun staffPopShowOrHide(){
        if(!this::staffPop.isInitialized){
            getStaffList()
        }else {
            if (staffPop.isShowing){
                staffPop.dismiss()
            } else {
                staffPop.showAsDropDown(include)
            }
        }
    }

    /**
     * Shows a loading dialog whose cancel disposes the request. On success it builds the channel
     * adapter and popup and shows the popup; on failure it only hides the dialog, so the next tap
     * retries.
     */
    private fun getChannel(){
        isShowFromPop = true
        LoadUtils.show(this, {
            isShowFromPop = false
            fromDisposable?.dispose()
        })
        fromDisposable = ApiFactory.crmApi.getCustomerChannel().compose(Composers.handleError()).compose(bindToLifecycle())
                .subscribe({channelList ->
                    LoadUtils.hide()
                    // hasChildren becomes true for every channel with a non-null id.
                    channelList.forEach { it.hasChildren = it.channelId != null }
                    channelAdapter = ChannelAdapter().also {
                        it.setNewData(channelList)
                        // A tap leaves exactly one row with status true. It labels the header with
                        // the chosen name, except at position 0 where the plain label is kept,
                        // stores that row's channelId, reloads and closes the popup.
                        it.setOnItemClickListener { adapter, view, position ->
                            adapter.data.forEachIndexed { index, any ->
                                (any as Channel).status = index == position
                            }
                            it.notifyDataSetChanged()
                            fromPop.contentView.findViewById<TextView>(R.id.tvFrom).text = if (position!=0) "来源\n${channelList[position!!].channelName ?: ""}" else "来源"
                            mChannelId = channelList[position].channelId
                            reRefresh()
                            fromPop.dismiss()
                        }
                    }
                    // The popup is created only once data has arrived, so the fromPop
                    // isInitialized check also means the channels are loaded.
                    fromPop = EasyPopup.create().setContext(this)
                            .setContentView(R.layout.pop_intention_from,-1,-2)
                            .setAnimationStyle(R.style.TopPopAnim)
                            .setFocusAndOutsideEnable(true)
                            .setBackgroundDimEnable(true)
                            .setDimValue(0.4f)
                            .setDimView(smartRefreshLayout)
                            .apply()

                    val popContentView = fromPop.contentView
                    popContentView.findViewById<RecyclerView>(R.id.recyclerView).let {
                        it.layoutManager = LinearLayoutManager(this)
                        it.adapter = channelAdapter

                    }
                    fromPop.showAsDropDown(include)
                    // The header text inside the popup acts as its close button.
                    fromPop.contentView.findViewById<TextView>(R.id.tvFrom).setOnClickListener {
                        fromPop.dismiss()
                    }
                }, Consumer<Throwable>{
                    LoadUtils.hide()
                })

    }

    /**
     * Works like getChannel, but the list is sorted by userName before the adapter sees it.
     * compareBy puts null names first.
     */
    private fun getStaffList(){
        isShowStaffPop = true
        LoadUtils.show(this, {
            staffDisposable?.dispose()
            isShowStaffPop = false
        })
        staffDisposable = ApiFactory.crmApi.queryUserList()
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .map { it.sortedWith(compareBy<StaffInfo> { user -> user.userName }) }
                .subscribe( { userList ->
                    LoadUtils.hide()
                    staffAdapter = StaffAdapter().also {
                        it.setNewData(userList)
                        it.setOnItemClickListener { adapter, view, position ->
                            adapter.data.forEachIndexed { index, any ->
                                it.getViewByPosition(position,R.id.check_mark)!!.visibility = View.GONE
                            }
                            // The picked row's id, converted with toString, becomes the owner
                            // filter. setUserId then redraws the rows so only that row shows the
                            // check mark.
                            mUserId = userList[position].userId.toString()
                            it.setUserId(mUserId)
                            // Every row shows the chosen owner's name.
                            include.findViewById<TextView>(R.id.tvFilter).text = "线索 - 负责人\n${userList[position]?.userName ?: ""}"
                            reRefresh()
                            staffPop.dismiss()
                        }
                    }
                    // Same popup setup as the channel popup, but with the staff layout and
                    // adapter.
                    staffPop = EasyPopup.create().setContext(this)
                            .setContentView(R.layout.pop_transfor,-1,-2)
                            .setAnimationStyle(R.style.TopPopAnim)
                            .setFocusAndOutsideEnable(true)
                            .setBackgroundDimEnable(true)
                            .setDimValue(0.4f)
                            .setDimView(smartRefreshLayout)
                            .apply()
                    staffPop.contentView.findViewById<RecyclerView>(R.id.recyclerView).also {
                        it.layoutManager = LinearLayoutManager(this)
                        it.adapter = staffAdapter
                    }

                    staffPop.showAsDropDown(include)
                    // The title text inside the popup closes it.
                    staffPop.contentView.findViewById<TextView>(R.id.tvTransfor).setOnClickListener { staffPop.dismiss() }
                },
                        {
                            LoadUtils.hide()
                        }
                )

    }

    /**
     * Bounds are set once so setCompoundDrawables can draw it. The five status rows share this one
     * drawable, and setStatePop leaves it on one row at most.
     */
    private val markDrawable by lazy {
        getCompatDrawable(R.drawable.ic_check_mark)?.apply { setBounds(0,0,intrinsicWidth,intrinsicHeight) }
    }

    /**
     * Builds the status popup on its first tap with no network call and shows it. Later taps
     * toggle it, and each reopen runs setStatePop so the mark follows the current status.
     */
    private fun statePopShowOrHide(){
        if(!this::statePop.isInitialized) {
            statePop = EasyPopup.create().setContext(this)
                    .setContentView(R.layout.pop_intention_state,-1,-2)
                    .setAnimationStyle(R.style.TopPopAnim)
                    .setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.4f)
                    .setDimView(smartRefreshLayout)
                    .apply()
            setStatePop()
            // Each row stores its status code before reloading: tvAll null, tvWaitDeal 0,
            // tvUnConversion 1, tvConversion 2, tvFilter -1. setStatePop reads the same codes.
            statePop.contentView.findViewById<TextView>(R.id.tvAll).setOnClickListener{
                mIntentionStatus = null
                reRefresh()
                statePop.dismiss()
            }

            statePop.contentView.findViewById<TextView>(R.id.tvWaitDeal).setOnClickListener{
                mIntentionStatus = 0
                reRefresh()
                statePop.dismiss()
            }

            statePop.contentView.findViewById<TextView>(R.id.tvUnConversion).setOnClickListener{
                mIntentionStatus = 1
                reRefresh()
                statePop.dismiss()
            }

            statePop.contentView.findViewById<TextView>(R.id.tvConversion).setOnClickListener{
                mIntentionStatus = 2
                reRefresh()
                statePop.dismiss()
            }

            statePop.contentView.findViewById<TextView>(R.id.tvFilter).setOnClickListener{
                mIntentionStatus = -1
                reRefresh()
                statePop.dismiss()
            }

            statePop.showAsDropDown(include)
        }else {
            if (statePop.isShowing) {
                statePop.dismiss()
            }else{
            setStatePop()
            statePop.showAsDropDown(include)
            }
        }
    }

    /**
     * Resets all five rows to gray with no mark, then marks the row that matches mIntentionStatus.
     * For example, the status 1 preset from WAIT_TRANSFOR_INTENT marks tvUnConversion in orange.
     * Any other value leaves every row unmarked.
     */
    private fun setStatePop(){
        if(!this::statePop.isInitialized)return
        clearStatePopRightImg(statePop.contentView.findViewById(R.id.tvWaitDeal))
        clearStatePopRightImg(statePop.contentView.findViewById(R.id.tvUnConversion))
        clearStatePopRightImg(statePop.contentView.findViewById(R.id.tvConversion))
        clearStatePopRightImg(statePop.contentView.findViewById(R.id.tvFilter))
        clearStatePopRightImg(statePop.contentView.findViewById(R.id.tvAll))

        if(mIntentionStatus == null){
            statePop.contentView.findViewById<TextView>(R.id.tvAll).setCompoundDrawables(null,null,markDrawable,null)
            statePop.contentView.findViewById<TextView>(R.id.tvAll).setTextColor(getCompatColor(R.color.main_orange))
        }else if(mIntentionStatus == 0){
            statePop.contentView.findViewById<TextView>(R.id.tvWaitDeal).setCompoundDrawables(null,null,markDrawable,null)
            statePop.contentView.findViewById<TextView>(R.id.tvWaitDeal).setTextColor(getCompatColor(R.color.main_orange))
        }else if(mIntentionStatus == 1){
            statePop.contentView.findViewById<TextView>(R.id.tvUnConversion).setCompoundDrawables(null,null,markDrawable,null)
            statePop.contentView.findViewById<TextView>(R.id.tvUnConversion).setTextColor(getCompatColor(R.color.main_orange))
        }else if(mIntentionStatus == 2){
            statePop.contentView.findViewById<TextView>(R.id.tvConversion).setCompoundDrawables(null,null,markDrawable,null)
            statePop.contentView.findViewById<TextView>(R.id.tvConversion).setTextColor(getCompatColor(R.color.main_orange))
        }else if(mIntentionStatus == -1){
            statePop.contentView.findViewById<TextView>(R.id.tvFilter).setCompoundDrawables(null,null,markDrawable,null)
            statePop.contentView.findViewById<TextView>(R.id.tvFilter).setTextColor(getCompatColor(R.color.main_orange))
        }
    }

    /**
     * Resets one row to gray text with no drawable; a null view is skipped.
     */
    private fun clearStatePopRightImg(view: TextView?){
        if(!this::statePop.isInitialized)return
        view?.setTextColor(getCompatColor(R.color.text_gray1))
        view?.setCompoundDrawables(null,null,null,null)
    }

    /**
     * The first tap loads channels and builds the popup; later taps toggle it.
     */
    private fun fromPopShowOrHide(){
        if(!this::fromPop.isInitialized){
            getChannel()
        }else {
            if (fromPop.isShowing){
                fromPop.dismiss()
            } else {
                fromPop.showAsDropDown(include)
            }
        }
    }

    /**
     * Cancels the list request, then restarts loading based on the refresh state. When idle,
     * autoRefresh leads to onRefresh. While refreshing, it finishes and re-triggers after 300 ms
     * so the new filters apply. In any other state it calls onRefresh directly, with no animation.
     */
    fun reRefresh() {
        mDisposable?.dispose()
        if (smartRefreshLayout.state != null) {
            when(smartRefreshLayout.state) {
                RefreshState.None -> {
                    smartRefreshLayout.autoRefresh()
                    return
                }
                RefreshState.Refreshing -> {
                    smartRefreshLayout.finishRefresh(0)
                    smartRefreshLayout.postDelayed({ smartRefreshLayout.autoRefresh() }, 300)
                    return
                }
                else -> {}
            }
        }
        onRefresh(smartRefreshLayout)
    }

    /**
     * The filter fields are read when getData is called, so each request captures the filters as
     * they stand at that moment. Errors go through handleError, and bindToLifecycle ties the
     * request to this screen.
     */
    fun getData() = ApiFactory.crmApi.getIntentionList(mUserId, channelId = mChannelId, pageIndex = mPageIndex,
            endTime = mTimeRangeEnd, transformMark = mIntentionStatus, startTime = mTimeRangeStart)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())

   /**
    * Takes the same arguments as getData, so the count header matches the filters used for the
    * list.
    */
   fun getNumData() = ApiFactory.crmApi.getIntentionNum(mUserId, channelId = mChannelId, pageIndex = mPageIndex,
           endTime = mTimeRangeEnd, transformMark = mIntentionStatus, startTime = mTimeRangeStart)
            .compose(Composers.handleError())
            .compose(bindToLifecycle())

    /**
     * Resets to page 1 and cancels both requests. Load-more stays off until page one answers, so
     * no next-page request overlaps it. The list and the count are then requested together.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageIndex = 1
        mDisposable?.dispose()
        mCountDisposable?.dispose()
        intentListAdapter.setEnableLoadMore(false)
        mDisposable = getData().subscribe(object : Consumer<ArrayList<IntentListBean>> {
            override fun accept(t: ArrayList<IntentListBean>?) {
                // The empty view is attached only when nothing comes back; setNewData then
                // replaces all rows.
                if (t!!.isEmpty()) {
                    intentListAdapter.setEmptyView(mNoDataView)
                }
                intentListAdapter.setNewData(t)
                smartRefreshLayout.finishRefresh(100)
                intentListAdapter.setEnableLoadMore(true)

            }
        }, object : Consumer<Throwable> {
            // On failure the spinner stops and load-more is re-enabled, while the rows already
            // shown are kept.
            override fun accept(e: Throwable?) {
                smartRefreshLayout.finishRefresh(100)
                intentListAdapter.setEnableLoadMore(true)

            }
        })

        // Writes the total into the header with the number in orange; a count failure is ignored.
        mCountDisposable = getNumData().subscribe( object :Consumer<Int>{
            override fun accept(t: Int?) {
                StringUtil.instance.setSingleSpannableString(include.findViewById<TextView>(R.id.tvIntentCount),t.toString(),"共有商机","个",null,getCompatColor(R.color.main_orange))

            }
        },Consumer<Throwable>{ })
    }

    /**
     * With fewer than 15 rows loaded, the list is treated as complete and ends with the footer
     * hidden. Otherwise the next page is requested. For example, 30 rows raise mPageIndex from 2
     * to 3, and an empty page ends paging.
     */
    override fun onLoadMoreRequested() {
        mDisposable?.dispose()
        // Stops any pull-refresh so a refresh and a page load never run together.
        smartRefreshLayout.finishRefresh(0)
        if (intentListAdapter.data.size < 15) {
            intentListAdapter.loadMoreEnd(true)
        } else {
            mPageIndex += 1
            mDisposable = getData().subscribe(object : Consumer<ArrayList<IntentListBean>> {
                override fun accept(t: ArrayList<IntentListBean>?) {
                    if (t!!.isEmpty()) {
                        intentListAdapter.loadMoreEnd()
                    } else {
                        intentListAdapter.addData(t)
                        intentListAdapter.loadMoreComplete()
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable?) {
                    // Steps the page back, so a retry requests the same page again.
                    mPageIndex -= 1
                    intentListAdapter.loadMoreFail()
                }
            })
        }
    }

    /**
     * Opts this screen in to the bus; the receiver below reloads with the current filters when a
     * refreshNewIntentionList message arrives.
     */
    override fun useBus(): Boolean {
        return true
    }

    @Receive("refreshNewIntentionList")
    fun onReceiveRefreshBus() {
        reRefresh()
    }

    /**
     * Rows show the name and mobile number. The row whose userId equals userId is orange with a
     * check mark, and every other row is gray without one.
     */
    class StaffAdapter(data : List<StaffInfo> = emptyList()) :BaseQuickAdapter<StaffInfo,BaseViewHolder>(R.layout.item_brand,data){
        internal var userId :String? = null

        override fun convert(helper: BaseViewHolder, item: StaffInfo) {
            helper.setGone(R.id.logo,false)
            helper.setText(R.id.tv_name,item.userName + " " + item.userMobile)
            helper.setImageResource(R.id.check_mark,R.drawable.ic_check_mark)
            if(item.userId == userId){
                helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext,R.color.text_orange))
                helper.setVisible(R.id.check_mark,true)
            }
            else {
                helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext,R.color.text_gray1))
                helper.setVisible(R.id.check_mark,false)
            }
        }

        /**
         * Redraws every row, because only convert places the check mark.
         */
        fun setUserId(userId:String?){
            this.userId = userId
            notifyDataSetChanged()
        }

    }

    /**
     * Rows are styled only by each Channel's status flag, which the channel popup's click handler
     * sets; the row with status true is orange and checked.
     */
    class ChannelAdapter:BaseQuickAdapter<Channel,BaseViewHolder>(R.layout.item_channel, emptyList()){
        override fun convert(helper: BaseViewHolder, item: Channel) {
            helper.setGone(R.id.logo,false)
            helper.setText(R.id.tv_name,item.channelName)
            helper.setImageResource(R.id.check_mark,R.drawable.ic_check_mark)
            if(item.status){
                helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext,R.color.text_orange))
                helper.setVisible(R.id.check_mark,true)
            }
            else {
                helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext,R.color.text_black))
                helper.setVisible(R.id.check_mark,false)
            }
        }
    }




}
