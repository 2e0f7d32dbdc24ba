/*
 * Handles long presses on rows of the CarListActivity list and picks its action from the
 * activity's mType. For "in_warehouse" it requests a short share link for the pressed car and then
 * shows the copy control for that row. For "fail_warehouse" it asks for confirmation, deletes the
 * car on the server and drops it from the adapter if the delete succeeds. Both requests are bound
 * to the activity's DESTROY event, and any other mType does nothing.
 */
package com.melberix.ewalker.activity

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.NullBean
import com.melberix.ewalker.bean.ShortUrl
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.melberix.ewalker.net.UrlConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.utils.toast
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

internal class CarListItemLongClickListener(private val activity: CarListActivity) : BaseQuickAdapter.OnItemLongClickListener {

    override fun onItemLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        // 设置分享等使用的短链。
        if (activity.mType == "in_warehouse") {
            // The long URL is built from the car at the pressed position. Errors pass through
            // Composers.handleError and end in LogErrorConsumer, which only logs them, so a failed
            // request leaves the copy control unchanged.
            ApiFactory.getApi(App.instance.openUrl)
                .getShortUrl(UrlConfig.shareCarDetail(activity.adapter.data[position]))
                .compose(Composers.handleError<ShortUrl>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    AndroidSchedulers
                        .mainThread()
                )
                .compose(activity.bindUntilEvent<ShortUrl>(ActivityEvent.DESTROY))
                .subscribe(Consumer<ShortUrl> { shortUrl ->
                    KLog.w("+++++++++", "++++++++++")
                    activity.hideCopy()
                    // The short URL and the position are stored before showCopy runs, so both are
                    // already set when the control is shown for this row.
                    activity.shortUrl = shortUrl.urlShort

                    activity.mCopyPosition = position
                    activity.showCopy()
                }, LogErrorConsumer)
        } else if (activity.mType == "fail_warehouse") {
            AlertDialog.Builder(activity)
                .setMessage("是否删除该车辆")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    val car = activity.adapter.data[position]
                    ApiFactory.getErpApi()
                        .deleteCar(car.carId)
                        .compose(Composers.composeWithoutResponse<NullBean>())
                        .compose(
                            activity.bindUntilEvent<Response<NullBean>>(
                                ActivityEvent.DESTROY
                            )
                        )
                        .subscribe(Consumer<Response<NullBean>> { response ->
                            activity.toast(response.msg)
                            // Only code 1 counts as a successful delete. Any other code still
                            // shows the server message but keeps the car in the list.
                            if (response.code == 1) {
                                // Removes the car captured at confirm time, wherever it now sits
                                // in the list.
                                activity.adapter.data.remove(car)
                                activity.adapter.notifyDataSetChanged()
                            }
                        }, Consumer<Throwable> { e ->
                            activity.toast(
                                e.message
                                    ?: activity.getString(R.string.error_delete_car)
                            )
                        })
                }
                .create()
                .show()
        }

        // Returns true even when mType matches neither case, so the long press is always reported
        // as handled.
        return true
    }

    object LogErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {

            KLog.w("----", "---------")
        }
    }
}
