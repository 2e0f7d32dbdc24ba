package com.melberix.ewalker.bean.car

import com.melberix.ewalker.bean.photo.BasicPhotoModel

/**
 * 检测时照片类型对应具体的照片
 */

data class DetectionPhotoListInfo(
        var dataList: ArrayList<BasicPhotoModel>? = null,
        var type: String? = null)
