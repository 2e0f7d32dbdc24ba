/*
 * Shows one consumer loan order, passed as a JSON string in the routed "data" extra. The same
 * blank-or-"0" check picks the layout in getLayoutRes and the branch in initView, so the views it
 * touches exist in the inflated layout. The empty layout only gets its tip text, while the detail
 * layout gets one labelled row per order field parsed from the JSON.
 */
package com.melberix.ewalker.activity.consumeLoans

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.consumerLoans.ConsumerOrder
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.utils.GsonUtil
import com.gg.widget.navigationbar.DefaultNavigationBar
import kotlinx.android.synthetic.main.activity_consume_loans_order_detail.*
import kotlinx.android.synthetic.main.empty_reservation_order.*

/**
 *  消费贷订单信息
 */

@Route(path = "/app/consumerLoans/view/order/detail/info")
class LoanOrderInfoActivity : BaseActivity(){

    // Filled from the intent by the router's injector; it must be set before getLayoutRes runs,
    // since the layout choice depends on it.
    @JvmField
    @Autowired
    var data : String ?=null

    override fun getLayoutRes(): Int {
        // A null, blank or literal "0" value selects the empty-order layout; e.g. "0" and "  "
        // both show the empty page.
        return if (data.isNullOrBlank() || data =="0"){
            R.layout.empty_reservation_order
        }else{
            R.layout.activity_consume_loans_order_detail
        }
    }

    override fun initTitle() {
        super.initTitle()
        val title = getString(R.string.text_view_order)



        // 初始化标题栏
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)           // 左侧按钮图片 ,不设置则没有图标
                .setMiddleText(title)                      // 中间的文本,不设置没有文本
                .setLeftClick { onBackPressed() }          // 左侧的点击事件
                .create()
    }

    override fun initView() {
        // This condition has to stay identical to the one in getLayoutRes; if they differed, the
        // synthetic view references in the taken branch would point at views absent from the
        // inflated layout.
        if (data.isNullOrBlank() || data =="0"){
            text.text = getString(R.string.tip_empty_reservation_order2)
        }else{
            // data is non-null here because the blank check failed. The parsed order is nullable,
            // and with a null result every row is set with a null value.
            val loanOrder =  GsonUtil.jsonToBean(data!!,ConsumerOrder::class.java)
            UIHelper.setRowText(orderNo,0,getString(R.string.text_order_no),loanOrder?.orderNo)
            UIHelper.setRowText(userName,0,getString(R.string.text_client_name2),loanOrder?.userName)
            UIHelper.setRowText(tel,0,getString(R.string.text_client_tel),loanOrder?.tel)
            UIHelper.setRowText(idCard,0,getString(R.string.text_client_id_card),loanOrder?.idCard)
            UIHelper.setRowText(orgName,0,getString(R.string.text_org_name),loanOrder?.orgName)
            UIHelper.setRowText(brandName,0,getString(R.string.brand),loanOrder?.brandName)
            UIHelper.setRowText(seriesName,0,getString(R.string.series),loanOrder?.seriesName)
            UIHelper.setRowText(modelName,0,getString(R.string.text_car_type2),loanOrder?.modelName)
            UIHelper.setRowText(loansCanalName,0,getString(R.string.text_loan_channel_name),loanOrder?.loansCanalName)
            UIHelper.setRowText(loansPlanName,0,getString(R.string.text_loans_plan_name),loanOrder?.loansPlanName)
            UIHelper.setRowText(invoiceAmount,0,getString(R.string.text_invoice_amount),loanOrder?.invoiceAmount)
            UIHelper.setRowText(loansAmount,0,getString(R.string.text_loans_amount),loanOrder?.loansAmount)
            UIHelper.setRowText(payFinancing,0,getString(R.string.text_pay_financing),loanOrder?.payFinancing)
            UIHelper.setRowText(monthPayAmount,0,getString(R.string.text_month_pay_amount),loanOrder?.monthPayAmount)
            UIHelper.setRowText(nodeName,0,getString(R.string.text_order_status),loanOrder?.nodeName)
            UIHelper.setRowText(realName,0,getString(R.string.text_real_name),loanOrder?.realName)
            UIHelper.setRowText(dealerName,0,getString(R.string.text_dealer_name),loanOrder?.dealerName)
            UIHelper.setRowText(createdDt,0,getString(R.string.text_order_create_date),loanOrder?.createdDt)
        }
    }
}
