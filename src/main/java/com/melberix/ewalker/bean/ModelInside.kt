package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

//内部
data class ModelInside(
        //倒车影像系统
        @SerializedName(value = "modelAsternCamera") var modelAsternCamera: String? = "",
        //定速巡航装置，Cruise control
        @SerializedName(value = "modelCruiseControl") var modelCruiseControl: String? = "",
        //行车电脑，Driver’s computer
        @SerializedName(value = "modelDriveComputer") var modelDriveComputer: String? = "",
        //主键id
        @SerializedName(value = "modelId") var modelId: Int? = 0,
        //皮质方向盘，Leather steering wheel
        @SerializedName(value = "modelLeatherSteeringWheel") var modelLeatherSteeringWheel: String? = "",
        //倒车雷达，Parking radar
        @SerializedName(value = "modelRadar") var modelRadar: String? = "",
        //方向盘换档
        @SerializedName(value = "modelSteeringWheelShift") var modelSteeringWheelShift: String? = "")
