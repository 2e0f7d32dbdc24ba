/*
 * Holds a business license's fields as nullable strings that default to empty, so an instance can
 * be built with no arguments; dates and capital stay as unparsed text.
 */
package com.melberix.ewalker.bean

data class BusinessLicense(var address: String? = "",
                           var business: String? = "",
                           var capital: String? = "",
                           var composingForm: String? = "",
                           var name: String? = "",
                           var period: String? = "",
                           var person: String? = "",
                           var regNum: String? = "",
                           var setDate: String? = "",
                           var type: String? = "")
