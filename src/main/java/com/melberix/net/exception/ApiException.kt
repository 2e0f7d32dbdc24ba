/*
 * Wraps a cause throwable with a numeric error code and an optional, mutable message.
 */
package com.melberix.net.exception

class ApiException(throwable: Throwable, val errorCode: Int, var errorMsg: String? = null) : Exception(throwable) {


    override fun toString(): String {
        return "ApiException(errorCode=$errorCode, errorMsg=$errorMsg)"
    }

}
