/*
 * A Glide target that, once a bitmap loads, saves it to storage on a background thread, naming the
 * file from the image's URL. Back on the UI thread it stores the file path in the CarImage, adds
 * one to the count it shares with its caller, and reports progress to the activity's checkFinish.
 */
package com.melberix.ewalker.activity

import android.graphics.Bitmap
import com.melberix.ewalker.bean.CarImage
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gg.utils.FileUtil
import com.gg.utils.share.CopyViewUtils
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PhotoShareActivitySetUriListTarget constructor(private val carImage: CarImage, private val activity: PhotoShareActivity, private val count: Ref.IntRef, private val shareList: Ref.ObjectRef<*>) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        doAsync {
            val file = CopyViewUtils
                    .saveAndroidQImage(activity.applicationContext,
                            resource, FileUtil.getNameFromUrl(carImage.imageUrl),
                            false)
            // The path update, the increment and the checkFinish call all run on the main thread,
            // so the updates to the shared counter happen one at a time.
            uiThread {
                carImage.localPath = file.absolutePath
                // With three items in shareList, the first three saves call checkFinish with (1,
                // 3), (2, 3) and (3, 3) in turn.
                count.element++
                activity.checkFinish(count.element, (shareList.element as ArrayList<*>).size)
            }
        }
    }
}
