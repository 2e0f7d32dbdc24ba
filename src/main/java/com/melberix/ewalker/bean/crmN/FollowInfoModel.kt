/*
 * Mutable holder pairing follow-up ids and modes with their display names; a plain class, so no
 * value equality.
 */
package com.melberix.ewalker.bean.crmN

class FollowInfoModel(
    var customerId: String? = null,
    var fixtureChance: Int? = null,
    var probability: String? = null,
    var followMode: Int? = null,
    var followModeName: String? = null,
    var nextFollowTimeStr: String? = null,
    var upLevelId: String? = null,
    var upLevelName: String? = null
)
