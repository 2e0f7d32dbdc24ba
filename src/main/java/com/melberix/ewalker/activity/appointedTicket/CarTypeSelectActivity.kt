/*
 * Lets the user pick a car model name from a paged list and hands the choice back to the caller.
 * The inherited list screen drives paging and refresh through getData. getData loads the model
 * names, wraps each one in a KeyValueBean with an empty key, and fills or extends the adapter. A
 * tap emits the chosen item on the Apollo tag given by backFlag and then closes the screen.
 */
package com.melberix.ewalker.activity.appointedTicket

import com.alibaba.android.arouter.facade.annotation.Autowired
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

@Route(path = "/app/reserve/invoicing/carTypeSelect")
class CarTypeSelectActivity : CommonSelectedNetActivity(), CommonSelectedNetActivity.NetData {

    @Autowired(name = "title")
    @JvmField
    var title: String = ""

    /**
     * Apollo tag that the picked item is emitted on; it stays empty when the extra is missing.
     */
    @Autowired(name = "backFlag")
    @JvmField
    var backFlag: String = ""

    /**
     * Value to show as already selected; null when it is not passed.
     */
    @Autowired(name = "selectedData")
    @JvmField
    var mSelectedData: String? = null

    override fun initTitle() {
        super.initTitle()
        bar = DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(title)
            .create()
    }

    private val commonAdapter: CommonSelectedAdapter by lazy { CommonSelectedAdapter() }
    override fun getAdapter(): BaseQuickAdapter<KeyValueBean, BaseViewHolder> = commonAdapter

    override fun getNetData(): CommonSelectedNetActivity.NetData = this

    override fun getData(isRefresh: Boolean) {
        getCarType(isRefresh)
    }

    override fun initView() {
        // Set before super.initView(), so the marked item is on the adapter before the base setup
        // runs.
        commonAdapter.setSelectedItem(KeyValueBean(null, mSelectedData))
        super.initView()
        commonAdapter.setOnItemClickListener { adapter, _, position ->
            Apollo.emit(backFlag, adapter.data[position])
            finish()
        }
    }

    private fun getCarType(isRefresh: Boolean) {
        ApiFactory.erpApi.selectBillCarModelNameList(pageNO = pageNO)
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({
                LoadUtils.hidden()
                val temp = ArrayList<KeyValueBean>()
                it.forEach {
                    temp.add(KeyValueBean("", it))
                }
                if (isRefresh) {
                    commonAdapter.setNewData(temp)
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                } else {
                    commonAdapter.addData(temp)
                }
                // Fewer than 15 names marks the last page; exactly 15 leaves load-more open.
                if (it.size < 15) {
                    commonAdapter.loadMoreEnd(true)
                } else {
                    commonAdapter.loadMoreComplete()
                }
            }, {
                LoadUtils.hidden()
                // On a load-more failure, pageNO drops by one so that a retry asks for the failed
                // page again. A failed refresh only closes the refresh indicator.
                if (isRefresh.not()) {
                    --pageNO
                    commonAdapter.loadMoreFail()
                }
                LoadUtils.hidden()
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
            })
    }
}
