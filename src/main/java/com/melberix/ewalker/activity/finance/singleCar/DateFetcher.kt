/*
 * Maps a URL string to the time in its response Date header by connecting, reading the date,
 * disconnecting if HTTP, and logging it.
 */
package com.melberix.ewalker.activity.finance.singleCar

import com.gg.utils.DateUtils
import com.socks.library.KLog

import io.reactivex.functions.Function

import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

internal object DateFetcher : Function<String, Date> {

    override fun apply(it: String): Date {
        val url = URL(it)
        val uc = url.openConnection()//生成连接对象
        uc.connect() //发出连接
        // getDate returns 0 when the header is absent, giving the epoch.
        val ld = uc.date //取得网站日期时间（时间戳）
        (uc as? HttpURLConnection)?.disconnect()
        KLog.d("++", DateUtils.date2AllStr(Date(ld)).toString())
        return Date(ld)
    }
}
