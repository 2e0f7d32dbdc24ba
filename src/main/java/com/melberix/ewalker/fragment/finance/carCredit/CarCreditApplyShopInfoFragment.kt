/*
 * Shows and edits the shop section of a car-credit application, bound to a CarCreditModel passed
 * in through the arguments. initView makes sure the model has a shop entry, fills every form row
 * from it, and wires up the pickers and the roster list. Picker callbacks write into the model
 * straight away, while text rows are read back only when checkDataIsComplete runs. checkData then
 * uploads the model with insertCreditShop and reports the result through Apollo events. Other
 * Apollo events bring in the chosen brands, roster authorization images and per-field change
 * marks, and the enabled flag decides whether any row can be edited.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.finance.RosterInfoAdapter
import com.melberix.ewalker.bean.Brand
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.bean.Staff
import com.melberix.ewalker.bean.finance.CarCreditModel
import com.melberix.ewalker.bean.finance.CarCreditShopBean
import com.melberix.ewalker.bean.finance.Roster
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.StringUtil
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseFragment
import com.gg.utils.DateUtils
import com.gg.utils.GsonUtil
import com.gg.utils.getCompatColor
import com.gg.utils.isNullOrZero
import com.gg.utils.isPhoneNum
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.picker.DatePicker
import com.gg.widget.picker.SinglePicker
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.FragmentEvent
import kotlinx.android.synthetic.main.fragment_car_credit_apply_shop_info_fragment.*
import java.math.BigDecimal
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.dip

/**
 * One screen of the credit application flow; its public checkData and checkDataIsComplete are the
 * entry points a host uses to validate and save this section.
 */
class CarCreditApplyShopInfoFragment : BaseFragment() {

    companion object {
        /**
         * Data and enabled are put into arguments, so a recreated instance gets them back. Within
         * the process the arguments hold the caller's CarCreditModel instance, which this fragment
         * edits directly.
         */
        fun newInstance(data: CarCreditModel? = null, enabled: Boolean) = CarCreditApplyShopInfoFragment().apply {
            arguments = Bundle().apply { putSerializable("data", data); putBoolean("enabled", enabled) }
        }

        /**
         * Target selectors for the single shared date picker: a tap stores one of these in
         * mTimeType before showing the picker, and mDayListener uses it to decide which field
         * receives the picked date.
         */
        const val TYPE_START = 1
        const val TYPE_END = 2
        const val TYPE_ESTABLISHED_DAY = 3
    }

    /**
     * Stays null until a date row is tapped; while it is null, a pick matches no branch in
     * mDayListener and nothing is written.
     */
    internal var mTimeType: Int? = null
    /**
     * Nullable: if no model was passed, every mData?. write in this class does nothing, and the
     * form shows only empty rows.
     */
    internal val mData: CarCreditModel? by lazy { arguments?.getSerializable("data") as CarCreditModel? }

    /**
     * Assigned a new picker on each call to one of the show*Picker methods and used only right
     * after that, so it is never read before it is set.
     */
    private lateinit var textPicker: SinglePicker<Staff>
    /**
     * Created lazily on first use, so the picker's year range and default selection are based on
     * the moment the picker is first built, not on each showing.
     */
    private val mCalendar: Calendar by lazy {
        Calendar.getInstance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }


