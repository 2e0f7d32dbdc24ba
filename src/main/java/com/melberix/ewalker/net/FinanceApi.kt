/*
 * Describes the HTTP endpoints the app uses for shop financing: credit applications and their
 * supporting files, single-car pledge orders, repayment records and bank-card binding through
 * UnionPay SMS codes. Retrofit turns each annotated method into a form-encoded POST whose reply is
 * parsed into a Response wrapper and handed back through an RxJava 2 Observable, so nothing is
 * sent until something subscribes. Shop, market and user identifiers default to the logged-in user
 * held by App.instance, and they are read again on every call rather than stored here. The only
 * call order the signatures imply is in card binding, where a reqSn ties the resend and validation
 * steps together.
 */
package com.melberix.ewalker.net

import com.melberix.ewalker.App
import com.melberix.ewalker.bean.car.ProductOutCarParam
import com.melberix.ewalker.bean.finance.ApplyBackResultBean
import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean
import com.melberix.ewalker.bean.finance.BankDeposit
import com.melberix.ewalker.bean.finance.BankInfo2
import com.melberix.ewalker.bean.finance.BorrowerInfoBean
import com.melberix.ewalker.bean.finance.CarCreditModel
import com.melberix.ewalker.bean.finance.CarCreditStateBean
import com.melberix.ewalker.bean.finance.ProgressStatue
import com.melberix.ewalker.bean.finance.Roster
import com.melberix.ewalker.bean.finance.singleFinance.CreditChangeBean
import com.melberix.ewalker.bean.finance.singleFinance.CreditMessageBean
import com.melberix.ewalker.bean.finance.singleFinance.DetectionReportList
import com.melberix.ewalker.bean.finance.singleFinance.FinanceBorrowCarInfo
import com.melberix.ewalker.bean.finance.singleFinance.FinanceDetection
import com.melberix.ewalker.bean.finance.singleFinance.ProductInfoBean
import com.melberix.ewalker.bean.finance.singleFinance.SingleCarCreditBean
import com.melberix.ewalker.bean.finance.singleFinance.SingleCarDetailBean
import com.melberix.ewalker.bean.finance.singleFinance.SingleCarListBean
import com.melberix.ewalker.bean.finance.singleFinance.SmsForUnionPay
import com.melberix.ewalker.bean.finance.singleFinance.UnPledgeReasonBean

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Callers get an implementation from a Retrofit instance that has an RxJava 2 call adapter and a
 * converter for the Response types. The default argument values below exist only on the Kotlin
 * side, so Retrofit always receives a full argument list, and Java callers would have to supply
 * every parameter themselves.
 */
interface FinanceApi {
    @FormUrlEncoded
    @POST("mortgageCredit/getShopRosterList")
    fun getShopRosterList(
            @Field("rosterState") rosterState: Int = 1,
            @Field("rosterValidationState") rosterValidationState: Int = 3,
            @Field("creditId") creditId: String? = null,
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole
    ): Observable<Response<List<Roster>>>

    /**
     * Both fields are non-null Ints with defaults, so they are always sent; with no arguments the
     * body is pageIndex=1&pageSize=15, and later pages need an explicit pageIndex.
     */
    @FormUrlEncoded
    @POST("mortgageOrder/selectBankInfoForUnionPay")
    fun selectBankInfoForUnionPay(
            @Field("pageIndex") pageIndex: Int = 1,
            @Field("pageSize") pageSize: Int = 15
    ): Observable<Response<BankDeposit>>

    /**
     * cardNo has no default, so every caller must pass it. Null is allowed by the type, but it
     * drops the field and the request then carries no card number at all.
     */
    @FormUrlEncoded
    @POST("mortgageOrder/selectBankInfoByCardNoForUnionPay")
    fun selectBankInfoByCardNoForUnionPay(
            @Field("cardNo") cardNo: String?
    ): Observable<Response<BankInfo2>>

