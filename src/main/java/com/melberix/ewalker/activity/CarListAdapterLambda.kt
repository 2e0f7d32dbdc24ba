/*
 * Function object with no arguments that builds a new CarItemAdapter each time it is invoked.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.adapter.CarItemAdapter
import kotlin.jvm.internal.Lambda

/* synthetic */ object CarListAdapterLambda : Lambda<CarItemAdapter>(0), () -> CarItemAdapter {
    override fun invoke(): CarItemAdapter {
        return CarItemAdapter()
      }

}
