/*
 * Shows the signed-in user's notices, read from a local database, in a pull-to-refresh list, and
 * shows an empty view when there are none. onViewCreated sets up the list and its click handlers,
 * then calls onRefresh. onRefresh queries the database again and replaces the adapter's data.
 * Tapping a row opens the details screen and passes it that notice as a Parcelable. Both the
 * adapter and the database are lazy; the adapter's initializer reads noticeDb, so the first use of
 * mAdapter creates both.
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
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.NoticeDetailsActivity
import com.melberix.ewalker.adapter.NoticeAdapter
import com.melberix.ewalker.bean.notice.NoticeDb
import kotlinx.android.synthetic.main.fragment_notice.*

/**
 * 消息
 */
class NoticeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        fun newInstance(): NoticeFragment {
            return NoticeFragment()
        }
    }

    // Loads with the current user's id; throws if user or its userId is null, so this screen
    // needs a signed-in user.
    private val mAdapter by lazy { NoticeAdapter(noticeDb.post().getNoticeList(App.getInstance().user?.userId!!)) }

    // Created on first use with the fragment's context; context!! throws if the fragment is
    // detached at that moment.
    private val noticeDb by lazy { NoticeDb.create(context!!, false) }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_notice
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //相关ui设置
        swipeRefresh.setOnRefreshListener(this)
        swipeRefresh.setColorSchemeResources(R.color.main_orange)
        val itemDecoration1 = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // Throws if the divider drawable cannot be resolved.
        val drawable1 = ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!
        itemDecoration1.setDrawable(drawable1)
        recyclerView.addItemDecoration(itemDecoration1)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Tapping the empty view reloads the list, so the user can retry without swiping.
        empty_view.setOnClickListener { onRefresh() }
        recyclerView.adapter = mAdapter
        //条目
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(context, NoticeDetailsActivity::class.java).apply {
                // position indexes the adapter's current data, which onRefresh replaces on every
                // reload.
                putExtra("notice", mAdapter.data[position] as Parcelable)
            })
        }
        // The adapter already holds the rows loaded when it was created; this call replaces them
        // and sets which view is visible.
        onRefresh()
    }

    override fun onRefresh() {
        swipeRefresh.isRefreshing = true
        // Uses the same non-null user id as the adapter's first load, so it also throws if no user
        // is signed in.
        val data = noticeDb.post().getNoticeList(App.getInstance().user?.userId!!)
        if (data.isEmpty()) {
            empty_view.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            empty_view.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }

        // The query returns an array; asList wraps it for setNewData, which replaces the shown
        // rows.
        mAdapter.setNewData(data.asList())
        swipeRefresh.isRefreshing = false
    }
}
