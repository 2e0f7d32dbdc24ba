/*
 * Shows a paged list of cards in a pull-to-refresh RecyclerView, filtered by cardProductType. A
 * refresh resets pageNO to 1 and replaces the adapter data, while load-more advances pageNO and
 * appends, stepping back on failure. For type-3 cards, tapping the row opens a detail screen
 * unless cardState is 0, and tapping the cardState child of a state-0 card opens a car list. For
 * other types, tapping the row toggles a subtitle. A "refreshTicketList" message reloads from the
 * first page.
 */
package com.melberix.ewalker.fragment.mine

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.mine.TicketAdapter
import com.melberix.ewalker.bean.InsuranceVoucher
import com.melberix.ewalker.bean.ticket.Ticket
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseFragment
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.annotations.Receive

import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

@Route(path = "/app/fragment/ticket")
class TicketFragment : BaseFragment() {

    val adapter by lazy {
        TicketAdapter()
    }

    // Starts at 3 and is replaced by the "type" argument in onViewCreated; a value of -1 stops
    // every request in doGetTicketList.
    var cardProductType = 3
    private var pageNO = 1

    override fun getLayoutResId(): Int = R.layout.activity_smartrefreshlayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        smartRefreshLayout.setBackgroundColor(Color.TRANSPARENT)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        // Throws if the fragment was created without arguments.
        cardProductType = arguments!!.getInt("type", 3)

        adapter.emptyView = layoutInflater.inflate(
                R.layout.empty_view,
                recyclerView as ViewGroup, false
        )

        adapter.setOnItemClickListener { _, view, position ->
            val data = adapter.data[position] as Ticket

            if (data.cardProductType == 3) {
                // State-0 type-3 cards are skipped here, because they are handled by the cardState
                // child click instead.
                if (data.cardState == 0) {
                    return@setOnItemClickListener
                }

                val d = InsuranceVoucher(
                        voucherId = data.objId,
                        voucherName = data.productSubTypeName,
                        voucherNo = data.cardNo
                )
                ARouter.getInstance().build("/warranty/extension/detail")
                        .withObject("data", d)
                        .withBoolean("editable", false)
                        .navigation()

            } else {
                // The toggle works on the clicked row's own view, so only that row's subtitle
                // changes.
                val textView = view.findViewById<TextView>(R.id.productSubTypeName)
                textView.visibility = if (textView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }

        }

        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.cardState -> {
                    val data = adapter.data[position] as Ticket

                    // Mirrors the item click: only type-3 cards with cardState 0 get past this
                    // check.
                    if (data.cardProductType != 3 || data.cardState != 0) {
                        return@setOnItemChildClickListener
                    }
                    val d = InsuranceVoucher(
                            voucherId = data.objId,
                            voucherName = data.productSubTypeName,
                            voucherNo = data.cardNo
                    )
                    ARouter.getInstance().build("/warranty/extension/car/list")
                            .withObject("data", d)
                            .withBoolean("isNeedStart", true)
                            .navigation()
                }
            }
        }

        mNoDataView = layoutInflater.inflate(
                R.layout.empty_view,
                recyclerView as ViewGroup, false
        )
        adapter.setEmptyView(mNoDataView)

        // Tapping the empty view triggers autoRefresh, which calls the refresh listener and
        // reloads page 1.
        mNoDataView.setOnClickListener {
            smartRefreshLayout.autoRefresh()
        }

        adapter.setOnLoadMoreListener({
            getData(false)
        }, recyclerView)

        smartRefreshLayout.setOnRefreshListener { getData(true) }

        // Performs the first load through the same refresh path.
        smartRefreshLayout.autoRefresh()
    }

    private fun getData(isRefresh: Boolean) {
        if (!isRefresh) {
            // Moves to the next page before the request; the error handler decrements it, so a
            // retry asks for the same page, for example 3 then back to 2.
            pageNO++
            smartRefreshLayout.finishRefresh(0)
        } else {
            pageNO = 1
        }

        doGetTicketList(isRefresh)
    }

    private fun doGetTicketList(isRefresh: Boolean) {
        // Closes the refresh indicator straight away so it does not keep spinning when there is
        // nothing to fetch.
        if (cardProductType == -1) {
            smartRefreshLayout.finishRefresh(0)
            return
        }

        // Requires the fragment to be attached, since the loader needs a non-null context.
        LoadUtils.show(context!!)
        ApiFactory.getErpApi().selectCardList(cardProductType, pageNo = pageNO)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe(
                        {
                            smartRefreshLayout.finishRefresh(100)
                            LoadUtils.hidden()
                            if (isRefresh) {
                                adapter.setNewData(it)
                            } else {
                                adapter.addData(it)
                            }

                            // A page with fewer than 15 items is treated as the last one. For
                            // example, 7 items end load-more, while exactly 15 allow another page
                            // request.
                            if (it.size < 15) {
                                adapter.loadMoreEnd(true)
                            } else {
                                adapter.loadMoreComplete()
                            }
                        }, {
                    // Only a failed load-more undoes its page increment; a failed refresh keeps
                    // pageNO at 1.
                    if (!isRefresh) {
                        pageNO--
                        adapter.loadMoreFail()
                    }
                    LoadUtils.hidden()
                    smartRefreshLayout.finishRefresh(100)
                }
                )
    }

    override fun useBus(): Boolean = true

    // Reloads from page 1 and replaces the list whenever this message is received.
    @Receive("refreshTicketList")
    fun refreshTicketList() {
        getData(true)
    }

    // Assigned in onViewCreated; reading it before then throws.
    private lateinit var mNoDataView: View

}