    /**
     * The marketId default applies the !! operator to App.instance.user?.marketId. A call without
     * an explicit marketId therefore throws a NullPointerException before any request is built
     * whenever there is no user or the user has no marketId. carId, productId and productNo have
     * no defaults and must be supplied, though null is accepted for them.
     */
    @FormUrlEncoded
    @POST("mortgageOrder/selectCarNoPledged")
    fun selectCarNoPledged(
            @Field("carId") carId: String?,
            @Field("marketId") marketId: String = App.instance.user?.marketId!!,
            @Field("productId") productId: String?,
            @Field("productNo") productNo: String?
    ): Observable<Response<UnPledgeReasonBean>>


    //地址簿
    @FormUrlEncoded
    @POST("mortgageCredit/insertAddressBookList")
    fun insertAddressBookList(
            @Field("addressBookList") addressBookList: String? = null,
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole
    ): Observable<Response<Any>>

    /**
     * continuedCredit is a nullable Int and is left out when null. marketId falls back to the
     * user's market without the !! used in selectCarNoPledged, so a missing market simply drops
     * the field here instead of throwing.
     */
    @FormUrlEncoded
    @POST("mortgageCredit/selectShopByIdForFinance")
    fun selectShopByIdForFinance(
            @Field("creditId") creditId: String? = null,
            @Field("shopId") shopId: String? = null,
            @Field("continuedCredit") continuedCredit: Int? = null,
            @Field("marketId") marketId: String? = App.instance.user?.marketId
    ): Observable<Response<CarCreditModel>>

    /**
     * All three filters are optional and each null one is omitted, so a call with none of them
     * posts an empty form. startTime and endTime must arrive as already formatted strings, since
     * no date conversion happens in this interface.
     */
    @FormUrlEncoded
    @POST("orderDetection/detectionList")
    fun detectionList(
            @Field("carVin") carVin: String? = null,
            @Field("startTime") startTime: String? = null,
            @Field("endTime") endTime: String? = null
    ): Observable<Response<DetectionReportList>>

    //查询保证金的联动
    @FormUrlEncoded
    @POST("productOrderRelation/selectProductOrderRelation")
    fun selectProductOrderRelation(@Field("marketId") marketId: String? = null,
                                   @Field("carVin6") carVin6: String? = null
    ): Observable<Response<ProductOutCarParam>>


    /**
     * A bare call still sends creditChangeState=100 and logStateTo=100, because those parameters
     * are non-null Ints with defaults, while logStateFrom is omitted unless given. shopId, userId
     * and userName are copied from the current user when the method is invoked. The change is
     * therefore attributed to whoever was logged in when the Observable was created, not when it
     * is subscribed.
     */
    @FormUrlEncoded
    @POST("creditChange/insertCreditChange")
    fun insertCreditChange(
            @Field("creditChangeId") creditChangeId: String? = null,
            @Field("creditChangeRemark") creditChangeRemark: String? = null,
            @Field("creditChangeState") creditChangeState: Int = 100,
            @Field("creditId") creditId: String? = null,
            @Field("creditMessageId") creditMessageId: String? = null,
            @Field("logStateFrom") logStateFrom: Int? = null,
            @Field("logStateTo") logStateTo: Int = 100,
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,
            @Field("userId") userId: String? = App.instance.user?.userId,
            @Field("userName") userName: String? = App.instance.user?.userName
    ): Observable<Response<CreditChangeBean>>

    /**
     * The only parameter defaults to the shop the user holds in the shop role; pass shopId
     * explicitly to query a different shop.
     */
    @FormUrlEncoded
    @POST("borrower/getBorrowerInfoByShopId")
    fun getBorrowerInfoByShopId(@Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole): Observable<Response<BorrowerInfoBean>>

    /**
     * Posts a single creditId; with the null default the form carries no fields at all.
     */
    @FormUrlEncoded
    @POST("creditChange/selectCreditChange")
    fun selectCreditChange(
            @Field("creditId") creditId: String? = null
    ): Observable<Response<CreditChangeBean>>

