/*
 * Shows one order's details, loaded by id from the ERP API. initData starts a pull-to-refresh,
 * whose listener calls fetchData, and a successful response is stored in data and drawn by
 * refreshUI. A failure reveals an empty view that restarts the refresh when tapped. A bus message
 * named yzOrderdetailRefresh, received because useBus returns true, triggers the same refresh
 * path.
 */
package com.melberix.ewalker.activity.yzproduct

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.yzproduct.YZProductOrderBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatColor
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_yz_order_detail.*

@Route(path = "/app/yzOrderDetail")
class YZOrderDetailActivity:BaseActivity() {

    // Set from the "orderId" intent extra by the injector class and passed as is to
    // getGoodsOrderInfo, even when null.
    @JvmField
    var orderId: String? = null

    override fun useBus() = true
    override fun getLayoutRes(): Int {
        return R.layout.activity_yz_order_detail
    }

    // Last successfully loaded order; null until the first response, so refreshUI reads it only
    // through null-safe calls.
    var data: YZProductOrderBean? = null

    override fun initTitle() {
        super.initTitle()

        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    onBackPressed()
                }
                .setLayoutId(R.layout.title_bar2)
                .setMiddleText("订单详情")
                .setRightClick {

                }
                .create()
    }

    override fun initView() {
        smartRefreshLayout.setOnRefreshListener {
            fetchData()
        }
    }

    override fun initData() {
        this.smartRefreshLayout.autoRefresh()
    }

    fun fetchData() {
        ApiFactory.erpApi
                .getGoodsOrderInfo(orderId)
                .compose(Composers.handleError())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    data = it
                    emptyView.visibility = View.GONE
                    // Both branches call finishRefresh(300), so the spinner stops however the
                    // request ends.
                    smartRefreshLayout.finishRefresh(300)
                    refreshUI()
                },{
                    emptyView.visibility = View.VISIBLE
                    // Each tap restarts autoRefresh, which calls fetchData again.
                    emptyView.setOnClickListener {
                        smartRefreshLayout.autoRefresh()
                    }
                    smartRefreshLayout.finishRefresh(300)
                })


    }

    private fun refreshUI() {
        tvProductName.text = data?.goodsName
        tvProductSubName.text = data?.goodsProductInfo
        tvGoodsNum.text = "数量x${data?.goodsNum}"
        // A null bean or field falls back to resource id 0.
        ivProductType.setImageResource(data?.goodsTypeDrawableRes?:0)
        tvOrderState.text = data?.orderStateStr
        tvOrderState.setTextColor(getCompatColor(data?.orderStateTextColorRes?:0))
        tvProductDescContent.text = data?.goodsDesc
        tvOrderAmount.text = data?.orderAmountStr
        tvProductDescTitle.text = "商品描述:"
        tvPayType.text = data?.orderPayTypeStr
        tvPayTime.text = data?.orderPayTimeStr
        // Opens /app/yzProductPay with the order id, or an empty string when it is unknown.
        tvBuyNowCommit.setOnClickListener {
            ARouter.getInstance()
                    .build("/app/yzProductPay")
                    .withString("orderId",data?.orderId?:"")
                    .withBoolean("isNeedStartDetail",true)
                    .navigation()
        }
        // The pay button shows only for orderState 1, 2 or 3; for example, state 4 or a null data
        // hides it.
        tvBuyNowCommit.visibility = if(arrayOf(1,2,3).contains(data?.orderState)) View.VISIBLE else View.GONE
    }

    @Receive("yzOrderdetailRefresh")
    fun yzOrderdetailRefresh() {
        smartRefreshLayout.autoRefresh()
    }
}
