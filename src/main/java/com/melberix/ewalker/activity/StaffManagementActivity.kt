/*
 * Shows the staff list fetched from the ERP API and lets the user call, view or edit each person,
 * or add a new one from the title bar. initData loads the list behind a loading indicator and
 * passes it to StaffAdapter. The adapter registers child-view clicks, which the listener set in
 * initView dispatches by view id. With useBus returning true, a "refresh" bus event re-runs
 * initData. The add and edit screens share one ARouter route and differ only in the title string
 * and the User passed.
 */
package com.melberix.ewalker.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.utils.GsonUtil
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_staff_managerment.*

@Route(path = "/app/staff/management/list")
class StaffManagementActivity : BaseActivity() {

    private val adapter by lazy { StaffAdapter() }

    override fun initTitle() {
        DefaultNavigationBar
            .Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(getString(R.string.staff_management))
            .setRightIcon(R.drawable.ic_add_black)
            .setRightClick {
                // Opens the shared add/edit route with a blank User and the add-staff title. The
                // edit branch below uses the same route with an existing user.
                ARouter.getInstance()
                    .build("/app/staff/management/add")
                    .withString("title", getString(R.string.add_staff))
                    .withParcelable("user", User())
                    .navigation()
            }
            .create()
    }


    override fun getLayoutRes(): Int = R.layout.activity_staff_managerment

    override fun initArguments() {

    }

    override fun initView() {

        recyclerView.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                // The !! throws if the divider drawable cannot be resolved, so that resource must
                // exist.
                setDrawable(ContextCompat.getDrawable(this@StaffManagementActivity, R.drawable.divider_ll_grey_h)!!)
            }
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Only views registered with addOnClickListener in StaffAdapter.convert reach this
        // listener. Those are the phone number, look and edit views, and position indexes the
        // adapter's current data.
        adapter.setOnItemChildClickListener { _, view, position ->
            KLog.w("user mange", GsonUtil.toJson(adapter.data[position]))
            when (view.id) {
                R.id.item_phone_num -> {
                    // ACTION_CALL places the call directly rather than opening the dialer, so
                    // CALL_PHONE must be granted first. If the user denies it, the callback
                    // receives false and nothing happens.
                    RxPermissions(this)
                        .request(Manifest.permission.CALL_PHONE)
                        .subscribe {
                            if (it) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_CALL,
                                        Uri.parse("tel:${adapter.data[position].userMobile}")
                                    )
                                )
                            }
                        }
                }
                R.id.item_look -> {
                    ARouter
                        .getInstance()
                        .build("/app/staff/management/look")
                        .withParcelable("user", adapter.data[position])
                        .navigation()
                }
                R.id.item_edit -> {
                    ARouter.getInstance()
                        .build("/app/staff/management/add")
                        .withString("title", getString(R.string.edit_staff))
                        .withParcelable("user", adapter.data[position])
                        .navigation()
                }
            }
        }
    }


    override fun initData() {
        LoadUtils.show(this)
        ApiFactory.erpApi.staffList()
            .compose(Composers.handleError())
            .compose(bindToLifecycle<List<User>>())
            .subscribe({
                // The indicator shown before the request is hidden in both the success and error
                // callbacks.
                LoadUtils.hidden()
                // setNewData replaces the whole list, so a refresh triggered by the bus shows
                // fresh rows instead of appending duplicates.
                adapter.setNewData(it)
            }, {
                LoadUtils.hidden()
            })

    }


    override fun useBus(): Boolean = true

    // Reloads the staff list when a "refresh" event is posted on the bus
    @Receive("refresh")
    fun refresh() {
        initData()
    }

    // The empty default lets the lazy adapter be attached in initView before the first response
    // arrives.
    internal class StaffAdapter(data: List<User> = emptyList()) :
        BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_staff_management, data) {

        override fun convert(helper: BaseViewHolder, item: User) {
            // Binds name and mobile, and registers the three clickable children whose ids
            // initView's listener matches in its when branches.
            helper.setText(R.id.item_name, item.userName)
                .setText(R.id.item_phone_num, item.userMobile)
                .addOnClickListener(R.id.item_phone_num)
                .addOnClickListener(R.id.item_look)
                .addOnClickListener(R.id.item_edit)
        }

    }

}
