/*
 * Lets code read and write one fragment's date picker through Kotlin's mutable property reference
 * interface. Both get and set cast the stored receiver back to CarCreditApplyPersonInfoFragment.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import com.gg.widget.picker.DatePicker

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

// Bound reference to the fragment's mDayPicker property
internal class DayPickerReference(fragment: CarCreditApplyPersonInfoFragment) :
        MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as CarCreditApplyPersonInfoFragment).mDayPicker
    }

    /**
     * A value that is null or is not a DatePicker fails the cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as CarCreditApplyPersonInfoFragment).mDayPicker = value as DatePicker
    }

    override val name: String
        get() = "mDayPicker"

    override fun getOwner(): KDeclarationContainer {
        return CarCreditApplyPersonInfoFragment::class
    }

    override fun getSignature(): String {
        return "getMDayPicker()Lcom/gg/widget/picker/DatePicker;"
    }
}