    /**
     * 保存借款人信息
     */
    @FormUrlEncoded
    @POST("mortgageCredit/insertCreditBorrower")
    fun insertCreditBorrower(
            @Field("creditId") creditId: String? = null,
            @Field("colleagueContactsName") colleagueContactsName: String? = null,
            @Field("colleagueContactsPhone") colleagueContactsPhone: String? = null,
            @Field("creditAmount") creditAmount: Double? = null,
            @Field("isHold") isHold: String? = null,
            @Field("creditBorrowerAnnualIncome") creditBorrowerAnnualIncome: Double? = null,
            @Field("creditBorrowerBanlCardNumber") creditBorrowerBanlCardNumber: String? = null,
            @Field("creditBorrowerHaveNothingEstate") creditBorrowerHaveNothingEstate: Int? = null,
            @Field("creditBorrowerHomeAddress") creditBorrowerHomeAddress: String? = null,
            @Field("creditBorrowerIdcard") creditBorrowerIdcard: String? = null,
            @Field("creditBorrowerJob") creditBorrowerJob: Int? = null,
            @Field("creditBorrowerJobYear") creditBorrowerJobYear: Int? = null,
            @Field("creditBorrowerMaritalStatus") creditBorrowerMaritalStatus: Int? = null,
            @Field("creditBorrowerName") creditBorrowerName: String? = null,
            @Field("creditBorrowerNativePlace") creditBorrowerNativePlace: String? = null,
            @Field("creditBorrowerOfficePhone") creditBorrowerOfficePhone: String? = null,
            @Field("creditBorrowerOpeningBank") creditBorrowerOpeningBank: String? = null,
            @Field("creditBorrowerPhone") creditBorrowerPhone: String? = null,
            @Field("creditBorrowerResideConditions") creditBorrowerResideConditions: String? = null,
            @Field("creditBorrowerResideNature") creditBorrowerResideNature: Int? = null,
            @Field("creditBorrowerUnitAddress") creditBorrowerUnitAddress: String? = null,
            @Field("creditBorrowerUnitEstateAddress") creditBorrowerUnitEstateAddress: String? = null,
            @Field("creditBorrowerWork") creditBorrowerWork: String? = null,
            @Field("creditIdcardEndTime") creditIdcardEndTime: String? = null,
            @Field("creditSpouseAnnualIncome") creditSpouseAnnualIncome: Double? = null,
            @Field("creditSpouseIdcard") creditSpouseIdcard: String? = null,
            @Field("creditSpouseName") creditSpouseName: String? = null,
            @Field("creditContacts") creditContacts: String? = null,
            @Field("creditSpousePhone") creditSpousePhone: String? = null,
            @Field("creditSpouseWork") creditSpouseWork: String? = null,
            @Field("familyContacasName") familyContacasName: String? = null,
            @Field("familyContacasPhone") familyContacasPhone: String? = null,
            @Field("friendContactsName") friendContactsName: String? = null,
            @Field("friendContactsPhone") friendContactsPhone: String? = null,
            @Field("marketId") marketId: String? = App.instance.user?.marketId,
            @Field("marketName") marketName: String? = App.instance.user?.marketName,
            @Field("creditBicycleStatusFrom") creditBicycleStatusFrom: Int? = null,
            @Field("creditBicycleStatusTo") creditBicycleStatusTo: Int? = null,
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,
            @Field("shopName") shopName: String? = App.instance.user?.shopName,
            @Field("userId") userId: String? = App.instance.user?.userId,
            @Field("operation") operation: Int,
            @Field("type") type: Int
    ): Observable<Response<Any>>

