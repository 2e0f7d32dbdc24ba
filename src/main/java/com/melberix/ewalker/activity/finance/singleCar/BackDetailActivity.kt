/*
 * Lists the per-order results of a repayment request that arrive in the "data" route extra. The
 * list is shown in a vertical RecyclerView with grey dividers under a titled navigation bar with a
 * back button.
 */
package com.melberix.ewalker.activity.finance.singleCar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.finance.FinanceBackDetailAdapter
import com.melberix.ewalker.bean.finance.ApplyBackResultBean
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatColor
import com.gg.widget.navigationbar.DefaultNavigationBar

@Route(path = "/app/finance/back/money/detail")
class BackDetailActivity : BaseActivity() {

    /**
     * Starts as an empty list, so without an injected value the screen shows no rows instead of
     * failing.
     */
    @Autowired(name = "data")
    @JvmField
    var data = arrayListOf<ApplyBackResultBean>()

    private val adapter by lazy {
        FinanceBackDetailAdapter()
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { finish() }
            .setMiddleText(getString(R.string.title_back_detail))
            .setBotomLineShow(true)
            .setBotomLineColor(getCompatColor(R.color.main_grey))
            .create()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_recyclerview
    }

    override fun initView() {
        super.initView()

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@BackDetailActivity, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(this@BackDetailActivity, DividerItemDecoration.VERTICAL)
                .apply { setDrawable(ContextCompat.getDrawable(this@BackDetailActivity, R.drawable.divider_ll_grey_h)!!) })
        }

        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        // Hands the injected list to the adapter in one step; nothing on this screen reloads it
        // later.
        adapter.setNewData(data)
    }
}
