/*
 * Holds a single token string, empty until set.
 */
package com.melberix.ewalker.bean

data class InsuranceToken(
    var token: String = ""
)
