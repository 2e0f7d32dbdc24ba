/*
 * Shows a fixed list of three fuel names and lets the user pick one. The previously chosen name
 * arrives as a string extra under KEY_CHOOSE, and the item whose title equals it is flagged when
 * the adapter is first built. The adapter draws the flagged item in orange with a check mark.
 * Tapping any row emits that row's title on the Apollo "fuel" channel and closes the screen.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.melberix.ewalker.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.fragment_recyclerview.*

class FuelTypeActivity : BaseActivity() {

    // Falls back to an empty string when the extra is missing, so no fuel title matches and no row
    // starts checked.
    private val mChoose by lazy {
        intent?.getStringExtra(KEY_CHOOSE) ?: ""
    }

    private val mAdapter by lazy {
        val list = listOf(Fuel("汽油"), Fuel("柴油"), Fuel("混合动力"))
        list.forEach {
            // Matching is an exact string comparison against the displayed title, so the caller
            // must pass one of these three names verbatim.
            if (it.title == mChoose) it.status = true
        }
        FuelAdapter(list)
    }

    companion object {
        const val KEY_CHOOSE = "choose"
    }

    override fun getLayoutRes() = R.layout.fragment_recyclerview

    override fun initArguments() {
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setMiddleText(getString(R.string.fuel_type))
                .setLeftClick { onBackPressed() }.create()
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_ll_grey_h)!!)
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            Apollo.emit("fuel", mAdapter.data[position].title)
            finish()
        }
    }

    override fun initData() {

    }


    private class FuelAdapter(data: List<Fuel>) : BaseQuickAdapter<Fuel, BaseViewHolder>(R.layout.item_brand, data) {

        override fun convert(helper: BaseViewHolder, item: Fuel) {
            helper.setText(R.id.title, item.title)
                    .setGone(R.id.logo, false)
            // Both branches set the colour and the check mark, because recycled row views keep
            // whatever state the previous item left on them.
            if (item.status) {
                helper.setTextColor(R.id.title, ContextCompat.getColor(mContext, R.color.text_orange))
                        .setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.title, ContextCompat.getColor(mContext, R.color.text_black))
                        .setVisible(R.id.check_mark, false)
            }
        }
    }

    private class Fuel(var title: String, var status: Boolean = false)
}
