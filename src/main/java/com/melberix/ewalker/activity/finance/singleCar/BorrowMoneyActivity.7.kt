package com.melberix.ewalker.activity.finance.singleCar

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.ApplyBackResultBean
import com.melberix.ewalker.bean.finance.BankInfo2
import com.melberix.ewalker.bean.finance.singleFinance.DetectionReportList
import com.melberix.ewalker.bean.finance.singleFinance.FinanceBorrowCarInfo
import com.melberix.ewalker.bean.finance.singleFinance.FinanceDetection
import com.melberix.ewalker.bean.finance.singleFinance.ProductInfo
import com.melberix.ewalker.bean.finance.singleFinance.SingleCarDetailBean
import com.melberix.ewalker.bean.finance.singleFinance.SmsForUnionPay
import com.melberix.ewalker.enum_.finance.FinanceOrderState
import com.melberix.ewalker.enum_.finance.OrderType
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.GsonUtil
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog

import java.util.concurrent.TimeUnit

class BorrowMoneyActivity : BaseActivity() {

    var orderId = ""
    var isUpdate = false
    private var data: SingleCarDetailBean? = null
    private var borrowMoney = 0.0
    private var mortgageOrderCarJson: String? = null
    private var productInfo: ProductInfo? = null
    private var detectionInfo: FinanceDetection? = null
    internal var reqSn: String? = null
    internal var isSignedOnLine = false

    internal fun doGetVerifyFromQiYuan() {
        ApiFactory
                .getErpApi()
                .smsValidateCode("financing_application", borrowerInfo.borrowerBankMobile)
                .compose(Composers.composeWithoutResponse<Any>())
                .compose(bindToLifecycle())
                .subscribe({
                    // Only code 1 counts as sent. The verify dialog opens only then.
                    if (it.code != 1) {
                        toast("短信发送失败，请稍后重试")
                    } else {
                        showVerifyDialog()
                    }
                }, { it.printStackTrace() })
    }

    private fun doGetVerifyFromBank() {
        ApiFactory
                .getFinanceApi()
                .sendSmsForUnionPay("403", borrowerInfo.borrowerBankAccountName,
                        borrowerInfo.borrowerBankMobile, borrowerInfo.borrowerBankcard!!,
                        borrowerInfo.borrowerIdcard, borrowMoney)
                .compose(Composers.composeWithoutResponse<SmsForUnionPay>())
                .compose(bindToLifecycle())
                .subscribe({
                    if (it.code != 1) {
                        toast(it.msg)
                    } else {
                        showVerifyDialog()
                    }
                }, { it.printStackTrace() })
    }

    internal fun doReSendVerifyFromBank() {
        val sn = reqSn
        // Resending needs the reqSn from an earlier bank SMS request. Without it the call only
        // logs.
        if (!sn.isNullOrBlank()) {
            ApiFactory.getFinanceApi()
                    .reSendSmsForUnionPay(sn!!)
                    .compose(Composers.composeWithoutResponse<SmsForUnionPay>())
                    .compose(bindToLifecycle())
                    .subscribe({
                        if (it.code != 1) {
                            toast(it.msg)
                        } else {
                            showVerifyDialog()
                        }
                    }, { it.printStackTrace() })
        } else {
            KLog.d("++", "流水账号为空")
        }
    }

    internal fun doVerifySmsCode(validateCode: String) {
        ApiFactory
                .getErpApi()
                .smsValidate("financing_application", validateCode, borrowerInfo.borrowerBankMobile)
                .compose(Composers.composeWithoutResponse<Any>())
                .compose(bindToLifecycle())
                .subscribe({
                    if (it.code != 1) {
                        toast(it.msg)
                    } else {
                        // signType is 10 when isSignedOnLine is set, else 0. The bank verification
                        // path always sends 10.
                        doAddBorrow(if (isSignedOnLine) 10 else 0)
                    }
                }, { it.printStackTrace() })
    }

