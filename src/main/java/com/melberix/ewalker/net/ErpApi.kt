/*
 * Declares the ERP endpoints as a Retrofit interface, so a Retrofit proxy turns each method call
 * into one HTTP request. Each Observable method gives a cold stream that sends its request once
 * per subscription, so subscribing twice posts twice. Callers pass these streams through
 * Composers, which moves the call onto the io scheduler and then unwraps or reports the Response
 * envelope. Kotlin default arguments that read App.instance.user are evaluated at each call, so
 * they follow the signed-in user, and without a user those fields are left out. ocrInfo and
 * getPdfFile return a Call instead, which the caller runs itself.
 */
package com.melberix.ewalker.net

import com.melberix.ewalker.App
import com.melberix.ewalker.bean.*
import com.melberix.ewalker.bean.afterSale.AfterSaleBean
import com.melberix.ewalker.bean.appointedTicket.AppointedTicketBean
import com.melberix.ewalker.bean.appointedTicket.TicketContact
import com.melberix.ewalker.bean.broadcast.SubscribeBean
import com.melberix.ewalker.bean.broadcast.SubscribeCity
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.car.CarBillInfo
import com.melberix.ewalker.bean.car.FinanceCar
import com.melberix.ewalker.bean.car.MarketConfig
import com.melberix.ewalker.bean.car.NewConfigModel
import com.melberix.ewalker.bean.carServicing.CarServicingDetailBean
import com.melberix.ewalker.bean.carServicing.CarServicingListBean
import com.melberix.ewalker.bean.carServicing.CarServicingRepairPlanBean
import com.melberix.ewalker.bean.carServicing.FactoryBean
import com.melberix.ewalker.bean.carServicing.ItemClassBean
import com.melberix.ewalker.bean.consumerLoans.LoanResponseResult
import com.melberix.ewalker.bean.consumerLoans.ReservationOrder
import com.melberix.ewalker.bean.consumerLoans.ReservationOrderList
import com.melberix.ewalker.bean.consumerLoans.ShopOwnerInfo
import com.melberix.ewalker.bean.integral.Integral
import com.melberix.ewalker.bean.integral.IntegralRecord
import com.melberix.ewalker.bean.integral.ShopIntegralInfo
import com.melberix.ewalker.bean.poster.Poster
import com.melberix.ewalker.bean.shareCard.PersonalCard
import com.melberix.ewalker.bean.sign.SignResult
import com.melberix.ewalker.bean.statistics.ReadTimeDataBean
import com.melberix.ewalker.bean.statistics.SimpleStatisticsBean
import com.melberix.ewalker.bean.stockanalysis.StockAnalysisListBean
import com.melberix.ewalker.bean.synchronizationCar.SynDetailBean
import com.melberix.ewalker.bean.synchronizationCar.SynchronizationCarBean
import com.melberix.ewalker.bean.ticket.Ticket
import com.melberix.ewalker.bean.wx.WxPayBean
import com.melberix.ewalker.bean.yzproduct.YZProductOrderBean
import io.reactivex.Observable
import java.math.BigDecimal
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.*

/**
 * The ERP service (base URL App.erpUrl; getApi/getUrlApi/downloadErpApi use other bases).
 *
 * Path scheme: every ERP call is a form POST to "controller/<entity>/<method>", where <method> is
 * the interface method's name and <entity> the kind of record it reads or writes: user, car,
 * carSale, carFavorite, carLog, carConf, brand, region (province/city/district), shop, market,
 * notice, detection, subscribe, share, statistics, contract, bill (appointed tickets), insurance
 * (warranty orders, vouchers, invoices), goods (YZ products), czd (consumer loans), repairPlan,
 * marketing (multilevel activities), integral, afterSale, report (price broadcast), sync,
 * upload. Form fields are named as the parameters (null ones are left out). Replies are the
 * Response envelope; methods read through Composers.handleError need a non-null result on
 * success. List filters come in the dialects their callers use: paging is pageIndex, pageNO,
 * pageNum, pageNo, page or pageCurrent (1-based), page size pageSize, pagesize or limit (15 when
 * absent).
 */
interface ErpApi {

    /* user, login and account */
    @FormUrlEncoded @POST("controller/user/appLogin")
    fun appLogin(@Field("accountName") accountName: String?, @Field("accountPassword") accountPassword: String?): Observable<Response<User>>

    /** Signs in with the chosen role; the token comes back in the Authorization header. No arguments re-signs the current user. */
    @FormUrlEncoded @POST("controller/user/getAuthorizeToken")
    fun getAuthorizeToken(@Field("accountName") accountName: String? = App.instance.user?.accountName,
                          @Field("accountPassword") accountPassword: String? = App.instance.user?.accountPassword,
                          @Field("roleId") roleId: String? = App.instance.user?.currentRole?.newRoleId): Observable<Response<Any>>

    // Takes no arguments, so nothing in the form names the user to read. Retrofit sends this POST
    // with an empty body. Through Composers.handleError it emits the User of a code-1 reply.
    @POST("controller/user/getUserInfo")
    fun getUserInfo(): Observable<Response<User>>

    // Two pairs of names are declared, and all four default to null. Null fields are dropped, so
    // only the pair a caller fills is sent: updatePwd(oldPassword = a, newPassword = b) posts just
    // oldPassword and newPassword.
    @FormUrlEncoded @POST("controller/user/updatePwd")
    fun updatePwd(@Field("oldPwd") oldPwd: String? = null, @Field("newPwd") newPwd: String? = null,
                  @Field("oldPassword") oldPassword: String? = null, @Field("newPassword") newPassword: String? = null): Observable<Response<Any>>

    // Sends the new password together with the mobile and its validateCode. Every parameter is
    // nullable, and any null one is simply missing from the form.
    @FormUrlEncoded @POST("controller/user/findPwd")
    fun findPwd(@Field("newPassword") newPassword: String?, @Field("userMobile") userMobile: String?, @Field("validateCode") validateCode: String?): Observable<Response<NullBean>>

    // userMobile is the only field, so passing null posts an empty form.
    @FormUrlEncoded @POST("controller/user/getSmsValidateCode")
    fun getSmsValidateCode(@Field("userMobile") userMobile: String?): Observable<Response<NullBean>>

    // Both fields are plain strings. smsValidate below takes the same smsType and mobile names,
    // plus validateCode.
    @FormUrlEncoded @POST("controller/user/smsValidateCode")
    fun smsValidateCode(@Field("smsType") smsType: String?, @Field("mobile") mobile: String?): Observable<Response<Any>>

    // Sends the code with its smsType and mobile. The reply is Response<Any>, so a code other than
    // 1 read through Composers.handleError ends in onError with the server msg toasted.
    @FormUrlEncoded @POST("controller/user/smsValidate")
    fun smsValidate(@Field("smsType") smsType: String?, @Field("validateCode") validateCode: String?, @Field("mobile") mobile: String?): Observable<Response<Any>>

    // shopId defaults to the signed-in user's shop, read when the call is made. With no user, or
    // no shop on the user, the field is not sent.
    @FormUrlEncoded @POST("controller/user/addStaff")
    fun addStaff(@Field("userName") userName: String?, @Field("userMobile") userMobile: String?,
                 @Field("shopId") shopId: String? = App.instance.user?.shopId): Observable<Response<Any>>

    // All four parameters must be given but may be null. A null one is left out of the form rather
    // than sent as empty.
    @FormUrlEncoded @POST("controller/user/updateUser")
    fun updateUser(@Field("userId") userId: String?, @Field("userName") userName: String?, @Field("userMobile") userMobile: String?, @Field("userType") userType: Int?): Observable<Response<Any>>

    // Same shopId default as addStaff. The default only applies when the argument is omitted;
    // passing null explicitly drops the field instead.
    @FormUrlEncoded @POST("controller/user/staffList")
    fun staffList(@Field("shopId") shopId: String? = App.instance.user?.shopId): Observable<Response<ArrayList<User>>>

    // feedbackImage is a string field, so this call uploads no file. Any image has to be referred
    // to by a string the caller already holds.
    @FormUrlEncoded @POST("controller/user/feedback")
    fun feedback(@Field("feedbackImage") feedbackImage: String?, @Field("feedbackContent") feedbackContent: String?): Observable<Response<Any>>

    // Sends mobile, location and market as three plain strings, none of which has a default.
    @FormUrlEncoded @POST("controller/user/insertCooperation")
    fun insertCooperation(@Field("mobile") mobile: String?, @Field("location") location: String?, @Field("market") market: String?): Observable<Response<Any>>

    // Empty POST. An empty list is still a non-null result, so Composers.handleError emits it
    // instead of failing quietly.
    @POST("controller/user/getFunctionList")
    fun getFunctionList(): Observable<Response<ArrayList<FunctionBean>>>

    // Takes no paging field; the templates come back as PersonalCard items.
    @POST("controller/user/selectSaleBusinessCardTemplateList")
    fun selectSaleBusinessCardTemplateList(): Observable<Response<ArrayList<PersonalCard>>>

    // Takes no arguments; the reply's result is an InsuranceToken.
    @POST("controller/user/getInsuranceToken")
    fun getInsuranceToken(): Observable<Response<InsuranceToken>>

    // userEvents is a single string field, so a whole batch of events travels pre-encoded by the
    // caller in one request.
    @FormUrlEncoded @POST("controller/user/insertBatch")
    fun insertBatch(@Field("userEvents") userEvents: String?): Observable<Response<Any>>

    // Empty POST like the other calls without arguments; the result is an ApkInfo.
    @POST("controller/user/getApk")
    fun getApk(): Observable<Response<ApkInfo>>

    // An unnamed @Part needs a MultipartBody.Part, which carries its own form name and file name.
    // The reply's result is an ImageModel.
    @Multipart @POST("controller/upload/uploadFile")
    fun uploadFile(@Part uploadFile: MultipartBody.Part): Observable<Response<ImageModel>>

