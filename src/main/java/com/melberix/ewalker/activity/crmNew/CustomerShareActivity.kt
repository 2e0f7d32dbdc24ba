/*
 * Lets the user pick one staff member from a selectable list, then either shares a customer with
 * that person or reallocates the customer to them. The type extra decides which. doGetStaff fills
 * the list through the NetData hook from the base class. A row tap stores the staff id in
 * shareUserId. The confirm button checks customerId and shareUserId, then calls the matching CRM
 * API. A successful reallocation also emits a "refresh" event before the screen closes.
 */
package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.CommonSelectedNetActivity
import com.melberix.ewalker.adapter.crm.CustomerShareAdapter
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.StaffInfo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList

@Route(path = "/app/customer/share")
class CustomerShareActivity : CommonSelectedNetActivity(), CommonSelectedNetActivity.NetData {
    override fun useBus(): Boolean {
        return true
    }
    companion object {
        const val  TYPE_SHARE = 0      //分享
        const val  TYPE_REALLOCATE = 1 //调拨
    }
    @JvmField
    var customerId :String? = ""
    @JvmField
    var title :String? = ""

    @JvmField
    var followerId :String? = ""
    /**
     * Holds the key of the last tapped row. It stays null until a tap, and both actions refuse to
     * call the API while it is blank.
     */
    private var shareUserId : String? = null
    @JvmField
    var type = TYPE_SHARE

    private val customerShareAdapter: CustomerShareAdapter by lazy {
        CustomerShareAdapter()
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back).setLeftClick { onBackPressed() }
            .setMiddleText(title)
            .setRightText(getString(R.string.confirm)).setRightClick {
                // TYPE_REALLOCATE (1) reallocates; any other value, including TYPE_SHARE (0),
                // shares.
                if (type == TYPE_REALLOCATE) {
                    doReallocate()
                } else {
                    doShare()
                }
            }.create().apply {
                setBar(this)
            }
    }

    override fun getAdapter(): BaseQuickAdapter<KeyValueBean, BaseViewHolder> {
        return customerShareAdapter
    }

    override fun initView() {
        super.initView()
        // The !! throws if the tapped row's key is null. The adapter is told the row's label
        // rather than its id, and the whole list is redrawn so every row re-reads the selection.
        customerShareAdapter.setOnItemClickListener { adapter, view, position ->
            shareUserId = customerShareAdapter.data[position].key!!
            customerShareAdapter.setSelectedItem(customerShareAdapter.data[position].value)
            customerShareAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Shows a toast and returns without a request when the customer id or the chosen staff member
     * is missing.
     */
    private fun doShare() {
        if (customerId.isNullOrBlank()) {
            toast("客户id不能为空")
            return
        }
        if (shareUserId.isNullOrBlank()) {
            toast("请选择分享客户")
            return
        }
        // followerId is sent as given, possibly null or empty. The other two ids are non-blank
        // after the checks above.
        ApiFactory.getCrmApi().shareCustomerOpr(customerId!!, followerId, shareUserId!!)
                .compose(Composers.composeWithoutResponse())
                .compose(this.bindToLifecycle<Response<Any>>())
                .subscribe({
                    LoadUtils.hidden()
                    toast(it.msg)
                    // Only code 1 closes the screen. On any other code the server message is still
                    // toasted, so the user can pick again.
                    if (it.code == 1) {
                        finish()
                    }
                }, {
                    LoadUtils.hidden()
                })
    }

    /**
     * Same guards as doShare, but this path calls the allocation endpoint.
     */
    private fun doReallocate() {
        if (customerId.isNullOrBlank()) {
            toast("客户id不能为空")
            return
        }
        if (shareUserId.isNullOrBlank()) {
            toast("请选择分配的客户")
            return
        }
        // Reallocation sends only the customer and the new owner; followerId is not passed.
        ApiFactory.getCrmApi().allocatCustomerOpr(customerId!!, shareUserId!!)
                .compose(Composers.composeWithoutResponse())
                .compose(this.bindToLifecycle<Response<Any>>())
                .subscribe({
                    LoadUtils.hidden()
                    toast(it.msg)
                    if (it.code == 1) {
                        // Subscribers to the "refresh" tag are notified before finish, so the
                        // screen that launched this one can reload.
                        Apollo.emit("refresh")
                        finish()
                    }
                }, {
                    LoadUtils.hidden()
                })
    }
    override fun getNetData(): NetData {
        return this
    }

    /**
     * The whole staff list is fetched again whatever isRefresh is, because the endpoint returns
     * everything at once.
     */
    override fun getData(isRefresh: Boolean) {
        LoadUtils.show(this)
        doGetStaff()
    }

    private fun doGetStaff(){
        LoadUtils.show(this)
        ApiFactory.getCrmApi().queryUserList()
            .compose(Composers.handleError())
            .compose(this.bindToLifecycle<ArrayList<StaffInfo>>())
            .subscribe({
                LoadUtils.hidden()
                var data = arrayListOf<KeyValueBean>()
                it.forEach {
                    // The key is the userId, which a tap later reads back as shareUserId. The
                    // label is name, two spaces, then mobile. For example, userName "A" and
                    // userMobile "123" give "A  123".
                    data.add(KeyValueBean(it.userId,it.userName + "  " + it.userMobile))
                }
                // Ends the pull-to-refresh animation after a 100 ms delay.
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                customerShareAdapter.setNewData(data)
                // Since the full list arrived in one response, load-more is marked finished and
                // its footer is hidden.
                customerShareAdapter.loadMoreEnd(true)
            }, {
                // On error the load-more state and the refresh spinner are both ended, so the UI
                // does not keep waiting.
                customerShareAdapter.loadMoreFail()
                LoadUtils.hidden()
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
            })
    }
}