    internal fun doVerifySmsCodeFromBank(validateCode: String) {
        ApiFactory
                .getFinanceApi()
                .validSmsForUnionPay(reqSn, validateCode)
                .compose(Composers.composeWithoutResponse<Any>())
                .compose(bindToLifecycle())
                .subscribe({
                    if (it.code != 1) {
                        KLog.d("++", "验证银行（非启辕）短信验证码")
                        KLog.d("++", it.msg)
                        toast(it.msg)
                    } else {
                        // A successful bank SMS check always submits with signType 10.
                        doAddBorrow(10)
                    }
                }, { it.printStackTrace() })
    }

    private fun doLazyMatchBankName(subBankCode: String) {
        ApiFactory
                .getFinanceApi()
                .selectBankInfoByCardNoForUnionPay(subBankCode)
                .throttleFirst(2, TimeUnit.SECONDS)
                .compose(Composers.handleError<BankInfo2?>())
                .compose(bindToLifecycle())
                .subscribe({
                    // The loader is hidden even when no bank matches (null result).
                    LoadUtils.hidden()
                    if (it != null) {
                        // The bank code and label are rewritten only when the matched bankCode
                        // differs from the stored one. This avoids redrawing an unchanged branch.
                        val hasCache = it.bankCode == borrowerInfo.borrowerBankCode
                        if (!hasCache) {
                            borrowerInfo.borrowerBankCode = it.bankCode
                            findViewById<View>(R.id.bank_deposit).findViewById<TextView>(R.id.subtext).run {
                                // A blank bank name falls back to the gray local-branch hint, so
                                // the field still reads as unfilled.
                                text = if (it.bankName.isNullOrBlank()) {
                                    setTextColor(grayColor)
                                    getString(R.string.hint_bank_branch_local)
                                } else {
                                    setTextColor(blackColor)
                                    it.bankName
                                }
                            }
                        }
                    }
                }, { it.printStackTrace() })
    }

