/*
 * Holds one credit-financing application as nullable, serializable fields and turns them into
 * display text and a submission parameter map. The display getters format epoch-millisecond
 * timestamps with DateUtils.date2Str and money with NumberFormatUtil.scaleNum, falling back to ""
 * (or null for the license dates) when a value is unset. getParamsMap puts the logged-in user's
 * market, shop and user ids from App.instance together with the filled-in fields, and sends dates
 * as formatted text rather than millis. Status codes in the companion drive getCreditStateStr and
 * getRemark, and ADD_DATA is also written as logStateFrom when an update is submitted.
 */
package com.melberix.ewalker.bean.finance

import com.melberix.ewalker.App
import com.melberix.ewalker.utils.NumberFormatUtil
import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date
import java.util.HashMap

/**
 * Every constructor field defaults to null, so a partly filled form is a valid instance; equals,
 * hashCode and copy cover only these constructor fields, not the derived text properties. Because
 * the class is Serializable, a non-null mortgageCreditLog must be serializable too, or Java
 * serialization of the bean fails.
 */
data class ApplyFinanceInfoBean(
        var creditAmount: Double? = null,
        var creditBorrowerCredit: Int? = null,
        var creditBorrowerHomeAddress: String? = null,
        var creditBorrowerIdcard: String? = null,
        var creditBorrowerJob: String? = null,
        var creditBorrowerJobYear: Long? = null,
        var creditBorrowerName: String? = null,
        var creditBorrowerNation: String? = null,
        var creditBorrowerOfficePhone: String? = null,
        var creditBorrowerPhone: String? = null,
        var creditBorrowerSex: Int? = null,
        var creditBorrowerWork: String? = null,
        var creditBusiness: Int? = null,
        var creditBusinessLicense: String? = null,
        var creditBusinessLicenseEndDate: Long? = null,
        var creditBusinessLicenseStartDate: Long? = null,
        var creditBusinessRegisteredCapital: Double? = null,
        var creditCarParkNum: Long? = null,
        var creditChildrenInfo: String? = null,
        var creditChildrenState: String? = null,
        var creditFirstAmount: Double? = null,
        var creditFlowState: Int? = null,
        var creditIdcardEndTime: Long? = null,
        var creditIdcardStartTime: Long? = null,
        var creditLegalPerson: String? = null,
        var creditLegalPersonPhone: String? = null,
        var creditLoanBalance: Double? = null,
        var creditMaxStockNum: Long? = null,
        var creditMonthSaleNum: Long? = null,
        var creditMonthSaleVolume: Double? = null,
        var creditMonthStockNum: Long? = null,
        var creditOfficeRoomState: Int? = null,
        var creditOverdueAmount: Double? = null,
        var creditOverdueFile: String? = null,
        var creditOverdueNum: Long? = null,
        var creditOverdueRemark: String? = null,
        var creditRoomLoanBalance: Double? = null,
        var creditRoomRent: Double? = null,
        var creditRoomValue: Double? = null,
        var creditSecurityType: Int? = null,
        var creditSpouseIdcard: String? = null,
        var creditSpouseName: String? = null,
        var creditSpousePhone: String? = null,
        var creditSpouseWork: String? = null,
        var creditState: Int? = null,
        var creditTodayStockAmount: Double? = null,
        var creditType: Int? = null,
        var creditUseTime: Long? = null,
        var creditWorkerNum: Long? = null,
        var creditWorkerPhone: String? = null,
        var creditId: String? = null,
        var creditCreateTime: Long? = null,
        var creditValidTimeFrom: Long? = null,
        var creditValidTimeTo: Long? = null,
        var creditActualAmount: Double? = null,
        var mortgageCreditLog: MortgageCreditLog? = null
) : Serializable {

    // A use time of 0 counts as unset, like null, so the !! only runs on a real timestamp;
    // getParamsMap reuses this text for creditUseTime.
    val creditUseTimeText: String
        get() = if (creditUseTime.isNullOrZero()) "" else DateUtils.date2Str(Date(creditUseTime!!))

    /**
     * 获取 营业执照 开始时间
     */
    fun getLicenseStartDate(): String? {
        // Unlike the other date getters this returns null, not "", when the start date is null or
        // 0, so callers can tell "unset" apart from a formatted date.
        return if (creditBusinessLicenseStartDate.isNullOrZero()) null else DateUtils.date2Str(Date(creditBusinessLicenseStartDate ?: System.currentTimeMillis()))
    }

    /**
     * 获取 营业执照 结束时间
     */
    fun getLicenseEndDate(): String? {
        return if (creditBusinessLicenseEndDate.isNullOrZero()) null else DateUtils.date2Str(Date(creditBusinessLicenseEndDate ?: System.currentTimeMillis()))
    }

    /**
     * 获取 金融业务类型
     */
    val creditBusinessText: String
        get() = if (creditBusiness != 1) "" else "二手车库存融资"

    // The money texts differ: this one and creditFirstAmountText blank out 0 through isNullOrZero
    // and assert scaleNum's result with !!, while the ones after them check only null, so 0.0 is
    // still formatted, and a null from scaleNum passes through their String? type. The Long counts
    // use BigDecimal instead, e.g. 100 becomes 1E+2 after stripTrailingZeros and "100" again
    // through toPlainString, so they never show an exponent.
    val creditAmountText: String
        get() = if (creditAmount.isNullOrZero()) "" else NumberFormatUtil.scaleNum(creditAmount!!, 3)!!

    //首付金额
    val creditFirstAmountText: String
        get() = if (creditFirstAmount.isNullOrZero()) "" else NumberFormatUtil.scaleNum(creditFirstAmount!!, 3)!!

    //注册资本
    val creditBusinessRegisteredCapitalText: String?
        get() = if (creditBusinessRegisteredCapital == null) "" else NumberFormatUtil.scaleNum(creditBusinessRegisteredCapital!!, 3)

    //用工人数
    val creditWorkerNumText: String
        get() = if (creditWorkerNum == null) "" else BigDecimal(creditWorkerNum!!).stripTrailingZeros().toPlainString()

    //月销量
    val creditMonthSaleVolumeText: String?
        get() = if (creditMonthSaleVolume == null) "" else NumberFormatUtil.scaleNum(creditMonthSaleVolume!!, 3)

    //车位数
    val creditCarParkNumText: String
        get() = if (creditCarParkNum == null) "" else BigDecimal(creditCarParkNum!!).stripTrailingZeros().toPlainString()

    //最大库存量
    val creditMaxStockNumText: String
        get() = if (creditMaxStockNum == null) "" else BigDecimal(creditMaxStockNum!!).stripTrailingZeros().toPlainString()

    //月均库存
    val creditMonthStockNumText: String
        get() = if (creditMonthStockNum == null) "" else BigDecimal(creditMonthStockNum!!).stripTrailingZeros().toPlainString()

    //今日库存金额
    val creditTodayStockAmountText: String?
        get() = if (creditTodayStockAmount == null) "" else NumberFormatUtil.scaleNum(creditTodayStockAmount!!, 3)

    //月均销量
    val creditMonthSaleNumText: String
        get() = if (creditMonthSaleNum == null) "" else BigDecimal(creditMonthSaleNum!!).stripTrailingZeros().toPlainString()

    //经营场所价值
    val creditRoomValueText: String?
        get() = if (creditRoomValue == null) "" else NumberFormatUtil.scaleNum(creditRoomValue!!, 3)

    //经营场所贷款余额
    val creditLoanBalanceText: String?
        get() = if (creditLoanBalance == null) "" else NumberFormatUtil.scaleNum(creditLoanBalance!!, 3)

    //企业自有房产贷款余额
    val creditRoomLoanBalanceText: String?
        get() = if (creditRoomLoanBalance == null) "" else NumberFormatUtil.scaleNum(creditRoomLoanBalance!!, 3)

    //租赁房产 月租金
    val creditRoomRentText: String?
        get() = if (creditRoomRent == null) "" else NumberFormatUtil.scaleNum(creditRoomRent!!, 2)

    //实际金额
    val creditActualAmountText: String?
        get() = if (creditActualAmount == null) "" else NumberFormatUtil.scaleNum(creditActualAmount!!, 3)

    /**
     * 逾期金额
     */
    fun getOverDueMoney(): String? {
        // Like creditAmountText, a zero overdue amount shows as "", but the scaleNum result is not
        // asserted, so this can return null.
        return if (creditOverdueAmount.isNullOrZero()) "" else NumberFormatUtil.scaleNum(creditOverdueAmount!!, 3)
    }

    /**
     * 清空选择的经营场所
     */
    fun initOfficeRoomStatus() {
        // Getting rid of the three place-related amounts means getParamsMap, which skips null
        // fields, leaves them out of the next submission; creditOfficeRoomState itself is kept.
        creditRoomValue = null
        creditRoomLoanBalance = null
        creditRoomRent = null
    }

    /**
     * 身份证有效开始
     */
    fun getCreditIdcardStartTimeText(): String {
        // An id-card start of 0 gives "", and getParamsMap, which checks only for null, then sends
        // that "" as creditIdcardStartTime.
        return if (creditIdcardStartTime.isNullOrZero()) "" else DateUtils.date2Str(Date(creditIdcardStartTime!!))
    }

    /**
     * 身份证有效截止
     */
    fun getCreditIdcardEndTimeText(): String {
        return if (creditIdcardEndTime.isNullOrZero()) "" else DateUtils.date2Str(Date(creditIdcardEndTime!!))
    }

    /**
     * 创建时间
     */
    fun getCreditCreateTimeText(): String {
        return if (creditCreateTime.isNullOrZero()) "" else DateUtils.date2Str(Date(creditCreateTime!!))
    }

    /**
     * 从业年限
     */
    fun getCreditBorrowerJobYearText(): String {
        // Years are shown as the plain Long value, e.g. 5 gives "5"; 0 is treated like null and
        // shows "".
        return if (creditBorrowerJobYear.isNullOrZero()) "" else creditBorrowerJobYear.toString()
    }

    /**
     * 状态
     */
    fun getCreditStateStr(): String {
        // Order matters: ADD_DATA wins over a rejected flow state, and the 800 check reads
        // creditFlowState, not creditState. Any other value, null included, shows 审核中.
        return when {
            (creditState == ADD_DATA) -> "补充资料"
            (creditFlowState == STATUS_CREDIT_FAILED_800) -> "审核拒绝"
            (creditState == SUBSTATUS_CREDIT_SUCCESS_UNFREEZE_710) -> "有效"
            (creditState == SUBSTATUS_CREDIT_SUCCESS_FREEZE_711) -> "有效(冻结)"
            (creditState == SUBSTATUS_CREDIT_SUCCESS_UNFREEZE_712) -> "有效"
            (creditState == CREDIT_LOSE_EFFICACY_720) -> "失效"
            (creditState == SUBSTATUS_CREDIT_SUCCESS_UNFREEZE_730) -> "过期"
            else -> "审核中"
        }
    }

    /**
     * 申请类型
     */
    fun getCreditApplyTypeStr(): String = when (creditType) {
        // Codes 1, 2 and 3 map to the companion labels; defaultInstance sets creditType = 1, so a
        // new form shows NEW_SIGN_STR, and null or any other code shows "".
        NEW_SIGN -> NEW_SIGN_STR
        RENEW_SIGN -> RENEW_SIGN_STR
        INCREASE_AMOUNT -> INCREASE_AMOUNT_STR
        else -> ""
    }


    /**
     * 提交数据
     */
    fun getParamsMap(isInsert: Boolean): MutableMap<String, Any> {

        // A fresh map is built on each call, so changes made to a returned map never feed back
        // into the bean.
        val param: HashMap<String, Any> = HashMap<String, Any>()
        // Throws if user or any of marketId, shopIdOfShopRole or userId is null, before any field is read.
        App.instance.user!!.run {
            param["marketId"] = marketId!!
            param["shopId"] = shopIdOfShopRole!!
            param["userId"] = userId!!
        }


        // Each field is added only when non-null, so an unset field is an absent key rather than a
        // null value; numbers go in as their boxed Double, Int or Long.
        creditAmount?.let { param["creditAmount"] = it }
        creditBorrowerCredit?.let { param["creditBorrowerCredit"] = it }
        creditBorrowerHomeAddress?.let { param["creditBorrowerHomeAddress"] = it }
        creditBorrowerIdcard?.let { param["creditBorrowerIdcard"] = it }
        creditBorrowerJob?.let { param["creditBorrowerJob"] = it }
        creditBorrowerJobYear?.let { param["creditBorrowerJobYear"] = it }
        creditBorrowerName?.let { param["creditBorrowerName"] = it }
        creditBorrowerNation?.let { param["creditBorrowerNation"] = it }
        creditBorrowerOfficePhone?.let { param["creditBorrowerOfficePhone"] = it }
        creditBorrowerPhone?.let { param["creditBorrowerPhone"] = it }
        creditBorrowerSex?.let { param["creditBorrowerSex"] = it }
        creditBorrowerWork?.let { param["creditBorrowerWork"] = it }
        creditBusiness?.let { param["creditBusiness"] = it }
        creditBusinessLicense?.let { param["creditBusinessLicense"] = it }

        if (creditBusinessLicenseEndDate!=null)
        // License dates are sent as formatted text from the getters, not as millis; the guard
        // checks only for null, and the value is forced with !!.
        param["creditBusinessLicenseEndDate"] = getLicenseEndDate()!!

        if (creditBusinessLicenseStartDate!=null)
        param["creditBusinessLicenseStartDate"] = getLicenseStartDate()!!


        creditBusinessRegisteredCapital?.let { param["creditBusinessRegisteredCapital"] = it }
        creditCarParkNum?.let { param["creditCarParkNum"] = it }
        creditChildrenInfo?.let { param["creditChildrenInfo"] = it }
        creditChildrenState?.let { param["creditChildrenState"] = it }
        creditFirstAmount?.let { param["creditFirstAmount"] = it }
        creditFlowState?.let { param["creditFlowState"] = it }


        if (creditIdcardEndTime!=null)
        // Id-card dates are also sent as text; a stored 0 passes the null check and is sent as "".
        param["creditIdcardEndTime"] = getCreditIdcardEndTimeText()


        if (creditIdcardStartTime!=null)
        param["creditIdcardStartTime"] = getCreditIdcardStartTimeText()



        // This field, creditLegalPersonPhone and creditWorkerPhone are skipped when blank as well
        // as null, so "" or spaces are never sent for them, while the other strings are sent even
        // when empty.
        if (!creditLegalPerson.isNullOrBlank())
            param["creditLegalPerson"] = creditLegalPerson!!
        if (!creditLegalPersonPhone.isNullOrBlank())
            param["creditLegalPersonPhone"] = creditLegalPersonPhone!!


        creditLoanBalance?.let { param["creditLoanBalance"] = it }
        creditMaxStockNum?.let { param["creditMaxStockNum"] = it }
        creditMonthSaleNum?.let { param["creditMonthSaleNum"] = it }
        creditMonthSaleVolume?.let { param["creditMonthSaleVolume"] = it }
        creditMonthStockNum?.let { param["creditMonthStockNum"] = it }
        creditOfficeRoomState?.let { param["creditOfficeRoomState"] = it }
        creditOverdueAmount?.let { param["creditOverdueAmount"] = it }
        creditOverdueFile?.let { param["creditOverdueFile"] = it }
        creditOverdueNum?.let { param["creditOverdueNum"] = it }
        creditOverdueRemark?.let { param["creditOverdueRemark"] = it }
        creditRoomLoanBalance?.let { param["creditRoomLoanBalance"] = it }
        creditRoomRent?.let { param["creditRoomRent"] = it }
        creditRoomValue?.let { param["creditRoomValue"] = it }


        creditSecurityType?.let { param["creditSecurityType"] = it }
        creditSpouseIdcard?.let { param["creditSpouseIdcard"] = it }
        creditSpouseName?.let { param["creditSpouseName"] = it }
        creditSpousePhone?.let { param["creditSpousePhone"] = it }
        creditSpouseWork?.let { param["creditSpouseWork"] = it }
        creditState?.let { param["creditState"] = it }
        creditTodayStockAmount?.let { param["creditTodayStockAmount"] = it }
        creditType?.let { param["creditType"] = it }


        if (creditUseTime!=null)
        // Use time follows the same rule: text from creditUseTimeText, added whenever the millis
        // are non-null.
        param["creditUseTime"] = creditUseTimeText



        creditWorkerNum?.let { param["creditWorkerNum"] = it }
        if (!creditWorkerPhone.isNullOrBlank())
            param["creditWorkerPhone"] = creditWorkerPhone!!

        //更新信息需要带上Id
        if (!isInsert) {
            // Only the update path sends the id, and only when it is not blank; the log keys carry
            // fixed values 100, ADD_DATA (112) and 110, and an insert sends none of these four
            // keys.
            if (!creditId.isNullOrBlank()) param["creditId"] = creditId!!
            param["logFlowState"] = 100
            param["logStateFrom"] = ADD_DATA
            param["logStateTo"] = 110
        }

        // The map is returned as MutableMap, so the caller may still add keys before sending it.
        return param
    }

    /**
     * 借款记录
     */
    fun getCreditBorrowerCreditStr(): String {
        // Borrower credit codes 1, 2 and 3 map to the companion strings; null or an unknown code
        // gives "".
        return when (creditBorrowerCredit) {
            NO_BORROW -> NO_BORROW_STR
            BORROW_NO_OVERDUE -> BORROW_NO_OVERDUE_STR
            BORROW_OVERDUE -> BORROW_OVERDUE_STR
            else -> ""
        }
    }


    /**
     * 逾期次数
     */
    fun getOverDueNumStr(): String {
        // An overdue count of 0 shows as "", the same as null.
        return if (creditOverdueNum.isNullOrZero()) "" else creditOverdueNum.toString()
    }

    /**
     * 是否显示配偶信息
     */
    fun getIsShowSpouseInfo(): Boolean {
        // Returns true as soon as any one of the four spouse fields or the two children fields is
        // non-empty; only when all six are null or "" is the section hidden.
        if (creditSpouseName.isNullOrEmpty()
                && creditSpouseIdcard.isNullOrEmpty()
                && creditSpousePhone.isNullOrEmpty()
                && creditSpouseWork.isNullOrEmpty()
                && creditChildrenInfo.isNullOrEmpty()
                && creditChildrenState.isNullOrEmpty()
        ) {
            return false
        }
        return true
    }

    /**
     * 儿女状态
     */
    fun getChildStateStr(): String {
        // Null or "" stops here, so the split below only runs on real text.
        if (creditChildrenState.isNullOrEmpty()) {
            return ""
        }

        // The stored value is a comma-separated list, e.g. "就业,求学" is split into two entries and
        // joined back as "就业,求学".
        val stateList = creditChildrenState?.split(",")

        val string = StringBuilder()
        for (state in stateList ?: mutableListOf()) {
            // The separator is added whenever the builder already has text, before the entry is
            // checked against the three known values.
            if (string.isNotEmpty()) {
                string.append(",")
            }
            // Only the three listed child states are copied into the result; any other entry adds
            // no text of its own.
            if (state == "就业") {
                string.append(state)
            }

            if (state == "求学") {
                string.append(state)
            }

            if (state == "学龄前") {
                string.append(state)
            }
        }
        return string.toString()

    }

    /**
     * 有效期起止
     */
    fun getCreditStartAndStopTime(): String {
        // Each end is blank when null or 0, so an unset range shows as "--", and a range with only
        // a start shows the start date followed by "--".
        return "${if (creditValidTimeFrom.isNullOrZero()) "" else DateUtils.date2Str(Date(creditValidTimeFrom!!))}--${if (creditValidTimeTo.isNullOrZero()) "" else DateUtils.date2Str(Date(creditValidTimeTo!!))}"
    }

    /**
     * 备注
     */
    fun getRemark(): String {
        // The remark appears under the same two conditions as the first two branches of
        // getCreditStateStr; with no log or no logRemark the label is shown with nothing after it.
        if (creditFlowState == STATUS_CREDIT_FAILED_800 || creditState == ADD_DATA) {
            return "备注说明: ${mortgageCreditLog?.logRemark ?: ""}"
        }
        return ""
    }

    // The status codes below are compared against creditState, except STATUS_CREDIT_FAILED_800,
    // which getCreditStateStr and getRemark compare against creditFlowState.
    companion object {
        const val CREDIT_LOSE_EFFICACY_720 = 720     //失效

        const val STATUS_CREDIT_SUCCESS_700 = 700    //审核通过
        const val STATUS_CREDIT_FAILED_800 = 800     //审核拒绝
        const val SUBSTATUS_CREDIT_SUCCESS_UNFREEZE_710 = 710    //有效, 未冻结
        const val SUBSTATUS_CREDIT_SUCCESS_FREEZE_711 = 711    //有效, 冻结
        const val SUBSTATUS_CREDIT_SUCCESS_UNFREEZE_712 = 712    //有效, 未冻结

        const val SUBSTATUS_CREDIT_SUCCESS_UNFREEZE_730 = 730    //过期

        /**
         * Used both as the creditState that means more material is needed and as logStateFrom in
         * the update map from getParamsMap.
         */
        const val ADD_DATA = 112

        /**
         * The getter builds a new instance on each access, so one caller's edits never show up in
         * another's; creditBusiness = 1 makes creditBusinessText non-empty, and creditType = 1 is
         * NEW_SIGN.
         */
        val defaultInstance: ApplyFinanceInfoBean
            get() = ApplyFinanceInfoBean(creditBusiness = 1, creditType = 1)


        /**
         * Codes read by getCreditBorrowerCreditStr, each paired with the _STR label below it.
         */
        const val NO_BORROW = 1
        const val BORROW_NO_OVERDUE = 2
        const val BORROW_OVERDUE = 3

        const val NO_BORROW_STR = "从未贷款"
        const val BORROW_NO_OVERDUE_STR = "有贷款无逾期"
        const val BORROW_OVERDUE_STR = "有逾期"


        /**
         * Codes read by getCreditApplyTypeStr; the value stored in creditType is sent unchanged as
         * the creditType parameter.
         */
        const val NEW_SIGN = 1
        const val RENEW_SIGN = 2
        const val INCREASE_AMOUNT = 3

        const val NEW_SIGN_STR = "新签"
        const val RENEW_SIGN_STR = "续签"
        const val INCREASE_AMOUNT_STR = "增加额度"
    }
}
