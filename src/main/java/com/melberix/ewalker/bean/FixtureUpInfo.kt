package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * 功  能：上装信息bean
 */
data class FixtureUpInfo(
    @SerializedName("fixtureUpNum")
    var fixtureUpNum: Int? = 0 //上装数量
)
