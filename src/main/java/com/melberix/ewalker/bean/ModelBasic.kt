/*
 * Gson model of basic model fields; every String defaults to the same dash placeholder and modelId
 * to 0, all mutable and nullable.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class ModelBasic(
		@SerializedName("modelBodywork")
		var modelBodywork: String? = "——",
		@SerializedName("modelEngine")
		var modelEngine: String? = "——",
		@SerializedName("modelGearbox")
		var modelGearbox: String? = "——",
		@SerializedName("modelId")
		var modelId: Int? = 0,
		@SerializedName("modelManufacturer")
		var modelManufacturer: String? = "——")