    /* integral and sign-in */
    @POST("controller/integral/checkUserSigned")
    fun checkUserSigned(): Observable<Response<Int>>

    // Takes no arguments and returns a SignResult, whereas checkUserSigned above returns only an
    // Int.
    @POST("controller/integral/insertUserSignInfo")
    fun insertUserSignInfo(): Observable<Response<SignResult>>

    // The current user's points as one Integral. selectUserIntegralDetailList below pages through
    // the records.
    @POST("controller/integral/selectUserIntegral")
    fun selectUserIntegral(): Observable<Response<Integral>>

    // pageNO is the only field, so passing null posts an empty form.
    @FormUrlEncoded @POST("controller/integral/selectUserIntegralDetailList")
    fun selectUserIntegralDetailList(@Field("pageNO") pageNO: Int?): Observable<Response<ArrayList<IntegralRecord>>>

    // Takes no arguments; the result is a ShopIntegralInfo.
    @POST("controller/integral/selectScoreShopInfo")
    fun selectScoreShopInfo(): Observable<Response<ShopIntegralInfo>>

    /* car lists and counts */
    /** Positional callers give the first 27 parameters; the rest are the named filter dialects of the older stock screens. */
    @FormUrlEncoded @POST("controller/car/carList")
    fun carList(@Field("pageIndex") pageIndex: Int? = null, @Field("pageSize") pageSize: Int? = null, @Field("marketId") marketId: String? = null, @Field("shopId") shopId: String? = null,
                @Field("carOutColor") carOutColor: String? = null, @Field("modelId") modelId: Int? = null, @Field("seriesId") seriesId: Int? = null, @Field("brandId") brandId: Int? = null,
                @Field("carBargainPriceState") carBargainPriceState: Int? = null, @Field("carAuthState") carAuthState: Int? = null, @Field("carDetectState") carDetectState: Int? = null,
                @Field("carStockState") carStockState: Int? = null, @Field("carSaleState") carSaleState: Int? = null, @Field("carOrderState") carOrderState: Int? = null,
                @Field("fromFloorPrice") fromFloorPrice: Double? = null, @Field("toFloorPrice") toFloorPrice: Double? = null, @Field("fromCarAge") fromCarAge: Int? = null, @Field("toCarAge") toCarAge: Int? = null,
                @Field("fromCreateTime") fromCreateTime: Int? = null, @Field("toCreateTime") toCreateTime: Int? = null, @Field("carTypeId") carTypeId: Int? = null,
                @Field("fromMileage") fromMileage: Int? = null, @Field("toMileage") toMileage: Int? = null, @Field("orderColunm") orderColunm: String? = null, @Field("orderMode") orderMode: String? = null,
                @Field("environ") environ: String? = null, @Field("carTitle") carTitle: String? = null,
                @Field("limit") limit: Int? = null, @Field("pageCurrent") pageCurrent: Int? = null, @Field("carTransferOwnership") carTransferOwnership: Int? = null,
                @Field("floorPriceMin") floorPriceMin: Double? = null, @Field("floorPriceMax") floorPriceMax: Double? = null, @Field("carAgeMin") carAgeMin: Int? = null, @Field("carAgeMax") carAgeMax: Int? = null,
                @Field("createTimeMin") createTimeMin: Int? = null, @Field("createTimeMax") createTimeMax: Int? = null, @Field("mileageMin") mileageMin: Int? = null, @Field("mileageMax") mileageMax: Int? = null,
                @Field("orderColumn") orderColumn: String? = null, @Field("keywords") keywords: String? = null,
                @Field("bargainPrice") bargainPrice: Int? = null, @Field("authorizedState") authorizedState: Int? = null, @Field("conditionState") conditionState: Int? = null,
                @Field("quality") quality: Int? = null, @Field("existence") existence: Int? = null, @Field("highestPurchasePrice") highestPurchasePrice: Double? = null,
                @Field("lowestPurchasePrice") lowestPurchasePrice: Double? = null, @Field("carAge") carAge: Int? = null, @Field("licenseDate") licenseDate: Int? = null,
                @Field("purchaseDate") purchaseDate: Int? = null, @Field("storageTime") storageTime: Int? = null, @Field("carType") carType: Int? = null,
                @Field("lowerMileage") lowerMileage: Int? = null, @Field("upperMileage") upperMileage: Int? = null,
                @Field("pageindex") pageindex: Int? = null, @Field("pagesize") pagesize: Int? = null, @Field("CarOwnerID") CarOwnerID: String? = null, @Field("MarketID") MarketID: String? = null,
                @Field("modelID") modelID: Int? = null, @Field("seriesID") seriesID: Int? = null, @Field("brandID") brandID: Int? = null, @Field("carTypeID") carTypeID: Int? = null,
                @Field("bargainPriceState") bargainPriceState: Int? = null, @Field("fromRetailPrice") fromRetailPrice: Double? = null, @Field("toRetailPrice") toRetailPrice: Double? = null,
                @Field("status") status: Int? = null, @Field("tab") tab: String? = null, @Field("order") order: String? = null): Observable<Response<ArrayList<Car>>>

    // Accepts three paging names (pageIndex, pageNum, pageNO) and two vin filters (carVin, mVin).
    // Its field names (carAuthSate, carCheckState, carFromPrice, carColor) differ from carList's,
    // so a filter has to use this method's own spelling to be sent.
    @FormUrlEncoded @POST("controller/car/getCarListSimple")
    fun getCarListSimple(@Field("pageIndex") pageIndex: Int? = null, @Field("pageNum") pageNum: Int? = null, @Field("pageNO") pageNO: Int? = null, @Field("pageSize") pageSize: Int? = null,
                         @Field("shopId") shopId: String? = null, @Field("userId") userId: String? = null, @Field("carColor") carColor: String? = null,
                         @Field("modelId") modelId: Int? = null, @Field("brandId") brandId: Int? = null, @Field("seriesId") seriesId: Int? = null,
                         @Field("carBargainPriceState") carBargainPriceState: Int? = null, @Field("carAuthSate") carAuthSate: Int? = null, @Field("carCheckState") carCheckState: Int? = null,
                         @Field("carGate") carGate: Int? = null, @Field("carPledgeState") carPledgeState: Int? = null, @Field("carSaleState") carSaleState: Int? = null, @Field("carOrderState") carOrderState: Int? = null,
                         @Field("carFromPrice") carFromPrice: Double? = null, @Field("carToPrice") carToPrice: Double? = null, @Field("carFromAge") carFromAge: Int? = null, @Field("carToAge") carToAge: Int? = null,
                         @Field("carFromCreateTime") carFromCreateTime: Int? = null, @Field("carToCreateTime") carToCreateTime: Int? = null, @Field("carType") carType: Int? = null,
                         @Field("carFromMileage") carFromMileage: Int? = null, @Field("carToMileage") carToMileage: Int? = null, @Field("orderColumn") orderColumn: String? = null,
                         @Field("orderMode") orderMode: String? = null, @Field("carTitle") carTitle: String? = null, @Field("carGetOrder") carGetOrder: String? = null, @Field("carVin") carVin: String? = null,
                         @Field("isStateN") isStateN: Int? = null, @Field("mVin") mVin: String? = null): Observable<Response<ArrayList<Car>>>

    // Only pageIndex has no default, so every caller must state the page. The other filters have
    // the same names as getCarNum_a's, so one set of filter values can feed both the list and its
    // count.
    @FormUrlEncoded @POST("controller/car/getCarListSimple_a")
    fun getCarListSimple_a(@Field("pageIndex") pageIndex: Int?, @Field("shopId") shopId: String? = null, @Field("userId") userId: String? = null, @Field("carOutColor") carOutColor: String? = null,
                           @Field("modelId") modelId: Int? = null, @Field("seriesId") seriesId: Int? = null, @Field("brandId") brandId: Int? = null, @Field("carBargainPriceState") carBargainPriceState: Int? = null,
                           @Field("carAuthState") carAuthState: Int? = null, @Field("carDetectState") carDetectState: Int? = null, @Field("carStockState") carStockState: Int? = null,
                           @Field("carInStockState") carInStockState: Int? = null, @Field("carPledgeState") carPledgeState: Int? = null, @Field("carSaleState") carSaleState: Int? = null,
                           @Field("carOrderState") carOrderState: Int? = null, @Field("fromRetailPrice") fromRetailPrice: Double? = null, @Field("toRetailPrice") toRetailPrice: Double? = null,
                           @Field("fromCarAge") fromCarAge: Int? = null, @Field("toCarAge") toCarAge: Int? = null, @Field("fromCreateTime") fromCreateTime: Int? = null, @Field("toCreateTime") toCreateTime: Int? = null,
                           @Field("carTypeId") carTypeId: Int? = null, @Field("shopIsAlliance") shopIsAlliance: Int? = null, @Field("fromMileage") fromMileage: Int? = null, @Field("toMileage") toMileage: Int? = null,
                           @Field("orderColunm") orderColunm: String? = null, @Field("orderMode") orderMode: String? = null, @Field("billStateValue") billStateValue: Int? = null,
                           @Field("carTitle") carTitle: String? = null, @Field("environ") environ: String? = null, @Field("carVin6") carVin6: String? = null,
                           @Field("pageSize") pageSize: Int? = null): Observable<Response<ArrayList<Car>>>

