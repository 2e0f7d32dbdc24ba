package com.melberix.ewalker.bean

import com.melberix.ewalker.bean.car.Car

/**
 * A detection (inspection) request of a car, as listed for re-testing: detectionState 20 means
 * done. user is the dealer who asked for it.
 */
data class Detection(
    var detectionId: String? = null,
    var carId: String? = null,
    var detectionState: Int? = null,
    var car: Car? = null,
    var user: User? = null
)
