package com.melberix.ewalker.bean.consumerLoans.xftm

/** The XFTM channel's reply to a shop registration (ShopOwnerInfo.consumerResult); data describes the channel shop. */
data class ChannelResultBean(
    var code: String? = null,
    var message: String? = null,
    var data: ChannelInfoResult? = null
)