    /** Same filters as getCarListSimple_a without paging; result is the count. */
    @FormUrlEncoded @POST("controller/car/getCarNum_a")
    fun getCarNum_a(@Field("shopId") shopId: String? = null, @Field("userId") userId: String? = null, @Field("carOutColor") carOutColor: String? = null,
                    @Field("modelId") modelId: Int? = null, @Field("seriesId") seriesId: Int? = null, @Field("brandId") brandId: Int? = null, @Field("carBargainPriceState") carBargainPriceState: Int? = null,
                    @Field("carAuthState") carAuthState: Int? = null, @Field("carDetectState") carDetectState: Int? = null, @Field("carStockState") carStockState: Int? = null,
                    @Field("carInStockState") carInStockState: Int? = null, @Field("carPledgeState") carPledgeState: Int? = null, @Field("carSaleState") carSaleState: Int? = null,
                    @Field("carOrderState") carOrderState: Int? = null, @Field("fromRetailPrice") fromRetailPrice: Double? = null, @Field("toRetailPrice") toRetailPrice: Double? = null,
                    @Field("fromCarAge") fromCarAge: Int? = null, @Field("toCarAge") toCarAge: Int? = null, @Field("fromCreateTime") fromCreateTime: Int? = null, @Field("toCreateTime") toCreateTime: Int? = null,
                    @Field("carTypeId") carTypeId: Int? = null, @Field("shopIsAlliance") shopIsAlliance: Int? = null, @Field("fromMileage") fromMileage: Int? = null, @Field("toMileage") toMileage: Int? = null,
                    @Field("orderColunm") orderColunm: String? = null, @Field("orderMode") orderMode: String? = null, @Field("billStateValue") billStateValue: Int? = null,
                    @Field("carTitle") carTitle: String? = null, @Field("environ") environ: String? = null, @Field("carVin6") carVin6: String? = null): Observable<Response<Total>>

    // All three ids are required parameters but nullable; a null id is not sent.
    @FormUrlEncoded @POST("controller/car/getCarNumInfo")
    fun getCarNumInfo(@Field("marketId") marketId: String?, @Field("shopId") shopId: String?, @Field("userId") userId: String?): Observable<Response<CarNumInfo>>

    // This variant takes only marketId and returns the same CarNumInfo type.
    @FormUrlEncoded @POST("controller/car/getCarNumInfo_a")
    fun getCarNumInfo_a(@Field("marketId") marketId: String?): Observable<Response<CarNumInfo>>

    // Both fields default to null, so a call without arguments posts an empty form.
    @FormUrlEncoded @POST("controller/car/getCarFirstDetectList")
    fun getCarFirstDetectList(@Field("carVin6") carVin6: String? = null, @Field("pageIndex") pageIndex: Int? = null): Observable<Response<ArrayList<Car>>>

    /** Cars offered for extended warranty, by the last 6 vin characters or the full vin. */
    @FormUrlEncoded @POST("controller/insurance/getCarList")
    fun getCarList(@Field("pageNO") pageNO: Int?, @Field("carVin6") carVin6: String?, @Field("carVin") carVin: String?): Observable<Response<ArrayList<WarrantyCar>>>

    // Unlike most lists here, its defaults are real values: with no arguments it asks for
    // pageIndex 1 and pageSize 15.
    @FormUrlEncoded @POST("controller/car/getSubscribeCarList")
    fun getSubscribeCarList(@Field("pageIndex") pageIndex: Int? = 1, @Field("pageSize") pageSize: Int? = 15): Observable<Response<ArrayList<Car>>>

    // pageIndex must be passed. startDate and endDate are strings in whatever format the caller
    // builds.
    @FormUrlEncoded @POST("controller/car/carStatisList")
    fun carStatisList(@Field("pageIndex") pageIndex: Int?, @Field("shopId") shopId: String? = null, @Field("startDate") startDate: String? = null,
                      @Field("endDate") endDate: String? = null, @Field("statisType") statisType: Int? = null): Observable<Response<ArrayList<Car>>>

    /* one car */
    /** type tells which view of the car is wanted (2 = stock detail, 3 = sale detail). */
    @FormUrlEncoded @POST("controller/car/carDetail")
    fun carDetail(@Field("carId") carId: String?, @Field("type") type: Int?): Observable<Response<Car>>

    /**
     * Updates the given fields of a car; positional callers pass 45 values, the price screen
     * passes its fields by name.
     */
    @FormUrlEncoded @POST("controller/car/updateCar")
    fun updateCar(@Field("carId") carId: String?, @Field("brandId") brandId: Int? = null, @Field("seriesId") seriesId: Int? = null, @Field("modelId") modelId: Int? = null,
                  @Field("carVin") carVin: String? = null, @Field("carPlate") carPlate: String? = null, @Field("carOutColor") carOutColor: String? = null, @Field("carInColor") carInColor: String? = null,
                  @Field("carMileage") carMileage: Double? = null, @Field("carLicenceState") carLicenceState: Int? = null, @Field("carLicenceDate") carLicenceDate: String? = null,
                  @Field("carGearbox") carGearbox: String? = null, @Field("carDisplacement") carDisplacement: String? = null, @Field("carTypeId") carTypeId: Int? = null,
                  @Field("carKeyNum") carKeyNum: Int? = null, @Field("carTransferNum") carTransferNum: Int? = null, @Field("carValidateDate") carValidateDate: String? = null,
                  @Field("carForceInsuranceDate") carForceInsuranceDate: String? = null, @Field("carBusinessInsuranceDate") carBusinessInsuranceDate: String? = null,
                  @Field("regionId") regionId: String? = null, @Field("carRfid") carRfid: String? = null, @Field("carInletModel") carInletModel: String? = null,
                  @Field("carGuidePrice") carGuidePrice: Double? = null, @Field("carFloorPrice") carFloorPrice: Double? = null, @Field("carRetailPrice") carRetailPrice: Double? = null,
                  @Field("carBuyPrice") carBuyPrice: Double? = null, @Field("carSellingPointDesc") carSellingPointDesc: String? = null, @Field("carRemark") carRemark: String? = null,
                  @Field("carRedAge") carRedAge: Int? = null, @Field("carYellowAge") carYellowAge: Int? = null, @Field("carSourceInfo") carSourceInfo: String? = null,
                  @Field("carBuyDate") carBuyDate: String? = null, @Field("carType") carType: Int? = null, @Field("carEnviron") carEnviron: String? = null,
                  @Field("carConfIds") carConfIds: Array<String>? = null, @Field("carFlawDesc") carFlawDesc: String? = null, @Field("carMortgageDesc") carMortgageDesc: String? = null,
                  @Field("car4sUpkeepState") car4sUpkeepState: Int? = null, @Field("carImages") carImages: String? = null, @Field("carSaleState") carSaleState: Int? = null,
                  @Field("carFixedPriceState") carFixedPriceState: Int? = null, @Field("carExtendedWarranty") carExtendedWarranty: Int? = null,
                  @Field("carFinanceService") carFinanceService: Int? = null, @Field("saleUserId") saleUserId: String? = null, @Field("carFuel") carFuel: String? = null,
                  @Field("carBargainPriceState") carBargainPriceState: Int? = null, @Field("guidePrice") guidePrice: Double? = null, @Field("retailPrice") retailPrice: Double? = null,
                  @Field("isContainFl") isContainFl: Int? = null, @Field("fixedPrice") fixedPrice: Int? = null, @Field("lstPrice") lstPrice: Double? = null,
                  @Field("shopId") shopId: String? = null): Observable<Response<NullBean>>

    /** Sets one state field of a car; callers name it as key/value, stateName/stateValue or type/reasonType/reason. */
    @FormUrlEncoded @POST("controller/car/updateCarState")
    fun updateCarState(@Field("carId") carId: String? = null, @Field("key") key: String? = null, @Field("value") value: Int? = null,
                       @Field("stateName") stateName: String? = null, @Field("stateValue") stateValue: Int? = null,
                       @Field("id") id: String? = null, @Field("type") type: String? = null, @Field("reasonType") reasonType: Int? = null, @Field("reason") reason: String? = null,
                       @Field("stateName") carDetectState: String? = null, @Field("stateValue") carDetectState2: Int? = null,
                       @Field("firstFailReason") firstFailReason: String? = null): Observable<Response<NullBean>>

    // Only carId is sent; the request carries no state value.
    @FormUrlEncoded @POST("controller/car/updateCarStarState")
    fun updateCarStarState(@Field("carId") carId: String?): Observable<Response<Any>>

    // Sends carId, channelId and carFinanceState together, each one only when it is non-null.
    @FormUrlEncoded @POST("controller/car/updateCarFinanceState")
    fun updateCarFinanceState(@Field("carId") carId: String?, @Field("channelId") channelId: String?, @Field("carFinanceState") carFinanceState: Int?): Observable<Response<Any>>

    // The result is a NullBean. Read through Composers.handleError, a code-1 reply with a null
    // result reaches onError without a toast.
    @FormUrlEncoded @POST("controller/car/deleteCar")
    fun deleteCar(@Field("carId") carId: String?): Observable<Response<NullBean>>

    // Unlike deleteCar, this call returns a Car as its result.
    @FormUrlEncoded @POST("controller/car/carRevocationStock")
    fun carRevocationStock(@Field("carId") carId: String?): Observable<Response<Car>>

    // The result is Any. Through Composers.handleError, a code other than 1 reaches onError and
    // toasts the server msg, so a refusal shows up that way.
    @FormUrlEncoded @POST("controller/car/checkCanInStock")
    fun checkCanInStock(@Field("carId") carId: String?): Observable<Response<Any>>

    // Only carId is sent.
    @FormUrlEncoded @POST("controller/car/closeCarOut")
    fun closeCarOut(@Field("carId") carId: String?): Observable<Response<Any>>

    // reason goes as free text alongside carId.
    @FormUrlEncoded @POST("controller/car/authorizeCarOut")
    fun authorizeCarOut(@Field("carId") carId: String?, @Field("reason") reason: String?): Observable<Response<Any>>

    // Only carId is sent; the result is Any.
    @FormUrlEncoded @POST("controller/car/unbindCarPlate")
    fun unbindCarPlate(@Field("carId") carId: String?): Observable<Response<Any>>

    // imageType is a string field; passing null leaves it out, so only carId is sent.
    @FormUrlEncoded @POST("controller/car/getCarImageList")
    fun getCarImageList(@Field("carId") carId: String?, @Field("imageType") imageType: String?): Observable<Response<ArrayList<CarImage>>>

    // The result is a list of Model for the one vin sent.
    @FormUrlEncoded @POST("controller/car/getModelInfoByVin")
    fun getModelInfoByVin(@Field("carVin") carVin: String?): Observable<Response<ArrayList<Model>>>

