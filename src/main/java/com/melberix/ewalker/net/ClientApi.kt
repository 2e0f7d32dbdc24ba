/*
 * Declares Retrofit endpoints for a car's quality-check result, search suggestions, paged car
 * search and the matching result count, each a form-encoded POST returning an RxJava Observable of
 * a Response wrapper. Retrofit leaves out any @Field whose value is null, so the many null
 * defaults mean that filter is simply not sent. Non-null defaults such as pageSize 15 and
 * carSaleState 20 are sent on every call unless overridden. The search and count calls use the
 * same filter field names, so one set of filter values can drive both.
 */
package com.melberix.ewalker.net

import com.melberix.ewalker.bean.QYDetectBean
import com.melberix.ewalker.bean.car.Car

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ClientApi {
  /**
   * 根据车辆id获取车辆质检结果
   */
  @POST("controller/detection/getDetectionInfoByCar")
  @FormUrlEncoded
  fun getDetectionInfoByCar(@Field("carId") carId: String? = null): Observable<Response<QYDetectBean>>

  /**
   * 获取车辆查询联想词
   */
  @POST("/controller/carSearch/getSearchSuggest")
  @FormUrlEncoded
  fun getSearchSuggest(@Field("prefix") prefix: String? = null,
                       @Field("pageIndex") pageIndex: Int? = null,
                       @Field("pageSize") pageSize: Int = 15): Observable<Response<ArrayList<String>>>

  /**
   * This path has no leading slash, so Retrofit resolves it under the base URL's path, while the
   * slashed paths in this interface resolve from the host root. mPageIndex is the only argument
   * without a default.
   */
  @POST("controller/carSearch/searchCarInfoDoc")
  @FormUrlEncoded
  fun searchCarInfo(
      @Field("pageIndex") mPageIndex: Int,
      @Field("pageSize") pageSize: Int = 15,
      @Field("marketId") marketId: String? = null,//市场id
      @Field("brandId") brandId: Int? = null, @Field("seriesId") seriesId: Int? = null, @Field("modelId") modelId: Int? = null,
      @Field("carIsDetect") checkState: Int? = null,//是否质检
      @Field("carDetectState") carDetectState: Int? = null,//质检结果
      @Field("carOutColor") color: String? = null,
      @Field("carTypeId") carTypeId_m: Int? = null,//车辆类型
      @Field("carGearbox") speedChange: String? = null,//变速箱类型
      @Field("fromRetailPrice") fromRetailPrice: Double? = null, @Field("toRetailPrice") toRetailPrice: Double? = null,//售价
      @Field("fromCarAge") fromCarAge: Int? = null, @Field("toCarAge") toCarAge: Int? = null,//车龄
      @Field("carSaleState") carSaleState: Int = 20,//销售状态
      @Field("fromMileage") fromMileage: Int? = null, @Field("toMileage") toMileage: Int? = null,//里程
      @Field("orderColumn") orderColumn: String? = null,  //排序字段
      @Field("orderMode") orderMode: String? = null,//排序方式
      @Field("carEnviron") environ: String? = null,
      @Field("keywords") keyword: String? = null): Observable<Response<ArrayList<Car>>>


  /**
   * Returns how many cars match the same filters searchCarInfo accepts, without the paging and
   * ordering fields. The parameter order differs from searchCarInfo, for example modelId comes
   * before brandId here, so pass arguments by name to avoid swapping them.
   */
  @POST("/controller/carSearch/searchCarInfoCount")
  @FormUrlEncoded
  fun searchCarInfoCount(
      @Field("marketId") marketIds: String? = null,//市场id
      @Field("carOutColor") color: String? = null,
      @Field("modelId") modelId: Int? = null, @Field("seriesId") seriesId: Int? = null, @Field("brandId") brandId: Int? = null,
      @Field("carGearbox") speedChangeBox: String? = null,//变速箱类型
      @Field("carIsDetect") checkState: Int? = null,//是否质检
      @Field("carDetectState") carDetectState: Int? = null,//质检结果
      @Field("fromRetailPrice") fromRetailPrice: Double? = null, @Field("toRetailPrice") toRetailPrice: Double? = null,//售价
      @Field("fromCarAge") fromCarAge: Int? = null,
      @Field("carSaleState") carSaleState: Int = 20,//销售状态
      @Field("toCarAge") toCarAge: Int? = null,//	车龄
      @Field("carTypeId") typeId: Int? = null,//车辆类型
      @Field("fromMileage") fromMileage: Int? = null,
      @Field("toMileage") toMileage: Int? = null,//里程
      @Field("carEnviron") environ: String? = null,
      @Field("keywords") keyword: String? = null): Observable<Response<Int>>

}
