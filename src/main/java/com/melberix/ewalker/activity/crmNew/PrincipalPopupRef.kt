/*
 * Holds no popup itself, only forwarding to the activity's selectPrincipalPopup; setting null
 * throws NullPointerException there.
 */
package com.melberix.ewalker.activity.crmNew

import com.melberix.ewalker.view.CustomListSelectedPopupView

class PrincipalPopupRef(private val activity: CustomerManagerActivity) {
    var ref: CustomListSelectedPopupView?
        get() = activity.selectPrincipalPopup
        set(value) {
            activity.selectPrincipalPopup = value!!
        }
}
