/*
 * Declares one Retrofit form POST that fetches a WeChat QR code. marketId defaults to the current
 * user's and is dropped from the form when null.
 */
package com.melberix.ewalker.net

import com.melberix.ewalker.App
import com.melberix.ewalker.bean.WXQrCode
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface WXApi {

    /**
     * 获取微信二维码
     */
    @FormUrlEncoded
    @POST("controller/account/selectWxQrCode")
    fun getwxCode(
        @Field("marketId") marketId: String? = App.instance.user?.marketId
    ): Observable<Response<WXQrCode>>
}
