/*
 * Groups fixture, follow-up and order info objects that Gson maps from the same-named JSON keys;
 * each starts as a fresh default instance.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class SaleCount(
    @SerializedName("fixtureUpInfo")
    var fixtureUpInfo: FixtureUpInfo? = FixtureUpInfo(),

    @SerializedName("followUpInfo")
    var followUpInfo: FollowUpInfo? = FollowUpInfo(),

    @SerializedName("orderUpInfo")
    var orderUpInfo: OrderUpInfo? = OrderUpInfo()
)
