/*
 * Lets the user pick one product from a list and a quantity, shows the total, and submits an
 * order. On start, initData loads the goods list and buyer info together. refreshUI then fills a
 * three-column grid and wires up the quantity controls. Tapping a product or changing the quantity
 * stores the choice in currentGoods or goodsNum and calls calculateMoney to refresh the total. The
 * throttled commit button calls generateOrder, which needs both a product and a non-zero quantity
 * before it sends the order.
 */
package com.melberix.ewalker.activity.warranty

import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.GoodsInfoAdapter
import com.melberix.ewalker.bean.BuyerInfoAndGoodsInfo
import com.melberix.ewalker.bean.InsuranceOrderListBean
import com.melberix.ewalker.bean.WarrantyOrderInfo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.ToastManager
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.utils.context
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import kotlinx.android.synthetic.main.activity_buy_now.*

import java.util.concurrent.TimeUnit

@Route(path = "/app/buyNow")
class BuyNowActivity : BaseActivity() {

    /**
     * Quantity being ordered. The reduce button stops it at 0, and the text watcher caps it at
     * 9999, so after each edit it stays within 0..9999. For example, tapping add at 9999 writes
     * "10000", and the watcher then resets it to 9999.
     */
    var goodsNum = 0
    /**
     * Stays null until a grid item is tapped; calculateMoney and generateOrder both do nothing
     * useful without it.
     */
    var currentGoods: InsuranceOrderListBean? = null
    var mData: ArrayList<InsuranceOrderListBean>? = null
    private val mAdapter by lazy { GoodsInfoAdapter() }
    private var warrantyOrder = WarrantyOrderInfo()

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setMiddleText("立即购买")
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .create()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_buy_now
    }

    override fun initView() {
        // throttleFirst drops any further taps within 200 ms of one that got through, so a quick
        // double tap sends only one order request. The subscription ends when the activity is
        // destroyed.
        RxView.clicks(tvBuyNowCommit)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ generateOrder() })
    }

    private fun getBuyerInfos(): Observable<WarrantyOrderInfo> {
        return ApiFactory.getErpApi().getBuyerInfo()
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
    }

    private fun getGoodsInfo(): Observable<java.util.ArrayList<InsuranceOrderListBean>> {
        return ApiFactory.getErpApi().getGoodsList()
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
    }

    private fun getData(): Observable<BuyerInfoAndGoodsInfo> {
        // zip emits only after both requests have emitted, pairing the first goods result with the
        // first buyer result. If either request fails, the combined stream fails and initData's
        // error branch runs.
        return Observable.zip(getGoodsInfo(), getBuyerInfos(), BiFunction<java.util.ArrayList<InsuranceOrderListBean>, WarrantyOrderInfo, BuyerInfoAndGoodsInfo> { goodsInfo, buyerInfo ->
            BuyerInfoAndGoodsInfo(goodsInfo, buyerInfo)
        })
    }


    override fun initData() {
        LoadUtils.show(this)
        getData().subscribe({
            empty.visibility = View.GONE
            mData = it.goods
            warrantyOrder = it.buyerInfo
            refreshUI()
            LoadUtils.hidden()
        }, {
            empty.visibility = View.VISIBLE
            // Tapping the empty view calls initData again, which shows the loader and sends both
            // requests again.
            empty.setOnClickListener {
                initData()
            }
            LoadUtils.hidden()
        })
    }

    private fun refreshUI() {
        UIHelper.setSubTitle(purchaseInfo, "采购信息", Typeface.DEFAULT_BOLD)

        // Runs after each successful load, so the layout manager, adapter and click listener are
        // set again each time.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = mAdapter
        recyclerView.isNestedScrollingEnabled = false
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.setSelected(position)
            // Marks the tapped cell as selected and keeps that item as the product to order.
            currentGoods = mAdapter.data[position] as InsuranceOrderListBean
            calculateMoney() // 重新计算金额
        }
        mAdapter.setNewData(mData)

        //设置默认商品数量
        setGoodsNumber()
    }

    private fun setGoodsNumber() {
        // Sets the starting value shown in the box before the text watcher below is attached.
        etGoodsNumber.setText(goodsNum.toString()) //默认值
        rlAddGoods.setOnClickListener {
            goodsNum += 1
            etGoodsNumber.setText(goodsNum.toString())
            etGoodsNumber.setSelection(goodsNum.toString().length)
        }
        rlReduceGoods.setOnClickListener {
            // Reducing at 0 keeps the value at 0 instead of going negative.
            if (goodsNum <= 0) {
                goodsNum = 0
            } else {
                goodsNum -= 1
            }
            etGoodsNumber.setText(goodsNum.toString())
            etGoodsNumber.setSelection(goodsNum.toString().length)
        }

        etGoodsNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //处理输入框中的内容变化
                var userInputStr = s.toString()
                // An emptied box is filled with "0". That setText runs this watcher again with
                // "0", and setSelection(1) puts the cursor after the digit.
                if (TextUtils.isEmpty(userInputStr)) {
                    etGoodsNumber.setText(0.toString())
                    goodsNum = 0
                    etGoodsNumber.setSelection(1)
                } else {
                    // Compares as a BigInteger so a long digit string like "123456" cannot
                    // overflow toInt. It becomes "9999", and the re-triggered watcher then takes
                    // the else branch.
                    if (userInputStr.toBigInteger() > 9999.toBigInteger()) {
                        etGoodsNumber.setText(9999.toString())
                        goodsNum = 9999
                        etGoodsNumber.setSelection(9999.toString().length)
                    } else {
                        // Text such as "05" is rewritten with the helper's result. The rewrite
                        // runs the watcher again before goodsNum is set from the local string.
                        if (userInputStr.length >= 2 && userInputStr.startsWith(0.toString())) {
                            //去除首位添加的0
                            userInputStr = UIHelper.subFirstZeroNumber(userInputStr)
                            etGoodsNumber.setText(userInputStr)
                            etGoodsNumber.setSelection(userInputStr.length)
                        }
                        goodsNum = userInputStr.toInt()
                    }
                }
                // Runs on every change, including the nested calls caused by the setText calls
                // above.
                calculateMoney()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }


        })
    }

    private fun calculateMoney() {
        // No total is shown until a product has been chosen.
        if (currentGoods == null) return


        val money = currentGoods?.getOrderDetailStr(goodsNum)
        tvBuyNowMoneyTotal.text = money
    }

    private fun generateOrder() {
        // Blocks the request when the quantity is 0 or no product is selected.
        if (goodsNum.isNullOrZero() || currentGoods == null) {
            toast("请添加您要购买的产品")
            return
        }
        LoadUtils.show(this)
        ApiFactory.getErpApi()
            .insertInsuranceOrder(currentGoods?.goodsId, goodsNum = goodsNum)
            .compose(Composers.composeWithoutResponse())
            .compose(bindToLifecycle())
            .subscribe({
                // Only code 1 counts as success: it shows the order toast, opens the order list
                // and closes this screen. Any other code shows the server message and stays here.
                if (it.code == 1) {
                    ToastManager.getInstance()
                        .showOrderSuccess(context().getString(R.string.text_toast_order_success), "业务处理中...")
                    LoadUtils.hidden()
                    ARouter.getInstance().build("/app/my/order").navigation()
                    finish()
                } else {
                    toast(it.msg)
                    LoadUtils.hidden()
                }
            }, {
                // On a failed request the loader is hidden and the screen stays as it is.
                LoadUtils.hidden()
            })
    }

}
