package com.melberix.ewalker.bean.video

/**
 * 相册 视频的实体对象
 */
data class LocalVideoModel (
    var videoPath: String? = null,
    var duration: Long? = null,
    var canChoose: Boolean? = false
)
