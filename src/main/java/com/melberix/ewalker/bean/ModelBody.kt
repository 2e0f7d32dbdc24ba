/*
 * Gson model holding modelBody text, four Int dimensions and modelId; numbers default to 0,
 * modelBody to an empty string, all nullable.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class ModelBody(
		@SerializedName("modelBody")
		var modelBody: String? = "",
		@SerializedName("modelHeight")
		var modelHeight: Int? = 0,
		@SerializedName("modelId")
		var modelId: Int? = 0,
		@SerializedName("modelLength")
		var modelLength: Int? = 0,
		@SerializedName("modelWheelbase")
		var modelWheelbase: Int? = 0,
		@SerializedName("modelWidth")
		var modelWidth: Int? = 0)
