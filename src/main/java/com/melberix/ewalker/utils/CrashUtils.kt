/*
 * Tags Bugly crash reports with the current user, or clears the tag on logout.
 */
package com.melberix.ewalker.utils

import com.melberix.ewalker.App
import com.melberix.ewalker.bean.User
import com.tencent.bugly.crashreport.CrashReport

object CrashUtils {
    /**
     * 更新用户信息
     */
    fun setUserInfo(user: User?) {
        // The prefix follows the beta flag, for example "pro:u1,name". When user is null both
        // parts read "null".
        CrashReport.setUserId(
            if (App.instance.beta) "test:${user?.userId},${user?.userName}"
            else "pro:${user?.userId},${user?.userName}"
        )
    }

    fun clearUserInfo() {
        CrashReport.setUserId("")
    }
}