    // modelId and cityId are strings here, while getNewModelList takes Int ids. carMileage is sent
    // by its toString, for example 3.5 as "3.5".
    @FormUrlEncoded @POST("controller/car/getChe300CarPrice")
    fun getChe300CarPrice(@Field("carMileage") carMileage: Double?, @Field("modelId") modelId: String?, @Field("carLicenceDate") carLicenceDate: String?,
                          @Field("cityId") cityId: String?): Observable<Response<ArrayList<CarPrice>>>

    // Uses the same stateName and stateValue field names as updateCarState's pair.
    @FormUrlEncoded @POST("controller/carLog/getCarLogList")
    fun getCarLogList(@Field("carId") carId: String?, @Field("stateName") stateName: String?, @Field("stateValue") stateValue: Int?): Observable<Response<ArrayList<CarLog>>>

    /* configuration and base parameters */
    @FormUrlEncoded @POST("controller/carConf/carConf")
    fun carConf(@Field("modelId") modelId: String?, @Field("carId") carId: String?): Observable<Response<ArrayList<ModelConf>>>

    // modelId is an Int here, while carConf above takes it as a String together with carId.
    @FormUrlEncoded @POST("controller/carConf/getCarBaseInfoList")
    fun getCarBaseInfoList(@Field("modelId") modelId: Int?): Observable<Response<ArrayList<NewConfigModel>>>

    // The items are the nested NewConfigModel.CarAddedConfig type, not NewConfigModel itself.
    @FormUrlEncoded @POST("controller/carConf/getCarConfInfoList")
    fun getCarConfInfoList(@Field("carId") carId: String?): Observable<Response<ArrayList<NewConfigModel.CarAddedConfig>>>

    /** Read as a property by its caller (ApiFactory.getErpApi().carBaseParam). */
    @get:POST("controller/carConf/getCarBaseParam")
    val carBaseParam: Observable<Response<CarBaseParam>>

    // Empty POST returning the list of AppearanceColor.
    @POST("controller/carConf/getAppearanceColor")
    fun getAppearanceColor(): Observable<Response<ArrayList<AppearanceColor>>>

    // Empty POST returning CarType items.
    @POST("controller/carConf/bodyType")
    fun bodyType(): Observable<Response<ArrayList<CarType>>>

    // The items are CarSubscribe.CarAge, the same type getCarAgeList returns, although that call
    // pages with pageNO.
    @POST("controller/carConf/getCarAge")
    fun getCarAge(): Observable<Response<ArrayList<CarSubscribe.CarAge>>>

    // The items are CarSubscribe.CarMileage, the same type getCarMileageList returns.
    @POST("controller/carConf/getMileage")
    fun getMileage(): Observable<Response<ArrayList<CarSubscribe.CarMileage>>>

    /* brand, series, model */
    @POST("controller/brand/brand")
    fun brand(): Observable<Response<ArrayList<BrandInfo>>>

    // brandId is an Int; the result is a list of Series.
    @FormUrlEncoded @POST("controller/brand/getNewSeriesList")
    fun getNewSeriesList(@Field("brandId") brandId: Int?): Observable<Response<ArrayList<Series>>>

    // seriesId is an Int; the result is a list of Model.
    @FormUrlEncoded @POST("controller/brand/getNewModelList")
    fun getNewModelList(@Field("seriesId") seriesId: Int?): Observable<Response<ArrayList<Model>>>

    // Pages with pageIndex; the items are Brand, not the BrandInfo that brand() returns.
    @FormUrlEncoded @POST("controller/brand/selectHotBrandList")
    fun selectHotBrandList(@Field("pageIndex") pageIndex: Int?): Observable<Response<ArrayList<Brand>>>

    /** The consumer-loan brand library: the result is that library's own envelope around the brands. */
    @FormUrlEncoded @POST("controller/czd/selectModel")
    fun selectModel(@Field("sid") sid: Int?, @Field("type") type: String?): Observable<Response<Response<ArrayList<BrandInfo>>>>

    /** Series ("SERIES", sid = brand) or models ("MODEL", sid = series) of the consumer-loan brand library. */
    @FormUrlEncoded @POST("controller/czd/selectModel2")
    fun selectModel2(@Field("sid") sid: Int?, @Field("type") type: String?): Observable<Response<Response<ArrayList<Brand>>>>

    /* sale, order, favorite */
    @FormUrlEncoded @POST("controller/carSale/insertCarOrder")
    fun insertCarOrder(@Field("saleType") saleType: Int? = null, @Field("saleDealDate") saleDealDate: String? = null, @Field("salePrice") salePrice: Double? = null,
                       @Field("saleDeposit") saleDeposit: Double? = null, @Field("saleRemark") saleRemark: String? = null, @Field("saleBuyerName") saleBuyerName: String? = null,
                       @Field("saleBuyerMobile") saleBuyerMobile: String? = null, @Field("saleBuyerCardNo") saleBuyerCardNo: String? = null, @Field("saleInsuranceState") saleInsuranceState: Int? = null,
                       @Field("saleInsuranceCompanyName") saleInsuranceCompanyName: String? = null, @Field("saleForceInsurPrice") saleForceInsurPrice: Double? = null,
                       @Field("saleBusinessInsurPrice") saleBusinessInsurPrice: Double? = null, @Field("saleDealUserId") saleDealUserId: String? = null, @Field("channelId") channelId: String? = null,
                       @Field("provinceId") provinceId: String? = null, @Field("cityId") cityId: String? = null, @Field("carId") carId: String? = null): Observable<Response<NullBean>>

    // Every field defaults to null, so callers name the ones they fill. SalerId keeps its capital
    // S as the form key. Numbers go as their Kotlin toString, so 12.5 is sent as "12.5" and 100.0
    // as "100.0".
    @FormUrlEncoded @POST("controller/carSale/insertCarSale")
    fun insertCarSale(@Field("saleType") saleType: Int? = null, @Field("shopIdOfSyche") shopIdOfSyche: String? = null, @Field("dealDate") dealDate: String? = null,
                      @Field("realPrice") realPrice: Double? = null, @Field("buyerRemark") buyerRemark: String? = null, @Field("payType") payType: Int? = null,
                      @Field("mortgageName") mortgageName: String? = null, @Field("firstPayment") firstPayment: Double? = null, @Field("loanLimit") loanLimit: Double? = null,
                      @Field("mortgagePeriod") mortgagePeriod: Int? = null, @Field("mortgageFee") mortgageFee: Double? = null, @Field("mortgageDeposit") mortgageDeposit: Double? = null,
                      @Field("deposit") deposit: Double? = null, @Field("balancePayment") balancePayment: Double? = null, @Field("transferFee") transferFee: Double? = null,
                      @Field("commissionFee") commissionFee: Double? = null, @Field("billingFee") billingFee: Double? = null, @Field("otherFee") otherFee: Double? = null,
                      @Field("speciallyMobile") speciallyMobile: String? = null, @Field("speciallyName") speciallyName: String? = null, @Field("jumpStockState") jumpStockState: Int? = null,
                      @Field("jumpStockCompName") jumpStockCompName: String? = null, @Field("forceInsurancePrice") forceInsurancePrice: Double? = null,
                      @Field("bizInsurancePrice") bizInsurancePrice: Double? = null, @Field("SalerId") SalerId: String? = null, @Field("channelId") channelId: String? = null,
                      @Field("channelName") channelName: String? = null, @Field("provinceId") provinceId: String? = null, @Field("cityId") cityId: String? = null,
                      @Field("carId") carId: String? = null, @Field("buyPrice") buyPrice: Double? = null, @Field("buyDate") buyDate: String? = null,
                      @Field("buySourceInfo") buySourceInfo: String? = null, @Field("buyerIdNum") buyerIdNum: String? = null): Observable<Response<NullBean>>

    /** Same form as insertCarSale, for a car that already left stock. */
    @FormUrlEncoded @POST("controller/carSale/insertOutStockCarSale")
    fun insertOutStockCarSale(@Field("saleType") saleType: Int? = null, @Field("shopIdOfSyche") shopIdOfSyche: String? = null, @Field("dealDate") dealDate: String? = null,
                              @Field("realPrice") realPrice: Double? = null, @Field("buyerRemark") buyerRemark: String? = null, @Field("payType") payType: Int? = null,
                              @Field("mortgageName") mortgageName: String? = null, @Field("firstPayment") firstPayment: Double? = null, @Field("loanLimit") loanLimit: Double? = null,
                              @Field("mortgagePeriod") mortgagePeriod: Int? = null, @Field("mortgageFee") mortgageFee: Double? = null, @Field("mortgageDeposit") mortgageDeposit: Double? = null,
                              @Field("deposit") deposit: Double? = null, @Field("balancePayment") balancePayment: Double? = null, @Field("transferFee") transferFee: Double? = null,
                              @Field("commissionFee") commissionFee: Double? = null, @Field("billingFee") billingFee: Double? = null, @Field("otherFee") otherFee: Double? = null,
                              @Field("speciallyMobile") speciallyMobile: String? = null, @Field("speciallyName") speciallyName: String? = null, @Field("jumpStockState") jumpStockState: Int? = null,
                              @Field("jumpStockCompName") jumpStockCompName: String? = null, @Field("forceInsurancePrice") forceInsurancePrice: Double? = null,
                              @Field("bizInsurancePrice") bizInsurancePrice: Double? = null, @Field("SalerId") SalerId: String? = null, @Field("channelId") channelId: String? = null,
                              @Field("channelName") channelName: String? = null, @Field("provinceId") provinceId: String? = null, @Field("cityId") cityId: String? = null,
                              @Field("carId") carId: String? = null, @Field("buyPrice") buyPrice: Double? = null, @Field("buyDate") buyDate: String? = null,
                              @Field("buySourceInfo") buySourceInfo: String? = null, @Field("buyerIdNum") buyerIdNum: String? = null): Observable<Response<NullBean>>

