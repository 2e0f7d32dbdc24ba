/*
 * Handles the credit state response for FinanceListActivity. A code other than 1 toasts the
 * message; otherwise the result goes into mData, and creditBicycleStatus picks the view: a null
 * result or 0 shows apply, 120 reject, 310 refuse, and any other status except 700 shows checking
 * info. For 700 with isActive not 3, it asks whether the contract for oldCreditId is effective and
 * hands the answer to CreditIdConsumer or CreditErrorConsumer. With isActive 3, it reloads the
 * finance list at once. Each branch except 700 ends the refresh after 100 ms.
 */
package com.melberix.ewalker.activity.finance.singleCar

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.CarCreditStateBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.gg.utils.toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.functions.Consumer

internal class CreditAppResponseConsumer(val activity: FinanceListActivity) : Consumer<Response<CarCreditStateBean>> {

    override fun accept(response: Response<CarCreditStateBean>) {
        if (response.code != 1) {
            activity.toast(response.msg)
            activity.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100) // 结束刷新，延时100ms
            return
        }
        val result = response.result
        // Stored before branching so the follow-up request can read oldCreditId from mData.
        activity.mData = result

        if (result == null
                || result.creditBicycleStatus == 0) {
            activity.showApplyView()
            activity.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100) // 结束刷新，延时100ms
            return
        }

        if (result.creditBicycleStatus == 120) {
            activity.showRejectView(result)
            activity.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100) // 结束刷新，延时100ms
            return
        }

        if (result.creditBicycleStatus == 310) {
            activity.showRefuseView()
            activity.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100) // 结束刷新，延时100ms
            return
        }

        if (result.creditBicycleStatus == 700) {
            if (result.isActive == null || result.isActive != 3) {
                ApiFactory.financeApi
                        .selectSiteRentalContractIsEffective(activity.mData?.oldCreditId)
                        .compose(Composers.handleError())
                        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(
                                CreditIdConsumer(this),
                                CreditErrorConsumer(this)
                        )
            } else {
                activity.getFinanceList(true)
            }
            // The refresh is not ended here; CreditErrorConsumer ends it on failure.
            return
        }

        activity.showCheckingInfo()

        activity.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100) // 结束刷新，延时100ms
    }

}
