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
        // Two cards whose templateNo are both null compare equal; anything that is not a
        // PersonalCard compares unequal.
        if (other !is PersonalCard) return false
        return templateNo.equals(other.templateNo)
    }

    override fun hashCode(): Int {
        return templateNo.hashCode()
    }
}