    // Looked up by carId, not by any sale id.
    @FormUrlEncoded @POST("controller/carSale/getCarSaleById")
    fun getCarSaleById(@Field("carId") carId: String?): Observable<Response<CarSaleDetailBean>>

    // Pages the favorite cars with pageIndex; the items are Car.
    @FormUrlEncoded @POST("controller/carFavorite/getCarFavoriteList")
    fun getCarFavoriteList(@Field("pageIndex") pageIndex: Int?): Observable<Response<ArrayList<Car>>>

    // Takes a carId and returns a CarFavorite.
    @FormUrlEncoded @POST("controller/carFavorite/getCarFavoriteInfo")
    fun getCarFavoriteInfo(@Field("carId") carId: String?): Observable<Response<CarFavorite>>

    // Takes a carId and returns the CarFavorite it creates.
    @FormUrlEncoded @POST("controller/carFavorite/insertCarFavorite")
    fun insertCarFavorite(@Field("carId") carId: String?): Observable<Response<CarFavorite>>

    // Takes a carFavoriteId, not the carId the other favorite calls use. The result is an Int.
    @FormUrlEncoded @POST("controller/carFavorite/deleteCarFavorite")
    fun deleteCarFavorite(@Field("carFavoriteId") carFavoriteId: String?): Observable<Response<Int>>

    /* share */
    @FormUrlEncoded @POST("controller/share/getShortUrl")
    fun getShortUrl(@Field("url") url: String?): Observable<Response<ShortUrl>>

    // An ArrayList in @Field is sent as one cars field per element, so [a, b] posts cars=a&cars=b.
    // An empty list sends no field at all.
    @FormUrlEncoded @POST("controller/share/insertShareTemplate")
    fun insertShareTemplate(@Field("cars") cars: ArrayList<String>): Observable<Response<CarShare>>

    /* subscribe */
    @POST("controller/subscribe/getSubscribeInfo")
    fun getSubscribeInfo(): Observable<Response<CarSubscribe>>

    // subscribeInfo is a single pre-encoded string; the result is a NullBean.
    @FormUrlEncoded @POST("controller/subscribe/addSubscribeInfo")
    fun addSubscribeInfo(@Field("subscribeInfo") subscribeInfo: String?): Observable<Response<NullBean>>

    // Takes no arguments; the result is an Int.
    @POST("controller/subscribe/deleteSubscribeInfo")
    fun deleteSubscribeInfo(): Observable<Response<Int>>

    /* detection */
    @FormUrlEncoded @POST("controller/detection/detectList")
    fun detectList(@Field("page") page: Int? = null, @Field("pageIndex") pageIndex: Int? = null, @Field("type") type: Int? = null): Observable<Response<ArrayList<Detection>>>

    // Six unnamed parts, each a MultipartBody.Part built with its own form name. The Kotlin
    // parameter names and their order are not sent.
    @Multipart @POST("controller/detection/uploadDetectResult")
    fun uploadDetectResult(@Part detectionPrice: MultipartBody.Part, @Part carId: MultipartBody.Part, @Part detectionId: MultipartBody.Part,
                           @Part detectUserId: MultipartBody.Part, @Part detectionRemark: MultipartBody.Part, @Part imageFile: MultipartBody.Part): Observable<Response<NullBean>>

    /** Sends a photo (part "file") and its kind (part "type") for text recognition; the raw reply is parsed by the caller. */
    @Multipart @POST("controller/detection/ocrInfo")
    fun ocrInfo(@Part file: MultipartBody.Part, @Part type: MultipartBody.Part): Call<ResponseBody>

    /* region */
    @POST("controller/region/provinceList")
    fun provinceList(): Observable<Response<ArrayList<Province>>>

    // Takes only provinceId.
    @FormUrlEncoded @POST("controller/region/cityList")
    fun cityList(@Field("provinceId") provinceId: String?): Observable<Response<ArrayList<City>>>

    // Takes only cityId, while districtListForCZD also needs the province.
    @FormUrlEncoded @POST("controller/region/districtList")
    fun districtList(@Field("cityId") cityId: String?): Observable<Response<ArrayList<District>>>

    // Empty POST: the provinces of the CZD region list, kept apart from provinceList.
    @POST("controller/region/provinceListForCZD")
    fun provinceListForCZD(): Observable<Response<ArrayList<Province>>>

    // Like cityList, but read from the CZD region list.
    @FormUrlEncoded @POST("controller/region/cityListForCZD")
    fun cityListForCZD(@Field("provinceId") provinceId: String?): Observable<Response<ArrayList<City>>>

    // Unlike districtList, this sends both provinceId and cityId.
    @FormUrlEncoded @POST("controller/region/districtListForCZD")
    fun districtListForCZD(@Field("provinceId") provinceId: String?, @Field("cityId") cityId: String?): Observable<Response<ArrayList<District>>>

    /** Sites (car lots) of a shop; no shop means those of the current user's market. */
    @FormUrlEncoded @POST("controller/region/regionList")
    fun regionList(@Field("shopId") mShopId: String? = null, @Field("marketId") marketId: String? = App.instance.user?.marketId): Observable<Response<ArrayList<Region>>>

    /* shop and market */
    @POST("controller/shop/shopList")
    fun shopList(): Observable<Response<ArrayList<Shop>>>

    // Empty POST returning Shop items, like shopList above.
    @POST("controller/shop/selectShopListBase")
    fun selectShopListBase(): Observable<Response<ArrayList<Shop>>>

    // cityId, pageIndex and pageSize are all required but nullable; a null page size is left out
    // of the form.
    @FormUrlEncoded @POST("controller/market/getMarketList_a")
    fun getMarketList_a(@Field("cityId") cityId: String?, @Field("pageIndex") pageIndex: Int?, @Field("pageSize") pageSize: Int?): Observable<Response<ArrayList<Market>>>

    // Matches markets by keywords and groups them as MarketGroupByCity. Null keywords post an
    // empty form.
    @FormUrlEncoded @POST("controller/market/getMarketListByCity")
    fun getMarketListByCity(@Field("keywords") keywords: String?): Observable<Response<ArrayList<MarketGroupByCity>>>

    // Empty POST; the result is a list of MarketSpecificConfig.
    @POST("controller/market/getMarketListByConf")
    fun getMarketListByConf(): Observable<Response<ArrayList<MarketSpecificConfig>>>

    // marketId is a string; the result is the MarketConfig of that market.
    @FormUrlEncoded @POST("controller/market/getMarketDetectionConfInfo")
    fun getMarketDetectionConfInfo(@Field("marketId") marketId: String?): Observable<Response<MarketConfig>>

    // Takes no arguments; the result is a MarketGateConf.
    @POST("controller/market/selectMarketGateConf")
    fun selectMarketGateConf(): Observable<Response<MarketGateConf>>

    // Takes no arguments; the result is the MarketContractInfo that updateMarketInfo also returns.
    @POST("controller/market/selectMarketInfo")
    fun selectMarketInfo(): Observable<Response<MarketContractInfo>>

    // All three fields default to null, so a caller can change just one of them:
    // updateMarketInfo(czfType = x) posts only czfType.
    @FormUrlEncoded @POST("controller/market/updateMarketInfo")
    fun updateMarketInfo(@Field("contractSubject") contractSubject: String? = null, @Field("czfType") czfType: String? = null,
                         @Field("gfType") gfType: String? = null): Observable<Response<MarketContractInfo>>

    // Takes no arguments; the result is a list of FinanceCar.
    @POST("controller/market/selectMarketFinanceChannelListByUserId")
    fun selectMarketFinanceChannelListByUserId(): Observable<Response<ArrayList<FinanceCar>>>

    // Takes marketId; the result is a list of Rotation items.
    @FormUrlEncoded @POST("controller/market/rotationList")
    fun rotationList(@Field("marketId") marketId: String?): Observable<Response<ArrayList<Rotation>>>

    /* notices */
    @FormUrlEncoded @POST("controller/notice/noticeList")
    fun noticeList(@Field("noticeType") noticeType: Int? = null, @Field("pageIndex") pageIndex: Int? = null, @Field("noticeTitle") noticeTitle: String? = null,
                   @Field("pageSize") pageSize: Int? = 15): Observable<Response<ArrayList<BulletinItem>>>

    /* statistics */
    @POST("controller/statistics/selectDataStatisticsCount")
    fun selectDataStatisticsCount(): Observable<Response<ReadTimeDataBean>>

    // Empty POST returning a list of SimpleStatisticsBean.
    @POST("controller/statistics/selectHistoryDataStatistics")
    fun selectHistoryDataStatistics(): Observable<Response<ArrayList<SimpleStatisticsBean>>>

    // startTime and endTime are strings in the caller's own format; null ones are dropped.
    @FormUrlEncoded @POST("controller/statistics/selectManagementDataStatistics")
    fun selectManagementDataStatistics(@Field("startTime") startTime: String?, @Field("endTime") endTime: String?): Observable<Response<ArrayList<SimpleStatisticsBean>>>

    // Takes the same four optional filters as the three rank calls below. Only the item type
    // changes, here BrandRank.
    @FormUrlEncoded @POST("controller/statistics/storageBrandRank")
    fun storageBrandRank(@Field("shopId") shopId: String? = null, @Field("month") month: String? = null, @Field("startDate") startDate: String? = null,
                         @Field("statisType") statisType: Int? = null): Observable<Response<ArrayList<BrandRank>>>

    // Same filters as storageBrandRank; the items are SeriesRank.
    @FormUrlEncoded @POST("controller/statistics/storageSeriesRank")
    fun storageSeriesRank(@Field("shopId") shopId: String? = null, @Field("month") month: String? = null, @Field("startDate") startDate: String? = null,
                          @Field("statisType") statisType: Int? = null): Observable<Response<ArrayList<SeriesRank>>>

