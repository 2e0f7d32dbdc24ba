/*
 * A singleton factory that builds a new CarInfoAdapter on every invoke.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.adapter.CarInfoAdapter

object CarDetailSaleActivityCarInfoAdapterProvider: () -> CarInfoAdapter {
    override fun invoke(): CarInfoAdapter =CarInfoAdapter()
}
