/*
 * Describes one image slot on a loan upload screen, with a placeholder drawable and a type code
 * that sets its sort position.
 */
package com.melberix.ewalker.bean

import com.melberix.ewalker.R

/**
 *  描述：  贷款流程中的影像上传界面的影像资料实体类
 */

data class LoanImageModel(
        /*影像名称*/
        var name:String = "",
        /*是否是必传项*/
        var isRequired: Boolean = false,
        /*图片url*/
        var imageUrls:String? = "",
        /*默认显示的图片id*/
        var defaultImgRedId:Int = R.drawable.default_upload_picture,
        /*影像类型码*/
        var index:Int = 0
                        ) : Comparable<LoanImageModel> {

    /**
     * Sorting puts lower type codes first, so index 1 comes before index 3.
     */
    override fun compareTo(other: LoanImageModel): Int =index.compareTo(other.index)
}
