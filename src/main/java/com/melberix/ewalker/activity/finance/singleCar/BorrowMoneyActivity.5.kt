package com.melberix.ewalker.activity.finance.singleCar

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.bean.finance.ApplyBackResultBean
import com.melberix.ewalker.bean.finance.singleFinance.FinanceSingleCarModel
import com.melberix.ewalker.bean.finance.singleFinance.SingleCarDetailBean
import com.melberix.ewalker.enum_.finance.FinanceOrderState
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.DateUtils
import java.util.Date

class BorrowMoneyActivity : BaseActivity() {
    companion object

    @JvmField
    @Autowired
    var editable = false
    @JvmField
    @Autowired
    var rateLendingQuotaMinOne = 0
    @JvmField
    @Autowired
    var rateLendingQuotaMaxOne = 0
    private var data: SingleCarDetailBean? = null
    @JvmField
    @Autowired
    var dataModel: FinanceSingleCarModel? = null


    private fun initRejectOrderOrSignContract() {
        // The operate bar may start hidden. It is shown so the reject/sign and cancel buttons are
        // reachable.
        if (findViewById<FrameLayout>(R.id.operateLayout).visibility == View.GONE) {
            findViewById<FrameLayout>(R.id.operateLayout).visibility = View.VISIBLE
        }
        // Inflate the stub the first time; afterwards the stub is gone and the inflated layout is reused
        val rootView: ViewGroup
        rootView = try {
            findViewById<ViewStub>(R.id.order_reject_stub).inflate() as ViewGroup
        } catch (e: Exception) {
            findViewById<ViewGroup>(R.id.order_reject_layout)
        }
        val order_update = rootView.findViewById<TextView>(R.id.order_update)
        // The `!!` throws if the detail or its flow state has not been loaded yet. State 410 turns
        // the button into contract signing, and every other state into editing the order.
        if (data?.orderFlowState!! == FinanceOrderState.ORDER_STATE_410.code) {
            order_update.setText(R.string.text_sign_contract)
            order_update.setOnClickListener {
                ARouter.getInstance().build("/app/browser").withString("url", data?.shopSignUrl).withString("title", getString(R.string.text_sign_contract)).navigation()
            }
        } else {
            order_update.setText(R.string.text_order_update)
            order_update.setOnClickListener {
                val path = "/app/finance/apply/borrow/money"
                val aRouterBuilder = ARouter.getInstance().build(path)
                aRouterBuilder.withString("title", getString(R.string.text_order_update))
                aRouterBuilder.withBoolean("editable", true)
                aRouterBuilder.withBoolean("isUpdate", true)
                val financeSingleCarModel = FinanceSingleCarModel()
                financeSingleCarModel.borrowerInfo = data?.mortgageBorrower
                financeSingleCarModel.borrowerInfo?.shop = data?.shop
                financeSingleCarModel.borrowerInfo?.creditId =
                    dataModel?.borrowerInfo?.creditId
                financeSingleCarModel.borrowerInfo?.orderOwner =
                    data?.orderOwner
                // Only the first car is sent to the edit screen. A null list throws here, and so
                // does an empty one (index out of bounds).
                financeSingleCarModel.car = data?.mortgageOrderCarList!![0]
                financeSingleCarModel.contractInfo =
                    data?.mortgageOrderContract
                financeSingleCarModel.orderFlowState =
                    data?.orderFlowState
                financeSingleCarModel.orderId =
                    data?.orderId
                financeSingleCarModel.orderCreditData =
                    data?.orderCreditData

                financeSingleCarModel.orderOtherPath =
                    data?.orderOtherPath

                financeSingleCarModel.money =
                    data?.orderMoney
                financeSingleCarModel.remark =
                    data?.orderRemark
                aRouterBuilder.withObject("data", financeSingleCarModel)
                // The lending quota limits travel under the rateBorrowPeriod keys, max and min
                // respectively, because those are the keys the edit screen reads.
                aRouterBuilder.withInt("rateBorrowPeriodMaxOne", rateLendingQuotaMaxOne)
                aRouterBuilder.withInt("rateBorrowPeriodMinOne", rateLendingQuotaMinOne)
                aRouterBuilder.navigation()
                // This screen closes once the edit screen opens, so going back does not return
                // here.
                finish()
            }
        }
        val order_cancel = rootView.findViewById<TextView>(R.id.order_cancel)
        order_cancel.setOnClickListener(OrderCancelListener(this@BorrowMoneyActivity))
    }

    private fun initBackMoney() {

        val rootView: ViewGroup
        // This uses the same inflate-once pattern. After the first inflate the stub id no longer
        // resolves, the lookup throws, and the catch falls back to the inflated layout id.
        rootView = try {
            findViewById<ViewStub>(R.id.order_back_money_stub).inflate() as ViewGroup
        } catch (e: Exception) {
            findViewById<ViewGroup>(R.id.order_back_money_layout)
        }
        rootView.setOnClickListener {
            ARouter.getInstance().build("/app/finance/back/money/info").withString(
                "orderId",
                data?.orderId
            ).navigation()
        }
    }

