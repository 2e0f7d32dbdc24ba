package com.melberix.ewalker.utils

import android.content.Context
import com.melberix.ewalker.bean.CarImage
import com.melberix.ewalker.bean.car.Car
import com.gg.utils.CacheUtil

/** Where the share screens keep the pictures they render, and the names of those pictures. */
object AppConstant {

    /** The folder CopyViewUtils.saveAndroidQImage writes share pictures to. */
    fun getQPicturePath(context: Context): String = CacheUtil.getCacheImageUrl(context)

    /** File name of a car's share template picture: one file per car. */
    fun getTemplateName(car: Car): String = "QYTemplate_${car.carId}.png"

    /** File name of a tagged car photo picture: one file per car, photo slot and tag. */
    fun getTemplateName(image: CarImage): String = "QYTag_${image.carId}_${image.imageKey}_${image.imageSeq}_${image.tagImage}.png"
}
