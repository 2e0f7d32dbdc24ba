/*
 * Shows the app-wide car browsing history from App.instance.history in a list, with an inflated
 * empty-state view when the list is empty. Tapping a row fetches that car's details from the ERP
 * API and opens the sale detail route only if the fetched car is still on sale. Long-pressing asks
 * for confirmation, removes the car from both the adapter and the stored history, then reloads the
 * list. initView must run before initData, because initData may use mNoDataView.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.buyCar.BuyCarItemAdapter
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseFragment
import com.gg.utils.Utils
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.socks.library.KLog
import kotlinx.android.synthetic.main.fragment_recyclerview.*

class BrowserHistoryFragment : BaseFragment() {

    // Created on first use in initView; internal, so other code in the module can reach it.
    internal val adapter by lazy { BuyCarItemAdapter() }
    // Set in initView; initData reads it only when the list is empty, and would throw if initView
    // had not run first.
    private lateinit var mNoDataView: View

    override fun getLayoutResId(): Int {
        return R.layout.fragment_recyclerview
    }

    companion object {
        fun newInstance(): BrowserHistoryFragment = BrowserHistoryFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Passing recyclerView as parent with attachToRoot false gives correct layout params
        // without adding the view; the adapter attaches it later as its empty view.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView as ViewGroup, false)
        mNoDataView.findViewById<TextView>(R.id.text).text = "暂时没有浏览历史，去买车页面看看车吧"
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if (Utils.isFastClick()) {
                LoadUtils.show(activity!!)
                // The sale state is checked on the freshly fetched Car, not on the history entry;
                // bindToLifecycle ties the subscription to this fragment, and the error callback
                // only dismisses the loading dialog.
                ApiFactory.erpApi.carDetail((adapter.data[position] as Car).carId, 2)
                        .compose(Composers.handleError())
                        .compose(this.bindToLifecycle())
                        .subscribe({ t: Car ->
                            LoadUtils.hidden()
                            // only cars still on sale (state 20) can be opened
                            if (t.carSaleState == 20) {
                                ARouter.getInstance().build("/app/car/sale/detail")
                                        .withString("carId", (adapter.data[position] as Car).carId)
                                        .navigation()
                            } else {
                                toast("不能查看已下架的车辆")
                            }
                        }, {
                            LoadUtils.hidden()
                        })
            }
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            AlertDialog.Builder(activity!!)
                    .setMessage("是否在浏览历史中删除该车辆")
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm) { _, _ ->
                        KLog.w("position---------", position)
                        // removeAt returns the removed item, so that same Car is passed to
                        // deleteHistory; initData then resets the adapter from
                        // App.instance.history.
                        App.instance.deleteHistory(adapter.data.removeAt(position) as Car)
                        initData()
                    }
                    .create()
                    .show()
            // Returning true consumes the long press.
            true
        }
    }

    fun initData() {
        adapter.setNewData(App.instance.history)
        // The empty view is only assigned here, once the reloaded data turns out empty.
        if (adapter.data.isEmpty()) {
            adapter.emptyView = mNoDataView
        }
    }
}
