/*
 * Handles the detection-report tap. It shows a loader, fetches detection info for the activity's
 * car, and passes the outcome to the success or error consumer, each of which ends in
 * jumpToDetectionReport.
 */
package com.melberix.ewalker.activity

import android.view.View

import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.widget.LoadUtils
import com.trello.rxlifecycle3.android.ActivityEvent

import kotlin.jvm.internal.Ref

class CarDetailSaleActivityDetectionClickListener(val activity: CarDetailSaleActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        // These holders are shared with both consumers and each starts empty, so whichever
        // consumer runs can write the share text before jumping to the report.
        val shareDescription= Ref.ObjectRef<String?>()
        shareDescription.element = ""
        val shareTitle= Ref.ObjectRef<String?>()
        shareTitle.element = ""
        val detectionImg= Ref.ObjectRef<String?>()
        detectionImg.element = ""
        LoadUtils.show(activity)
        // car!! throws if the activity has no car.
        ApiFactory.clientApi.getDetectionInfoByCar(activity.car!!.carId)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(Composers.composeWithoutResponse())
                .subscribe(CarDetailSaleActivityDetectionSuccessConsumer(this,shareDescription,shareTitle,detectionImg),CarDetailSaleActivityDetectionErrorConsumer(this,shareTitle,shareDescription,detectionImg) )
    }
}