    /**
     * operation and type are the only parameters without defaults and they come last, so callers
     * pass them by name and leave the rest to defaults. Form keys are the literal annotation
     * strings and must match the server exactly, spelling included: renaming a Kotlin parameter is
     * harmless, but editing an annotation value changes what is sent. Numbers go out as text
     * through Retrofit's string conversion, which by default is toString, so siteAnnualRent =
     * 12000.0 is sent as 12000.0.
     */
    @FormUrlEncoded
    @POST("mortgageCredit/insertCreditShop")
    fun insertCreditShop(
            @Field("creditId") creditId: String? = null,
            @Field("brandIds") brandIds: String? = null,
            @Field("isHold") isHold: String? = null,
            @Field("listJsons") listJsons: String? = null,
            @Field("merchantBusinessType") merchantBusinessType: Int? = null,
            @Field("merchantPhone") merchantPhone: String? = null,
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,
            @Field("siteAcreage") siteAcreage: String? = null,
            @Field("siteAddress") siteAddress: String? = null,
            @Field("siteAverageStockNum") siteAverageStockNum: Int? = null,
            @Field("siteBranchOffice") siteBranchOffice: String? = null,
            @Field("siteLeaseContrcatStart") siteLeaseContrcatStart: String? = null,
            @Field("siteLeaseContrcatEnd") siteLeaseContrcatEnd: String? = null,
            @Field("siteCarParkNum") siteCarParkNum: Int? = null,
            @Field("siteCarPrice") siteCarPrice: Int? = null,
            @Field("siteMonthSaleVolume") siteMonthSaleVolume: String? = null,
            @Field("siteSaleCarNum") siteSaleCarNum: String? = null,
            @Field("siteWorkerNum") siteWorkerNum: Int? = null,
            @Field("creditBicycleStatusFrom") creditBicycleStatusFrom: Int? = null,
            @Field("creditBicycleStatusTo") creditBicycleStatusTo: Int? = null,
            @Field("siteAnnualRent") siteAnnualRent: Double? = null,
            @Field("siteDateOfEstablishment") siteDateOfEstablishment: String? = null,
            @Field("siteStockCarNumber") siteStockCarNumber: Int? = null,
            @Field("shopLoanPurpose") shopLoanPurpose: String? = null,
            @Field("siteStockAmount") siteStockAmount: Double? = null,
            @Field("siteRegisteredCapital") siteRegisteredCapital: Double? = null,
            @Field("siteExhibitionHallAddress") siteExhibitionHallAddress: String? = null,
            @Field("userId") userId: String? = App.instance.user?.userId,
            @Field("operation") operation: Int,
            @Field("type") type: Int
    ): Observable<Response<Any>>

    /**
     * Shares its fields with the three impact-data and file uploads that follow; only the path
     * differs. impactData travels as one string, so any structured content must be serialized by
     * the caller first. The two creditBicycleStatus values are optional Ints and are omitted when
     * null.
     */
    @FormUrlEncoded
    @POST("mortgageCredit/insertCreditImgMarriage")
    fun insertCreditImgMarriage(
            @Field("creditId") creditId: String? = null,
            @Field("impactData") impactData: String? = null,
            @Field("creditBicycleStatusFrom") creditBicycleStatusFrom: Int? = null,
            @Field("creditBicycleStatusTo") creditBicycleStatusTo: Int? = null,
            @Field("userId") userId: String? = App.instance.user?.userId,
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,
            @Field("isHold") isHold: String? = null,
            @Field("operation") operation: Int,
            @Field("type") type: Int
    ): Observable<Response<Any>>

    /**
     * Same fields as insertCreditImgMarriage, but impactData comes first. A positional argument
     * list written for the neighbouring uploads would therefore swap creditId and impactData here;
     * named arguments avoid that mismatch.
     */
    @FormUrlEncoded
    @POST("mortgageCredit/insertCreditImpactData")
    fun insertCreditImpactData(
            @Field("impactData") impactData: String? = null,
            @Field("creditId") creditId: String? = null,
            @Field("creditBicycleStatusFrom") creditBicycleStatusFrom: Int? = null,
            @Field("creditBicycleStatusTo") creditBicycleStatusTo: Int? = null,
            @Field("userId") userId: String? = App.instance.user?.userId,
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,
            @Field("isHold") isHold: String? = null,
            @Field("operation") operation: Int,
            @Field("type") type: Int
    ): Observable<Response<Any>>

    /**
     * Identical in signature to insertCreditImgMarriage. The four upload methods are declared
     * separately, so a change to their shared fields has to be repeated in each one.
     */
    @FormUrlEncoded
    @POST("mortgageCredit/insertCreditManagingFile")
    fun insertCreditManagingFile(
            @Field("creditId") creditId: String? = null,
            @Field("impactData") impactData: String? = null,
            @Field("creditBicycleStatusFrom") creditBicycleStatusFrom: Int? = null,
            @Field("creditBicycleStatusTo") creditBicycleStatusTo: Int? = null,
            @Field("userId") userId: String? = App.instance.user?.userId,
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,
            @Field("isHold") isHold: String? = null,
            @Field("operation") operation: Int,
            @Field("type") type: Int
    ): Observable<Response<Any>>

