package com.melberix.ewalker.bean.intention

import com.google.gson.annotations.SerializedName

data class Intention(

		@SerializedName("customerInfo")
		var customerInfo: CustomerInfo? = CustomerInfo(),

		@SerializedName("lastFollowInfo")
		var lastFollowInfo: LastFollowInfo? = LastFollowInfo(),

		@SerializedName("brandName")
		var brandName: String? = "",

		@SerializedName("carTitle")
		var carTitle: String? = "",

		@SerializedName("seriesName")
		var seriesName: String? = ""

) {
	/**
	 * Keeps the first 10 characters of appointmentTime when it is longer than that; a shorter one
	 * is shown unchanged after the label.
	 */
	fun getScheduledDate(): String = "预定日期：".plus(lastFollowInfo?.appointmentTime.let {
		if (it != null) if (it.length > 10) it.substring(0, 10) else it else ""
	})

	/**
	 * The result always ends with a trailing space.
	 */
	fun getBuyIntention(): String = "求       购：".plus(brandName).plus(" ").plus(seriesName).plus(" ")
}
