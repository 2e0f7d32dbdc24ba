package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

//动力
data class ModelEngine(
        //汽缸排列形式Cylinder Arrangement
        @SerializedName(value = "modelCylinderArray") var modelCylinderArray: String? = "——",
        //汽缸数Number of Cylinders
        @SerializedName(value = "modelCylinderNum") var modelCylinderNum: Int? = 0,
        //排量 Displacement
        @SerializedName(value = "modelDisplacement") var modelDisplacement: String? = "——",
        //发动机型号Engine Model
        @SerializedName(value = "modelEngineModel") var modelEngineModel: String? = "——",
        //排放标准Emission Standard
        @SerializedName(value = "modelEnvironmental") var modelEnvironmental: String? = "",
        //燃料标号 Fuel ROZ
        @SerializedName(value = "modelFuelRoz") var modelFuelRoz: String? = "——",
        //主键id
        @SerializedName(value = "modelId") var modelId: Int? = 0,
        //进气方式 Inlet Model
        @SerializedName(value = "modelInletModel") var modelInletModel: String? = "——")
