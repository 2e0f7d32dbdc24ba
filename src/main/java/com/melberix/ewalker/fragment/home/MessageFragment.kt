/*
 * Shows the paged message list with pull-to-refresh and load-more. onViewCreated wires the
 * adapter, item taps, the empty view and the refresh listener, then calls autoRefresh, which
 * reaches getMessageList through getData(true). pageNO is the shared page counter: a refresh
 * resets it to 1, a load-more raises it, and a failed load-more rolls it back. Tapping a message
 * runs its extra action or opens the detail route, then marks it read on the server if it was
 * unread.
 */
package com.melberix.ewalker.fragment.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.MessageAdapter
import com.melberix.ewalker.bean.Message
import com.melberix.ewalker.enum_.message.MessageState
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.MessageUtil
import com.gg.baselibrary.BaseMobAgentFragment
import com.gg.baselibrary.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.android.FragmentEvent

@Route(path = "/app/activity/message/list")
class MessageFragment : BaseMobAgentFragment() {


    private val adapter: MessageAdapter by lazy { MessageAdapter() }

    /**
     * The empty list given to the adapter before the first load.
     */
    private var messageList = ArrayList<Message>()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_message
    }

    private lateinit var mNoDataView: View
    /**
     * The 1-based page sent to getMsgInfo.
     */
    private var pageNO = 1

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pads the title by the status bar height and grows its height by the same amount. The
        // text sits below the status bar while its visible area keeps its original size.
        requireView().findViewById<TextView>(R.id.tvTitle).run {
            setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0)
            layoutParams.height = layoutParams.height + StatusBarUtil.getStatusBarHeight()
            requestLayout()
        }
        requireView().findViewById<RecyclerView>(R.id.msgRecycleList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@MessageFragment.adapter

            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider_ll_grey_h)!!)
            })
            this@MessageFragment.adapter.setNewData(messageList)
            this@MessageFragment.adapter.setOnItemClickListener { _, _, position ->

                if ((this@MessageFragment.adapter.data[position] as Message).messageInfo.msgExtra.isNotEmpty()) {
                    // When processExtraInfo returns false, the detail screen opens instead. When
                    // it returns true, no navigation happens here.
                    if (!MessageUtil.processExtraInfo((this@MessageFragment.adapter.data[position] as Message).messageInfo.msgExtra, requireContext(), false)) {
                        ARouter.getInstance().build("/mime/message/detail").withObject("message", this@MessageFragment.adapter.data[position]).navigation()
                    }
                } else {
                    ARouter.getInstance().build("/mime/message/detail").withObject("message", this@MessageFragment.adapter.data[position]).navigation()
                }

                // Runs for every tap, after navigation. Only unread items reach the server.
                refreshMessageState(this@MessageFragment.adapter.data[position] as Message, position)
            }

            // Inflated against the list without attaching it. Tapping it starts a new refresh.
            mNoDataView = layoutInflater.inflate(R.layout.empty_view, this, false)
            mNoDataView.setOnClickListener {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
            }


            this@MessageFragment.adapter.setEnableLoadMore(true)
            // Load-more asks for the next page through getData(false).
            this@MessageFragment.adapter.setOnLoadMoreListener({
                getData(false)

            }, this)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener { getData(true) }
        // Starts the first load: autoRefresh fires the refresh listener above, which calls
        // getData(true).
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()

    }

    @SuppressLint("CheckResult")
    private fun refreshMessageState(model: Message, position: Int) {
        // Local readState changes only when the server answers code 1. The row is then found again
        // by indexOf, because the tapped position may be stale after a refresh. Errors are
        // ignored.
        if (model.readState == MessageState.UNREAD.code) {
            ApiFactory.msgApi.updateSendState(MessageState.READ.code, model.receiverId)
                .compose(Composers.composeWithoutResponse())
                .subscribe(
                    {
                        if (it.code == 1) {
                            model.readState = MessageState.READ.code
                            val index = adapter.data.indexOf(model)
                            if (index >= 0) {
                                adapter.notifyItemChanged(index)
                            }
                        }
                    }, {

                    })
        }
    }

    private fun getData(isRefresh: Boolean) {
        if (!isRefresh) {
            pageNO++;
            // Closes any pull-to-refresh still showing at once, before the next page loads.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(0)

        } else {
            pageNO = 1
        }

        getMessageList(isRefresh)

    }

    @SuppressLint("CheckResult")
    private fun getMessageList(isRefresh: Boolean) {

        // Bound until DESTROY_VIEW, so a response arriving after the view is destroyed is dropped
        // before its requireView calls.
        ApiFactory.msgApi.getMsgInfo(pageIndex = pageNO)
            .compose(Composers.handleError())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(
                {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)

                    if (isRefresh) {
                        adapter.setNewData(it)
                    } else {
                        adapter.addData(it)
                    }
                    // fewer than 15 items means this was the last page
                    if (it.size < 15) {
                        adapter.loadMoreEnd(true)

                    } else {
                        adapter.loadMoreComplete()
                    }
                    // Set after every result, so an empty first page shows mNoDataView.
                    adapter.setEmptyView(mNoDataView)
                },
                {
                    // Only a failed load-more undoes the increment: if page 3 fails, pageNO goes
                    // back to 2 and the next load-more retries page 3. A failed refresh keeps
                    // pageNO at 1 and leaves the shown data as it was.
                    if (!isRefresh) {
                        pageNO--;
                        adapter.loadMoreFail()
                    }
                    adapter.setEmptyView(mNoDataView)
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                })
    }

}
