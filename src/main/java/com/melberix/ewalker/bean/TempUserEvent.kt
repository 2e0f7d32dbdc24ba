/*
 * Pairs an event name with a UseTimeCount, defaulting to an empty name and a new UseTimeCount.
 */
package com.melberix.ewalker.bean

data class TempUserEvent(var eventName: String = "",
                         var event: UseTimeCount = UseTimeCount()
)
