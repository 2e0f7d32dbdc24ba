/*
 * Offers a fixed, locally defined list of customer statuses for selection. initArguments reads the
 * required "type" extra and the optional "statusId", then flags the matching entry. A tap sends
 * the chosen Status on the "customerStatus" Apollo event and closes the screen. Nothing is loaded
 * remotely, so initData is empty.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.event.Status
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.activity_recyclerview.*

@Route(path = "/app/customer/status")
class CustomerStatusActivity : BaseActivity() {

    // Null means no specific status and matches the "全部" entry, whose statusId is null.
    @JvmField
    var mStatusId: Int? = null

    @JvmField
    var mType: String? = ""

    // "全部" comes first with a null id, followed by ids 10 to 80 in steps of 10. Because the list
    // is lazy, initArguments can flag an entry before the list is attached.
    private val adapter by lazy {
        StatusAdapter(
            listOf(
                Status("全部", null),
                Status("待跟进", 10),
                Status("跟进中", 20),
                Status("已预约", 30),
                Status("已到店", 40),
                Status("已预定", 50),
                Status("已成交", 60),
                Status("已战败", 70),
                Status("已过期", 80)
            )
        )
    }

    override fun initArguments() {

        // checkNotNull throws IllegalStateException when the "type" extra is missing, so callers
        // must always supply it.
        mType = checkNotNull(intent.getStringExtra("type"))

        // -1 marks a missing extra and is turned back into null so the loop can select "全部". For
        // example, no extra gives -1, then null, and "全部" is checked. An extra of 30 checks "已预约".
        mStatusId = intent.getIntExtra("statusId", -1)
        if (mStatusId == -1) mStatusId = null
        adapter.data.forEach {
            if (it.statusId == mStatusId) it.status = true
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_recyclerview
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setMiddleText(getString(R.string.customer_status))
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick {
                onBackPressed()
            }
            .create()
    }

    override fun initView() {

        recyclerView.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                setDrawable(
                    ContextCompat.getDrawable(
                        this@CustomerStatusActivity,
                        R.drawable.divider_ll_grey_h
                    )!!
                )
            }
        )

        recyclerView.layoutManager = LinearLayoutManager(this)

        recyclerView.adapter = adapter

        // The tapped Status object itself is sent as the result.
        adapter.setOnItemClickListener { _, _, position ->
            Apollo.emit(
                "customerStatus", adapter.data[position] ?: ""
            )
            finish()
        }
    }

    override fun initData() {
    }

    // Same row binding as LevelAdapter, but the fixed status list is passed in through the
    // constructor.
    class StatusAdapter(data: List<Status>) :
        BaseQuickAdapter<Status, BaseViewHolder>(R.layout.item_brand, data) {
        override fun convert(helper: BaseViewHolder, item: Status) {
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.name, item.statusName)
            if (item.status) {
                helper.setTextColor(
                    R.id.name,
                    ContextCompat.getColor(mContext, R.color.text_orange)
                )
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(
                    R.id.name,
                    ContextCompat.getColor(mContext, R.color.text_black)
                )
                helper.setVisible(R.id.check_mark, false)
            }
        }

    }
}
