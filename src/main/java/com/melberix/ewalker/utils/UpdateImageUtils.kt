package com.melberix.ewalker.utils

import android.annotation.SuppressLint
import android.content.Context
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Uploads one local image to the file server (controller/upload/uploadFile, multipart field
 * "uploadFile") and reports the stored path through [UpdateListener] on the main thread. The
 * callers show their own failure text, so nothing is toasted here.
 */
object UpdateImageUtils {

    fun updateImage(context: Context, localPath: String, listener: UpdateListener) =
        upload(File(localPath), File(localPath).name, listener)

    /** A car image slot: the upload is named after the car and the slot ([imageKey]) it fills. */
    fun updateImage(context: Context, localPath: String, carId: String, imageKey: String, listener: UpdateListener) =
        upload(File(localPath), "${carId}_${imageKey}.${File(localPath).extension.ifEmpty { "jpg" }}", listener)

    @SuppressLint("CheckResult")
    private fun upload(file: File, name: String, listener: UpdateListener) {
        // A missing file (e.g. an empty path) fails at once without a request.
        if (!file.isFile) {
            listener.onFail(null)
            return
        }
        val body = MultipartBody.Part.createFormData("uploadFile", name,
                RequestBody.create(MediaType.parse("multipart/form-data"), file))
        ApiFactory.uploadFileErpApi.uploadFile(body)
                .compose(Composers.composeWithoutResponseAndError())
                .subscribe({
                    val url = it.result?.pathUrl
                    if (it.code == 1 && !url.isNullOrEmpty()) listener.onSucceed(url) else listener.onFail(RuntimeException(it.msg))
                }, { listener.onFail(it) })
    }
}
