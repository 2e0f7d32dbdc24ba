/*
 * Order-confirmation screen for one product. After ARouter injection sets data, initView shows the
 * product, wires the quantity editor and recomputes the price text whenever goodsNum changes. The
 * buy button calls generateOrder, which validates the input, submits insertGoodsOrder and then
 * routes to payment or to order detail. Settlement type 2 adds an agreement toggle that must be
 * checked before submitting, plus a dialog after success. The screen closes itself when either of
 * two bus events arrives.
 */
package com.melberix.ewalker.activity.yzproduct

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.yzproduct.YZProductOrderBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.annotations.Receive
import com.trello.rxlifecycle3.android.ActivityEvent
import java.util.concurrent.TimeUnit

@Route(path = "/app/yzPreOrder")
class YZPreOrderActivity : BaseActivity() {

    // Filled from the "data" intent extra by YZPreOrderActivity$$ARouter$$Autowired
    @JvmField
    var data: YZProductOrderBean? = null
    /**
     * Only used when goodsSettlementType is 2: tapping tvAfterTips flips it, and generateOrder
     * refuses to submit while it is false.
     */
    var isAgreeNotice = false
    /**
     * Mirrors etGoodsNumber. It starts at 1, and the text watcher keeps it within 0..99.
     */
    var goodsNum = 1

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this).setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setLayoutId(R.layout.title_bar2)
                .setMiddleText("订单")
                .setRightClick {
                }.create()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvProductName).text = data?.goodsName
        findViewById<TextView>(R.id.tvProductSubName).text = data?.goodsProductInfo
        findViewById<TextView>(R.id.tvProductDescContent).text = data?.goodsDesc
        findViewById<TextView>(R.id.tvProductDescTitle).text = "商品描述:"
        // Falls back to resource 0 when data or its drawable field is null.
        findViewById<ImageView>(R.id.ivProductType).setImageResource(data?.goodsTypeDrawableRes ?: 0)
        // setGoodsNumber writes the first value before it attaches the watcher, so no price is
        // computed there; that is why calculateMoney is called explicitly next.
        setGoodsNumber()
        calculateMoney()
        // throttleFirst ignores any further taps within 500 ms of the first, so a quick double tap
        // submits only one order.
        RxView.clicks(findViewById(R.id.tvBuyNowCommit))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe {
                    generateOrder()
                }

        findViewById<TextView>(R.id.tvAfterTips).visibility = if (data?.goodsSettlementType == 2) View.VISIBLE else View.GONE

        if (data?.goodsSettlementType == 2) {
            findViewById<TextView>(R.id.tvProductNotice).text = "购买须知"
            findViewById<TextView>(R.id.tvProductNotice).paint.setUnderlineText(true)
            findViewById<TextView>(R.id.tvProductNotice).setOnClickListener {
                ARouter.getInstance().build("/app/productBuyNotice").navigation()
            }
            findViewById<TextView>(R.id.tvAfterTips).setOnClickListener {
                isAgreeNotice = !isAgreeNotice
                setTipsUI()
            }
            // Draws the initial unselected icon, since isAgreeNotice starts false.
            setTipsUI()
        }

    }

    private fun setTipsUI() {
        findViewById<TextView>(R.id.tvAfterTips).setCompoundDrawablesWithIntrinsicBounds(if (isAgreeNotice) R.drawable.ic_radio_button_selected else R.drawable.ic_radio_button_unselected, 0, 0, 0)
    }

    private fun setGoodsNumber() {
        findViewById<EditText>(R.id.etGoodsNumber).setText(goodsNum.toString())
        findViewById<RelativeLayout>(R.id.rlAddGoods).setOnClickListener {
            goodsNum++
            findViewById<EditText>(R.id.etGoodsNumber).setText(goodsNum.toString())
            findViewById<EditText>(R.id.etGoodsNumber).setSelection(goodsNum.toString().length)
        }
        findViewById<RelativeLayout>(R.id.rlReduceGoods).setOnClickListener {
            // Quantity never drops below 0. The add button has no upper check: tapping it at 99
            // writes "100", and the watcher then resets that to 99.
            if (goodsNum <= 0) goodsNum = 0
            else goodsNum--
            findViewById<EditText>(R.id.etGoodsNumber).setText(goodsNum.toString())
            findViewById<EditText>(R.id.etGoodsNumber).setSelection(goodsNum.toString().length)
        }
        // The watcher's own setText calls re-enter afterTextChanged. For example, clearing the
        // field writes "0"; the re-entry then takes the else branch and sets goodsNum to 0.
        // Likewise "120" becomes "99", and the re-entry sets goodsNum to 99.
        findViewById<EditText>(R.id.etGoodsNumber).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                var tempText = editable.toString()
                if (TextUtils.isEmpty(tempText)) {
                    findViewById<EditText>(R.id.etGoodsNumber).setText("0")
                    goodsNum = 0
                    findViewById<EditText>(R.id.etGoodsNumber).setSelection(1)
                } else if (tempText.toBigInteger() > 99.toBigInteger()) {
                    findViewById<EditText>(R.id.etGoodsNumber).setText("99")
                    goodsNum = 99
                    findViewById<EditText>(R.id.etGoodsNumber).setSelection("99".length)
                    toast("采购数量超限")
                } else {
                    // Multi-digit text that starts with "0" is rewritten through
                    // UIHelper.subFirstZeroNumber, and the cursor is moved to the end.
                    if (tempText.length >= 2 && tempText.startsWith("0")) {
                        tempText = UIHelper.subFirstZeroNumber(tempText)
                        findViewById<EditText>(R.id.etGoodsNumber).setText(tempText)
                        findViewById<EditText>(R.id.etGoodsNumber).setSelection(tempText.length)
                    }
                    // This is reached only for values of 99 or less.
                    goodsNum = tempText.toInt()
                }
                calculateMoney()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }


    private fun calculateMoney() {
        if (data == null) return
        // Uses the current quantity, so the displayed amount follows every change to goodsNum.
        findViewById<TextView>(R.id.tvOrderMoney).text = data?.getOrderDetailStr(goodsNum)
    }

    private fun generateOrder() {
        // The agreement check runs before the zero-quantity check, so a type-2 order with neither
        // met shows only the agreement toast.
        if (data?.goodsSettlementType == 2 && !isAgreeNotice) {
            toast("请同意并勾选使用协议")
            return
        }
        if (goodsNum == 0) {
            toast("采购数量不能为0")
            return
        }
        // The loader is hidden in both the success and the error callback.
        LoadUtils.show(this)
        // A null data passes a null goodsId to the request.
        ApiFactory.getErpApi().insertGoodsOrder(data?.goodsId, goodsNum)
                .compose(Composers.handleError())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    LoadUtils.hidden()
                    // Other settlement types go straight to payment. Type 2 shows a dialog
                    // instead: one action opens payment, and the other opens order detail and
                    // closes this screen.
                    if (data?.goodsSettlementType != 2) {
                        toPayActivity(it.orderId)
                    } else {
                        UIHelper2.showConfirmCancelDialog(this, {
                            toPayActivity(it.orderId)
                        }, "订单提交成功,卡券已生成。\n请到卡券管理查看。", "稍后付款", "立即支付", {
                            toDetailActivity(it.orderId)
                            finish()
                        })
                    }
                }, {
                    LoadUtils.hidden()
                })
    }

    private fun toDetailActivity(orderId: String?) {
        // A null orderId is sent as an empty string.
        ARouter.getInstance().build("/app/yzOrderDetail").withString("orderId", orderId
                ?: "").navigation()
    }

    fun toPayActivity(orderId: String?) {
        ARouter.getInstance().build("/app/yzProductPay").withString("orderId", orderId
                ?: "").navigation()

    }

    /**
     * Either bus event closes the screen, for example after payment completes.
     */
    @Receive("wxPaySuccessEvent")
    fun wxPaySuccessEvent() {
        finish()
    }

    @Receive("closeYzPrePayActivity")
    fun closeYzPrePayActivity() {
        finish()
    }

    override fun useBus(): Boolean {
        return true
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_yz_pre_order
    }
}
