package com.melberix.ewalker.bean.workBench

import com.google.gson.annotations.SerializedName

/**
 * 工作台顶部信息实体类
 */
data class BashBoard(
    @SerializedName("gqwcl")
    var gqwcl: Int = 0,
    @SerializedName("jrwcl")
    var jrwcl: Int = 0,
    @SerializedName("xfpdcl")
    var xfpdcl: Int = 0,
    @SerializedName("xkhdfp")
    var xkhdfp: Int = 0,
    @SerializedName("dclsj")
    var dclsj: Int = 0,
    @SerializedName("qbsj")
    var qbsj: Int = 0,
    @SerializedName("wdsj")
    var wdsj: Int = 0,
    @SerializedName("opportunityNum")
    var opportunityNum: Int = 0,// 机会客户数

    @SerializedName("ygwcl")
    var ygwcl: Int = 0
)
