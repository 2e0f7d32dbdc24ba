/*
 * Holds shop fields that Gson maps from the annotated keys. The class is open so it can be
 * subclassed, and as a plain class it has no generated equals.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

open class BaseShop(
        @SerializedName("shopId")
        var shopId: String? = "",
        @SerializedName("shopMobile")
        var shopMobile: String? = "",
        @SerializedName("shopName")
        var shopName: String? = "",
        @SerializedName("shopState")
        var shopState: Int? = 0,
        @SerializedName("shopShortName")
        var shopShortName: String?=null
) {

}
