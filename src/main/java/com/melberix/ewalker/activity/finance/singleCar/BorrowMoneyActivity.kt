/*
 * Drives a single-car loan application screen in two modes: when editable it collects borrower,
 * bank, car and document data and submits a new or updated order; otherwise it loads an existing
 * order by orderId and shows its details, progress and the actions its flow state allows. In edit
 * mode initArguments builds data from dataModel, then initData loads product parameters, which in
 * turn build the agreement block and fetch the detection rules used when a car arrives. Submission
 * runs checkData, then a server pre-check, then an SMS code sent and checked through either the
 * bank or the QiYuan channel, and finally doAddBorrow. Picker screens return their results as bus
 * events handled by the @Receive methods, which write into borrowerInfo and carModel, the state
 * that checkData reads back. Optional layout blocks live in ViewStubs that are inflated once and
 * looked up by their layout id afterwards.
 */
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
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.gg.image.config.GlideApp
import com.gg.utils.DateUtils
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.widget.LoadUtils
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.melberix.ewalker.App
import com.melberix.ewalker.adapter.finance.ProgressAdapter
import com.melberix.ewalker.bean.City
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.Province
import com.melberix.ewalker.bean.car.BaseCarInfo
import com.melberix.ewalker.bean.finance.ApplyBackResultBean
import com.melberix.ewalker.bean.finance.BankInfo
import com.melberix.ewalker.bean.finance.BankInfo2
import com.melberix.ewalker.bean.finance.ImageSimpleModel
import com.melberix.ewalker.bean.finance.ProgressStatue
import com.melberix.ewalker.bean.finance.singleFinance.DetectionReportList
import com.melberix.ewalker.bean.finance.singleFinance.FinanceBorrowCarInfo
import com.melberix.ewalker.bean.finance.singleFinance.SmsForUnionPay
import com.melberix.ewalker.enum_.finance.FinanceOrderState
import com.melberix.ewalker.enum_.finance.OrderType
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.melberix.ewalker.utils.text.SpanBean
import com.melberix.ewalker.utils.text.TextUtils
import com.melberix.ewalker.view.DateAxisDecoration
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_finance_borrow_money.*
import kotlinx.android.synthetic.main.layout_finance_borrow_car.*

@Route(path = "/app/finance/apply/borrow/money")
class BorrowMoneyActivity : BaseActivity() {
    // Holds the chosen car id, set in setCar, and the roster id, set by the carRoster event or
    // carried over from dataModel on update. checkData requires both and then serializes a
    // one-element list of this model into mortgageOrderCarJson.
    private val carModel = FinanceCarModel()
    // Order data handed in for edit mode; initArguments copies it into data and borrowerInfo. Its
    // non-null assertions there mean that borrowerInfo and its name, id card, mobile, home
    // address, deposit and account name must all be present whenever editable is true.
    @JvmField
    var dataModel: FinanceSingleCarModel? = null
    // Set by checkData: true only when the account attribute is 0 and the bank code is "403". It
    // then picks the bank SMS channel in verificationOrder, in the dialog's resend button and in
    // doCreateMortageOrder instead of the QiYuan one.
    var isSpecialOperate: Boolean = false//是否是特殊操作
    // Chooses the mode for the whole screen: true fills the form from dataModel and submits, false
    // loads the order named by orderId and shows it read-only.
    @JvmField
    var editable: Boolean = false//是否可编辑
    // Must be non-blank when editable is false, or initArguments closes the screen. It is also
    // sent to verificationOrder, getRePayIngState and the pledged car photo preview.
    @JvmField
    var orderId: String = ""//订单ID
    // When true together with editable, the company images come from creditData instead of the
    // shop record, the car from dataModel is shown up front, and doAddBorrow calls
    // updateMortgageOrder with data.orderId instead of inserting a new order.
    @JvmField
    var isUpdate: Boolean = false//是否是补资料
    // Only read in doVerifySmsCode, where it selects sign type 10 instead of 0 on the QiYuan path.
    var isSignedOnLine: Boolean = false//是否是在线签约
    // Used as the navigation bar title through a non-null assertion, so it has to be set before
    // initTitle runs.
    @JvmField
    var mTitle: String? = null

    // In edit mode a data object that is already present is kept; otherwise one is assembled from
    // dataModel, so the rest of the screen reads a single shape in both modes.
    override fun initArguments() {
        super.initArguments()
        if (editable) {
            //优先使用page的作为填充的数据，不然从dataModel取
            if (data == null) {
                data = SingleCarDetailBean(dataModel?.borrowerInfo?.shop,//店铺信息
                        dataModel?.borrowerInfo,//客户信息
                        mortgageOrderContract = dataModel?.contractInfo,//借款合同
                        orderFlowState = dataModel?.orderFlowState,//抵押状态
                        orderId = dataModel?.orderId,//订单id
                        creditId = dataModel?.borrowerInfo?.creditId,//借款信息
                        orderCreditData = dataModel?.orderCreditData,
                        orderMoney = dataModel?.money,
                        orderRemark = dataModel?.remark,
                        orderOtherPath = dataModel?.orderOtherPath,
                        orderOwner = dataModel?.borrowerInfo?.orderOwner
                )
            }
            // Copies the borrower fields into the lazily created borrowerInfo, which checkData and
            // the bus handlers later overwrite field by field and which doAddBorrow finally
            // serializes.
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
            // Read-only mode has nothing to load without an order id, so the screen closes at
            // once.
            toast("参数错误")
            finish()
        }
    }

