/*
 * Every property defaults to null here rather than to an empty string.
 */
package com.melberix.ewalker.bean

data class PathResource(
    var path:String? = null,
    var type:String? = null,
    var role:String? = null,
    var url:String? = null,
    var title:String? = null
)
