/*
 * Turns the detection response into share text and opens the report. After hiding the loader, it
 * fills the description, title and image holders only when the code is 1 and a score exists. It
 * then falls back to a default title before calling jumpToDetectionReport.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.bean.QYDetectBean
import com.melberix.ewalker.net.Response
import com.gg.utils.DateUtils
import com.gg.widget.LoadUtils

import io.reactivex.functions.Consumer

import java.util.Date

import kotlin.jvm.internal.Ref

class CarDetailSaleActivityDetectionSuccessConsumer(val clickListener:CarDetailSaleActivityDetectionClickListener, val shareDescription: Ref.ObjectRef<String?>, val shareTitle: Ref.ObjectRef<String?>, val detectionImg: Ref.ObjectRef<String?>): Consumer<Response<QYDetectBean>> {
    override fun accept(t: Response<QYDetectBean>) {
        LoadUtils.hidden()
        if (t.code == 1) {
            if (t.result?.detectionScore.isNullOrEmpty()) {
                shareDescription.element = ""
            } else {
                // A null detectionTime is formatted as epoch 0.
                shareDescription.element = "检测等级:" + t.result?.detectionScore + "\r\n" + "检测日期:" + DateUtils.date2Str(Date(t.result?.detectionTime?:0L))
                shareTitle.element = t.result?.modelName
                detectionImg.element = t.result?.detectionBaseImg
            }
        } else {
            shareDescription.element = ""
        }
        // The title is still empty here when the code was not 1, the score was missing, or
        // modelName was null or empty.
        if (shareTitle.element.isNullOrEmpty()) {
            shareTitle.element = "启辕检测服务报告"
        }
        clickListener.activity.jumpToDetectionReport(shareDescription.element, shareTitle.element, detectionImg.element)
    }


}
