/*
 * Lets the user pick one staff member and assign a customer record, identified by customerBaseId,
 * to them. initData fetches the staff list into StaffChooseAdapter; tapping a row stores that
 * row's userId in currentUserId and has the adapter redraw to mark it. The title bar's confirm
 * action calls allocateIntent, which sends the userId and customerBaseId pair and, on code 1,
 * broadcasts two refresh events through Apollo and closes. customerBaseId is filled from the
 * launching intent's extra before these run.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.StaffInfo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.net.exception.ApiException
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatColor
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.activity_recyclerview.*

@Route(path = "/app/intention/intentAllocate")
class IntentionAllocateActivity : BaseActivity() {
    // Shared by initView, which attaches it and its click handling, and initData, which fills it;
    // built on first use.
    private val adatper by lazy { StaffChooseAdapter() }
    // @JvmField makes customerBaseId a plain public field so the injector can assign it directly.
    @JvmField
    var customerBaseId = ""

    // Null until a row is tapped; allocateIntent sends nothing while it is null or empty.
    private var currentUserId: String? = null
    override fun getLayoutRes() = R.layout.activity_recyclerview

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setMiddleText("商机分配")
                .setLeftClick { onBackPressed() }
                .setRightText(getString(R.string.confirm))
                .setRightClick {
                    allocateIntent()
                }
                .create()
    }

    private fun allocateIntent() {
        if (currentUserId.isNullOrEmpty()) {
            toast("请选择分配员工")
            return
        }
        // The loader is hidden in both the success and error callbacks, so every finished request
        // dismisses it.
        LoadUtils.show(this)
        ApiFactory.crmApi.allocatCustomerBaseOpr(currentUserId, customerBaseId)
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    // Only code 1 counts as success; any other code just hides the loader and
                    // keeps the screen open for another try.
                    if (it.code == 1) {
                        toast("分配成功")
                        Apollo.emit("refreshNewIntentionList")
                        Apollo.emit("home_intent_refreshCount")
                        finish()
                    }
                }, {
                    LoadUtils.hidden()
                    // Errors other than ApiException dismiss the loader with no message.
                    if (it is ApiException) {
                        toast(it.errorMsg ?: "")
                    }
                })
    }

    override fun initView() {
        recyclerView.setBackgroundColor(getCompatColor(R.color.main_bg))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adatper
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply { setDrawable(ContextCompat.getDrawable(this@IntentionAllocateActivity, R.drawable.divider_ll_grey_h)!!) })
        // Selection is kept by userId, not position, so the highlight follows the staff member
        // even if the list is replaced.
        adatper.setOnItemClickListener { adapter, view, i ->
            currentUserId = adatper.data.get(i).userId
            adatper.setUserId(currentUserId)
        }
    }

    override fun initData() {
        LoadUtils.show(this)
        ApiFactory.crmApi.queryUserList()
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    adatper.setNewData(it)
                }, {
                    // Empty view doubles as a retry button
                    adatper.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, recyclerView, false).apply { setOnClickListener { initData() } })
                    LoadUtils.hidden()
                })
    }

    private class StaffChooseAdapter(data: List<StaffInfo> = listOf()) : BaseQuickAdapter<StaffInfo, BaseViewHolder>(R.layout.item_staff_choose, data) {
        private var userId: String? = null
        override fun convert(helper: BaseViewHolder, item: StaffInfo) {
            helper.setText(R.id.content, "${item.userName} ${item.userMobile}")
            // For example, after tapping a row with userId "7", that row draws orange with
            // ic_choose and each row whose userId differs draws gray with ic_unchoose.
            if (item.userId == userId) {
                helper.setTextColor(R.id.content, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setImageResource(R.id.logo, R.drawable.ic_choose)
            } else {
                helper.setTextColor(R.id.content, ContextCompat.getColor(mContext, R.color.text_gray1))
                helper.setImageResource(R.id.logo, R.drawable.ic_unchoose)
            }
        }

        fun setUserId(userId: String?) {
            this.userId = userId
            // Redraws all rows because the previously highlighted position is not tracked.
            notifyDataSetChanged()
        }
    }
}
