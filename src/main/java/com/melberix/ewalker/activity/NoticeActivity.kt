/*
 * Lists the notices stored in a local database for the signed-in user, with pull-to-refresh. The
 * adapter's first data and every onRefresh call query the same DAO by the current user's id. An
 * empty result swaps the list for a placeholder, and tapping the placeholder reloads. Tapping a
 * row opens NoticeDetailsActivity with that Notice as an extra under its KEY_NOTICE.
 */
package com.melberix.ewalker.activity

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.NoticeAdapter
import com.melberix.ewalker.bean.notice.NoticeDb
import com.gg.widget.navigationbar.DefaultNavigationBar
import kotlinx.android.synthetic.main.fragment_notice.*

/**
 * 说明：系统通知、站内信
 */
@Route(path = "/app/notice/list")
class NoticeActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    // Opened on first access and shared by the adapter initializer and onRefresh.
    private val noticeDb by lazy { NoticeDb.create(this, false) }

    // Created on first access. The list is loaded for the current user, and the !! throws if no
    // user or userId is set.
    private val mAdapter by lazy {
        val dao = noticeDb.post()
        NoticeAdapter(dao.getNoticeList(App.getInstance().user?.userId!!))
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_notice
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setMiddleText(getString(R.string.notice_center))
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .create()
    }

    override fun initView() {
        swipeRefresh.setOnRefreshListener(this)
        swipeRefresh.setColorSchemeResources(R.color.main_orange)
        // Adds a divider between rows using a custom drawable. The !! throws if the drawable
        // cannot be loaded.
        recyclerView.addItemDecoration(
                DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(ContextCompat.getDrawable(this@NoticeActivity, R.drawable.divider_ll_grey_h)!!)
                }
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        empty_view.setOnClickListener { onRefresh() }
        recyclerView.adapter = mAdapter
        // position indexes mAdapter.data, which setNewData replaces on each refresh, so a click
        // always maps to the list currently shown.
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, NoticeDetailsActivity::class.java).apply {
                putExtra(NoticeDetailsActivity.KEY_NOTICE, mAdapter.data[position])
            })
        }
    }

    override fun initData() {
        // The first load goes through the same path as a manual refresh.
        onRefresh()
    }

    override fun onRefresh() {
        // The query runs inside this call, so the spinner is set and cleared before the method
        // returns.
        swipeRefresh.isRefreshing = true
        val dao = noticeDb.post()
        // Uses the same !! on the user id as the adapter initializer.
        val noticeList = dao.getNoticeList(App.getInstance().user?.userId!!).asList()
        if (noticeList.isEmpty()) {
            empty_view.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            empty_view.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
        // Called even for an empty list, so rows from an earlier load are cleared.
        mAdapter.setNewData(noticeList)
        swipeRefresh.isRefreshing = false
    }

}
