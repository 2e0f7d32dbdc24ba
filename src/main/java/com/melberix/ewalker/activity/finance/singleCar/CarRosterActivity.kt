/*
 * Lists the shop roster for creditId as selectable key-value rows. The activity supplies itself as
 * the NetData of CommonSelectedNetActivity and loads rows through getData. Each row keeps the
 * roster id as its key and "name mobile" as its value. A tap emits the id with the name part on
 * the "carRoster" Apollo event and closes the screen.
 */
package com.melberix.ewalker.activity.finance.singleCar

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

@Route(path = "/app/finance/select/car/roster")
class CarRosterActivity : CommonSelectedNetActivity(), CommonSelectedNetActivity.NetData {

    @JvmField
    var mSelectedData: String? = null

    @JvmField
    var creditId: String? = null

    override fun getNetData(): NetData = this

    private val commonAdapter by lazy { CommonSelectedAdapter() }

    override fun getAdapter(): BaseQuickAdapter<KeyValueBean, BaseViewHolder> = commonAdapter

    override fun initTitle() {
        super.initTitle()
        setBar(DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.text_car_host_list))
                .create())
    }

    override fun initView() {
        // The earlier choice arrives only as display text, so it is marked with a null key, and
        // this happens before the base view setup runs.
        commonAdapter.setSelectedItem(KeyValueBean(null, mSelectedData))

        super.initView()

        commonAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as KeyValueBean
            // Keeps only the text before the first space. "Roster 13800000000" becomes "Roster", a
            // name with an inner space is cut, and a null value gives an empty string.
            Apollo.emit("carRoster", KeyValueBean(data.key, data.value?.split(" ")?.get(0) ?: ""))
            finish()
        }
    }

    override fun getData(isRefresh: Boolean) {
        getRoster(isRefresh)
    }

    private fun getRoster(isRefresh: Boolean) {
        // The loading indicator is hidden again in both the success and the error callback.
        LoadUtils.show(this)
        ApiFactory.getFinanceApi()
                .getShopRosterList(creditId = creditId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    val datum = ArrayList<KeyValueBean>()
                    it.forEach {
                        // A null mobile adds nothing after the space, which leaves a trailing
                        // space that the click handler's split removes.
                        datum.add(KeyValueBean(it.rosterId, it.rosterName + " " + (it.rosterMobile ?: "")))
                    }
                    if (isRefresh) {
                        // A refresh closes the refresh header after a 100 ms delay and replaces
                        // all rows, while a load-more appends to them.
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                        commonAdapter.setNewData(datum)
                    } else {
                        commonAdapter.addData(datum)
                    }
                    // The request takes no page, so the whole roster comes at once and loading
                    // more ends.
                    commonAdapter.loadMoreEnd(true)
                }, {
                    LoadUtils.hidden()
                    // Only a failed load-more steps pageNO back by one and marks the load as
                    // failed. A failed refresh just closes the header.
                    if (!isRefresh) {
                        pageNO--
                        commonAdapter.loadMoreFail()
                    }
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                })
    }

}