    /**
     * productInfo, its productId and productNo, and data with its creditId must all be set before
     * calling. The !! operators throw otherwise. Updating also requires data.orderId.
     */
    private fun doAddBorrow(signType: Int) {
        val borrowStr = GsonUtil.toJson(borrowerInfo)
        LoadUtils.show(this)
        (if (!isUpdate) {
            ApiFactory.getFinanceApi()
                    .insertMortgageOrder(null, null,
                            borrowStr, mortgageOrderCarJson,
                            borrowMoney, null,
                            OrderType.ORDER_TYPE_2.code, supplementResourceOfCompany.toString(),
                            signType, null, productInfo?.productId!!, data?.creditId!!, productInfo?.productNo!!)
        } else {
            ApiFactory.getFinanceApi()
                    .updateMortgageOrder(null, null,
                            borrowStr, mortgageOrderCarJson,
                            data?.orderId!!, borrowMoney, null,
                            OrderType.ORDER_TYPE_2.code, supplementResourceOfCompany.toString(),
                            signType, null, productInfo?.productId!!, data?.creditId!!, productInfo?.productNo!!)
        })
                .compose(Composers.composeWithoutResponse<Any>())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    if (it.code == 1) {
                        // "finishAffinity" is emitted before finish(). Every receiver closes,
                        // including this screen through finishPage().
                        Apollo.emit("finishAffinity")
                        Apollo.emit("refresh")
                        toast("申请成功")
                        finish()
                    } else {
                        toast(it.msg)
                    }
                }, { it.printStackTrace() })
    }


    /**
     * Moves the order from its current flow state to ORDER_STATE_1.
     */
    internal fun doCancelOrder() {
        ApiFactory.getFinanceApi()
                .updateMortgageOrderFlowState(data?.orderFlowState, FinanceOrderState.ORDER_STATE_1.code, data?.orderId)
                .compose(Composers.composeWithoutResponse<Any>())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    // The server message is shown on both success and failure. The screen closes
                    // only on code 1.
                    toast(it.msg)
                    if (it.code == 1) {
                        Apollo.emit("refresh")
                        finish()
                    }
                }, { it.printStackTrace() })
    }

    /**
     * Loads the repayment log for orderId and passes it to initBackingMoneyTip.
     */
    private fun getRePayIngState() {
        LoadUtils.show(this)
        ApiFactory.getFinanceApi()
                .selectMortgageRepayLog(orderId)
                .compose(Composers.handleError<ApplyBackResultBean.MortgageRepayLog>())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    initBackingMoneyTip(it)
                }, { it.printStackTrace() })
    }

    @Receive("finishAffinity")
    fun finishPage() {
        finish()
    }

    @Receive("car")
    fun getCarInfo(car: FinanceBorrowCarInfo) {
        // Reports are checked only when the product sets productDetectionAllow to 1. Any other
        // value or a missing detectionInfo selects the car at once.
        if (detectionInfo?.productDetectionAllow == 1) {
            detectionList(car)
        } else {
            setCarSelectedInfo(car)
        }
    }

    private fun setCarSelectedInfo(car: FinanceBorrowCarInfo) {
        // The car is set before the pledge reminder, so the dialog is informational and never
        // undoes the selection.
        setCar(car, false)
        val pledgeNum = car.pledgeCarNum
        if (pledgeNum != null) {
            // The reminder needs at least 3 pledged cars and productCarNumRemind equal to 1. A
            // null for either skips it.
            if (pledgeNum >= 3) {
                car.productCarNumRemind?.let {
                    if (it == 1) {
                        AlertDialog.Builder(this@BorrowMoneyActivity, R.style.dialogTheme)
                                .setMessage(getString(R.string.tip_finance_pledge_num, car.pledgeCarNum))
                                .setPositiveButton(R.string.confirm) { dialog, _ -> dialog.dismiss() }
                                .show()
                    }
                }
            }
        }
    }

    private fun detectionList(car: FinanceBorrowCarInfo) {
        LoadUtils.show(this)
        ApiFactory.getFinanceApi()
                .detectionList(car.carVin)
                .compose(Composers.handleError<DetectionReportList>())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    // Only the first report in the list is checked. An empty list produces the "no
                    // report" tip.
                    val report = if (it.list.isNotEmpty()) it.list[0] else null
                    val tip = if (report == null) {
                        "无检测报告信息，请检测车辆"
                    } else if (report.detectionState != null && report.detectionState == 30) {
                        // 30 已经生效，按生效时间计算已用天数
                        val days = (it.currentDate!! - report.detectionEffectiveTime!!) / 24 / 60 / 60 / 1000
                        // Integer division truncates, so 3.9 elapsed days count as 3. The abs()
                        // means an effective time after currentDate is measured the same way. If
                        // productDetectionNum is null the limit is 0, so any report older than one
                        // full day is rejected.
                        if (Math.abs(days) > detectionInfo?.productDetectionNum ?: 0) {
                            "车辆检测报告已超出最大可用天数，请重新检测车辆"
                        } else {
                            ""
                        }
                    } else if (report.detectionState != null && report.detectionState == 60) {
                        // 60 已失效
                        "检测报告已失效，请重新检测车辆"
                    } else {
                        ""
                    }
                    // A blank tip means the report passed or its state is neither 30 nor 60. Only
                    // then is the car applied. Otherwise the dialog just closes and the car is not
                    // selected.
                    if (tip.isBlank()) {
                        setCarSelectedInfo(car)
                    } else {
                        AlertDialog.Builder(this@BorrowMoneyActivity, R.style.dialogTheme)
                                .setMessage(tip)
                                .setPositiveButton(R.string.confirm) { dialog, _ -> dialog.dismiss() }
                                .show()
                    }
                }, { it.printStackTrace() })
    }
}
