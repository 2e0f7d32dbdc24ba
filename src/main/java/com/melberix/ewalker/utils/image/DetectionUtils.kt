/*
 * Builds the default list of photo detection items from the car_image_key string array and fixed
 * captions and icons. It merges saved item state into such lists by matching part, and uploads
 * pending local photos as a batch. getDefaultBasePhotoInfo pairs each resource key with a caption
 * and icon by position, and compareWithBasePhotoInfoAndReturn starts from that fresh list before
 * copying stored values onto it. uploadDetectionImages changes the passed items as each upload
 * answers and counts the results, so that checkUploadIsFinish reports a single outcome through
 * DetectionUploadImageCallBack once the counts reach the batch size.
 */
package com.melberix.ewalker.utils.image

import android.content.Context
import android.text.TextUtils

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.KeyIntValueBean
import com.melberix.ewalker.bean.photo.BasicPhotoModel
import com.melberix.ewalker.utils.UpdateImageUtils
import com.melberix.framelibrary.net.utils.NetworkUtils
import com.melberix.ewalker.utils.UpdateListener

/**
 * 描述：检测项统一控制类
 */
object DetectionUtils {

    /**
     * 数据和检测项原始数据的对比并返回重新组合的完整数据
     * 针对只修改过备注的情况也可以获取最新的数据
     */
    fun compareWithBasePhotoInfoAndReturn(context: Context,
                                          data: ArrayList<BasicPhotoModel>?, needIsSuccess: Boolean = false): ArrayList<BasicPhotoModel> {
        // Each default item scans every entry of data and copies values from any entry with the
        // same part; with duplicate parts the last match wins. Entries whose part has no default
        // item are dropped, and a null data returns the defaults unchanged.
        val newData = DetectionUtils.getDefaultBasePhotoInfo(context)
        newData.forEach { newDetection ->
            data?.forEach { detection ->
                if (newDetection.part == detection.part) {
                    newDetection.path = detection.path
                    newDetection.localpath = detection.localpath
                    newDetection.isLocal = detection.isLocal
                    // isSuccess is copied only on request; otherwise the item keeps the value it
                    // got in getDefaultBasePhotoInfo.
                    if (needIsSuccess) {
                        newDetection.isSuccess = detection.isSuccess
                    }
                    newDetection.remark = detection.remark
                }
            }
        }
        return newData
    }

