package com.melberix.ewalker.activity.finance.singleCar

import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.FinanceCarModel
import com.melberix.ewalker.bean.finance.singleFinance.SingleCarDetailBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.GsonUtil
import com.gg.utils.getCompatColor
import com.gg.utils.toast
import com.jakewharton.rxbinding2.view.RxView
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class BorrowMoneyActivity : BaseActivity() {

    @JvmField
    var orderId: String = ""
    @JvmField
    var rateLendingQuotaMaxOne: Int = 0
    @JvmField
    var rateLendingQuotaMinOne: Int = 0
    private var borrowMoney: Double = 0.0
    private var mortgageOrderCarJson: String? = null
    private var data: SingleCarDetailBean? = null
    private var verifyDisposable: Disposable? = null

    internal var isSpecialOperate = false
    internal var firstSendSms = false
    private val carModel = FinanceCarModel()

    /**
     * Validates the form top to bottom and stops at the first failure with a toast, so this order
     * decides which hint the user sees first. It only moves on to verificationOrder when every
     * check passes.
     */
    private fun checkData() {
        getBorrowerInfo().borrowerName =
            findViewById<View>(R.id.buyer_name).findViewById<TextView>(R.id.description).text.toString()
        getBorrowerInfo().borrowerIdcard =
            findViewById<View>(R.id.id_card).findViewById<TextView>(R.id.description).text.toString()
        getBorrowerInfo().borrowerBankAccountName =
            findViewById<View>(R.id.bank_account_name).findViewById<TextView>(R.id.description).text.toString()
        getBorrowerInfo().borrowerBankcard =
            findViewById<View>(R.id.bank_card).findViewById<TextView>(R.id.description).text.toString()
        getBorrowerInfo().borrowerBankMobile =
            findViewById<View>(R.id.tel).findViewById<TextView>(R.id.description).text.toString()
        getBorrowerInfo().borrowerHomeAddress =
            findViewById<View>(R.id.user_home_address).findViewById<EditText>(R.id.input).text.toString()
        if (getBorrowerInfo().borrowerHomeAddress.isBlank()) {
            toast(getString(R.string.hint_home_address))
            return
        }
        if (getBorrowerInfo().borrowerBankAccountAttribute == null) {
            toast(getString(R.string.hint_bank_account_attribute))
            return
        }
        getBorrowerInfo().borrowerBankName =
            findViewById<View>(R.id.bank_deposit).findViewById<TextView>(R.id.subtext).text.toString()
        if (getBorrowerInfo().borrowerBankName.isNullOrBlank()) {
            toast(getString(R.string.hint_bank_branch_local))
            return
        }
        getBorrowerInfo().borrowerBankDeposit =
            findViewById<View>(R.id.bank_branch).findViewById<TextView>(R.id.input).text.toString()
        if (getBorrowerInfo().borrowerBankDeposit.isBlank()) {
            toast(getString(R.string.hint_bank_name))
            return
        }
        if (getBorrowerInfo().borrowerBankProvinceId.isNullOrBlank()
            || getBorrowerInfo().borrowerBankCityId.isNullOrBlank()
        ) {
            toast(getString(R.string.hint_borrow_bank_local))
            return
        }
        val money = findViewById<View>(R.id.money).findViewById<EditText>(R.id.input).text.toString()
        if (money.isBlank()) {
            toast(getString(R.string.hint_borrow_money_num))
            return
        }
        borrowMoney = money.toDouble()
        // Both bounds are inclusive. With min 1000 and max 50000, both 1000 and 50000 are accepted
        // and 999.5 is rejected.
        if (borrowMoney < rateLendingQuotaMinOne || borrowMoney > rateLendingQuotaMaxOne) {
            toast(getString(R.string.tip_finance_borrow_range_error, rateLendingQuotaMinOne, rateLendingQuotaMaxOne))
            return
        }
        if (getBorrowerInfo().borrowerIdcardFile.isNullOrBlank()) {
            toast(getString(R.string.tip_id_card_double_side))
            return
        }
        if (getBorrowerInfo().borrowerLegalBankcardFile.isNullOrBlank()) {
            toast(getString(R.string.tip_upload_bank_card))
            return
        }
        if (carModel.carId.isNullOrBlank()) {
            toast(getString(R.string.hint_select_car))
            return
        }
        if (carModel.rosterId.isNullOrBlank()) {
            toast(getString(R.string.hint_select_car_host))
            return
        }
        // The order takes a list of cars, so the single selected car is sent as a one-element
        // list.
        mortgageOrderCarJson = GsonUtil.toJson(mutableListOf(carModel))
        // 账户属性为 0 且银行代码为 403 时走银行短信验证
        isSpecialOperate = getBorrowerInfo().borrowerBankAccountAttribute == 0
                && getBorrowerInfo().borrowerBankCode == "403"
        verificationOrder()
    }

    /**
     * Requires data to be loaded, because creditId is forced non-null.
     */
    private fun verificationOrder() {
        ApiFactory.financeApi
            .verificationOrder(
                getBorrowerInfo().borrowerName, getBorrowerInfo().borrowerIdcard,
                getBorrowerInfo().borrowerBankcard ?: "", getBorrowerInfo().borrowerBankMobile,
                orderId, data?.creditId!!
            )
            .compose(Composers.composeWithoutResponse())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .doFinally { }
            .subscribe({
                // A code of 1 means the order passed verification. Only then is an SMS requested.
                // The bank path uses firstSendSms to choose between a first send and a resend.
                if (it.code == 1) {
                    if (!isSpecialOperate) doGetVerifyFromQiYuan()
                    else{
                        if (firstSendSms)doGetVerifyFromBank()
                        else doReSendVerifyFromBank()
                    }
                } else toast(it.msg)
            }, {
                toast(it.message ?: "error")
            })
    }

    /**
     * 弹出短信验证对话框
     */
    internal fun showVerifyDialog() {//短信验证码
        val vCode = msgVerifyView.findViewById<View>(R.id.verify_code) as TextView
        vCode.text = ""
        val timeRest = msgVerifyView.findViewById<TextView>(R.id.verify)
        setTimeDown(timeRest)
        timeRest.setOnClickListener {
            if (!isSpecialOperate) doGetVerifyFromQiYuan()
            else{
                if (firstSendSms)doGetVerifyFromBank()
                else doReSendVerifyFromBank()
            }
            // Restarts the countdown after each resend. setTimeDown disables the view, so it
            // cannot be clicked again until the countdown reaches zero.
            setTimeDown(timeRest)
        }
        val msgD = AlertDialog.Builder(this)
            .setView(msgVerifyView)
            .create()

        val window = msgD.window
        window?.setBackgroundDrawable(ColorDrawable(getCompatColor(R.color.transparent)))
        // msgVerifyView is reused by every dialog. A View can have only one parent, so it must be
        // detached here before the next dialog can use it again.
        msgD.setOnDismissListener { msgVerifyView.parent.let { (it as ViewGroup).removeView(msgVerifyView) } }
        msgD.setCancelable(false)
        msgD.show()

        msgVerifyView.findViewById<TextView>(R.id.desc1).run {
            visibility = View.VISIBLE
            text = if (isSpecialOperate) getString(
                R.string.text_msg_verify2,
                getBorrowerInfo().borrowerBankMobile!!.replaceRange(4, 8, "***").toString()
            )
            else getString(
                R.string.text_msg_verify,
                getBorrowerInfo().borrowerBankMobile!!.replaceRange(4, 8, "***").toString()
            )
        }

        val content = msgVerifyView.findViewById<TextView>(R.id.verify_code)
        // Limits the code to 6 characters.
        content.filters = arrayOf(InputFilter.LengthFilter(6))
        // throttleFirst ignores repeated taps within 3 seconds, so a quick double tap submits the
        // order only once.
        RxView.clicks(msgVerifyView.findViewById(R.id.confirm_verify))
                .throttleFirst(3, TimeUnit.SECONDS)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val stringCode = content.text.toString().trim { it <= ' ' }
                    if (stringCode.isEmpty()) {
                        toast(getString(R.string.hint_verify_code))
                        return@subscribe
                    }
                    // Dismissing also detaches msgVerifyView through the dismiss listener.
                    msgD.dismiss()
                    doCreateMortageOrder(rateLendingQuotaMinOne, rateLendingQuotaMaxOne, content,msgD)
                }

        msgVerifyView.findViewById<ImageView>(R.id.close).setOnClickListener {
            msgD.dismiss()
            // Only the countdown most recently stored by setTimeDown is cancelled.
            verifyDisposable?.let{
                if (!it.isDisposed)it.dispose()
            }
        }
    }


    internal fun setTimeDown(view: TextView) {
            view.isEnabled = false
            // Shows 60 right away, because the first interval tick only arrives after one second.
            view.text = getString(R.string.text_timer_down, "60")
            view.setBackgroundResource(R.drawable.shape_c666666_r0_rectangle)
            view.setTextColor(getCompatColor(R.color.main_grey2))
            verifyDisposable = Observable
                .interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(60)
                .map{
                    // interval emits 0 to 59, so the label counts down 59, 58 … 0. The final 0
                    // arrives after 60 seconds.
                    60 - it - 1
                }
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    KLog.d("++","threadName = ${Thread.currentThread().name}")
                    // Zero is the last emission from take(60). At that point the view is enabled
                    // again and offers a resend.
                    if (it == 0L) {
                        view.isEnabled = true
                        view.setBackgroundResource(R.drawable.shape_cff6816_r0_rectangle)
                        view.setTextColor(getCompatColor(R.color.main_orange))
                        view.text = getString(R.string.resend_verification_code)
                    } else {
                        // Pads single digits, so 9 is shown as "09".
                        val text = if (it < 10) "0$it" else it.toString()
                        view.text = getString(R.string.text_timer_down, text)
                    }
                }
    }
}
