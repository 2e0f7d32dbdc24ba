/*
 * Gson-mapped market settings holding a description text and two nullable integer flags,
 * yzfwIsopen and jgIsopen.
 */
package com.melberix.ewalker.bean.car

import com.google.gson.annotations.SerializedName

data class MarketConfig(@SerializedName("yzfwDescription")
                   var yzfwDescription: String? = "",
                   @SerializedName("yzfwIsopen")
                   var yzfwIsopen: Int? = null,
                   @SerializedName("jgIsopen")
                   var jgIsopen: Int? = null)
