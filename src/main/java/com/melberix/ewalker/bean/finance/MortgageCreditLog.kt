/*
 * Serializable wrapper around a single nullable credit log remark.
 */
package com.melberix.ewalker.bean.finance

import java.io.Serializable

data class MortgageCreditLog(var logRemark: String? = null) : Serializable
