/*
 * Shows three fixed fuel titles in a RecyclerView and draws the one passed in the KEY_CHOOSE extra
 * as checked. Tapping a row emits its title on the Apollo "fuel" channel and then closes the
 * screen. The caller learns the choice only through that event, not through an activity result.
 */
package com.melberix.ewalker.fragment

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.fragment_recyclerview.*

class FuelTypeActivity : BaseActivity() {

    companion object {
        const val KEY_CHOOSE = "choose"
    }

    // Falls back to an empty string when the intent or the extra is missing, which matches none of
    // the titles, so no row starts checked.
    private val mChoose by lazy {
        intent?.getStringExtra(KEY_CHOOSE) ?: ""
    }

    // Built on first use in initView, once the intent can be read. The status flag is set before
    // the adapter gets the list, so the first bind already shows the check mark.
    private val mAdapter by lazy {
        val list = listOf(Fuel("汽油"), Fuel("柴油"), Fuel("混合动力"))
        list.forEach {
            if (it.title == mChoose) {
                it.status = true
            }
        }
        FuelAdapter(list)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_recyclerview
    }

    override fun initArguments() {
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setMiddleText(getString(R.string.fuel_type))
                .setLeftClickListener {
                    onBackPressed()
                }.create()
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL).apply { setDrawable(ContextCompat.getDrawable(this@FuelTypeActivity, R.drawable.divider_ll_grey_h)!!) })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter.apply {
            // Inside apply, data is the adapter's list, so position indexes the same Fuel order
            // that is shown on screen.
            setOnItemClickListener { _, _, position ->
                Apollo.emit("fuel", data[position].title)
                finish()
            }

        }
    }

    override fun initData() {
    }

    private class FuelAdapter(data: List<Fuel>) : BaseQuickAdapter<Fuel, BaseViewHolder>(R.layout.item_brand, data) {
        override fun convert(helper: BaseViewHolder, item: Fuel) {
            // Passing false to setGone removes the logo entirely, while the check mark below uses
            // setVisible and so keeps its space when hidden.
            helper.setText(R.id.title, item.title)
                    .setGone(R.id.logo, false)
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
