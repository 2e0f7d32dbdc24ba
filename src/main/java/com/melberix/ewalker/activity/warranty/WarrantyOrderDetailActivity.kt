/*
 * Shows one warranty order's details: the router fills orderId, initData asks the ERP API for that
 * order, and a success stores the result in mData and fills each row through refreshUI. A failure
 * shows emptyView instead, and tapping it runs initData again, so a retry repeats the same
 * request. Composers.handleError wraps the stream before bindUntilEvent ends it on DESTROY, so
 * callbacks stop once the activity is destroyed.
 */
package com.melberix.ewalker.activity.warranty

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.WarrantyOrderInfo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper.setAccessibleWithSubColor
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.getCompatColor
import com.gg.utils.isNullOrZero
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_warranty_order_detail.*
import java.util.Date

@Route(path = "/warranty/detail")
class WarrantyOrderDetailActivity : BaseActivity() {

    @JvmField
    var orderId: String? = null

    /**
     * Set only by a successful response, so any read before that must check isInitialized.
     */
    lateinit var mData: WarrantyOrderInfo

    override fun initTitle() {
        super.initTitle()

        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    onBackPressed()
                }
                .setMiddleText("订单详情")
                .create()
    }

    override fun initView() {
        super.initView()

        emptyView.setOnClickListener { initData() }
    }

    override fun initData() {
        getWarrantyOrderInfo()
    }

    private fun getWarrantyOrderInfo() {
        ApiFactory.erpApi.selectInsuranceOrderInfo(orderId = orderId)
                .compose(Composers.handleError())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    // Hidden again on success so a retry after a failure clears the empty state.
                    emptyView.visibility = View.GONE
                    mData = it
                    refreshUI()
                }, {
                    emptyView.visibility = View.VISIBLE
                })
    }

    private fun refreshUI() {
        // Guards against a call before any response has arrived, when reading mData would throw.
        if (!::mData.isInitialized) {
            return
        }

        setAccessibleWithSubColor(orderNo, text = "订单号",
                subtext = mData.orderNo,
                showRight = false)

        // A null or zero time shows an empty string; otherwise the value is read as epoch
        // milliseconds. The ?: 0L is needed only because the nullable property is not smart-cast
        // after the check.
        setAccessibleWithSubColor(orderCreateTime, text = "下单时间",
                subtext = if (!mData.orderCreateTime.isNullOrZero()) DateUtils.date2AllStr(Date(mData.orderCreateTime ?: 0L)) else "",
                showRight = false)

        // stripTrailingZeros plus toPlainString turns 12.50 into "12.5" and 100.00 into "100"
        // rather than "1E+2"; a null price shows "".
        setAccessibleWithSubColor(orderPrice, text = "应缴纳金额",
                subtext = mData.orderPrice?.stripTrailingZeros()?.toPlainString()
                        ?: "",
                description = "元",
                showRight = false)

        setAccessibleWithSubColor(orderState, text = "订单状态",
                subtext = mData.orderStateStr,
                showRight = false,
                subTextColor = getCompatColor(mData.orderStateColorRes))

        setAccessibleWithSubColor(orderExpireDate, text = "有效期",
                subtext = mData.expireDate,
                showRight = false)

        setAccessibleWithSubColor(warrantyUseAndBrowser, text = "延保券查看并使用",
                showRight = true,
                click = {
                    ARouter.getInstance().build("/app/my/ticket").navigation()
                })
        // The row is configured on every refresh but only shown when the order can be used.
        warrantyUseAndBrowser.visibility = if (mData.isOrderCanUse) View.VISIBLE else View.GONE
    }

    override fun getLayoutRes() = R.layout.activity_warranty_order_detail

    override fun useBus() = true

}
