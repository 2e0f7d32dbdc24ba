package com.melberix.ewalker.bean.event

/**
 * A key count choice of the car entry forms: num keys, shown as name ("2把"); status marks the
 * chosen one in the picker.
 */
class KeyBus(var num: Int? = null, var status: Boolean = false, var name: String? = null)
