/*
 * Describes one credit image slot as a Serializable value; only fileKey and filePath are marked
 * @Expose for Gson, while the rest hold slot display state.
 */
package com.melberix.ewalker.bean.finance

import com.google.gson.annotations.Expose
import java.io.Serializable

data class CarCreditImageBean(
    @Expose
    var fileKey: String? = null,
    @Expose
    var filePath: String? = null,
    var photoName: String? = null,
    var isNeed: Boolean = false,
    var photoCount: Int? = 1, //显示几个图片框
    var changedState: Int? = null //图片框改变状态 -1删除   0无改变   1新增   2更改
) : Serializable
