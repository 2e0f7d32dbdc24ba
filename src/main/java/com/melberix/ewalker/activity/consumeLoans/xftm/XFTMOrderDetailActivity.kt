/*
 * Shows one reservation order's details. initData calls doGetOrderDetail, which shows a loader and
 * requests the order by consumerOrderId; a response code of 1 hands the result to initUI. initUI
 * parses two JSON strings carried inside the order: the order result sets the status banner, and
 * the car JSON supplies the photo, title and VIN. It also fills the labelled channel, identity and
 * bank rows. Any other code or a failed request hides the loader and shows a toast instead.
 */
package com.melberix.ewalker.activity.consumeLoans.xftm

import android.graphics.Typeface
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.net.exception.ApiException
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.consumerLoans.ReservationOrder
import com.melberix.ewalker.bean.consumerLoans.ReservationOrderResultForXFTM
import com.melberix.ewalker.bean.consumerLoans.xftm.LoanCarInfoOfXFTM
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.melberix.ewalker.utils.UIHelper.setRowText
import com.melberix.ewalker.utils.UIHelper.setSubTitle
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.getCompatColor
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.google.gson.Gson
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_order_detail_xftm.*

/**
 * XFTM 订单详情
 */
@Route(path = "/app/consumerLoans/order/detail/newCreditPreOrder/xftm")
class XFTMOrderDetailActivity : BaseActivity() {

    // Set by the route injector from the launching intent, and read only when the request is
    // built, so it must be set before initData; no null check is made here.
    @JvmField
    var consumerOrderId: String? = null

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setMiddleText(getString(R.string.title_view_reservation_order))
                .setBotomLineShow(true).setBotomLineColor(getCompatColor(R.color.bg_e0e0e0))
                .setLeftClick {
                    onBackPressed()
                }
                .create()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_order_detail_xftm
    }

    override fun initData() {
        super.initData()

        doGetOrderDetail()
    }

    private fun initUI(result: ReservationOrder) {
        val orderResult = Gson().fromJson<ReservationOrderResultForXFTM>(result.orderResult, ReservationOrderResultForXFTM::class.java)
        // Status codes map to banner text as "1" processing, "3" pre-approved and "4" rejected;
        // null or any other code leaves stateDesc and reason as the layout defines them.
        when (orderResult.data?.statusCode) {
            null -> {
            }
            "1" -> {
                stateDesc.text = "系统处理中，请稍后查看"
                reason.visibility = View.GONE
            }
            "3" -> {
                stateDesc.text = "恭喜，预审通过"
                reason.visibility = View.GONE
            }
            "4" -> {
                stateDesc.text = "抱歉，审核拒绝"
                // For a rejection, a null or blank describeMsg hides the reason row; otherwise the
                // row shows the message.
                if (orderResult.data?.describeMsg.isNullOrBlank()) {
                    reason.visibility = View.GONE
                } else {
                    reason.text = orderResult.data?.describeMsg
                }
            }
        }

        //渠道
        setSubTitle(checkChannel, getString(R.string.text_check_channel), Typeface.DEFAULT_BOLD)
        setSubTitle(identifyInfo, getString(R.string.text_card_info), Typeface.DEFAULT_BOLD)
        setSubTitle(carInfo, getString(R.string.text_car_info), Typeface.DEFAULT_BOLD)
        setRowText(channelName, text = getString(R.string.text_channel), description = result.channelName)
        setRowText(idCard, text = getString(R.string.text_id_card2), description = result.idCard)
        setRowText(name, text = getString(R.string.name), description = result.name)
        setRowText(telForBank, text = getString(R.string.text_tel_for_bank_save), description = result.consumerOrderBankMobile)
        setRowText(bandCardNum, text = getString(R.string.text_borrow_bank_card), description = result.consumerOrderBankCard)

        //车况信息
        val carInfo = Gson().fromJson<LoanCarInfoOfXFTM>(result.consumerOrderCarJson, LoanCarInfoOfXFTM::class.java)
        GlideApp.with(this)
                .load(App.getInstance().getImageUrl(carInfo.carImageUrl + ".r_400xh_300"))
                .error(R.drawable.item_car_placeholder)
                .placeholder(R.drawable.item_car_placeholder)
                .centerCrop()
                .into(photo)
        carTitle.text = carInfo.carSaleName
        // The VIN is formatted into the text_vin string resource rather than shown bare.
        vin.text = getString(R.string.text_vin, carInfo.carVin)
    }

    /**
     * 获取订单详情
     */
    private fun doGetOrderDetail() {
        // Both subscriber branches below hide this loader, so it is dismissed on success, on a
        // non-1 code and on error.
        LoadUtils.show(this)
        ApiFactory.getErpApi().selectCzdLoanConsumerOrder(consumerOrderId)
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe ( Consumer<Response<ReservationOrder>> {
                    LoadUtils.hidden()
                    // Only code 1 counts as success; any other code shows the server's msg as a
                    // toast.
                    when (it.code) {
                        1 -> {
                            initUI(it.result!!)
                        }
                        else -> toast(it.msg)
                    }
                }, Consumer<Throwable> {
                    // Errors dismiss the loader and toast the error message.
                    LoadUtils.hidden()
                    // A non-ApiException error, or an ApiException whose errorMsg is null, falls
                    // back to Composers.NETWORK_ERROR.
                    toast((it as? ApiException)?.errorMsg ?: Composers.NETWORK_ERROR)
                })
    }
}
