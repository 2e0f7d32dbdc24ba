/*
 * Holds a borrower's identity and bank details, funding and lease status codes and an optional
 * shop, and checks whether the required documents are filled in.
 */
package com.melberix.ewalker.bean.finance.singleFinance

import com.melberix.ewalker.bean.finance.BorrowerShopInfoBean

class CreditInfo(
// 借款人
    var creditBorrowerName: String? = null,
    var creditBorrowerIdcard: String? = null,// 身份证
    var creditBorrowerOpeningBank: String? = null,// 开户行
    var creditBorrowerPhone: String? = null,// 手机号
    var creditBorrowerBanlCardNumber: String? = null,// 银行卡号
    var creditFundingType: Int? = null,//资金方
    var creditId: String? = null,
    var leaseStatus: Int? = null,
    var leaseStatusChange: Int? = null,
    var borrowerState: Int? = null,
    var shop: BorrowerShopInfoBean? = null
) {
    /**
     * True only if shop exists, its four document fields and the borrower's name and ID card are
     * all non-blank. The && chain stops at a null shop before any shop!! runs.
     */
    fun checkCompanyResourceExist() =
        shop != null
                && !shop!!.shopBusinessLicense.isNullOrBlank()
                && !shop!!.shopSiteLeaseAgreement.isNullOrBlank()
                && !shop!!.shopEmployeeRoster.isNullOrBlank()
                && !shop!!.shopRealTimeInventory.isNullOrBlank()
                && !creditBorrowerName.isNullOrBlank()
                && !creditBorrowerIdcard.isNullOrBlank()
}
