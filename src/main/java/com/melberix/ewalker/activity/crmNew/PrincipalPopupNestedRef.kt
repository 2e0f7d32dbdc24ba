/*
 * Property view of the activity's selectPrincipalPopup, holding no state; assigning null throws
 * NullPointerException from the assertion.
 */
package com.melberix.ewalker.activity.crmNew

import com.melberix.ewalker.view.CustomListSelectedPopupView

class PrincipalPopupNestedRef(private val activity: CustomerManagerActivity) {
    var ref: CustomListSelectedPopupView?
        get() = activity.selectPrincipalPopup
        set(value) {
            activity.selectPrincipalPopup = value!!
        }
}
