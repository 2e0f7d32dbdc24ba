/*
 * Shows the user's favorited used cars as a paged list inside a pull-to-refresh layout. initView
 * wires the listeners and ends with autoRefresh, which calls onRefresh to load page 1 through
 * getData; reaching the list end calls onLoadMoreRequested for the next page. Both paths share
 * mPageIndex, which getData reads when it is called. A long press removes a favorite in two
 * requests: look up the favorite record, then delete it by its id. Bus events named addFavoriteCar
 * and deleteFavorite keep the list in step with changes made elsewhere.
 */
package com.melberix.ewalker

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.adapter.buyCar.BuyCarItemAdapter
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.ToastManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseFragment
import com.gg.utils.Utils
import com.gg.utils.toast
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle3.android.FragmentEvent

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_smartrefreshlayout.*
import kotlinx.android.synthetic.main.fragment_smartrefreshlayout.view.*

//二手车收藏夹
class CarFavoriteListFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener,
    OnRefreshListener {
    companion object {
        fun newInstance(): CarFavoriteListFragment {
            return CarFavoriteListFragment()
        }
    }

    // Assigned in initView before autoRefresh runs, so onRefresh can always use it.
    private lateinit var mNoDataView: View

    // Starts at 0 but onRefresh sets it to 1 before the first request, so page numbering
    // effectively starts at 1.
    private var mPageIndex = 0

    // Inflated once on first use and reused by every "favorite removed" toast.
    val viewToast: View by lazy {
        layoutInflater.inflate(R.layout.toast_car_details, null)
    }

    val adapter: BuyCarItemAdapter by lazy {
        BuyCarItemAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }


    fun initView() {
        smartRefreshLayout.setOnRefreshListener(this)
        val manager = LinearLayoutManager(context)
        view!!.recyclerView.layoutManager = manager
        // Inflated against recyclerView with attach set to false, so it gets layout params without
        // being added to the list.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, view!!.recyclerView, false)
        mNoDataView.findViewById<TextView>(com.gg.image.R.id.text).text = getString(R.string.collection_prompt)
        mNoDataView.setOnClickListener {
            smartRefreshLayout.autoRefresh()
        }

        adapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.adapter = adapter

        adapter.setOnItemClickListener { _, _, i ->
            if (adapter.data[i].carSaleState != 30) {
                // Navigation happens only when Utils.isFastClick() returns true.
                if (Utils.isFastClick()) {
                    ARouter.getInstance().build("/app/car/sale/detail")
                        .withString("carId", adapter.data[i].carId).navigation()
                }
            } else {
                toast("已下架的车辆不能查看详情")
            }
        }
        /**
         * 长按取消收藏该车辆
         */
        adapter.setOnItemLongClickListener { _, _, i ->
            val car = adapter.data[i]
            AlertDialog.Builder(requireActivity())
                .setMessage("是否取消收藏该车辆")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, DialogInterface.OnClickListener { _, _ ->
                    ApiFactory.getErpApi().getCarFavoriteInfo(car.carId)
                        .compose(Composers.handleError()).subscribe(
                            Consumer {
                                ApiFactory.getErpApi().deleteCarFavorite(it.carFavoriteId)
                                    .compose(Composers.composeWithoutResponse())
                                    .compose(bindToLifecycle())
                                    .subscribe(
                                        Consumer {
                                            if (it.code == 1) {
                                                ToastManager.getInstance()
                                                    .setView(viewToast)
                                                    .setText(
                                                        R.id.toast_text,
                                                        getString(R.string.already_cancel_favorite)
                                                    )
                                                    .show()
                                                // The index is looked up again when the response
                                                // arrives because refreshes or bus events may have
                                                // moved or removed the row since the long press; -1
                                                // means it is already gone.
                                                val position = adapter.data.indexOf(car)
                                                if (position >= 0) adapter.remove(position)
                                            } else {
                                                toast(it.msg)
                                            }
                                        },
                                        Consumer {
                                        }
                                    )
                            },
                            Consumer {
                            }
                        )
                })
                .create()
                .show()
            // Returning true consumes the long press.
            true
        }
        smartRefreshLayout.autoRefresh()
    }

    // The stream ends when the view is destroyed, so the callbacks that dereference view!! do not
    // run afterward.
    private fun getData(): Observable<MutableList<Car>> {
        return ApiFactory.getErpApi().getCarFavoriteList(pageIndex = mPageIndex)
            .compose(Composers.handleError())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageIndex = 1
        // Load-more is paused while page 1 reloads, so no next-page request runs while mPageIndex
        // is being reset.
        adapter.setEnableLoadMore(false)
        getData().subscribe(Consumer {
            if (it.isEmpty()) {
                // setNewData replaces the whole list, so an empty result shows the empty view and
                // a prompt to tap and refresh.
                adapter.setEmptyView(mNoDataView)
            }
            adapter.setNewData(it)
            view!!.smartRefreshLayout.finishRefresh(100)
            adapter.setEnableLoadMore(true)
        }, Consumer {
            view!!.smartRefreshLayout.finishRefresh()
            adapter.setEnableLoadMore(true)
            adapter.loadMoreFail()
        })
    }

    override fun onLoadMoreRequested() {
        // Stops any refresh indicator so pull-to-refresh and load-more are not shown together.
        view!!.smartRefreshLayout.finishRefresh(0)
        // With fewer than 15 rows loaded, no further page is requested: for example, 12 rows ends
        // loading at once, while 15 rows fetches page 2.
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
        } else {
            mPageIndex += 1
            getData().subscribe(Consumer {
                if (it.isEmpty()) adapter.loadMoreEnd()

                else {
                    adapter.addData(it)
                    adapter.loadMoreComplete()
                }
            }, Consumer {
                // Rolls the page back so that a retry asks for the same page again.
                mPageIndex--
                adapter.loadMoreFail()
            })
        }
    }

    /**
     * 收到收藏车辆事件时插入列表顶部
     */
    @Receive("addFavoriteCar")
    fun addFavorite(car: Car) {
        // Uses Car equality, so a car already in the list is not inserted a second time.
        if (!adapter.data.contains(car)) {
            adapter.addData(0, car)
        }
    }

    @Receive("deleteFavorite")
    fun deleteFavorite(car: Car) {
        // Removes by equality rather than by position, then redraws the whole list.
        adapter.data.remove(car)
        adapter.notifyDataSetChanged()
    }

    fun initData() {//如果一进来就想网络请求数据的话写这里
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_smartrefreshlayout
    }

    override fun useBus(): Boolean {
        return true
    }
}
