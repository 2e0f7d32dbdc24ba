/*
 * On click, shows a loading indicator, fetches detection info for the fragment's car and opens the
 * detection report through the fragment. The request is bound to the fragment's lifecycle until
 * DESTROY. Success and failure both hide the loader and call jumpToDetectionReport. Only a code of
 * 1 with a non-empty score fills the description, title and image.
 */
package com.melberix.ewalker.fragment

import android.view.View

import com.melberix.ewalker.bean.QYDetectBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.gg.utils.DateUtils
import com.gg.widget.LoadUtils
import com.trello.rxlifecycle3.android.FragmentEvent

import java.util.Date

internal class DetectionReportClickListener(private val fragment: BasicFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        var shareDescription = ""
        var shareTitle: String? = ""
        var detectionImg: String? = ""
        val activity = fragment.requireActivity()
        LoadUtils.show(activity)
        ApiFactory.clientApi.getDetectionInfoByCar(fragment.car.carId)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(Composers.composeWithoutResponse<QYDetectBean>())
                .subscribe({ response ->
                    LoadUtils.hidden()
                    val result = response.result
                    when (response.code) {
                        // Any other code, or an empty score, leaves the description empty, so the
                        // default title below applies.
                        1 -> if (result?.detectionScore.isNullOrEmpty()) shareDescription = "" else {
                            // Puts the score and the formatted date on two lines. A missing
                            // detection time passes 0 to Date.
                            shareDescription = "检测等级:" + result?.detectionScore + "\r\n" +
                                    "检测日期:" + DateUtils.date2Str(Date(result?.detectionTime ?: 0L))
                            shareTitle = result?.modelName
                            detectionImg = result?.detectionBaseImg
                        }
                        else -> shareDescription = ""
                    }
                    if (shareTitle.isNullOrEmpty()) {
                        shareTitle = "启辕检测服务报告"
                    }
                    fragment.jumpToDetectionReport(shareDescription, shareTitle, detectionImg)
                }, {
                    // On failure the default title is used and the image stays empty.
                    LoadUtils.hidden()
                    shareTitle = "启辕检测服务报告"
                    shareDescription = ""
                    fragment.jumpToDetectionReport(shareDescription, shareTitle, detectionImg)
                })
    }
}
