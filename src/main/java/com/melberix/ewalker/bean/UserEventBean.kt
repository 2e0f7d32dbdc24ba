/*
 * Mutable holder pairing a start flag with one usage-time record, defaulting to false and empty
 * times.
 */
package com.melberix.ewalker.bean

data class UserEventBean (
    var isStart: Boolean = false,
    var event: UseTimeCount = UseTimeCount()
)
