/*
 * Wraps the PathResource under JSON key android, defaulting to one made by its no-argument
 * constructor.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class RotationUrl(
    @SerializedName("android")
    var android: PathResource = PathResource()
)
