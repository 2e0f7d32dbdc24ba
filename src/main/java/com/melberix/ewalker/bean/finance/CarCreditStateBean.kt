/*
 * Holds one credit record as Gson maps it from JSON: amounts, borrower details, validity and
 * lease-contract times, integer status codes, and nested market, shop and mortgage-log objects.
 * Each property's SerializedName string matches its property name, so renaming a property leaves
 * its JSON key unchanged, while editing a key string breaks the mapping for that field.
 */
package com.melberix.ewalker.bean.finance

import com.melberix.ewalker.bean.Market
import com.melberix.ewalker.bean.Shop
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, which Gson
 * can use so that keys missing from the JSON keep these defaults. Strings default to empty and
 * nested objects to new instances, but the amounts, lease times and several statuses default to
 * null, so readers must null-check them.
 */
data class CarCreditStateBean(
    @SerializedName("creditActualAmount")
    var creditActualAmount: BigDecimal? = null,
    @SerializedName("creditBicycleStatus")
    var creditBicycleStatus: Int? = 0,
    @SerializedName("continuedCreditStatus")
    var continuedCreditStatus: Int? = null,
    @SerializedName("continuedCredit")
    var continuedCredit: Int? = 0,
    @SerializedName("creditNumber")
    var creditNumber: String? = "",
    @SerializedName("creditBorrowerName")
    var creditBorrowerName: String? = "",
    @SerializedName("creditBorrowerPhone")
    var creditBorrowerPhone: String? = "",
    @SerializedName("creditCreateTime")
    var creditCreateTime: Long? = 0L,
    @SerializedName("creditId")
    var creditId: String? = "",
    @SerializedName("oldCreditId")
    var oldCreditId: String? = "",
    @SerializedName("creditValidTimeFrom")
    var creditValidTimeFrom: Long? = 0L,
    @SerializedName("creditValidTimeTo")
    var creditValidTimeTo: Long? = 0L,
    @SerializedName("isActive")
    var isActive: Int? = 0,
    @SerializedName("market")
    var market: Market? = Market(),
    @SerializedName("marketName")
    var marketName: String? = "",
    @SerializedName("mortgageCreditLog")
    var mortgageCreditLog: MortgageCreditLog? = MortgageCreditLog(),
    @SerializedName("orderMoney")
    var orderMoney: BigDecimal? = null,
    @SerializedName("shop")
    var shop: Shop? = Shop(),
    @SerializedName("shopName")
    var shopName: String? = "",
    @SerializedName("siteLeaseContrcatEnd")
    var siteLeaseContrcatEnd: Long? = null,
    @SerializedName("siteLeaseContrcatNewDate")
    var siteLeaseContrcatNewDate: Long? = null,
    @SerializedName("siteLeaseContrcatStart")
    var siteLeaseContrcatStart: Long? = null,
    @SerializedName("leaseStatus")
    var leaseStatus: Int? = null,
    @SerializedName("logReason")
    var logReason: String? = "",
    @SerializedName("leaseStatusChange")
    var leaseStatusChange: Int? = null,
)
