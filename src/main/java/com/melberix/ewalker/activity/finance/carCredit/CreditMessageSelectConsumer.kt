/*
 * Takes a list of credit messages, picks the first with state 2 and the first with state 3, and
 * builds the sets on each. It removes from the state-3 sets anything already in the state-2 sets,
 * then sends each non-empty set through Apollo under a changing tag (state 2) or a changed tag
 * (state 3).
 */
package com.melberix.ewalker.activity.finance.carCredit

import com.melberix.ewalker.bean.finance.singleFinance.CreditMessageBean
import com.lorsalix.apollo.core.Apollo

import io.reactivex.functions.Consumer

/**
 * @description:将状态为2(变更中)和状态为3(已变更)的字段集合通过Apollo发送出去
 */
object CreditMessageSelectConsumer : Consumer<ArrayList<CreditMessageBean>> {
    override fun accept(messages: ArrayList<CreditMessageBean>?) {
        // A null or empty list sends nothing.
        if (messages.isNullOrEmpty()) return

        // Only the first match for each state is used; later entries with the same state are
        // ignored.
        val firstMessage = messages.firstOrNull { it.creditMessageState == 2 }
        val lastMessage = messages.firstOrNull { it.creditMessageState == 3 }

        // generateSet runs on each picked message before its sets are read or subtracted below.
        firstMessage?.generateSet()
        lastMessage?.generateSet()

        if (lastMessage != null && firstMessage != null) {
            // This is a set difference: if the state-3 set is {A,B} and the state-2 set is {A},
            // the changed emit carries only {B}. It is skipped when either message is missing.
            lastMessage.allApplyUserBasicInfoSet = (lastMessage.allApplyUserBasicInfoSet - firstMessage.allApplyUserBasicInfoSet).toHashSet()
            lastMessage.creditFileModifyMessageSet = (lastMessage.creditFileModifyMessageSet - firstMessage.creditFileModifyMessageSet).toHashSet()
            lastMessage.creditShopModifyMessageSet = (lastMessage.creditShopModifyMessageSet - firstMessage.creditShopModifyMessageSet).toHashSet()
        }

        firstMessage?.allApplyUserBasicInfoSet?.takeIf { it.isNotEmpty() }?.let {
            // User info and shop sets share the same two shop tags, so one listener receives both.
            Apollo.emit("changingStateDataForShopInfo", it)
        }

        lastMessage?.allApplyUserBasicInfoSet?.takeIf { it.isNotEmpty() }?.let {
            Apollo.emit("changedStateDataForShopInfo", it)
        }

        firstMessage?.creditShopModifyMessageSet?.takeIf { it.isNotEmpty() }?.let {
            Apollo.emit("changingStateDataForShopInfo", it)
        }

        lastMessage?.creditShopModifyMessageSet?.takeIf { it.isNotEmpty() }?.let {
            Apollo.emit("changedStateDataForShopInfo", it)
        }

        firstMessage?.creditFileModifyMessageSet?.takeIf { it.isNotEmpty() }?.let {
            // File sets use their own tags and pass true as an extra argument to emit.
            Apollo.emit("changingStateDataForFileInfo", it, true)
        }

        lastMessage?.creditFileModifyMessageSet?.takeIf { it.isNotEmpty() }?.let {
            Apollo.emit("changedStateDataForFileInfo", it, true)
        }
    }
}
