/*
 * Shows the user's active finance channels as a selectable list and returns the chosen channel's
 * id on the Apollo "financeChannel" event, then closes. CommonSelectedNetActivity drives loading
 * through the NetData hook. getNetData returns this activity, and getData forwards to a single
 * request whose channels are mapped into KeyValueBean id and name pairs. A refresh replaces the
 * adapter data while a load-more appends to it.
 */
package com.melberix.ewalker.activity.car

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.CommonSelectedNetActivity
import com.melberix.ewalker.adapter.CommonSelectedAdapter
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.functions.Consumer

/**
 * 金融渠道选择列表
 */
@Route(path = "/app/finance/car/list")
class FinanceCarListActivity : CommonSelectedNetActivity(), CommonSelectedNetActivity.NetData {

    /**
     * Created on first use and shared by getAdapter, the loader and the click handler, so they all
     * work on one list.
     */
    private val commonAdapter by lazy {
        CommonSelectedAdapter()
    }

    override fun getAdapter(): BaseQuickAdapter<KeyValueBean, BaseViewHolder> {
        return commonAdapter
    }

    override fun getData(isRefresh: Boolean) {
        getFinanceChannelList(isRefresh)
    }

    private fun getFinanceChannelList(isRefresh: Boolean) {
        // The loading indicator shown here is hidden in doFinally, so it closes on both success
        // and error.
        LoadUtils.show(this@FinanceCarListActivity)
        ApiFactory.erpApi.selectMarketFinanceChannelListByUserId()
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .doFinally { LoadUtils.hidden() }
            .subscribe(Consumer {
                val list = arrayListOf<KeyValueBean>()
                // Only channels with channelState 1 are kept; for example states 1, 0 and 1 give
                // two rows.
                for (financeChannel in it.filter { it.channelState == 1 }) {
                    list.add(KeyValueBean(financeChannel.channelId, financeChannel.channelName))
                }
                if (isRefresh) {
                    // Stops the pull-to-refresh spinner after a 100 ms delay before the list is
                    // replaced.
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                    commonAdapter.setNewData(list)
                } else {
                    commonAdapter.addData(list)
                }
                // The request takes no page, so every channel comes at once and loading more
                // ends.
                commonAdapter.loadMoreEnd(true)
            }, Consumer {
                // A failed load-more gives back the page number taken by the base class so the
                // next attempt asks for the same page, while a failed refresh only stops the
                // spinner.
                if (!isRefresh) {
                    pageNO -= 1
                    commonAdapter.loadMoreFail()
                }
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
            })
    }

    override fun getNetData(): NetData? {
        return this@FinanceCarListActivity
    }

    override fun initTitle() {
        super.initTitle()

        setBar(
            DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.tip_finance_channel))
                .create()
        )
    }

    override fun initView() {
        super.initView()

        // Emits the tapped row's key, or an empty string when the key is null, before closing the
        // list.
        commonAdapter.setOnItemClickListener { adapter, view, position ->
            Apollo.emit("financeChannel", (adapter.data[position] as KeyValueBean).key ?: "")

            finish()
        }
    }
}
