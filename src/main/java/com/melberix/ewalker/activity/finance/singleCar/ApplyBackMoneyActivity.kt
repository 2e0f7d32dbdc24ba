/*
 * Shows the orders chosen for repayment and their total, then submits them as one repayment
 * request. The BackMoneyModel from the "data" extra feeds both the total text and the adapter's
 * list. A throttled confirm tap calls doBackMoney, which sends the joined order ids and backType.
 * A success with backType 1 shows a success dialog. Any other success opens the detail route with
 * the returned list and finishes. A failure shows a dialog with the reason. Both dialogs emit
 * "refresh" and finish when closed, and onDestroy dismisses whichever is still showing.
 */
package com.melberix.ewalker.activity.finance.singleCar

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.finance.FinanceBackItemAdapter
import com.melberix.ewalker.bean.finance.ApplyBackResultBean
import com.melberix.ewalker.bean.finance.BackMoneyModel
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatColor
import com.gg.utils.screenWidth
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.Apollo
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.BigDecimal
import java.util.ArrayList
import java.util.concurrent.TimeUnit

@Route(path = "/app/finance/apply/back/money")
class ApplyBackMoneyActivity : BaseActivity() {

    /**
     * Exposed as a plain field so the injector can assign it directly; the default model is used
     * until the "data" extra replaces it.
     */
    @Autowired(name = "data")
    @JvmField
    var data: BackMoneyModel = BackMoneyModel()

    /**
     * Lazy, so backType is read only when initView first touches the adapter; a null backType
     * throws at that point.
     */
    private val adapter by lazy {
        FinanceBackItemAdapter(data.backType!!)
    }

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

    override fun getLayoutRes(): Int {
        return R.layout.activity_apply_back_money
    }

    override fun initView() {
        super.initView()

        // Rounds half-up to two decimals, so a total of 12.5 shows "12.50"; a null total throws.
        findViewById<TextView>(R.id.totalMoney).text = BigDecimal(data.backTotalMoney!!)
            .setScale(2, BigDecimal.ROUND_HALF_UP).toString()

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@ApplyBackMoneyActivity, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(this@ApplyBackMoneyActivity, DividerItemDecoration.VERTICAL)
                .apply { setDrawable(ContextCompat.getDrawable(this@ApplyBackMoneyActivity, R.drawable.divider_ll_grey_h)!!) })
        }

        // Binds the adapter to the same RecyclerView whose layout and dividers were just set up.
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))

        adapter.setNewData(data.data)

        // Only the first tap in any 3-second window gets through, so quick repeat taps don't send
        // duplicate requests; the subscription ends with the activity's lifecycle.
        RxView.clicks(findViewById<TextView>(R.id.confirm))
            .throttleFirst(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe {
                doBackMoney()
            }
    }

    private fun doBackMoney() {
        LoadUtils.show(this)
        // If data.data is null the list stays empty and an empty id string is sent; a null orderId
        // throws before any request is made.
        val orderIds = ArrayList<String>()
        data.data?.forEach {
            orderIds.add(it.orderId!!)
        }
        // Ids are joined with commas, so orders "A1" and "B2" are sent as "A1,B2".
        ApiFactory.financeApi.updateMortgageOrderApplyRepay(orderIds.joinToString(","), data.backType)
            .compose(Composers.composeWithoutResponse())
            .compose(bindToLifecycle())
            .subscribe({
                // The loading view is hidden on both the result path and the error path before
                // anything else is shown.
                LoadUtils.hidden()
                if (it.code == 1) {
                    if (data.backType == 1) {
                        showSuccessDialog()
                    } else {
                        // The result is cast without a check to the list type that the detail
                        // screen expects under its own "data" extra.
                        val list = it.result as ArrayList<ApplyBackResultBean>
                        ARouter.getInstance().build("/app/finance/back/money/detail")
                            .withObject("data", list)
                            .navigation()
                        // Tells listeners to reload before this screen closes, because this path
                        // shows no dialog.
                        Apollo.emit("refresh")
                        finish()
                    }
                } else {
                    // Uses message when it has text, otherwise falls back to msg.
                    showFailureDialog(if (it.message.isNotBlank()) it.message else it.msg)
                }
            }, {
                LoadUtils.hidden()
                // Transport or parsing errors show the throwable's message, or an empty toast when
                // it has none.
                toast(it.message ?: "")
            })
    }

    /**
     * Kept in a field so onDestroy can dismiss it if the activity goes away while it is showing.
     */
    private var failureDialog: AlertDialog? = null
    private fun showFailureDialog(reason: String) {
        val view = layoutInflater.inflate(R.layout.dialog_finance_back_failure, null)
        failureDialog = AlertDialog.Builder(this)
            .setView(view).create()
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        failureDialog?.apply { window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@ApplyBackMoneyActivity, android.R.color.transparent))) }
        // Back press and outside taps can't close it, so the iknow button is the only exit and
        // "refresh" is always emitted.
        failureDialog?.setCancelable(false)
        val params = failureDialog?.window?.attributes
        // 60% of the screen width, for example 648 px on a 1080 px-wide screen.
        params?.width = (screenWidth() * 0.6).toInt()
        failureDialog?.window?.attributes = params

        view.findViewById<TextView>(R.id.iknow).setOnClickListener {
            Apollo.emit("refresh")
            failureDialog?.dismiss()
            finish()
        }
        view.findViewById<TextView>(R.id.reason).text = reason
        failureDialog?.show()
    }

    private var successDialog: AlertDialog? = null
    private fun showSuccessDialog() {

        val view = layoutInflater.inflate(R.layout.dialog_finance_back_success, null)
        successDialog = AlertDialog.Builder(this@ApplyBackMoneyActivity)
            .setView(view).create()
        successDialog?.apply { window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@ApplyBackMoneyActivity, android.R.color.transparent))) }
        // Not cancelable, so the close icon is the only exit and always emits "refresh" and
        // finishes.
        successDialog?.setCancelable(false)
        val params = successDialog?.window?.attributes
        params?.width = (screenWidth() * 0.6).toInt()
        successDialog?.window?.attributes = params

        view.findViewById<ImageView>(R.id.close).setOnClickListener {
            Apollo.emit("refresh")
            successDialog?.dismiss()
            finish()
        }

        successDialog?.show()
    }

    /**
     * Dismisses any dialog still showing so its window does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        failureDialog?.dismiss()
        successDialog?.dismiss()
    }
}
