/*
 * Goes through a list of CarImages, saves each selected local image file through FileUtil, and
 * updates a progress dialog. currentCount and count are IntRefs shared with the caller.
 */
package com.melberix.ewalker.activity

import androidx.appcompat.app.AlertDialog
import com.melberix.ewalker.bean.CarImage
import com.gg.utils.FileUtil
import io.reactivex.functions.Function
import java.io.File
import kotlin.jvm.internal.Ref

class PhotoShareActivityShareToWxFunction constructor(private val activity: PhotoShareActivity,private val currentCount:Ref.IntRef,private val show: AlertDialog,private val count: Ref.IntRef) : Function<List<CarImage>,Unit> {
    override fun apply(t: List<CarImage>) {
        for (image in t) {
            // Entries of type "add" and entries whose states flag is false are skipped.
            if (image.type != "add" && image.states) {
                val imageFile = File(image.localPath)
                if (imageFile.exists()) {
                    FileUtil.saveSignImageFile(activity.applicationContext, imageFile.name, imageFile)
                }
                // The increment and the message update are posted to the UI thread even when the
                // file did not exist. For example, with count at 4, the dialog counts up from
                // (1/4) to (4/4).
                activity.runOnUiThread(Runnable {
                    this.currentCount.element=(this.currentCount.element + 1)
                    show.setMessage("图片保存中(" + this.currentCount.element + "/" + this.count.element + ")")
                })
            }
        }
    }
}
