/*
 * Holds one count read from the "total" key; unlike the storage count classes, it defaults to
 * null.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class Total(
    @SerializedName("total")
    var total: Int? = null
)
