/*
 * Holds one roster entry as a Java-serializable data class for Gson; seven fields bind to explicit
 * JSON keys, while the authorization file and isNewer fall back to Gson's field-name mapping.
 */
package com.melberix.ewalker.bean.finance

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Roster(
    @SerializedName("rosterId") var rosterId: String? = null,
    @SerializedName("rosterIdcard") var rosterIdcard: String? = null,
    @SerializedName("rosterMobile") var rosterMobile: String? = null,
    @SerializedName("rosterName") var rosterName: String? = null,
    @SerializedName("rosterState") var rosterState: Int? = null,
    @SerializedName("rosterValidationState") var rosterValidationState: Int? = null,
    @SerializedName("rosterSeq") var rosterSeq: Int? = null,
    var rosterSignAuthorizationFile: String? = null,
    var isNewer: Boolean = false
) : Serializable {
    /**
     * True only when name, ID card, mobile and authorization file are all null or empty; id,
     * states, sequence and isNewer are ignored.
     */
    fun isEmpty(): Boolean = rosterName.isNullOrEmpty() && rosterIdcard.isNullOrEmpty() && rosterMobile.isNullOrEmpty() && rosterSignAuthorizationFile.isNullOrEmpty()
}
