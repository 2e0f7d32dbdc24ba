/*
 * Shows the province list for this selection flow and, on a tap, publishes the province and opens
 * the city route. It plugs into CommonSelectedNetActivity by returning itself as the NetData
 * source and a CommonSelectedAdapter as the list adapter. getData fetches every province in a
 * single request. The injected city name, district name and selectZone flag are only forwarded to
 * the city screen, and that screen or the district screen later closes this activity through
 * AppManager.
 */
package com.melberix.ewalker.activity.consumeLoans

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.CommonSelectedNetActivity
import com.melberix.ewalker.adapter.CommonSelectedAdapter
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.Province
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/app/province/czd")
class CZDSelectProvinceActivity : CommonSelectedNetActivity(), CommonSelectedNetActivity.NetData {

    /**
     * Province chosen earlier. It preselects the matching adapter row and is compared against each
     * fetched provinceName.
     */
    @JvmField
    @Autowired(name = "provinceName")
    var mProvinceName: String = ""

    @JvmField
    @Autowired(name = "cityName")
    var mCityName: String = ""

    @JvmField
    @Autowired(name = "zoneName")
    var mZoneName: String = ""

    @JvmField
    @Autowired(name = "selectZone")
    var selectZone=false


    /**
     * Created lazily, so initView and getAdapter work on the same instance.
     */
    private val adapter by lazy { CommonSelectedAdapter() }

    override fun initTitle() {
        // The base class sets up its title first, and then this screen builds its own navigation
        // bar.
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText("省份列表")
            .create()
    }

    override fun initView() {
        super.initView()

        adapter.setSelectedItem(mProvinceName)
        // This activity is not finished on a tap, so it stays below the city screen until a later
        // screen closes it.
        adapter.setOnItemClickListener { _, _, position ->
            val keyValueBean = adapter.data[position]
            val province = Province(
                provinceId = keyValueBean.key,
                provinceName = keyValueBean.value
            )
            // The province is published on the "province" tag before navigation, whether or not a
            // city is chosen afterwards.
            Apollo.emit("province", province)
            ARouter.getInstance().build("/app/city/czd")
                .withString("provinceId", province.provinceId)
                .withString("cityName", mCityName)
                .withString("zoneName", mZoneName)
                .withBoolean("selectZone", selectZone)
                .navigation()
        }


    }

    override fun getAdapter(): BaseQuickAdapter<KeyValueBean, BaseViewHolder> = adapter

    /**
     * isRefresh is ignored, so the first load and every refresh both refetch the full list.
     */
    override fun getData(isRefresh: Boolean) {
        LoadUtils.show(this)
        doGetProvinceInfo()
    }

    private fun doGetProvinceInfo() {
        ApiFactory.getErpApi().provinceListForCZD()
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({ list ->
            LoadUtils.hidden()

            val keyValueBeans = mutableListOf<KeyValueBean>()
            list.forEach {
                if (it.provinceName == mProvinceName) {
                    it.status = true
                }
                // Each province becomes a KeyValueBean with its id as key and its name as value,
                // and the click handler turns these back into a Province. The !! throws when
                // provinceName is null.
                keyValueBeans.add(KeyValueBean(it.provinceId, it.provinceName!!))
            }
            // Closes the pull-to-refresh indicator after a 100 ms delay.
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
            adapter.setNewData(keyValueBeans)
            // The whole list arrives in one response, so load-more is ended straight away.
            adapter.loadMoreEnd(true)
        }, {
            // On error the adapter shows a load-more failure, and both the loader and the refresh
            // indicator are closed.
            adapter.loadMoreFail()
            LoadUtils.hidden()
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
        })
    }

    override fun getNetData(): CommonSelectedNetActivity.NetData = this

    override fun useBus(): Boolean = true
}
