/*
 * Exposes the fromPop popup of a NewIntentionListActivity as a mutable property reference: get and
 * set cast the stored receiver to the activity and read or write fromPop, a set value must be an
 * EasyPopup, and name, owner and signature describe it.
 */
package com.melberix.ewalker.activity.crmNew

import com.zyyoona7.popup.EasyPopup

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class FromPopReference(activity: NewIntentionListActivity) :
    MutablePropertyReference0(activity) {
    override fun get(): Any {
        return (this.receiver as NewIntentionListActivity).fromPop
    }

    override fun set(value: Any?) {
        (this.receiver as NewIntentionListActivity).fromPop = value as EasyPopup
    }

    override val name: String get() {
        return "fromPop"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(NewIntentionListActivity::class.java)
    }

    override fun getSignature(): String {
        return "getFromPop()Lcom/zyyoona7/popup/EasyPopup;"
    }
}