    // Same filters as storageBrandRank; the items are CarAgeRank.
    @FormUrlEncoded @POST("controller/statistics/storageCarAgeRank")
    fun storageCarAgeRank(@Field("shopId") shopId: String? = null, @Field("month") month: String? = null, @Field("startDate") startDate: String? = null,
                          @Field("statisType") statisType: Int? = null): Observable<Response<ArrayList<CarAgeRank>>>

    // Same filters as storageBrandRank; the items are StockAgeRank.
    @FormUrlEncoded @POST("controller/statistics/storageStockAgeRank")
    fun storageStockAgeRank(@Field("shopId") shopId: String? = null, @Field("month") month: String? = null, @Field("startDate") startDate: String? = null,
                            @Field("statisType") statisType: Int? = null): Observable<Response<ArrayList<StockAgeRank>>>

    // Pages with pageIndex; the items are StockAnalysisListBean.
    @FormUrlEncoded @POST("controller/statistics/getInventoryTurnForCarList")
    fun getInventoryTurnForCarList(@Field("pageIndex") pageIndex: Int?): Observable<Response<ArrayList<StockAnalysisListBean>>>

    // The same StockAnalysisListBean type as in the list, for a single carId.
    @FormUrlEncoded @POST("controller/statistics/getInventoryTurnForCar")
    fun getInventoryTurnForCar(@Field("carId") carId: String?): Observable<Response<StockAnalysisListBean>>

    // BigDecimal fields are sent by toString, so 12.50 goes as "12.50" with its scale kept.
    // costInfo is a single pre-encoded string.
    @FormUrlEncoded @POST("controller/statistics/insertOrUpdateCarPrimeCost")
    fun insertOrUpdateCarPrimeCost(@Field("carId") carId: String?, @Field("carBuyPrice") carBuyPrice: BigDecimal?, @Field("costInfo") costInfo: String?,
                                   @Field("shopDailyCost") shopDailyCost: BigDecimal?): Observable<Response<Any>>

    /* contracts */
    @FormUrlEncoded @POST("controller/contract/getContractList")
    fun getContractList(@Field("pageNO") pageNO: Int?, @Field("contractType") contractType: Int?, @Field("partnerName") partnerName: String?,
                        @Field("contractStartDateFrom") contractStartDateFrom: String?, @Field("contractStartDateTo") contractStartDateTo: String?,
                        @Field("contractEndDateTo") contractEndDateTo: String?, @Field("contractEndDateFrom") contractEndDateFrom: String?): Observable<Response<ArrayList<ContractInfoBean>>>

    // Takes one contractId; the result is a ContractInfoBean.
    @FormUrlEncoded @POST("controller/contract/getContractInfo")
    fun getContractInfo(@Field("contractId") contractId: String?): Observable<Response<ContractInfoBean>>

    // Takes 23 required, nullable parameters. The Kotlin parameter contractEndDate is sent under
    // the key contractEndingDate. Amounts such as downPayment and totalAmount are strings, while
    // payment is an Int.
    @FormUrlEncoded @POST("controller/contract/insertOrUpdateContract")
    fun insertOrUpdateContract(@Field("contractEndingDate") contractEndDate: String?, @Field("contractSubject") contractSubject: String?, @Field("contractStartDate") contractStartDate: String?,
                               @Field("contractRentTotal") contractRentTotal: String?, @Field("contractFilePath") contractFilePath: String?, @Field("contractId") contractId: String?,
                               @Field("partnerTypeInfo") partnerTypeInfo: String?, @Field("contractNo") contractNo: String?, @Field("contractRegionList") contractRegionList: String?,
                               @Field("contractRemark") contractRemark: String?, @Field("contractState") contractState: Int?, @Field("contractType") contractType: Int?,
                               @Field("downPayment") downPayment: String?, @Field("orderState") orderState: Int?, @Field("partnerIdcard") partnerIdcard: String?,
                               @Field("partnerMobile") partnerMobile: String?, @Field("partnerName") partnerName: String?, @Field("partnerType") partnerType: Int?,
                               @Field("paymentDate") paymentDate: String?, @Field("payment") payment: Int?, @Field("shopId") shopId: String?,
                               @Field("totalAmount") totalAmount: String?, @Field("loanAmount") loanAmount: String?): Observable<Response<Any>>

    /* bills (appointed tickets) */
    @FormUrlEncoded @POST("controller/bill/selectBillInfo")
    fun selectBillInfo(@Field("orderCode") orderCode: String?): Observable<Response<AppointedTicketBean>>

    /** Invoice already issued for a car (buyer, price, date), looked up by vin. */
    @FormUrlEncoded @POST("controller/bill/selectCarBillInfo")
    fun selectCarBillInfo(@Field("carVin") carVin: String?): Observable<Response<CarBillInfo>>

    // Both fields default to null, so a call without arguments posts an empty form.
    @FormUrlEncoded @POST("controller/bill/selectHistoryBill")
    fun selectHistoryBill(@Field("searchKey") searchKey: String? = null, @Field("pageNO") pageNO: Int? = null): Observable<Response<ArrayList<AppointedTicketBean>>>

    // Pages with pageNO; the items are plain strings.
    @FormUrlEncoded @POST("controller/bill/selectBillCarModelNameList")
    fun selectBillCarModelNameList(@Field("pageNO") pageNO: Int?): Observable<Response<ArrayList<String>>>

    // type is the only field; the result is a list of TicketContact.
    @FormUrlEncoded @POST("controller/bill/selectBillContactList")
    fun selectBillContactList(@Field("type") type: Int?): Observable<Response<ArrayList<TicketContact>>>

    // All fields default to null, so only the ones named are sent.
    @FormUrlEncoded @POST("controller/bill/insertOrUpdateBillContact")
    fun insertOrUpdateBillContact(@Field("contactAddress") contactAddress: String? = null, @Field("contactGflx") contactGflx: Int? = null, @Field("contactId") contactId: String? = null,
                                  @Field("contactIdcard") contactIdcard: String? = null, @Field("contactMobile") contactMobile: String? = null,
                                  @Field("contactName") contactName: String? = null, @Field("type") type: Int? = null): Observable<Response<Any>>

    // Only contactId is sent.
    @FormUrlEncoded @POST("controller/bill/deleteBillContact")
    fun deleteBillContact(@Field("contactId") contactId: String?): Observable<Response<Any>>

    // The Kotlin parameter clsbdm is sent under the key clsbdh; the key in @Field is what goes
    // over the wire.
    @FormUrlEncoded @POST("controller/bill/insertOrUpdateBillInfo")
    fun insertOrUpdateBillInfo(@Field("billSourceInfo") billSourceInfo: Int? = null, @Field("cjhj") cjhj: String? = null, @Field("cllx") cllx: String? = null,
                               @Field("clsbdh") clsbdm: String? = null, @Field("cpxh") cpxh: String? = null, @Field("cpzh") cpzh: String? = null, @Field("djzh") djzh: String? = null,
                               @Field("gfdh") gfdh: String? = null, @Field("gfdm") gfdm: String? = null, @Field("gfdz") gfdz: String? = null, @Field("gflx") gflx: Int? = null,
                               @Field("gfmc") gfmc: String? = null, @Field("xfdh") xfdh: String? = null, @Field("xfdm") xfdm: String? = null, @Field("xfdz") xfdz: String? = null,
                               @Field("xfmc") xfmc: String? = null, @Field("operatorShopName") operatorShopName: String? = null): Observable<Response<Any>>

    /* insurance: warranty orders, vouchers, invoices */
    @POST("controller/insurance/getGoodsList")
    fun getGoodsList(): Observable<Response<ArrayList<InsuranceOrderListBean>>>

    // Takes no arguments; the result is the same WarrantyOrderInfo type that the voucher list
    // returns.
    @POST("controller/insurance/getBuyerInfo")
    fun getBuyerInfo(): Observable<Response<WarrantyOrderInfo>>

    // goodsNum defaults to 1. Passing null explicitly drops the field instead.
    @FormUrlEncoded @POST("controller/insurance/insertInsuranceOrder")
    fun insertInsuranceOrder(@Field("goodsId") goodsId: String?, @Field("goodsNum") goodsNum: Int? = 1): Observable<Response<Any>>

    // pageIndex must be given; sortType and sortField default to null and are sent only when set.
    @FormUrlEncoded @POST("controller/insurance/selectOrderVoucherList")
    fun selectOrderVoucherList(@Field("pageIndex") pageIndex: Int?, @Field("sortType") sortType: Int? = null,
                               @Field("sortField") sortField: String? = null): Observable<Response<ArrayList<WarrantyOrderInfo>>>

    // Takes one orderId; the result is a WarrantyOrderInfo.
    @FormUrlEncoded @POST("controller/insurance/selectInsuranceOrderInfo")
    fun selectInsuranceOrderInfo(@Field("orderId") orderId: String?): Observable<Response<WarrantyOrderInfo>>

    // Pages with pageNo, with a lower-case o, unlike the pageNO of other calls.
    @FormUrlEncoded @POST("controller/insurance/selectCardList")
    fun selectCardList(@Field("cardProductType") cardProductType: Int?, @Field("pageNo") pageNo: Int? = null): Observable<Response<ArrayList<Ticket>>>

    // Takes one voucherId; the result is an InsuranceVoucher.
    @FormUrlEncoded @POST("controller/insurance/selectInsuranceVoucher")
    fun selectInsuranceVoucher(@Field("voucherId") voucherId: String?): Observable<Response<InsuranceVoucher>>

    // The ID-card front and back, the mileage image and the travel license are strings, not file
    // parts. carMileage is a BigDecimal sent by its toString.
    @FormUrlEncoded @POST("controller/insurance/useVoucher")
    fun useVoucher(@Field("buyerAddress") buyerAddress: String?, @Field("buyerIdcard") buyerIdcard: String?, @Field("buyerIdcardBack") buyerIdcardBack: String?,
                   @Field("buyerIdcardFront") buyerIdcardFront: String?, @Field("buyerMail") buyerMail: String?, @Field("buyerMobile") buyerMobile: String?,
                   @Field("buyerName") buyerName: String?, @Field("buyerSex") buyerSex: Int?, @Field("carId") carId: String?, @Field("carMileage") carMileage: BigDecimal?,
                   @Field("carMileageImg") carMileageImg: String?, @Field("purchaseDate") purchaseDate: String?, @Field("registerTime") registerTime: String?,
                   @Field("serviceScope") serviceScope: String?, @Field("vehicleTravelLicense") vehicleTravelLicense: String?, @Field("voucherId") voucherId: String?): Observable<Response<Any>>

