/*
 * Shows and edits one contract held in mData: a new one when contractId is empty, otherwise one
 * first loaded from the ERP API. initView either builds the form right away or fetches the
 * contract with getData, which replaces mData and then builds the form. Form rows write straight
 * back into mData through text watchers, date dialogs, pickers and the @Receive handlers that take
 * results from other routed screens. marketInfoType and currentSelectedPos record which field a
 * returning result belongs to. Saving runs checkData, which validates the form and folds the
 * partner rows into "&qydiv;"-joined fields, then posts mData to insertOrUpdateContract;
 * isRentType decides which rows are shown and required.
 */
package com.melberix.ewalker.activity.contract

import android.app.DatePickerDialog
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.ContractDetailAdapter
import com.melberix.ewalker.adapter.ContractImageAdapter
import com.melberix.ewalker.bean.ContractDetailBean
import com.melberix.ewalker.bean.ContractInfoBean
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.bean.PartnerInfo
import com.melberix.ewalker.bean.Shop
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.StringUtil
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.melberix.ewalker.view.ContractPartnerView
import com.melberix.ewalker.view.SimpleTextWatcher
import com.melberix.net.exception.ApiException
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.GsonUtil
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlin.math.max

@Route(path = "/app/contract/info")
class ContractInfoActivity : BaseActivity() {
    @JvmField
    var mData = ContractInfoBean()
    /**
     * Lists mData.contractRegionList; it is handed the contract in initRecyclerView and refreshed
     * from getContractDetail.
     */
    var mAdapter = ContractDetailAdapter()
    /**
     * Holds the photo path strings split from mData.contractFilePath on commas.
     */
    var mPhotoAdapter = ContractImageAdapter()
    /**
     * Passed as the editable flag to the check buttons; nothing in this class sets it to false.
     */
    private var mEditAble = true
    /**
     * The lazy initializers are passed in as objects, so each picker is built only on first
     * access, which happens when its row is tapped.
     */
    private val picker by lazy(ContractInfoActivityPicker2(this))
    private val orderStatePicker by lazy(ContractInfoActivityOrderStatePicker2(this))
    /**
     * setContractType clears this flag while UIHelper2.setCheckButton runs and sets it back
     * afterwards; isNeedChange keeps the isChange argument of the last setContractType call.
     */
    var canShowDialog = true
    var isNeedChange = true
    /**
     * One entry per partner row on screen. initInfos rebuilds it from mData, checkData joins it
     * back, the add button caps it at 5 and the delete button keeps at least 1.
     */
    internal var mParterList = arrayListOf<PartnerInfo>()
    /**
     * Set just before the selection screen opens, so chooseMarketContractInfo knows whether the
     * returned string is the subject or the partner type; -1 matches no branch.
     */
    var marketInfoType = -1
    /**
     * -1 means the next contractDetailInfo result is appended; any other value is the index of the
     * detail row being overwritten.
     */
    var currentSelectedPos = -1
    /**
     * Holds the default-subject request so opening the subject selector can dispose it; a late
     * response then cannot overwrite the user's choice.
     */
    var disposable: Disposable? = null
    /**
     * Set after the first setContractSubject call, so the default subject is requested at most
     * once per screen.
     */
    var isGetSubjectInfo = false
    /**
     * Shared by all three date dialogs: each dialog opens on the last date picked in any of them.
     * The time of day stays as it was when the calendar was created.
     */
    val calendar: Calendar by lazy { Calendar.getInstance() }

    override fun getLayoutRes() = R.layout.activity_contract_info

    override fun initArguments() {
        super.initArguments()
        if(mData == null){
            mData = ContractInfoBean()
        }
    }

