/*
 * Carries one contact record that Gson maps through the SerializedName keys. All seven fields are
 * mutable nullable strings, timestamps and record state included, and each defaults to an empty
 * string.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class ContactModel(
    @SerializedName("createdTime") var createdTime: String? = "",
    @SerializedName("customerName") var customerName: String? = "",
    @SerializedName("customerPhone") var customerPhone: String? = "",
    @SerializedName("phoneRecordId") var phoneRecordId: String? = "",
    @SerializedName("recordState") var recordState: String? = "",
    @SerializedName("updatedTime") var updatedTime: String? = "",
    @SerializedName("userId") var userId: String? = ""
)
