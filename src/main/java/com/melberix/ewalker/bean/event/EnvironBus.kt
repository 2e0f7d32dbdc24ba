/*
 * Event holding a name, a position defaulting to -1, and an on/off status.
 */
package com.melberix.ewalker.bean.event

class EnvironBus (var name: String = "",
                  var position: Int =-1,
                  var status: Boolean = false    //默认关
) {
}
