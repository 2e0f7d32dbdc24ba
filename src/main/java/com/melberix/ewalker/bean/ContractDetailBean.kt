/*
 * Holds one region's contract figures, with money and rent counts kept as BigDecimal.
 * copyValueFromOther overwrites every field from another instance, and contractRegionAmountStr
 * formats the amount for display.
 */
package com.melberix.ewalker.bean

import com.gg.utils.isNullOrZero
import java.math.BigDecimal

data class ContractDetailBean(
	var regionId: String? = null,             //区域id
	var regionName: String? = null,           //区域名称
	var contractRegionAmount: BigDecimal? = null,
	var contractRegionParkCount: Int? = null,
	var contractRegionCarNo: String? = null,      //合同车牌号
	var contractRegionRentFee: BigDecimal? = null,    //单车每月租金
	var contractRegionRentCount: BigDecimal? = null   //租车总数量
) {
	/**
	 * Copies all seven fields, nulls included, so this object ends up matching data field by
	 * field.
	 */
	fun copyValueFromOther(data: ContractDetailBean) {
		regionId = data.regionId
		regionName = data.regionName
		contractRegionAmount = data.contractRegionAmount
		contractRegionParkCount = data.contractRegionParkCount
		contractRegionCarNo = data.contractRegionCarNo
		contractRegionRentFee = data.contractRegionRentFee
		contractRegionRentCount = data.contractRegionRentCount
	}

	// empty when the amount is missing or zero, otherwise the plain amount without trailing zeros
	fun contractRegionAmountStr(): String? {
		// The Double conversion only feeds the zero check. For a nonzero 12.50 the else branch
		// returns "12.5", and toPlainString writes 100 as "100" rather than 1E+2.
		if (contractRegionAmount
				?.stripTrailingZeros()
				?.toPlainString()
				?.toDouble()
				.isNullOrZero()
		) {
			return ""
		} else {
			return contractRegionAmount?.stripTrailingZeros()?.toPlainString()
		}
	}
}
