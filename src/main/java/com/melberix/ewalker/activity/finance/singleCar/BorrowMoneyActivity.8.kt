package com.melberix.ewalker.activity.finance.singleCar

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.finance.FinanceUploadFileAdapter
import com.melberix.ewalker.bean.City
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.Province
import com.melberix.ewalker.bean.car.BaseCarInfo
import com.melberix.ewalker.bean.finance.BankInfo
import com.melberix.ewalker.bean.finance.BorrowerModel
import com.melberix.ewalker.bean.finance.FinanceCarModel
import com.melberix.ewalker.bean.finance.ImageSimpleModel
import com.melberix.ewalker.bean.finance.singleFinance.SingleCarDetailBean
import com.melberix.ewalker.enum_.finance.FinanceOrderState
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.toast
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_finance_borrow_money.*
import java.math.BigDecimal
import java.util.ArrayList

class BorrowMoneyActivity : BaseActivity() {

    private var data: SingleCarDetailBean? = null

    @JvmField
    var orderId: String = ""

    private val showProgressStatusList: ArrayList<Int> by lazy {
        /**
         * 即显示进度详情的状态
         */
        arrayListOf(
            FinanceOrderState.ORDER_STATE_100.code, FinanceOrderState.ORDER_STATE_200.code,
            FinanceOrderState.ORDER_STATE_300.code,
            FinanceOrderState.ORDER_STATE_400.code, FinanceOrderState.ORDER_STATE_500.code,
            FinanceOrderState.ORDER_STATE_600.code, FinanceOrderState.ORDER_STATE_700.code
        )
    }

    private val borrowerInfo by lazy {
        BorrowerModel()
    }
    private val companyAdapter: FinanceUploadFileAdapter by lazy {
        FinanceUploadFileAdapter()
    }
    private val supplementResourceOfCompany by lazy {
        StringBuilder()
    }

    /**
     * 车辆信息
     */
    private val carModel = FinanceCarModel()

