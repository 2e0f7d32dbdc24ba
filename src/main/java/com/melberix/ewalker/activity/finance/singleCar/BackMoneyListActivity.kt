/*
 * Shows a paged list of single-car finance orders, requested with orderType 2 and state
 * ORDER_STATE_500, and lets the user open one order's repayment screen or tick several and submit
 * them together. Pull-to-refresh and load-more both go through getData, which sets pageNO and
 * calls doGetList. Ticking or unticking a row updates totalMoney, orderInfos and checkMap
 * together, and unticking subtracts exactly what ticking added, so the three must stay in step.
 * The submit button sends totalMoney and orderInfos onward, and the "refresh" bus event reloads
 * page 1 and clears the selection.
 */
package com.melberix.ewalker.activity.finance.singleCar

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.finance.FinanceSingleCarAdapter
import com.melberix.ewalker.bean.finance.BackMoneyItemModel
import com.melberix.ewalker.bean.finance.BackMoneyModel
import com.melberix.ewalker.bean.finance.singleFinance.SingleCarBean
import com.melberix.ewalker.enum_.finance.FinanceOrderState
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatColor
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import kotlinx.android.synthetic.main.activity_back_money_list.*
import java.math.BigDecimal

@Route(path = "/app/finance/back/money/list")
class BackMoneyListActivity : BaseActivity() {

    /**
     * Sum of orderRepayRequiredMoney over the ticked rows, reset to 0.0 only by clearData.
     */
    private var totalMoney: Double = 0.0


    // Filled from the "type" intent extra by the ARouter injector
    @JvmField
    var repayType: Int = -1


    private val adapter by lazy {
        FinanceSingleCarAdapter(true)
    }

    /**
     * Current page, 1-based; getData increments it before a load-more and the error path of
     * doGetList decrements it back.
     */
    private var pageNO = 1

    /**
     * Ticked orders keyed by orderId, so ticking the same id again overwrites it instead of adding
     * a duplicate; the values become the submitted list.
     */
    private val orderInfos: HashMap<String, BackMoneyItemModel> by lazy {
        HashMap<String, BackMoneyItemModel>()
    }
    /**
     * Ticked amount per borrower bank card. The first tick on a card stores 0.0 before adding, so
     * the limit check only runs from the second tick on the same card.
     */
    private val checkMap: HashMap<String, Double> by lazy {
        HashMap<String, Double>()
    }

    override fun useBus(): Boolean = true

    override fun getLayoutRes(): Int = R.layout.activity_back_money_list

    override fun initTitle() {
        super.initTitle()

        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { finish() }
                .setMiddleText(getString(R.string.title_back_money_list))
                .setBotomLineShow(true)
                .setBotomLineColor(getCompatColor(R.color.main_grey))
                .create()
    }


