/*
 * Shows the CRM staff list as a picker and returns the tapped staff member to the screen that
 * opened it, through an Apollo event. initData loads the list and flags the entry whose userId
 * equals customerStaffId. StaffAdapter draws that flag as orange text with a check mark. A tap
 * emits the StaffInfo under "staff" joined with mFromClassName and then closes the screen, so the
 * caller must subscribe to that combined tag.
 */
package com.melberix.ewalker.activity.crmNew

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.StaffInfo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.activity_recyclerview.*

import java.util.ArrayList

@Route(path = "/app/customer/staff")
class CustomerStaffActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_recyclerview
    }

    /**
     * The id of the currently assigned staff member, injected from the extras. It only decides
     * which row starts highlighted.
     */
    @JvmField
    var customerStaffId: String? = null
    override fun initArguments() {
    }

    private val adapter: StaffAdapter by lazy {
        StaffAdapter()
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back).setLeftClick { onBackPressed() }
            .setMiddleText(getString(R.string.customer_staff))
            .create()
    }

    @JvmField
    var mFromClassName: String? = ""

    override fun initView() {
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@CustomerStaffActivity, R.drawable.divider_ll_grey_h)!!)
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Example: fromClassName "Order" gives the tag "staffOrder". With no extra, mFromClassName
        // is null and the template yields "staffnull".
        adapter.setOnItemClickListener { _, view, position ->
            Apollo.emit("staff$mFromClassName", adapter.data[position])
            finish()
        }
    }

    override fun initData() {
        LoadUtils.show(this)
        ApiFactory.getCrmApi().queryUserList()
            .compose(Composers.handleError())
            .compose(this.bindToLifecycle<ArrayList<StaffInfo>>())
            .subscribe({
                adapter.setNewData(it)
                // Flags are set on the adapter's own list after setNewData, so they land on the
                // items being shown. notifyDataSetChanged then redraws them.
                adapter.data.forEach { staff ->
                    if (staff.userId == this.customerStaffId) {
                        staff.status = true
                    }
                }
                adapter.notifyDataSetChanged()
                LoadUtils.hidden()
            }, {
                // On error only the loader is hidden, and the list stays empty.
                LoadUtils.hidden()
            })
    }

    class StaffAdapter : BaseQuickAdapter<StaffInfo, BaseViewHolder>(R.layout.item_brand, emptyList()) {
        override fun convert(helper: BaseViewHolder, item: StaffInfo) {
            // The logo view of the shared item_brand row is set to GONE, so only the name and
            // check mark remain.
            helper.setGone(R.id.logo,false)
            helper.setText(R.id.name,item.userName)
            // The check mark is made invisible rather than gone, so every name keeps the same
            // width of space for it.
            if (item.status) {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }
        }
    }
}
