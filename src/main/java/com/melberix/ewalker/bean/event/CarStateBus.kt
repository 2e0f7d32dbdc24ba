/*
 * A mutable set of car-list filter and sort settings. The constructor fields hold brand, series
 * and model ids, status codes, range bounds with their picker indices, and market, shop and user
 * context. shopId and userId are read from App.instance.user each time an instance is built
 * without them. Assigning sortType maps one of the companion's label constants to an
 * orderColunm/orderMode pair, and the set* shortcuts only route through that setter.
 * getClientOrderColumn maps the same labels to camel-case field names, and two computed getters
 * turn Chinese status labels into numeric codes.
 */
package com.melberix.ewalker.bean.event

import com.melberix.ewalker.App
import com.melberix.ewalker.bean.Brand
import com.melberix.ewalker.bean.Model
import com.melberix.ewalker.bean.Series
import java.util.ArrayList

/**
 * Only constructor parameters take part in the generated equals, hashCode, toString and copy.
 * sortType, the floor-price bounds and priceLeft/priceRight are declared in the body, so a copy()
 * starts them at their defaults and they never affect equality.
 */
data class CarStateBus(
    //品牌ID
    var brandId: Int? = null,
    //车系ID
    var seriesId: Int? = null,
    //车型ID
    var modelId: Int? = null,
    //外色
    var carOutColor: String? = null,
    //订单状态
    var carOrderState: Int? = null,
    //库存状态
    var carStockState: Int? = null,
    //入库状态
    var carInStockState: Int? = null,
    //议价状态
    var carBargainPriceState: Int? = null,
    //上架状态
    var carSaleState: Int? = null,
    //质押状态
    var carPledgeState: Int? = null,
    //检测状态
    var carDetectState: Int? = null,
    //认证状态
    var carAuthState: Int? = null,
    //最低价
    var fromRetailPrice: Double? = null,
    //最高价
    var toRetailPrice: Double? = null,
    //最低价索引
    var fromRetailPriceIndex: Int? = null,
    //最高价索引
    var toRetailPriceIndex: Int? = null,
    //最低车龄
    var fromCarAge: Int? = null,
    //最高车龄
    var toCarAge: Int? = null,
    //最低车龄索引
    var fromCarAgeIndex: Int? = null,
    //最高车龄索引
    var toCarAgeIndex: Int? = null,
    //最低车龄年限
    var fromCreateTime: Int? = null,
    //最高车龄年限
    var toCreateTime: Int? = null,
    //最低车龄年限索引
    var fromCreateTimeIndex: Int? = null,
    //最高车龄年限索引
    var toCreateTimeIndex: Int? = null,
    //最低里程数
    var fromMileage: Int? = null,
    //最高里程数
    var toMileage: Int? = null,
    //最低里程数索引
    var fromMileageIndex: Int? = null,
    //最高里程数索引
    var toMileageIndex: Int? = null,
    var orderColunm: String? = null,
    var orderMode: String? = "DESC",
    /**
     * 关键字
     */
    var carTitle: String? = null,
    /**
     * 排序
     */
    var sort: Int? = null,
    /**
     * 车辆类型
     */
    var carTypeId: Int? = null,
    /**
     * 市场
     */
    var marketId: String? = "1",
    /**
     * 多选市场
     */
    var marketIds: ArrayList<String>? = null,

    /**
     * 价格范围类型
     */
    var pricePosition: Int? = 0,
    //shopId
    var shopId: String? = App.instance.user?.shopIdOfShopRole,
    //userId
    var userId: String? = App.instance.user?.userId,
    //商铺名称
    var shopName: String? = null,
    //环境
    var environ: String? = null,
    //计划实现
    var planCarStatus: Int? = null,
    //首保
    var planCarFirst: Int? = null,
    //运营
    var planCarOperator: String? = null,
    //vin码后六位
    var carVin6: String? = null,
    //车品牌
    var brand: Brand? = Brand(),
    //车系
    var series: Series? = Series(),
    //车型
    var model: Model? = Model(),
    var seriesName: String? = null,
    var brandName: String? = null,
    var carTypeName: String? = null,
    //联盟店
    var shopIsAlliance: Int? = null,
    //变速箱
    var speedChangeBox: String? = null,
    //检测状态
    var checkState: String? = null,
    //开票状态
    var carBillState: String? = null
) {
    // The setter stores the label first, then overwrites orderColunm and orderMode. A label that
    // matches no branch, including the initial "", is kept but leaves both order fields as they
    // were, so an earlier sort stays in effect. For example, assigning PriceLowest yields
    // CAR_RETAIL_PRICE with ASC, and then assigning an unknown label keeps that pair.
    var sortType: String = ""
        set(value) {
            field = value
            when (value) {
                PriceLowest -> {
                    this.orderColunm = "CAR_RETAIL_PRICE"
                    this.orderMode = "ASC"
                }
                PriceHighest -> {
                    this.orderColunm = "CAR_RETAIL_PRICE"
                    this.orderMode = "DESC"
                }
                // A later licence date means a younger car, so sorting the licence date DESC puts
                // the shortest car age first.
                LicenseDateShortest -> {
                    this.orderColunm = "CAR_LICENCE_DATE"
                    this.orderMode = "DESC"
                }
                MileageShortest -> {
                    this.orderColunm = "CAR_MILEAGE"
                    this.orderMode = "ASC"
                }
                UpdateNewest -> {
                    this.orderColunm = "CAR_CREATE_TIME"
                    this.orderMode = "DESC"
                }
                UpdateOldest -> {
                    this.orderColunm = "CAR_CREATE_TIME"
                    this.orderMode = "ASC"
                }

                InWarehouseNewest -> {
                    this.orderColunm = "CAR_STOCK_TIME"
                    this.orderMode = "DESC"
                }
                InWarehouseOldest -> {
                    this.orderColunm = "CAR_STOCK_TIME"
                    this.orderMode = "ASC"
                }
                InGarageNewest -> {
                    this.orderColunm = "CAR_SALE_TIME"
                    this.orderMode = "DESC"
                }
                InGarageOldest -> {
                    this.orderColunm = "CAR_SALE_TIME"
                    this.orderMode = "ASC"
                }
                // The applied labels sort on the same column as the in-warehouse labels, so the
                // two pairs differ only in their label text. Their constants end in a space, so
                // only that exact string selects this branch.
                AppliedNewest -> {
                    this.orderColunm = "CAR_STOCK_TIME"
                    this.orderMode = "DESC"
                }
                AppliedOldest -> {
                    this.orderColunm = "CAR_STOCK_TIME"
                    this.orderMode = "ASC"
                }
                TransactionsNewest -> {
                    this.orderColunm = "SALE_CREATE_TIME"
                    this.orderMode = "DESC"
                }
                TransactionsOldest -> {
                    this.orderColunm = "SALE_CREATE_TIME"
                    this.orderMode = "ASC"
                }
                BookNewest -> {
                    this.orderColunm = "ORDER_CREATE_TIME"
                    this.orderMode = "DESC"
                }
                BookOldest -> {
                    this.orderColunm = "ORDER_CREATE_TIME"
                    this.orderMode = "ASC"
                }
            }
        }

    /**
     * 检测状态
     */
    val checkStateForBuyCarSearch: Int? get() {
        // "已检测" gives 501 and "未检测" gives 500. A null checkState or any other text gives null.
        return when (checkState) {
            "已检测" -> 501
            "未检测" -> 500
            else -> null
        }
    }

    /**
     * 客户端排序字段
     */
    fun getClientOrderColumn(orderName: String): String {
        // The result is only a column name, with no direction, so both InGarage labels give
        // "carSaleTime". Any label not listed, such as UpdateNewest or "", also falls back to
        // "carSaleTime".
        return when (orderName) {
            InGarageNewest, InGarageOldest -> "carSaleTime"
            PriceLowest, PriceHighest -> "carRetailPrice"
            LicenseDateShortest -> "carLicenceDate"
            MileageShortest -> "carMileage"
            else -> "carSaleTime"
        }
    }

    // "未开票" maps to 1 and "已开票" maps to 2. "全部", null and any other text all map to null.
    val billStateValue: Int? get() {
        return when (carBillState) {
            "未开票" -> 1
            "已开票" -> 2
            "全部" -> null
            else -> null
        }
    }


    /* Floor-price filter and sort shortcuts of the older stock lists (AlreadyWarehouse, InWarehouse, ...). */
    var fromFloorPrice: Double? = null
    var toFloorPrice: Double? = null
    /* Range-bar indices of the older price picker (fragment/PriceFragment). */
    var priceLeft: Int? = null
    var priceRight: Int? = null
    // Each shortcut only assigns sortType, so the setter updates orderColunm and orderMode.
    // Calling one shortcut after another leaves only the last ordering.
    fun setCreateTimeNew() { sortType = UpdateNewest }
    fun setCreateTimeOld() { sortType = UpdateOldest }
    fun setPriceHigh() { sortType = PriceHighest }
    fun setPriceLow() { sortType = PriceLowest }
    fun setLicenseDate() { sortType = LicenseDateShortest }
    fun setMeliage() { sortType = MileageShortest }

    // sortType and getClientOrderColumn compare against these labels by exact string equality. A
    // string that differs even by whitespace is stored in sortType but does not change the
    // ordering.
    companion object {
        const val PriceLowest = "价格最低" //价格最低
        const val PriceHighest = "价格最高" //价格最高
        const val LicenseDateShortest = "车龄最短" //车龄最短
        const val MileageShortest = "里程最短" //里程最短
        const val UpdateNewest = "最近更新" //最新更新
        const val UpdateOldest = "最早更新" //最早更新

        const val InWarehouseNewest = "最近入库" //最新入库
        const val InWarehouseOldest = "最早入库" //最早入库
        const val InGarageNewest = "最新上架" //最新上架
        const val InGarageOldest = "最早上架" //最早上架
        const val AppliedNewest = "最近申请 " //最新申请
        const val AppliedOldest = "最早申请 " //最早申请
        const val TransactionsNewest = "最近成交" //最新成交
        const val TransactionsOldest = "最早成交" //最早成交

        const val BookNewest = "最新预定" //最新预定
        const val BookOldest = "最早预定" //最早预定
    }
}
