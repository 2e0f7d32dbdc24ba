/*
 * Paged bulletin list. A pull-to-refresh reloads page 1, and reaching the end asks for the next
 * page. Both paths call getData, which requests noticeList for the current mPageIndex, so that
 * counter is the state they share. Each path turns off the other trigger while its request runs,
 * so a refresh cannot reset the page during a load-more and the reverse. Tapping a row opens the
 * details route with that item as a parcelable.
 */
package com.melberix.ewalker.activity

import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.BulletinAdapter
import com.melberix.ewalker.bean.BulletinItem
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.widget.navigationbar.DefaultNavigationBar
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_notice.*

/**
 * 公告列表
 */
@Route(path = "/app/bulletin/list")
class BulletinActivity : BaseActivity(),
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    // 1-based page sent to noticeList. Refresh resets it, load-more raises it before the request
    // and lowers it again on failure.
    private var mPageIndex = 1
    private var mCurrentCounter: Int = 0
    // Passed to loadMoreEnd when a later page comes back empty. Nothing here changes it, so that
    // call always gets false.
    private var mLoadMoreEndGone = false
    private val mAdapter: BulletinAdapter by lazy { BulletinAdapter(ArrayList()) }

    override fun getLayoutRes(): Int = R.layout.fragment_notice

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setMiddleText(getString(R.string.bulletin_management))
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .create()
    }

    override fun initView() {
        swipeRefresh.setOnRefreshListener(this)
        swipeRefresh.setColorSchemeResources(R.color.main_orange)

        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_ll_grey_h)!!)
        recyclerView.addItemDecoration(divider)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // Binds the load-more trigger to this recyclerView, and it fires when scrolling reaches
        // the end of the adapter's data.
        mAdapter.setOnLoadMoreListener(this, recyclerView)

        mAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/bulletinDetails")
                    .withParcelable("bulletin", mAdapter.data[position])
                    .navigation()
        }
    }

    override fun initData() {
        // The first load uses the refresh path, and it runs after initView so swipeRefresh and the
        // adapter are already set up.
        onRefresh()
    }

    override fun onLoadMoreRequested() {
        // Turned off so a pull cannot restart from page 1 while a page request is pending. Every
        // branch below turns it back on.
        swipeRefresh.isEnabled = false

        // A list shorter than 15 items counts as complete and is not fetched. For example, 12
        // items end load-more right away, while 15 items fetch page 2.
        if (mAdapter.data.size < 15) {
            mAdapter.loadMoreEnd(true)
            swipeRefresh.isEnabled = true
        } else {
            // Raised first because getData reads mPageIndex when called. For example, it goes from
            // 1 to 2 and page 2 is requested.
            mPageIndex++
            getData()
                    .subscribe(Consumer<List<BulletinItem>> {
                        // An empty page means there is no more data, so load-more is ended instead
                        // of appending.
                        if (it.isEmpty()) {
                            mAdapter.loadMoreEnd(mLoadMoreEndGone)
                            swipeRefresh.isEnabled = true
                        } else {
                            mAdapter.addData(it)
                            mCurrentCounter = mAdapter.data.size
                            swipeRefresh.isEnabled = true
                            mAdapter.loadMoreComplete()
                        }
                    }, Consumer<Throwable> {
                        // Rolled back so that a retry after loadMoreFail asks for the same page
                        // again, for example 2 becomes 1 and is raised back to 2.
                        mPageIndex--
                        swipeRefresh.isEnabled = true
                        mAdapter.loadMoreFail()
                    })

        }
    }

    override fun onRefresh() {
        mPageIndex = 1

        swipeRefresh.isRefreshing = true
        // Load-more stays off until the new first page arrives, so it cannot append to the data
        // being replaced.
        mAdapter.setEnableLoadMore(false)

        getData().
                subscribe(Consumer<List<BulletinItem>> {
                    // An empty first page shows empty_view in place of the list.
                    if (it.isEmpty()) {
                        empty_view.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    } else {
                        empty_view.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    }
                    mAdapter.setNewData(it)
                    mCurrentCounter = 15
                    swipeRefresh.isRefreshing = false
                    mAdapter.setEnableLoadMore(true)
                }, Consumer<Throwable> {
                    // setEnableLoadMore(true) is skipped on this path, so load-more stays off
                    // after a failed refresh until a later refresh succeeds.
                    mAdapter.loadMoreFail()
                    swipeRefresh.isRefreshing = false
                })
    }

    // mPageIndex is read at call time, so callers must set the page before calling this.
    private fun getData(): Observable<List<BulletinItem>> {
        return ApiFactory.getErpApi()
                .noticeList(pageIndex = mPageIndex)
                .compose(Composers.handleError())
    }

}
