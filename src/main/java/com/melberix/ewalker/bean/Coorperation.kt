/*
 * Holds a cooperation record that Gson parses into its id, mobile and creation time, each
 * defaulting to null.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class Coorperation(
	@SerializedName("cooperationCreateTime")
	var cooperationCreateTime: String? =null,
	@SerializedName("cooperationId")
	var cooperationId: String? =null,
	@SerializedName("cooperationMobile")
	var cooperationMobile: String? =null
)
