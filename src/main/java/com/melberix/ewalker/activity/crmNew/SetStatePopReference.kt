/*
 * Exposes the same statePop property as ClearStatePopRightImgReference: get and set cast the
 * stored receiver to NewIntentionListActivity and read or write statePop, a set value must be an
 * EasyPopup, and name, owner and signature describe it.
 */
package com.melberix.ewalker.activity.crmNew

import com.zyyoona7.popup.EasyPopup

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SetStatePopReference(activity: NewIntentionListActivity) :
    MutablePropertyReference0(activity) {
    override fun get(): Any {
        return (this.receiver as NewIntentionListActivity).statePop
    }

    override fun set(value: Any?) {
        (this.receiver as NewIntentionListActivity).statePop = value as EasyPopup
    }

    override val name: String get() {
        return "statePop"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(NewIntentionListActivity::class.java)
    }

    override fun getSignature(): String {
        return "getStatePop()Lcom/zyyoona7/popup/EasyPopup;"
    }
}
