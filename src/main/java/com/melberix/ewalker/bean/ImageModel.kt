package com.melberix.ewalker.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/***
 * 本地图片实体类
 */
@Parcelize
data class ImageModel(
    var pathUrl: String = "",    //远程地址
    var localUrl: String? = "",    //本地地址
    var status: Boolean = false, //是否是选中状态
    var isUpLoading: Boolean = false,//是否正在上传
    var isAddItem: Boolean = false, //判断是不是添加的图片
    var loadStatus: Int = 2, // 1,上传中, 2:显示删除状态, -1上传失败 --> 点击继续上传
    var local_type: Int = 1 // 1,上传到七牛的图片， 2：其它
) : Parcelable
