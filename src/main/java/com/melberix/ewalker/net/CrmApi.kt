/*
 * Declares the Retrofit endpoints of the app's CRM side: customers, their intentions and
 * follow-ups, orders, moving customers between staff, and the lookup lists of channels, levels,
 * staff, mortgage and insurance companies. Each method returns an RxJava Observable of Response
 * around the decoded body, so nothing is sent until a caller subscribes. Many user, shop and
 * market keys default from App.instance.user. Kotlin evaluates those defaults on every call, so
 * they follow whoever is signed in at that moment. Retrofit leaves out any @Field or @Query whose
 * value is null, but empty strings, the text "null" and -1 are still sent.
 */
package com.melberix.ewalker.net

import com.melberix.ewalker.App
import com.melberix.ewalker.bean.Channel
import com.melberix.ewalker.bean.ContactModel
import com.melberix.ewalker.bean.CustomerIntention
import com.melberix.ewalker.bean.FollowInfo
import com.melberix.ewalker.bean.IntentionCarModel
import com.melberix.ewalker.bean.intention.Intention
import com.melberix.ewalker.bean.CustomerLevel
import com.melberix.ewalker.bean.InsuranceCompany
import com.melberix.ewalker.bean.IntentListBean
import com.melberix.ewalker.bean.MortgageCompany
import com.melberix.ewalker.bean.NullBean
import com.melberix.ewalker.bean.StaffInfo
import com.melberix.ewalker.bean.car.IntentCar
import com.melberix.ewalker.bean.crmN.AddCustomerBean
import com.melberix.ewalker.bean.crmN.Customer
import com.melberix.ewalker.bean.crmN.FollowInfoBean
import com.melberix.ewalker.bean.crmN.IntentionModel
import com.melberix.ewalker.bean.crmN.MatchCarInfo
import com.melberix.ewalker.bean.crmN.OperateHistoryInfo
import com.melberix.ewalker.bean.crmN.OrderOperationBean
import com.melberix.ewalker.bean.workBench.BashBoard
import io.reactivex.Observable
import java.util.ArrayList
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Three different Customer types come back from this interface. The newer list and detail calls
 * return crmN.Customer. getCustomerInfo and countFollowInfoList return bean.Customer. The
 * car-matching calls return bean.crm.Customer. A caller has to use the type its endpoint declares,
 * because the three are not interchangeable. The methods after the "older CRM screens" marker take
 * flat, mostly nullable fields with few defaults. The newer methods above it take named filters
 * whose defaults come from the signed-in user.
 */
interface CrmApi {

    /*客户*/
    @FormUrlEncoded
    @POST("controller/customer/getCustomerList")
    fun getCustomerList(
        @Field("channelId") channelId: String? = null,//渠道Id
        @Field("startTime") startTime: String? = null,//开始时间
        @Field("endTime") endTime: String? = null,//结束时间
        @Field("fixtureChance") fixtureChance: Int? = null,//成交机会级别
        @Field("followState") followState: Int? = null,//跟进状态
        @Field("levelId") levelId: String? = null,//等级Id
        @Field("followerId") followerId: String? = null,//负责人
        @Field("sharedUserId") sharedUserId: String? = null,//原负责人
        @Field("historyFollowerId") historyFollowerId: String? = null,//待领取者Id
        @Field("nameOrPhone") nameOrPhone: String? = null,//客户姓名或电话
        @Field("myFollowerId") myFollowerId: String? = null,//我分配的客户负责人
        @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,//门店id
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int = 15
    ): Observable<Response<List<Customer>>>

