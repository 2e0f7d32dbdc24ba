/*
 * Shows a paged, pull-to-refresh list of vehicle detection records of one type, fetched from the
 * ERP API with pages of 15 items. onRefresh reloads page 1 and resets the paging state, and
 * onLoadMoreRequested appends later pages until a short page marks the end. The two never overlap:
 * swipe refresh is off while a page loads, and load-more is off while a refresh runs. Tapping a
 * row or one of its two buttons opens a detail, valuation or browser screen.
 */
package com.melberix.ewalker.fragment

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.BrowserActivity
import com.melberix.ewalker.activity.CarDetailSaleActivity
import com.melberix.ewalker.activity.ValuationActivity
import com.melberix.ewalker.bean.Detection
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.image.config.GlideApp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.DateUtils
import kotlinx.android.synthetic.main.fragment_detection.*
import java.util.Date

class DetectionListFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        private const val KEY_TYPE = "type"

        /**
         * Values passed to newInstance; the chosen value is sent as the API's type filter and
         * handed to the adapter.
         */
        const val KEY_UNDONE = 10
        const val KEY_DONE = 20

        /**
         * The type travels in the arguments bundle and is read lazily by mDoneType.
         */
        fun newInstance(type: Int): DetectionListFragment {
            val fragment = DetectionListFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Number of items counted as loaded so far; compared with maxCount to decide whether another
     * page exists.
     */
    private var mCurrentCounter = 0
    /**
     * Set to Int.MAX_VALUE on refresh and lowered to mCurrentCounter once a page comes back with
     * fewer than 15 items.
     */
    private var maxCount = 0
    private var mLoadMoreEndGone = false
    private lateinit var mNoDataView: View

    private val adapter by lazy { DetectionAdapter(type = mDoneType) }

    private var mPageIndex: Int = 1
    /**
     * Lazy, so it is read on first use after arguments are set; throws if the fragment was built
     * without newInstance.
     */
    private val mDoneType: Int by lazy { arguments!!.getInt(KEY_TYPE) }
    override fun getLayoutResId(): Int {
        return R.layout.fragment_detection
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefresh.setColorSchemeResources(R.color.main_orange)
        swipeRefresh.setOnRefreshListener(this)

        recyclerView.addItemDecoration(DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        })
        recyclerView.layoutManager = LinearLayoutManager(context)


        // Inflated here with its click handler, so tapping it reloads the list.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.setOnClickListener {
            onRefresh()
        }

        recyclerView.adapter = adapter
        adapter.setOnLoadMoreListener(this, recyclerView)
        // Opens the sale detail screen for the tapped row's carId.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(context, CarDetailSaleActivity::class.java).apply {
                putExtra("carId", adapter.data[position].carId)
            })
        }

        // Only the two views registered with addOnClickListener in convert reach this listener.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.detect_valuation -> {
                    startActivity(Intent(context, ValuationActivity::class.java).apply {
                        putExtra("car_id", adapter.data[position].carId)
                        putExtra("detection_id", adapter.data[position].detectionId)
                    })
                }
                R.id.query_valuation -> {
                    startActivity(Intent(context, BrowserActivity::class.java).apply {
                        putExtra("title", "车辆估值")
                        putExtra("url", "http://m.che300.com/pinggu")
                    })
                }
            }
        }
        onRefresh()
    }


    /**
     * Example: page 1 gives 15 items, so the counter is 15 and maxCount is MAX_VALUE, so page 2 is
     * requested. If it gives 7 items, data and the counter become 22 and maxCount 22, so the next
     * call ends paging.
     */
    override fun onLoadMoreRequested() {
        swipeRefresh.isEnabled = false

        // A first page with fewer than 15 items means there is nothing more to fetch.
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
            swipeRefresh.isEnabled = true
        } else {
            if (mCurrentCounter >= maxCount) {
                adapter.loadMoreEnd(mLoadMoreEndGone)
                swipeRefresh.isEnabled = true
            } else {
                // Advanced before the request and undone on failure, so a retry asks for the same
                // page.
                mPageIndex++
                ApiFactory.erpApi.detectList(pageIndex = mPageIndex, type = mDoneType)
                        .compose(Composers.handleError())
                        .subscribe({
                            adapter.addData(it)
                            mCurrentCounter = adapter.data.size
                            if (it.size < 15) maxCount = mCurrentCounter
                            swipeRefresh.isEnabled = true
                            adapter.loadMoreComplete()
                        }, {
                            // Restores the page number so the next load-more repeats the failed
                            // page.
                            mPageIndex--
                            swipeRefresh.isEnabled = true
                            adapter.loadMoreFail()
                        })
            }
        }
    }

    /**
     * Also runs from onViewCreated and onResume, so the first display sends two page-1 requests.
     */
    override fun onRefresh() {
        mPageIndex = 1
        // Clears any end marker left by earlier paging.
        maxCount = Int.MAX_VALUE
        // Kept off until page 1 arrives, so load-more cannot fire against stale data.
        adapter.setEnableLoadMore(false)
        swipeRefresh.isRefreshing = true
        ApiFactory.erpApi.detectList(pageIndex = mPageIndex, type = mDoneType)
                .compose(Composers.handleError())
                .subscribe({
                    adapter.setNewData(it)
                    // Assumes page 1 was full; a short first page is caught instead by the
                    // data-size check in onLoadMoreRequested.
                    mCurrentCounter = 15
                    swipeRefresh.isRefreshing = false
                    adapter.setEnableLoadMore(true)
                }, {
                    swipeRefresh.isRefreshing = false
                    adapter.loadMoreFail()
                })
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    /**
     * Binds one Detection per row; type decides whether the detect-valuation button is visible.
     */
    private class DetectionAdapter(data: List<Detection> = listOf(), val type: Int) :
            BaseQuickAdapter<Detection, BaseViewHolder>(R.layout.item_detection, data) {
        override fun convert(helper: BaseViewHolder, item: Detection) {
            val photo = helper.getView<ImageView>(R.id.car_photo)
            GlideApp.with(mContext)
                    .load(App.instance.imageUrl + item.car?.carImage?.imageUrl)
                    .error(R.drawable.item_car_placeholder)
                    .placeholder(R.drawable.item_car_placeholder)
                    .centerCrop()
                    .into(photo)
            // Keeps the first four characters of the formatted licence date and adds the year
            // suffix; with no date the text is empty.
            val time = if (item.car?.carLicenceDate != null) {
                "${DateUtils.date2Str(Date(item.car?.carLicenceDate!!)).substring(0, 4)}年"
            } else {
                ""
            }
            val subtitle = "${item.car?.carMileage}万公里/${time}"

            helper.setText(R.id.car_title, item.car?.carTitle)
                    .setText(R.id.car_subtitle, subtitle)
                    .setText(R.id.car_vin, item.car?.carVin)
                    .setText(R.id.market_name, item.user?.marketName)
                    .setText(R.id.contact_name, item.user?.userName)
                    .setText(R.id.contact_phone, item.user?.userMobile)
                    .addOnClickListener(R.id.detect_valuation)
                    .addOnClickListener(R.id.query_valuation)

            // The button shows only when type equals 1.
            if (type == 1) {
                helper.setVisible(R.id.detect_valuation,true)
            } else {
                helper.setVisible(R.id.detect_valuation,false)
            }
        }


    }

}
