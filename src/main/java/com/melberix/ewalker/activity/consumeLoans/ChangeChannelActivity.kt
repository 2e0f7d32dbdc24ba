/*
 * Lets the user choose a different loan channel for a consumer order and submit that change. The
 * order and its alternative channels arrive in router-injected fields, which initView reads to
 * show the current channel and fill the list, so injection must run before initView. Tapping a row
 * stores that alternative and marks it current in the adapter. A throttled tap on the change
 * button sends the stored code and name with the order ids. On success, the chosen alternative is
 * emitted as "channel" and the screen closes.
 */
package com.melberix.ewalker.activity.consumeLoans

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.consumeLoans.LoanChannelAdapter
import com.melberix.ewalker.bean.consumerLoans.ReservationOrderResult
import com.melberix.ewalker.bean.consumerLoans.ReservationOrderResultAlternative
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.Apollo
import java.util.concurrent.TimeUnit

@Route(path = "/app/consumerLoans/change/channel")
class ChangeChannelActivity: BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_change_channel

    @JvmField
    var reservationOrderResult: ReservationOrderResult? = null

    @JvmField
    var consumerOrderId: String? = null

    /**
     * Until a row is tapped, this default instance holds no channel and no change request is sent.
     */
    private var curReservationOrderResultAlternative: ReservationOrderResultAlternative = ReservationOrderResultAlternative()

    private val adapter by lazy { LoanChannelAdapter() }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setMiddleText(getString(R.string.text_channel_channel))
                .setLeftClick { onBackPressed() }
                .create()
    }

    override fun initView() {
        // Seeds the highlight with the order's existing channel before any row is tapped.
        adapter.currChannelCode = reservationOrderResult?.loansCanalCode


        // Falls back to an empty name when no order result was injected.
        findViewById<TextView>(R.id.currChannel).text = getString(R.string.text_curr_channel, reservationOrderResult?.loansCanalName ?: "")

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            this.setDrawable(ContextCompat.getDrawable(this@ChangeChannelActivity, R.drawable.divider_ll_grey_h)!!)
        })

        // Remember the chosen channel and highlight it in the list
        adapter.setOnItemClickListener { _, _, i ->
            curReservationOrderResultAlternative = adapter.data[i] as ReservationOrderResultAlternative
            // Throws if the tapped alternative carries no channel code.
            adapter.currChannelCode = (adapter.data[i] as ReservationOrderResultAlternative).loansCanalCode!!
            // Redraws every row so the previous highlight clears and the new one shows.
            adapter.notifyDataSetChanged()
        }

        adapter.setNewData(reservationOrderResult?.alternative)
    }

    override fun initData() {
        // Only the first click in each 1000 ms window triggers a request, and the subscription
        // ends with the activity's lifecycle.
        RxView.clicks(findViewById<TextView>(R.id.change)).throttleFirst(1000, TimeUnit.MILLISECONDS).compose(bindToLifecycle<Any>()).subscribe {
            doChangeChannel()
        }
    }

    private fun doChangeChannel() {
        // Covers both the untouched default instance and an alternative whose code is null or
        // empty.
        if (curReservationOrderResultAlternative.loansCanalCode.isNullOrEmpty()) {
            toast("请选择渠道")
            return
        }
        LoadUtils.show(this)
        ApiFactory.getErpApi().updateCzdConsumerOrderCanal(
                consumerOrderId,
                reservationOrderResult?.id.toString(),
                curReservationOrderResultAlternative.loansCanalCode,
                curReservationOrderResultAlternative.loansCanalName)
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()

                    // Both the outer code and the nested result code must equal 1. Otherwise the
                    // nested message, or the fallback text, is shown and the screen stays open.
                    if (it.code != 1 || it.result?.code != 1) {
                        toast(it.result?.msg ?: "更换失败")
                        return@subscribe
                    }

                    // Publishes the chosen alternative under the "channel" tag before the screen
                    // closes.
                    Apollo.emit("channel", curReservationOrderResultAlternative)
                    finish()
                }, {
                    // On a request error the loader is hidden and the screen stays open with no
                    // message.
                    LoadUtils.hidden()
                })
    }

}
