/*
 * Holds a flat set of mutable, nullable values for one record, with equals, hashCode and copy
 * generated by the data class.
 */
package com.melberix.ewalker.bean.synchronizationCar

/**
 * String fields default to an empty string, while the Int state and Long time default to null.
 */
data class SynchronizationCarBean(
    var mappingAccountId: String? = "",
    var mappingAccountState: Int? = null,
    var mappingChannelId: String? = "",
    var mappingChannelLogo: String? = "",
    var mappingChannelName: String? = "",
    var marketAccountCreateTime: Long? = null,
    var marketId: String? = "",
    var userName: String? = ""
)
