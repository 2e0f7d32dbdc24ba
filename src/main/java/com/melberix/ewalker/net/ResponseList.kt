/*
 * Holds one page of items plus an optional total count.
 */
package com.melberix.ewalker.net

data class ResponseList<T> (
    var list: ArrayList<T> = arrayListOf(),
    var total:Int? = null)
