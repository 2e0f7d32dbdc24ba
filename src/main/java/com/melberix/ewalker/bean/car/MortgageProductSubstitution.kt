/*
 * Gson-mapped holder for productSubsitutionAllow, kept as a nullable string rather than a number.
 */
package com.melberix.ewalker.bean.car

import com.google.gson.annotations.SerializedName

class MortgageProductSubstitution(@SerializedName("productSubsitutionAllow")
                                  var productSubsitutionAllow: String? = null)
