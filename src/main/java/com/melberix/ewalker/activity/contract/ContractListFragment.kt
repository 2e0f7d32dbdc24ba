/*
 * Shows a paged, pull-to-refresh list of contracts from the ERP API, filtered by partner name and,
 * when the type is non-zero, by a start and end date. Reloads go through reRefresh, which either
 * triggers the refresh layout's auto-refresh or calls getData directly. Both the refresh listener
 * and the adapter's load-more listener call getData, which sets pageNO and then calls
 * getContractData. pageNO, partnerName, contractType and the two date strings are shared state,
 * read each time a request is built. The fragment also reloads on the contractUpdateFinish bus
 * event, and emits its partner name as searchBarText when it becomes visible to the user.
 */
package com.melberix.ewalker.activity.contract

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.ContractListAdapter
import com.melberix.ewalker.bean.ContractInfoBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseFragment
import com.gg.utils.DateUtils
import com.gg.utils.toast
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.Calendar
import java.util.Date

@Route(path = "/app/fragment/contractList")
class ContractListFragment : BaseFragment() {
    val adapter by lazy { ContractListAdapter() }
    /**
     * Page sent with each request. It is reset to 1 on refresh, incremented on load-more, and
     * rolled back when a load-more request fails.
     */
    private var pageNO: Int = 1
    var partnerName: String? = null
    /**
     * 0 hides the date filter row and sends no type to the API. Any other value shows the row and
     * is sent as is.
     */
    var contractType: Int = 0
    private lateinit var mNoDataView: View
    /**
     * Holds the current list request so reRefresh can dispose it before starting another one,
     * which keeps an older response from reaching the adapter.
     */
    var mDisposable: Disposable? = null

    /**
     * Filter bounds as strings from DateUtils.date2Str. Null means no bound on that side, and the
     * picker compares them with the yyyy-MM-dd pattern.
     */
    var overStartDate: String? = null
    var overEndDate: String? = null

    /**
     * One instance serves every picker and seeds each dialog's initial date, so a dialog opens on
     * the last date picked.
     */
    val calendar: Calendar by lazy {
        Calendar.getInstance()
    }

