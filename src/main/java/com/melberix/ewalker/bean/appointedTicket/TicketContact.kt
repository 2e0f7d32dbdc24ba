/*
 * Holds one ticket contact parsed by Gson, with each JSON key mapped to a nullable property. It
 * also derives a display label for the contact category from contactGflx.
 */
package com.melberix.ewalker.bean.appointedTicket

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor also exists.
 */
data class TicketContact(
    @SerializedName("contactAddress")
    var contactAddress: String? = "",
    @SerializedName("contactId")
    var contactId: String? = "",
    @SerializedName("contactIdcard")
    var contactIdcard: String? = "",
    @SerializedName("contactMobile")
    var contactMobile: String? = "",
    @SerializedName("contactName")
    var contactName: String? = "",
    @SerializedName("contactType")
    var contactType: String? = "",
    @SerializedName("operatorId")
    var operatorId: String? = "",
    @SerializedName("contactGflx")
    var contactGflx: Int? = null
){
    // 1 = individual, 2 = enterprise
    val contactObjectType: String
        get() = when(contactGflx) {
            // The label is recomputed on each read, so it follows later changes to contactGflx.
            // Null or any value other than 1 or 2 gives an empty string.
            1 -> "个人"
            2 -> "企业"
            else -> ""
        }
}
