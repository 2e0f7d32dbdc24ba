/*
 * Event holding a single optional type string, null by default.
 */
package com.melberix.ewalker.bean.event

class FuelBus(
        var type: String? = null

) { }
