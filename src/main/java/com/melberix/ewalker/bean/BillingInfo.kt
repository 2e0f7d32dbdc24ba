/*
 * Holds one invoice's billing details, all nullable and mutable, and renders them as a short label
 * made of a buyer-type prefix followed by the invoice title.
 */
package com.melberix.ewalker.bean

/**
 * 开票信息实体
 */
data class BillingInfo(
        /**
         * 地址
         */
        var invoiceAddress: String? = null,
        /**
         * 银行账号
         */
        var invoiceBackAccount: String? = null,
        /**
         * 银行名称
         */
        var invoiceBackName: String? = null,
        /**
         * 企业纳税号
         */
        var invoiceCertificate: String? = null,
        /**
         * 发票抬头
         */
        var invoiceName: String? = null,
        /**
         * 手机
         */
        var invoicePhone: String? = null,
        /**
         * 类型(2:企业,1:个人)
         */
        var invoiceType: Int? = null
) {

    override fun toString(): String {
        val sb = StringBuilder()

        // A type of 2 gives (企业) and 1 gives (个人); null or any other value adds nothing, so type 3
        // with title X yields just X.
        sb.append(if (invoiceType != null && invoiceType == 2) "(企业)" else if (invoiceType != null && invoiceType == 1) "(个人)" else "")

        // StringBuilder appends a null invoiceName as the text null.
        sb.append(invoiceName)
        return sb.toString()
    }

}
