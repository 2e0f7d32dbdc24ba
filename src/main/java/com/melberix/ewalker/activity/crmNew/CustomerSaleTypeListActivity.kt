/*
 * Shows a list of customer levels fetched from the CRM API and lets the user pick one. The chosen
 * entry is published on the Apollo bus under the tag in backFlag, and then the screen closes. The
 * three fields start empty and are filled from intent extras by the injector class that follows.
 * The title field sets the navigation bar text, and selectedData marks the entry chosen earlier.
 * The loading overlay is shown in getData and hidden on both the success and the error path of
 * doGetCustomerLevel.
 */
package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.annotation.Autowired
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

class CustomerSaleTypeListActivity : CommonSelectedNetActivity(), CommonSelectedNetActivity.NetData {
    @Autowired(name = "selectedData")
    @JvmField
    var mSelectedData: String? = null
    @Autowired
    @JvmField
    var backFlag: String? = ""
    @Autowired
    @JvmField
    var title: String? = ""

    private val selectedAdapter by lazy { CommonSelectedAdapter() }

    override fun getAdapter(): BaseQuickAdapter<KeyValueBean, BaseViewHolder>  = selectedAdapter

    override fun initTitle() {
        super.initTitle()
        setBar(DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(title)
            .create())
    }

    override fun initView() {
        super.initView()
        // The earlier choice is passed as the value half of a KeyValueBean with no key, matching
        // the levelTxt position used when the list is built below.
        selectedAdapter.setSelectedItem(KeyValueBean(null, mSelectedData))
        selectedAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val data = selectedAdapter.data[position]
                // The whole KeyValueBean, both levelId and levelTxt, goes out under the backFlag
                // tag, so the listening screen must subscribe with that same tag.
                Apollo.emit(backFlag, data)
                finish()
            }
    }

    /**
     * isRefresh is ignored, so every pull reloads the full level list in one request.
     */
    override fun getData(isRefresh: Boolean) {
        LoadUtils.show(this)
        doGetCustomerLevel()
    }

    /**
     * 获取客户等级
     */
    private fun doGetCustomerLevel() {
        ApiFactory.crmApi.getCustomerLevel()
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({ data ->
                LoadUtils.hidden()
                // Each level becomes a KeyValueBean with levelId as key and levelTxt as value, in
                // the order the API returned them.
                val list = arrayListOf<KeyValueBean>().apply {
                    data.forEach {
                        add(KeyValueBean(it.levelId, it.levelTxt))
                    }
                }
                selectedAdapter.setNewData(list)
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                // The list comes in a single response, so load-more is closed as soon as it
                // arrives.
                selectedAdapter.loadMoreEnd(true)
            }, {
                selectedAdapter.loadMoreFail()
                LoadUtils.hidden()
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
            })
    }

    /**
     * Returns this activity as the base class's NetData, which is the interface whose getData this
     * class implements.
     */
    override fun getNetData(): NetData = this

    override fun useBus(): Boolean = true
}