    override fun initView() {
        super.initView()

        // The tip and both money checks in this screen apply only when repayType is 2.
        backTip.visibility = if (2 == repayType) View.VISIBLE else View.GONE

        moneyTotal.text = getString(R.string.text_back_money_num, totalMoney.toString())

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_ll_grey_h)!!)
        recyclerView.addItemDecoration(itemDecoration)

        adapter.bindToRecyclerView(recyclerView)

        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        adapter.emptyView = mNoDataView
        mNoDataView.setOnClickListener {
            smartRefreshLayout.autoRefresh()
        }

        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener({ getData(false) }, recyclerView)
        // clearData runs first so the reloaded first page starts with no ticked totals.
        smartRefreshLayout.setOnRefreshListener {
            clearData()
            getData(true)
        }

        smartRefreshLayout.autoRefresh()

        // A tap on the row itself skips the selection and submits just this order with its own
        // amount; a null orderId or amount throws here.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position] as SingleCarBean
            val list = arrayListOf(BackMoneyItemModel(item.orderId!!, item.orderNo, item.orderCode, item.borrowerInfo?.borrowerBankName, item.borrowerInfo?.borrowerBankcard, item.orderRepayRequiredMoney!!))

            ARouter.getInstance().build("/app/finance/apply/back/money")
                    .withObject("data", BackMoneyModel(item.orderRepayRequiredMoney!!, repayType, list))
                    .navigation()
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.selectIcon) {
                val item = adapter.data[position] as SingleCarBean

                // Flipped before the checks; the dialog's cancel and confirm handlers flip it
                // back, so a refused tick ends unticked.
                item.selectedState = !item.selectedState

                if (item.selectedState) {
                    val bankCard = item.borrowerInfo?.borrowerBankcard!!

                    if (checkMap[bankCard] == null) {
                        checkMap[bankCard] = 0.0
                    } else {
                        // Compares this card's sum plus totalMoney, both before the new item is
                        // added, against 500000; e.g. card sum 200000 and totalMoney 350000 give
                        // 550000, so the tick is refused.
                        if (2 == repayType && (checkMap[bankCard]!! + totalMoney > 500000)) {
                            AlertDialog.Builder(this, R.style.dialogTheme)
                                    .setMessage(R.string.tip_finance_back_max_money_limit)
                                    .setOnCancelListener { item.selectedState = !item.selectedState }
                                    .setPositiveButton(R.string.text_iknow) { dialog, _ ->
                                        item.selectedState = !item.selectedState
                                        dialog.dismiss()
                                    }
                                    .show()
                            // Leaving here skips the total, map and label updates, so nothing has
                            // to be undone.
                            return@setOnItemChildClickListener
                        }
                    }


                    totalMoney += item.orderRepayRequiredMoney!!

                    orderInfos[item.orderId!!] = BackMoneyItemModel(item.orderId!!, item.orderNo, item.orderCode, item.borrowerInfo?.borrowerBankName, item.borrowerInfo?.borrowerBankcard, item.orderRepayRequiredMoney!!)
                    // The card key exists at this point because the branch above created it if
                    // missing.
                    checkMap[item.borrowerInfo?.borrowerBankcard!!] = checkMap[item.borrowerInfo?.borrowerBankcard!!]!! + item.orderRepayRequiredMoney!!
                } else {
                    totalMoney -= item.orderRepayRequiredMoney!!
                    orderInfos.remove(item.orderId!!)

                    // The card key exists because this row's earlier tick added it.
                    checkMap[item.borrowerInfo?.borrowerBankcard!!] = checkMap[item.borrowerInfo?.borrowerBankcard!!]!! - item.orderRepayRequiredMoney!!
                }

                // Rounded half-up to two places for display, e.g. a summed 0.30000000000000004
                // shows as 0.30; clearData shows the plain toString form instead.
                moneyTotal.text = getString(R.string.text_back_money_num, BigDecimal(totalMoney).setScale(2, BigDecimal.ROUND_HALF_UP))

                adapter.notifyItemChanged(position)
            }
        }
    }


    override fun initData() {
        super.initData()
        backMoney.setOnClickListener {


            // Other repay types skip both checks and navigate even with nothing ticked.
            if (2 == repayType && totalMoney <= 0) {
                toast(R.string.tip_back)
                return@setOnClickListener
            }

            if (2 == repayType && totalMoney > 500000) {
                toast(R.string.tip_back2)
                return@setOnClickListener
            }

            ARouter.getInstance().build("/app/finance/apply/back/money")
                    .withObject("data", BackMoneyModel(totalMoney, repayType, ArrayList(orderInfos.values)))
                    .navigation()
        }
    }

    private lateinit var mNoDataView: View


    /**
     * Clears only the totals, maps and label; the rows' selectedState goes away when the reload
     * replaces the adapter data.
     */
    private fun clearData() {
        totalMoney = 0.0
        orderInfos.clear()
        checkMap.clear()
        moneyTotal.text = getString(R.string.text_back_money_num, totalMoney.toString())
    }

    private fun getData(isRefresh: Boolean) {
        if (!isRefresh) {
            // A load-more closes any running refresh animation straight away.
            pageNO++
            smartRefreshLayout.finishRefresh(0)
        } else {
            pageNO = 1
        }
        doGetList(isRefresh)
    }

    @SuppressLint("CheckResult")
    private fun doGetList(isRefresh: Boolean) {
        ApiFactory.getFinanceApi()
                .selectMortgageOrderList(pageNO, orderType = 2, orderFlowState = FinanceOrderState.ORDER_STATE_500.code, orderRepayType = if (repayType == 1) null else 10)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    smartRefreshLayout.finishRefresh(100)


                    if (isRefresh) {
                        // A refresh replaces the list, while a load-more appends to it.
                        adapter.setNewData(it.list)
                    } else {
                        adapter.addData(it?.list!!)
                    }

                    // A page with fewer than 15 items is taken as the last, which stops further
                    // load-more calls.
                    if (it.list!!.size < 15) {
                        adapter.loadMoreEnd(true)
                    } else {
                        adapter.loadMoreComplete()
                    }

                }, {
                    // Only a failed load-more rolls back pageNO, so the same page is requested on
                    // retry.
                    if (!isRefresh) {
                        pageNO--
                        adapter.loadMoreFail()
                    }
                    smartRefreshLayout.finishRefresh(100)
                })
    }

    @Receive("refresh")
    fun refresh() {
        // The request is asynchronous, so clearData still runs before the response arrives even
        // though it is called second.
        getData(true)
        clearData()
    }

}
