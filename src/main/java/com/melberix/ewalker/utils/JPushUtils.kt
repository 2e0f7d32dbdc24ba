package com.melberix.ewalker.utils

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.melberix.ewalker.App

object JPushUtils {

    /**
     * The sequence numbers are returned in the push SDK's alias and tag callbacks, so a callback
     * can tell which call its result belongs to.
     */
    const val ALIAS_SEQUENCE = 546
    const val TAG_SEQUENCE = 819

    /**
     * 停止推送
     */
    fun stop(context: Context){
        // 是否已经停止推送
        val pushStopped = JPushInterface.isPushStopped(context)
        // The current state is checked first, so stop and resume only call the SDK when the state
        // actually changes.
        if (!pushStopped){
            JPushInterface.stopPush(context)
        }
    }

    fun resume(context: Context) {
        val pushStopped = JPushInterface.isPushStopped(context)
        if (pushStopped){
            JPushInterface.resumePush(context)
        }
    }

    fun setTags(context: Context) {
        // Nothing is registered when no user is logged in. The set makes repeated tags collapse
        // into one.
        val user = App.instance.user ?: return
        val tags = mutableSetOf<String>()

        if (!user.marketId.isNullOrBlank()) {
            // 市场ID
            tags.add(user.marketId!!)
            // 市场Id+ userType
            tags.add("${user.marketId}_${user.userType}")
        }
        if (!user.shopId.isNullOrBlank()) {
            // 门店 ID
            tags.add(user.shopId!!)
            // Every user with a shop also gets the shared "shopUser" tag, besides the per-shop
            // ones.
            tags.add("shopUser")
            //  门店Id + userType
            tags.add("${user.shopId}_${user.userType}")
        }
        if (!user.userId.isNullOrBlank()) {
            // 别名
            JPushInterface.setAlias(context, ALIAS_SEQUENCE, user.userId ?: "")
        }

        // 过滤不合法的 Tag
        val validTags = JPushInterface.filterValidTags(tags)

        JPushInterface.setTags(context, TAG_SEQUENCE, validTags)
    }

    /**
     * 退出移除别名、标签
     */
    fun removeTags(context: Context) {
        // The tag set is rebuilt from the current user, so this must run before user is cleared.
        // If it runs after, the method returns early and nothing is removed.
        val user = App.instance.user ?: return
        val tags = mutableSetOf<String>()

        if (!user.marketId.isNullOrBlank()) {
            // 市场ID
            tags.add(user.marketId!!)
            // 市场Id+ userType
            tags.add("${user.marketId}_${user.userType}")
        }
        if (!user.shopId.isNullOrBlank()) {
            // 门店 ID
            tags.add(user.shopId!!)
            tags.add("shopUser")
            //  门店Id + userType
            tags.add("${user.shopId}_${user.userType}")
        }
        if (!user.userId.isNullOrBlank()) {
            // 别名
            JPushInterface.deleteAlias(context, ALIAS_SEQUENCE)
        }

        // 过滤不合法的 Tag
        val validTags = JPushInterface.filterValidTags(tags)

        JPushInterface.deleteTags(context, TAG_SEQUENCE, validTags)
    }


}