    /**
     * As in the other uploads, operation and type have no defaults, so a call that omits either
     * does not compile, while every other field may be left to its default.
     */
    @FormUrlEncoded
    @POST("mortgageCredit/insertCreditReportingFile")
    fun insertCreditReportingFile(
            @Field("creditId") creditId: String? = null,
            @Field("impactData") impactData: String? = null,
            @Field("creditBicycleStatusFrom") creditBicycleStatusFrom: Int? = null,
            @Field("creditBicycleStatusTo") creditBicycleStatusTo: Int? = null,
            @Field("userId") userId: String? = App.instance.user?.userId,
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,
            @Field("isHold") isHold: String? = null,
            @Field("operation") operation: Int,
            @Field("type") type: Int
    ): Observable<Response<Any>>

    /**
     * The messages come back as a concrete ArrayList of CreditMessageBean, so callers receive a
     * mutable list type from the converter.
     */
    @FormUrlEncoded
    @POST("creditMessage/selectCreditMessage")
    fun selectCreditMessage(
            @Field("creditId") creditId: String? = null
    ): Observable<Response<ArrayList<CreditMessageBean>>>


    /**
     * The first parameter is named userId but is sent under the key marketId and defaults to the
     * user's marketId. A value passed as userId therefore reaches the server as the market id.
     */
    @FormUrlEncoded
    @POST("mortgageCredit/selectCreditApp")
    fun selectCreditApp(
            @Field("marketId") userId: String? = App.instance.user?.marketId,
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole
    ): Observable<Response<CarCreditStateBean>>

    /**
     * Identifies the credit by creditId alone; with the null default the request carries no
     * identifier unless one is passed.
     */
    @FormUrlEncoded
    @POST("mortgageCredit/updateCreditRevoke")
    fun updateCreditRevoke(
            @Field("creditId") creditId: String? = null
    ): Observable<Response<Any>>

    /**
     * pageIndex has no default and comes first, the search text is sent under the key carVin6, and
     * pledged defaults to 1. As in selectCarNoPledged, the marketId default uses !!, so a call
     * without an explicit marketId throws when there is no user or market. productId and productNo
     * follow defaulted parameters and have no defaults themselves, so callers pass them by name,
     * with null accepted.
     */
    @FormUrlEncoded
    @POST("mortgageOrder/getSingleCarList")
    fun getSingleCarList(
            @Field("pageIndex") pageIndex: Int,
            @Field("pageSize") pageSize: Int = 15,
            @Field("carVin6") searchKey: String? = null,
            @Field("pledged") pledged: Int = 1,
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,
            @Field("marketId") marketId: String = App.instance.user?.marketId!!,
            @Field("productId") productId: String?,
            @Field("productNo") productNo: String?
    ): Observable<Response<ArrayList<FinanceBorrowCarInfo>>>

    //查看联动
    @FormUrlEncoded
    @POST("mortgage/selectMortgageRate")
    fun selectMortgageRate(
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,
            @Field("marketId") marketId: String? = App.instance.user?.marketId,
            @Field("marketOrShop") marketOrShop: Int = 2
    ): Observable<Response<Any>>


    /**
     * checkJson carries the whole payload as one pre-built JSON string; this interface does no
     * serialization for it.
     */
    @FormUrlEncoded
    @POST("mortgageAssign/insertMortgageCheckInfoShop")
    fun insertMortgageCheckInfoShop(
            @Field("checkJson") checkJson: String? = null
    ): Observable<Response<Any>>

    /**
     * Both fields default to the current user's shop and market, so a bare orderApply() asks about
     * the logged-in shop.
     */
    @FormUrlEncoded
    @POST("mortgageOrder/orderApply")
    fun orderApply(
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,
            @Field("marketId") marketId: String? = App.instance.user?.marketId
    ): Observable<Response<SingleCarCreditBean>>

