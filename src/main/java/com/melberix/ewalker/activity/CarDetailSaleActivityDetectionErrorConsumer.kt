/*
 * On a failed detection request, it hides the loader and still opens the report with a fixed
 * default title, an empty description and whatever image the holder already has.
 */
package com.melberix.ewalker.activity

import com.gg.widget.LoadUtils

import io.reactivex.functions.Consumer

import kotlin.jvm.internal.Ref

class CarDetailSaleActivityDetectionErrorConsumer(val clickListener:CarDetailSaleActivityDetectionClickListener, val shareTitle: Ref.ObjectRef<String?>, val shareDescription: Ref.ObjectRef<String?>, val detectionImg: Ref.ObjectRef<String?>): Consumer<Throwable> {
    override fun accept(t: Throwable) {
        LoadUtils.hidden()
        shareTitle.element = "启辕检测服务报告"
        shareDescription.element = ""
        clickListener.activity.jumpToDetectionReport(shareDescription.element, shareTitle.element, detectionImg.element)

    }
}
