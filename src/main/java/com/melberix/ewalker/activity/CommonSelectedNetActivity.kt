/*
 * Base class for paged, pull-to-refresh selection lists. Subclasses supply the adapter and a
 * NetData loader. initView wires the RecyclerView, an empty view that triggers a refresh when
 * tapped, pull-to-refresh and load-more, then starts an automatic refresh. Both paths go through
 * getData, which sets pageNO before asking NetData to load.
 */
package com.melberix.ewalker.activity

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.KeyValueBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

abstract class CommonSelectedNetActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_smartrefreshlayout
    }

    // Renaming the generated setter avoids a JVM signature clash with the explicit setBar below.
    @set:JvmName("assignBar")
    lateinit var bar : DefaultNavigationBar

    /** Subclasses hand over their title bar with setBar(...), as their Java-style calls do. */
    fun setBar(bar: DefaultNavigationBar) { this.bar = bar }

    // Called more than once in initView, so it should return the same instance each time.
    // Otherwise the empty view and load-more end up on an adapter that is not attached.
    protected abstract fun getAdapter() : BaseQuickAdapter<KeyValueBean,BaseViewHolder>

    // Returning null skips loading, but pageNO is still updated.
    protected abstract fun getNetData() : NetData?

    interface NetData{
        fun getData(refresh : Boolean)
    }

    /**
     * 数据缺省页
     */
    lateinit var mNoDataView: View

    /**
     * 分页码
     */
    var pageNO = 1

    override fun initView() {
        super.initView()

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = getAdapter()
        recyclerView.addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(this, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@CommonSelectedNetActivity, R.drawable.divider_ll_grey_h)!!)
        })

        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.setOnClickListener {
            // Tapping the empty view takes the same path as pull-to-refresh.
            smartRefreshLayout.autoRefresh()
        }
        getAdapter().apply {
            setEmptyView(mNoDataView)
            setEnableLoadMore(true)
            setOnLoadMoreListener({
                getData(false)
            }, recyclerView)
        }


        smartRefreshLayout.setOnRefreshListener {
            getData(true)
        }

        // Starts the first load, with refresh=true.
        smartRefreshLayout.autoRefresh()

    }

    // pageNO goes 1, 2, 3 after two load-more calls. A refresh resets it to 1.
    private fun getData(refresh: Boolean) {
        if(refresh){
            pageNO = 1
        }else{
            // A load-more also ends any running refresh animation immediately, with zero delay.
            pageNO ++
            smartRefreshLayout.finishRefresh(0)
        }
        // The loader gets only the refresh flag and must read pageNO itself.
        getNetData()?.getData(refresh)
    }


}