    /**
     * Counts customers with the same filter keys as getCustomerList, minus paging. It has no
     * nameOrPhone or myFollowerId key, so those two list filters do not reach this request. When a
     * screen shows this number beside the list, it must pass the remaining filters with the same
     * values as its list call. Otherwise the two disagree.
     */
    @FormUrlEncoded
    @POST("controller/customer/getCustomerNum")
    fun getCustomerNum(
        @Field("channelId") channelId: String? = null,//渠道Id
        @Field("startTime") startTime: String? = null,//开始时间
        @Field("endTime") endTime: String? = null,//结束时间
        @Field("fixtureChance") fixtureChance: Int? = null,//成交机会级别
        @Field("followState") followState: Int? = null,//跟进状态
        @Field("levelId") levelId: String? = null,//等级Id
        @Field("followerId") followerId: String? = null,//负责人
        @Field("sharedUserId") sharedUserId: String? = null,//原负责人
        @Field("historyFollowerId") historyFollowerId: String? = null,//待领取者Id
        @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole
    ): Observable<Response<Int>>

    /**
     * 负责人分配
     */
    @FormUrlEncoded
    @POST("controller/customer/allocate")
    fun allocate(
        @Field("followerId") followerId: String = App.instance.user?.userId ?: "",//分配用户Id
        @Field("followerName") followerName: String = App.instance.user?.userName ?: "",//分配用户name
        @Field("customerShopId") customerShopId: String = "",//分配客户Ids
        @Field("nextFollowDatetime") nextFollowDatetime: String = ""//分配下次跟进时间
    ): Observable<Response<Int>>

    /**
     * None of the three keys has a default, so the caller always names the new follower
     * explicitly. allocate is different: its follower defaults to the signed-in user. With no user
     * signed in, allocate falls back to empty strings rather than omitting the keys.
     */
    @FormUrlEncoded
    @POST("controller/customer/allocatCustomerIntentionInfo")
    fun allocatCustomerIntentionInfo(
        @Field("customerShopId") customerShopId: String,
        @Field("followerId") followerId: String,
        @Field("followerName") followerName: String
    ): Observable<Response<Any>>

    /**
     * The argument is named customerId but goes out under the key customerBaseId. This call
     * returns bean.Customer (its caller, SaleOpportunitiesDetailsActivity, draws its like list and
     * charts), not the crmN Customer that getCustomerList and getCustomerById use.
     */
    @FormUrlEncoded
    @POST("controller/customer/getCustomerInfo")
    fun getCustomerInfo(
        @Field("customerBaseId") customerId: String
    ): Observable<Response<com.melberix.ewalker.bean.Customer>>

