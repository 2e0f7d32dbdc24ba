/*
 * Wraps one optional Car in a mutable data class, starting as null.
 */
package com.melberix.ewalker.bean.synchronizationCar

import com.melberix.ewalker.bean.car.Car

data class SynDetailBean(
    var car: Car? = null
)
