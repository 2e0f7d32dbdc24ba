/*
 * Holds a site lease contract's start and end as nullable Longs.
 */
package com.melberix.ewalker.bean.finance

data class SiteInfos(
    var siteLeaseContrcatStart:Long?=null,
    var siteLeaseContrcatEnd:Long?=null
)
