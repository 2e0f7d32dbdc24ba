/*
 * Holds a car insurance buyer's personal and vehicle details on top of WarrantyCar, with two
 * nullable timestamps that the getters below turn into display strings.
 */
package com.melberix.ewalker.bean

import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import kotlinx.android.parcel.Parcelize
import java.util.Date

@Parcelize
class InsuranceCar(
    var buyerAddress: String? = null,
    var buyerIdcard: String? = null,
    var buyerIdcardBack: String? = null,
    var buyerIdcardFront: String? = null,
    var buyerMail: String? = null,
    var buyerMobile: String? = null,
    var buyerName: String? = null,
    var buyerSex: Int? = null,
    var carMileageImg: String? = null,
    var purchaseDate: Long? = null,
    var registerTime: Long? = null,
    var serviceScope: String? = null,
    var vehicleTravelLicense: String? = null
) : WarrantyCar() {

    /**
     * Returns an empty string when isNullOrZero holds for registerTime; otherwise reads it as
     * epoch milliseconds and formats it with DateUtils.date2Str, with the elvis needed because a
     * var cannot be smart-cast.
     */
    val registerTimeStr: String
        get() = if (registerTime.isNullOrZero()) "" else DateUtils.date2Str(Date(registerTime ?: 0L))

    /**
     * Same rule as registerTimeStr, applied to purchaseDate.
     */
    val purchaseDateStr: String
        get() = if (purchaseDate.isNullOrZero()) "" else DateUtils.date2Str(Date(purchaseDate ?: 0L))
}
