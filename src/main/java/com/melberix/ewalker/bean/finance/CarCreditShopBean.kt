/*
 * Holds a car-credit shop's merchant and site details as a serializable data class whose nullable
 * fields all default to null. It also derives display text from them: a label for the business
 * type code and formatted lease and establishment dates. Each date getter skips formatting when
 * isNullOrZero holds for its timestamp; the lease getters then return null, the establishment
 * getter an empty string.
 */
package com.melberix.ewalker.bean.finance

import com.gg.utils.isNullOrZero
import com.gg.utils.DateUtils
import java.io.Serializable
import java.util.Date

data class CarCreditShopBean(
    var merchantBusinessType: Int? = null,//商户业务类型
    var merchantPhone: String? = null,//联系电话
    var siteAcreage: String? = null,//门店面积
    var siteAddress: String? = null,//门店地址
    var siteAverageStockNum: Int? = null,//平均库存
    var siteBranchOffice: String? = null,//所属网点
    var siteCarParkNum: Int? = null,//车位数
    var siteCarPrice: Int? = null,//车辆单价
    var siteLeaseContrcatEnd: Long? = null,//租赁合同结束
    var siteLeaseContrcatStart: Long? = null,//租赁合同开始
    var siteAnnualRent: Double? = null,//年租金
    var siteRegisteredCapital: Double? = null,//注册资本
    var siteStockAmount: Double? = null,//库存金额
    var shopLoanPurpose: String? = null,//借款用途
    var siteExhibitionHallAddress: String? = null,//展厅地址
    var siteStockCarNumber: Int? = null,//库存车辆数
    var siteDateOfEstablishment: Long? = null,//成立日期
    var siteMonthSaleVolume: String? = null,//月销售量
    var siteSaleCarNum: String? = null,//销售车辆数
    var siteWorkerNum: Int? = null//员工数量
) : Serializable {
    /**
     * Only codes 1, 2 and 3 get a label; any other value, including null, yields null.
     */
    val merchantBusinessTypeText//商户类型
            : String?
        get() = when (merchantBusinessType) {
            1 -> {
                "个人"
            }
            2 -> {
                "个体户"
            }
            3 -> {
                "企业"
            }
            else -> {
                null
            }
        }

    /**
     * The Long is read as epoch milliseconds by Date; the ?: 0 fallback gives the constructor a
     * non-null value.
     */
    val siteLeaseStartStr: String?
        get() = if (siteLeaseContrcatStart.isNullOrZero()) null else DateUtils.date2Str(
            Date(
                siteLeaseContrcatStart ?: 0
            )
        )

    val siteLeaseEndStr: String?
        get() = if (siteLeaseContrcatEnd.isNullOrZero()) null else DateUtils.date2Str(
            Date(
                siteLeaseContrcatEnd ?: 0
            )
        )

    /**
     * Unlike the lease getters, this type is non-null, so the skipped case returns "" rather than
     * null.
     */
    val siteDateOfEstablishmentStr: String
        get() = if (siteDateOfEstablishment.isNullOrZero()) "" else DateUtils.date2Str(
            Date(
                siteDateOfEstablishment ?: 0
            )
        )
}
