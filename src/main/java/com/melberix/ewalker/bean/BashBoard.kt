/*
 * Holds five nullable integer counters that Gson fills from JSON keys of the same names; each
 * defaults to zero.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class BashBoard(
    @SerializedName("gqwcl")
    var gqwcl: Int? = 0,
    @SerializedName("jrwcl")
    var jrwcl: Int? = 0,
    @SerializedName("xfpdcl")
    var xfpdcl: Int? = 0,
    @SerializedName("xkhdfp")
    var xkhdfp: Int? = 0,
    @SerializedName("ygwcl")
    var ygwcl: Int? = 0
) {
    override fun toString(): String {
        return "BashBoard(gqwcl=$gqwcl, jrwcl=$jrwcl, xfpdcl=$xfpdcl, xkhdfp=$xkhdfp, ygwcl=$ygwcl)"
    }
}
