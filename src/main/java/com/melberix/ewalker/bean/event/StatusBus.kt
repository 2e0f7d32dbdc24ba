/*
 * Mutable boolean flag (default false) plus a required position with no default.
 */
package com.melberix.ewalker.bean.event

class StatusBus(var status: Boolean = false, var position: Int)
