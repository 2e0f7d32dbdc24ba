/*
 * Update-check callbacks: success passes a URL, failure a nullable throwable.
 */
package com.melberix.ewalker.utils

/**
 * 检查更新
 */
interface UpdateListener {

    fun onSucceed(url:String)

    fun onFail(e: Throwable?)

}