    //产品配置参数接口
    @FormUrlEncoded
    @POST("mortgageProduct/selectParamList")
    fun selectParamList(
            @Field("marketId") marketId: String? = App.instance.user?.marketId,
            @Field("channelId") channelId: String?,
            @Field("productNo") productNo: String?
    ): Observable<Response<ProductInfoBean>>

    //开起分期的分隔线
    @FormUrlEncoded
    @POST("productDetection/selectProductDetectionById")
    fun selectProductDetectionById(
            @Field("productDetectionStatus") productDetectionStatus: Int=1,
            @Field("productId") productId: String? = null,
            @Field("marketId") marketId: String? = App.instance.user?.marketId
    ): Observable<Response<FinanceDetection>>

    //查询 融资补充信息
    @FormUrlEncoded
    @POST("mortgageCredit/selectMortgageCreditById")
    fun selectMortgageCreditById(
            @Field("creditId") creditId: String? = null,
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole
    ): Observable<Response<ApplyFinanceInfoBean>>


    /**
     * Sends the lease period and agreement path for a credit. The siteLeaseContrcatStart and
     * siteLeaseContrcatEnd keys are spelled the same as in insertCreditShop, so both calls reach
     * the server under identical field names.
     */
    @FormUrlEncoded
    @POST("mortgageCredit/updateSiteLeaseContrcat")
    fun updateSiteLeaseContrcat(
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,
            @Field("siteLeaseAgreementPath") siteLeaseAgreementPath: String? = null,
            @Field("creditId") creditId: String? = null,
            @Field("siteLeaseContrcatStart") siteLeaseContrcatStart: String? = null,
            @Field("siteLeaseContrcatEnd") siteLeaseContrcatEnd: String? = null,
            @Field("userId") userId: String? = App.instance.user?.userId
    ): Observable<Response<Any>>

    //融资详情信息
    @FormUrlEncoded
    @POST("mortgageOrder/selectMortgageOrder")
    fun selectMortgageOrder(
            @Field("orderId") orderId: String?
    ): Observable<Response<SingleCarDetailBean>>

    /**
     * The list element type is Any, so the result is not mapped to a model, and callers must
     * inspect whatever structure the converter produces.
     */
    @FormUrlEncoded
    @POST("mortgageCredit/selectShopRealTimeInventory")
    fun selectShopRealTimeInventory(
            @Field("orderId") orderId: String? = null
    ): Observable<Response<ArrayList<Any>>>
    

    /**
     * byCondition defaults to the non-null string app and is therefore sent unless a caller
     * explicitly passes null; the state and type filters are omitted when null. For example,
     * selectMortgageOrderLogList(orderId = "x") posts byCondition=app&orderId=x, with fields in
     * parameter order.
     */
    @FormUrlEncoded
    @POST("mortgageOrderLog/selectMortgageOrderLogList")
    fun selectMortgageOrderLogList(
            @Field("byCondition") byCondition: String? = "app",
            @Field("orderFlowStateFrom") orderFlowStateFrom: Int? = null,
            @Field("orderFlowStateTo") orderFlowStateTo: Int? = null,
            @Field("orderId") orderId: String? = null,
            @Field("orderLogType") orderLogType: Int? = null,
            @Field("orderState") orderState: Int? = null
    ): Observable<Response<ArrayList<ProgressStatue>>>

    /**
     * Records a substitution for one car. The remark is free text, and userId defaults to the
     * logged-in user.
     */
    @FormUrlEncoded
    @POST("mortgageSubstitution/insertMortgageSubstitution")
    fun insertMortgageSubstitution(
            @Field("carId") carId: String? = null,
            @Field("substitutionRemark") substitutionRemark: String? = null,
            @Field("userId") userId: String? = App.instance.user?.userId
    ): Observable<Response<Any>>

    /**
     * isjk is a non-null Int that defaults to 1, so it is always sent alongside creditId. The
     * reply is a bare Int rather than a model.
     */
    @FormUrlEncoded
    @POST("mortgageCredit/selectSiteRentalContractIsEffective")
    fun selectSiteRentalContractIsEffective(
            @Field("creditId") creditId: String? = null,
            @Field("isjk") isjk: Int = 1
    ): Observable<Response<Int>>

