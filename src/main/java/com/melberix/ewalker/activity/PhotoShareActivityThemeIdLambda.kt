/*
 * Returns the ewalker_picture_default_style resource id on each invoke, through a shared companion
 * INSTANCE.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R

open class PhotoShareActivityThemeIdLambda : Function0<Int> {
    override operator fun invoke() = R.style.ewalker_picture_default_style

    companion object INSTANCE : PhotoShareActivityThemeIdLambda()
}
