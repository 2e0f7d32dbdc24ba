/*
 * Wraps the bar property of a given NewIntentionListActivity as a mutable property reference: get
 * and set cast the stored receiver back to the activity and read or write bar, a set value must be
 * a DefaultNavigationBar, and name, owner and signature describe that property.
 */
package com.melberix.ewalker.activity.crmNew

import com.gg.widget.navigationbar.DefaultNavigationBar

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class BarReference(activity: NewIntentionListActivity) :
    MutablePropertyReference0(activity) {
    override fun get(): Any {
        return (this.receiver as NewIntentionListActivity).bar
    }

    override fun set(value: Any?) {
        (this.receiver as NewIntentionListActivity).bar = value as DefaultNavigationBar
    }

    override val name: String get() {
        return "bar"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(NewIntentionListActivity::class.java)
    }

    override fun getSignature(): String {
        return "getBar()Lcom/gg/widget/navigationbar/DefaultNavigationBar;"
    }
}
