package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * 玻璃/后视镜
 */
data class ModelGlassMirror(
        //后视镜电动调节 Electric reeaview mirror
        @SerializedName(value = "modelElectricReeaviewMirror") var modelElectricReeaviewMirror: String? = "",
        //电动车窗，Electric window
        @SerializedName(value = "modelElectricWindow") var modelElectricWindow: String? = "",
        //主键id
        @SerializedName(value = "modelId") var modelId: Int? = 0,
        //分段式车窗防夹功能，Window anti-pinch with segmented
        @SerializedName(value = "modelWindowAntiPinch") var modelWindowAntiPinch: String? = "")
