/*
 * Gives a new CarShareImageAdapter on each invoke, through one shared companion INSTANCE that can
 * be used wherever a no-argument factory function is expected.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.adapter.CarShareImageAdapter

open class PhotoShareActivityAdapterFactory : Function0<CarShareImageAdapter> {
    override operator fun invoke() = CarShareImageAdapter()

    companion object INSTANCE : PhotoShareActivityAdapterFactory()
}