    /**
     * The middle title depends only on whether contractId is empty, that is, on whether this is a
     * new contract.
     */
    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setMiddleText(if (mData.contractId.isNullOrEmpty()) "新增" else "查看" )
            .setRightText(getString(R.string.save))
            .setLeftClick {
                onBackPressed()
            }.setRightClick {
                checkAndSaveContractData()
            }.create()
    }

    /**
     * Stops silently when checkData fails, since checkData already showed a toast. The remark is
     * read from its EditText at save time instead of from mData. A response code of 1 counts as
     * success; any other code shows the server message. The loader is hidden on every path, and
     * only ApiException errors produce a toast.
     */
    private fun checkAndSaveContractData() {
        if (!checkData()) {
            return
        }
        LoadUtils.show(this)
        // contractRegionList is sent as a JSON string; the partner fields sent here are the joined
        // strings checkData just wrote.
        ApiFactory.getErpApi().insertOrUpdateContract(
            mData.contractEndDateStr,
            mData.contractSubject,
            mData.contractStartDateStr,
            mData.uploadRentTotal,
            mData.contractFilePath,
            mData.contractId,
            mData.partnerTypeInfo,
            mData.contractNo,
            GsonUtil.toJson(mData.contractRegionList),
            findViewById<EditText>(R.id.etRemark).text.toString(),
            mData.contractState,
            mData.contractType,
            mData.uploadDownPayment,
            mData.uploadOrderState,
            mData.uplaodPartnerIdcard,
            mData.partnerMobile,
            mData.partnerName,
            mData.partnerType,
            mData.uploadPaymentDate,
            mData.uploadPayment,
            mData.uploadShopId,
            mData.uploadTotalAmount,
            mData.uploadLoanAmount
        )
            .compose(Composers.composeWithoutResponse())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                LoadUtils.hidden()
                if (it.code == 1) {
                    toast("合同信息修改成功!")
                    // Other screens listening for "contractUpdateFinish" are notified before this
                    // one may close.
                    Apollo.emit("contractUpdateFinish")
                    // Saving an existing contract keeps the screen open; saving a new one finishes
                    // it.
                    if (mData.contractId.isNullOrEmpty()) {
                        finish()
                    }
                } else {
                    toast(it.msg)
                }
            }, {
                LoadUtils.hidden()
                if (it is ApiException) {
                    toast(it.errorMsg ?: "")
                }
            })
    }

    /**
     * Validates the form in a fixed order and shows a toast for the first problem it finds. The
     * partner rows are joined into mData before the later checks run, so mData holds the joined
     * values even when validation fails afterwards. Example: rows (A, 138, X) and (B, 139, Y) give
     * partnerName "A&qydiv;B", partnerMobile "138&qydiv;139" and partnerIdcard "X&qydiv;Y".
     */
    private fun checkData(): Boolean {
        var name = ""
        var mobile = ""
        var idCard = ""
        for (i in 0 until mParterList.size) {
            val partner = mParterList[i]
            if (partner.partnerName.isNullOrEmpty()) {
                // The message names the row number (i + 1) only for purchase contracts; the rent
                // wording has no number.
                toast("请输入${if (mData.isRentType) "承租方姓名" else "第${i + 1}条购方信息的购方姓名"}")
                return false
            }
            name += partner.partnerName + "&qydiv;"
            mobile += partner.partnerMobile + "&qydiv;"
            idCard += partner.partnerIdcard + "&qydiv;"
        }
        // substringBeforeLast drops only the one trailing separator added by the loop; with no
        // rows the strings stay empty.
        if (name.endsWith("&qydiv;")) {
            name = name.substringBeforeLast("&qydiv;")
        }
        if (mobile.endsWith("&qydiv;")) {
            mobile = mobile.substringBeforeLast("&qydiv;")
        }
        if (idCard.endsWith("&qydiv;")) {
            idCard = idCard.substringBeforeLast("&qydiv;")
        }
        mData.partnerName = name
        mData.partnerMobile = mobile
        mData.partnerIdcard = idCard
        // The shop is required only when the partner type makes isShopType true.
        if (mData.isShopType) {
            if (mData.shop?.shopId.isNullOrEmpty()) {
                toast("请选择商户名称")
                return false
            }
        }
        if (mData.contractNo.isNullOrEmpty()) {
            toast("请输入合同编号")
            return false
        }
        // A start date is required for every contract; the end-date checks below apply only to
        // rent contracts.
        if (mData.contractStartDate.isNullOrZero()) {
            toast("请选择${findViewById<View>(R.id.contractStartDate).findViewById<TextView>(com.gg.image.R.id.text).text}")
            return false
        }

        if (mData.isRentType) {
            if (mData.contractEndingDate.isNullOrZero()) {
                toast("请选择${findViewById<View>(R.id.contractEndDate).findViewById<TextView>(com.gg.image.R.id.text).text}")
                return false
            }

            // Both dates are cut down to yyyy-MM-dd before they are compared, so a start and an
            // end on the same day pass; only a positive result, meaning the start is later, is
            // rejected.
            if (DateUtils.compareTime(
                    DateUtils.date2Str(Date(mData.contractStartDate ?: 0)),
                    DateUtils.date2Str(Date(mData.contractEndingDate ?: 0)),
                    "yyyy-MM-dd"
                ) > 0
            ) {
                // The message reuses the labels now shown on the two date rows, so its wording
                // follows the rent or purchase labels.
                toast("${findViewById<View>(R.id.contractStartDate).findViewById<TextView>(com.gg.image.R.id.text).text}不能超过${findViewById<View>(
                    R.id.contractEndDate
                ).findViewById<TextView>(com.gg.image.R.id.text).text}")
                return false
            }
        }

        return true
    }

    override fun initView() {
        super.initView()
        // A new contract has nothing to load, so the form is built at once; otherwise initUI runs
        // in getData's success callback.
        if (mData.contractId.isNullOrEmpty()) {
            initUI()
        } else {
            getData()
        }
    }

    /**
     * Receives the images chosen on the upload screen and stores their pathUrl values as one
     * comma-joined string; for example, [a, b] becomes "a,b". An empty list gives "", and the
     * photo grid is then emptied.
     */
    @Receive("contractImage")
    fun getImage(list: ArrayList<ImageModel>) {
        var fileStr = ""
        list.forEach {
            fileStr += it.pathUrl + ","
        }
        if (fileStr.isNotEmpty()) {
            fileStr = fileStr.substring(0, fileStr.length - 1)
        }
        mData.contractFilePath = fileStr

        mPhotoAdapter.setNewData(if (mData.contractFilePath.isNullOrEmpty()) arrayListOf() else mData.contractFilePath?.split(
            ","
        ))
    }

    /**
     * On success, mData is replaced by the server bean, the empty placeholder is hidden and the
     * whole form is built from the new data before the loader is hidden; failures go to
     * ContractInfoActivityGetData2.
     */
    fun getData() {
        LoadUtils.show(this)
        ApiFactory.getErpApi().getContractInfo(mData.contractId)
            .compose(Composers.handleError())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                mData = it
                findViewById<View>(R.id.empty).isGone = true
                initUI()
                LoadUtils.hidden()
            }, ContractInfoActivityGetData2(this))
    }

    /**
     * Rent contracts select option index 0 and all others index 1.
     */
    fun setContractType(isChange: Boolean = true) {
        canShowDialog = false
        isNeedChange = isChange
        UIHelper2.setCheckButton(
            findViewById<View>(R.id.contractType),
            "",
            "租赁",
            "买卖",
            mEditAble,
            if (mData.isRentType) 0 else 1,
            ContractInfoActivitySetContractType1(this)
        )
        canShowDialog = true
    }

    /**
     * initInfos runs first so the partner rows exist before anything else is drawn.
     * setContractTypeChange and setPartnerTypeChange run after the amount rows are set up and then
     * fix which rows are visible for the current type.
     */
    private fun initUI() {
        initInfos()

        setContractType()

        setContractSubject()

        (findViewById<View>(R.id.contractType).findViewById<TextView>(com.gg.image.R.id.text)).typeface =
            Typeface.DEFAULT_BOLD

        UIHelper2.setCheckButton(
            findViewById<View>(R.id.contractState),
            "合同状态",
            "有效",
            "无效",
            mEditAble,
            if (mData.contractState == 1) 0 else 1,
            object : UIHelper2.CheckedChangeListener {
                override fun checkedIndex(checkedIndex: Int) {
                    // Index 0, the first option, maps to |0 - 1| = 1 and index 1 maps to 0,
                    // matching the initial selection, which is index 0 when contractState is 1.
                    mData.contractState = abs(checkedIndex - 1)
                }
            },
            R.drawable.ic_required
        )

        UIHelper.setSubTitle(findViewById<View>(R.id.titleNone), "合同类型", Typeface.DEFAULT_BOLD)
        UIHelper.setSubTitle(findViewById<View>(R.id.titleBaseInfo), "基本信息", Typeface.DEFAULT_BOLD)
        UIHelper.setSubTitle(findViewById<View>(R.id.titleBuyerInfo), "购方信息", Typeface.DEFAULT_BOLD)
        UIHelper.setSubTitle(findViewById<View>(R.id.titleContractInfo), "合同明细", Typeface.DEFAULT_BOLD)
        UIHelper.setSubTitle(findViewById<View>(R.id.titleContractPhoto), "上传合同", Typeface.DEFAULT_BOLD)
        setShopName()
        UIHelper2.setEditableAccessibleWithText(
            findViewById<View>(R.id.contractNo),
            R.drawable.ic_required,
            "合同编号",
            "请输入",
            mData.contractNo,
            null,
            object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    mData.contractNo = s?.toString()
                }

                // When the filter changes the text, setText fires this watcher again, but the
                // filtered text passes unchanged the second time, so the loop stops; the cursor is
                // moved to the end because setText resets it.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val etStr =
                        findViewById<View>(R.id.contractNo).findViewById<EditText>(R.id.input)
                    val editStr = etStr.text.toString()
                    val strNew = StringUtil.getInstance().stringFilter(editStr)
                    if (editStr != strNew) {
                        etStr.setText(strNew)
                        etStr.setSelection(strNew.length)
                    }
                }
            }
        )
        UIHelper2.setEditableAccessibleWithText(
            findViewById<View>(R.id.totalAmount),
            0,
            "全款金额",
            "请输入",
            mData.totalAmount?.toPlainString(),
            "元",
            object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // A lone "." is skipped because BigDecimal(".") throws, and mData keeps its
                    // previous value; "1." parses as 1, and empty text stores null.
                    if (s.toString() == ".") {
                        return
                    }
                    mData.totalAmount = if (s.isNullOrEmpty()) null else BigDecimal(
                        s!!.toString()
                    )
                }
            },
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )

        UIHelper2.setEditableAccessibleWithText(
            findViewById<View>(R.id.loanAmount),
            0,
            "贷款金额",
            "请输入",
            mData.loanAmount?.toPlainString(),
            "元",
            object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Same parsing rules as the full amount: "." is skipped and empty text stores
                    // null.
                    if (s.toString() == ".") {
                        return
                    }
                    mData.loanAmount = if (s.isNullOrEmpty()) null else BigDecimal(
                        s!!.toString()
                    )
                }
            },
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
        UIHelper2.setEditableAccessibleWithText(
            findViewById<View>(R.id.contractRentTotal),
            0,
            "年总租金",
            "请输入",
            mData.contractRentTotal?.toPlainString(),
            "元",
            object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Same parsing rules: "." is skipped and empty text stores null.
                    if (s.toString() == ".") {
                        return
                    }
                    mData.contractRentTotal = if (s.isNullOrEmpty()) null else BigDecimal(
                        s!!.toString()
                    )
                }
            },
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )

        // The same upper value is applied to the full amount and the yearly rent total; the loan
        // amount and down payment get no such listener here.
        UIHelper2.addMaxValueListener(
            10000000000,
            findViewById<View>(R.id.totalAmount).findViewById<EditText>(R.id.input),
            "元"
        )
        UIHelper2.addMaxValueListener(
            10000000000,
            findViewById<View>(R.id.contractRentTotal).findViewById<EditText>(R.id.input),
            "元"
        )

        setPayment()
        setDownPayment()
        setPaymentDate()
        setOrderState()
        setContractTypeChange()
        setPartnerTypeChange()
        findViewById<EditText>(R.id.etRemark).setText(mData.contractRemark)
        findViewById<TextView>(R.id.tvContractAdd).setOnClickListener {
            // Clearing the selection makes the detail returned from the add screen get appended;
            // contractType defaults to 1 when it is null.
            currentSelectedPos = -1
            ARouter.getInstance().build("/app/contract/addEdit")
                .withInt("type", mData.contractType ?: 1)
                .navigation()
        }
        findViewById<TextView>(R.id.tvContractFileUpload).setOnClickListener {
            toUploadImage()
        }
        findViewById<TextView>(R.id.tvBuyerAdd).setOnClickListener {
            // A new row is appended to both the list and the layout without rebuilding the others,
            // so the existing rows keep their indexes.
            if (mParterList.size >= 5) {
                toast("购方信息最多5组")
                return@setOnClickListener
            }
            val partner = PartnerInfo()
            mParterList.add(partner)
            addViewToPartnerView(mParterList.size - 1, partner)
        }
        initRecyclerView()

    }

    /**
     * Rebuilds mParterList from the joined partner fields in mData. The row count is the largest
     * of the three split lists, and missing entries become "": names "A&qydiv;B" with mobile "138"
     * give two rows, the second with an empty mobile. ID cards are ignored for rent contracts. At
     * least one empty row is always kept so the form has something to fill in.
     */
    private fun initInfos() {
        if(mData.partnerTypeInfo.isNullOrEmpty()){
            // Only fills in a partner type when none is stored; the default depends on isShopType.
            mData.partnerTypeInfo = if(mData.isShopType) "二手车商户" else "其他"
        }

        val names = arrayListOf<String>()
        if (!mData.partnerName.isNullOrEmpty()) {
            names.addAll(mData.partnerName?.split("&qydiv;") ?: arrayListOf())
        }
        val mobile = arrayListOf<String>()
        if (!mData.partnerMobile.isNullOrEmpty()) {
            mobile.addAll(mData.partnerMobile?.split("&qydiv;") ?: arrayListOf())
        }
        val idCard = arrayListOf<String>()
        if (!mData.partnerIdcard.isNullOrEmpty() && !mData.isRentType) {
            idCard.addAll(mData.partnerIdcard?.split("&qydiv;") ?: arrayListOf())
        }

        val infoSize = max(max(names.size, mobile.size), idCard.size)
        mParterList.clear()
        for (i in 0 until infoSize) {
            val partner = PartnerInfo()
            partner.partnerName = if (i >= names.size) "" else names[i]
            partner.partnerMobile = if (i >= mobile.size) "" else mobile[i]
            if (!mData.isRentType) {
                partner.partnerIdcard = if (i >= idCard.size) "" else idCard[i]
            }

            mParterList.add(partner)
        }

        if (mParterList.isEmpty()) {
            mParterList.add(PartnerInfo())
        }

        resetPartnerView()
    }

    /**
     * Rebuilding every row keeps each row's number and delete index equal to its current list
     * position.
     */
    fun resetPartnerView() {
        findViewById<LinearLayout>(R.id.llPartnerInfo).removeAllViews()
        mParterList.forEachIndexed { index, partnerInfo ->
            addViewToPartnerView(index, partnerInfo)
        }
    }

    /**
     * Each delete listener captures its row's index; that stays correct because every removal goes
     * through resetPartnerView, which rebuilds all rows. Deleting works only on purchase contracts
     * and never removes the last row.
     */
    private fun addViewToPartnerView(index: Int, partnerInfo: PartnerInfo) {
        val v = ContractPartnerView(index + 1, mData.isRentType, partnerInfo,applicationContext)
        v.findViewById<View>(R.id.tvContractPartnerDelete).setOnClickListener {
            if (!mData.isRentType) {
                if (mParterList.size > 1) {
                    mParterList.removeAt(index)
                    findViewById<LinearLayout>(R.id.llPartnerInfo).removeAllViews()
                    resetPartnerView()
                } else {
                    toast("购方信息至少需要保留一条")
                }
            }
        }
        findViewById<LinearLayout>(R.id.llPartnerInfo).addView(v)
    }

    /**
     * Hands the upload screen the current comma-separated paths as ImageModel objects so it opens
     * with them preselected; the new selection comes back through getImage.
     */
    private fun toUploadImage() {
        val router = ARouter.getInstance().build("/app/uploadContractImage")
        val list = arrayListOf<ImageModel>()
        if (!mData.contractFilePath.isNullOrEmpty()) {
            mData.contractFilePath?.split(",")?.forEach {
                list.add(ImageModel(it))
            }
        }
        router.withObject("selectedImages", list)
        router.navigation()
    }

    /**
     * Routes the returned string by the marketInfoType recorded when the selector was opened. For
     * partner types, one specific value sets partnerType to 1 and every other value sets it to 2,
     * and then the type row, the dependent rows and the shop row are redrawn.
     */
    @Receive("chooseMarketContractInfo")
    fun chooseMarketContractInfo(item: String) {
        when (marketInfoType) {
            MarketContractInfoSelectedActivity.TYPE_SUBJECT -> {
                mData.contractSubject = item
                setContractSubject()
            }
            MarketContractInfoSelectedActivity.TYPE_CZF, MarketContractInfoSelectedActivity.TYPE_GF -> {
                if (item == "二手车商户") {
                    mData.partnerType = 1
                } else {
                    mData.partnerType = 2
                }
                mData.partnerTypeInfo = item
                setContractTypeChange()
                setPartnerTypeChange()
            }
        }

    }

    private fun initRecyclerView() {
        // Nested scrolling is turned off on both lists, and the photo list uses a 4-column grid;
        // tapping any photo reopens the upload screen instead of previewing it.
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                setDrawable(
                    ContextCompat.getDrawable(
                        this@ContractInfoActivity,
                        R.drawable.divider_ll_grey_e6e6e6_6dp
                    )!!
                )
            })
        mAdapter.setOnItemChildClickListener(ContractInfoActivityInitRecyclerView2(this))
        // The adapter is given the current mData, which after getData is the loaded bean.
        mAdapter.setContractData(mData)

        findViewById<RecyclerView>(R.id.recyclerViewPhoto).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recyclerViewPhoto).adapter = mPhotoAdapter
        findViewById<RecyclerView>(R.id.recyclerViewPhoto).layoutManager = GridLayoutManager(this, 4)
        mPhotoAdapter.setOnItemClickListener { adapter, view, position ->
            toUploadImage()
        }
        // Same splitting as in getImage, so both paths fill the grid the same way.
        mPhotoAdapter.setNewData(if (mData.contractFilePath.isNullOrEmpty()) arrayListOf() else mData.contractFilePath?.split(
            ","
        ))
    }

    private fun setPaymentDate() {
        UIHelper2.setAccessibleWithSubColor(
            findViewById<View>(R.id.paymentDate),
            0,
            "付款日期",

            mData.paymentDateStr,
            click = {
                showDatePicker(DATE_TYPE_PAYMENT)
            },
            rightIconId = R.drawable.ic_calender_icon,
            subHinttext = "请选择"
        )
    }

    /**
     * Visibility: rent contracts hide both the down payment and the loan amount; purchase
     * contracts show them only when payment is 2. The down-payment row is then refilled from
     * mData.
     */
    fun setDownPayment() {
        if (mData.isRentType) {
            findViewById<View>(R.id.downPayment).isGone = true
            findViewById<View>(R.id.loanAmount).isGone = true
        } else {
            if (mData.payment == 2) {
                findViewById<View>(R.id.downPayment).isGone = false
                findViewById<View>(R.id.loanAmount).isGone = false
            } else {
                findViewById<View>(R.id.loanAmount).isGone = true
                findViewById<View>(R.id.downPayment).isGone = true
            }
        }

        UIHelper2.setEditableAccessibleWithText(
            findViewById<View>(R.id.downPayment),
            0,
            "首付款",
            "请输入",
            if (mData.downPayment?.toPlainString()?.toDouble()
                    .isNullOrZero()
            ) "" else mData.downPayment?.toPlainString(),
            "元",
            object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    if (s.toString() == ".") {
                        return
                    }
                    // Same parsing rules as the other amounts: "." is skipped and empty text
                    // stores null.
                    mData.downPayment = if (s.isNullOrEmpty()) null else BigDecimal(
                        s!!.toString()
                    )
                }
            },
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
    }

    /**
     * The default subject is fetched only on the first call and only when mData has no subject.
     * Tapping the row disposes any pending fetch before it opens the selector.
     */
    private fun setContractSubject() {
        if (mData.contractSubject.isNullOrEmpty() && !isGetSubjectInfo) {
            getContractSubject()
        }
        isGetSubjectInfo = true
        UIHelper2.setAccessibleWithSubColor(
            findViewById<View>(R.id.contractSubject),
            0,
            "合同主体",
            mData.contractSubject,
            click = {
                disposable?.dispose()
                marketInfoType = MarketContractInfoSelectedActivity.TYPE_SUBJECT
                ARouter.getInstance()
                    .build("/app/contract/MarketContractInfoSelected")
                    .withInt("type", MarketContractInfoSelectedActivity.TYPE_SUBJECT)
                    .withString("data", mData.contractSubject ?: "")
                    .navigation()
            },
            subHinttext = "请选择"
        )
    }

    /**
     * A response is used only when its subject is non-empty and contains no "&qydiv;" separator,
     * that is, a single value. The call to setContractSubject only redraws the row, because
     * isGetSubjectInfo is already set.
     */
    private fun getContractSubject() {
        disposable = ApiFactory.getErpApi().selectMarketInfo()
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .compose(Composers.handleError())
            .subscribe({
                if (!it.contractSubject.isNullOrEmpty() && !it.contractSubject?.contains("&qydiv;")!!) {
                    mData.contractSubject = it.contractSubject
                    setContractSubject()
                }
            }, ContractInfoActivityGetContractSubject2)
    }

    /**
     * Only redraws the row with mData.paymentType; tapping it shows the lazily built picker.
     */
    fun setPayment() {
        UIHelper2.setAccessibleWithSubColor(
            findViewById<View>(R.id.payment),
            0,
            "付款方式",

            mData.paymentType,
            click = {
                picker.show()
            },
            subHinttext = "请选择"
        )
    }

    fun setOrderState() {
        UIHelper2.setAccessibleWithSubColor(
            findViewById<View>(R.id.orderState),
            0,
            "销售订单状态",

            mData.orderStateStr,
            click = {
                orderStatePicker.show()
            },
            subHinttext = "请选择"
        )
    }

    /**
     * Kept as one property so every redraw of the shop row reuses the same action; the chosen shop
     * comes back through getShop.
     */
    private val setShopNameAction: () -> Unit = {
        ARouter.getInstance().build("/app/shopShortList").navigation()
    }

    private fun setShopName() {
        UIHelper2.setAccessibleWithSubColor(
            findViewById<View>(R.id.shopName),
            R.drawable.ic_required,
            "商户名称",
            mData.shop?.shopName,
            click = setShopNameAction,
            subHinttext = "请选择"
        )
    }

    /**
     * The label and the error text in checkData both come from this row, so they follow the
     * contract type.
     */
    private fun setContractStartDate() {
        UIHelper2.setAccessibleWithSubColor(
            findViewById<View>(R.id.contractStartDate),
            R.drawable.ic_required,
            if (mData.isRentType) "起始时间" else "购买日期",
            mData.contractStartDateStr,
            click = {
                showDatePicker(DATE_TYPE_START)
            },
            rightIconId = R.drawable.ic_calender_icon,
            subHinttext = "请选择"
        )
    }

    private fun setContractEndingDate() {
        UIHelper2.setAccessibleWithSubColor(
            findViewById<View>(R.id.contractEndDate),
            if (mData.isRentType) R.drawable.ic_required else -1,
            if (mData.isRentType) "截止时间" else "交房日期",
            mData.contractEndDateStr,
            click = {
                showDatePicker(DATE_TYPE_END)
            },
            rightIconId = R.drawable.ic_calender_icon,
            subHinttext = "请选择"
        )
    }

    /**
     * Redraws the partner-type row, switches the rent and purchase rows, then redraws the down
     * payment and both date rows so their labels and required marks match the current type.
     * Tapping the partner-type row records TYPE_CZF or TYPE_GF for chooseMarketContractInfo.
     */
    fun setContractTypeChange() {
        UIHelper2.setAccessibleWithSubColor(
            findViewById<View>(R.id.partnerType),
            R.drawable.ic_required,
            if (mData.isRentType) "承租方类型" else "购方类型",
            mData.partnerTypeInfo,
            click = {
                marketInfoType = if (mData.isRentType) MarketContractInfoSelectedActivity.TYPE_CZF else MarketContractInfoSelectedActivity.TYPE_GF
                ARouter.getInstance()
                    .build("/app/contract/MarketContractInfoSelected")
                    .withInt("type", marketInfoType)
                    .withString("data", mData.partnerTypeInfo ?: "")
                    .navigation()
            },
            subHinttext = "请选择"
        )

        if (mData.isRentType) {
            findViewById<LinearLayout>(R.id.lLTitleBuyerInfo).isGone = true
            findViewById<View>(R.id.totalAmount).isGone = true
            findViewById<View>(R.id.contractRentTotal).isVisible = true
            findViewById<View>(R.id.payment).isGone = true
            findViewById<View>(R.id.paymentDate).isGone = true
            findViewById<View>(R.id.orderState).isGone = true
        } else {
            findViewById<LinearLayout>(R.id.lLTitleBuyerInfo).isVisible = true
            findViewById<View>(R.id.totalAmount).isVisible = true
            findViewById<View>(R.id.contractRentTotal).isGone = true
            findViewById<View>(R.id.payment).isVisible = true
            findViewById<View>(R.id.paymentDate).isVisible = true
            findViewById<View>(R.id.orderState).isVisible = true
        }
        setDownPayment()
        setContractEndingDate()
        setContractStartDate()
    }

    /**
     * The shop row is visible only while isShopType is true; a shop chosen earlier stays in
     * mData.shop even when the row is hidden.
     */
    private fun setPartnerTypeChange() {
        if (mData.isShopType) {
            findViewById<View>(R.id.shopName).isVisible = true
        } else {
            findViewById<View>(R.id.shopName).isGone = true
        }
    }

    @Receive("shop")
    fun getShop(shop: Shop) {
        mData.shop = shop
        setShopName()
    }

    /**
     * Appends the returned detail or copies it into the row being edited, then resets the
     * selection so the next result is appended by default.
     */
    @Receive("contractDetailInfo")
    fun getContractDetail(data: ContractDetailBean) {
        if (currentSelectedPos == -1) {
            mData.contractRegionList.add(data)
        } else {
            mData.contractRegionList[currentSelectedPos].copyValueFromOther(data)
        }
        currentSelectedPos = -1
        mAdapter.notifyDataSetChanged()
    }

    /**
     * The dialog opens on the shared calendar's date; the picked day is written into that
     * calendar, its milliseconds go to the field chosen by dateType, and only that row is redrawn.
     * Values not handled by the when block change only the calendar.
     */
    private fun showDatePicker(dateType: Int) {
        DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { picker, year, month, dayOfMonth ->
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                when (dateType) {
                    DATE_TYPE_START -> {
                        mData.contractStartDate = calendar.timeInMillis
                        setContractStartDate()
                    }
                    DATE_TYPE_END -> {
                        mData.contractEndingDate = calendar.timeInMillis
                        setContractEndingDate()
                    }
                    DATE_TYPE_PAYMENT -> {
                        mData.paymentDate = calendar.timeInMillis
                        setPaymentDate()
                    }
                }
            },
            calendar[Calendar.YEAR], calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        ).show()
    }

    /**
     * Tell showDatePicker which mData date field the chosen day is written to.
     */
    companion object {
        const val DATE_TYPE_START = 1
        const val DATE_TYPE_END = 2
        const val DATE_TYPE_PAYMENT = 3
    }

    override fun useBus() = true

}
