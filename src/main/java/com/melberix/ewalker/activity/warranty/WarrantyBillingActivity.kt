/*
 * Screen for invoicing a set of warranty orders: it totals their prices, lets the user pick saved
 * billing info, and submits an invoice for all of them. `initView` totals the orders and wires the
 * buttons. `initData` loads the billing-info list and preselects its first entry. Each tap on the
 * chooser reloads the list and opens a picker. `setBillingInfo` is the single place the selection
 * changes, reached from the picker and from the "billingInfo" bus event. A successful submit emits
 * "refreshBillingList" and closes the screen.
 */
package com.melberix.ewalker.activity.warranty

import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.BillingInfo
import com.melberix.ewalker.bean.WarrantyOrderInfo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.ToastManager
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.utils.context
import com.gg.utils.getCompatColor
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.gg.widget.picker.SinglePicker
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.trello.rxlifecycle3.android.ActivityEvent
import java.math.BigDecimal

/**
 * @description 质保报单开票页面
 */
@Route(path = "/app/warranty/billing")
class WarrantyBillingActivity : BaseActivity() {
    @JvmField
    @Autowired(name = "data")
    var mSelectedOrder: ArrayList<WarrantyOrderInfo>? = null

    override fun getLayoutRes() = R.layout.activity_billing

    private lateinit var textPicker: SinglePicker<BillingInfo>
    /**
     * Stays null until something is picked, and `billing` refuses to submit while it is null.
     */
    var selectedBillingInfo: BillingInfo? = null

    /**
     * A new picker is built on each call from the list just fetched.
     */
    private fun showBillingInfoPicker(it: ArrayList<BillingInfo>) {
        textPicker = SinglePicker<BillingInfo>(this, it)
        textPicker.setOnItemPickListener(object : SinglePicker.OnItemPickListener<BillingInfo> {
            override fun onItemPicked(index: Int, item: BillingInfo) {
                setBillingInfo(item)
            }
        })
        textPicker.show()
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this).setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }.setMiddleText("开票").create()
    }

    override fun initView() {
        super.initView()
        // Swapping null for an empty list means an empty selection gives a total of 0 and an empty
        // id string.
        if (mSelectedOrder == null) mSelectedOrder = ArrayList()
        // BigDecimal avoids binary rounding, and orders with a null price are skipped; for
        // example, 12.50 plus 7.5 gives 20.00, shown as "20元" after stripTrailingZeros.
        var totalMoney = BigDecimal("0")
        mSelectedOrder?.forEach {
            if (it.orderPrice != null) {
                totalMoney = totalMoney.add(it.orderPrice)
            }
        }
        UIHelper.setAccessibleWithSubColor(
            findViewById(R.id.totalMoney),
            text = "总金额",
            description = "${totalMoney.stripTrailingZeros().toPlainString()}元",
            descriptionTextColor = getCompatColor(R.color.main_orange)
        )
        // The list is fetched again on every tap instead of cached, so entries added elsewhere
        // show up.
        findViewById<LinearLayout>(R.id.llChooseBillInfo).setOnClickListener { getInvoiceList() }
        findViewById<TextView>(R.id.tvAddBillInfo).setOnClickListener {
            ARouter.getInstance().build("/app/warranty/billingInfo").navigation()
        }
        findViewById<TextView>(R.id.tvBilling).setOnClickListener {
            billing()
        }
        refreshUI()
    }

    private fun billing() {
        if (selectedBillingInfo == null) {
            toast("请选择开票信息")
            return
        }
        // Joins order ids with commas and drops the final one; for example, ids 5 and 9 give
        // "5,9,", then "5,9".
        val sb = StringBuffer()
        mSelectedOrder?.forEach { sb.append("${it.orderId},") }
        val orderids = if (sb.isNotEmpty()) sb.substring(0, sb.length - 1) else ""
        // The loader is hidden in both the success and the error callback.
        LoadUtils.show(this)
        // Bank account, bank name and phone are only sent for invoice type 2
        ApiFactory.getErpApi().insertInvoice(
            selectedBillingInfo?.invoiceAddress,
            selectedBillingInfo?.invoiceBackAccount.takeIf { selectedBillingInfo?.invoiceType == 2 && selectedBillingInfo != null },
            selectedBillingInfo?.invoiceBackName.takeIf { selectedBillingInfo?.invoiceType == 2 && selectedBillingInfo != null },
            selectedBillingInfo?.invoiceCertificate,
            selectedBillingInfo?.invoiceName,
            selectedBillingInfo?.invoicePhone.takeIf { selectedBillingInfo?.invoiceType == 2 && selectedBillingInfo != null },
            selectedBillingInfo?.invoiceType,
            orderids
        ).compose(Composers.composeWithoutResponse())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                LoadUtils.hidden()
                // Code 1 means success; any other code shows the server's message and keeps the
                // screen open.
                if (it.code == 1) {
                    ToastManager.getInstance().showOrderSuccess(context().getString(R.string.text_toast_order_success), "业务处理中")
                    Apollo.emit("refreshBillingList")
                    finish()
                } else {
                    toast(it.msg)
                }
            }, { LoadUtils.hidden() })
    }

    override fun initData() {
        // The first load selects silently: no picker, and no toast when the list is empty.
        getInvoiceList(true)
    }

    private fun getInvoiceList(isFirst: Boolean = false) {
        LoadUtils.show(this)
        ApiFactory.getErpApi().selectInvoiceInfoList()
            .compose(Composers.handleError())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                LoadUtils.hidden()
                if (isFirst) {
                    if (it.isNotEmpty()) setBillingInfo(it[0])
                } else {
                    if (it.isNotEmpty()) {
                        showBillingInfoPicker(it)
                    } else {
                        toast("请添加开票信息")
                    }
                }
            }, { LoadUtils.hidden() })
    }

    override fun useBus() = true

    /**
     * Reached from the picker callback and from a "billingInfo" bus event; it replaces the
     * selection and refreshes the label.
     */
    @Receive(value = ["billingInfo"])
    fun setBillingInfo(billingInfo: BillingInfo) {
        selectedBillingInfo = billingInfo
        refreshUI()
    }

    private fun refreshUI() {
        if (selectedBillingInfo == null) {
            findViewById<TextView>(R.id.tvBillInfoName).text = ""
        } else {
            // The label shows BillingInfo's string form, so its text depends on that class's
            // toString.
            findViewById<TextView>(R.id.tvBillInfoName).text = "$selectedBillingInfo"
        }
    }

}
