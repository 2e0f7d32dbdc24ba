package com.melberix.ewalker.bean

//变速器里的个数
data class ModelGearbox(
        //档位数
        val modelGearNum: Int = 0,
        //变速器
        val modelGearbox: String = "",
        //主键
        val modelId: Int = 0)
