/*
 * Shows notices from the ERP API in a pull-to-refresh list that loads more pages as the user
 * scrolls, and opens a details screen for a tapped notice. onViewCreated wires the list and its
 * listeners, then calls onRefresh to load page 1. onRefresh resets mPageIndex and replaces the
 * adapter data, while onLoadMoreRequested advances mPageIndex and appends the next page. Load-more
 * is switched off during a refresh, and the swipe gesture is switched off during a load-more, so
 * the user cannot start one while the other is running.
 */
package com.melberix.ewalker.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.core.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.BulletinDetailsActivity
import com.melberix.ewalker.adapter.BulletinAdapter
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.fragment_notice.*

/**
 * @Description: 公告
 */
class BulletinFragment:BaseFragment(),BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener  {

    // Set to the adapter's item count after each appended page, and to 15 after a refresh.
    private var mCurrentCounter = 0
    // Passed to loadMoreEnd when a later page comes back empty.
    private var mLoadMoreEndGone = false
    private val mAdapter: BulletinAdapter by lazy { BulletinAdapter(ArrayList()) }
    // Page number sent to noticeList. It starts at 1, is reset by onRefresh, is incremented before
    // each load-more request and is rolled back if that request fails.
    private var mPageIndex = 1

    companion object {
        fun newInstance() = BulletinFragment().apply {

        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_notice
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefresh.setOnRefreshListener(this)
        swipeRefresh.setColorSchemeResources(R.color.main_orange)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            // Both !! operators assume the fragment is attached and the drawable exists; a null
            // for either throws.
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        // Binding to the RecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(context, BulletinDetailsActivity::class.java).apply {
                putExtra("bulletin", mAdapter.data[position] as Parcelable)
            })

        }

        // Loads page 1 at once, so the list fills on first display.
        onRefresh()
    }


    override fun onLoadMoreRequested() {
        // Each branch below turns the swipe gesture back on.
        swipeRefresh.isEnabled = false

        // A short list gets no request at all. For example, with 9 items loaded, loadMoreEnd(true)
        // ends paging at once.
        if (mAdapter.data.size < 15) {
            mAdapter.loadMoreEnd(true)
            swipeRefresh.isEnabled = true
        } else {
            // Advanced before the call, so after a refresh with 15 or more items the first
            // load-more requests page 2.
            mPageIndex++
            ApiFactory.erpApi.noticeList(pageIndex = mPageIndex)
                    .compose(Composers.handleError())
                    .subscribe(
                            {
                                // An empty page ends paging.
                                if (it.isEmpty()) {
                                    mAdapter.loadMoreEnd(mLoadMoreEndGone)
                                    swipeRefresh.isEnabled = true
                                } else {
                                    // append the next page to the items already shown
                                    mAdapter.addData(it)
                                    // For example, 15 items plus a returned page of 15 gives 30.
                                    mCurrentCounter = mAdapter.data.size
                                    swipeRefresh.isEnabled = true
                                    mAdapter.loadMoreComplete()
                                }

                            }
                            ,
                            {
                                // Rolled back so a retry asks for the same page. If page 3 fails,
                                // the index returns to 2 and the next attempt requests 3 again.
                                mPageIndex--
                                swipeRefresh.isEnabled = true
                                mAdapter.loadMoreFail()

                            }
                    )
        }
    }

    override fun onRefresh() {
        // Reset before the request, so the next load-more continues from page 2.
        mPageIndex = 1
        swipeRefresh.isRefreshing = true
        // Blocks load-more while page 1 is loading; both callbacks turn it back on.
        mAdapter.setEnableLoadMore(false)
        ApiFactory.erpApi.noticeList(pageIndex = mPageIndex)
                .compose(Composers.handleError())
                .subscribe(
                        {
                            it.let {
                                if (it.isEmpty()) {
                                    empty_view.visibility = View.VISIBLE
                                    recyclerView.visibility = View.GONE
                                }else{
                                    empty_view.visibility = View.GONE
                                    recyclerView.visibility = View.VISIBLE
                                }

                                // Replaces every item, dropping pages appended earlier.
                                mAdapter.setNewData(it)
                                // Fixed at 15 whatever the size of the returned list.
                                mCurrentCounter=15
                            }
                            swipeRefresh.isRefreshing = false
                            mAdapter.setEnableLoadMore(true)
                        }
                        ,
                        {
                            swipeRefresh.isRefreshing = false
                            mAdapter.setEnableLoadMore(true)
                            // On failure the old items stay, and the adapter is put in its
                            // load-more failed state.
                            mAdapter.loadMoreFail()

                        }

                )


    }
}
