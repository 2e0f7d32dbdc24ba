/*
 * Pairs a fixed string with a mutable boolean flag that starts out false.
 */
package com.melberix.ewalker.bean

class StringItem(val string: String, var status: Boolean = false)
