/*
 * Lists App.instance.history as browsed cars and lets the user open or delete entries. initView
 * builds the list, empty-state view and handlers; initData loads the history into the adapter. A
 * tap checks the car's sale state on the server before opening its detail page; a long press
 * confirms, deletes and reloads.
 */
package com.melberix.ewalker.activity.mine

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.buyCar.BuyCarItemAdapter
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.utils.Utils
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.alibaba.android.arouter.launcher.ARouter
import com.socks.library.KLog
import androidx.appcompat.app.AlertDialog
import kotlinx.android.synthetic.main.activity_recyclerview.*

class BrowserHistoryActivity : BaseActivity() {

    val adapter by lazy { BuyCarItemAdapter() }

    // Assigned in initView and read in initData, so initView must run first or the lateinit access
    // throws.
    private lateinit var mNoDataView: View

    override fun initTitle() {
        val builder = DefaultNavigationBar
            .Builder(this)
        builder.setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(getString(R.string.browser_history))
            .create()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_recyclerview
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView as ViewGroup, false)
        mNoDataView.findViewById<TextView>(com.gg.image.R.id.text).text = "暂时没有浏览历史，去买车页面看看车吧"
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, i ->
            if (Utils.isFastClick()) {
                LoadUtils.show(this)
                ApiFactory.erpApi
                    .carDetail(adapter.data[i].carId, 2)
                    .compose(Composers.handleError())
                    .compose(bindToLifecycle())
                    .subscribe({
                        LoadUtils.hidden()
                        // Only carSaleState 20 opens the sale detail page with that row's carId;
                        // any other value shows a toast instead. A failed request just hides the
                        // overlay.
                        when (it.carSaleState) {
                            20 -> {
                                ARouter.getInstance().build("/app/car/sale/detail")
                                    .withString("carId", adapter.data[i].carId)
                                    .navigation()
                            }
                            else -> {
                                toast("不能查看已下架的车辆")
                            }
                        }
                    }, {
                        LoadUtils.hidden()
                    })
            }
        }

        adapter.setOnItemLongClickListener { _, _, i ->
            AlertDialog.Builder(this)
                .setMessage("是否在浏览历史中删除该车辆")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    KLog.w("position---------", i)
                    // removeAt(i) drops the row from the adapter and passes the removed item to
                    // deleteHistory; initData then reapplies App.instance.history, so the list
                    // shows whatever history holds after the delete.
                    App.instance.deleteHistory(adapter.data.removeAt(i))
                    initData()
                }
                .create()
                .show()
            // Returning true marks the long press as handled.
            true
        }
    }

    override fun initData() {
        adapter.setNewData(App.instance.history)
        if (adapter.data.isEmpty()) {
            adapter.emptyView = mNoDataView
        }
    }

}
