/*
 * Shows a paged list of bulletins fetched from the notice-list API, with pull-to-refresh,
 * load-more and tap-to-open-details. Refreshing resets to page 1 and replaces the adapter data,
 * while load-more bumps the page and appends. Both paths share mPageIndex, which getData reads at
 * call time. initData starts the first load through the refresh layout, relying on the listener
 * registered in initView.
 */
package com.melberix.ewalker.activity.mine

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.BulletinAdapter
import com.melberix.ewalker.bean.BulletinItem
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_notice.*

class BulletinActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    OnRefreshListener {

    private var mCurrentCounter = 0
    private var mPageIndex = 1

    override fun getLayoutRes(): Int = R.layout.fragment_notice

    override fun initTitle() {
    DefaultNavigationBar.Builder(this)
            .setMiddleText(getString(R.string.bulletin_management))
        .setLeftIcon(R.drawable.ic_back).setLeftClick { onBackPressed() }
            .create()
    }

    override fun initView() {
        smartRefreshLayout.setOnRefreshListener(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            .apply {
                setDrawable(ContextCompat.getDrawable(this@BulletinActivity, R.drawable.divider_ll_grey_h)!!)
            })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The tapped item is passed to the details route as a parcelable under the key
                // "bulletin".
                ARouter.getInstance().build("/app/bulletinDetails")
                    .withParcelable("bulletin", mAdapter.data[position]).navigation()
            }
        }
        // Tapping the empty view retries by running the same pull-to-refresh path.
        empty_view.setOnClickListener {
            smartRefreshLayout.autoRefresh()
        }
    }

    override fun initData() {
        smartRefreshLayout.autoRefresh()
    }

    override fun onLoadMoreRequested() {
        // A list shorter than 15 items is taken to be complete, so no further page is requested.
        // For example, a first page of 10 items ends loading with the footer hidden.
        if (mAdapter.data.size < 15) {
            mAdapter.loadMoreEnd(true)
        } else {
            // Any pull-refresh animation still showing is stopped before paging.
            smartRefreshLayout.finishRefresh(0)
            // The page is incremented before the request because getData reads mPageIndex when it
            // builds the call.
            mPageIndex++
            getData().subscribe(Consumer {
                if (it.isEmpty()) {
                    mAdapter.loadMoreEnd(mLoadMoreEndGone)
                } else {
                    mAdapter.addData(it)
                    mCurrentCounter = mAdapter.data.size
                    mAdapter.loadMoreComplete()
                }
            }, Consumer {
                // Rolling the page back makes the next load-more retry the same page.
                mPageIndex--
                mAdapter.loadMoreFail()
            })
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageIndex = 1
        // Load-more is off while refreshing, so a paging request cannot change mPageIndex
        // mid-refresh. It is turned back on in both the success and error branches.
        mAdapter.setEnableLoadMore(false)
        getData().subscribe(Consumer {
            if (it.isEmpty()) {
                empty_view.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            } else {
                empty_view.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }
            // setNewData replaces the whole list rather than appending to it.
            mAdapter.setNewData(it)
            mCurrentCounter = 15
            smartRefreshLayout.finishRefresh(100)
            mAdapter.setEnableLoadMore(true)
        }, Consumer {
            mAdapter.setEnableLoadMore(true)
            smartRefreshLayout.finishRefresh(100)
        })
    }

    private val mAdapter: BulletinAdapter by lazy {
        BulletinAdapter(ArrayList())
    }

    private var mLoadMoreEndGone = false

    private fun getData(): Observable<List<BulletinItem>> {
        // The request runs through the shared error handling and is bound to this activity's
        // lifecycle.
        return ApiFactory.erpApi.noticeList(pageIndex = mPageIndex).compose(Composers.handleError())
            .compose(bindToLifecycle())
    }
}
