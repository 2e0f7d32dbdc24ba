/*
 * Shows the insurance company list so the user can pick one entry, and hands the pick back to the
 * caller. Route extras supply the screen title, the event tag to answer on and the name of the
 * current choice. The base class drives loading through getData, which fetches the full list and
 * fills the shared adapter. Tapping a row emits that row on the event tag and closes the screen.
 */
package com.melberix.ewalker.activity.crmNew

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

/**
 * 保险公司列表
 */
@Route(path = "/app/insurance/select")
class CustomerInsuranceListActivity : CommonSelectedNetActivity(), CommonSelectedNetActivity.NetData {
    @JvmField
    @Autowired(name = "backFlag")
    var backFlag = ""

    @JvmField
    @Autowired(name = "title")
    var title = ""

    /**
     * The caller passes only the value side, so the preselected row is matched by name with a null
     * key.
     */
    @JvmField
    @Autowired(name = "selectedData")
    var mSelectedData: String? = null

    private val commonAdapter: CommonSelectedAdapter by lazy { CommonSelectedAdapter() }


    override fun getAdapter(): BaseQuickAdapter<KeyValueBean, BaseViewHolder> {
        return commonAdapter
    }

    override fun initTitle() {
        super.initTitle()

        setBar(DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick({ this.onBackPressed() })
                .setMiddleText(title)
                .create())
    }

    override fun initView() {
        super.initView()
        commonAdapter.setSelectedItem(KeyValueBean(null, mSelectedData))
        commonAdapter.setOnItemClickListener { adapter, view, position ->
            run {
                // The whole KeyValueBean is emitted, so the receiver gets both the company id and
                // the name.
                Apollo.emit(backFlag, commonAdapter.data[position])
            }
            finish()
        }
    }

    /**
     * The list arrives in one request, so the first load and a pull-to-refresh do the same full
     * fetch.
     */
    override fun getData(isRefresh: Boolean) {
        LoadUtils.show(this)
        doGetInsuranceCompanyList()
    }

    private fun doGetInsuranceCompanyList() {
        ApiFactory.crmApi.insuranceCompanyList()
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({ list ->
                    LoadUtils.hidden()
                    val list1: MutableList<KeyValueBean> = ArrayList()
                    for (insuranceCompany in list) {
                        // Each company becomes a pair of its id and name, the shape the shared
                        // adapter displays.
                        list1.add(KeyValueBean(insuranceCompany.insureCompanyId, insuranceCompany.insureCompanyName))
                    }
                    commonAdapter.setNewData(list1)
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                    // With everything on one page, the load-more footer is ended and hidden right
                    // away.
                    commonAdapter.loadMoreEnd(true)
                }) {
                    // On failure the footer shows a failed state and the spinner and refresh
                    // header are stopped; rows already shown are kept.
                    commonAdapter.loadMoreFail()
                    LoadUtils.hidden()
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                }
    }

    override fun getNetData(): CommonSelectedNetActivity.NetData {
        return this
    }

    override fun useBus(): Boolean {
        return true
    }
}