    private fun initBackMoneyTip() {
        val rootView: ViewGroup
        rootView = try {
            findViewById<ViewStub>(R.id.order_no_back_money_stub).inflate() as ViewGroup
        } catch (e: Exception) {
            findViewById<ViewGroup>(R.id.order_no_back_money_layout)
        }
        val rule_tip = rootView.findViewById<TextView>(R.id.resources_title)
        rule_tip.text = getString(R.string.text_back_total_money2)

        val should_back_money = rootView.findViewById<TextView>(R.id.should_back_money)
        // This throws if the required repayment amount is missing.
        should_back_money.text = "${data?.orderRepayRequiredMoney!!}${getString(R.string.yuan)}"
        val back_tip = rootView.findViewById<TextView>(R.id.back_tip)
        // The due time is read as epoch milliseconds. This throws if it is missing.
        back_tip.text = getString(R.string.text_back_total_end_date, DateUtils.date2Str(Date(data?.orderNeedRepayTime!!)))
    }

    private fun initBackingMoneyTip(data: ApplyBackResultBean.MortgageRepayLog) {
        val rootView: ViewGroup
        // This shares its stub and layout ids with initBackMoneyTip, so whichever runs later
        // overwrites the texts in the same view. Gravity and colour set here stay on the view if
        // initBackMoneyTip runs afterwards.
        rootView = try {
            findViewById<ViewStub>(R.id.order_no_back_money_stub).inflate() as ViewGroup
        } catch (e: Exception) {
            findViewById<ViewGroup>(R.id.order_no_back_money_layout)
        }
        val rule_tip = rootView.findViewById<TextView>(R.id.resources_title)
        rule_tip.text = getString(R.string.text_paying)

        val should_back_money = rootView.findViewById<TextView>(R.id.should_back_money)
        // Repay method 1 hides the amount line. A null method is handled like any other value and
        // shows the paying tip.
        if (data.orderRepayMethod != null && data.orderRepayMethod == 1) {
            should_back_money.visibility = View.GONE
        } else {
            should_back_money.visibility = View.VISIBLE
            should_back_money.gravity = Gravity.LEFT or Gravity.START
            should_back_money.text = getString(R.string.text_paying_tip)
            should_back_money.setTextColor(ContextCompat.getColor(this, R.color.main_grey2))
        }
        val back_tip = rootView.findViewById<TextView>(R.id.back_tip)
        // The creation time is read as epoch milliseconds. Both `!!` calls throw if the log lacks
        // a time or an amount.
        back_tip.text = getString(R.string.text_paying_desc, DateUtils.date2Str(Date(data.repayLogCreateTime!!)), (data.repayLogRequiredMoney!!.toString()))
    }

    private fun initContractInfo() {
        val rootView: ViewGroup
        rootView = try {
            findViewById<ViewStub>(R.id.contract_info_stub).inflate() as ViewGroup
        } catch (e: Exception) {
            findViewById<ViewGroup>(R.id.contract_info_layout)
        }
        val rule_tip = rootView.findViewById<TextView>(R.id.resources_title)
        rule_tip.text = getString(R.string.text_contract_info)
        rootView.setOnClickListener {
            ARouter.getInstance().build("/app/finance/pdfView")
                .withString("title", getString(R.string.text_contract_info))
                .withString("pdfPath", App.instance.getImageUrl(data?.mortgageOrderContract?.contractPdfUrl))
                .navigation()
        }
    }

    private fun setImg(rootView: View, title: String?, imgUrl: String?, tag: String?) {
        // This list holds at most one image, matching imageCount 1. It stays empty when there is
        // no url, and the picker still opens.
        val selectedImages = ArrayList<ImageModel>()

        // A blank title leaves the layout's default description in place.
        if (!title.isNullOrBlank()) {
            rootView.findViewById<TextView>(R.id.description).text = title
        }
        if (!imgUrl.isNullOrBlank()) {
            val imgView = rootView.findViewById<ImageView>(R.id.iv_upload)
            GlideApp.with(this)
                .load(App.instance.getImageUrl(imgUrl + ".r_400xh_300"))
                .error(R.drawable.ic_upload_normal_image).placeholder(R.drawable.ic_upload_normal_image)
                .centerCrop()
                .into(imgView)
            selectedImages.add(ImageModel(imgUrl))
        }
        val imgCount = rootView.findViewById<TextView>(R.id.imgCount)
        imgCount.visibility = View.GONE
        rootView.setOnClickListener {
            ARouter.getInstance().build("/app/uploadMultiImage")
                .withObject("selectedImages", selectedImages).withString("tag", tag)
                .withBoolean("editable", editable).withInt("imageCount", 1).withString("title", title)
                .navigation()
        }
    }
}
