/*
 * Shows the single-car finance screen: the user's credit state at the top and a paged list of
 * mortgage orders below, with repayment and borrow entry points. Pull-to-refresh and the bus
 * events both go through getData(true), which resets paging and calls selectCreditApp; that result
 * goes to CreditAppResponseConsumer along with this activity, and the internal show*View,
 * checkTime and getFinanceList methods are open to such callers. getFinanceList(true) redraws the
 * credited header through showCreditInfo and replaces the list, while load-more appends pages.
 * mData and singleCarCreditBean are shared state read by the click handlers, the header views and
 * the borrow checks, so they must be set before those run. The first successful list load also
 * runs a silent time check that can block later repayment taps.
 */
package com.melberix.ewalker.activity.finance.singleCar

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.finance.FinanceSingleCarAdapter
import com.melberix.ewalker.bean.finance.BorrowerInfoBean
import com.melberix.ewalker.bean.finance.CarCreditStateBean
import com.melberix.ewalker.bean.finance.singleFinance.FinanceSingleCarModel
import com.melberix.ewalker.bean.finance.singleFinance.SingleCarBean
import com.melberix.ewalker.bean.finance.singleFinance.SingleCarCreditBean
import com.melberix.ewalker.enum_.finance.FinanceOrderState
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.melberix.ewalker.utils.NetManager
import com.gg.utils.getCompatColor
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_finance_list.*

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Reached through ARouter at this path; it extends BaseActivity and overrides its layout, title
 * and view hooks below.
 */
