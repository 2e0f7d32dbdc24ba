/*
 * Exposes the timePop popup of a NewIntentionListActivity as a mutable property reference: get and
 * set cast the stored receiver to the activity and read or write timePop, a set value must be an
 * EasyPopup, and name, owner and signature describe it.
 */
package com.melberix.ewalker.activity.crmNew

import com.zyyoona7.popup.EasyPopup

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class TimePopReference(activity: NewIntentionListActivity) :
    MutablePropertyReference0(activity) {
    override fun get(): Any {
        return (this.receiver as NewIntentionListActivity).timePop
    }

    override fun set(value: Any?) {
        (this.receiver as NewIntentionListActivity).timePop = value as EasyPopup
    }

    override val name: String get() {
        return "timePop"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(NewIntentionListActivity::class.java)
    }

    override fun getSignature(): String {
        return "getTimePop()Lcom/zyyoona7/popup/EasyPopup;"
    }
}
