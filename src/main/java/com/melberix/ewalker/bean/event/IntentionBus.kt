package com.melberix.ewalker.bean.event

import com.melberix.ewalker.App
import com.melberix.ewalker.bean.Channel
import com.melberix.ewalker.bean.CustomerLevel

/**
 * The shopId default is read from App.instance.user each time an instance is built without one,
 * falling back to an empty string when that is null.
 */
data class IntentionBus(
    var channelId: String? = null,
    var followState: Int? = null,
    var followerId: String? = null,
    var isReach: String? = null,
    var levelId: String? = null,
    val marketId: String? = null,
    var orderColumn: String? = "",
    var orderMode: String = "DESC",
    var shopId: String = App.instance.user?.shopId ?: "",
    var rechargerId: String? = null,
    var intentionState: String? = null,
    var intentionType: String? = null,
    var lastFollowResult: String? = null,
    var customerLevel: CustomerLevel? = null,
    var channel: Channel? = null,
    var status: Status? = null,
    var customerShopMode: String? = null
)
