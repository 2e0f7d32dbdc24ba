/*
 * Lets the user pick a mortgage company from a list loaded over the network, and sends the pick
 * back by emitting it through Apollo under the event name held in backFlag. The base class drives
 * the screen: it gets its list adapter from getAdapter and its loader from getNetData, then calls
 * getData to load. doGetMortgageList keeps only active companies, turns each into an id/name
 * KeyValueBean and fills the adapter. On success or failure it hides the loading indicator and
 * ends the refresh. The three routed fields must be filled from the intent before initTitle and
 * initView read them.
 */
package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.CommonSelectedNetActivity
import com.melberix.ewalker.adapter.CommonSelectedAdapter
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.MortgageCompany
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/app/mortgage/company")
class MortgageCompanyActivity : CommonSelectedNetActivity(),
    CommonSelectedNetActivity.NetData {

    /**
     * Label of the item chosen earlier, used only to mark that row as selected.
     */
    @JvmField
    @Autowired(name = "selectedData")
    var mSelectedData: String? = null

    /**
     * Event name under which the tapped KeyValueBean is emitted.
     */
    @JvmField
    @Autowired(name = "backFlag")
    var backFlag: String = ""

    @JvmField
    @Autowired(name = "title")
    var title: String = ""

    private val selectedAdapter: CommonSelectedAdapter by lazy {
        CommonSelectedAdapter()
    }

    override fun initTitle() {
        super.initTitle()
        setBar(
            DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }.setMiddleText(title).create()
        )
    }

    override fun getNetData(): NetData {
        return this
    }

    override fun initView() {
        super.initView()
        // Only the label is passed in, so the selection bean has a null key.
        selectedAdapter.setSelectedItem(KeyValueBean(null, mSelectedData))
        // A tap emits that row's bean and closes the screen, so the caller gets the choice through
        // its Apollo subscriber and not through an activity result.
        selectedAdapter.setOnItemClickListener { _, _, position ->
            Apollo.emit(backFlag, selectedAdapter.data[position])
            finish()
        }
    }

    override fun getAdapter(): BaseQuickAdapter<KeyValueBean, BaseViewHolder> {
        return selectedAdapter
    }

    /**
     * isRefresh is not read, so every call fetches the whole list again.
     */
    override fun getData(isRefresh: Boolean) {
        LoadUtils.show(this)
        doGetMortgageList()
    }

    private fun doGetMortgageList() {
        LoadUtils.show(this)
        // bindToLifecycle ties the request to this activity's lifecycle, so the callbacks below
        // are not run against a screen that has gone.
        ApiFactory.getCrmApi()
            .mortgageList()
            .compose(Composers.handleError())
            .compose(bindToLifecycle<Any>())
            .subscribe({
                LoadUtils.hidden()
                val list = ArrayList<KeyValueBean>()
                // only companies whose mortgageState is 1 are offered
                for (mortgageCompany in (it as List<MortgageCompany>)) {
                    if (mortgageCompany.mortgageState != null && mortgageCompany.mortgageState == 1) {
                        // Example: {mortgageId 7, mortgageName "A", mortgageState 1} becomes
                        // KeyValueBean(7, "A"), while state 0 or null is skipped.
                        list.add(KeyValueBean(mortgageCompany.mortgageId, mortgageCompany.mortgageName))
                    }
                }
                selectedAdapter.setNewData(list)

                // The whole list comes in one response, so the refresh is ended and load-more is
                // closed with its footer hidden.
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                selectedAdapter.loadMoreEnd(true)
            }, {
                // On error the adapter keeps its old rows, and only the load-more state shows the
                // failure.
                selectedAdapter.loadMoreFail()
                LoadUtils.hidden()
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
            })
    }
}
