package com.melberix.ewalker.bean.shareCard

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PersonalCard(

    @SerializedName("templateCreateTime")
    var templateCreateTime: Long? = null,
    @SerializedName("templateImg")
    var templateImg: String? = null,
    @SerializedName("templateName")
    var templateName: String? = null,
    @SerializedName("templateNo")
    var templateNo: String? = null,
    @SerializedName("templateUpdateTime")
    var templateUpdateTime: Long? = null
) : Serializable {
    // Cards are compared by template number only
    override fun equals(other: Any?): Boolean {
        // Two cards whose templateNo are both null compare equal; other must be a non-null
        // PersonalCard.
        return templateNo.equals((other as PersonalCard).templateNo)
    }
}
