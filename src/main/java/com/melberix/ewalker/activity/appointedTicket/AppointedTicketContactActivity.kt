/*
 * Shows a pull-to-refresh list of invoicing contacts of the kind held in `type` (buyer or seller),
 * loaded in one unpaged request. Tapping a row emits that contact over Apollo under "contact" and
 * closes the screen. Edit and add both open the add/contact route with the current type. Delete
 * calls the API and reloads only when it reports success. `type` comes from the launching intent's
 * "type" extra, and a "refreshTicketContact" bus message can replace it and reload the list.
 */
package com.melberix.ewalker.activity.appointedTicket

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.appointedTicket.TicketContactAdapter
import com.melberix.ewalker.bean.appointedTicket.TicketContact
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.ActivityEvent
import splitties.resources.color
import android.view.View

/**
 * Callers reach this screen by this path and pass the contact kind as an int extra named "type".
 */
@Route(path = "/app/reserve/invoicing/ContactList")
class AppointedTicketContactActivity: BaseActivity() {

    companion object {
        const val TYPE_BUYER = 1//购买方
        const val TYPE_SELLER = 2//销售方
    }

    private lateinit var mNoDataView: View

    /**
     * Kept as a plain public field so the generated injector can assign it from the intent; if no
     * extra is passed it stays TYPE_BUYER.
     */
    @JvmField
    var type: Int = TYPE_BUYER

    private val adapter: TicketContactAdapter by lazy { TicketContactAdapter() }
    private var pageNO = 1

    override fun getLayoutRes(): Int = R.layout.activity_smartrefreshlayout

    override fun initTitle() {
        // Only TYPE_SELLER gets the seller title; any other value, including TYPE_BUYER, shows the
        // buyer title.
        DefaultNavigationBar.Builder(this@AppointedTicketContactActivity)
            .setMiddleText(if (type == TYPE_SELLER) resources.getString(R.string.text_common_used_seller) else resources.getString(R.string.text_common_used_buyer))
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setRightText(resources.getString(R.string.text_add))
            .setRightTextColor(color(R.color.main_orange))
            .setRightClick {
                // Add mode sends only the operate type and the current kind; no contact data goes
                // with it.
                ARouter.getInstance()
                    .build("/app/reserve/invoicing/add/contact")
                    .withInt("operateType", AddTicketContactActivity.TYPE_ADD)
                    .withInt("type", type)
                    .navigation()
            }
            .create()
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this@AppointedTicketContactActivity)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The view is inflated without attaching it, and it is set as the adapter's empty view
        // only after a response arrives, so no placeholder flashes before the first load.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, findViewById<RecyclerView>(R.id.recyclerView), false)
        // Tapping the empty view retries: autoRefresh fires the refresh listener, which calls
        // getData(true).
        mNoDataView.setOnClickListener {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as TicketContact
            when (view.id) {
                R.id.clContainer -> {
                    // The contact is keyed by the current type, so the receiver can tell a buyer
                    // pick from a seller pick.
                    Apollo.emit("contact", hashMapOf(type to data))
                    finish()
                }

                R.id.btnEdit -> {
                    ARouter.getInstance()
                        .build("/app/reserve/invoicing/add/contact")
                        .withInt("type", type)
                        .withInt("operateType", AddTicketContactActivity.TYPE_EDIT)
                        .withObject("data", data)
                        .withBoolean("editable", true)
                        .navigation()
                }

                R.id.btnDelete -> {
                    // This needs a non-null contactId; a null one throws NullPointerException.
                    deleteContact(data.contactId!!)
                }
            }
        }
        //开启自动加载功能
        adapter.setEnableLoadMore(true)
        //加载更多
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Load-more sends the same unpaged request again and appends what it returns.
            getData(false)
        }, findViewById<RecyclerView>(R.id.recyclerView))
        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(
            OnRefreshListener {
                // Pull-to-refresh replaces the whole list.
                getData(true)
            })
        //自动刷新
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun initData() {
    }

    /**
     * Errors pass through Composers.handleError first. The subscription is disposed at DESTROY, so
     * its callbacks do not run after the activity is destroyed.
     */
    private fun getData(refresh: Boolean) {
        ApiFactory
            .erpApi
            .selectBillContactList(type)
            .compose(Composers.handleError())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ it ->
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                // `refresh` only decides whether the list is replaced or appended to.
                if (refresh) {
                    adapter.setNewData(it)
                }else {
                    adapter.addData(it)
                }
                // The request takes no page, so the whole list comes at once: loading more stops
                // and the end footer is hidden.
                adapter.loadMoreEnd(true)
                adapter.emptyView = mNoDataView
            }, {
                // Only load-more failures go to the adapter footer. A failed refresh just ends the
                // spinner and shows the empty view.
                if (!refresh) {
                    pageNO--
                    adapter.loadMoreFail()
                }
                adapter.emptyView = mNoDataView
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
            })
    }

    private fun deleteContact(contactId: String) {
        // The loading dialog is hidden on both the success path and the error path.
        LoadUtils.show(this@AppointedTicketContactActivity)
        ApiFactory
            .erpApi
            .deleteBillContact(contactId)
            .compose(Composers.composeWithoutResponse())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ it ->
                LoadUtils.hidden()
                toast(it.msg)
                // The message is toasted whatever the code is, but the list reloads only when the
                // code is 1.
                if (it.code == 1) {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
                }
            }, {
                LoadUtils.hidden()
                // A failed request is only logged; the list stays unchanged.
                KLog.d(it.message)
            })
    }

    override fun useBus(): Boolean {
        return true
    }

    /**
     * The message carries the new contact kind; the list then reloads with it.
     */
    @Receive("refreshTicketContact")
    fun refreshTicketContact(type: Int) {
        this.type = type//刷新type
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }
}
