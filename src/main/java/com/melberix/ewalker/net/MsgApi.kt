/*
 * Declares Retrofit form-encoded POST calls for the message service: an unread count, a page of
 * messages, and a read-state update. Each call returns an RxJava Observable of the shared Response
 * wrapper.
 */
package com.melberix.ewalker.net

import com.melberix.ewalker.App
import com.melberix.ewalker.bean.Message
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MsgApi {

    /**
     * 没读消息数量
     */
    @FormUrlEncoded
    @POST("controller/msg/getMsgCount")
    fun getMsgCount(
            @Field("userId") userId: String = App.instance.user?.userId!!,
            @Field("readState") readState: Int? = null,
            @Field("pageIndex") pageIndex: Int? = 1,
            @Field("pageSize") pageSize: Int? = 15): Observable<Response<Int>>

    /**
     * 获取消息集合
     */
    @FormUrlEncoded
    @POST("controller/msg/getMsgInfo")
    fun getMsgInfo(
            @Field("userId") userId: String = App.instance.user?.userId!!,
            @Field("readState") readState: Int? = null,
            @Field("pageIndex") pageIndex: Int? = 1,
            @Field("pageSize") pageSize: Int? = 15): Observable<Response<ArrayList<Message>>>

    /**
     * 更新消息状态
     */
    @FormUrlEncoded
    @POST("controller/msg/updateSendState")
    fun updateSendState(
            @Field("readState") readState: Int? = null,
            @Field("receiverId") receiverId: String? = null): Observable<Response<Int>>
}
