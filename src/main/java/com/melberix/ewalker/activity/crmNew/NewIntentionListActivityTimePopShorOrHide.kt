/*
 * Wraps the timePop field of one NewIntentionListActivity as a mutable property reference: get and
 * set go through the activity passed in, while name, owner and signature describe the property to
 * Kotlin reflection.
 */
package com.melberix.ewalker.activity.crmNew

import com.zyyoona7.popup.EasyPopup
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class NewIntentionListActivityTimePopShorOrHide(activity: NewIntentionListActivity) : MutablePropertyReference0(activity) {
    public override fun get(): Any? {
        return (receiver as NewIntentionListActivity).timePop
    }

    /**
     * Null or any value that is not an EasyPopup throws (the field is lateinit).
     */
    public override fun set(value: Any?) {
        (receiver as NewIntentionListActivity).timePop = value as EasyPopup
    }

    public override val name: String get() {
        return "timePop"
    }

    public override fun getOwner(): KDeclarationContainer? {
        return Reflection.getOrCreateKotlinClass(NewIntentionListActivity::class.java)
    }

    public override fun getSignature(): String? {
        // With the same owner, name and signature, this equals a
        // NewIntentionListActivitySetTimePopTime bound to the same activity.
        return "getTimePop()Lcom/zyyoona7/popup/EasyPopup;"
    }

}
