/*
 * Lets the user pick a customer level from a server list and sends the pick back over an event tag
 * given by the caller. The route supplies the title, the tag and the name of the current choice.
 * getData fetches every level at once, and the levels are shown through the shared adapter. A tap
 * emits the chosen row and finishes the screen.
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
 * 客户等级列表
 */
@Route(path = "/app/customer/level/select")
class CustomerLevelListActivity : CommonSelectedNetActivity(), CommonSelectedNetActivity.NetData {
    @JvmField
    @Autowired(name = "backFlag")
    var backFlag = ""

    @JvmField
    @Autowired(name = "title")
    var title = ""

    @JvmField
    @Autowired(name = "selectedData")
    var mSelectedData: String? = null

    /**
     * Created on first use and shared by getAdapter, initView and the fetch callbacks.
     */
    private val commonAdapter: CommonSelectedAdapter by lazy { CommonSelectedAdapter() }


    override fun getAdapter(): BaseQuickAdapter<KeyValueBean, BaseViewHolder> {
        return commonAdapter
    }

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

        // Marks the current choice by level text alone, because the caller passes only the text.
        commonAdapter.setSelectedItem(KeyValueBean(null, mSelectedData))
        commonAdapter.setOnItemClickListener { _, _, position ->
            run {
                Apollo.emit(backFlag, commonAdapter.data[position])
            }
            // The screen closes right after the emit, so a single tap both answers the caller and
            // leaves.
            finish()
        }
    }

    /**
     * Every load, whether first or pulled, fetches the whole level list in one request.
     */
    override fun getData(isRefresh: Boolean) {
        LoadUtils.show(this)
        doGetCustomerLevel()
    }

    private fun doGetCustomerLevel() {
        ApiFactory.crmApi.getCustomerLevel()
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({ list ->
                    LoadUtils.hidden()
                    val list1: MutableList<KeyValueBean> = ArrayList()
                    for (insuranceCompany in list) {
                        // Each level maps to a pair of its levelId and levelTxt, the shape the
                        // adapter displays.
                        list1.add(KeyValueBean(insuranceCompany.levelId, insuranceCompany.levelTxt))
                    }
                    commonAdapter.setNewData(list1)
                    // The refresh header closes after a 100 ms delay, and the footer is ended
                    // because there are no further pages.
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                    commonAdapter.loadMoreEnd(true)
                }) {
                    // On failure the footer is marked failed and both indicators stop, without
                    // clearing rows already shown.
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
