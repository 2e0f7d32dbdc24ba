/*
 * Holds a user's car-subscription filters: lists of car-age ranges, mileage ranges, cities and
 * series. Each age or mileage item has a status flag, with no SerializedName, for its selection
 * button. Equality and hash use only the item's id, so a set or list lookup finds an item whatever
 * its selection or remark.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 *
 *Title:看车接受订阅车型，品牌
 */
data class CarSubscribe(
    //车龄
    @SerializedName("carAge")
    var carAge: List<CarAge>? = arrayListOf(),
    //里程数
    @SerializedName("carMileage")
    var carMileage: List<CarMileage>? = arrayListOf(),
    //城市
    @SerializedName("city")
    var city: List<City>? = arrayListOf(),
    //品牌，车系
    @SerializedName("series")
    var series: List<Series>? = arrayListOf()
) {
    data class CarAge(
        //车龄从
        @SerializedName("carAgeFrom")
        var carAgeFrom: Long? = 0,
        //车龄id
        @SerializedName("carAgeId")
        var carAgeId: Int? =0,
        //车龄说明
        @SerializedName("carAgeRemark")
        var carAgeRemark: String? ="",
        //车龄to
        @SerializedName("carAgeTo")
        var carAgeTo: Long? =0,
        //选择按钮状态
        var status: Boolean = false
    ) {
        /**
         * Only carAgeId counts, so two entries with different bounds, remarks or status are equal
         * when their ids match.
         */
        override fun equals(other: Any?): Boolean {
            val target: CarAge = other as CarAge
            return this.carAgeId == target.carAgeId
        }

        override fun hashCode(): Int {
            // A null id hashes to 0, the same as id 0, which keeps hashCode in line with the
            // id-only equals.
            return this.carAgeId ?: 0
        }
    }

    data class CarMileage(
        //里程数从
        @SerializedName("carMileageFrom")
        var carMileageFrom: Int? = 0,
        //里程数id
        @SerializedName("carMileageId")
        var carMileageId: Int? = 0,
        //里程数说明
        @SerializedName("carMileageRemark")
        var carMileageRemark: String? = "",
        //里程数to
        @SerializedName("carMileageTo")
        var carMileageTo: Int? = 0,
        //选择按钮状态
        var status: Boolean = false
    ) {
        override fun equals(other: Any?): Boolean {
            var target: CarMileage = other as CarMileage
            // As with CarAge, only the id counts, so a copy with status toggled still equals the
            // untoggled one.
            return this.carMileageId == target.carMileageId
        }

        override fun hashCode(): Int {
            return this.carMileageId ?: 0
        }
    }
}