    // Empty POST returning a list of BillingInfo.
    @POST("controller/insurance/selectInvoiceInfoList")
    fun selectInvoiceInfoList(): Observable<Response<ArrayList<BillingInfo>>>

    // Unlike insertInvoice, this returns the BillingInfo it stores, and it has no orderIds field.
    @FormUrlEncoded @POST("controller/insurance/insertInvoiceInfo")
    fun insertInvoiceInfo(@Field("invoiceAddress") invoiceAddress: String?, @Field("invoiceBackAccount") invoiceBackAccount: String?, @Field("invoiceBackName") invoiceBackName: String?,
                          @Field("invoiceCertificate") invoiceCertificate: String?, @Field("invoiceName") invoiceName: String?, @Field("invoicePhone") invoicePhone: String?,
                          @Field("invoiceType") invoiceType: Int?): Observable<Response<BillingInfo>>

    /** Asks for an invoice over the orders in orderIds (comma separated). */
    @FormUrlEncoded @POST("controller/insurance/insertInvoice")
    fun insertInvoice(@Field("invoiceAddress") invoiceAddress: String?, @Field("invoiceBackAccount") invoiceBackAccount: String?, @Field("invoiceBackName") invoiceBackName: String?,
                      @Field("invoiceCertificate") invoiceCertificate: String?, @Field("invoiceName") invoiceName: String?, @Field("invoicePhone") invoicePhone: String?,
                      @Field("invoiceType") invoiceType: Int?, @Field("orderIds") orderIds: String?): Observable<Response<Any>>

    /* goods (YZ products) */
    @FormUrlEncoded @POST("controller/goods/getGoodsInfoListForApp")
    fun getGoodsInfoListForApp(@Field("pageIndex") pageIndex: Int?): Observable<Response<ArrayList<YZProductOrderBean>>>

    // Pages with page, unlike getGoodsInfoListForApp's pageIndex.
    @FormUrlEncoded @POST("controller/goods/getGoodsOrderList")
    fun getGoodsOrderList(@Field("page") page: Int?): Observable<Response<ArrayList<YZProductOrderBean>>>

    // Takes one orderId; the result is a YZProductOrderBean.
    @FormUrlEncoded @POST("controller/goods/getGoodsOrderInfo")
    fun getGoodsOrderInfo(@Field("orderId") orderId: String?): Observable<Response<YZProductOrderBean>>

    // Returns the YZProductOrderBean of the new order.
    @FormUrlEncoded @POST("controller/goods/insertGoodsOrder")
    fun insertGoodsOrder(@Field("goodsId") goodsId: String?, @Field("goodsNum") goodsNum: Int?): Observable<Response<YZProductOrderBean>>

    // Only orderId is sent; the result is Any.
    @FormUrlEncoded @POST("controller/goods/offlinePay")
    fun offlinePay(@Field("orderId") orderId: String?): Observable<Response<Any>>

    // The result is a WxPayBean for the given orderId.
    @FormUrlEncoded @POST("controller/goods/appWxPayInfo")
    fun appWxPayInfo(@Field("orderId") orderId: String?): Observable<Response<WxPayBean>>

    /* consumer loans (czd) */
    @FormUrlEncoded @POST("controller/czd/selectCzdConsumer")
    fun selectCzdConsumer(@Field("consumerId") consumerId: String? = null, @Field("channelId") channelId: String? = null, @Field("orgCode") orgCode: String? = null,
                          @Field("channelState") channelState: Int? = null): Observable<Response<ShopOwnerInfo>>

    // The result is a ResponseList wrapping ShopOwnerInfo items, not a plain ArrayList.
    @POST("controller/czd/selectCzdConsumerList")
    fun selectCzdConsumerList(): Observable<Response<ResponseList<ShopOwnerInfo>>>

    // Takes 13 fields, all required but nullable. orgType is the only Int among them.
    @FormUrlEncoded @POST("controller/czd/insertCzdConsumer")
    fun insertCzdConsumer(@Field("address") address: String?, @Field("city") city: String?, @Field("contactIdCard") contactIdCard: String?, @Field("contactPerson") contactPerson: String?,
                          @Field("contactTel") contactTel: String?, @Field("linkMan") linkMan: String?, @Field("linkPhone") linkPhone: String?, @Field("openingBank") openingBank: String?,
                          @Field("orgName") orgName: String?, @Field("orgType") orgType: Int?, @Field("province") province: String?, @Field("publicAccount") publicAccount: String?,
                          @Field("zone") zone: String?): Observable<Response<LoanResponseResult>>

    // Same fields as insertCzdConsumer, plus consumerId and orgCode.
    @FormUrlEncoded @POST("controller/czd/updateCzdConsumer")
    fun updateCzdConsumer(@Field("consumerId") consumerId: String?, @Field("address") address: String?, @Field("city") city: String?, @Field("contactIdCard") contactIdCard: String?,
                          @Field("contactPerson") contactPerson: String?, @Field("contactTel") contactTel: String?, @Field("linkMan") linkMan: String?, @Field("linkPhone") linkPhone: String?,
                          @Field("openingBank") openingBank: String?, @Field("orgName") orgName: String?, @Field("orgCode") orgCode: String?, @Field("orgType") orgType: Int?,
                          @Field("province") province: String?, @Field("publicAccount") publicAccount: String?, @Field("zone") zone: String?): Observable<Response<LoanResponseResult>>

    // Takes one orgCode; the result is Any.
    @FormUrlEncoded @POST("controller/czd/getSignUrl")
    fun getSignUrl(@Field("orgCode") orgCode: String?): Observable<Response<Any>>

    /** A pre-check order of the CZD channel; on success result.msg is the new order id. */
    @FormUrlEncoded @POST("controller/czd/insertCzdConsumerOrder")
    fun insertCzdConsumerOrder(@Field("age") age: Int?, @Field("carType") carType: Int?, @Field("channelId") channelId: String?, @Field("consumerId") consumerId: String?,
                               @Field("dwellCity") dwellCity: String?, @Field("dwellProvince") dwellProvince: String?, @Field("familyCity") familyCity: String?,
                               @Field("familyProvince") familyProvince: String?, @Field("houseCity") houseCity: String?, @Field("houseProvince") houseProvince: String?,
                               @Field("houseStatus") houseStatus: Int?, @Field("idCard") idCard: String?, @Field("intentionCarPrice") intentionCarPrice: String?,
                               @Field("licence") licence: Int?, @Field("marriageStatus") marriageStatus: String?, @Field("modelName") modelName: String?,
                               @Field("monthlyIncome") monthlyIncome: Int?, @Field("name") name: String?, @Field("orgCode") orgCode: String?,
                               @Field("socialStatus") socialStatus: Int?, @Field("carModelId") carModelId: Int?): Observable<Response<LoanResponseResult>>

    /** An order of the XFTM channel (channelId "2"): borrower, bank card and the stock car as JSON. */
    @FormUrlEncoded @POST("controller/czd/insertXftmConsumerOrder")
    fun insertXftmConsumerOrder(@Field("channelId") channelId: String?, @Field("name") name: String?, @Field("carInfo") carInfo: String?, @Field("idCard") idCard: String?,
                                @Field("bankMobile") bankMobile: String?, @Field("bankCardNo") bankCardNo: String?, @Field("consumerId") consumerId: String?,
                                @Field("shopId") shopId: String?): Observable<Response<LoanResponseResult>>

    // Sends remark, makeDate and both order ids; the result is a LoanResponseResult.
    @FormUrlEncoded @POST("controller/czd/insertCzdConsumerOrderMake")
    fun insertCzdConsumerOrderMake(@Field("remark") remark: String?, @Field("makeDate") makeDate: String?, @Field("consumerOrderId") consumerOrderId: String?,
                                   @Field("reservationOrderId") reservationOrderId: String?): Observable<Response<LoanResponseResult>>

    // Sends both order ids together with loansCanalCode and loansCanalName.
    @FormUrlEncoded @POST("controller/czd/updateCzdConsumerOrderCanal")
    fun updateCzdConsumerOrderCanal(@Field("consumerOrderId") consumerOrderId: String?, @Field("reservationOrderId") reservationOrderId: String?,
                                    @Field("loansCanalCode") loansCanalCode: String?, @Field("loansCanalName") loansCanalName: String?): Observable<Response<LoanResponseResult>>

    // The ReservationOrder result keeps the pre-check reply as JSON in orderResult, which is then
    // parsed into ReservationOrderResultResponse.
    @FormUrlEncoded @POST("controller/czd/selectCzdLoanConsumerOrder")
    fun selectCzdLoanConsumerOrder(@Field("consumerOrderId") consumerOrderId: String?): Observable<Response<ReservationOrder>>

    // keywords and pageNO are both nullable; a null one is not sent.
    @FormUrlEncoded @POST("controller/czd/selectCzdLoanConsumerOrderList")
    fun selectCzdLoanConsumerOrderList(@Field("keywords") keywords: String?, @Field("pageNO") pageNO: Int?): Observable<Response<ReservationOrderList>>

    /* car servicing (repair plans) */
    @FormUrlEncoded @POST("controller/repairPlan/getRepairPlanCarList")
    fun getRepairPlanCarList(@Field("carBrandId") carBrandId: Int? = null, @Field("carStockState") carStockState: Int? = null, @Field("carVin6") carVin6: String? = null,
                             @Field("pageNum") pageNum: Int? = null, @Field("planCarFirst") planCarFirst: Int? = null, @Field("planCarOperator") planCarOperator: String? = null,
                             @Field("planCarStatus") planCarStatus: Int? = null, @Field("planCarSeries") planCarSeries: Int? = null): Observable<Response<ArrayList<CarServicingListBean>>>