    //设置车辆信息
    private fun setCar(car: BaseCarInfo, update: Boolean) {
        try {
            // A ViewStub can be inflated only once. Later calls, such as updates, fail here and
            // fall through to the catch branch, which sets the same views through the
            // already-inflated layout.
            val view = findViewById<ViewStub>(R.id.car_info_stub).inflate() as ViewGroup
            view.run {
                GlideApp.with(this@BorrowMoneyActivity)
                    .load(
                        App.instance.getImageUrl(car.carImageUrl + ".r_400xh_300")
                    )
                    .error(R.drawable.item_car_placeholder)
                    .placeholder(R.drawable.item_car_placeholder)
                    .centerCrop()
                    .into(findViewById<ImageView>(R.id.photo))
                findViewById<TextView>(R.id.carTitle).text = car.carSaleName
                findViewById<TextView>(R.id.vin).text = getString(R.string.text_vin, car.carVin)
                findViewById<TextView>(R.id.price).text =
                    if (car.carPrice != null && car.carPrice!! > 0) "${car.carPrice}万" else getString(
                        R.string.price_negotiable
                    )

                val dealerPrizeView = findViewById<TextView>(R.id.dealerPrice)
                if (car.valuationDealerLowBuyPrice != null) {
                    dealerPrizeView.visibility = View.VISIBLE
                    //计算金额
                    val price = BigDecimal(car.valuationDealerLowBuyPrice!!)
                    // The loanable amount is 70% of the dealer low buy price, rounded half-up to 2
                    // decimals. For example, 12.345 × 0.7 = 8.6415, which shows as 8.64万.
                    val d = price.multiply(BigDecimal(0.7)).setScale(2,
                        BigDecimal.ROUND_HALF_UP).toDouble()

                    dealerPrizeView.text = "可贷金额≈${d}万"
                } else {
                    dealerPrizeView.visibility = View.GONE
                }
                val viewPledgedCarPhoto = findViewById<TextView>(R.id.viewPledgedCarPhoto)
                val viewClickPreview = findViewById<TextView>(R.id.clickPreview)
                // With no detail data loaded, the state counts as 0, so the pledged-car photo
                // entry stays hidden.
                if ((data?.orderFlowState ?: 0) >= FinanceOrderState.ORDER_STATE_200.code) {
                    viewPledgedCarPhoto.visibility = View.VISIBLE
                    viewClickPreview.visibility = View.VISIBLE

                    // Opens the upload page read-only, keyed by this car and the current order id.
                    viewClickPreview.setOnClickListener {
                        ARouter.getInstance()
                            .build("/finance/apply/mortgageCarUploadImage")
                            .withString("carId", car.carId)
                            .withString("extraData", orderId)
                            .withBoolean("isEditable", false) //是否可编辑
                            .withBoolean("isSingleCar", false) //是否单提
                            .navigation()
                    }
                } else {

                    viewPledgedCarPhoto.visibility = View.GONE
                    viewClickPreview.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            GlideApp.with(this@BorrowMoneyActivity)
                .load(
                    App.instance.getImageUrl(car.carImageUrl + ".r_400xh_300")
                )
                .error(R.drawable.item_car_placeholder)
                .placeholder(R.drawable.item_car_placeholder)
                .centerCrop()
                .into(photo)
            carTitle.text = car.carSaleName
            vin.text = getString(R.string.text_vin, car.carVin)
            price.text =
                if (car.carPrice != null && car.carPrice!! > 0) "${car.carPrice}万" else getString(
                    R.string.price_negotiable
                )

            if (car.valuationDealerLowBuyPrice != null) {
                dealerPrice.visibility = View.VISIBLE
                //计算金额
                val price = BigDecimal(car.valuationDealerLowBuyPrice!!)
                val d = price.multiply(BigDecimal(0.7)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toDouble()

                dealerPrice.text = "可贷金额≈${d}万"
            } else {
                dealerPrice.visibility = View.GONE
            }
            // With no detail data loaded, the state counts as 0, so these views stay hidden.
            if ((data?.orderFlowState ?: 0) >= FinanceOrderState.ORDER_STATE_400.code) {
                viewPledgedCarPhoto.visibility = View.VISIBLE
                clickPreview.visibility = View.VISIBLE

                clickPreview.setOnClickListener {
                    ARouter.getInstance()
                        .build("/finance/apply/mortgageCarUploadImage")
                        .withString("carId", car.carId)
                        .withString("extraData", orderId)
                        .withBoolean("isEditable", false) //是否可编辑
                        .withBoolean("isSingleCar", false) //是否单提
                        .navigation()
                }
            } else {
                viewPledgedCarPhoto.visibility = View.GONE
                clickPreview.visibility = View.GONE
            }
        }
        // The car id is recorded whichever branch filled the views.
        carModel.carId = car.carId
        // Only the first fill scrolls down to the car card. Updates keep the user's scroll
        // position.
        if (!update) {
            //自动滚动到底部
            nestedScrollView.smoothScrollTo(
                0,
                nestedScrollView.height
            )
        }
    }


    /**
     * 该订单的补充资料
     */
    @Receive("financeResourcesImgOfSupplement")
    fun getFinanceResourcesImgOfSupplement(list: ArrayList<ImageModel>) {
        // Joins the image paths with commas, e.g. "a,b,c". The builder is never cleared here, so
        // each event appends to what earlier events left.
        if (list.isNotEmpty()) {
            list.withIndex().forEach { (index, item) ->
                if (index != 0) supplementResourceOfCompany.append(",")
                supplementResourceOfCompany.append(item.pathUrl)
            }
        }

        var i = -1
        var t: ImageSimpleModel? = null

        // There is no break, so if several rows share the supplement title, the last one wins.
        for ((ii, item) in companyAdapter.data.withIndex()) {
            if (item.name == getString(R.string.text_supplement_resource_of_order)) {
                i = ii
                t = item
            }
        }

        // With no supplement row in the adapter, the row update is skipped, though the paths were
        // already appended above.
        if (i == -1) {
            toast("未找到企业补充资料栏目")
            return
        }

        t?.apply {
            name = getString(R.string.text_supplement_resource_of_order)
            // An empty list clears the preview and sets the count to 0.
            firstImageUrl = if (list.isEmpty()) "" else list[0].pathUrl
            imgCount = list.size
            imgAllUrls =
                list.map {
                    it.pathUrl
                }.toCollection(arrayListOf())
        }
        // Refreshes only the changed row.
        companyAdapter.notifyItemChanged(i)
    }


    /**
     * 获取借款人身份证信息
     */
    @Receive("financeResourcesImgOfIdCard")
    fun getFinanceResourcesImgOfIdCard(list: ArrayList<ImageModel>) {
        // Expects at least one image. Only the first image's path is kept.
        borrowerInfo.borrowerIdcardFile = list[0].pathUrl
        setImg(
            id_card_copy,
            getString(R.string.text_id_card_double_side_copy),
            list[0].pathUrl,
            "financeResourcesImgOfIdCard"
        )
    }


    /**
     * 获取银行卡信息
     */
    @Receive("financeResourcesImgOfBankCard")
    fun getFinanceResourcesImgOfBankCard(list: ArrayList<ImageModel>) {
        KLog.d("++", list)
        // Expects at least one image. Only the first image's path is kept.
        borrowerInfo.borrowerLegalBankcardFile = list[0].pathUrl
        setImg(
            img_bank_card,
            getString(R.string.text_corporate_bank_card),
            list[0].pathUrl,
            "financeResourcesImgOfBankCard"
        )
    }


    /**
     * 获取当前选择的省份
     */
    @Receive("province")
    fun setProvince(province: Province?) {
        // A null province clears both the stored id and name.
        borrowerInfo.borrowerBankProvinceId = province?.provinceId
        borrowerInfo.borrowerBankProvinceName = province?.provinceName
    }

    /**
     * 获取当前选择的城市
     */
    @Receive("city")
    fun setCity(city: City?) {
        // A null city clears both the stored id and name.
        borrowerInfo.borrowerBankCityId = city?.cityId
        borrowerInfo.borrowerBankCityName = city?.cityName
        bank_local.findViewById<TextView>(R.id.subtext).apply {
            // Shown as "province-city", using whatever province was stored last.
            text = "${borrowerInfo.borrowerBankProvinceName}-${borrowerInfo.borrowerBankCityName}"
            setTextColor(blackColor)
        }
    }


    /**
     * 获取当前选择的银行
     */
    @Receive("bankInfo")
    fun setBankLocal(bankInfo: BankInfo?) {
        KLog.d("++", "${bankInfo?.bankName}...${bankInfo?.bankCode}")
        // Picking the same bank again changes nothing, so the protocol state is not reset
        // needlessly.
        if (borrowerInfo.borrowerBankCode != bankInfo?.bankCode) {
            borrowerInfo.borrowerBankCode = bankInfo?.bankCode
            borrowerInfo.borrowerBankName = bankInfo?.bankName
            bank_deposit.findViewById<TextView>(R.id.subtext).apply {
                text = bankInfo?.bankName
                setTextColor(blackColor)
            }
            //重置协议
            initServiceProtocolAndApplyBorrow()
        }
    }

    /**
     * 获取当前选择的车主身份
     */
    @Receive("carRoster")
    fun setCarRoster(data: KeyValueBean?) {
        KLog.d("++", "${data?.key}...${data?.value}")
        // A null selection clears the roster id and the shown text.
        carModel.rosterId = data?.key
        car_host.findViewById<TextView>(R.id.description).text = data?.value
    }

    /**
     * These are lazy, so the color lookups wait until the Activity context is usable.
     */
    private val blackColor: Int by lazy { ContextCompat.getColor(this, R.color.black) }
    private val grayColor: Int by lazy { ContextCompat.getColor(this, R.color.gray) }
    /**
     * Inflated without a parent, so the root's layout params in the XML are not applied.
     */
    private val msgVerifyView: View by lazy { layoutInflater.inflate(R.layout.layout_msg_verify, null) }

    //banding event bus
    override fun useBus() = true

    override fun getLayoutRes() = R.layout.activity_finance_borrow_money

    companion object
}
