/*
 * Shows a paged list of cars for one warranty-extension voucher, filtered by a VIN key typed in
 * the search bar, and lets the user pick an eligible car. A text change sets at most one of the
 * two filter fields and calls reRefresh. reRefresh usually goes through the pull-to-refresh
 * layout, whose listener calls getData(true), while scrolling to the end calls getData(false).
 * getData sets pageNO, and getCarList disposes any earlier request so that only the latest
 * response fills the adapter. Tapping a car with okCar == 1 attaches it to the voucher and then
 * either opens the detail route or emits it, depending on isNeedStart, before closing.
 */
package com.melberix.ewalker.activity.warranty

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.warranty.WarrantyExtensionCarAdapter
import com.melberix.ewalker.bean.InsuranceVoucher
import com.melberix.ewalker.bean.WarrantyCar
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.SearchNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_warranty_extension_car_list.*

@Route(path = "/warranty/extension/car/list")
class WarrantyExtensionCarListActivity : BaseActivity() {

    // The injector fills this from the "data" extra. initView prints its voucherNo and
    // voucherName, and item clicks write the chosen car into it. When it is null, the header shows
    // "null" text and the choice is not stored.
    @JvmField
    var data: InsuranceVoucher? = null

    // When true, picking a car opens the detail route. When false, the car is emitted as
    // "warrantyCar" and the screen closes. It stays true if the extra is absent.
    @JvmField
    var isNeedStart = true

    //用户搜索
    var mCarVin6: String? = null
    // This holds the full 17-character key. After any text change, at most one of this field and
    // mCarVin6 is non-null.
    var mCarVin: String? = null
    //Rx 回收器
    var mDisposable: Disposable? = null

    private val mAdapter by lazy { WarrantyExtensionCarAdapter() }

    // Page index sent to the API, starting at 1. A refresh resets it, a load-more increments it
    // first, and a failed load-more decrements it again.
    private var pageNO = 1
    private lateinit var mNoDataView: View

    override fun getLayoutRes(): Int {
        return R.layout.activity_warranty_extension_car_list
    }

    override fun initTitle() {
        super.initTitle()
        // Input is capped at 17 characters, the length of the full key handled in textChange.
        SearchNavigationBar.Builder(this)
            .setHint(getString(R.string.hint_vin_search))
            .setMaxLength(17)
            .setUpper(true)
            .setSearchIconId(R.drawable.ic_search_icon)
            .setDigits("[a-zA-Z0-9]+")
            .setTextChange(object : SearchNavigationBar.OnTextChangeListener {
                override fun textChange(t: String?) {
                    // A null text leaves filters and list untouched. An empty box, a 6-character
                    // key or a full 17-character key reloads with that filter. Any other length
                    // clears both filters and reloads the unfiltered list until a complete key is
                    // typed.
                    val len = t?.length ?: return
                    when {
                        len == 0 -> {
                            mCarVin6 = null
                            mCarVin = null
                            reRefresh()
                        }
                        len in 1..5 || len in 7..16 -> {
                            mCarVin6 = null
                            mCarVin = null
                            reRefresh()
                        }
                        len == 6 -> {
                            mCarVin6 = t
                            mCarVin = null
                            reRefresh()
                        }
                        len == 17 -> {
                            mCarVin6 = null
                            mCarVin = t
                            reRefresh()
                        }
                    }
                }
            })
            .setLeftClickListener(View.OnClickListener { onBackPressed() })
            .create()
    }

    // Cancels any in-flight request, then restarts from page 1 in a way that suits the layout's
    // state. A running refresh is finished at once and a new auto refresh starts 300 ms later. An
    // idle layout auto-refreshes, which fires onRefresh and then getData(true). Any other state
    // calls getData(true) directly.
    private fun reRefresh() {
        mDisposable?.dispose()
        when (smartRefreshLayout.state) {
            RefreshState.Refreshing -> {
                smartRefreshLayout.finishRefresh(0)
                smartRefreshLayout.postDelayed(object : Runnable {
                    override fun run() {
                        smartRefreshLayout.autoRefresh()
                    }
                }, 300)
            }
            RefreshState.None -> smartRefreshLayout.autoRefresh()
            else -> getData(true)
        }
    }

