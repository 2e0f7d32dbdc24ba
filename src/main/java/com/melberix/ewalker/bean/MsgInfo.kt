/*
 * Holds one message's title, content, extras, image, id and type as read-only fields that Gson
 * fills from matching JSON keys.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * Each field is declared non-null, with an empty or zero default.
 */
data class MsgInfo(
    @SerializedName("msgContent")
    val msgContent: String = "",
    @SerializedName("msgExtra")
    val msgExtra: String = "",
    @SerializedName("msgContentExtra")
    val msgContentExtra: String = "",
    @SerializedName("msgId")
    val msgId: String = "",
    @SerializedName("msgImg")
    val msgImg: String = "",
    @SerializedName("msgTitle")
    val msgTitle: String = "",
    @SerializedName("msgType")
    val msgType: Int = 0
)
