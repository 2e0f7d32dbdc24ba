/*
 * Has no annotations, so Gson matches JSON keys to the property names.
 */
package com.melberix.ewalker.bean

data class PartnerInfo (
    var partnerName:String? = "",
    var partnerMobile:String? = "",
    var partnerIdcard:String? = ""
)
