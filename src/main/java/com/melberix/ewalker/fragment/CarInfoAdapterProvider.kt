/*
 * Supplies a new CarInfoAdapter on every call rather than sharing one.
 */
package com.melberix.ewalker.fragment

import com.melberix.ewalker.adapter.CarInfoAdapter

internal object CarInfoAdapterProvider : () -> CarInfoAdapter {
    override fun invoke(): CarInfoAdapter {
        return CarInfoAdapter()
    }
}
