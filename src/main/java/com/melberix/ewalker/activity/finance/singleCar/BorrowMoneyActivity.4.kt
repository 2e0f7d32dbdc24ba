package com.melberix.ewalker.activity.finance.singleCar

import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.finance.ProgressAdapter
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.finance.ProgressStatue
import com.melberix.ewalker.bean.finance.singleFinance.ProductInfo
import com.melberix.ewalker.bean.finance.singleFinance.SingleCarDetailBean
import com.melberix.ewalker.enum_.finance.FinanceOrderState
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.text.SpanBean
import com.melberix.ewalker.utils.text.TextUtils
import com.melberix.ewalker.view.DateAxisDecoration
import com.gg.baselibrary.BaseActivity
import com.gg.utils.Utils
import com.gg.utils.getCompatColor
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

// Borrow-money screen: fills the base UI, picks the sections to show for the order's
// current state, loads and displays the progress timeline, sets up the cancel action and
// the service-protocol checkbox, and watches the amount input.
class BorrowMoneyActivity : BaseActivity() {
    private var data: SingleCarDetailBean? = null
    private var productInfo: ProductInfo? = null
    var isUpdate: Boolean = false
    var editable: Boolean = false
    private fun initUI() {
        initBaseUI()
        // Throws if data is null or the car list is empty, so data must be set before initUI.
        val carInfo = data?.mortgageOrderCarList!![0]
        // 修改信息
        if (!editable || (editable && isUpdate)) {
            setCar(carInfo, isUpdate)
        }
        // 正常跟进
        if (!editable) {
            // 是否显示已选车辆信息块
            findViewById<TextView>(R.id.selected_car).visibility = View.GONE
            doGetProgress()

            // The when has no else branch, so states not listed add no extra section beyond the
            // progress timeline.
            when (data?.orderFlowState!!) {
                FinanceOrderState.ORDER_STATE_10.code -> {
                    // 如果存在拒绝原因
                    if (!data?.orderRemark.isNullOrBlank()) {
                        findViewById<TextView>(R.id.reject_tip).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.reject_tip).text =
                            getString(R.string.reject_reason2, data?.orderRemark)
                    }
                    // 重新填写
                    initRejectOrderOrSignContract()
                }
                FinanceOrderState.ORDER_STATE_80.code,
                FinanceOrderState.ORDER_STATE_100.code,
                FinanceOrderState.ORDER_STATE_110.code,
                FinanceOrderState.ORDER_STATE_120.code,
                FinanceOrderState.ORDER_STATE_200.code,
                FinanceOrderState.ORDER_STATE_210.code,
                FinanceOrderState.ORDER_STATE_300.code,
                FinanceOrderState.ORDER_STATE_310.code,
                FinanceOrderState.ORDER_STATE_411.code,
                FinanceOrderState.ORDER_STATE_420.code
                -> {
                    // 可取消订单
                    initCancelOrder()
                }

                FinanceOrderState.ORDER_STATE_410.code -> {
                    // 拒绝订单或签署合同
                    initRejectOrderOrSignContract()
                }
                FinanceOrderState.ORDER_STATE_700.code,
                FinanceOrderState.ORDER_STATE_710.code
                -> {
                    // 等待退保运营操作
                    initBackMoney()
                    initContractInfo()
                }

                FinanceOrderState.ORDER_STATE_720.code,
                FinanceOrderState.ORDER_STATE_730.code
                -> {
                    // 退保查看
                    initContractInfo()
                }

                FinanceOrderState.ORDER_STATE_500.code -> {
                    // 等待退保审核中
                    initBackMoneyTip()
                    initContractInfo()
                }

                FinanceOrderState.ORDER_STATE_600.code,
                FinanceOrderState.ORDER_STATE_620.code,
                FinanceOrderState.ORDER_STATE_625.code,
                FinanceOrderState.ORDER_STATE_630.code,
                FinanceOrderState.ORDER_STATE_640.code,
                FinanceOrderState.ORDER_STATE_610.code
                -> {
                    // 还款中
                    getRePayIngState()
                    initContractInfo()
                }
            }
        }
        //滑动至顶部
        findViewById<NestedScrollView>(R.id.nestedScrollView).post {
            findViewById<NestedScrollView>(R.id.nestedScrollView).fullScroll(View.FOCUS_UP)
        }
    }

    private fun checkMoneyInput() {
        val moneyEdt = findViewById<View>(R.id.money).findViewById<EditText>(R.id.input)
        RxTextView.textChanges(moneyEdt)
            .debounce(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe { text ->
                // 以小数点开头时自动补 0
                if (text.startsWith(".")) {
                    // debounce delivers on a background scheduler, so the text is changed from a
                    // posted block on the UI thread. The new text starts with "0", so the change
                    // it emits again does not repeat the fix; ".5" becomes "0.5" with the cursor
                    // at the end.
                    moneyEdt.post {
                        moneyEdt.setText("0$text")
                        moneyEdt.setSelection(moneyEdt.text.length)
                    }
                }
            }
    }

    private fun initServiceProtocolAndApplyBorrow() {
        val rootView: ViewGroup = try {
            // 设置了id的view不可以重复inflate
            findViewById<ViewStub>(R.id.apply_and_read_service_protocol_stub).inflate() as ViewGroup
        } catch (e: Exception) {
            findViewById(R.id.apply_and_read_service_protocol_layout)
        }

        val agreementList: ArrayList<SpanBean> = ArrayList()
        // 动态协议
        productInfo?.contracts!!.forEach {
            // 1 是必签协议
            if (it.productTemplateState == 1) {
                agreementList.add(
                    SpanBean(
                        it.contractName!!,
                        arrayListOf(KeyValueBean("templateId", it.templateId)),
                        "${getString(R.string.erp_base_url)}sale/agreement/agreement.html"
                    )
                )
            }
        }
        // 如果是403的银行，才需要加入代扣协议
        if (getBorrowerInfo().borrowerBankCode == "403" &&
            getBorrowerInfo().borrowerBankAccountAttribute != null &&
            getBorrowerInfo().borrowerBankAccountAttribute == 0
        ) {
            agreementList.add(
                SpanBean(
                    "委托扣款授权书",
                    arrayListOf(
                        KeyValueBean("client", getBorrowerInfo().borrowerName),
                        KeyValueBean("cardId", getBorrowerInfo().borrowerIdcard),
                        KeyValueBean(
                            "accountName",
                            getBorrowerInfo().borrowerBankAccountName
                        ),
                        KeyValueBean("bankName", getBorrowerInfo().borrowerBankName),
                        KeyValueBean("bankCode", getBorrowerInfo().borrowerBankcard)
                    ),
                    "${getString(R.string.erp_base_url)}sale/agreement/onlineAgreement.html"
                )
            )
        }

        val agreementSpan = TextUtils.generateSpan(
            getString(R.string.text_base_protocol),
            agreementList,
            colorRes = ContextCompat.getColor(this, R.color.c_007EFF)
        )

        val checkReadLicence = rootView.findViewById<CheckBox>(R.id.checkService)
        rootView.findViewById<TextView>(R.id.read_licence).apply {
            // With no agreements, both the text and the checkbox are hidden, so nothing has to be
            // ticked.
            if (agreementList.isEmpty()) {
                visibility = View.GONE
                checkReadLicence.visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                checkReadLicence.visibility = View.VISIBLE
                movementMethod = LinkMovementMethod.getInstance()
                text = agreementSpan
            }
        }
        rootView.findViewById<TextView>(R.id.apply_borrow_money).setOnClickListener {
            // The button is blocked only when agreements exist and the box is unchecked; with an
            // empty list checkData runs at once.
            if (!(agreementList.isEmpty() || checkReadLicence.isChecked)) {
                toast(getString(R.string.tip_agree_service_protocol))
                return@setOnClickListener
            }
            checkData()
        }
    }

    private fun doGetProgress() {
        // The loader is hidden on both success and error, so a failed request does not leave it
        // showing.
        LoadUtils.show(this)
        ApiFactory.financeApi.selectMortgageOrderLogList(
            orderId = data?.orderId
        )
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                LoadUtils.hidden()
                // completeIndex gets the size of the raw log list, before the filter in
                // initProgress drops entries.
                initProgress(it, it.size)
            }, Consumer {
                LoadUtils.hidden()
            })
    }

    private fun initProgress(
        datas: ArrayList<ProgressStatue>,
        completeIndex: Int = 1,
    ) {
        val progressLayout = try {
            // Same stub-or-inflated lookup as the protocol block, so repeated progress loads reuse
            // the one layout.
            findViewById<ViewStub>(R.id.progress_view_stub).inflate() as ViewGroup
        } catch (e: Exception) {
            findViewById<ViewGroup>(R.id.progress_layout)
        }

        val tempDate = ArrayList<ProgressStatue>()
        datas.forEach {
            // Only entries with log type 2 whose target state is in the show list are kept. A move
            // into 620 is kept only when it came from 500; a 610→620 entry is dropped.
            if ((it.orderFlowStateTo in getShowProgressStatusList() && it.orderLogType == 2)) {
                if (it.orderFlowStateTo == FinanceOrderState.ORDER_STATE_620.code) {
                    if (it.orderFlowStateFrom == FinanceOrderState.ORDER_STATE_500.code) {
                        tempDate.add(it)
                    }
                } else {
                    tempDate.add(it)
                }
            }
        }
        progressLayout.findViewById<TextView>(R.id.progress_title).text =
            getString(R.string.text_borrow_money_progress)

        progressLayout.findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(this@BorrowMoneyActivity)
            addItemDecoration(
                DateAxisDecoration(
                    this@BorrowMoneyActivity,
                    getCompatColor(R.color.c_B3B3B3),
                    spanSize = Utils.dip2px(this@BorrowMoneyActivity, 24),
                    prosceniumIndex = completeIndex,
                )
            )
            val progressAdapter = ProgressAdapter()
            progressAdapter.setNewData(tempDate)
            adapter = progressAdapter
        }
    }

    private fun initCancelOrder() {
        // operateLayout must be visible before the cancel block shows, since it hosts that block.
        if (findViewById<FrameLayout>(R.id.operateLayout).visibility == View.GONE) {
            findViewById<FrameLayout>(R.id.operateLayout).visibility = View.VISIBLE
        }
        (try {
            // Same stub-or-inflated lookup; the cancel block is inflated at most once.
            findViewById<ViewStub>(R.id.order_cancel_stub).inflate() as ViewGroup
        } catch (e: Exception) {
            findViewById<ViewGroup>(R.id.order_cancel_layout)
        }).apply {
            findViewById<TextView>(R.id.order_cancel).setOnClickListener {
            }
        }
    }

}