    /**
     * Holds captions and icons in the same order as car_image_key from its third key on, and
     * getDefaultBasePhotoInfo reads this list by position, so reordering it shifts captions. It
     * has 23 entries: 14 named parts and 9 that share the generic other caption and icon.
     */
    private fun getCaptureNameList(context: Context): ArrayList<KeyIntValueBean> {
        val captureNameList = ArrayList<KeyIntValueBean>()
        captureNameList.add(KeyIntValueBean(context.getString(R.string.text_left_side), R.drawable.ic_left_side))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.text_rear), R.drawable.ic_rear))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.text_front), R.drawable.ic_front))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.text_odograph), R.drawable.ic_odograph))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.text_control_booth), R.drawable.ic_control_booth))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.text_front_seat), R.drawable.ic_front_seat))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.text_rear_seat), R.drawable.ic_rear_seat))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.text_right_rear), R.drawable.ic_right_rear))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.text_left_headlight), R.drawable.ic_left_headlight))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.text_tyre), R.drawable.ic_tyre))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.text_gear_lever), R.drawable.ic_gear_lever))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.text_window_control), R.drawable.ic_window_control))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.text_open_trunk), R.drawable.ic_open_trunk))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.text_engine_bay), R.drawable.ic_engine_bay))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.other), R.drawable.ic_other))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.other), R.drawable.ic_other))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.other), R.drawable.ic_other))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.other), R.drawable.ic_other))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.other), R.drawable.ic_other))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.other), R.drawable.ic_other))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.other), R.drawable.ic_other))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.other), R.drawable.ic_other))
        captureNameList.add(KeyIntValueBean(context.getString(R.string.other), R.drawable.ic_other))
        return captureNameList
    }

    //默认检测项
    fun getDefaultBasePhotoInfo(context: Context): ArrayList<BasicPhotoModel> {
        // Builds one item per key with an empty path. The first two keys get the left anterior and
        // VIN captions, and each later key takes its caption and icon from getCaptureNameList.
        val localDetectionList = ArrayList<BasicPhotoModel>()
        val captureNameList = getCaptureNameList(context)
        // Items whose caption matches one of these seven get notConvert true, as do the two fixed
        // items. The match is by caption text, and the generic captions never match.
        val notConvertBitmapArr = arrayOf(context.getString(R.string.text_left_side), context.getString(R.string.text_rear), context.getString(R.string.text_front), context.getString(R.string.text_odograph), context.getString(R.string.text_control_booth), context.getString(R.string.text_front_seat), context.getString(R.string.text_rear_seat))
        val notConvertList = arrayListOf(*notConvertBitmapArr)
        val detectionArr = context.resources.getStringArray(R.array.car_image_key)
        detectionArr.forEachIndexed { index, s ->
            when (index) {
            //其他特殊检测项
                0 -> localDetectionList.add(BasicPhotoModel(s, "", context.getString(R.string.text_left_anterior), R.drawable.ic_left_anterior, true))
                1 -> localDetectionList.add(BasicPhotoModel(s, "", context.getString(R.string.text_detection_vin), R.drawable.ic_detection_vin, true))
                else -> {
                    // The index is offset by the two fixed items: key index 2 uses capture entry 0
                    // (left side) and index 15 uses entry 13 (engine bay). With 23 capture
                    // entries, a key array longer than 25 makes this lookup throw.
                    val bean = captureNameList[index - 2]
                    val currentName = bean.key
                    val notConvert = notConvertList.contains(currentName)
                    val basicPhotoModel = BasicPhotoModel(s, "", currentName, bean.value, notConvert)
                    localDetectionList.add(basicPhotoModel)
                }
            }

        }
        return localDetectionList

    }


    /**
     * Updates originalData in place from entries of data with the same part. Unlike
     * compareWithBasePhotoInfoAndReturn, it always copies isSuccess and never adds items. A null
     * on either side changes nothing.
     */
    fun writeDataToOriginalDataList(originalData: ArrayList<BasicPhotoModel>?, data: ArrayList<BasicPhotoModel>?) {
        originalData?.forEach { originalDetection ->
            data?.forEach {
                if (originalDetection.part == it.part) {
                    originalDetection.path = it.path
                    originalDetection.localpath = it.localpath
                    originalDetection.isLocal = it.isLocal
                    originalDetection.isSuccess = it.isSuccess
                    originalDetection.remark = it.remark
                }
            }
        }
    }

    /**
     * 检测项批量上传的回调
     */
    interface DetectionUploadImageCallBack {
        /**上传完成且全部成功*/
        fun onFinishSuccess()

        /**上传完成,但是没有成功*/
        fun onFinishFailed()

        /**上传网络错误回调*/
        fun onNetworkError()

        /**
         * Called once before the uploads begin, and only when there is something to upload and the
         * network check passed.
         */
        fun startUpload()
    }

    /**
     * 批量上传图片
     * tips：当上传失败时，既不设置url也不改变isLocal的状态
     * 当上传成功时，设置url并将isLocal的状态置为false
     */
    fun uploadDetectionImages(dataList: ArrayList<BasicPhotoModel>, context: Context, callback: DetectionUploadImageCallBack) {
        // Only items with a non-empty local path that are still marked local are sent.
        val finalDetectionList = ArrayList<BasicPhotoModel>()
        dataList.forEach {
            if (!TextUtils.isEmpty(it.localpath) && it.isLocal) {
                finalDetectionList.add(it)
            }
        }
        if (finalDetectionList.size != 0) {
            // This check runs before startUpload, so without a network the caller receives only
            // onNetworkError.
            if (!NetworkUtils.isNetConneted(context.applicationContext)) {
                callback.onNetworkError()
                return
            }
            // These counters are shared by every listener below, and each answer adds one.
            // Example: with three uploads, if two succeed and one fails, the third answer brings
            // the sum to 3 and triggers onFinishFailed.
            val finishSize = finalDetectionList.size
            var successCount = 0
            var failedCount = 0
            //开始批量上传图片
            callback.startUpload()
            finalDetectionList.forEach { detection ->
                UpdateImageUtils.updateImage(context.applicationContext, detection.localpath, object : UpdateListener {
                    override fun onSucceed(url: String) {
                        detection.isLocal = false  //上传成功，不再是本地图片
                        detection.path = url   //设置为网络URL
                        detection.isSuccess = true
                        successCount++
                        checkUploadIsFinish(finishSize, successCount, failedCount, callback)
                    }

                    override fun onFail(e: Throwable?) {
                        // A failed item keeps its local path and isLocal true, so the next call
                        // uploads it again.
                        detection.isSuccess = false
                        failedCount++
                        checkUploadIsFinish(finishSize, successCount, failedCount, callback)
                    }

                })
            }
        } else {
            // Nothing pending counts as success, and startUpload is not called.
            callback.onFinishSuccess()
        }
    }

    /**
     * Reports an outcome only once the answers reach the batch size; a single failure yields
     * onFinishFailed, and otherwise the result is onFinishSuccess.
     */
    private fun checkUploadIsFinish(finishSize: Int, successCount: Int, failedCount: Int, callback: DetectionUploadImageCallBack) {
        if (successCount + failedCount >= finishSize) {
            if (failedCount == 0) {
                callback.onFinishSuccess()
            } else {
                callback.onFinishFailed()
            }
        }
    }

}
