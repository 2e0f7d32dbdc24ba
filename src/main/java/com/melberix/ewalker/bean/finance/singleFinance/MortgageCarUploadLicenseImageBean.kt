package com.melberix.ewalker.bean.finance.singleFinance

/**
 * 单车押证 上传执照图片规则
 */
data class MortgageCarUploadLicenseImageBean(var name: String = "",
                                             var isRequired: Boolean = false,
                                             var imageUrls: String? = "")
