/*
 * Hands out Retrofit service proxies for several backends, each bound to a base URL read from
 * App.instance and built with builders inherited from the base factory. Most properties create
 * their proxy on first read and keep it in a private nullable field. Later reads return that same
 * object, so a base URL changed afterwards is not picked up. getApi and getUrlApi instead build a
 * new proxy on every call.
 */
package com.melberix.ewalker.net

import com.melberix.ewalker.App
import com.gg.net.ApiFactory as BaseApiFactory

object ApiFactory : BaseApiFactory() {
  private var _erpApi: ErpApi? = null
  /**
   * On first read this builds against erpUrl and stores the proxy through also; every later read
   * returns the stored one.
   */
  val erpApi get() = if (_erpApi == null) mRetrofitBuilder.baseUrl(App.instance.erpUrl).build().create(ErpApi::class.java).also { _erpApi = it } else _erpApi!!

  private var _uploadFileErpApi: ErpApi? = null
  /**
   * This uses the same ErpApi interface and erpUrl as erpApi but the upload builder, so it is
   * cached as a separate proxy.
   */
  val uploadFileErpApi get() = if (_uploadFileErpApi == null) mUploadFileRetrofitBuilder.baseUrl(App.instance.erpUrl).build().create(ErpApi::class.java).also { _uploadFileErpApi = it } else _uploadFileErpApi!!

  private var _crmApi: CrmApi? = null
  val crmApi get() = if (_crmApi == null) mRetrofitBuilder.baseUrl(App.instance.crmUrl).build().create(CrmApi::class.java).also { _crmApi = it } else _crmApi!!

  private var _wxApi: WXApi? = null
  /**
   * Pins the Java getter name to getWXApi rather than the getWxApi the property name would
   * produce.
   */
  @get:JvmName("getWXApi")
  val wxApi get() = if (_wxApi == null) mRetrofitBuilder.baseUrl(App.instance.wxUrl).build().create(WXApi::class.java).also { _wxApi = it } else _wxApi!!

  private var _financeApi: FinanceApi? = null
  val financeApi get() = if (_financeApi == null) mRetrofitBuilder.baseUrl(App.instance.financeUrl).build().create(FinanceApi::class.java).also { _financeApi = it } else _financeApi!!

  private var _msgApi: MsgApi? = null
  val msgApi get() = if (_msgApi == null) mRetrofitBuilder.baseUrl(App.instance.msgUrl).build().create(MsgApi::class.java).also { _msgApi = it } else _msgApi!!

  private var _clientApi: ClientApi? = null
  val clientApi get() = if (_clientApi == null) mRetrofitBuilder.baseUrl(App.instance.clientUrl).build().create(ClientApi::class.java).also { _clientApi = it } else _clientApi!!

  /**
   * An empty baseUrl, the default, falls back to erpUrl; the result is not cached.
   */
  fun getApi(baseUrl:String=""): ErpApi {
    return mDefaultBuilder.baseUrl(baseUrl.ifEmpty { App.instance.erpUrl }).build().create(ErpApi::class.java)
  }

  fun getUrlApi(url: String): ErpApi {
    return mDefaultBuilder.baseUrl(url).build().create(ErpApi::class.java)
  }

  private var _downloadErpApi: ErpApi? = null
  val downloadErpApi: ErpApi
    get() = if (_downloadErpApi == null) mDefaultBuilder.baseUrl(App.instance.getImageUrl()).build().create(ErpApi::class.java).also { _downloadErpApi = it } else _downloadErpApi!!

  /* Java-style getters that Kotlin callers use as well (ApiFactory.getErpApi() ...). */
  @JvmName("erpApiOf") fun getErpApi() = erpApi
  /**
   * Each explicit getter needs its own JVM name because the matching property getter already
   * compiles to a method with the same signature.
   */
  @JvmName("crmApiOf") fun getCrmApi() = crmApi
  @JvmName("financeApiOf") fun getFinanceApi() = financeApi
  @JvmName("clientApiOf") fun getClientApi() = clientApi

  private var _detectionApi: DetectionApi? = null
  val detectionApi get() = if (_detectionApi == null) mRetrofitBuilder.baseUrl(App.instance.detectionUrl).build().create(DetectionApi::class.java).also { _detectionApi = it } else _detectionApi!!
}
