/*
 * Event class with no properties or members; only its type distinguishes it.
 */
package com.melberix.ewalker.bean.event

class CloseBus(close: Boolean = false) {
}
