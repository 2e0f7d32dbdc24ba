/*
 * Wraps CarDetailActivity's mMenuDialog as a bound mutable property reference, so the activity's
 * menu dialog can be read and replaced through Kotlin's KMutableProperty0 interface.
 */
package com.melberix.ewalker.activity

import com.gg.widget.dialog.AlertDialog

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

// Bound reference to CarDetailActivity.mMenuDialog
internal class ShowMenuProperty(activity: CarDetailActivity) : MutablePropertyReference0(activity) {
    override val name: String get() = "mMenuDialog"

    override fun getSignature(): String {
        return "getMMenuDialog()Lcom/gg/widget/dialog/AlertDialog;"
    }

    override fun getOwner(): KDeclarationContainer {
        return CarDetailActivity::class
    }

    override fun get(): Any? {
        return (receiver as CarDetailActivity).mMenuDialog
    }

    /**
     * Casting null or a non-AlertDialog value throws before the field changes.
     */
    override fun set(value: Any?) {
        (receiver as CarDetailActivity).mMenuDialog = value as AlertDialog
    }
}
