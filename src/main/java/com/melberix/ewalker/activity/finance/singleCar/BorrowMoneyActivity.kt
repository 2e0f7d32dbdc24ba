package com.melberix.ewalker.activity.finance.singleCar

import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.finance.FinanceUploadFileAdapter
import com.melberix.ewalker.bean.finance.BorrowerModel
import com.melberix.ewalker.bean.finance.FinanceCarModel
import com.melberix.ewalker.bean.finance.singleFinance.FinanceDetection
import com.melberix.ewalker.bean.finance.singleFinance.FinanceSingleCarModel
import com.melberix.ewalker.bean.finance.singleFinance.ProductInfo
import com.melberix.ewalker.bean.finance.singleFinance.SingleCarDetailBean
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatColor
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import io.reactivex.disposables.Disposable

/**
 * Screen for a single-car borrow request. In editable mode it is filled from dataModel; otherwise
 * it needs an orderId.
 */
@Route(path = "/app/finance/apply/borrow/money")
class BorrowMoneyActivity : BaseActivity() {
    private val carModel = FinanceCarModel()
    @JvmField
    var dataModel: FinanceSingleCarModel? = null
    var isSpecialOperate: Boolean = false//是否是特殊操作
    @JvmField
    var editable: Boolean = false//是否可编辑
    @JvmField
    var orderId: String = ""//订单ID
    @JvmField
    var isUpdate: Boolean = false//是否是补资料
    var isSignedOnLine: Boolean = false//是否是在线签约
    @JvmField
    var mTitle: String? = null

    override fun initArguments() {
        super.initArguments()
        // editable, dataModel, orderId and the other @JvmField values are read here, so they must
        // be set before initArguments runs.
        if (editable) {
            //优先使用page的作为填充的数据，不然从dataModel取
            if (data == null) {
                // Shop, creditId and createName come from dataModel.borrowerInfo, and orderType
                // from orderOtherPath; a null dataModel yields a bean of null fields.
                data = SingleCarDetailBean(dataModel?.borrowerInfo?.shop,//店铺信息
                        dataModel?.borrowerInfo,//客户信息
                        contractInfo = dataModel?.contractInfo,//借款合同
                        carFlowState = dataModel?.orderFlowState,//抵押状态
                        orderId = dataModel?.orderId,//订单id
                        creditId = dataModel?.borrowerInfo?.creditId,//借款信息
                        orderCreditData = dataModel?.orderCreditData,
                        money = dataModel?.money,
                        remark = dataModel?.remark,
                        orderType = dataModel?.orderOtherPath,
                        createName = dataModel?.borrowerInfo?.orderOwner
                )
            }
            // When editable, dataModel and its borrowerInfo must be non-null, and so must the
            // name, ID card, bank mobile, home address, bank deposit and account name fields, or
            // the !! calls throw NullPointerException. The other fields may stay null.
            borrowerInfo.apply {
                borrowerName = dataModel?.borrowerInfo?.borrowerName!!
                borrowerIdcard = dataModel?.borrowerInfo?.borrowerIdcard!!
                borrowerBankcard = dataModel?.borrowerInfo?.borrowerBankcard
                borrowerBankMobile = dataModel?.borrowerInfo?.borrowerBankMobile!!
                borrowerIdcardFile = dataModel?.borrowerInfo?.borrowerIdcardFile
                borrowerLegalBankcardFile = dataModel?.borrowerInfo?.borrowerLegalBankcardFile
                borrowerHomeAddress = dataModel?.borrowerInfo?.borrowerHomeAddress!!
                borrowerBankDeposit = dataModel?.borrowerInfo?.borrowerBankDeposit!!
                borrowerBankAccountName = dataModel?.borrowerInfo?.borrowerBankAccountName!!
                borrowerBankAccountAttribute = dataModel?.borrowerInfo?.borrowerBankAccountAttribute
                borrowerBankProvinceId = dataModel?.borrowerInfo?.borrowerBankProvinceId
                borrowerBankCityId = dataModel?.borrowerInfo?.borrowerBankCityId
                borrowerBankProvinceName = dataModel?.borrowerInfo?.borrowerBankProvinceName
                borrowerBankCityName = dataModel?.borrowerInfo?.borrowerBankCityName
                borrowerBankName = dataModel?.borrowerInfo?.borrowerBankName
                borrowerBankCode = dataModel?.borrowerInfo?.borrowerBankCode
            }
        } else if (orderId.isBlank()) {
            toast("参数错误")
            finish()
        }
    }

    override fun initTitle() {
        super.initTitle()
        val builder = DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back).setLeftClick { finish() }
        // mTitle must be set before initTitle, or the !! throws.
        builder.setMiddleText(mTitle!!).setBotomLineShow(true)
                .setBotomLineColor(getCompatColor(R.color.main_grey)).create()
    }

    private var data: SingleCarDetailBean? = null

    private val showProgressStatusList by lazy {
        ArrayList<Boolean>()
    }

    @JvmField
    var rateLendingQuotaMinOne: Int = 0
    @JvmField
    var rateLendingQuotaMaxOne: Int = 0

    //获取个人信息的model
    private val borrowerInfo by lazy {
        BorrowerModel()
    }

    private val companyAdapter by lazy {
        FinanceUploadFileAdapter()
    }

    private val supplementResourceOfCompany by lazy {
        StringBuilder()
    }

    private var detectionInfo: FinanceDetection? = null
    private var productInfo: ProductInfo? = null
    private var verifyDisposable: Disposable? = null
    private var mortgageOrderCarJson: String? = null
    private var reqSn: String = ""
    private var firstSendSms: Boolean = true
    private var borrowMoney: Double = 0.0
    private val grayColor by lazy {
        ContextCompat.getColor(this, R.color.text_gray)
    }
    private val blackColor by lazy {
        ContextCompat.getColor(this, R.color.text_black)
    }

    // 短信验证弹窗的视图
    private val msgVerifyView: View by lazy {
        // Inflated with a null parent, so the root layout params in dialog_msg_verify are not
        // applied.
        layoutInflater.inflate(R.layout.dialog_msg_verify, null)
    }

    companion object {
        //线上银行
        const val ONLINE_BANK_CODE = "403"
    }

}
