/*
 * Lists the browsing history held by App in a divided vertical list, and tapping a row opens the
 * sale-detail route with that row's carId. initView wires the list, the empty view and the click
 * handler. initData then loads the data. BaseActivity calls them in that order, so mNoDataView
 * exists before initData may attach it.
 */
package com.melberix.ewalker.activity

import android.support.v4.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.BuyCarItemAdapter
import com.gg.utils.Utils
import com.gg.widget.navigationbar.DefaultNavigationBar
import kotlinx.android.synthetic.main.activity_recyclerview.*
import kotlinx.android.synthetic.main.empty_view.view.*

@Route(path = "/app/browser/history")
class BrowserHistoryActivity : BaseActivity() {
    // Inflated in initView and used only in initData, which relies on BaseActivity's call order.
    private lateinit var mNoDataView: View
    private val adapter by lazy { BuyCarItemAdapter() }

    override fun getLayoutRes(): Int = R.layout.activity_recyclerview

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_ll_grey_h)!!)
        recyclerView.addItemDecoration(divider)

        // Passing recyclerView with attachToRoot false gives the view layout params from the list
        // without adding it, so the adapter can own where it is shown.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.text.text = "暂时没有浏览历史，去买车页面看看车吧"

        recyclerView.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            if (Utils.isFastClick()) {
                ARouter.getInstance().build("/app/car/sale/detail")
                        .withString("carId", adapter.data[position].carId)
                        .navigation()
            }
        }
    }

    override fun initData() {
        adapter.setNewData(App.getInstance().history)
        // Attached only when the history is empty. Nothing here removes it, because initData runs
        // once per creation.
        if (adapter.data.isEmpty()) adapter.setEmptyView(mNoDataView)
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .setMiddleText(getString(R.string.browser_history))
                .create()
    }

}
