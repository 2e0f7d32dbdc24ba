package com.melberix.ewalker.activity.finance.singleCar

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.FinanceCarModel
import com.melberix.ewalker.bean.finance.singleFinance.FinanceDetection
import com.melberix.ewalker.bean.finance.singleFinance.FinanceSingleCarModel
import com.melberix.ewalker.bean.finance.singleFinance.ProductInfo
import com.melberix.ewalker.bean.finance.singleFinance.SingleCarDetailBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.LoadUtils

class BorrowMoneyActivity : BaseActivity() {

    @JvmField
    var editable = false

    @JvmField
    var isUpdate = false

    @JvmField
    var dataModel: FinanceSingleCarModel? = null

    /**订单详情*/
    @JvmField
    var orderId = ""

    private val carModel = FinanceCarModel()
    private var data: SingleCarDetailBean? = null

    // 产品信息
    private var productInfo: ProductInfo? = null

    // 产品检测信息
    private var detectionInfo: FinanceDetection? = null

    // 放款额度上下限，单位万
    @JvmField
    var rateLendingQuotaMaxOne = 0

    @JvmField
    var rateLendingQuotaMinOne = 0

    override fun initData() {
        super.initData()
        // Editable mode fills in a new or changed application. Otherwise the order is only loaded
        // and shown.
        if (editable) {
            initBaseUI()
            getProductInfo()
            // 车主信息展示
            findViewById<ConstraintLayout>(R.id.selected_car_host_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.car_host).visibility = View.VISIBLE
            UIHelper.setAccessibleWithSubColor(
                findViewById<View>(R.id.car_host),
                resId = R.drawable.ic_required,
                title = getString(R.string.text_car_host),
                subTitle = if (dataModel?.car?.rosterName.isNullOrBlank()) getString(R.string.hint_select_car_host) else dataModel?.car!!.rosterName,
                jumpLabel = {
                    if (carModel.carId.isNullOrBlank()) {
                        toast(getString(R.string.hint_select_car))
                    } else {
                        ARouter.getInstance()
                                .build("/app/finance/select/car/roster")
                                .withString("creditId", dataModel?.borrowerInfo?.creditId ?: "")
                                .withObject("data", dataModel?.rosterList)
                                .withString("selectedData", "")
                                .navigation()
                    }
                }
            )
            findViewById<ConstraintLayout>(R.id.selected_car_layout).setOnClickListener {
                ARouter.getInstance()
                        .build("/app/finance/select/car")
                        .withString("carId", dataModel?.car?.carId)
                        .withString("productNo", productInfo?.productNo)
                        .withString("productId", productInfo?.productId)
                        .navigation()
            }
            // When updating, dataModel.car must not be null, or the !! throws.
            if (isUpdate) {
                // 如果是修改的话，处理车辆信息数据
                setCar(dataModel?.car!!, isUpdate)
                // A blank roster id is not copied, so it cannot overwrite a value already held by
                // carModel.
                if (!dataModel?.car?.rosterId.isNullOrBlank()) {
                    carModel.rosterId = dataModel?.car?.rosterId
                }
            }
        } else {
            // Read-only mode hides the car-owner rows, since the owner cannot be changed there.
            getOrderDetail(orderId)
            findViewById<ConstraintLayout>(R.id.selected_car_host_layout).visibility = View.GONE
            findViewById<View>(R.id.car_host).visibility = View.GONE
        }
    }

    /**
     * 获取产品参数
     * @param isStockStatisticsInvoke 为 true 时加载完成后跳转库存统计
     */
    private fun getProductInfo(isStockStatisticsInvoke: Boolean = false) {
        LoadUtils.show(this@BorrowMoneyActivity)
        ApiFactory.getFinanceApi()
                .selectParamList(
                        orderOwner = data?.orderOwner.toString(),
                        configCode = when (data?.orderOwner) {
                            // The config code depends on the order owner, and any other owner
                            // sends an empty code. While data is still null, orderOwner.toString()
                            // sends the text "null".
                            3 -> "3200001"
                            4 -> "4200001"
                            else -> ""
                        }
                )
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    // The loader is hidden on both success and error, so a failed request never
                    // leaves it showing.
                    LoadUtils.hidden()
                    // A null list leaves productInfo null, so the later requests send null product
                    // ids.
                    productInfo = it.list?.get(0)
                    // When called from the stock-statistics jump, only the product is needed, so
                    // the protocol setup and the rate lookup are skipped.
                    if (isStockStatisticsInvoke) {
                        jumpToStokeStatistics()
                    } else {
                        initServiceProtocolAndApplyBorrow()
                        selectProductDetectionById()
                    }
                }, {
                    LoadUtils.hidden()
                })
    }

    private fun jumpToStokeStatistics() {
        // Without an order id, the statistics page is addressed by product. If the product is not
        // loaded yet, it is fetched first, and this method runs again when the fetch finishes.
        if (data?.orderId.isNullOrEmpty()) {
            if (productInfo == null) {
                getProductInfo(true)
            } else {
                ARouter.getInstance()
                        .build("/app/browser")
                        .withString("title", getString(R.string.text_corporate_representative_id_card))
                        .withString(
                                "url", App.instance.getStokeStatisticsUrl(
                                    productNo = productInfo?.productNo ?: "",
                                    productId = productInfo?.productId ?: "",
                                ),
                        )
                        .navigation()
            }
        } else {
            // An existing order is addressed by its order id alone.
            ARouter.getInstance()
                    .build("/app/browser")
                    .withString("title", getString(R.string.text_corporate_representative_id_card))
                    .withString(
                            "url", App.instance.getStokeStatisticsUrl(
                                ordersId = data?.orderId ?: "",
                            ),
                    )
                    .navigation()
        }
    }

    /**获取质押率*/
    private fun selectProductDetectionById() {
        LoadUtils.show(this@BorrowMoneyActivity)
        ApiFactory.getFinanceApi()
                .selectProductDetectionById(productId = productInfo?.productId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    detectionInfo = it
                }, {
                    LoadUtils.hidden()
                })
    }

    /**获取订单详情*/
    private fun getOrderDetail(orderId: String) {
        LoadUtils.show(this@BorrowMoneyActivity)
        ApiFactory.getFinanceApi()
                .selectMortgageOrder(orderId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    // Integer division converts the amount to 万 and truncates, so 155000 becomes
                    // 15. A missing rate or limit becomes 0.
                    rateLendingQuotaMaxOne = (it.mortgageRate?.rateLendingQuotaMaxOne?.toInt() ?: 0) / 10000
                    rateLendingQuotaMinOne = (it.mortgageRate?.rateLendingQuotaMinOne?.toInt() ?: 0) / 10000
                    data = it
                    initUI()
                }, {
                    LoadUtils.hidden()
                })
    }


}
