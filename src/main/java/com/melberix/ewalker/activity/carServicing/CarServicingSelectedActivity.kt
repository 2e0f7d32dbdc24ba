/*
 * A paged picker screen that loads either repair-plan factories or repair-plan types, depending on
 * type, and shows them as key/value rows. The base class drives loading through getData and shares
 * pageNO with it. Each page response either replaces the list on refresh or is appended to it.
 * Tapping a row sends the choice on the Apollo bus under the backFlag tag and closes the screen. A
 * "refresh" bus event restarts paging from page one.
 */
package com.melberix.ewalker.activity.carServicing

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.CommonSelectedNetActivity
import com.melberix.ewalker.adapter.CommonSelectedAdapter
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.carServicing.FactoryBean
import com.melberix.ewalker.bean.carServicing.ItemClassBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.functions.Consumer

@Route(path = "/app/car/servicing/selected")
class CarServicingSelectedActivity : CommonSelectedNetActivity(), CommonSelectedNetActivity.NetData {
    @JvmField
    var mSelectedData: String? = null
    @JvmField
    var type = 0
    @JvmField
    var backFlag: String? = ""
    /**
     * Stays -1 when no "position" extra is given, and it is only sent back for TYPE_CAR_CLASS
     * picks.
     */
    @JvmField
    var fromIndex = -1
    @JvmField
    var title: String? = ""
    private val selectedAdapter: CommonSelectedAdapter by lazy { CommonSelectedAdapter() }

    override fun useBus(): Boolean {
        return true
    }

    override fun getAdapter(): BaseQuickAdapter<KeyValueBean, BaseViewHolder> {
        return this.selectedAdapter
    }

    override fun getData(isRefresh: Boolean) {
        // The loading overlay shown here is hidden by every branch, on success and on failure.
        LoadUtils.show(this)
        // Any type other than TYPE_FACTORY and TYPE_CAR_CLASS loads nothing.
        when (this.type) {
            TYPE_FACTORY -> doGetFactory(isRefresh)
            TYPE_CAR_CLASS -> doGetCarServicingItem(isRefresh)
            else -> {
                LoadUtils.hidden()
                toast("type为null")
            }
        }
    }

    private fun doGetCarServicingItem(isRefresh: Boolean) {
        // Requests the current pageNO of plan types and maps each one to KeyValueBean(id, name); a
        // null planTypeName makes the !! throw inside the consumer.
        ApiFactory.erpApi.getRepairPlanTypeList(pageNO)
            .compose(Composers.handleError())
            .compose(this.bindToLifecycle())
            .subscribe(Consumer {
                LoadUtils.hidden()
                val list = ArrayList<KeyValueBean>()
                for (item in it) {
                    list.add(KeyValueBean(item.planTypeId, item.planTypeName!!))
                }
                // A refresh replaces the list and ends the pull-to-refresh animation after 100 ms,
                // while a load-more appends.
                if (isRefresh) {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                    selectedAdapter.setNewData(list)
                } else {
                    selectedAdapter.addData(list)
                }
                // A short page counts as the last one: 12 items call loadMoreEnd and stop paging.
                // Exactly 15 call loadMoreComplete, so one more page is requested even if it comes
                // back empty.
                if (it.size < 15) {
                    selectedAdapter.loadMoreEnd(true)
                } else {
                    selectedAdapter.loadMoreComplete()
                }
            }, {
                // After a failed load-more, pageNO steps back so the next attempt asks for the
                // same page again; a failed refresh leaves pageNO as it was.
                if (!isRefresh) {
                    pageNO--
                    selectedAdapter.loadMoreFail()
                }
                LoadUtils.hidden()
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
            })
    }

    private fun doGetFactory(isRefresh: Boolean) {
        // Same flow as doGetCarServicingItem, but for the factory list and its id/name fields.
        ApiFactory.erpApi.getRepairPlanFactoryList(pageNO)
            .compose(Composers.handleError())
            .compose(this.bindToLifecycle())
            .subscribe(Consumer {
                LoadUtils.hidden()
                val list = ArrayList<KeyValueBean>()
                for (item in it) {
                    list.add(KeyValueBean(item.planFactoryId, item.planFactoryName!!))
                }
                if (isRefresh) {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                    selectedAdapter.setNewData(list)
                } else {
                    selectedAdapter.addData(list)
                }
                if (it.size < 15) {
                    selectedAdapter.loadMoreEnd(true)
                } else {
                    selectedAdapter.loadMoreComplete()
                }
            }, {
                if (!isRefresh) {
                    pageNO--
                    selectedAdapter.loadMoreFail()
                }
                LoadUtils.hidden()
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
            })
    }

    override fun getNetData(): CommonSelectedNetActivity.NetData {
        return this
    }

    override fun initTitle() {
        super.initTitle()
        val builder = DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(title)
            .setRightText(getString(R.string.text_manager))
            .setRightClick {
                // The manager button opens the management screen that matches type; any other type
                // does nothing.
                when (type) {
                    TYPE_FACTORY -> ARouter.getInstance().build("/app/car/servicing/factory/manager").navigation()
                    TYPE_CAR_CLASS -> ARouter.getInstance().build("/app/car/servicing/item/class/manager").navigation()
                }
            }
        setBar(builder.create())

    }

    override fun initView() {
        // The previous choice is set with a null key before the base setup runs.
        selectedAdapter.setSelectedItem(KeyValueBean(null, mSelectedData))
        super.initView()
        selectedAdapter.setOnItemClickListener { _, _, position ->
            if (type == TYPE_CAR_CLASS) {
                // For TYPE_CAR_CLASS, receivers on backFlag get a map that includes fromIndex. For other
                // types they get the KeyValueBean itself, so each listener must expect the
                // matching shape.
                Apollo.emit(backFlag, hashMapOf("fromIndex" to fromIndex, "selectedData" to selectedAdapter.data[position].value, "Id" to selectedAdapter.data[position].key))
            } else {
                Apollo.emit(backFlag, selectedAdapter.data[position])
            }
            // Closing right after the emit means each opening of the picker sends at most one
            // choice.
            finish()
        }
    }

    @Receive("refresh")
    fun refreshData() {
        // Resetting to page one before getData(true) makes the reload replace the list instead of
        // appending to it.
        pageNO = 1
        getData(true)
    }

    companion object {
        /**
         * These values arrive in the "type" extra; the default of 0 matches neither.
         */
        const val TYPE_FACTORY = 1
        const val TYPE_CAR_CLASS = 2
    }

}