    //获取融资单列表
    @FormUrlEncoded
    @POST("mortgageOrder/selectMortgageOrderList")
    fun selectMortgageOrderList(
            @Field("pageIndex") pageIndex: Int,
            @Field("pageSize") pageSize: Int = 15,
            @Field("orderType") orderType: Int = 2,
            @Field("orderFlowState") orderFlowState: Int? = null,
            @Field("marketId") marketId: String? = App.instance.user?.marketId,
            @Field("orderSigningMethod") orderSigningMethod: Int? = null,
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,
            @Field("userId") userId: String? = App.instance.user?.userId,
            @Field("orderRepayType") orderRepayType: Int? = null
    ): Observable<Response<SingleCarListBean>>

    /**
     * Unlike selectMortgageRepayLogList, repayLogType defaults to null here and is left out, and
     * orderId is optional. The reply is a single MortgageRepayLog rather than a list.
     */
    @FormUrlEncoded
    @POST("mortgageRepayLog/selectMortgageRepayLog")
    fun selectMortgageRepayLog(
            @Field("orderId") orderId: String? = null,
            @Field("repayLogId") repayLogId: String? = null,
            @Field("repayLogType") repayLogType: Int? = null
    ): Observable<Response<ApplyBackResultBean.MortgageRepayLog>>

    //查询 还款列表
    @FormUrlEncoded
    @POST("mortgageRepayLog/selectMortgageRepayLogList")
    fun selectMortgageRepayLogList(
            @Field("orderId") orderId: String?,
            @Field("repayLogId") repayLogId: String? = null,
            @Field("repayLogType") repayLogType: Int? = 2
    ): Observable<Response<ArrayList<ApplyBackResultBean.MortgageRepayLog>>>

    /**
     * The path starts with a slash, so Retrofit resolves it against the host root of the base URL
     * and drops any path segment the base URL carries, unlike the relative paths used elsewhere in
     * this interface. Each map entry becomes a form field. Because the value type is non-null Any,
     * Kotlin callers cannot put null values in.
     */
    @FormUrlEncoded
    @POST("/mortgageCredit/updateMortgageCreditState")
    fun updateMortgageCredit(@FieldMap map: MutableMap<String, Any>
                          ): Observable<Response<Any>>

    /**
     * 更新融资相关的信息
     */
    @FormUrlEncoded
    @POST("/mortgageCredit/insertMortgageCredit")
    fun insertMortgageCredit(@FieldMap map: MutableMap<String, Any>
                             ): Observable<Response<Any>>

    /**
     * Posts to the same endpoint as updateMortgageOrder. On the wire the two differ only in
     * whether orderId is present, and this method never sends it. orderOwner defaults to 3 and is
     * sent unless null is passed. The borrower and car data travel as pre-serialized JSON strings.
     */
    @FormUrlEncoded
    @POST("mortgageOrder/insertOrUpdateMortgageOrder")
    fun insertMortgageOrder(
            @Field("marketId") marketId: String? = App.instance.user?.marketId,
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,
            @Field("mortgageBorrowerJson") mortgageBorrowerJson: String? = null,
            @Field("mortgageOrderCarJson") mortgageOrderCarJson: String? = null,
            @Field("orderMoney") orderMoney: Double? = null,
            @Field("orderOwner") orderOwner: Int? = 3,
            @Field("orderType") orderType: Int? = null,
            @Field("orderOtherPath") orderOtherPath: String? = null,
            @Field("orderSigningMethod") orderSigningMethod: Int? = null,
            @Field("userId") userId: String? = App.instance.user?.userId,
            @Field("productId") productId: String?,
            @Field("creditId") creditId: String?,
            @Field("productNo") productNo: String?
    ): Observable<Response<Any>>

