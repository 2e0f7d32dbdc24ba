/*
 * Gson model carrying one nullable integer, storageNum, which defaults to zero.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class CarOrderInfo (
        @SerializedName("storageNum") var storageNum :Int?= 0
){
}