    override fun initTitle() {
        super.initTitle()
        val builder = DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back).setLeftClick { finish() }
        builder.setMiddleText(mTitle!!).setBotomLineShow(true)
                .setBotomLineColor(getCompatColor(R.color.main_grey)).create()
    }

    // The order being shown or edited: filled in initArguments for edit mode or by getOrderDetail
    // for read-only mode. Almost every view setup reads it, so those calls only produce content
    // after it has been set.
    private var data: SingleCarDetailBean? = null

    // Target states whose log entries appear in the progress list built by initProgress; entries
    // that move into any other state are dropped.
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

    // Lower loan bound in ten-thousand units, shown in the amount hint and enforced by checkData.
    // In read-only mode getOrderDetail divides the server value by 10000, so 300000 becomes 30;
    // the pair is also forwarded when the re-edit screen is opened.
    @JvmField
    var rateLendingQuotaMinOne: Int = 0
    // Upper loan bound in the same units; checkData rejects any amount above it, and a value of 0
    // from a missing rate makes every positive amount fail.
    @JvmField
    var rateLendingQuotaMaxOne: Int = 0

    //获取个人信息的model
    private val borrowerInfo by lazy {
        BorrowerModel()
    }

    private val companyAdapter by lazy {
        // Backs the company resources list. Rows are ImageSimpleModel entries identified by their
        // title string, which the click handler, the inventory update and the supplement handler
        // all match on.
        FinanceUploadFileAdapter()
    }

    private val supplementResourceOfCompany by lazy {
        // Comma-joined paths of the supplementary order images. It is rebuilt on each supplement
        // event and sent as-is by doAddBorrow, so it stays empty if no such event arrives.
        StringBuilder()
    }

    // Detection rules of the product, loaded by selectProductDetectionById. getCarInfo reads
    // productDetectionAllow and detectionList reads productDetectionNum; while this is null a
    // picked car skips the report check.
    private var detectionInfo: FinanceDetection? = null
    // First entry returned by selectParamList. Its contracts build the agreement links, and its id
    // and number are required by doAddBorrow and passed to the car picker.
    private var productInfo: ProductInfo? = null
    // Countdown of the resend button. setTimeDown disposes the previous one before starting again,
    // and the dialog's close icon disposes it as well.
    private var verifyDisposable: Disposable? = null
    // JSON of the selected car, built in checkData just before the pre-check and sent by
    // doAddBorrow.
    private var mortgageOrderCarJson: String? = null
    // Serial passed to reSendSmsForUnionPay and validSmsForUnionPay; a resend is skipped with a
    // log line while it is blank.
    private var reqSn: String = ""
    // On the bank path this picks doGetVerifyFromBank over doReSendVerifyFromBank, both in
    // verificationOrder and in the dialog's resend button.
    private var firstSendSms: Boolean = true
    // Amount parsed in checkData, in the same units as the range bounds; it is sent both with the
    // bank SMS request and with the order itself.
    private var borrowMoney: Double = 0.0
    // Gray marks a row that still shows its hint text and black a chosen value; the bank rows
    // switch between the two.
    private val grayColor by lazy {
        ContextCompat.getColor(this, R.color.text_gray)
    }
    private val blackColor by lazy {
        ContextCompat.getColor(this, R.color.text_black)
    }

    // 短信验证弹窗的视图
    private val msgVerifyView: View by lazy {
        // One view reused by every SMS dialog. It is detached on dismiss so the next dialog can
        // take it, and showVerifyDialog uses its parent to tell whether a dialog is already open.
        layoutInflater.inflate(R.layout.dialog_msg_verify, null)
    }

    // Edit mode builds the form at once from data and starts the product request; read-only mode
    // waits for getOrderDetail, whose callback builds the same form through initUI.
    override fun initData() {
        super.initData()
        if (editable) {
            initBaseUI()
            getProductInfo()
            // 车主信息展示
            findViewById<ConstraintLayout>(R.id.selected_car_host_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.car_host).visibility = View.VISIBLE
            // The row shows the roster name from dataModel or a hint. Tapping it before a car is
            // chosen only toasts, because carModel.carId is set once setCar runs; the roster
            // screen answers with a carRoster event.
            UIHelper.setAccessibleWithSubColor(
                findViewById<View>(R.id.car_host),
                icon = R.drawable.ic_required,
                text = getString(R.string.text_car_host),
                subtext = if (dataModel?.car?.rosterName.isNullOrBlank()) getString(R.string.hint_select_car_host) else dataModel?.car!!.rosterName,
                click = {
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
            // Opens the car picker with the current car and product; the chosen car returns
            // through the car event handled by getCarInfo. The product extras are null if the
            // product request has not returned yet.
            findViewById<ConstraintLayout>(R.id.selected_car_layout).setOnClickListener {
                ARouter.getInstance()
                        .build("/app/finance/select/car")
                        .withString("carId", dataModel?.car?.carId)
                        .withString("productNo", productInfo?.productNo)
                        .withString("productId", productInfo?.productId)
                        .navigation()
            }
            // Shows the existing car without scrolling and carries over its roster id, so an
            // update can pass checkData without picking the car or its host again.
            if (isUpdate) {
                // 如果是修改的话，处理车辆信息数据
                setCar(dataModel?.car!!, isUpdate)
                if (!dataModel?.car?.rosterId.isNullOrBlank()) {
                    carModel.rosterId = dataModel?.car?.rosterId
                }
            }
        } else {
            // Read-only mode fetches the order here; initUI runs when the answer arrives.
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
        // The channel is data.orderOwner; owners 3 and 4 map to fixed product numbers and any
        // other owner sends an empty one. Only the first product returned is kept.
        LoadUtils.show(this@BorrowMoneyActivity)
        ApiFactory.getFinanceApi()
                .selectParamList(
                        channelId = data?.orderOwner.toString(),
                        productNo = when (data?.orderOwner) {
                            3 -> "3200001"
                            4 -> "4200001"
                            else -> ""
                        }
                )
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    productInfo = it.list?.get(0)
                    // When called from jumpToStokeStatistics because productInfo was missing, the
                    // callback goes back there instead of rebuilding the agreements, so the two
                    // follow-up steps run only on the initial load.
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

    // Opens the inventory statistics page in the in-app browser. Before an order exists the URL is
    // built from the product, fetching it first when needed; once the order exists its id is used
    // instead.
    private fun jumpToStokeStatistics() {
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
            ARouter.getInstance()
                    .build("/app/browser")
                    .withString("title", getString(R.string.text_corporate_representative_id_card))
                    .withString(
                            "url", App.instance.getStokeStatisticsUrl(
                                orderId = data?.orderId ?: "",
                            ),
                    )
                    .navigation()
        }
    }

    /**获取质押率*/
    private fun selectProductDetectionById() {
        // Runs after productInfo is assigned in getProductInfo; the result is stored for
        // getCarInfo and detectionList.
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
                    // The bounds are converted before initUI so the amount hint built in
                    // initBaseUI can show them. A missing rate yields 0 for both, and then
                    // checkData accepts only an amount of 0.
                    rateLendingQuotaMaxOne = (it.mortgageRate?.rateLendingQuotaMaxOne?.toInt() ?: 0) / 10000
                    rateLendingQuotaMinOne = (it.mortgageRate?.rateLendingQuotaMinOne?.toInt() ?: 0) / 10000
                    // data has to be set before initUI, which reads it throughout.
                    data = it
                    initUI()
                }, {
                    LoadUtils.hidden()
                })
    }

    // Fills in the company, borrower, bank and resource sections of the borrow-money screen.
    private fun initBaseUI() {
        val emptyString = ""
        UIHelper.setSubTitle(findViewById(R.id.company_info), getString(R.string.text_company_info))
        UIHelper.setSubTitle(findViewById(R.id.user_info), getString(R.string.text_borrow_info))

        // The name, id card, account name, mobile and card rows are display-only; checkData reads
        // their description text back into borrowerInfo, so what is shown here is what gets
        // submitted.
        UIHelper.setRowText(
            findViewById(R.id.buyer_name), R.drawable.ic_required,
            getString(R.string.text_borrow_user_name), data?.mortgageBorrower?.borrowerName
                ?: emptyString,
            descriptionColor = grayColor
        )


        UIHelper.setRowText(
            findViewById(R.id.id_card), R.drawable.ic_required,
            getString(R.string.text_id_card), data?.mortgageBorrower?.borrowerIdcard
                ?: emptyString,
            descriptionColor = grayColor
        )

        UIHelper.setRowText(
            findViewById(R.id.bank_account_name), R.drawable.ic_required,
            getString(R.string.text_bank_account_name),
            data?.mortgageBorrower?.borrowerBankAccountName ?: emptyString,
            descriptionColor = grayColor
        )

        UIHelper.setRowText(
            findViewById(R.id.tel), R.drawable.ic_required,
            getString(R.string.phone_num), data?.mortgageBorrower?.borrowerBankMobile,
            descriptionColor = grayColor
        )

        UIHelper.setRowText(
            findViewById(R.id.bank_card), R.drawable.ic_required,
            getString(R.string.text_borrow_bank_card), data?.mortgageBorrower?.borrowerBankcard,
            descriptionColor = grayColor
        )

        // Home address is the only free-text borrower field; it is limited to 50 characters and
        // editable only in edit mode.
        UIHelper.setEditableAccessible(
            findViewById(R.id.user_home_address), R.drawable.ic_required,
            getString(R.string.text_home_address), getString(R.string.hint_home_address),
            data?.mortgageBorrower?.borrowerHomeAddress, inputLength = 50, enable = editable
        )

        // The filter returns the typed chunk with spaces removed, so pasting "Main Street" inserts
        // "MainStreet".
        UIHelper.setEditableAccessible(
            findViewById(R.id.bank_branch), R.drawable.ic_required,
            getString(R.string.text_bank_name), getString(R.string.hint_bank_name),
            data?.mortgageBorrower?.borrowerBankDeposit, enable = editable,
            filters = InputFilter { source, _, _, _, _, _ ->
                source.toString().replace(" ", "")
            }
        )

        // With no bank name the row shows the hint in gray, and checkData treats that hint text as
        // empty. Tapping opens the bank picker, which answers with a bankInfo event.
        data?.mortgageBorrower?.borrowerBankName.let {
            val content = if (it.isNullOrBlank()) getString(R.string.hint_bank_branch_local) else it
            val subColor = if (it.isNullOrBlank()) grayColor else blackColor

            UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.bank_deposit), R.drawable.ic_required,
                getString(R.string.text_bank_branch_local),
                content, showRight = editable,
                click = {
                    ARouter.getInstance().build("/app/finance/bankSelect")
                        .withString("backFlag", "bankInfo")
                        .withString("selectedData", borrowerInfo.borrowerBankName)
                        .withInt("type", BankSelectedActivity.TYPE_BANK)
                        .withString("title", getString(R.string.title_select_bank)).navigation()
                }, subTextColor = subColor,
                clickable = editable
            )
        }

        // Province and city show as "Province-City" only when both names exist, else the hint in
        // gray. setCity rewrites this text later; checkData checks the stored ids, not this label.
        data?.mortgageBorrower.let {
            val noProvinceInfo =
                it?.borrowerBankProvinceName.isNullOrBlank() || it?.borrowerBankCityName.isNullOrBlank()
            val subContent =
                if (noProvinceInfo) getString(R.string.hint_borrow_bank_local)
                else "${it?.borrowerBankProvinceName}-${it?.borrowerBankCityName}"
            val subContentColor = if (noProvinceInfo) grayColor else blackColor

            UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.bank_local), R.drawable.ic_required,
                getString(R.string.text_borrow_bank_local), subContent,
                click = {}, clickable = editable,
                showRight = editable,
                subTextColor = subContentColor
            )
        }

        // The hint takes the bounds as they are at this moment; in read-only mode getOrderDetail
        // has already set them.
        val tip = getString(
            R.string.hint_finance_borrow_range,
            rateLendingQuotaMinOne,
            rateLendingQuotaMaxOne
        )
        // The digits list allows only numbers and a dot, and the amount carries the ten-thousand
        // unit suffix.
        UIHelper.setEditableAccessibleWithText(
            findViewById(R.id.money), R.drawable.ic_required,
            getString(R.string.text_borrow_money_num), tip,
            data?.orderMoney?.toString(), getString(R.string.ten_thousand),
            enable = editable, digits = "1234567890."
        )

        // The stored attribute is reduced modulo 2 to pick the checked option, e.g. 0 selects the
        // first and 3 the second; null passes -1. A change is written into borrowerInfo and
        // rebuilds the agreements, since the withholding agreement depends on the attribute.
        UIHelper2.setCheckButton(
            findViewById(R.id.bank_account_attribute),
            getString(R.string.text_bank_account_attribute),
            getString(R.string.text_bank_account_attribute_private),
            getString(R.string.text_bank_account_attribute_company), editable,
            data?.mortgageBorrower?.borrowerBankAccountAttribute?.rem(2) ?: -1,
            object : UIHelper2.CheckedChangeListener {
                override fun checkedIndex(checkedIndex: Int) {
                    val lastSelected =
                        borrowerInfo.borrowerBankAccountAttribute
                    if (lastSelected == null || checkedIndex != lastSelected) {
                        borrowerInfo.borrowerBankAccountAttribute = checkedIndex
                        initServiceProtocolAndApplyBorrow()
                    }
                }
            },
            R.drawable.ic_required
        )

        findViewById<TextView>(R.id.car_title).text = getString(R.string.text_car_info)
        findViewById<TextView>(R.id.resources_title).text = getString(R.string.text_resource_info)

        // The company resources list is built only when data exists. An entry whose value is
        // missing is left out, except the inventory entry, which is added in every case.
        data?.run {

            companyAdapter.bindToRecyclerView(findViewById(R.id.company_resources))

            val carDetailAllImage = mutableListOf<ImageSimpleModel>()
            // Update and read-only modes take the files from the order's creditData map, a fresh
            // application from the shop record. Each value is a comma-separated path list whose
            // first path becomes the thumbnail and whose size is the count, e.g. "a,b" gives first
            // "a" and count 2.
            if (isUpdate || !editable) {
                creditData?.get("shopBusinessLicense")?.split(",")?.run {
                    carDetailAllImage.add(
                        ImageSimpleModel(
                            getString(R.string.text_business_license),
                            isRequired = true, firstImageUrl = get(0), imgCount = size,
                            imgAllUrls = this
                        )
                    )
                }

                creditData?.get("operatingSiteLeaseContract")?.split(",")?.run {
                    carDetailAllImage.add(
                        ImageSimpleModel(
                            getString(R.string.text_shop_site_lease_agreement),
                            isRequired = true, firstImageUrl = get(0), imgCount = size,
                            imgAllUrls = this
                        )
                    )
                }

                creditData?.get("rosterRoster")?.split(",")?.run {
                    carDetailAllImage.add(
                        ImageSimpleModel(
                            getString(R.string.text_shopEmployeeRoster),
                            isRequired = true, firstImageUrl = get(0), imgCount = size,
                            imgAllUrls = this
                        )
                    )
                }

                creditData?.get("other")?.split(",")?.run {
                    if (isNotEmpty()) {
                        carDetailAllImage.add(
                            ImageSimpleModel(
                                getString(R.string.other),
                                isRequired = true, firstImageUrl = get(0), imgCount = size,
                                imgAllUrls = this
                            )
                        )
                    }
                }
            } else {
                shop?.shopBusinessLicense?.split(",")?.run {
                    carDetailAllImage.add(
                        ImageSimpleModel(
                            getString(R.string.text_business_license),
                            isRequired = true, firstImageUrl = get(0), imgCount = size,
                            imgAllUrls = this
                        )
                    )
                }

                shop?.shopSiteLeaseAgreement?.split(",")?.run {
                    carDetailAllImage.add(
                        ImageSimpleModel(
                            getString(R.string.text_shop_site_lease_agreement),
                            isRequired = true, firstImageUrl = get(0), imgCount = size,
                            imgAllUrls = this
                        )
                    )
                }

                shop?.shopEmployeeRoster?.split(",")?.run {
                    carDetailAllImage.add(
                        ImageSimpleModel(
                            getString(R.string.text_shopEmployeeRoster),
                            isRequired = true, firstImageUrl = get(0), imgCount = size,
                            imgAllUrls = this
                        )
                    )
                }

                // Shop other material is only split when the string is not blank.
                shop?.shopOtherMaterial?.run {
                    if (isNotBlank()) {
                        shop?.shopOtherMaterial?.split(",")?.run {
                            if (isNotEmpty()) {
                                carDetailAllImage.add(
                                    ImageSimpleModel(
                                        getString(R.string.other),
                                        isRequired = true, firstImageUrl = get(0), imgCount = size,
                                        imgAllUrls = this
                                    )
                                )
                            }
                        }
                    }
                }
            }

            // The inventory row is added even without paths: its thumbnail is then empty and its
            // URL list a new empty one, and its count is fixed at 1.
            shop?.shopRealTimeInventory?.split(",").let {
                carDetailAllImage.add(
                    ImageSimpleModel(
                        getString(R.string.text_corporate_representative_id_card),
                        isRequired = true, firstImageUrl = if (it.isNullOrEmpty()) emptyString else it[0],
                        imgCount = 1, imgAllUrls = it ?: arrayListOf()
                    )
                )
            }

            // Existing supplementary paths show as a row; with none, edit mode gets an empty
            // upload row so images can be added, while read-only mode shows nothing.
            if (!orderOtherPath.isNullOrBlank()) {
                orderOtherPath?.split(",")?.run {
                    if (isNotEmpty()) {
                        carDetailAllImage.add(
                            ImageSimpleModel(
                                getString(R.string.text_supplement_resource_of_order),
                                isRequired = false, firstImageUrl = get(0), imgCount = size,
                                imgAllUrls = this
                            )
                        )
                    }
                }
            } else if (editable) {
                carDetailAllImage.add(
                    ImageSimpleModel(
                        getString(R.string.text_supplement_resource_of_order),
                        isRequired = false, defaultImgRedId = R.drawable.ic_upload_normal_image,
                        imgCount = 0
                    )
                )
            }
            companyAdapter.setNewData(carDetailAllImage)
            // The inventory row with the placeholder flag opens the statistics page instead of an
            // image viewer. The supplement row in edit mode opens the uploader for up to 20
            // images, tagged so the result returns to getFinanceResourcesImgOfSupplement; any
            // other row with images opens a read-only viewer, and a row without images does
            // nothing.
            companyAdapter.setOnItemClickListener { _, _, position ->
                val item = companyAdapter.data[position] as ImageSimpleModel
                val titleText = item.name
                if (titleText == getString(R.string.text_corporate_representative_id_card)) {
                    if (companyAdapter.isUsePlaceHolder) {
                        jumpToStokeStatistics()
                        return@setOnItemClickListener
                    }
                }

                if (titleText == getString(R.string.text_supplement_resource_of_order) && editable) {
                    val selectedImages = ArrayList<ImageModel>()
                    carDetailAllImage[position].imgAllUrls?.forEach {
                        selectedImages.add(ImageModel(it))
                    }
                    ARouter.getInstance().build("/app/uploadMultiImage")
                        .withObject("selectedImages", selectedImages)
                        .withString("tag", "financeResourcesImgOfSupplement")
                        .withBoolean("editable", true)
                        .withInt("imageCount", 20)
                        .withString("title", titleText)
                        .navigation()
                } else {
                    if ((companyAdapter.data[position] as ImageSimpleModel).imgAllUrls.isNullOrEmpty()) return@setOnItemClickListener
                    val selectedImages = ArrayList<ImageModel>()
                    carDetailAllImage[position].imgAllUrls?.forEach {
                        selectedImages.add(ImageModel(it))
                    }
                    ARouter.getInstance().build("/app/uploadMultiImage")
                        .withObject("selectedImages", selectedImages)
                        .withBoolean("editable", false)
                        .withString("title", titleText)
                        .navigation()
                }
            }
        }
        // The id card and bank card files are copied into borrowerInfo before setImg, so checkData
        // sees files already on the order even if nothing is uploaded again.
        borrowerInfo.borrowerIdcardFile = data?.mortgageBorrower?.borrowerIdcardFile
        borrowerInfo.borrowerLegalBankcardFile =
            data?.mortgageBorrower?.borrowerLegalBankcardFile

        setImg(
            findViewById(R.id.id_card_copy),
            getString(R.string.text_id_card_double_side_copy),
            borrowerInfo.borrowerIdcardFile,
            "financeResourcesImgOfIdCard"
        )
        setImg(
            findViewById(R.id.img_bank_card),
            getString(R.string.text_corporate_bank_card),
            borrowerInfo.borrowerLegalBankcardFile,
            "financeResourcesImgOfBankCard"
        )

        // A card number with no bank name triggers a lookup by card, which fills the bank code and
        // the bank row.
        if (!data?.mortgageBorrower?.borrowerBankcard.isNullOrEmpty() &&
            data?.mortgageBorrower?.borrowerBankName.isNullOrBlank()
        ) {
            doLazyMatchBankName(data?.mortgageBorrower?.borrowerBankcard!!)
        }

        // Starts the amount watcher once the amount row exists.
        checkMoneyInput()

        // With an order id the server reports whether live inventory exists; a non-empty answer
        // sets the placeholder flag and redraws the inventory row. Without an order the flag is
        // set directly, so tapping that row opens the statistics page.
        if (!data?.orderId.isNullOrEmpty()) {
            ApiFactory.financeApi.selectShopRealTimeInventory(data?.orderId)
                .compose(Composers.handleError())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(Consumer {
                    if (!it.isNullOrEmpty()) {
                        companyAdapter.isUsePlaceHolder = true
                        // Finds the last row titled as the inventory entry; the value stays -1 if
                        // there is none.
                        var inventoryPosition = -1
                        companyAdapter.data.forEachIndexed { index, any ->
                            if ((any as ImageSimpleModel).name ==
                                getString(R.string.text_corporate_representative_id_card)
                            ) {
                                inventoryPosition = index
                            }
                        }

                        if (companyAdapter.isUsePlaceHolder) {
                            companyAdapter.notifyItemChanged(inventoryPosition)
                        } else {
                            companyAdapter.data.removeAt(inventoryPosition)
                            companyAdapter.notifyItemRangeRemoved(inventoryPosition, 1)
                        }
                    }
                }, Consumer<Throwable> { it.printStackTrace() })
        } else {
            companyAdapter.isUsePlaceHolder = true
            companyAdapter.notifyDataSetChanged()
        }
    }

    // Read-only path, entered from getOrderDetail. It uses the first car in mortgageOrderCarList,
    // which therefore must hold at least one entry.
    private fun initUI() {
        initBaseUI()
        val carInfo = data?.mortgageOrderCarList!![0]
        // 修改信息
        if (!editable || (editable && isUpdate)) {
            setCar(carInfo, isUpdate)
        }
        // 正常跟进
        if (!editable) {
            // 是否显示已选车辆信息块
            findViewById<TextView>(R.id.selected_car).visibility = View.GONE
            // Loads the order log to build the progress list.
            doGetProgress()

            // The flow state picks the action block: state 10 shows the reject reason and re-edit
            // button, the listed states a cancel button, 410 the sign-contract button, 700 and 710
            // the return-money link plus contract, 720 and 730 the contract, 500 the amount due
            // and deadline plus contract, and 600 to 640 the repayment log plus contract. Any
            // other state shows no action block.
            when (data?.orderFlowState!!) {
                FinanceOrderState.ORDER_STATE_10.code -> {
                    // 如果存在拒绝原因
                    if (!data?.orderRemark.isNullOrBlank()) {
                        findViewById<TextView>(R.id.reject_tip).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.reject_tip).text =
                            getString(R.string.reject_reason2, data?.orderRemark)
                    }
                    // 重新填写
                    initRejectOrderOrSignContract()
                }
                FinanceOrderState.ORDER_STATE_80.code,
                FinanceOrderState.ORDER_STATE_100.code,
                FinanceOrderState.ORDER_STATE_110.code,
                FinanceOrderState.ORDER_STATE_120.code,
                FinanceOrderState.ORDER_STATE_200.code,
                FinanceOrderState.ORDER_STATE_210.code,
                FinanceOrderState.ORDER_STATE_300.code,
                FinanceOrderState.ORDER_STATE_310.code,
                FinanceOrderState.ORDER_STATE_411.code,
                FinanceOrderState.ORDER_STATE_420.code
                -> {
                    // 可取消订单
                    initCancelOrder()
                }

                FinanceOrderState.ORDER_STATE_410.code -> {
                    // 拒绝订单或签署合同
                    initRejectOrderOrSignContract()
                }
                FinanceOrderState.ORDER_STATE_700.code,
                FinanceOrderState.ORDER_STATE_710.code
                -> {
                    // 等待退保运营操作
                    initBackMoney()
                    initContractInfo()
                }

                FinanceOrderState.ORDER_STATE_720.code,
                FinanceOrderState.ORDER_STATE_730.code
                -> {
                    // 退保查看
                    initContractInfo()
                }

                FinanceOrderState.ORDER_STATE_500.code -> {
                    // 等待退保审核中
                    initBackMoneyTip()
                    initContractInfo()
                }

                FinanceOrderState.ORDER_STATE_600.code,
                FinanceOrderState.ORDER_STATE_620.code,
                FinanceOrderState.ORDER_STATE_625.code,
                FinanceOrderState.ORDER_STATE_630.code,
                FinanceOrderState.ORDER_STATE_640.code,
                FinanceOrderState.ORDER_STATE_610.code
                -> {
                    // 还款中
                    getRePayIngState()
                    initContractInfo()
                }
            }
        }
        //滑动至顶部
        findViewById<NestedScrollView>(R.id.nestedScrollView).post {
            findViewById<NestedScrollView>(R.id.nestedScrollView).fullScroll(View.FOCUS_UP)
        }
    }

    private fun checkMoneyInput() {
        val moneyEdt = findViewById<View>(R.id.money).findViewById<EditText>(R.id.input)
        // Debounced by 500 ms so the fix runs once typing pauses: ".5" becomes "0.5" with the
        // cursor moved to the end. The new text no longer starts with a dot, so the change does
        // not repeat.
        RxTextView.textChanges(moneyEdt)
            .debounce(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe { text ->
                // 以小数点开头时自动补 0
                if (text.startsWith(".")) {
                    moneyEdt.post {
                        moneyEdt.setText("0$text")
                        moneyEdt.setSelection(moneyEdt.text.length)
                    }
                }
            }
    }

    // Called after the product loads and again whenever the account attribute or the bank changes.
    // Each call rebuilds the agreement links and replaces the apply button's listener, so the
    // button checks the latest list.
    private fun initServiceProtocolAndApplyBorrow() {
        // On later calls the stub has left the hierarchy and inflating it throws, so the catch
        // returns the already inflated layout by its own id.
        val rootView: ViewGroup = try {
            // 设置了id的view不可以重复inflate
            findViewById<ViewStub>(R.id.apply_and_read_service_protocol_stub).inflate() as ViewGroup
        } catch (e: Exception) {
            findViewById(R.id.apply_and_read_service_protocol_layout)
        }

        // Product templates with productTemplateState 1 become links to the agreement page
        // carrying their templateId.
        val agreementList: ArrayList<SpanBean> = ArrayList()
        // 动态协议
        productInfo?.contracts!!.forEach {
            // 1 是必签协议
            if (it.productTemplateState == 1) {
                agreementList.add(
                    SpanBean(
                        it.contractName!!,
                        arrayListOf(KeyValueBean("templateId", it.templateId)),
                        "${getString(R.string.erp_base_url)}sale/agreement/agreement.html"
                    )
                )
            }
        }
        // 如果是403的银行，才需要加入代扣协议
        if (borrowerInfo.borrowerBankCode == "403" &&
            borrowerInfo.borrowerBankAccountAttribute != null &&
            borrowerInfo.borrowerBankAccountAttribute == 0
        ) {
            // The withholding authorization carries the borrower's name, id card, account name,
            // bank name and card number as parameters, so it reflects borrowerInfo as of this
            // call; bank and attribute changes call this method again to refresh it.
            agreementList.add(
                SpanBean(
                    "委托扣款授权书",
                    arrayListOf(
                        KeyValueBean("client", borrowerInfo.borrowerName),
                        KeyValueBean("cardId", borrowerInfo.borrowerIdcard),
                        KeyValueBean(
                            "accountName",
                            borrowerInfo.borrowerBankAccountName
                        ),
                        KeyValueBean("bankName", borrowerInfo.borrowerBankName),
                        KeyValueBean("bankCode", borrowerInfo.borrowerBankcard)
                    ),
                    "${getString(R.string.erp_base_url)}sale/agreement/onlineAgreement.html"
                )
            )
        }

        // Turns the base protocol text and the agreement list into clickable spans in the link
        // color.
        val agreementSpan = TextUtils.generateSpan(
            getString(R.string.text_base_protocol),
            agreementList,
            targetColor = ContextCompat.getColor(this, R.color.c_007EFF)
        )

        val checkReadLicence = rootView.findViewById<CheckBox>(R.id.checkService)
        rootView.findViewById<TextView>(R.id.read_licence).apply {
            // With no agreements the text and check box are hidden and the button needs no tick;
            // otherwise the links become clickable through LinkMovementMethod.
            if (agreementList.isEmpty()) {
                visibility = View.GONE
                checkReadLicence.visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                checkReadLicence.visibility = View.VISIBLE
                movementMethod = LinkMovementMethod.getInstance()
                text = agreementSpan
            }
        }
        rootView.findViewById<TextView>(R.id.apply_borrow_money).setOnClickListener {
            // Submission proceeds when there is nothing to agree to or the box is ticked.
            if (!(agreementList.isEmpty() || checkReadLicence.isChecked)) {
                toast(getString(R.string.tip_agree_service_protocol))
                return@setOnClickListener
            }
            checkData()
        }
    }

    // Passes the full, unfiltered log count to initProgress as completeIndex for the date axis
    // decoration.
    private fun doGetProgress() {
        LoadUtils.show(this)
        ApiFactory.financeApi.selectMortgageOrderLogList(
            orderId = data?.orderId
        )
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                LoadUtils.hidden()
                initProgress(it, it.size)
            }, Consumer {
                LoadUtils.hidden()
            })
    }

    private fun initProgress(
        datas: ArrayList<ProgressStatue>,
        completeIndex: Int = 1,
    ) {
        // Same stub pattern: the first call inflates the progress block, later calls find it by
        // id.
        val progressLayout = try {
            findViewById<ViewStub>(R.id.progress_view_stub).inflate() as ViewGroup
        } catch (e: Exception) {
            findViewById<ViewGroup>(R.id.progress_layout)
        }

        val tempDate = ArrayList<ProgressStatue>()
        // Keeps only logs of type 2 whose target state is in showProgressStatusList; a target
        // state of 620 is kept only when the log comes from state 500.
        datas.forEach {
            if ((it.orderFlowStateTo in showProgressStatusList && it.orderLogType == 2)) {
                if (it.orderFlowStateTo == FinanceOrderState.ORDER_STATE_620.code) {
                    if (it.orderFlowStateFrom == FinanceOrderState.ORDER_STATE_500.code) {
                        tempDate.add(it)
                    }
                } else {
                    tempDate.add(it)
                }
            }
        }
        progressLayout.findViewById<TextView>(R.id.progress_title).text =
            getString(R.string.text_borrow_money_progress)

        progressLayout.findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(this@BorrowMoneyActivity)
            addItemDecoration(
                DateAxisDecoration(
                    this@BorrowMoneyActivity,
                    getCompatColor(R.color.c_B3B3B3),
                    marginStart = Utils.dip2px(this@BorrowMoneyActivity, 24),
                    dueIndex = completeIndex,
                )
            )
            val progressAdapter = ProgressAdapter()
            progressAdapter.setNewData(tempDate)
            adapter = progressAdapter
        }
    }

    // Shows the operate area, then inflates the cancel block once and wires its button to
    // OrderCancelListener with this activity.
    private fun initCancelOrder() {
        if (findViewById<FrameLayout>(R.id.operateLayout).visibility == View.GONE) {
            findViewById<FrameLayout>(R.id.operateLayout).visibility = View.VISIBLE
        }
        (try {
            findViewById<ViewStub>(R.id.order_cancel_stub).inflate() as ViewGroup
        } catch (e: Exception) {
            findViewById<ViewGroup>(R.id.order_cancel_layout)
        }).apply {
            findViewById<TextView>(R.id.order_cancel).setOnClickListener(OrderCancelListener(this@BorrowMoneyActivity))
        }
    }

    // Shared by state 10 and state 410: one button either opens the signing URL or reopens this
    // screen in update mode, and the cancel button is wired in both cases.
    private fun initRejectOrderOrSignContract() {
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
        if (data?.orderFlowState!! == FinanceOrderState.ORDER_STATE_410.code) {
            order_update.setText(R.string.text_sign_contract)
            order_update.setOnClickListener {
                ARouter.getInstance().build("/app/browser").withString("url", data?.shopSignUrl).withString("title", getString(R.string.text_sign_contract)).navigation()
            }
        } else {
            order_update.setText(R.string.text_order_update)
            // Re-edit builds a FinanceSingleCarModel from the loaded order and opens this same
            // route with editable and isUpdate set, then finishes so only the edit screen remains;
            // that screen's initArguments turns the model back into data.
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
                    data?.creditId
                financeSingleCarModel.borrowerInfo?.orderOwner =
                    data?.orderOwner
                // Only the first car of the order is carried over.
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
                // The read-only bounds travel along so the edit screen can start from them.
                aRouterBuilder.withInt("rateBorrowPeriodMaxOne", rateLendingQuotaMaxOne)
                aRouterBuilder.withInt("rateBorrowPeriodMinOne", rateLendingQuotaMinOne)
                aRouterBuilder.navigation()
                finish()
            }
        }
        val order_cancel = rootView.findViewById<TextView>(R.id.order_cancel)
        order_cancel.setOnClickListener(OrderCancelListener(this@BorrowMoneyActivity))
    }

    // The whole block opens the return-money info screen for this order.
    private fun initBackMoney() {

        val rootView: ViewGroup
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

    // Shows the amount due followed by the yuan string, and the deadline formatted by DateUtils
    // from orderNeedRepayTime read as epoch milliseconds; both values must be present.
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
        should_back_money.text = "${data?.orderRepayRequiredMoney!!}${getString(R.string.yuan)}"
        val back_tip = rootView.findViewById<TextView>(R.id.back_tip)
        back_tip.text = getString(R.string.text_back_total_end_date, DateUtils.date2Str(Date(data?.orderNeedRepayTime!!)))
    }

    // Reuses the stub of initBackMoneyTip with a different title. Repay method 1 hides the amount
    // line; any other or null method turns it into a gray, left-aligned note. The description gets
    // the log creation time and the required money, both of which must be present.
    private fun initBackingMoneyTip(data: ApplyBackResultBean.MortgageRepayLog) {
        val rootView: ViewGroup
        rootView = try {
            findViewById<ViewStub>(R.id.order_no_back_money_stub).inflate() as ViewGroup
        } catch (e: Exception) {
            findViewById<ViewGroup>(R.id.order_no_back_money_layout)
        }
        val rule_tip = rootView.findViewById<TextView>(R.id.resources_title)
        rule_tip.text = getString(R.string.text_paying)

        val should_back_money = rootView.findViewById<TextView>(R.id.should_back_money)
        if (data.orderRepayMethod != null && data.orderRepayMethod == 1) {
            should_back_money.visibility = View.GONE
        } else {
            should_back_money.visibility = View.VISIBLE
            should_back_money.gravity = Gravity.LEFT or Gravity.START
            should_back_money.text = getString(R.string.text_paying_tip)
            should_back_money.setTextColor(ContextCompat.getColor(this, R.color.main_grey2))
        }
        val back_tip = rootView.findViewById<TextView>(R.id.back_tip)
        back_tip.text = getString(R.string.text_paying_desc, DateUtils.date2Str(Date(data.repayLogCreateTime!!)), (data.repayLogRequiredMoney!!.toString()))
    }

    // Inflates the contract block once; tapping it opens the PDF viewer on the contract URL
    // resolved by App.instance.getImageUrl.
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

    // Loads a 400x300 variant by appending ".r_400xh_300", e.g. "a/b.jpg" becomes
    // "a/b.jpg.r_400xh_300" before getImageUrl. Tapping opens the single-image uploader with the
    // current image, editable only in edit mode, whose result returns under the given tag. The
    // listener captures this call's list, so each new upload calls setImg again.
    private fun setImg(rootView: View, title: String?, imgUrl: String?, tag: String?) {
        val selectedImages = ArrayList<ImageModel>()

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

    // Reads the form back into borrowerInfo and validates in order: address, account attribute,
    // bank, branch, province and city, amount, id card file, bank card file, car and car host. The
    // first failure shows its hint and stops; passing everything leads to verificationOrder.
    private fun checkData() {
        borrowerInfo.borrowerName =
            findViewById<View>(R.id.buyer_name).findViewById<TextView>(R.id.description).text.toString()
        borrowerInfo.borrowerIdcard =
            findViewById<View>(R.id.id_card).findViewById<TextView>(R.id.description).text.toString()
        borrowerInfo.borrowerBankAccountName =
            findViewById<View>(R.id.bank_account_name).findViewById<TextView>(R.id.description).text.toString()
        borrowerInfo.borrowerBankcard =
            findViewById<View>(R.id.bank_card).findViewById<TextView>(R.id.description).text.toString()
        borrowerInfo.borrowerBankMobile =
            findViewById<View>(R.id.tel).findViewById<TextView>(R.id.description).text.toString()
        borrowerInfo.borrowerHomeAddress =
            findViewById<View>(R.id.user_home_address).findViewById<EditText>(R.id.input).text.toString()
        if (borrowerInfo.borrowerHomeAddress.isBlank()) {
            toast(getString(R.string.hint_home_address))
            return
        }
        if (borrowerInfo.borrowerBankAccountAttribute == null) {
            toast(getString(R.string.hint_bank_account_attribute))
            return
        }
        // A subtext equal to the hint means no bank was chosen, so takeIf turns it into null and
        // the next check fails.
        borrowerInfo.borrowerBankName =
            findViewById<View>(R.id.bank_deposit).findViewById<TextView>(R.id.subtext).text.toString()
                .takeIf { it != getString(R.string.hint_bank_branch_local) }
        if (borrowerInfo.borrowerBankName.isNullOrBlank()) {
            toast(getString(R.string.hint_bank_branch_local))
            return
        }
        borrowerInfo.borrowerBankDeposit =
            findViewById<View>(R.id.bank_branch).findViewById<TextView>(R.id.input).text.toString()
        if (borrowerInfo.borrowerBankDeposit.isBlank()) {
            toast(getString(R.string.hint_bank_name))
            return
        }
        // Only the ids are checked; they come from the province and city events.
        if (borrowerInfo.borrowerBankProvinceId.isNullOrBlank()
            || borrowerInfo.borrowerBankCityId.isNullOrBlank()
        ) {
            toast(getString(R.string.hint_borrow_bank_local))
            return
        }
        val money = findViewById<View>(R.id.money).findViewById<EditText>(R.id.input).text.toString()
        if (money.isBlank()) {
            toast(getString(R.string.hint_borrow_money_num))
            return
        }
        borrowMoney = money.toDoubleOrNull() ?: run {
            toast(getString(R.string.hint_borrow_money_num))
            return
        }
        // The bounds are whole numbers in ten-thousand units: with 10 and 50, "50" passes while
        // "50.5" and "9.9" are rejected.
        if (borrowMoney < rateLendingQuotaMinOne || borrowMoney > rateLendingQuotaMaxOne) {
            toast(getString(R.string.tip_finance_borrow_range_error, rateLendingQuotaMinOne, rateLendingQuotaMaxOne))
            return
        }
        if (borrowerInfo.borrowerIdcardFile.isNullOrBlank()) {
            toast(getString(R.string.tip_id_card_double_side))
            return
        }
        if (borrowerInfo.borrowerLegalBankcardFile.isNullOrBlank()) {
            toast(getString(R.string.tip_upload_bank_card))
            return
        }
        if (carModel.carId.isNullOrBlank()) {
            toast(getString(R.string.hint_select_car))
            return
        }
        if (carModel.rosterId.isNullOrBlank()) {
            toast(getString(R.string.hint_select_car_host))
            return
        }
        // The car goes to the server as a one-element JSON array.
        mortgageOrderCarJson = GsonUtil.toJson(mutableListOf(carModel))
        // 账户属性为 0 且银行代码为 403 时走银行短信验证
        isSpecialOperate = borrowerInfo.borrowerBankAccountAttribute == 0
                && borrowerInfo.borrowerBankCode == "403"
        verificationOrder()
    }

    // Server-side pre-check of name, id card, card and mobile together with orderId and the credit
    // id, which must be set. Code 1 starts the SMS step on the channel chosen in checkData; any
    // other code shows the server message.
    private fun verificationOrder() {
        ApiFactory.financeApi
            .verificationOrder(
                borrowerInfo.borrowerName, borrowerInfo.borrowerIdcard,
                borrowerInfo.borrowerBankcard ?: "", borrowerInfo.borrowerBankMobile,
                orderId, data?.creditId!!
            )
            .compose(Composers.composeWithoutResponse())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .doFinally { }
            .subscribe({
                if (it.code == 1) {
                    if (!isSpecialOperate) doGetVerifyFromQiYuan()
                    else{
                        if (firstSendSms)doGetVerifyFromBank()
                        else doReSendVerifyFromBank()
                    }
                } else toast(it.msg)
            }, {
                toast(it.message ?: "error")
            })
    }

    /**
     * 弹出短信验证对话框
     */
    internal fun showVerifyDialog() {//短信验证码
        // A non-null parent means the view already sits in an open dialog, so no second dialog is
        // created.
        if (msgVerifyView.parent != null) return
        val vCode = msgVerifyView.findViewById<View>(R.id.verify_code) as TextView
        vCode.text = ""
        val timeRest = msgVerifyView.findViewById<TextView>(R.id.verify)
        // The countdown starts at once because a code was just sent.
        setTimeDown(timeRest)
        // Resend asks the same channel for a new code and restarts the countdown; the request's
        // success callback calls showVerifyDialog again, which returns early while this dialog is
        // open.
        timeRest.setOnClickListener {
            if (!isSpecialOperate) doGetVerifyFromQiYuan()
            else{
                if (firstSendSms)doGetVerifyFromBank()
                else doReSendVerifyFromBank()
            }
            setTimeDown(timeRest)
        }
        val msgD = AlertDialog.Builder(this)
            .setView(msgVerifyView)
            .create()

        val window = msgD.window
        window?.setBackgroundDrawable(ColorDrawable(getCompatColor(R.color.transparent)))
        // Detaching the view on dismiss lets the next dialog reuse it. Since the dialog is not
        // cancelable, it closes only through confirm or the close icon.
        msgD.setOnDismissListener { msgVerifyView.parent.let { (it as ViewGroup).removeView(msgVerifyView) } }
        msgD.setCancelable(false)
        msgD.show()

        msgVerifyView.findViewById<TextView>(R.id.desc1).run {
            visibility = View.VISIBLE
            // Characters 4 to 7 of the bank mobile become "***", e.g. "12345678901" shows as
            // "1234***901", so the number needs at least 8 characters; the bank channel uses a
            // different message text.
            text = if (isSpecialOperate) getString(
                R.string.text_msg_verify2,
                borrowerInfo.borrowerBankMobile!!.replaceRange(4, 8, "***").toString()
            )
            else getString(
                R.string.text_msg_verify,
                borrowerInfo.borrowerBankMobile!!.replaceRange(4, 8, "***").toString()
            )
        }

        val content = msgVerifyView.findViewById<TextView>(R.id.verify_code)
        // Codes are limited to 6 characters.
        content.filters = arrayOf(InputFilter.LengthFilter(6))
        // Clicks are throttled to one per 3 seconds. An empty code only toasts; otherwise the
        // dialog closes and the code goes to doCreateMortageOrder.
        RxView.clicks(msgVerifyView.findViewById(R.id.confirm_verify))
                .throttleFirst(3, TimeUnit.SECONDS)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val stringCode = content.text.toString().trim { it <= ' ' }
                    if (stringCode.isEmpty()) {
                        toast(getString(R.string.hint_verify_code))
                        return@subscribe
                    }
                    msgD.dismiss()
                    doCreateMortageOrder(rateLendingQuotaMinOne, rateLendingQuotaMaxOne, content,msgD)
                }

        // Closing also stops the countdown so it no longer updates the detached view.
        msgVerifyView.findViewById<ImageView>(R.id.close).setOnClickListener {
            msgD.dismiss()
            verifyDisposable?.let{
                if (!it.isDisposed)it.dispose()
            }
        }
    }

    // Disables the button for 60 seconds: interval emits 0 to 59 on the main thread and map turns
    // them into 59 down to 0. Values under 10 are padded, e.g. 9 shows "09", and 0 re-enables the
    // button with the resend text. Any running countdown is disposed first so only one drives the
    // view.
    internal fun setTimeDown(view: TextView) {
            view.isEnabled = false
            view.text = getString(R.string.text_timer_down, "60")
            view.setBackgroundResource(R.drawable.shape_c666666_r0_rectangle)
            view.setTextColor(getCompatColor(R.color.main_grey2))
            verifyDisposable?.dispose()
            verifyDisposable = Observable
                .interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(60)
                .map{
                    60 - it - 1
                }
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    KLog.d("++","threadName = ${Thread.currentThread().name}")
                    if (it == 0L) {
                        view.isEnabled = true
                        view.setBackgroundResource(R.drawable.shape_cff6816_r0_rectangle)
                        view.setTextColor(getCompatColor(R.color.main_orange))
                        view.text = getString(R.string.resend_verification_code)
                    } else {
                        val text = if (it < 10) "0$it" else it.toString()
                        view.text = getString(R.string.text_timer_down, text)
                    }
                }
    }

    // Asks the ERP API to send a code to the bank mobile for the "financing_application" scene;
    // success opens the dialog, a non-1 code toasts, and a transport error is only printed.
    internal fun doGetVerifyFromQiYuan() {
        ApiFactory
                .getErpApi()
                .smsValidateCode("financing_application", borrowerInfo.borrowerBankMobile)
                .compose(Composers.composeWithoutResponse<Any>())
                .compose(bindToLifecycle())
                .subscribe({
                    if (it.code != 1) {
                        toast("短信发送失败，请稍后重试")
                    } else {
                        showVerifyDialog()
                    }
                }, { it.printStackTrace() })
    }

    // Sends the bank code "403" with the account name, mobile, card, id card and amount; success
    // opens the dialog. The card number must be non-null.
    private fun doGetVerifyFromBank() {
        ApiFactory
                .getFinanceApi()
                .sendSmsForUnionPay("403", borrowerInfo.borrowerBankAccountName,
                        borrowerInfo.borrowerBankMobile, borrowerInfo.borrowerBankcard!!,
                        borrowerInfo.borrowerIdcard, borrowMoney)
                .compose(Composers.composeWithoutResponse<SmsForUnionPay>())
                .compose(bindToLifecycle())
                .subscribe({
                    if (it.code != 1) {
                        toast(it.msg)
                    } else {
                        showVerifyDialog()
                    }
                }, { it.printStackTrace() })
    }

    // Asks for a fresh bank code under the stored serial; success opens the dialog, and a blank
    // serial only logs.
    internal fun doReSendVerifyFromBank() {
        val sn = reqSn
        if (!sn.isNullOrBlank()) {
            ApiFactory.getFinanceApi()
                    .reSendSmsForUnionPay(sn!!)
                    .compose(Composers.composeWithoutResponse<SmsForUnionPay>())
                    .compose(bindToLifecycle())
                    .subscribe({
                        if (it.code != 1) {
                            toast(it.msg)
                        } else {
                            showVerifyDialog()
                        }
                    }, { it.printStackTrace() })
        } else {
            KLog.d("++", "流水账号为空")
        }
    }

    // Checks the code against the same scene and mobile used to send it; success submits the
    // order.
    internal fun doVerifySmsCode(validateCode: String) {
        ApiFactory
                .getErpApi()
                .smsValidate("financing_application", validateCode, borrowerInfo.borrowerBankMobile)
                .compose(Composers.composeWithoutResponse<Any>())
                .compose(bindToLifecycle())
                .subscribe({
                    if (it.code != 1) {
                        toast(it.msg)
                    } else {
                        doAddBorrow(if (isSignedOnLine) 10 else 0)
                    }
                }, { it.printStackTrace() })
    }

    // Checks the bank code under the stored serial; success always submits with sign type 10.
    internal fun doVerifySmsCodeFromBank(validateCode: String) {
        ApiFactory
                .getFinanceApi()
                .validSmsForUnionPay(reqSn, validateCode)
                .compose(Composers.composeWithoutResponse<Any>())
                .compose(bindToLifecycle())
                .subscribe({
                    if (it.code != 1) {
                        KLog.d("++", "验证银行（非启辕）短信验证码")
                        KLog.d("++", it.msg)
                        toast(it.msg)
                    } else {
                        doAddBorrow(10)
                    }
                }, { it.printStackTrace() })
    }

    // Looks up the bank by card number. When the returned code differs from the stored one, the
    // code is kept and the bank row shows the returned name in black, or the hint in gray if
    // blank. borrowerBankName is not set here; checkData reads it back from this row's text.
    private fun doLazyMatchBankName(subBankCode: String) {
        ApiFactory
                .getFinanceApi()
                .selectBankInfoByCardNoForUnionPay(subBankCode)
                .throttleFirst(2, TimeUnit.SECONDS)
                .compose(Composers.handleError<BankInfo2>())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    if (it != null) {
                        val hasCache = it.bankCode == borrowerInfo.borrowerBankCode
                        if (!hasCache) {
                            borrowerInfo.borrowerBankCode = it.bankCode
                            findViewById<View>(R.id.bank_deposit).findViewById<TextView>(R.id.subtext).run {
                                text = if (it.bankName.isNullOrBlank()) {
                                    setTextColor(grayColor)
                                    getString(R.string.hint_bank_branch_local)
                                } else {
                                    setTextColor(blackColor)
                                    it.bankName
                                }
                            }
                        }
                    }
                }, { it.printStackTrace() })
    }

    // Serializes borrowerInfo and sends it with the car JSON, amount, supplementary paths, sign
    // type and product and credit ids, which must all be non-null. Success emits finishAffinity,
    // which this screen also receives, and refresh, then closes.
    private fun doAddBorrow(signType: Int) {
        val borrowStr = GsonUtil.toJson(borrowerInfo)
        LoadUtils.show(this)
        (if (!isUpdate) {
            ApiFactory.getFinanceApi()
                    .insertMortgageOrder(null, null,
                            borrowStr, mortgageOrderCarJson,
                            borrowMoney, null,
                            OrderType.ORDER_TYPE_2.code, supplementResourceOfCompany.toString(),
                            signType, null, productInfo?.productId!!, data?.creditId!!, productInfo?.productNo!!)
        } else {
            ApiFactory.getFinanceApi()
                    .updateMortgageOrder(null, null,
                            borrowStr, mortgageOrderCarJson,
                            data?.orderId!!, borrowMoney, null,
                            OrderType.ORDER_TYPE_2.code, supplementResourceOfCompany.toString(),
                            signType, null, productInfo?.productId!!, data?.creditId!!, productInfo?.productNo!!)
        })
                .compose(Composers.composeWithoutResponse<Any>())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    if (it.code == 1) {
                        Apollo.emit("finishAffinity")
                        Apollo.emit("refresh")
                        toast("申请成功")
                        finish()
                    } else {
                        toast(it.msg)
                    }
                }, {
                    LoadUtils.hidden()
                    toast(it.message ?: "error")
                })
    }

    // Moves the order from its current flow state to ORDER_STATE_1. The server message is shown in
    // every case; only code 1 emits refresh and closes.
    internal fun doCancelOrder() {
        ApiFactory.getFinanceApi()
                .updateMortgageOrderFlowState(data?.orderFlowState, FinanceOrderState.ORDER_STATE_1.code, data?.orderId)
                .compose(Composers.composeWithoutResponse<Any>())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    toast(it.msg)
                    if (it.code == 1) {
                        Apollo.emit("refresh")
                        finish()
                    }
                }, { it.printStackTrace() })
    }

    // Loads the repayment log by orderId and shows it through initBackingMoneyTip.
    private fun getRePayIngState() {
        LoadUtils.show(this)
        ApiFactory.getFinanceApi()
                .selectMortgageRepayLog(orderId)
                .compose(Composers.handleError<ApplyBackResultBean.MortgageRepayLog>())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    initBackingMoneyTip(it)
                }, { it.printStackTrace() })
    }

    // Every screen subscribed to finishAffinity closes, this one included after a successful
    // submit.
    @Receive("finishAffinity")
    fun finishPage() {
        finish()
    }

    // With report checks enabled, productDetectionAllow 1, the car is accepted only after
    // detectionList passes; otherwise it is set directly.
    @Receive("car")
    fun getCarInfo(car: FinanceBorrowCarInfo) {
        if (detectionInfo?.productDetectionAllow == 1) {
            detectionList(car)
        } else {
            setCarSelectedInfo(car)
        }
    }

    // After the car is set, a pledge count of 3 or more together with productCarNumRemind 1 shows
    // a notice with the count; the car stays selected either way.
    private fun setCarSelectedInfo(car: FinanceBorrowCarInfo) {
        setCar(car, false)
        val pledgeNum = car.pledgeCarNum
        if (pledgeNum != null) {
            if (pledgeNum >= 3) {
                car.productCarNumRemind?.let {
                    if (it == 1) {
                        AlertDialog.Builder(this@BorrowMoneyActivity, R.style.dialogTheme)
                                .setMessage(getString(R.string.tip_finance_pledge_num, car.pledgeCarNum))
                                .setPositiveButton(R.string.confirm) { dialog, _ -> dialog.dismiss() }
                                .show()
                    }
                }
            }
        }
    }

    // Checks the first report. None blocks with a request to test the car. State 30 passes unless
    // its age, (currentDate minus effective time) / 86,400,000 ms, exceeds productDetectionNum in
    // absolute value, e.g. 259,200,000 ms is 3 days and fails when the limit is 2. State 60
    // blocks; any other state passes. A blocked car is not set.
    private fun detectionList(car: FinanceBorrowCarInfo) {
        LoadUtils.show(this)
        ApiFactory.getFinanceApi()
                .detectionList(car.carVin)
                .compose(Composers.handleError<DetectionReportList>())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    val report = if (it.list.isNotEmpty()) it.list[0] else null
                    val tip = if (report == null) {
                        "无检测报告信息，请检测车辆"
                    } else if (report.detectionState != null && report.detectionState == 30) {
                        // 30 已经生效，按生效时间计算已用天数
                        val days = (it.currentDate!! - report.detectionEffectiveTime!!) / 24 / 60 / 60 / 1000
                        if (Math.abs(days) > detectionInfo?.productDetectionNum ?: 0) {
                            "车辆检测报告已超出最大可用天数，请重新检测车辆"
                        } else {
                            ""
                        }
                    } else if (report.detectionState != null && report.detectionState == 60) {
                        // 60 已失效
                        "检测报告已失效，请重新检测车辆"
                    } else {
                        ""
                    }
                    if (tip.isBlank()) {
                        setCarSelectedInfo(car)
                    } else {
                        AlertDialog.Builder(this@BorrowMoneyActivity, R.style.dialogTheme)
                                .setMessage(tip)
                                .setPositiveButton(R.string.confirm) { dialog, _ -> dialog.dismiss() }
                                .show()
                    }
                }, { it.printStackTrace() })
    }

    //设置车辆信息
    private fun setCar(car: BaseCarInfo, update: Boolean) {
        // The first call inflates the car block and fills it through the inflated view; later
        // calls land in the catch, since the stub is gone, and fill the same views through
        // synthetic properties. Both branches set the same fields.
        try {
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
                // A positive price shows with the ten-thousand suffix, e.g. 12.5 gives "12.5万";
                // null or zero shows the negotiable text.
                findViewById<TextView>(R.id.price).text =
                    if (car.carPrice != null && car.carPrice!! > 0) "${car.carPrice}万" else getString(
                        R.string.price_negotiable
                    )

                val dealerPrizeView = findViewById<TextView>(R.id.dealerPrice)
                if (car.valuationDealerLowBuyPrice != null) {
                    dealerPrizeView.visibility = View.VISIBLE
                    //计算金额
                    val price = BigDecimal(car.valuationDealerLowBuyPrice!!)
                    val d = price.multiply(BigDecimal("0.7")).setScale(2,
                        BigDecimal.ROUND_HALF_UP).toDouble()

                    dealerPrizeView.text = "可贷金额≈${d}万"
                } else {
                    dealerPrizeView.visibility = View.GONE
                }
                val viewPledgedCarPhoto = findViewById<TextView>(R.id.viewPledgedCarPhoto)
                val viewClickPreview = findViewById<TextView>(R.id.clickPreview)
                // Pledged car photos show once the order has reached state 200 or beyond; with no
                // data the state counts as 0. The preview opens the uploader read-only for this
                // car and orderId.
                if ((data?.orderFlowState ?: 0) >= FinanceOrderState.ORDER_STATE_200.code) {
                    viewPledgedCarPhoto.visibility = View.VISIBLE
                    viewClickPreview.visibility = View.VISIBLE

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
                val d = price.multiply(BigDecimal("0.7")).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toDouble()

                dealerPrice.text = "可贷金额≈${d}万"
            } else {
                dealerPrice.visibility = View.GONE
            }
            // Same state rule as in the first branch, applied to the synthetic views.
            if ((data?.orderFlowState ?: 0) >= FinanceOrderState.ORDER_STATE_200.code) {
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
        // The carId set here is what checkData and the car host row check.
        carModel.carId = car.carId
        // A freshly picked car scrolls the page to the bottom; the update path passes true and
        // keeps the position.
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
        // Joins the image paths with commas, e.g. "a,b,c". The builder is cleared first, so
        // each event replaces what earlier events left.
        supplementResourceOfCompany.setLength(0)
        if (list.isNotEmpty()) {
            list.withIndex().forEach { (index, item) ->
                if (index != 0) supplementResourceOfCompany.append(",")
                supplementResourceOfCompany.append(item.pathUrl)
            }
        }

        // Finds the supplement row by title, the last match winning. Without such a row only a
        // toast appears, though the joined paths have already been stored for submission.
        var i = -1
        var t: ImageSimpleModel? = null

        for ((ii, item) in companyAdapter.data.withIndex()) {
            if (item.name == getString(R.string.text_supplement_resource_of_order)) {
                i = ii
                t = item
            }
        }

        if (i == -1) {
            toast("未找到企业补充资料栏目")
            return
        }

        // The row object is updated in place and redrawn, e.g. two images give count 2 with the
        // first as thumbnail; an empty list clears thumbnail and count.
        t?.apply {
            name = getString(R.string.text_supplement_resource_of_order)
            firstImageUrl = if (list.isEmpty()) "" else list[0].pathUrl
            imgCount = list.size
            imgAllUrls =
                list.map {
                    it.pathUrl
                }.toCollection(arrayListOf())
        }
        companyAdapter.notifyItemChanged(i)
    }

    /**
     * 获取借款人身份证信息
     */
    @Receive("financeResourcesImgOfIdCard")
    fun getFinanceResourcesImgOfIdCard(list: ArrayList<ImageModel>) {
        // Only the first returned image is used, so the list must not be empty.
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
        // Only the first image is kept and shown; checkData then requires this field.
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
        // Only stored here; the label changes when the city event arrives and reads the province
        // name saved here, so the province has to come first.
        borrowerInfo.borrowerBankProvinceId = province?.provinceId
        borrowerInfo.borrowerBankProvinceName = province?.provinceName
    }

    /**
     * 获取当前选择的城市
     */
    @Receive("city")
    fun setCity(city: City?) {
        // Both ids must be set for checkData to pass; the label combines the stored province and
        // city names.
        borrowerInfo.borrowerBankCityId = city?.cityId
        borrowerInfo.borrowerBankCityName = city?.cityName
        bank_local.findViewById<TextView>(R.id.subtext).apply {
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
        // Nothing changes when the same bank code comes back. A new code stores code and name,
        // shows the name and rebuilds the agreements, since the withholding agreement depends on
        // the bank code.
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
        // The key becomes the roster id that checkData requires, and the value is shown in the car
        // host row.
        carModel.rosterId = data?.key
        car_host.findViewById<TextView>(R.id.description).text = data?.value
    }

    //banding event bus
    override fun useBus() = true

    override fun getLayoutRes() = R.layout.activity_finance_borrow_money

    /**
     * Checks the code typed into the SMS dialog through the channel that sent it (bank when
     * isSpecialOperate, else QiYuan); a passing code submits the order through doAddBorrow.
     */
    private fun doCreateMortageOrder(min: Int, max: Int, content: TextView, dialog: AlertDialog) {
        val code = content.text.toString().trim()
        if (isSpecialOperate) doVerifySmsCodeFromBank(code) else doVerifySmsCode(code)
    }

    // Holds the same "403" code that the agreement and SMS branches compare against as a literal.
    companion object {
        //线上银行
        const val ONLINE_BANK_CODE = "403"
    }

}
