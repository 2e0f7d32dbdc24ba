/*
 * Mutable holder of a position (default -1), a boolean flag and a Region.
 */
package com.melberix.ewalker.bean.event

import com.melberix.ewalker.bean.Region

class RegionBus(var position: Int = -1, var status: Boolean = false, var region: Region = Region())