    /**
     * The query is sent as a GET, and a null brandId, seriesId or pageIndex drops that key from
     * the URL. marketId falls back to an empty string through the elvis operator, so with no
     * signed-in user the URL still carries an empty marketId key. shopId, by contrast, is simply
     * omitted when there is no user.
     */
    @GET("controller/sysParam/crmIntentionCars")
    fun getCrmIntentionCars(
        @Query("brandId") brandId: Int?,//品牌Id
        @Query("seriesId") seriesId: Int?,//车系Id
        @Query("marketId") marketId: String? = App.instance.user?.marketId ?: "",//商圈Id
        @Query("pageIndex") pageIndex: Int?,
        @Query("pageSize") pageSize: Int? = 15,
        @Query("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole
    ): Observable<Response<List<IntentCar>>>

    /**
     * All three ids are nullable and have no default, so each caller passes them in order. Any id
     * left null is dropped from the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("controller/customer/shareCustomerOpr")
    fun shareCustomerOpr(
        @Field("customerId") customerId: String?,//客户Id
        @Field("followerId") followerId: String?,//原负责人Id
        @Field("sharedUserId") sharedUserId: String?//分享给的用户Id
    ): Observable<Response<Any>>

    /**
     * Every argument has a default. A bare allocatCustomerOpr() call therefore posts only userId,
     * taken from the signed-in user. If nobody is signed in, that field is dropped too and the
     * form goes out empty.
     */
    @FormUrlEncoded
    @POST("controller/customer/allocatCustomerOpr")
    fun allocatCustomerOpr(
        @Field("customerId") customerId: String? = null,//客户Id
        @Field("followerId") followerId: String? = null,//原负责人Id
        @Field("userId") userId: String? = App.instance.user?.userId//分配给的用户Id
    ): Observable<Response<Any>>

    /**
     * historyFollowerId comes after the defaulted followerId and has no default itself. A Kotlin
     * caller that keeps the default follower must therefore pass historyFollowerId by name.
     */
    @FormUrlEncoded
    @POST("controller/customer/receiveCustomerOpr")
    fun receiveCustomerOpr(
        @Field("customerId") customerId: String,//客户Id
        @Field("followerId") followerId: String? = App.instance.user?.userId,//领取者Id
        @Field("historyFollowerId") historyFollowerId: String//待领取者Ids
    ): Observable<Response<Any>>

    /**
     * Posts just the customer id; a non-null String is required, so the key is always present.
     */
    @FormUrlEncoded
    @POST("controller/customer/releaseCustomerOpr")
    fun releaseCustomerOpr(
        @Field("customerId") customerId: String//客户Id
    ): Observable<Response<Any>>

    /**
     * Both the customer id and the loss reason are non-null, so the form always carries both keys.
     */
    @FormUrlEncoded
    @POST("controller/follow/followLose")
    fun followLose(
        @Field("customerId") customerId: String,//客户Id
        @Field("loseReason") loseReason: String//客户流失原因
    ): Observable<Response<Any>>


    /**
     * Every key defaults to null, so only the ids the caller supplies are sent. A caller can load
     * a customer by customerId or a saved snapshot by customerHistoryId. userId is added from the
     * signed-in user unless it is overridden.
     */
    @FormUrlEncoded
    @POST("controller/customer/getCustomerById")
    fun getCustomerById(
        @Field("customerId") customerId: String? = null,//客户Id
        @Field("customerHistoryId") customerHistoryId: String? = null,//历史客户Id
        @Field("oprSource") oprSource: Int? = null,//客户详情来源标识：10-客户列表，20-操作历史，30-跟进记录，40-类型变更历史
        @Field("userId") userId: String? = App.instance.user?.userId
    ): Observable<Response<Customer>>

    /**
     * Like getCustomerInfo, the argument called customerId is posted under the key customerBaseId.
     * The reply is decoded as an Int, not a customer.
     */
    @FormUrlEncoded
    @POST("controller/customer/updateCustomerRemark")
    fun updateCustomerRemark(
        @Field("customerBaseId") customerId: String,//客户Id
        @Field("customerRemark") customerRemark: String//客户备注信息
    ): Observable<Response<Int>>

    /**
     * Loads one OperateHistoryInfo by its historyId; the id is required and non-null.
     */
    @FormUrlEncoded
    @POST("controller/customer/getOperateHistory")
    fun getOperateHistory(
        @Field("historyId") historyId: String
    ): Observable<Response<OperateHistoryInfo>>

    /**
     * The Kotlin name differs from the path, which is getCustomerByCar. It lists bean.crm.Customer
     * entries for a car id. The market and shop default from the signed-in user, and a null
     * seriesId is left out.
     */
    @FormUrlEncoded
    @POST("controller/customer/getCustomerByCar")
    fun getOpportunities(
        @Field("carId") carId: String,//车辆id
        @Field("seriesId") seriesId: Int? = null,//车系ID
        @Field("marketId") marketId: String? = App.instance.user?.marketId,//商圈ID
        @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole
    ): Observable<Response<List<com.melberix.ewalker.bean.crm.Customer>>>

    /**
     * Every key may be null. With only a mobile given, the request also carries the signed-in user
     * and shop, and customerId is omitted.
     */
    @FormUrlEncoded
    @POST("controller/customer/checkCustomerMobile")
    fun checkCustomerMobile(
        @Field("mobile") mobile: String? = null,//新客户手机号
        @Field("userId") userId: String? = App.instance.user?.userId,//当前用户Id
        @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,//当前门店Id
        @Field("customerId") customerId: String? = null//当前操作客户Id
    ): Observable<Response<AddCustomerBean>>
    //新增或更新客户

    @FormUrlEncoded
    @POST("controller/customer/insertOrUpdateCustomer")
    fun insertOrUpdateCustomer(
        @Field("age") age: Int? = -1,//年龄
        @Field("birthday") birthday: String? = "null",//出生年月日
        @Field("budgetMax") budgetMax: Double? = null,//最高预算
        @Field("budgetMin") budgetMin: Double? = null,//最低预算
        @Field("cityId") cityId: String? = null,//城市Id
        @Field("intentionId") intentionId: String? = null,//意向Id
        @Field("channelId") channelId: String? = null,//渠道Id
        @Field("customerAddress") customerAddress: String? = "null",//客户地址
        @Field("customerCard") customerCard: String? = "null",//身份证号
        @Field("customerGender") customerGender: Int? = -1,//客户性别
        @Field("mobiles") mobiles: String? = null,//客户电话群Id（多个电话号用逗号分隔
        @Field("customerName") customerName: String? = null,//客户姓名
        @Field("followerId") followerId: String? = App.instance.user?.userId,//负责人Id
        @Field("userId") userId: String? = App.instance.user?.userId,//当前用户Id
        @Field("intentionInfos") intentionInfos: String? = null,//意向车型
        @Field("customerId") customerId: String? = null,//客户Id
        @Field("operateMark") operateMark: Int? = null,//操作标识：0-新建，1-更新
        @Field("levelId") levelId: String? = null,//意向集团客户等级Id
        @Field("marketId") marketId: String? = App.instance.user?.marketId,//商圈Id
        @Field("provinceId") provinceId: String? = null,//省份Id
        @Field("purchaseMode") purchaseMode: Int? = -1,//客户购车方式
        @Field("purchaseNature") purchaseNature: Int? = -1,//客户购车性质
        @Field("purpose") purpose: Int? = -1,//客户购车用途
        @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,//门店Id
        @Field("typeIds") typeIds: String? = "null",//车辆类型id(type1_1,type2_2,type3_3类型多个Id用逗号分隔)
        @Field("jsonMobiles") jsonMobiles: String? = null,
        @Field("remark") remark: String? = "null"//客户设置备注
    ): Observable<Response<Any>>

    /*程序渠道列表*/
    @GET("controller/sysParam/channel-list")
    fun getCustomerChannel(
        @Query("channelState") levelState: Int = 1
    ): Observable<Response<ArrayList<Channel>>>

    /*工作台*/
    @FormUrlEncoded
    @POST("controller/intention/dashboard")
    fun dashboardNew(@Field("allocatUserId") allocatUserId: String? = App.instance.user?.userId,
                     @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole
    ): Observable<Response<BashBoard>>

    /*意向列表*/
    @FormUrlEncoded
    @POST("controller/intention/getIntentionList")
    fun getIntentionList(
        @Field("allocatUserId") allocatUserId: String? = null,//操作用户Id
        @Field("brandId") brandId: Int? = null,//品牌Id
        @Field("channelId") channelId: String? = null,//渠道Id
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int = 15,
        @Field("customerMobile") customerMobile: String? = null,//客户电话
        @Field("endTime") endTime: String? = null,//结束时间
        @Field("transformMark") transformMark: Int? = null,//是否转化
        @Field("nameOrPhone") nameOrPhone: String? = null,//姓名电话
        @Field("seriesId") seriesId: Int? = null,//车系Id
        @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,//门店Id
        @Field("startTime") startTime: String? = null//开始时间
    ): Observable<Response<ArrayList<IntentListBean>>>

    /**
     * Null money and id fields are left out of the form. insuranceName and orderId default to
     * empty strings, so they are always posted, even when empty. orderTradeMode defaults to 1,
     * which per its comment means no mortgage. The path string ends with a space after the
     * endpoint name.
     */
    @FormUrlEncoded
    @POST("controller/follow/insertOrUpdateCustomerOrder ")
    fun insertCustomerOrder(
        @Field("customerId") customerId: String? = null,//客户Id
        @Field("orderType") orderType: Int? = null,
        @Field("orderUserId") orderUserId: String? = null,
        @Field("orderSaleMode") orderSaleMode: Int? = null,
        @Field("orderTime") orderTime: String? = null,//下定时间 ps:格式yyyy-MM-dd HH:ss:mm
        @Field("orderPrice") orderPrice: Double? = null,//车辆价格
        @Field("orderCarList") orderCarList: String? = null,
        @Field("orderRemark") orderRemark: String? = null,//订单备注
        @Field("orderTradeMode") orderTradeMode: Int? = 1,//订单成交方式：1-无按揭，2-有按揭
        @Field("orderDeposit") orderDeposit: Double? = null,//定金
        @Field("orderResidue") orderResidue: Double? = null,//尾款:
        @Field("mortgageId") mortgageId: String? = null,//按揭公司id
        @Field("orderFirstPay") orderFirstPay: Double? = null,//首付:
        @Field("orderLoanMax") orderLoanMax: Double? = null,//贷款最高:
        @Field("mortgageCost") mortgageCost: Double? = null,//按揭费:
        @Field("mortgageCycle") mortgageCycle: Int? = null,//按揭周期
        @Field("mortgageDeposit") mortgageDeposit: Double? = null,//按揭定金:
        @Field("orderClosingCost") orderClosingCost: Double? = null,//上牌费:
        @Field("orderCommission") orderCommission: Double? = null,//佣金:
        @Field("orderInvoiceCost") orderInvoiceCost: Double? = null,//发票费:
        @Field("orderOtherCost") orderOtherCost: Double? = null,//其他费用:
        @Field("insuranceId") insuranceId: String? = null,//保险公司id
        @Field("insuranceName") insuranceName: String? = "",//保险公司名称
        @Field("bussinessInsurancePrice") bussinessInsurancePrice: Double? = null,//商业保险费用:
        @Field("trafficInsurancePrice") trafficInsurancePrice: Double? = null,//交强险费用:
        @Field("orderId") orderId: String? = "",//订单Id
        @Field("userId") userId: String? = App.instance.user?.userId//操作用户Id
    ): Observable<Response<Any>>

    /*意向列表数量*/
    @FormUrlEncoded
    @POST("controller/intention/getIntentionNum")
    fun getIntentionNum(@Field("allocatUserId") allocatUserId: String? = null,//操作用户Id
                        @Field("brandId") brandId: Int? = null,//品牌Id
                        @Field("channelId") channelId: String? = null,//渠道Id
                        @Field("pageIndex") pageIndex: Int = 1,
                        @Field("pageSize") pageSize: Int = 15,
                        @Field("customerMobile") customerMobile: String? = null,//客户电话
                        @Field("endTime") endTime: String? = null,//结束时间
                        @Field("transformMark") transformMark: Int? = null,//是否转化
                        @Field("seriesId") seriesId: Int? = null,//车系Id
                        @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole,//门店Id
                        @Field("startTime") startTime: String? = null//开始时间
    ): Observable<Response<Int>>

    /**
     * Both keys default to null, so omitting one leaves it out of the form entirely.
     */
    @FormUrlEncoded
    @POST("controller/intention/allocatCustomerBaseOpr")
    fun allocatCustomerBaseOpr(
        @Field("allocatUserId") allocatUserId: String? = null,//分配给的用户Id
        @Field("customerBaseId") customerBaseId: String? = null//意向客户Ids，多个Id用逗号分隔
    ): Observable<Response<Any>>

    /**
     * Both keys are optional; a call with neither posts an empty form.
     */
    @FormUrlEncoded
    @POST("controller/intention/filterCustomerBaseOpr")
    fun filterCustomerBaseOpr(
        @Field("intentionId") intentionId: String? = null,//意向客户Id
        @Field("filterReason") filterReason: String? = null//筛选原因
    ): Observable<Response<Any>>

    /*跟进时间保存*/
    @FormUrlEncoded
    @POST("controller/follow/insertFollowUp")
    fun insertFollowUp(
        @Field("customerId") customerId: String,//客户Id
        @Field("fixtureChance") fixtureChance: Int,//成交机会Id
        @Field("followMode") followMode: Int? = -1,//跟进方式（10-电话，20-微信，30-来访）
        @Field("nextFollowTime") nextFollowTime: String,//下次跟进事件ps:格式yyyy-MM-dd HH:ss:mm
        @Field("upLevelId") upLevelId: String,//客户级别Id
        @Field("followRemark") followRemark: String? = null,//跟进备注
        @Field("operateMark") operateMark: Int? = null,//操作标识：0-新建，1-更新
        @Field("age") age: Int? = null,//年龄
        @Field("birthday") birthday: String? = null,//客户出生日期
        @Field("budgetMax") budgetMax: Double? = null,//最高预算
        @Field("budgetMin") budgetMin: Double? = null,//最低预算
        @Field("cityId") cityId: String? = null,//城市Id（该字段是跟进更新用）
        @Field("customerAddress") customerAddress: String? = null,//客户住址
        @Field("customerCard") customerCard: String? = null,//客户身份证号
        @Field("customerGender") customerGender: Int? = null,//客户性别
        @Field("customerName") customerName: String? = null,//客户姓名
        @Field("followerId") followerId: String? = null,//负责人Id
        @Field("intentionInfos") intentionInfos: String? = null,//意向车型
        @Field("levelId") levelId: String? = null,//客户级别Id
        @Field("marketId") marketId: String? = App.instance.user?.marketId,//商圈Id
        @Field("mobiles") mobiles: String? = null,//客户电话群Id（多个电话号用逗号分隔维护历史电话）
        @Field("provinceId") provinceId: String? = null,//省份Id（更新跟进回显示用）
        @Field("purchaseMode") purchaseMode: Int? = null,//客户购买方式：10-全款，20-贷款，30-其他
        @Field("purchaseNature") purchaseNature: Int? = null,//客户购买性质：10-自家庭，20-公司，30-其他
        @Field("purpose") purpose: Int? = null,//客户购买用途：10-自用，20-商务，30-其他
        @Field("typeIds") typeIds: String? = null,//车辆类型id(type1_1,type2_2,type3_3类型多个Id用逗号分隔)
        @Field("jsonMobiles") jsonMobiles: String? = null,
        @Field("userId") userId: String? = App.instance.user?.userId//当前用户Id
    ): Observable<Response<Any>>

    /**
     * Both ids default to null. A caller supplies the current orderId or a saved orderHistoryId,
     * and only the one given is sent.
     */
    @FormUrlEncoded
    @POST("controller/follow/getCustomerOrderInfo")
    fun getCustomerOrderInfo(
        @Field("orderId") orderId: String? = null,//订单Id
        @Field("orderHistoryId") orderHistoryId: String? = null//历史订单Id
    ): Observable<Response<OrderOperationBean>>

    /**
     * Follows the same pattern as getCustomerOrderInfo: pass intentionId for the live record or
     * intentionHistoryId for a snapshot. Both decode into IntentListBean.
     */
    @FormUrlEncoded
    @POST("controller/intention/getIntentionById")
    fun getIntentionById(
        @Field("intentionId") intentionId: String? = null,//意向Id
        @Field("intentionHistoryId") intentionHistoryId: String? = null//意向历史Id
    ): Observable<Response<IntentListBean>>

    /*跟进编辑-获取信息*/
    @FormUrlEncoded
    @POST("controller/follow/getFollowUpInfo")
    fun getFollowUpInfo(
        @Field("followUpId") followUpId: String
    ): Observable<Response<FollowInfoBean>>

    /*跟进编辑-获取意向车型*/
    @GET("controller/customer/getIntentionModelList")
    fun getIntentionModelList(
        @Query("intentionId") intentionId: String? = null,//意向Id
    ): Observable<Response<ArrayList<IntentionModel>>>

    /*程序客户等级列表*/
    @FormUrlEncoded
    @POST("controller/sysParam/customerLevel-list")
    fun getCustomerLevel(
        @Field("levelState") levelState: Int = 1
    ): Observable<Response<List<CustomerLevel>>>

    /*查询人员列表*/
    @FormUrlEncoded
    @POST("controller/user/getAllocatUserList")
    fun queryUserList(@Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole
    ): Observable<Response<ArrayList<StaffInfo>>>

    /**
     * Takes the customer id, plus the market of the signed-in user by default. It returns the cars
     * matched against that customer's intentions.
     */
    @FormUrlEncoded
    @POST("controller/customer/intentionMatchCarList")
    fun intentionMatchCarList(
        @Field("customerId") customerId: String,//客户Id
        @Field("marketId") marketId: String? = App.instance.user?.marketId//商圈Id
    ): Observable<Response<List<MatchCarInfo>>>

    /**
     * Posts only the customer id, with no market key. Its reply is typed as List<MatchCarInfo>,
     * the same type intentionMatchCarList uses.
     */
    @FormUrlEncoded
    @POST("controller/customer/updateIntentionReadState")
    fun updateIntentionReadState(
        @Field("customerId") customerId: String,//客户Id
    ): Observable<Response<List<MatchCarInfo>>>

    /*获取按揭公司列表*/
    @GET("controller/sysParam/mortgage-list")
    fun mortgageList(
        @Query("marketId") marketId: String? = App.instance.user?.marketId,
        @Query("mortgageState") mortgageState: Int = 1,
        @Query("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole
    ): Observable<Response<List<MortgageCompany>>>

    /*获取保险公司列表*/
    @GET("controller/sysParam/insurance-list")
    fun insuranceCompanyList(
        @Query("insuranceState") insuranceState: Int = 1,
        @Query("marketId") marketId: String? = App.instance.user?.marketId,
        @Query("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole
    ): Observable<Response<List<InsuranceCompany>>>

    /*根据车型获取意向客户*/
    @FormUrlEncoded
    @POST("controller/customer/getCustomerSimilarPrice")
    fun getCustomerBySimilarPrice(
        @Field("carId") carId: String,
        @Field("carStockState") carStockState: Int? = 20,
        @Field("marketId") marketId: String? = App.instance.user?.marketId,
        @Field("shopId") shopId: String? = App.instance.user?.shopIdOfShopRole
    ): Observable<Response<List<com.melberix.ewalker.bean.crm.Customer>>>

    /**
     * All three keys are non-null, so the form always carries the intention, the remark and the
     * customer-shop id. The reply decodes into NullBean rather than Any.
     */
    @FormUrlEncoded
    @POST("controller/customer/filterOpportunityOpr")
    fun filterOpportunityOpr(
        @Field("intentionId") intentionId: String,
        @Field("opportunityOprRemark") opportunityOprRemark: String,
        @Field("customerShopId") customerShopId: String
    ): Observable<Response<NullBean>>

    /* Calls of the older CRM screens (activity/crm, intention lists, sale structure). */
    /** New customer; the budget comes as a number or as the typed text, depending on the screen. */
    @FormUrlEncoded
    @POST("controller/customer/insertCustomer")
    fun insertCustomer(
        @Field("channelId") channelId: String? = null, @Field("channelName") channelName: String? = null,
        @Field("cityId") cityId: String? = null, @Field("cityName") cityName: String? = null,
        @Field("customerBudgetMax") customerBudgetMax: Any? = null, @Field("customerBudgetMin") customerBudgetMin: Any? = null,
        @Field("customerGender") customerGender: Int? = null, @Field("customerName") customerName: String? = null,
        @Field("customerPhone") customerPhone: String? = null, @Field("customerRemark") customerRemark: String? = null,
        @Field("levelId") levelId: String? = null, @Field("levelTxt") levelTxt: String? = null,
        @Field("provinceId") provinceId: String? = null, @Field("provinceName") provinceName: String? = null
    ): Observable<Response<Any>>

    /**
     * No argument before provinceId has a default, so every caller passes all fourteen leading
     * values in order. Budgets and gender go out as Strings here, while insertCustomer takes Any
     * budgets and an Int gender. A null value drops its key, as elsewhere.
     */
    @FormUrlEncoded
    @POST("controller/customer/updateCustomer")
    fun updateCustomer(
        @Field("channelId") channelId: String?, @Field("channelName") channelName: String?, @Field("cityId") cityId: String?,
        @Field("cityName") cityName: String?, @Field("customerBudgetMax") customerBudgetMax: String?, @Field("customerBudgetMin") customerBudgetMin: String?,
        @Field("customerGender") customerGender: String?, @Field("customerId") customerId: String?, @Field("customerName") customerName: String?,
        @Field("customerPhone") customerPhone: String?, @Field("customerRemark") customerRemark: String?, @Field("customerShopId") customerShopId: String?,
        @Field("levelId") levelId: String?, @Field("levelTxt") levelTxt: String?,
        @Field("provinceId") provinceId: String? = null, @Field("provinceName") provinceName: String? = null
    ): Observable<Response<Any>>

    /** The customer with its intentions, to edit it. */
    @FormUrlEncoded
    @POST("controller/customer/getEditorCustomerList")
    fun getEditorCustomerList(@Field("customerShopId") customerShopId: String?): Observable<Response<ArrayList<CustomerIntention>>>

    /**
     * Uses the same customerShopId key as getEditorCustomerList, but decodes a single
     * IntentionCarModel instead of a list.
     */
    @FormUrlEncoded
    @POST("controller/customer/getCustomerModelList")
    fun getCustomerModelList(@Field("customerShopId") customerShopId: String?): Observable<Response<IntentionCarModel>>

    /**
     * This is a POST with no annotated parameters and no form encoding. It sends no user, shop or
     * other keys, so the request carries no filter.
     */
    @POST("controller/customer/phoneRecordList")
    fun phoneRecordList(): Observable<Response<ArrayList<ContactModel>>>

    /**
     * The id is nullable. Passing null leaves the form with no phoneRecordId key at all.
     */
    @FormUrlEncoded
    @POST("controller/customer/deleteContact")
    fun deleteContact(@Field("phoneRecordId") phoneRecordId: String?): Observable<Response<Any>>

    /** Intention list of the older screens (both filter dialects). */
    @FormUrlEncoded
    @POST("controller/intention/intentionList")
    fun intentionList(
        @Field("channelId") channelId: String? = null, @Field("rechargerId") rechargerId: String? = null,
        @Field("customerId") customerId: String? = null, @Field("intentionState") intentionState: String? = null,
        @Field("followState") followState: Int? = null, @Field("isReach") isReach: String? = null, @Field("isProcess") isProcess: String? = null,
        @Field("intentionType") intentionType: String? = null, @Field("lastFollowResult") lastFollowResult: String? = null,
        @Field("levelId") levelId: String? = null, @Field("orderColumn") orderColumn: String? = null, @Field("orderMode") orderMode: String? = null,
        @Field("pageIndex") pageIndex: Int? = null
    ): Observable<Response<ArrayList<Intention>>>

    /**
     * Takes no arguments. dashboardNew, by contrast, sends the signed-in user as allocatUserId and
     * the shop. Both decode into the same BashBoard type.
     */
    @POST("controller/intention/getBashboard")
    fun getBashboard(): Observable<Response<BashBoard>>

    /** Customers per channel (searchMode CHANNEL_ID) or per salesman (FOLLOWER_ID) on saleDate. */
    @FormUrlEncoded
    @POST("controller/follow/countFollowInfo")
    fun countFollowInfo(
        @Field("followState") followState: Int?, @Field("saleDate") saleDate: String?, @Field("searchMode") searchMode: String?,
        @Field("searchType") searchType: String?, @Field("shopId") shopId: String?
    ): Observable<Response<ArrayList<FollowInfo>>>

    /**
     * Each argument except pageIndex defaults to null. pageIndex has no default, so callers must
     * always supply it, though null drops it. Unlike countFollowInfo, this call sends no
     * searchMode key. Its rows decode as bean.Customer.
     */
    @FormUrlEncoded
    @POST("controller/follow/countFollowInfoList")
    fun countFollowInfoList(
        @Field("pageIndex") pageIndex: Int?, @Field("followState") followState: Int? = null, @Field("saleDate") saleDate: String? = null,
        @Field("searchType") searchType: String? = null, @Field("shopId") shopId: String? = null
    ): Observable<Response<ArrayList<com.melberix.ewalker.bean.Customer>>>
}
