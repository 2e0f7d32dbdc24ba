/*
 * Shows a paged list of mileage, car-age or city options to pick from, chosen by the routed type,
 * and sends the clicked option back by tag. ARouter fills the routed fields. getData then picks
 * one of three nearly identical loaders. Each loader turns the server rows into KeyValueBean items
 * and either replaces or appends them in the shared commonAdapter. It then sets the load-more
 * state from the page size, and on failure lowers pageNO only for load-more. A click emits the
 * chosen bean under backFlag and closes the screen.
 */
package com.melberix.ewalker.activity.broadcase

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

@Route(path = "/app/price/broadcast/selected")
class BroadcastSelectedActivity : CommonSelectedNetActivity(), CommonSelectedNetActivity.NetData {

    /**
     * Codes accepted in the "type" extra to choose which list is loaded.
     */
    companion object {
        const val TYPE_MILEAGE = 1 //获取里程

        const val TYPE_CAR_AGE = 2 //获取车龄

        const val TYPE_CITY = 3 //获取城市
    }

    @Autowired(name = "title")
    @JvmField
    var title: String = ""

    /**
     * Tag under which the clicked item is emitted. It stays empty if the caller passes none.
     */
    @Autowired(name = "backFlag")
    @JvmField
    var backFlag: String = ""

    /**
     * Text of the option already chosen, used to mark it in the list. It is null when none was
     * passed.
     */
    @Autowired(name = "selectedData")
    @JvmField
    var mSelectedData: String? = null

    /**
     * 请求的类型
     */
    @Autowired(name = "type")
    @JvmField
    var type: Int = TYPE_MILEAGE

    /**
     * One adapter shared by all three loaders and the click handler, created on first use.
     */
    private val commonAdapter by lazy {
        CommonSelectedAdapter()
    }

    override fun getAdapter(): BaseQuickAdapter<KeyValueBean, BaseViewHolder> {
        return commonAdapter
    }

    /**
     * Dispatches by type: 1 loads mileage and 2 loads car age, while 3 or any other value loads
     * cities. With no type extra, the default 1 loads mileage.
     */
    override fun getData(isRefresh: Boolean) {
        when (type) {
            TYPE_MILEAGE -> getMileage(isRefresh)
            TYPE_CAR_AGE -> getCarAge(isRefresh)
            else -> {
                getCity(isRefresh)
            }
        }
    }

    /**
     * Loads one page of car-age options for pageNO. Each row becomes a KeyValueBean with the id as
     * key text and the remark as value.
     */
    private fun getCarAge(isRefresh: Boolean) {
        LoadUtils.show(this, "获取上牌数据")
        ApiFactory.getErpApi()
                .getCarAgeList(pageNO)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    val keyValueList = arrayListOf<KeyValueBean>()
                    for (carAge in it) {
                        keyValueList.add(KeyValueBean(carAge.carAgeId.toString(), carAge.carAgeRemark!!))
                    }
                    // A refresh replaces the list and closes the pull-to-refresh spinner after 100
                    // ms. A load-more appends to the list instead.
                    if (isRefresh) {
                        commonAdapter.setNewData(keyValueList)
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                    } else {
                        commonAdapter.addData(keyValueList)
                    }
                    // Fewer than 15 rows ends load-more, so a page of 7 rows or an empty page
                    // stops paging. Exactly 15 rows marks load-more complete, so another page can
                    // follow.
                    if (it.size < 15) {
                        commonAdapter.loadMoreEnd(true)
                    } else {
                        commonAdapter.loadMoreComplete()
                    }
                }, {
                    LoadUtils.hidden()
                    // Only a failed load-more lowers pageNO by one and shows the load-more
                    // failure. A failed refresh leaves pageNO unchanged.
                    if (!isRefresh) {
                        pageNO--
                        commonAdapter.loadMoreFail()
                    }
                    LoadUtils.hidden()
                    // The refresh spinner is closed after every failure, whether it was a refresh
                    // or a load-more.
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                })
    }

    /**
     * Same flow as getCarAge, applied to mileage rows. Here the spinner is closed before the list
     * is replaced.
     */
    private fun getMileage(isRefresh: Boolean) {
        LoadUtils.show(this, "获取里程数据")
        ApiFactory.getErpApi()
                .getCarMileageList(pageNO)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    val keyValueList = arrayListOf<KeyValueBean>()
                    for (mileage in it) {
                        keyValueList.add(KeyValueBean(mileage.carMileageId.toString(), mileage.carMileageRemark!!))
                    }
                    if (isRefresh) {
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                        commonAdapter.setNewData(keyValueList)
                    } else {
                        commonAdapter.addData(keyValueList)
                    }
                    if (it.size < 15) {
                        commonAdapter.loadMoreEnd(true)
                    } else {
                        commonAdapter.loadMoreComplete()
                    }
                }, {
                    LoadUtils.hidden()
                    if (!isRefresh) {
                        pageNO--
                        commonAdapter.loadMoreFail()
                    }
                    LoadUtils.hidden()
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                })
    }

    /**
     * Same flow for cities, shown with a loading dialog without text. City id and name are used as
     * given.
     */
    private fun getCity(isRefresh: Boolean) {
        LoadUtils.show(this)
        ApiFactory.getErpApi().selectSpiderCitys(pageNO)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    val keyValueList = arrayListOf<KeyValueBean>()
                    for (city in it) {
                        keyValueList.add(KeyValueBean(city.cityId, city.cityName))
                    }
                    if (isRefresh) {
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                        commonAdapter.setNewData(keyValueList)
                    } else {
                        commonAdapter.addData(keyValueList)
                    }
                    if (it.size < 15) {
                        commonAdapter.loadMoreEnd(true)
                    } else {
                        commonAdapter.loadMoreComplete()
                    }
                }, {
                    LoadUtils.hidden()
                    if (!isRefresh) {
                        pageNO--
                        commonAdapter.loadMoreFail()
                    }
                    LoadUtils.hidden()
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                })
    }

    /**
     * Hands the activity itself over as the NetData implementation.
     */
    override fun getNetData(): CommonSelectedNetActivity.NetData {
        return this
    }

    override fun initTitle() {
        super.initTitle()
        // Back icon acts like the system back key, and the middle text is the routed title.
        setBar(DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(title).create())
    }

    override fun initView() {
        // The selected marker is built with no key and only the selected text. It is set before
        // super.initView() runs.
        commonAdapter.setSelectedItem(KeyValueBean(null, mSelectedData))
        super.initView()
        // Emits the clicked KeyValueBean under the backFlag tag, then closes this screen.
        commonAdapter.setOnItemClickListener { adapter, _, position ->
            Apollo.emit(backFlag, adapter.data[position])
            finish()
        }
    }
}