    /**
     * Same body as insertMortgageOrder plus orderId, which has no default. A null orderId drops
     * that field and makes the request identical to what insertMortgageOrder sends.
     */
    @FormUrlEncoded
    @POST("mortgageOrder/insertOrUpdateMortgageOrder")
    fun updateMortgageOrder(
            @Field("marketId") marketId: String? = App.instance.user?.marketId,
            @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,
            @Field("mortgageBorrowerJson") mortgageBorrowerJson: String? = null,
            @Field("mortgageOrderCarJson") mortgageOrderCarJson: String? = null,
            @Field("orderId") orderId: String?,
            @Field("orderMoney") orderMoney: Double? = null,
            @Field("orderOwner") orderOwner: Int? = 3,
            @Field("orderType") orderType: Int? = null,
            @Field("orderOtherPath") orderOtherPath: String? = null,
            @Field("orderSigningMethod") orderSigningMethod: Int? = null,
            @Field("userId") userId: String? = App.instance.user?.userId,
            @Field("productId") productId: String?,
            @Field("creditId") creditId: String?,
            @Field("productNo") productNo: String?
    ): Observable<Response<Any>>

    //结清服务费
    @FormUrlEncoded
    @POST("mortgageOrder/updateMortgageOrderApplyRepay")
    fun updateMortgageOrderApplyRepay(
            @Field("orderIds") orderIds: String? = null,
            @Field("orderRepayMethod") orderRepayMethod: Int? = null,
            @Field("userId") userId: String? = App.instance.user?.userId
    ): Observable<Response<Any>>

    /**
     * Moves an order between flow states. The from and to states, orderId and orderLogRemark are
     * all optional, so each one left out is absent from the form; only userId is filled in by
     * default.
     */
    @FormUrlEncoded
    @POST("mortgageOrder/updateMortgageOrderFlowState")
    fun updateMortgageOrderFlowState(
            @Field("orderFlowStateFrom") orderFlowStateFrom: Int? = null,
            @Field("orderFlowStateTo") orderFlowStateTo: Int? = null,
            @Field("orderId") orderId: String? = null,
            @Field("orderLogRemark") orderLogRemark: String? = null,
            @Field("userId") userId: String? = App.instance.user?.userId
    ): Observable<Response<Any>>

    //绑卡 签约协议
    @FormUrlEncoded
    @POST("mortgageOrderContract/updateMortgageOrderContract")
    fun updateMortgageOrderContract(
            @Field("contractId") contractId: String?,
            @Field("orderId") orderId: String?,
            @Field("contractType") contractType: Int? = 10,
            @Field("shopSignState") shopSignState: Int) : Observable<Response<Any>>

    //绑卡 发送验证码
    @FormUrlEncoded
    @POST("mortgageOrder/sendSmsForUnionPay")
    fun sendSmsForUnionPay(
            @Field("bankCode") bankCode: String?,
            @Field("borrowerBankAccountName") borrowerBankAccountName: String?,
            @Field("borrowerBankMobile") borrowerBankMobile: String?,
            @Field("borrowerBankcard") borrowerBankcard: String?,
            @Field("borrowerIdcard") borrowerIdcard: String?,
            @Field("orderMoney") orderMoney: Double
    ): Observable<Response<SmsForUnionPay>>

    //绑卡 再次获取验证码
    @FormUrlEncoded
    @POST("mortgageOrder/reSendSmsForUnionPay")
    fun reSendSmsForUnionPay(
            @Field("reqSn") reqSn: String? = null
    ): Observable<Response<SmsForUnionPay>>

    //绑卡 验证码校验
    @FormUrlEncoded
    @POST("mortgageOrder/validSmsForUnionPay")
    fun validSmsForUnionPay(
            @Field("reqSn") reqSn: String? = null,
            @Field("smsCode") smsCode: String?
    ): Observable<Response<Any>>

    //查询 借款协议签名接口
    @FormUrlEncoded
    @POST("mortgageOrder/verificationOrder")
    fun verificationOrder(@Field("borrowerName")   borrowerName: String?,
                          @Field("borrowerIdcard") borrowerIdcard: String?,
                          @Field("borrowerBankcard") borrowerBankcard: String?,
                          @Field("borrowerBankMobile") borrowerBankMobile: String?,
                          @Field("orderId") orderId: String?,
                          @Field("creditId") creditId: String?,
                          @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole): Observable<Response<Any>>
}
