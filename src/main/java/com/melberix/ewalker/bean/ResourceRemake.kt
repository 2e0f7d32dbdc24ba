package com.melberix.ewalker.bean

/**
 * Every field defaults to null, so show may be neither true nor false.
 */
data class ResourceRemake(
        var path: String? = null, //资源路径
        var type: String? = null, //车照类型类型
        var role: String? = null, //车主
        var url: String? = null, //图片的本地uri
        var title: String? = null, //图片标题
        var show: Boolean? = null //是否显示
)
