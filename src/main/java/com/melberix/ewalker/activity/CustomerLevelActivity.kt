/*
 * Shows a list of customer levels fetched from the CRM API and lets the user pick one. The fields
 * mCurrentLevel, mIsAll and mFromClassName are filled from the route extras by the companion
 * injector. initData loads the levels, may prepend a "全部" entry, and flags the entry whose levelId
 * matches mCurrentLevel. A tap sends the chosen CustomerLevel on an Apollo event named after
 * mFromClassName, then closes the screen.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CustomerLevel
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.activity_recyclerview.*

@Route(path = "/app/customer/level")
class CustomerLevelActivity : BaseActivity() {

    // Level id shown as selected. It is compared with each loaded levelId, so a null value matches
    // any entry whose levelId is null.
    @JvmField
    var mCurrentLevel: String? = null

    // When true, an extra "全部" entry is inserted at position 0 once the levels arrive.
    @JvmField
    var mIsAll = false

    // Suffix of the Apollo event name, so each caller listens on its own channel. For example,
    // "Customer" gives "LevelCustomer".
    @JvmField
    var mFromClassName: String? = ""

    private val adapter by lazy {
        LevelAdapter()
    }

    override fun initArguments() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_recyclerview
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick {
                onBackPressed()
            }
            .setMiddleText("客户等级")
            .create()
    }

    override fun initView() {

        val itemDecoration =
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.divider_ll_grey_h
            )!!
        )
        recyclerView.addItemDecoration(itemDecoration)

        recyclerView.layoutManager = LinearLayoutManager(this)

        recyclerView.adapter = adapter

        // The tapped CustomerLevel object is the result. It reaches the caller only through the
        // Apollo event, not through an activity result.
        adapter.setOnItemClickListener { _, _, position ->
            Apollo.emit("Level$mFromClassName", adapter.data[position])
            finish()
        }

    }


    override fun initData() {

        // The indicator is hidden on both the success path and the error path below.
        LoadUtils.show(this)
        ApiFactory.crmApi.getCustomerLevel().compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({

                // setNewData replaces the whole list, so the optional "全部" insertion must come
                // after it or it would be wiped out.
                adapter.setNewData(it)

                if (mIsAll)
                    adapter.addData(0, CustomerLevel(null, null, null, "全部", null, null, false))

                // Every entry whose levelId equals mCurrentLevel is flagged, so duplicate ids
                // would show several check marks.
                adapter.data.forEach { level ->

                    if (level.levelId == mCurrentLevel) {
                        level.status = true
                    }
                }

                // The status flags change after the rows were already bound by setNewData and
                // addData, so a full redraw is needed to show the check mark.
                adapter.notifyDataSetChanged()

                LoadUtils.hidden()

            }, {

                // On error the list keeps whatever data it had, which is empty on first load; only
                // the loading indicator is hidden.
                LoadUtils.hidden()
            })
    }

    // Starts empty and is filled by initData. Each row hides the logo and shows levelTxt. Both
    // branches set the colour and the check mark, because recycled rows would otherwise keep the
    // previous row's look.
    class LevelAdapter :
        BaseQuickAdapter<CustomerLevel, BaseViewHolder>(R.layout.item_brand, emptyList()) {
        override fun convert(helper: BaseViewHolder, item: CustomerLevel) {
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.name, item.levelTxt)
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