    private val datePicker: DatePicker by lazy {
        DatePicker(activity, 0).apply {
            // The selectable range runs from 1 January twenty years before the current year to 31
            // December a hundred years after it.
            setRangeStart(mCalendar.get(Calendar.YEAR) - 20, 1, 1)
            setRangeEnd(mCalendar.get(Calendar.YEAR) + 100, 12, 31)
            setSelectedItem(
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH) + 1,
                mCalendar.get(Calendar.DAY_OF_MONTH)
            )

            setOnDatePickListener(mDayListener)
            setUseWeight(true)
            setDividerRatio(0.1f)
        }
    }

    private val mDayListener: DatePicker.OnYearMonthDayPickListener by lazy {
        DatePicker.OnYearMonthDayPickListener { year, month, day ->
            val pick = "$year-$month"
            when (mTimeType) {
                TYPE_START -> {
                    tvSiteLeaseStartTime.text = pick
                    mData?.localCreditSites?.siteLeaseContrcatStart = DateUtils.str2Long("$pick-$day")
                }
                TYPE_END -> {
                    tvSiteLeaseEndTime.text = pick
                    mData?.localCreditSites?.siteLeaseContrcatEnd = DateUtils.str2Long("$pick-$day")
                }
                // The establishment date shows and stores the full year-month-day.
                TYPE_ESTABLISHED_DAY -> {
                    val pickTag = "$year-$month-$day"
                    siteDateOfEstablishment.findViewById<TextView>(R.id.subtext).text = pickTag
                    mData?.localCreditSites?.siteDateOfEstablishment = DateUtils.str2Long(pickTag)
                }
            }

        }
    }

    /**
     * Ids are 1-based positions in the merchant-type list: the first name gets id "1", the second
     * "2", and the picker later stores that id as an Int in merchantBusinessType.
     */
    private val mBusinessTypeList: ArrayList<Staff> by lazy {
        ArrayList<Staff>().apply {
            formatMerchantType()
                .forEachIndexed { index, item ->
                    add(Staff((index + 1).toString(), item))
                }

        }
    }
    /**
     * Falls back to true when arguments are missing, so the form is editable by default.
     */
    private val isEnable by lazy { arguments?.getBoolean("enabled", true) ?: true }
    private fun formatMerchantType() = BusinessTypeListInitializer().map { it.name }

    /**
     * @param isCommit boolean 是否是提交
     */
    fun checkData(isCommit: Boolean = false, operation: Int): Boolean {
        if (checkDataIsComplete()) {
            uploadCurrentData(isCommit, operation)
            return true
        }
        return false
    }


    /**
     * 检查所有输入数据完整性
     */
    fun checkDataIsComplete(isNeedToast: Boolean = true): Boolean {
        // Copies every text row into localCreditSites first, so the model is updated even when the
        // roster check below fails; calling with isNeedToast = false still has this effect.
        mData?.localCreditSites?.siteAddress = UIHelper2.getEditTextInputContent(siteAddress)
        // toIntOrNull turns blank or non-numeric input into null instead of throwing.
        mData?.localCreditSites?.siteCarParkNum = UIHelper2.getEditTextInputContent(siteCarParkNum)?.toIntOrNull()
        mData?.localCreditSites?.siteWorkerNum = UIHelper2.getEditTextInputContent(siteWorkerNum)?.toIntOrNull()
        mData?.localCreditSites?.siteMonthSaleVolume =
            UIHelper2.getEditTextInputContent(siteMonthSaleVolume)
        mData?.localCreditSites?.siteAcreage = UIHelper2.getEditTextInputContent(siteAcreage)
        mData?.localCreditSites?.siteSaleCarNum = UIHelper2.getEditTextInputContent(siteSaleCarNum)
        mData?.localCreditSites?.merchantPhone = UIHelper2.getEditTextInputContent(merchantPhone)
        mData?.localCreditSites?.siteBranchOffice = UIHelper2.getEditTextInputContent(siteBranchOffice)
        mData?.localCreditSites?.siteAnnualRent = UIHelper2.getEditTextInputContent(siteAnnualRent)?.toDoubleOrNull()
        // Annual rent, stock amount and registered capital are never left null after this method:
        // empty or unparsable input becomes 0.0, and initView shows 0.0 as an empty row the next
        // time.
        if (mData?.localCreditSites?.siteAnnualRent == null) {
            mData?.localCreditSites?.siteAnnualRent = 0.0
        }
        mData?.localCreditSites?.siteStockCarNumber =
            UIHelper2.getEditTextInputContent(siteStockCarNumber)?.toIntOrNull()
        mData?.localCreditSites?.shopLoanPurpose = UIHelper2.getEditTextInputContent(shopLoanPurpose)
        mData?.localCreditSites?.siteExhibitionHallAddress =
            UIHelper2.getEditTextInputContent(siteExhibitionHallAddress)
        mData?.localCreditSites?.siteStockAmount = UIHelper2.getEditTextInputContent(siteStockAmount)?.toDoubleOrNull()
        if (mData?.localCreditSites?.siteStockAmount == null) {
            mData?.localCreditSites?.siteStockAmount = 0.0
        }
        mData?.localCreditSites?.siteRegisteredCapital =
            UIHelper2.getEditTextInputContent(siteRegisteredCapital)?.toDoubleOrNull()
        if (mData?.localCreditSites?.siteRegisteredCapital == null) {
            mData?.localCreditSites?.siteRegisteredCapital = 0.0
        }

        //检查背户人信息填写的phone format
        val rosterInfoList = mRosterInfoAdapter.data
        rosterInfoList.forEach {
            val rosterMobile = it.rosterMobile
            // A blank mobile is accepted. Only a filled-in number must pass isPhoneNum, and the
            // first failing row ends the check with false.
            if (!rosterMobile.isNullOrEmpty()) {
                if (rosterMobile.isNullOrEmpty() || !rosterMobile.isPhoneNum()) {
                    if (isNeedToast) {
                        toast("请输入正确的背户人手机号")
                    }
                    return false
                }
            }
        }
        return true
    }


    /**
     * 上传当前填写的数据
     */
    private fun uploadCurrentData(commit: Boolean = false, operation: Int) {
        // The loading dialog is hidden inside the success callback.
        LoadUtils.show(requireActivity())

        // Sequence numbers start at 2, so the first roster row gets 2 and the third gets 4; they
        // are recomputed on every upload, so deletions never leave gaps.
        mData?.shopRosterList?.forEachIndexed { index, it ->
            it.rosterSeq = index + 2
        }
        //上传数据时，如果只剩下一个空的 “背户人信息” ，直接删掉
        val isRosterAllEmpty =
            if (mData?.shopRosterList?.size == 1) {
                // The size check above means shopRosterList cannot be null here.
                mData?.shopRosterList!![0].isEmpty()
            } else {
                false
            }

        // Arguments are positional and must keep the exact order of the API method's parameters;
        // the literal nulls fill slots this screen does not send.
        ApiFactory.getFinanceApi().insertCreditShop(
            mData?.creditId,
            mData?.brandIds,
            if (commit) "yes" else null,
            if (isRosterAllEmpty) {
                GsonUtil.toJson(ArrayList<Roster>())
            } else {
                GsonUtil.toJson(mData?.shopRosterList ?: ArrayList<Roster>())
            },
            mData?.localCreditSites?.merchantBusinessType,
            mData?.localCreditSites?.merchantPhone,
            null,
            mData?.localCreditSites?.siteAcreage,
            mData?.localCreditSites?.siteAddress,
            mData?.localCreditSites?.siteAverageStockNum,
            mData?.localCreditSites?.siteBranchOffice,
            mData?.localCreditSites?.siteLeaseStartStr,
            mData?.localCreditSites?.siteLeaseEndStr,
            mData?.localCreditSites?.siteCarParkNum,
            mData?.localCreditSites?.siteCarPrice,
            mData?.localCreditSites?.siteMonthSaleVolume,
            mData?.localCreditSites?.siteSaleCarNum,
            mData?.localCreditSites?.siteWorkerNum,
            if (mData?.isFromRefuse == true) 120 else 0,
            if (commit) {
                100
            } else {
                if (mData?.isFromRefuse == true) {
                    120
                } else {
                    0
                }
            },
            mData?.localCreditSites?.siteAnnualRent,
            mData?.localCreditSites?.siteDateOfEstablishmentStr,
            mData?.localCreditSites?.siteStockCarNumber,
            mData?.localCreditSites?.shopLoanPurpose,
            mData?.localCreditSites?.siteStockAmount,
            mData?.localCreditSites?.siteRegisteredCapital,
            mData?.localCreditSites?.siteExhibitionHallAddress,
            null,
            operation,
            2
        )
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .compose(Composers.composeWithoutResponse<Any>())
            .subscribe({
                LoadUtils.hidden()
                // Only response code 1 counts as success. A commit closes the whole screen, while
                // a plain save just emits an event for the host to react to.
                if (it.code == 1) {
                    //如果点击的 "提交" 按钮
                    if (commit) {
                        Apollo.emit("applyCredit")
                        toast("提交成功")
                        activity?.finish()
                    } else {
                        Apollo.emit("financeCreditUploadSuccess")
                    }
                } else {
                    // Any other code is passed on to listeners together with the server message;
                    // the loading dialog has already been hidden above.
                    Apollo.emit("financeCreditUploadFailed", it.msg)
                }
            }, UploadErrorHandler)
    }


    /**
     * 初始化 Field View
     */
    private fun initView() {
        //没有 mortgageCreditSites 时创建一个空的
        if (mData?.mortgageCreditSites == null || mData?.mortgageCreditSites?.isEmpty() == true) {
            mData?.mortgageCreditSites = ArrayList<CarCreditShopBean>().apply {
                add(CarCreditShopBean())
            }
        }
        // localCreditSites is the same object as the first list entry, so every later edit through
        // localCreditSites also changes mortgageCreditSites[0].
        mData?.localCreditSites = mData?.mortgageCreditSites?.get(0)

        // Only reached with a null first element; this makes sure the fields below always have an
        // object to write into when a model exists.
        if (mData?.localCreditSites == null) {
            mData?.localCreditSites = CarCreditShopBean()
        }

        ivAddRosterInfo.visibility = if (isEnable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // throttleFirst lets one tap through and drops further taps for the next 200 ms, so a
        // double tap adds a single roster row.
        RxView.clicks(ivAddRosterInfo).throttleFirst(200, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe {
                // Adds an empty roster row to the adapter; the upload then sees it through
                // mData.shopRosterList.
                mRosterInfoAdapter.addData(Roster(null, null, null, null, null, null, null, null, true))
            }

        setMerchantBusinessType()
        setBrandIds()
        setSiteCarPrice()
        setSiteAverageStockNum()
        setSiteLeaseContractValidTime()
        setSiteDateOfEstablishment()
        with(UIHelper2) {
            // Each call fills one labelled row from the model and sets its unit, input type and
            // length; digits is passed only for rows that take decimal amounts.
            setEditableAccessibleWithText(
                siteSaleCarNum,
                text = "月均销售车辆数",
                hint = "请填写",
                editText = mData?.localCreditSites?.siteSaleCarNum,
                description = "台",
                inputType = InputType.TYPE_CLASS_NUMBER,
                enabled = isEnable,
                digits = 2
            )
            // Caps the row's inner input at 9999; the optional last argument is the unit this row
            // shows.
            addMaxValueListener(9999L, siteSaleCarNum.findViewById<EditText>(R.id.input), "台")

            setEditableAccessibleWithText(
                siteMonthSaleVolume,
                text = "月均销售额",
                hint = "请填写",
                editText = mData?.localCreditSites?.siteMonthSaleVolume,
                description = "万元",
                enabled = isEnable,
                digits = 2
            )
            addMaxValueListener(9999L, siteMonthSaleVolume.findViewById<EditText>(R.id.input))

            setEditableAccessibleWithText(
                siteAcreage,
                text = "商户经营面积",
                hint = "请填写",
                editText = mData?.localCreditSites?.siteAcreage,
                description = "平米",
                enabled = isEnable,
                digits = 2
            )
            setEditableAccessibleWithText(
                siteAddress,
                text = "场地租赁地址", hint = "请填写",
                editText = mData?.localCreditSites?.siteAddress, enabled = isEnable
            )
            // A stored value of null or 0 leaves the row empty so the hint shows instead of "0";
            // the worker count below follows the same rule.
            setEditableAccessibleWithText(
                siteCarParkNum,
                text = "车位数",
                hint = "请填写",
                editText = if (mData?.localCreditSites?.siteCarParkNum.isNullOrZero().not() && (mData?.localCreditSites?.siteCarParkNum != null)) {
                    mData?.localCreditSites?.siteCarParkNum.toString()
                } else {
                    null
                },
                description = "个",
                inputType = InputType.TYPE_CLASS_NUMBER,
                inputLength = 10,
                enabled = isEnable
            )
            setEditableAccessibleWithText(
                siteWorkerNum,
                text = "员工人数",
                hint = "请填写",
                editText = if (mData?.localCreditSites?.siteWorkerNum.isNullOrZero()
                        .not() && (mData?.localCreditSites?.siteWorkerNum != null)
                ) {
                    mData?.localCreditSites?.siteWorkerNum.toString()
                } else {
                    null
                },
                description = "位",
                inputType = InputType.TYPE_CLASS_NUMBER,
                inputLength = 10,
                enabled = isEnable
            )
            setEditableAccessibleWithText(
                merchantPhone,
                text = "店铺电话",
                hint = "请填写",
                editText = mData?.localCreditSites?.merchantPhone,
                inputType = InputType.TYPE_CLASS_NUMBER,
                inputLength = 11,
                enabled = isEnable
            )
            setEditableAccessibleWithText(
                siteBranchOffice,
                text = "分公司",
                hint = "请填写",
                editText = mData?.localCreditSites?.siteBranchOffice,
                inputLength = 50,
                enabled = isEnable
            )
            // For example, a stored 100.0 becomes "100.0" as text, stripTrailingZeros gives 1E+2,
            // and toPlainString prints "100"; a stored 12.50 becomes "12.5".
            setEditableAccessibleWithText(
                siteAnnualRent,
                text = "年租金",
                hint = "请填写",
                editText = if (mData?.localCreditSites?.siteAnnualRent.isNullOrZero()
                        .not()
                ) {
                    //可以去掉小数点后为0的情况
                    BigDecimal((mData?.localCreditSites?.siteAnnualRent ?: 0).toString()).stripTrailingZeros()
                        .toPlainString()
                } else {
                    null
                },
                description = "万元",
                enabled = isEnable,
                inputLength = 10,
                inputType = InputType.TYPE_CLASS_NUMBER,
                digits = 2
            )

            addMaxValueListener(9999L, siteAnnualRent.findViewById<EditText>(R.id.input))

            // Unlike the other numeric rows, only null is hidden here, so a stored 0 is shown as
            // "0".
            setEditableAccessibleWithText(
                siteStockCarNumber,
                text = "库存车数量",
                hint = "请填写",
                editText = if (mData?.localCreditSites?.siteStockCarNumber != null) {
                    mData?.localCreditSites?.siteStockCarNumber.toString()
                } else {
                    null
                },
                description = "辆",
                enabled = isEnable,
                inputLength = 10,
                inputType = InputType.TYPE_CLASS_NUMBER
            )
            addMaxValueListener(9999L, siteStockCarNumber.findViewById<EditText>(R.id.input), "辆")

            // Same zero-hiding and trailing-zero formatting as the annual rent row.
            setEditableAccessibleWithText(
                siteStockAmount,
                text = "库存金额",
                hint = "请填写",
                editText = if (mData?.localCreditSites?.siteStockAmount.isNullOrZero().not()) {
                    //可以去掉小数点后为0的情况
                    BigDecimal((mData?.localCreditSites?.siteStockAmount ?: 0).toString()).stripTrailingZeros()
                        .toPlainString()
                } else {
                    null
                },
                description = "万元",
                enabled = isEnable,
                inputLength = 10,
                inputType = InputType.TYPE_CLASS_NUMBER,
                digits = 2
            )
            addMaxValueListener(9999L, siteStockAmount.findViewById<EditText>(R.id.input))

            // Same zero-hiding and trailing-zero formatting as the annual rent row.
            setEditableAccessibleWithText(
                siteRegisteredCapital,
                text = "注册资本",
                hint = "请填写",
                editText = if (mData?.localCreditSites?.siteRegisteredCapital.isNullOrZero().not()) {
                    //可以去掉小数点后为0的情况
                    BigDecimal((mData?.localCreditSites?.siteRegisteredCapital ?: 0).toString()).stripTrailingZeros()
                        .toPlainString()
                } else {
                    null
                },
                description = "万元",
                enabled = isEnable,
                inputLength = 10,
                inputType = InputType.TYPE_CLASS_NUMBER,
                digits = 2
            )
            addMaxValueListener(9999L, siteRegisteredCapital.findViewById<EditText>(R.id.input))

            setEditableAccessibleWithText(
                shopLoanPurpose,
                text = "贷款用途",
                hint = "请填写",
                editText = mData?.localCreditSites?.shopLoanPurpose,
                enabled = isEnable,
                inputLength = 20
            )
            setEditableAccessibleWithText(
                siteExhibitionHallAddress,
                text = "展厅地址",
                hint = "请填写",
                editText = mData?.localCreditSites?.siteExhibitionHallAddress,
                enabled = isEnable,
                inputLength = 30
            )
        }

        UIHelper.setSubTitle(rosterInfo, "背户人信息", Typeface.DEFAULT_BOLD, 15f)

        // Runs last because it also makes sure the roster list has at least one row before the
        // adapter is bound.
        initRosterInfo()

    }

    /**
     * 场地租赁 合作 有效期
     */
    internal fun setSiteLeaseContractValidTime() {
        // Labels start from the stored string forms; a new pick replaces them with the year-month
        // text set in mDayListener.
        tvSiteLeaseStartTime.text = mData?.localCreditSites?.siteLeaseStartStr
        tvSiteLeaseEndTime.text = mData?.localCreditSites?.siteLeaseEndStr

        // Taps are ignored when the form is disabled. mTimeType must be set before show() so the
        // shared listener knows which label and field to update.
        tvSiteLeaseStartTime.setOnClickListener {
            if (isEnable) {
                mTimeType = TYPE_START
                datePicker.show()
            }
        }
        tvSiteLeaseEndTime.setOnClickListener {
            if (isEnable) {
                mTimeType = TYPE_END
                datePicker.show()
            }
        }
    }

    /**
     * 成立日期
     */
    internal fun setSiteDateOfEstablishment() {
        // The row is clickable only when the form is enabled; the click sends the picked date to
        // the establishment field.
        UIHelper2.setAccessibleWithSubColor(
            siteDateOfEstablishment,
            text = "成立日期",
            subtext = mData?.localCreditSites?.siteDateOfEstablishmentStr,
            subHinttext = "请选择",
            icon = R.drawable.ic_calender_icon,
            clickable = isEnable,
            click = {
                mTimeType = TYPE_ESTABLISHED_DAY
                datePicker.show()
            }
        )

    }

    /**
     * 平均库存车辆数
     */
    private fun setSiteAverageStockNum() {
        // The shown text comes from mData.siteAverageStockNumInfo, and the picker callback calls
        // this method again to redraw it after storing a new id.
        UIHelper2.setAccessibleWithSubColor(
            siteAverageStockNum,
            text = "平均库存车辆数",
            subtext = mData?.siteAverageStockNumInfo,
            subHinttext = "请选择",
            clickable = isEnable,
            click = {
                showSiteAverageStockNumPicker()
            }
        )
    }

    /**
     * 车辆价格
     */
    private fun setSiteCarPrice() {
        // Redrawn the same way after showCarPricePicker stores a new id.
        UIHelper2.setAccessibleWithSubColor(
            siteCarPrice,
            text = "主营车辆价格",
            subtext = mData?.siteCarPriceInfo,
            subHinttext = "请选择",
            clickable = isEnable,
            click = {
                showCarPricePicker()
            }
        )
    }

    /**
     * 背户人信息
     */
    internal val mRosterInfoAdapter by lazy {
        // Created lazily with the enabled flag, so rows are read-only when the form is disabled;
        // it is first used in initView through initRosterInfo.
        RosterInfoAdapter(isEnable)
    }

    //背户人信息 - 点击授权书图片的position
    private var currentPosition: Int = 0

    //初始化背户人信息
    private fun initRosterInfo() {
        mRosterInfoAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.imageDelete -> {
                    if (isEnable) {
                        // Deletion works only when enabled. It removes the row from the adapter's
                        // list and redraws the whole list so later positions are renumbered.
                        mRosterInfoAdapter.data.removeAt(position)
                        mRosterInfoAdapter.notifyDataSetChanged()
                    }
                }
                R.id.rosterImage -> {
                    val images = ArrayList<ImageModel>()
                    // Stored file URLs are one comma-joined string; this splits them back into
                    // ImageModels so the image screen opens with the current images.
                    val array = mRosterInfoAdapter.data[position].rosterSignAuthorizationFile?.split(",")
                    if (array != null) {
                        for (string in array) {
                            images.add(ImageModel(string))
                        }
                    }
                    currentPosition = position
                    // The tag "rosterImage" matches the @Receive("rosterImage") handler below,
                    // which takes the chosen images back; editing there follows isEnable.
                    ARouter.getInstance().build("/app/uploadMultiImage")
                        .withObject("selectedImages", images)
                        .withString("tag", "rosterImage")
                        .withBoolean("editable", isEnable)
                        .withInt("imageCount", 1000)
                        .withString("title", if (isEnable) "上传电子签约授权书" else "查看电子签约授权书")
                        .navigation()
                }
            }
        }

        // Makes sure there is a list, with one blank row when empty, so the section always shows
        // at least one form to fill in.
        if (mData?.shopRosterList == null) {
            mData?.shopRosterList = ArrayList()
        }

        if (mData?.shopRosterList?.isEmpty() == true) {
            mData?.shopRosterList?.add(Roster(null, null, null, null, null, null, null, null, true))
        }

        // The adapter is handed the model's own list, which is what lets uploadCurrentData send
        // rows added or removed in the adapter.
        mRosterInfoAdapter.setNewData(mData?.shopRosterList)
        // Nested scrolling is turned off, so the list scrolls with the outer page instead of by
        // itself.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mRosterInfoAdapter


    }

    @Receive("rosterImage")
    fun getRosterImage(modelList: ArrayList<ImageModel>) {
        mRosterInfoAdapter.data[currentPosition].rosterSignAuthorizationFile = getStringUrl(modelList)
        mRosterInfoAdapter.notifyItemChanged(currentPosition)
    }

    @Receive("brandList")
    fun getBrandList(brandList: ArrayList<Brand>) {
        mData?.mortgageCreditCarBrands = brandList
        setBrandIds()
    }

    /**
     * 获取选中图片 url 拼接的字符串
     */
    private fun getStringUrl(list: List<ImageModel>): String? {
        // Example: images with URLs a and b build "a,b,", and removing the last character gives
        // "a,b".
        var ids = ""
        for (i in list.indices) {
            ids = ids + list[i].pathUrl + ","
        }
        if (ids.isNotEmpty()) {
            //removed the last ",".
            ids = ids.substring(0, ids.length - 1)
        }
        // An empty list gives null rather than an empty string, so the roster field is cleared.
        return if (ids.isEmpty()) {
            null
        } else ids
    }

    /**
     * 设置商户类型
     */
    private fun setMerchantBusinessType() {
        // Shows the stored type text; picking a new type stores its numeric id and calls this
        // method again to refresh the row.
        UIHelper2.setAccessibleWithSubColor(
            merchantBusinessType,
            text = "商户类型",
            subtext = mData?.localCreditSites?.merchantBusinessTypeText,
            subHinttext = "请选择",
            clickable = isEnable,
            click = {
                showmBusinessTypePicker()
            }
        )
    }

    private fun setBrandIds() {
        // The brand text is limited to two lines and ends with an ellipsis, because many brand
        // names can be chosen at once.
        val subtext = brandIds.findViewById<TextView>(R.id.subtext)
        subtext.maxLines = 2
        subtext.ellipsize = TextUtils.TruncateAt.END
        UIHelper2.setAccessibleWithSubColor(
            brandIds,
            text = "主营车辆品牌",
            subtext = mData?.brandName,
            subHinttext = "请选择",
            clickable = isEnable,
            click = {
                ARouter.getInstance().build("/app/multiChoosebrand")
                    .withObject("brandList", mData?.mortgageCreditCarBrands ?: ArrayList<Brand>())
                    .navigation()
            }
        )
    }

    /**
     * 商户类型选择器
     */
    private fun showmBusinessTypePicker() {
        // A new picker is built on every call, so each showing reflects the current list.
        textPicker = SinglePicker(activity, mBusinessTypeList).apply {
            setOnItemPickListener(object : SinglePicker.OnItemPickListener<Staff> {
                override fun onItemPicked(index: Int, item: Staff) {
                    // Stores the 1-based id built in mBusinessTypeList; an id that is not a number
                    // would be stored as null.
                    mData?.localCreditSites?.merchantBusinessType = item.id?.toIntOrNull()
                    setMerchantBusinessType()
                }
            })
        }

        textPicker.show()
    }

    /**
     * 主营车辆价格 选择器
     */
    private fun showCarPricePicker() {
        // Items come from the model. The chosen Staff id is parsed to an Int and becomes
        // siteCarPrice.
        textPicker = SinglePicker(activity, mData?.siteCarPriceChooseInfo).apply {
            setOnItemPickListener(object : SinglePicker.OnItemPickListener<Staff> {
                override fun onItemPicked(index: Int, item: Staff) {
                    mData?.localCreditSites?.siteCarPrice = item.id?.toIntOrNull()
                    setSiteCarPrice()
                }
            })
        }

        textPicker.show()
    }

    /**
     * 平均库存 选择器
     */
    private fun showSiteAverageStockNumPicker() {
        // Works like the car price picker, but writes siteAverageStockNum.
        textPicker = SinglePicker(activity, mData?.siteAverageStockNumPickerInfo).apply {
            setOnItemPickListener(object : SinglePicker.OnItemPickListener<Staff> {
                override fun onItemPicked(index: Int, item: Staff) {
                    mData?.localCreditSites?.siteAverageStockNum = item.id?.toIntOrNull()
                    setSiteAverageStockNum()
                }
            })
        }

        textPicker.show()
    }

    //检查所有 “变更” 的字段，做标记处理
    //接收 已变更 的字段
    @Receive("changedStateDataForShopInfo")
    fun setChangeStateMarkForChanged(changedState: Set<String>?) {
        KLog.d("++", "车商已变更 $changedState")
        changedState?.forEach {
            addChangeStateMark(2, it)
        }
    }

    //接收 变更中 的字段
    @Receive("changingStateDataForShopInfo")
    fun setChangeStateMarkForChanging(changingState: Set<String>?) {
        KLog.d("++", "车商变更中 $changingState")
        changingState?.forEach {
            addChangeStateMark(1, it)
        }

    }

    /**
     * firstHalf : 1 变更中
     * firstHalf : 2 已变更
     */
    private fun addChangeStateMark(firstHalf: Int, flagName: String) {
        // dip converts 10 dp to pixels for the current screen density.
        val textSize = requireActivity().dip(10F).toFloat()
        val prefix: String = if (firstHalf == 1) {
            "  变更中"
        } else {
            "  已变更"
        }
        val color: Int = if (firstHalf == 1) {
            requireActivity().getCompatColor(R.color.bg)
        } else {
            requireActivity().getCompatColor(R.color.text_gray)
        }
        val stringUtil = StringUtil.getInstance()
        // Keys are model field names; a name not listed here is ignored without error.
        when (flagName) {
            //商户
            "merchantBusinessType" -> {
                stringUtil.setTextSizeSpan(
                    merchantBusinessType.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //分公司
            "siteBranchOffice" -> {
                stringUtil.setTextSizeSpan(
                    siteBranchOffice.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //场地租赁地址
            "siteAddress" -> {
                stringUtil.setTextSizeSpan(
                    siteAddress.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //经营面积
            "siteAcreage" -> {
                stringUtil.setTextSizeSpan(
                    siteAcreage.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //主营车辆品牌
            "brandIds" -> {
                stringUtil.setTextSizeSpan(
                    brandIds.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //平均库存车辆数
            "siteAverageStockNum" -> {
                stringUtil.setTextSizeSpan(
                    siteAverageStockNum.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //	月均销售额
            "siteMonthSaleVolume" -> {
                stringUtil.setTextSizeSpan(
                    siteMonthSaleVolume.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //	月均销售车辆数
            "siteSaleCarNum" -> {
                stringUtil.setTextSizeSpan(
                    siteSaleCarNum.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //标签 不同的label
            "siteLeaseContrcatStart", "siteLeaseContrcatEnd" -> {
                // The lease start and end dates share one label view, so a mark on either field
                // goes on that same label.
                stringUtil.setTextSizeSpan(text, prefix, textSize, color)
            }
            //	员工人数
            "siteWorkerNum" -> {
                stringUtil.setTextSizeSpan(
                    siteWorkerNum.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //	车位数
            "siteCarParkNum" -> {
                stringUtil.setTextSizeSpan(
                    siteCarParkNum.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //	主营车辆价格
            "siteCarPrice" -> {
                stringUtil.setTextSizeSpan(
                    siteCarPrice.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //	店铺电话
            "merchantPhone" -> {
                stringUtil.setTextSizeSpan(
                    merchantPhone.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //	成立日期
            "siteDateOfEstablishment" -> {
                stringUtil.setTextSizeSpan(
                    siteDateOfEstablishment.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //	年租金
            "siteAnnualRent" -> {
                stringUtil.setTextSizeSpan(
                    siteAnnualRent.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //	库存车辆数
            "siteStockCarNumber" -> {
                stringUtil.setTextSizeSpan(
                    siteStockCarNumber.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //	库存金额
            "siteStockAmount" -> {
                stringUtil.setTextSizeSpan(
                    siteStockAmount.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //	贷款用途
            "shopLoanPurpose" -> {
                stringUtil.setTextSizeSpan(
                    shopLoanPurpose.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //	注册资本
            "siteRegisteredCapital" -> {
                stringUtil.setTextSizeSpan(
                    siteRegisteredCapital.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
            //	展厅地址
            "siteExhibitionHallAddress" -> {
                stringUtil.setTextSizeSpan(
                    siteExhibitionHallAddress.findViewById<View>(R.id.text) as TextView, prefix, textSize, color
                )
            }
        }
    }


    /**
     * The layout whose view ids the synthetic properties used in this class refer to.
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_car_credit_apply_shop_info_fragment
    }

    override fun useBus(): Boolean {
        return true
    }

}