    companion object {
        /**
         * Tell showDatePicker which bound, field and text view a picked date belongs to.
         */
        const val TIME_TYPE_START = 1
        const val TIME_TYPE_END = 2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Colour 0 is fully transparent ARGB.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setBackgroundColor(0)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL)
                .apply {
                    val d = ContextCompat.getDrawable(requireContext(), R.drawable.divider_ll_default_color_h_8dp)!!
                    setDrawable(d)
                })

        // If there are no arguments, or the key is missing, the type is 0, meaning unfiltered by
        // type.
        this.contractType = arguments?.getInt("type") ?: 0

        adapter.setEmptyView(
            layoutInflater.inflate(
                R.layout.empty_view,
                requireView().findViewById<RecyclerView>(R.id.recyclerView),
                false
            )
        )

        // The lambda's own adapter parameter shadows the property, so this.adapter is used to look
        // up the tapped item, which is passed whole to the contract info route.
        adapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/app/contract/info")
                .withObject("data", this.adapter.data[position])
                .navigation()
        }

        mNoDataView = layoutInflater.inflate(R.layout.empty_view, requireView().findViewById<RecyclerView>(R.id.recyclerView), false)
        adapter.setEmptyView(mNoDataView)
        // Tapping the empty view starts another refresh, which lets the user retry after an empty
        // or failed load.
        mNoDataView.setOnClickListener {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        }


        // The adapter calls this when the list is scrolled to its end, unless loadMoreEnd has been
        // reported.
        adapter.setOnLoadMoreListener({
            getData(false)
        }, requireView().findViewById<RecyclerView>(R.id.recyclerView)
        )

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            getData(true)
        }
        // Starts the first load. The refresh listener above turns it into getData(true).
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()


        if (contractType == 0) {
            requireView().findViewById<LinearLayout>(R.id.llTimePicker).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llTimePicker).visibility = View.VISIBLE
            // Types 1 and 2 get different labels; any other non-zero type gets an empty label.
            requireView().findViewById<TextView>(R.id.tvTimeName).text = when (contractType) {
                1 -> "截止时间"
                2 -> "购买时间"
                else -> ""
            }

            requireView().findViewById<RelativeLayout>(R.id.rlTimeStart).setOnClickListener {
                showDatePicker(TIME_TYPE_START)
            }
            requireView().findViewById<RelativeLayout>(R.id.rlTimeEnd).setOnClickListener {
                showDatePicker(TIME_TYPE_END)
            }


            // Clearing a bound resets the stored string and its text view, then reloads without
            // that bound.
            requireView().findViewById<ImageView>(R.id.ivTimeEndDelete).setOnClickListener {
                overEndDate = null
                requireView().findViewById<TextView>(R.id.tvTimeEnd).text = overEndDate
                reRefresh()
            }
            requireView().findViewById<ImageView>(R.id.ivTimeStartDelete).setOnClickListener {
                overStartDate = null
                requireView().findViewById<TextView>(R.id.tvTimeStart).text = overStartDate
                reRefresh()
            }

        }
    }

    /**
     * After a date is picked, it rejects any choice that would put the start after the end.
     * Otherwise it stores the date, shows it and reloads.
     */
    private fun showDatePicker(dateType: Int) {
        DatePickerDialog(
            requireActivity(), DatePickerDialog.OnDateSetListener
            { _, year, month, day ->
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, day)
                val date = Date(calendar.timeInMillis)
                val dateStr = DateUtils.date2Str(date)
                // A start later than the stored end gives compareTime > 0 and is dropped with a
                // toast, leaving the old value. With no end set, any start is accepted.
                if (dateType == TIME_TYPE_START && !overEndDate.isNullOrEmpty() && DateUtils.compareTime(
                        dateStr,
                        overEndDate,
                        "yyyy-MM-dd"
                    ) > 0
                ) {
                    toast("结束时间不能早于起始时间")
                    return@OnDateSetListener
                }
                // Mirror check for the end bound: it is rejected if the stored start is later than
                // it.
                if (dateType == TIME_TYPE_END && !overStartDate.isNullOrEmpty() && DateUtils.compareTime(
                        overStartDate,
                        dateStr,
                        "yyyy-MM-dd"
                    ) > 0
                ) {
                    toast("结束时间不能早于起始时间")
                    return@OnDateSetListener
                }

                if (dateType == TIME_TYPE_START) {
                    overStartDate = dateStr
                    requireView().findViewById<TextView>(R.id.tvTimeStart).text = overStartDate
                } else if (dateType == TIME_TYPE_END) {
                    overEndDate = dateStr
                    requireView().findViewById<TextView>(R.id.tvTimeEnd).text = overEndDate
                }
                reRefresh()
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * A reload must not overlap a running refresh. If the layout is refreshing, that refresh is
     * finished at once and a new auto-refresh is posted after 300 ms. An idle layout is simply
     * auto-refreshed, and any other state fetches page 1 directly.
     */
    private fun reRefresh() {
        mDisposable?.dispose()
        if (requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).state == RefreshState.Refreshing) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(0)
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).postDelayed({
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
            }, 300)
        } else if (requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).state == RefreshState.None) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        } else {
            getData(true)
        }
    }

    /**
     * Always stores the name. It only reloads when the fragment is visible to the user and
     * searchData is true, so hidden pages pick the name up on their next load.
     */
    fun searchData(partnerName: String?, searchData: Boolean = true) {
        this.partnerName = partnerName
        if (userVisibleHint && searchData) {
            reRefresh()
        }
    }

    /**
     * refresh=true restarts at page 1; false requests the next page.
     */
    private fun getData(refresh: Boolean) {

        if (refresh) {
            pageNO = 1
        } else {
            pageNO += 1
            // Ends any refresh animation at once, so a pull-to-refresh and a load-more do not run
            // side by side.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(0)
        }
        getContractData(refresh)
    }

    private fun getContractData(isRefresh: Boolean) {
        // Type 1 filters by the date pair in the first two slots, other types by the last two
        mDisposable = ApiFactory.erpApi.getContractList(
            pageNO,
            if (this.contractType == 0) null else this.contractType,
            partnerName,
            if (this.contractType == 1) overStartDate else null,
            if (this.contractType == 1) overEndDate else null,
            if (this.contractType == 1) null else overEndDate,
            if (this.contractType != 1) overStartDate else null
        )
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe(Consumer { list: ArrayList<ContractInfoBean> ->

                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                // A refresh replaces the list and a load-more appends to it. The pageNO used in
                // the request matches this choice because getData set it.
                if (isRefresh) {
                    adapter.setNewData(list)
                } else {
                    adapter.addData(list)
                }

                // A page with fewer than 15 items ends load-more. With 15 items, loadMoreComplete
                // lets the next scroll request pageNO + 1. With 14, no further page is asked for.
                if (list.size < 15) {
                    adapter.loadMoreEnd(true)
                } else {
                    adapter.loadMoreComplete()
                }

            }, Consumer { e: Throwable ->
                if (!isRefresh) {
                    // Undoes the increment from getData, so the retry after loadMoreFail asks for
                    // the same page again. Failed refreshes keep the current list and only stop
                    // the animation.
                    pageNO -= 1
                    adapter.loadMoreFail()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
            })
    }

    /**
     * Bus event from Apollo. It reloads only while this page is visible to the user.
     */
    @Receive("contractUpdateFinish")
    fun contractUpdateFinish() {
        if (userVisibleHint) {
            reRefresh()
        }
    }

    override fun useBus(): Boolean {
        return true
    }

    /**
     * On becoming visible, pushes this page's partner name, or an empty string if it has none, as
     * searchBarText.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            Apollo.emit("searchBarText", partnerName ?: "")
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_contract_list_fragment
    }
}
