/*
 * Shows the payment screen for one order, lets the user pick WeChat pay (type 1) or offline pay
 * (type 3), and submits the payment. initData loads the order by orderId, and refreshUI fills the
 * views and wires the pay-type and submit clicks. payOrder dispatches on currentPayType, which the
 * radio listeners and changeUIState share. Both payment paths, and the "wxPaySuccessEvent" bus
 * event, end in jumpToDetail, which refreshes or opens the detail page and then finishes. Every
 * request subscription is bound to the activity's DESTROY event.
 */
package com.melberix.ewalker.activity.yzproduct

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.yzproduct.YZProductOrderBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_yz_pay.*
import java.util.concurrent.TimeUnit

@Route(path = "/app/yzProductPay")
class YZPayActivity : BaseActivity() {
    @JvmField
    var orderId: String? = null
    var data: YZProductOrderBean? = null

    /**
     * In jumpToDetail, true broadcasts a refresh and false routes to a new detail page.
     */
    @JvmField
    var isNeedRefreshDetail = false


    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setLayoutId(R.layout.title_bar2)
            .setMiddleText("立即支付")
            .setRightClick {}
            .create()
    }

    override fun useBus(): Boolean = true

    override fun getLayoutRes(): Int {
        return R.layout.activity_yz_pay
    }

    override fun initData() {
        // The loader is hidden in both the success and error branches.
        LoadUtils.show(this@YZPayActivity)
        ApiFactory.getErpApi().getGoodsOrderInfo(orderId)
            .compose(Composers.handleError())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ formData ->
                this.data = formData
                refreshUI()
                LoadUtils.hidden()
            }, {
                // A failed load turns the empty view into a retry that reruns initData.
                emptyView.visibility = View.VISIBLE
                emptyView.setOnClickListener { initData() }
                LoadUtils.hidden()
            })
    }

    private fun refreshUI() {
        tvProductName.text = data?.goodsName
        tvProductSubName.text = data?.goodsProductInfo
        tvGoodsNum.text = "数量x${data?.goodsNum}"
        // For example, orderPrice 12.50 prints "12.5" and 100 prints "100", because toPlainString
        // avoids the "1E+2" that stripTrailingZeros produces. A null price prints "0".
        tvOrderMoney.text = "实付金额:${data?.orderPrice?.stripTrailingZeros()?.toPlainString() ?: "0"}元"
        // A resource id of 0 clears the image when the type drawable is null.
        ivProductType.setImageResource(data?.goodsTypeDrawableRes ?: 0)
        // throttleFirst passes only the first tap in each 500 ms window, so rapid double taps
        // start one payment request.
        RxView.clicks(tvBuyNowCommit)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe {
                payOrder()
            }
        tvWxPay.setOnClickListener {
            currentPayType = 1
            changeUIState()
        }
        tvUnderLinePay.setOnClickListener {
            currentPayType = 3
            changeUIState()
        }
        // Applies the initial radio state, which is WeChat because currentPayType starts at 1.
        changeUIState()
    }

    private fun payOrder() {
        // Values other than 1 and 3 make a tap do nothing.
        when (currentPayType) {
            1 -> {
                getWxPayInfo()
            }
            3 -> {
                underLinePay()
            }
        }
    }

    private fun underLinePay() {
        LoadUtils.show(this@YZPayActivity)
        ApiFactory.getErpApi().offlinePay(orderId)
            .compose(Composers.composeWithoutResponse())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                LoadUtils.hidden()
                toast(it.msg)
                // The message is toasted whatever the code. Only code 1 closes the pre-pay screen
                // and moves on to the detail page.
                if (it.code == 1) {
                    //完成支付
                    //通知详情刷新
                    Apollo.emit("closeYzPrePayActivity")
                    jumpToDetail()
                }
            }, { LoadUtils.hidden() })
    }

    private fun changeUIState() {
        when (currentPayType) {
            1 -> {
                tvWxPay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_selected, 0, 0, 0)
                tvUnderLinePay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unselected, 0, 0, 0)
            }
            3 -> {
                tvWxPay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unselected, 0, 0, 0)
                tvUnderLinePay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_selected, 0, 0, 0)
            }
        }
    }

    /**
     * The lazy delegate creates and registers the API on first use, and onDestroy also reads api,
     * so that call creates it if no payment ran.
     */
    private val api: IWXAPI by lazy {
        val api = WXAPIFactory.createWXAPI(application.applicationContext, App.instance.wxAppId)
        api.registerApp(App.instance.wxAppId)
        api
    }
    /**
     * 1 means WeChat and 3 means offline pay.
     */
    var currentPayType: Int = 1

    private fun getWxPayInfo() {
        LoadUtils.show(this@YZPayActivity)
        ApiFactory.getErpApi().appWxPayInfo(orderId)
            .compose(Composers.composeWithoutResponse())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ response ->
                val data = response.result
                LoadUtils.hidden()
                // A request is sent only when the code is 1 and a result is present.
                if (response.code == 1 && data != null) {
                    if (!api.isWXAppInstalled) {
                        toast("请先安装微信")
                        // This returns from the subscribe lambda only, and the loader is already
                        // hidden.
                        return@subscribe
                    }
                    val payReq = PayReq()
                    payReq.appId = data.appid
                    payReq.partnerId = data.partnerid
                    payReq.prepayId = data.prepayid
                    // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app
                    // payments.
                    payReq.packageValue = "Sign=WXPay"
                    payReq.nonceStr = data.noncestr
                    payReq.timeStamp = data.timestamp
                    payReq.sign = data.paySign
                    // The payment outcome arrives later through "wxPaySuccessEvent", not here.
                    api.sendReq(payReq)
                } else {
                    toast(response.msg)
                    Apollo.emit("closeYzPrePayActivity")
                    jumpToDetail()
                }
            }, { LoadUtils.hidden() })
    }

    private fun jumpToDetail() {
        // When the screen was opened from the detail page, broadcasting a refresh and finishing
        // returns the user to that page.
        if (isNeedRefreshDetail) {
            //返回详情页,发送消息刷新
            Apollo.emit("yzOrderdetailRefresh")
        } else {
            ARouter.getInstance().build("/app/yzOrderDetail")
                .withString("orderId", orderId).navigation()
        }
        finish()
    }

    /**
     * Apollo calls this when the event is emitted elsewhere. It skips the "closeYzPrePayActivity"
     * emit that the other success paths send.
     */
    @Receive("wxPaySuccessEvent")
    fun wxPaySuccessEvent() {
        jumpToDetail()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Reading api here triggers its lazy creation if it was never used.
        api.unregisterApp()
    }
}
