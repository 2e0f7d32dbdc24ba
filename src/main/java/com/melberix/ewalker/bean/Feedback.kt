package com.melberix.ewalker.bean

import okhttp3.MultipartBody

/**
 * 功  能：建议bean类
 */
data class Feedback(
    var feedbackContent: String? = null, // 意见描述
    var feedbackCreateTime: Long? = 0,
    var feedbackId: String? = null, // 意见id
    var feedbackImage: String? = null,
    var userId: String? = null, // 用户id
    var localPath: String? = null,
    var part: MultipartBody.Part? = null

)
