/*
 * Generic reply envelope; code stays -1 unless the parsed body sets it.
 */
package com.melberix.ewalker.net

import com.gg.utils.GsonUtil

class Response<T> {
    var result: T? = null
    var code = -1
    var msg: String = ""
    var message: String = ""
    override fun toString(): String {
        return GsonUtil.toJson(this)
    }
}
