/*
 * Gson model of a message; readState is its only mutable field, and readState and
 * receiverCreateTime default to null.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class Message(
		@SerializedName("msgId")
		val msgId: String = "",
		@SerializedName("readState")
		var readState: Int? = null,
		@SerializedName("receiverCreateTime")
		val receiverCreateTime: Long? = null,
		@SerializedName("messageInfo")
		val messageInfo: MsgInfo = MsgInfo(),
		@SerializedName("receiverId")
		val receiverId: String = "")
