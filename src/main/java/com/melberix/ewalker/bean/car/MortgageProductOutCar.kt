/*
 * Gson-mapped holder for one nullable integer value, productOutcarAllow.
 */
package com.melberix.ewalker.bean.car

import com.google.gson.annotations.SerializedName

class MortgageProductOutCar(@SerializedName("productOutcarAllow")
                            var productOutcarAllow: Int? = null)
