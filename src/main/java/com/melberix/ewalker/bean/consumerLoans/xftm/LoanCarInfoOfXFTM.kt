/*
 * Carries one vehicle's details for a loan request. Every field is nullable and defaults to null,
 * so an instance can be created empty and filled later. setData fills it from a Car, flattening
 * the nested model's brand, series, name and year into top-level fields.
 */
package com.melberix.ewalker.bean.consumerLoans.xftm

import com.melberix.ewalker.bean.car.Car

import java.math.BigDecimal

/**
 * 针对 XFTM 的 车辆信息
 */
data class LoanCarInfoOfXFTM(

    /*
     * 车辆ID
     */
    var carId: String? = null,

    /*
     * 车辆VIN码
     */
    var carVin: String? = null,

    /*
     * 车品牌
     */
    var brandName: String? = null,

    /*
     * 车系
     */
    var seriesName: String? = null,

    /*
     * 车型
     */
    var modelName: String? = null,

    /*
     * 排量
     */
    var modelDisplacement: String? = null,

    /**
     * 表显里程（公里）
     */
    var carMileage: BigDecimal? = null,

    /**
     * 商品名
     * 例如 "『阿拉斯加』2013款 标准版 2.5L 汽油手动舒适型（4缸）"
     */
    var carSaleName: String? = null,

    /**
     * 指导价， 单位万元
     */
    var modelGuidePrice: Double? = null,

    /**
     * 年款
     */
    var modelYear: Int? = null,

    /**
     * 车辆图片URL
     */
    var carImageUrl: String? = null,

    )
{

    /**
     * Overwrites all eleven fields, including with null. When car.model is null, brand, series,
     * model name and year all become null through the safe calls.
     */
    fun setData(car: Car) {
        carId = car.carId
        carVin = car.carVin
        brandName = car.model?.brandName
        seriesName = car.model?.seriesName
        modelName = car.model?.modelName
        carMileage = car.carMileage
        carSaleName = car.carSaleName
        // Despite the "model" prefix, guide price and displacement come from the Car itself, not
        // from car.model.
        modelGuidePrice = car.carGuidePrice
        modelDisplacement = car.carDisplacement
        modelYear = car.model?.modelYear
        carImageUrl = car.carImageUrl
    }
}
