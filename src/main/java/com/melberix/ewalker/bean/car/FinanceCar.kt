package com.melberix.ewalker.bean.car

import com.google.gson.annotations.SerializedName

/**
 * 车辆金融
 */

data class FinanceCar(
    @SerializedName("channelId")
    var channelId: String? = null,
    @SerializedName("channelName")
    var channelName: String? = null,
    @SerializedName("channelState")
    var channelState: Int? = null

)
