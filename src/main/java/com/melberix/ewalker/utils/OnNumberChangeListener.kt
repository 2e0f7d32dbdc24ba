/*
 * A callback with no arguments, used to signal that a number changed.
 */
package com.melberix.ewalker.utils

interface OnNumberChangeListener {
    fun onChanged()

}