@Route(path = "/app/financeSingleCar")
class FinanceListActivity : BaseActivity() {
    /**
     * Set by each checkDate run from the fetched hour; while true, a tap on the repayment button
     * only shows a toast and starts no time check.
     */
    private var overTime: Boolean = false
    /**
     * True only when the user has at least one role and the current role id is 40; it stays false
     * otherwise, including when there is no user.
     */
    var isManager: Boolean = false
    /**
     * Order-list page index, starting at 1; a refresh resets it, load-more increments it before
     * the request, and a failed load-more decrements it back.
     */
    private var pageNO = 1
    /**
     * Credit state used for credit ids, amounts and renewal status; nothing in this class assigns
     * it, so every read here is null-safe and falls back when it is absent.
     */
    var mData: CarCreditStateBean? = null
    /**
     * Cleared after the first successful list load, so the silent time check runs once per
     * activity.
     */
    var isFirst: Boolean = true
    private val adapter: FinanceSingleCarAdapter by lazy { SingleCarAdapterFactory.invoke() }
    /**
     * Lease-state code that nothing in this class assigns; checkTime shows an expiring-contract
     * tip for 2 and a missing-contract tip for 3, and getOrderApply lets 1 or 2 proceed to
     * borrowing.
     */
    var singleCarCreditBean: Int? = null
    override fun getLayoutRes() = R.layout.activity_finance_list
    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back).setLeftClick { finish() }
            .setMiddleText(getString(R.string.title_single_car_finance)).setBotomLineShow(true)
            .setBotomLineColor(getCompatColor(R.color.main_grey)).create()
    }

    private lateinit var mNoDataView: View
    override fun useBus() = true
    override fun initView() {
        super.initView()
        // With no user or an empty role list, isManager keeps its false default.
        val listCount = App.instance.user?.roleList?.size ?: 0
        if (listCount >= 1) {
            isManager = ((App.instance.user?.currentRole?.roleId ?: 0) == 40)
        }

        // Ignores taps within 500 ms of an accepted one; the stream is disposed on DESTROY.
        RxView.clicks(findViewById(R.id.backMoney))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe {
                // overTime comes from an earlier checkDate, so a late-hour result blocks later
                // taps without a new network call.
                if (overTime) {
                    toast(R.string.tip_finance_back, 1)
                    return@subscribe
                }
                // Passing true makes checkDate show a loading view and open the repayment sheet if
                // the hour check passes.
                checkDate(getString(R.string.time_check_url), true)
            }

        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        recyclerView.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
                .apply {
                    // getDrawable can return null; the !! makes a missing divider resource fail
                    // during setup.
                    setDrawable(
                        ContextCompat.getDrawable(
                            this@FinanceListActivity,
                            R.drawable.divider_ll_f9f9f9_dp_5
                        )!!
                    )
                }
        )
        adapter.apply {
            // Binding attaches the adapter to recyclerView, which is also handed to the load-more
            // listener below.
            bindToRecyclerView(recyclerView)
            // Tapping this empty-state view triggers autoRefresh, which runs the refresh listener
            // set below.
            mNoDataView =
                layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
            mNoDataView.apply {
                setOnClickListener {
                    smartRefreshLayout.autoRefresh()
                }
            }
            setEnableLoadMore(true)
            // Load-more fetches the next page through getData(false).
            setOnLoadMoreListener({
                getData(false)
            }, recyclerView)
        }
        // Pull-to-refresh, autoRefresh and the bus events all converge on getData(true).
        smartRefreshLayout.setOnRefreshListener{ getData(true) }
        // Opening an order reuses the borrow screen in read-only mode; only creditId from
        // mData.oldCreditId is filled in, and the order's orderId must be non-null.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as SingleCarBean
            val singleCarBean = FinanceSingleCarModel()
            val info = BorrowerInfoBean()
            info.creditId = mData?.oldCreditId
            singleCarBean.borrowerInfo = info
            val postcard = ARouter.getInstance().build("/app/finance/apply/borrow/money")
            postcard.withString("title", getString(R.string.order_details))
            postcard.withBoolean("editable", false)
            postcard.withObject("data", singleCarBean)
            postcard.withString("orderId", bean.orderId!!)
            // Orders in state ORDER_STATE_10 also need a rate whose max and min quotas are
            // non-zero, and any missing value toasts and stops navigation. Each quota is divided
            // by 10000 and truncated, e.g. 500000 becomes 50 and 25000 becomes 2.
            if (bean.orderFlowState == FinanceOrderState.ORDER_STATE_10.code) {
                if (bean.mortgageRate == null) {
                    toast("费率不能为空")
                    return@setOnItemClickListener
                }
                if (isNullOrZero(bean.mortgageRate?.rateLendingQuotaMaxOne)) {
                    toast("费率不能为空")
                    return@setOnItemClickListener
                }
                if (isNullOrZero(bean.mortgageRate?.rateLendingQuotaMinOne)) {
                    toast("费率不能为空")
                    return@setOnItemClickListener
                }
                postcard.withInt(
                    "rateBorrowPeriodMaxOne",
                    (bean.mortgageRate?.rateLendingQuotaMaxOne!! / 10000).toInt()
                )
                postcard.withInt(
                    "rateBorrowPeriodMinOne",
                    (bean.mortgageRate?.rateLendingQuotaMinOne!! / 10000).toInt()
                )
            }
            postcard.navigation()
        }

        // Only the turnCar child view is handled.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.turnCar -> {
                    // isSmartBox is (wjgzs ?: 0) > 0, because the elvis operator binds tighter
                    // than the comparison, so a null wjgzs gives false. carId comes from the first
                    // car, so mortgageOrderCarList must be present and non-empty.
                    ARouter.getInstance().build("/app/finance/single/mortgage")
                        .withBoolean(
                            "isSmartBox",
                            (adapter.data[position] as SingleCarBean).wjgzs ?: 0 > 0
                        )
                        .withObject(
                            "data",
                            (adapter.data[position] as SingleCarBean).mortgageTurnList
                        )
                        .withString(
                            "carId",
                            (adapter.data[position] as SingleCarBean).mortgageOrderCarList!![0]
                                .carId
                        ).navigation()
                }
            }
        }
        // Starts the first load through the refresh listener as soon as the view is set up.
        smartRefreshLayout.autoRefresh()
    }

    /**
     * Shown by getOrderApply when no lease check allows borrowing; the message says there is no
     * valid site lease contract.
     */
    private fun showTipDialog() {
        AlertDialog.Builder(this)
            .setMessage("暂无有效场地租赁合同")
            .setPositiveButton("确定") { dialog, which -> }
            .show()
    }

    /**
     * A refresh resets to page 1 and reloads the credit state. Load-more bumps the page, stops any
     * running refresh animation and fetches the list directly.
     */
    private fun getData(refresh: Boolean) {
        if (!refresh) {
            pageNO++
            smartRefreshLayout.finishRefresh(0)
        } else {
            pageNO = 1
        }
        // A refresh returns here without requesting the list itself; only selectCreditApp is
        // called.
        if (refresh) {
            selectCreditApp()
            return
        }
        getFinanceList(false)
    }

    /**
     * Requests the credit state. Success goes to CreditAppResponseConsumer built with this
     * activity, and failure toasts a credit-materials error and ends the refresh after 100 ms.
     */
    private fun selectCreditApp() {
        ApiFactory.financeApi.selectCreditApp()
            .compose(Composers.composeWithoutResponse())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(CreditAppResponseConsumer(this),
                Consumer { throwable ->
                    toast("获取授信资料异常")
                    smartRefreshLayout.finishRefresh(100)
                })
    }

    /**
     * Subscribes a click stream on the borrow button, throttled to one tap per second, that runs
     * getOrderApply. Only showCreditInfo calls this, so the button gets this handler only once the
     * credited header has been shown.
     */
    private fun borrowClick() {
        RxView.clicks(findViewById<TextView>(R.id.borrowMoney))
            .map(VoidToUnit)
            .throttleFirst(1, TimeUnit.SECONDS)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe {
                getOrderApply()
            }
    }

    /**
     * Picks the lease tip from singleCarCreditBean: 2 says the site lease contract is about to
     * expire and 3 says there is no valid one. A null or any other value hides the tip bar.
     */
    internal fun checkTime() {
        var message = ""
        if (singleCarCreditBean != null && singleCarCreditBean == 2) {
            message = "场地租赁合同即将到期。"
        }
        if (singleCarCreditBean != null && singleCarCreditBean == 3) {
            message = "暂无有效的场地租赁合同。"
        }
        if (message.isNotEmpty()) {
            findViewById<TextView>(R.id.tvLeaseTips).text = message
            findViewById<TextView>(R.id.tvLeaseUpdateNow).text = "立即更新"
            // The update link opens the lease-contract update screen with mData.oldCreditId, or an
            // empty string when mData is null.
            findViewById<TextView>(R.id.tvLeaseUpdateNow).setOnClickListener {
                ARouter.getInstance().build("/app/finance/single/updateSiteLeaseContractInfo")
                    .withString(
                        "creditId", mData?.oldCreditId ?: ""
                    )
                    .navigation()
            }
            findViewById<LinearLayout>(R.id.llLeaseTipsInfo).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llLeaseTipsInfo).visibility = View.GONE
        }
    }

    /**
     * Uncredited layout for a credit under review: the loan row, credited panel and list are
     * hidden and only the checking label shows. Like the other show*View methods, it ends by
     * pointing the info link at mData.creditId.
     */
    internal fun showCheckingInfo() {
        findViewById<ConstraintLayout>(R.id.clLoanOperating).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlUnCredit).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlCredit).visibility = View.GONE
        findViewById<TextView>(R.id.tvCarCreditState).text = "审核中"
        findViewById<TextView>(R.id.tvStateDescription).text = "根据个人资质，最高可申请300万额度"
        findViewById<TextView>(R.id.tvInfoChange).visibility = View.GONE
        findViewById<TextView>(R.id.tvApplyCredit).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        findViewById<TextView>(R.id.tvStateChecking).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
        findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
        setCreditInfoListener()
    }

    /**
     * The default value is read when the method is called, not on click. The click still checks
     * mData.creditId at click time, so an empty current creditId blocks navigation even when a
     * different id was passed in. The target screen opens read-only.
     */
    private fun setCreditInfoListener(creditId: String? = mData?.creditId) {
        findViewById<LinearLayout>(R.id.llCreditInfo).setOnClickListener {
            if (mData?.creditId.isNullOrEmpty()) return@setOnClickListener
            ARouter.getInstance().build("/app/finance/carCreditApply")
                .withString(
                    "title", "查看资料"
                ).withBoolean("isEditable", false)
                .withString(
                    "creditId",
                    creditId ?: ""
                ).navigation()
        }
    }

    /**
     * Same toggles as showCheckingInfo, but for a refused credit: the refusal message replaces the
     * checking label and the description is blank.
     */
    internal fun showRefuseView() {
        findViewById<ConstraintLayout>(R.id.clLoanOperating).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlUnCredit).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlCredit).visibility = View.GONE
        findViewById<TextView>(R.id.tvCarCreditState).text = "授信拒绝"
        findViewById<TextView>(R.id.tvStateDescription).text = ""
        findViewById<TextView>(R.id.tvInfoChange).visibility = View.GONE
        findViewById<TextView>(R.id.tvApplyCredit).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        findViewById<TextView>(R.id.tvStateChecking).visibility = View.GONE
        findViewById<TextView>(R.id.tvRefuseReason).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRefuseReason).text = "很抱歉，您的授信已经被拒绝，请联系业务人员进行处理"
        findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
        setCreditInfoListener()
    }

    /**
     * Credited header: shows the loan row, arms the borrow button, and fills amounts, validity and
     * renewal state from mData.
     */
    private fun showCreditInfo() {
        findViewById<ConstraintLayout>(R.id.clLoanOperating).visibility = View.VISIBLE
        borrowClick()
        findViewById<RelativeLayout>(R.id.rlUnCredit).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlCredit).visibility = View.VISIBLE
        // Amounts are shown in 万 (ten thousand). isActive 3 shows "--" and a null amount shows
        // "0". stripTrailingZeros followed by toPlainString turns 50.00 into "50" and 100.00 into
        // "100" rather than 1E+2.
        findViewById<TextView>(R.id.tvCreditAmount).text = "${
        if (mData?.isActive == 3) "--" else if (mData?.creditActualAmount == null) "0" else mData?.creditActualAmount?.stripTrailingZeros()
            ?.toPlainString()
        }万"
        // The used amount has the same formatting, with null shown as 0.
        findViewById<TextView>(R.id.tvUsedAmount).text =
            "已使用额度：${if (mData?.orderMoney == null) "0" else mData?.orderMoney?.stripTrailingZeros()
                ?.toPlainString()}万"
        findViewById<TextView>(R.id.tvStateChecking).visibility = View.GONE
        findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
        findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
        // These locals collect the renewal outcome: expireTag is appended to the validity line,
        // creditId goes to the info link, and reCreditType and optionType go to the renewal
        // button.
        var expireTag = if (mData?.isActive == 3) " (已过期)" else ""
        var reCreditType = "申请续授信"
        var creditId = mData?.creditId
        var optionType: Boolean = false

        // Status 0 offers renewal and points the info link at oldCreditId. 120 offers editing with
        // the rejection reason and sets isRefuse. 310 hides the button and shows the refusal. 700
        // hides the button. null decides by continuedCredit, and any other status is tagged as
        // renewal under review.
        when (mData?.continuedCreditStatus) {
            0 -> {
                findViewById<TextView>(R.id.tvContinueCredit).text = reCreditType
                findViewById<TextView>(R.id.tvContinueCredit).visibility = View.VISIBLE
                creditId = mData?.oldCreditId
            }
            120 -> {
                findViewById<TextView>(R.id.tvContinueCredit).text = "续授信修改资料"
                findViewById<TextView>(R.id.tvContinueCredit).visibility = View.VISIBLE
                reCreditType = "续授信修改资料"
                optionType = true
                //续授信驳回原因：
                findViewById<TextView>(R.id.tvRefuseReason).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRefuseReason).text =
                    "续授信驳回原因:\n${mData?.logReason}"
                expireTag = "(续授信驳回)"
            }
            310 -> {
                findViewById<TextView>(R.id.tvContinueCredit).text = "续授信拒绝"
                findViewById<TextView>(R.id.tvContinueCredit).visibility = View.GONE
                findViewById<TextView>(R.id.tvRefuseReason).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRefuseReason).text =
                    "很抱歉，您的续授信已经被拒绝，请联系业务人员进行处理"
                expireTag = "(续授信拒绝)"
            }
            700 -> {
                findViewById<TextView>(R.id.tvContinueCredit).text = ""
                findViewById<TextView>(R.id.tvContinueCredit).visibility = View.GONE
            }
            null -> {
                if (mData?.continuedCredit == 1) {
                    findViewById<TextView>(R.id.tvContinueCredit).text = ""
                    findViewById<TextView>(R.id.tvContinueCredit).visibility = View.GONE
                } else if (mData?.continuedCredit == 2) {
                    findViewById<TextView>(R.id.tvContinueCredit).text = "申请续授信"
                    findViewById<TextView>(R.id.tvContinueCredit).visibility = View.VISIBLE
                }
            }
            else -> {
                findViewById<TextView>(R.id.tvContinueCredit).text = ""
                findViewById<TextView>(R.id.tvContinueCredit).visibility = View.GONE
                expireTag = "(续授信审核中)"
            }
        }

        // This runs after the when, so continuedCredit 2 shows the apply-for-renewal button
        // whatever the status; e.g. status 310 with continuedCredit 2 still shows it.
        if (mData?.continuedCredit == 2) {
            findViewById<TextView>(R.id.tvContinueCredit).text = "申请续授信"
            findViewById<TextView>(R.id.tvContinueCredit).visibility = View.VISIBLE
        }

        // The button sends mData.creditId, not the local creditId, and sets isContinueCredit only
        // when continuedCredit is 2; the title and isRefuse come from the branch above.
        findViewById<TextView>(R.id.tvContinueCredit).setOnClickListener {
            ARouter.getInstance().build("/app/finance/carCreditApply")
                .withString(
                    "title", reCreditType
                )
                .withBoolean("isRefuse", optionType)
                .withString(
                    "creditId",
                    mData?.creditId ?: ""
                )
                .withBoolean(
                    "isContinueCredit",
                    mData?.continuedCredit == 2
                )
                .withBoolean("isEditable", true)
                .navigation()
        }
        // A missing validity bound becomes Date(0), the Unix epoch; expireTag is appended right
        // after the end date.
        findViewById<TextView>(R.id.tvCreditTime).text =
            "授信有效期：${DateUtils.date2Str(Date(mData?.creditValidTimeFrom ?: 0))}-${DateUtils.date2Str(
                Date(
                    mData?.creditValidTimeTo ?: 0
                )
            )}${expireTag}"
        // Passes the id chosen above, e.g. oldCreditId when the renewal status is 0.
        setCreditInfoListener(creditId)
    }

    /**
     * Rejected-credit layout; data feeds both the change-info click handler and the
     * rejection-reason text.
     */
    internal fun showRejectView(data: CarCreditStateBean? = null) {
        findViewById<ConstraintLayout>(R.id.clLoanOperating).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlUnCredit).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlCredit).visibility = View.GONE
        findViewById<TextView>(R.id.tvCarCreditState).text = "授信驳回"
        findViewById<TextView>(R.id.tvStateDescription).text = "根据个人资质，最高可申请300万额度"
        findViewById<TextView>(R.id.tvInfoChange).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvApplyCredit).visibility = View.GONE
        findViewById<TextView>(R.id.tvInfoChange).setOnClickListener(
            RejectClickListener(
                data
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        findViewById<TextView>(R.id.tvStateChecking).visibility = View.GONE
        findViewById<TextView>(R.id.tvRefuseReason).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRefuseReason).text = "驳回原因:\n${data?.logReason}"
        findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
        setCreditInfoListener()
    }

    /**
     * No-credit layout whose apply button is handled by ApplyClickListener.
     */
    internal fun showApplyView() {
        findViewById<ConstraintLayout>(R.id.clLoanOperating).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlUnCredit).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlCredit).visibility = View.GONE
        findViewById<TextView>(R.id.tvCarCreditState).text = "未授信"
        findViewById<TextView>(R.id.tvStateDescription).text = "根据个人资质，最高可申请300万额度"
        findViewById<TextView>(R.id.tvInfoChange).visibility = View.GONE
        findViewById<TextView>(R.id.tvApplyCredit).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvApplyCredit).setOnClickListener(
            ApplyClickListener
        )
        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        findViewById<TextView>(R.id.tvStateChecking).visibility = View.GONE
        findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
        findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
        setCreditInfoListener()
    }

    /**
     * Fetches one page at pageNO, with the other two arguments fixed at 0 and 2. A successful
     * refresh also redraws the credited header through showCreditInfo before replacing the list.
     */
    internal fun getFinanceList(isRefresh: Boolean) {
        ApiFactory.financeApi.selectMortgageOrderList(
            pageNO,
            0,
            2
        )
            .compose(Composers.handleError())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(
                { list ->
                    smartRefreshLayout.finishRefresh(100)
                    if (isRefresh) {
                        showCreditInfo()
                        adapter.setNewData(list.list)
                    } else adapter.addData(list.list!!)
                    // A page with fewer than 15 items ends paging, e.g. a page of 12 calls
                    // loadMoreEnd(true), while a full page keeps load-more open. list.list must be
                    // non-null here.
                    if (list.list!!.size < 15) adapter.loadMoreEnd(true)
                    else adapter.loadMoreComplete()

                    // Emptiness is judged on all adapter data, so an empty later page keeps the
                    // list visible.
                    if (adapter.data.isEmpty()) {
                        recyclerView.visibility = View.GONE
                        findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
                    } else {
                        recyclerView.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
                    }
                    // Runs checkDate without the loading view, so overTime can be set before the
                    // user taps repayment.
                    if (isFirst) {
                        checkDate(
                            getString(R.string.time_check_url),
                            false
                        )
                        isFirst = false
                    }
                },
                { throwable ->
                    if (!isRefresh) {
                        // Undoes the page increment from getData so the same page is retried; a
                        // failed refresh only stops the animation.
                        pageNO--
                        adapter.loadMoreFail()
                    }
                    smartRefreshLayout.finishRefresh(100)
                }
            )
    }

    @Suppress("CheckResult")
    private fun getOrderApply() {
        // The loading view is hidden at the start of the result handler and in the error handler.
        LoadUtils.show(this)

        ApiFactory.financeApi.orderApply()
            .compose(Composers.composeWithoutResponse())
            .compose(bindToLifecycle())
            .subscribe(Consumer<Response<SingleCarCreditBean>> { result ->
                LoadUtils.hidden()
                // Checks run in this order, and the first failure shows a dialog or toast and
                // stops: server code, rate, quota bounds, company resources, borrower state, lease
                // change.
                if (result.code != 1) {
                    AlertDialog.Builder(this, R.style.dialogTheme)
                        .setMessage(result.msg)
                        .setPositiveButton("确定") { _, _ ->

                        }
                        .show()
                    return@Consumer
                }
                val mortgageRate = result.result?.rate
                if (mortgageRate == null) {
                    AlertDialog.Builder(this, R.style.dialogTheme)
                        .setMessage(getString(R.string.tip_null_mortgage_rate))
                        .setPositiveButton("确定") { _, _ ->
                        }
                        .show()
                    return@Consumer
                }
                // Both quotas must exist with max not below min, e.g. max 300000 with min 500000
                // is rejected; this check is what lets borrowMoney apply !! to them.
                if (mortgageRate.rateLendingQuotaMaxOne == null || mortgageRate.rateLendingQuotaMinOne == null || mortgageRate.rateLendingQuotaMaxOne!! < mortgageRate.rateLendingQuotaMinOne!!) {
                    AlertDialog.Builder(this, R.style.dialogTheme)
                        .setMessage(R.string.tip_null_product_info_setting)
                        .setPositiveButton("确定") { dialog, which ->
                        }
                        .show()
                    return@Consumer
                }

                if (result.result?.credit == null || !result.result!!.credit!!.checkCompanyResourceExist()) {
                    AlertDialog.Builder(this, R.style.dialogTheme)
                        .setMessage(R.string.tip_no_company_info)
                        .setPositiveButton("确定") { _, _ ->
                        }
                        .show()
                    return@Consumer
                }

                // borrowerState must be exactly 3; any other value shows the verification tip.
                if (result.result?.credit!!.borrowerState != 3) {
                    AlertDialog.Builder(this, R.style.dialogTheme)
                        .setMessage(R.string.tip_no_verify)
                        .setPositiveButton("确定") { _, _ ->
                        }
                        .show()
                    return@Consumer
                }

                // leaseStatusChange 1 blocks borrowing while credit materials are being changed.
                if (result.result?.credit!!.leaseStatusChange == 1) {
                    toast("授信资料变更中，当前无法进行借款")
                    return@Consumer
                }

                // leaseStatus 2 goes straight to borrowing without looking at singleCarCreditBean.
                if (result.result?.credit!!.leaseStatus == 2) {
                    borrowMoney(result)
                    return@Consumer
                }

                // Otherwise singleCarCreditBean 1 or 2 allows borrowing; 3, null or any other
                // value ends in the lease-contract dialog.
                if (singleCarCreditBean != null && singleCarCreditBean == 1) {
                    borrowMoney(result)
                    return@Consumer
                }

                if (singleCarCreditBean != null && singleCarCreditBean == 2) {
                    borrowMoney(result)
                    return@Consumer
                }
                showTipDialog()

            }, Consumer { throwable ->
                toast(throwable.message ?: "")
                LoadUtils.hidden()
            })
    }

    /**
     * Builds the editable borrow form from the server's borrow bean, or a new one, filled with
     * borrower identity and bank fields from the credit record. It relies on getOrderApply having
     * checked credit and rate first.
     */
    private fun borrowMoney(result: Response<SingleCarCreditBean>?) {
        val borrowerBean = result?.result?.borrow ?: BorrowerInfoBean()
        val creditInfoBean = result?.result?.credit!!
        val mortgateRateBean = result.result?.rate!!
        borrowerBean.borrowerName = creditInfoBean.creditBorrowerName ?: ""
        borrowerBean.borrowerIdcard = creditInfoBean.creditBorrowerIdcard ?: ""
        // The bank account name is set from the borrower's name.
        borrowerBean.borrowerBankAccountName = creditInfoBean.creditBorrowerName ?: ""
        borrowerBean.borrowerBankDeposit = creditInfoBean.creditBorrowerOpeningBank ?: ""
        borrowerBean.borrowerBankMobile = creditInfoBean.creditBorrowerPhone ?: ""
        borrowerBean.borrowerBankcard = creditInfoBean.creditBorrowerBanlCardNumber ?: ""
        borrowerBean.creditId = creditInfoBean.creditId ?: (borrowerBean.creditId ?: borrowerBean.borrowerIdcard)
        // This second assignment decides the creditId that is sent: mData.oldCreditId, or null
        // when mData is null.
        borrowerBean.creditId = mData?.oldCreditId
        borrowerBean.orderOwner = creditInfoBean.creditFundingType
        // shop keeps the borrow bean's own value when the credit record has none.
        borrowerBean.shop = creditInfoBean.shop ?: borrowerBean.shop

        val singleCarBean = FinanceSingleCarModel()
        singleCarBean.borrowerInfo = borrowerBean

        val postcard =
            ARouter.getInstance().build("/app/finance/apply/borrow/money")
        postcard.withString("title", getString(R.string.text_borrow_money))
        postcard.withBoolean("editable", true)
        postcard.withObject("data", singleCarBean)
        // Quotas are divided by 10000 and truncated, as on the order-detail path, e.g. 500000
        // becomes 50.
        postcard.withInt(
            "rateBorrowPeriodMaxOne",
            (mortgateRateBean.rateLendingQuotaMaxOne!! / 10000).toInt()
        )
        postcard.withInt(
            "rateBorrowPeriodMinOne",
            (mortgateRateBean.rateLendingQuotaMinOne!! / 10000).toInt()
        )
        postcard.navigation()
    }

    /**
     * Bus handler for the "refresh" tag; runs the same full reload as pull-to-refresh.
     */
    @Receive("refresh")
    @Suppress("UNUSED")
    fun refresh() {
        getData(true)
    }

    /**
     * Bus handler for the "applyCredit" tag; reloads the credit state and list the same way.
     */
    @Receive("applyCredit")
    @Suppress("UNUSED")
    fun applyCredit() {
        getData(true)
    }

    /**
     * Fetches a date from urlStr and uses its hour to set overTime. With clickAccessibleType true,
     * it also shows a loading view and opens the repayment sheet when the hour is allowed. Without
     * connectivity it toasts and returns before any request.
     */
    private fun checkDate(urlStr: String, clickAccessibleType: Boolean) {
        if (!NetManager(this).isConnectedToInternet()!!) {
            toast("网络连接异常")
            return
        }
        if (clickAccessibleType) LoadUtils.show(this)
        // DateFetcher turns the URL into a Date on the io thread. An hour of 18 or later
        // sets overTime and filters the date out, so no sheet opens: 17:59 passes, 18:00 does not.
        Flowable.just(urlStr)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .map(DateFetcher)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { date ->
                val ca = Calendar.getInstance()
                ca.time = date
                ca.get(Calendar.DAY_OF_WEEK)
                val hour = ca.get(Calendar.HOUR_OF_DAY)
                this.overTime = hour >= 18
                KLog.d("++", "当前小时$hour")
                if (overTime) findViewById<TextView>(R.id.backMoney).setBackgroundResource(
                    R.drawable.shape_grey_rectangle
                )
                // Hidden here for both outcomes, because a filtered-out date never reaches
                // subscribe.
                LoadUtils.hidden()
                return@filter !overTime
            }
            .compose(bindToLifecycle())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { date ->
                val ca = Calendar.getInstance()
                ca.time = date
                // Only a tap-started check opens the sheet; the silent first-load check just
                // records overTime.
                if (clickAccessibleType) showDialog()
            }, Consumer { error ->
                toast("网络连接异常")
                LoadUtils.hidden()
            }
            )
    }

    /**
     * Bottom sheet offering the online and transfer repayment options; each option's listener is
     * built with this sheet instance.
     */
    private fun showDialog() {
        val mBottomSheetDialog = BottomSheetDialog(this)
        val v =
            layoutInflater.inflate(R.layout.dialog_finance_back, null)
        v.findViewById<TextView>(R.id.back_online).setOnClickListener(
            BackMoneyListClickListener1(mBottomSheetDialog)
        )
        v.findViewById<TextView>(R.id.back_transfer_account).setOnClickListener(
            BackMoneyListClickListener2(mBottomSheetDialog)
        )
        mBottomSheetDialog.setContentView(v, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT))
        mBottomSheetDialog.show()
    }

    /**
     * onStart and onDestroy report the same "dcrz" key to the app's user event tracker.
     */
    override fun onStart() {
        super.onStart()
        App.instance.userEventUtil.onStart("dcrz")
    }
    override fun onDestroy() {
        super.onDestroy()
        App.instance.userEventUtil.onDestory("dcrz")
    }

}