    // Takes one carId; the result is a list of CarServicingListBean.
    @FormUrlEncoded @POST("controller/repairPlan/getRepairPlanCarListByCarId")
    fun getRepairPlanCarListByCarId(@Field("carId") carId: String?): Observable<Response<ArrayList<CarServicingListBean>>>

    // Takes a carId and returns one CarServicingDetailBean, not a list.
    @FormUrlEncoded @POST("controller/repairPlan/selectRepairPlanList")
    fun selectRepairPlanList(@Field("carId") carId: String?): Observable<Response<CarServicingDetailBean>>

    // Takes a planId; the result is a CarServicingRepairPlanBean.
    @FormUrlEncoded @POST("controller/repairPlan/getRepairPlanDetail")
    fun getRepairPlanDetail(@Field("planId") planId: String?): Observable<Response<CarServicingRepairPlanBean>>

    // planItems is a single pre-encoded string. The start and finish times are strings in the
    // caller's format.
    @FormUrlEncoded @POST("controller/repairPlan/insertRepairPlan")
    fun insertRepairPlan(@Field("carId") carId: String?, @Field("planItems") planItems: String?, @Field("planFactoryId") planFactoryId: String?, @Field("planFinishtime") planFinishtime: String?,
                         @Field("planId") planId: String?, @Field("planPic") planPic: String?, @Field("planStarttime") planStarttime: String?): Observable<Response<Any>>

    // Sends all five fields as given, with null ones left out.
    @FormUrlEncoded @POST("controller/repairPlan/updateRepairPlanCarStatus")
    fun updateRepairPlanCarStatus(@Field("carId") carId: String?, @Field("planCarFirst") planCarFirst: Int?, @Field("planCarOperator") planCarOperator: String?,
                                  @Field("planCarId") planCarId: String?, @Field("planCarStatus") planCarStatus: Int?): Observable<Response<Any>>

    // Pages with pageNO; the items are FactoryBean.
    @FormUrlEncoded @POST("controller/repairPlan/getRepairPlanFactoryList")
    fun getRepairPlanFactoryList(@Field("pageNO") pageNO: Int?): Observable<Response<ArrayList<FactoryBean>>>

    /** Adds (no id), renames, or with deleteFlag 0 removes a repair factory. */
    @FormUrlEncoded @POST("controller/repairPlan/insertRepairPlanFactory")
    fun insertRepairPlanFactory(@Field("planFactoryId") planFactoryId: String?, @Field("planFactoryName") planFactoryName: String?, @Field("deleteFlag") deleteFlag: Int?,
                                @Field("shopId") shopId: String?): Observable<Response<Any>>

    // Pages with pageNO; the items are ItemClassBean.
    @FormUrlEncoded @POST("controller/repairPlan/getRepairPlanTypeList")
    fun getRepairPlanTypeList(@Field("pageNO") pageNO: Int?): Observable<Response<ArrayList<ItemClassBean>>>

    /** Adds (no id), renames, or with deleteFlag 0 removes a repair item class. */
    @FormUrlEncoded @POST("controller/repairPlan/insertRepairPlanType")
    fun insertRepairPlanType(@Field("planTypeId") planTypeId: String?, @Field("planTypeName") planTypeName: String?, @Field("deleteFlag") deleteFlag: Int?): Observable<Response<Any>>

    /* marketing (multilevel activities) and posters */
    @FormUrlEncoded @POST("controller/marketing/getMultilevelActivityList")
    fun getMultilevelActivityList(@Field("pageIndex") pageIndex: Int?): Observable<Response<ArrayList<Marketing>>>

    // Takes one activityId; the result is a Marketing.
    @FormUrlEncoded @POST("controller/marketing/getMultilevelActivity")
    fun getMultilevelActivity(@Field("activityId") activityId: String?): Observable<Response<Marketing>>

    // pageIndex defaults to null, so a call with only activityId sends that single field.
    @FormUrlEncoded @POST("controller/marketing/getMultilevelActivityShareList")
    fun getMultilevelActivityShareList(@Field("activityId") activityId: String?, @Field("pageIndex") pageIndex: Int? = null): Observable<Response<ArrayList<MultiLevelShareBean>>>

    // Same fields and item type as getMultilevelActivityShareList.
    @FormUrlEncoded @POST("controller/marketing/getMultilevelActivityDealLink")
    fun getMultilevelActivityDealLink(@Field("activityId") activityId: String?, @Field("pageIndex") pageIndex: Int? = null): Observable<Response<ArrayList<MultiLevelShareBean>>>

    // Takes a buyId; the result is an ActivityIdBean.
    @FormUrlEncoded @POST("controller/marketing/multilevelActivityBuy")
    fun multilevelActivityBuy(@Field("buyId") buyId: String?): Observable<Response<ActivityIdBean>>

    // Empty POST returning a list of Poster.
    @POST("controller/marketing/getPosterInfoForTypeList")
    fun getPosterInfoForTypeList(): Observable<Response<ArrayList<Poster>>>

    /* price broadcast reports */
    @FormUrlEncoded @POST("controller/report/insertReportTemplate")
    fun insertReportTemplate(@Field("cityId") cityId: String?, @Field("modelId") modelId: String?, @Field("carAgeId") carAgeId: String?,
                             @Field("carMileageId") carMileageId: String?): Observable<Response<SubscribeBean>>

    // Pages with pageIndex; the items are SubscribeBean, the type insertReportTemplate returns.
    @FormUrlEncoded @POST("controller/report/selectReportTemplateList")
    fun selectReportTemplateList(@Field("pageIndex") pageIndex: Int?): Observable<Response<ArrayList<SubscribeBean>>>

    // Pages with pageIndex; the items are ModelInfo.
    @FormUrlEncoded @POST("controller/report/selectStockModelList")
    fun selectStockModelList(@Field("pageIndex") pageIndex: Int?): Observable<Response<ArrayList<ModelInfo>>>

    // Pages with pageNO; the items are CarSubscribe.CarAge.
    @FormUrlEncoded @POST("controller/report/getCarAgeList")
    fun getCarAgeList(@Field("pageNO") pageNO: Int?): Observable<Response<ArrayList<CarSubscribe.CarAge>>>

    // Pages with pageNO; the items are CarSubscribe.CarMileage.
    @FormUrlEncoded @POST("controller/report/getCarMileageList")
    fun getCarMileageList(@Field("pageNO") pageNO: Int?): Observable<Response<ArrayList<CarSubscribe.CarMileage>>>

    // Pages with pageNO; the items are SubscribeCity.
    @FormUrlEncoded @POST("controller/report/selectSpiderCitys")
    fun selectSpiderCitys(@Field("pageNO") pageNO: Int?): Observable<Response<ArrayList<SubscribeCity>>>

    /* car source sync channels */
    @FormUrlEncoded @POST("controller/sync/marketChannels")
    fun marketChannels(@Field("pageNO") pageNO: Int?): Observable<Response<ArrayList<SynchronizationCarBean>>>

    // syncState defaults to null, so a call without it sends only channelId and pageNO.
    @FormUrlEncoded @POST("controller/sync/marketSyncList")
    fun marketSyncList(@Field("channelId") channelId: String?, @Field("pageNO") pageNO: Int?, @Field("syncState") syncState: Int? = null): Observable<Response<ArrayList<SynDetailBean>>>

    /* after-sale reminders */
    @FormUrlEncoded @POST("controller/afterSale/afterSaleRemind")
    fun afterSaleRemind(@Field("pageNO") pageNO: Int?, @Field("remindState") remindState: Int?, @Field("remindType") remindType: String?,
                        @Field("keyWord") keyWord: String?): Observable<Response<ArrayList<AfterSaleBean>>>

    // Sends both the ids and the names of brand, series and model, so the names are not looked up
    // from the ids within this request.
    @FormUrlEncoded @POST("controller/afterSale/afterSaleRemindInsert")
    fun afterSaleRemindInsert(@Field("brandId") brandId: Int?, @Field("brandName") brandName: String?, @Field("modelId") modelId: Int?, @Field("modelName") modelName: String?,
                              @Field("seriesId") seriesId: Int?, @Field("seriesName") seriesName: String?, @Field("remindMobile") remindMobile: String?,
                              @Field("remindBusinessDate") remindBusinessDate: String?, @Field("remindType") remindType: String?, @Field("remindContent") remindContent: String?,
                              @Field("remindOpen") remindOpen: Int?, @Field("remindRemark") remindRemark: String?, @Field("remindUserName") remindUserName: String?): Observable<Response<Any>>

    // Changes the date, type, content and remindOpen of the reminder that remindId names; null
    // fields are left out.
    @FormUrlEncoded @POST("controller/afterSale/afterSaleRemindUpdate")
    fun afterSaleRemindUpdate(@Field("remindBusinessDate") remindBusinessDate: String?, @Field("remindType") remindType: String?, @Field("remindContent") remindContent: String?,
                              @Field("remindOpen") remindOpen: Int?, @Field("remindId") remindId: String?): Observable<Response<Any>>

    /* other hosts (ApiFactory.getApi / getUrlApi / downloadErpApi) */
    /** WeChat: access token of the mini program (base https://api.weixin.qq.com/). */
    @GET("cgi-bin/token?grant_type=client_credential")
    fun getToken(@Query("appid") appId: String = App.instance.wxAppId): Observable<WXResponse>

    /** WeChat: mini-program code image for a page. */
    @POST("wxa/getwxacodeunlimit")
    fun getWxaCode(@Query("access_token") accessToken: String, @Body code: WxCode): Observable<ResponseBody>

    /** Downloads a file; an empty url fetches the base URL itself. */
    @Streaming @GET
    fun getPdfFile(@Url url: String): Call<ResponseBody>
}