    override fun initView() {
        super.initView()
        // voucherNo and voucherName are joined with no separator. If data is null, both print as
        // "null".
        findViewById<TextView>(R.id.warrantyExtensionTicket)
            .text = "延保券：${data?.voucherNo}${data?.voucherName}"

        initRecyclerView()
    }

    private fun initRecyclerView() {
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(true)
            }
        })

        mAdapter.bindToRecyclerView(recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            ).apply { setDrawable(ContextCompat.getDrawable(this@WarrantyExtensionCarListActivity, R.drawable.divider_ll_grey_h)!!) })

        // The cast assumes every adapter item is a WarrantyCar. Taps on cars whose okCar is not 1
        // do nothing.
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                (mAdapter.data[i] as WarrantyCar).run {
                    //只有符合条件的车辆可以选择
                    if (okCar == 1) {
                        // This changes the injected voucher itself, so the detail page or the
                        // Apollo listener receives it with the car attached.
                        data?.car = this
                        if (isNeedStart) {
                            ARouter.getInstance().build("/warranty/extension/detail")
                                .withObject("data" , data)
                                .withBoolean("editable" , true)
                                .navigation()
                        } else {
                            Apollo.emit("warrantyCar" , this)
                        }
                        // Both branches close this screen once a car is chosen.
                        finish()
                    }
                }
            }
        })

        // Tapping the empty view retries from page 1.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.setOnClickListener {
            getData(true)
        }
        mAdapter.setEmptyView(mNoDataView)

        mAdapter.setEnableLoadMore(true)
        // Reaching the end of the list asks for the next page through getData(false).
        mAdapter.setOnLoadMoreListener({ getData(false) }, recyclerView)
        // Starts the first load: the auto refresh fires onRefresh, which calls getData(true) with
        // page 1.
        smartRefreshLayout.autoRefresh()
    }

    // pageNO changes before the request is made. For example, after pages 1 and 2 have loaded, a
    // load-more requests 3 and a refresh requests 1.
    private fun getData(isRefresh: Boolean) {
        if (!isRefresh) {
            pageNO++
        } else {
            pageNO = 1
        }
        getCarList(isRefresh)
    }

    private fun getCarList(isRefresh : Boolean) {
        // Disposing the previous subscription drops its pending result, so an older page cannot
        // land after the filter has changed.
        mDisposable?.dispose()
        LoadUtils.show(this)
        // A filter is sent only at its exact length, 6 or 17 characters; otherwise null is sent
        // and the list is unfiltered.
        mDisposable =
            ApiFactory.erpApi.getCarList(pageNO, if (mCarVin6?.length == 6) mCarVin6 else null,if (mCarVin?.length == 17) mCarVin else null)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe(object : Consumer<ArrayList<WarrantyCar>> {
                    override fun accept(list: ArrayList<WarrantyCar>) {
                        LoadUtils.hidden()
                        smartRefreshLayout.finishRefresh(100)
                        if (isRefresh) {
                            mAdapter.setNewData(list)
                        } else {
                            mAdapter.addData(list)
                        }

                        // Fewer than 15 rows marks the end of the list. For example, 15 rows lets
                        // another load-more follow, while 14 rows stops paging.
                        if (list.size < 15) {
                            //数据全部加载完毕
                            mAdapter.loadMoreEnd(true)
                        } else {
                            //成功获取更多数据
                            mAdapter.loadMoreComplete()
                        }

                    }
                }, object : Consumer<Throwable> {
                    // A failed refresh keeps the current list. A failed load-more rolls pageNO
                    // back, so a page-3 failure returns it to 2 and the retry asks for 3 again.
                    override fun accept(e: Throwable?) {
                        if (isRefresh) {
                            smartRefreshLayout.finishRefresh(100)
                        }
                        if (!isRefresh) {
                            pageNO--
                            //获取更多失败
                            mAdapter.loadMoreFail()
                        }
                        // The loading indicator is hidden on both the success and the error path.
                        LoadUtils.hidden()
                    }
                })
    }
}
