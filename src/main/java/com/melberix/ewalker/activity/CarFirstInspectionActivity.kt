/*
 * Shows a paged, searchable list of cars awaiting a first inspection and lets the user record
 * either a pass or a failure reason for one car. Typing exactly six characters in the search bar
 * sets the VIN filter and starts a refresh, and clearing the bar drops the filter and refreshes.
 * onRefresh replaces the list with page 1 and onLoadMoreRequested appends later pages; both load
 * through getData, which reads mPageIndex and mCarVin6. Tapping a row's inspection view saves its
 * position and opens a pass/fail dialog, where fail opens a reason picker. Both paths end in
 * setDetect, which sends the new state and updates that row.
 */
package com.melberix.ewalker.activity

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarInspectionAdapter
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DetachableClickListener
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.SearchNavigationBar
import com.gg.widget.picker.OptionPicker
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_car_first_test.*

@Route(path = "/app/car/first/inspection")
class CarFirstInspectionActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {
    override fun getLayoutRes() = R.layout.activity_car_first_test

    // Page sent by getData: reset to 1 on refresh, raised before each load-more and lowered again
    // if that load fails.
    private var mPageIndex = 1
    private val adapter: CarInspectionAdapter by lazy { CarInspectionAdapter() }
    private var mCurrentCounter: Int = 0
    // Six-character VIN filter, where null means no filter; it is only set when the search text is
    // exactly six characters long.
    private var mCarVin6: String? = ""
    // Row of the last inspection tap; setDetect uses it both to pick the carId and to update that
    // row.
    private var mPosition: Int = 0

    private lateinit var mNoDataView: View
    private lateinit var cancelClickListener: DetachableClickListener
    private lateinit var confirmClickListener: DetachableClickListener
    private lateinit var dialog: AlertDialog

    // Built lazily with three failure reasons and the first one preselected; a picked item is
    // passed to setDetect as the failure reason with state 510.
    private val reasonPicker: OptionPicker by lazy {
        OptionPicker(this, arrayOf("事故车", "泡水车", "火烧车")).apply {
            setCanceledOnTouchOutside(true)
            setSelectedIndex(0)
            setTextSize(18)
        }
    }

    override fun initArguments() {
        super.initArguments()
        // Both dialog listeners are wrapped so that onDestroy can call clearOnDetach on the
        // dialog; the negative button sends nothing itself and only opens the reason picker.
        cancelClickListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, _ ->
            reasonPicker.show()
        })
        // A pass sends state 520 with no failure reason.
        confirmClickListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, _ ->
            setDetect(null, 520)
        })
        dialog = AlertDialog.Builder(this).setMessage("初检是否通过")
                .setNegativeButton(R.string.fail, cancelClickListener)
                .setPositiveButton(R.string.pass, confirmClickListener)
                .create()
    }

    override fun initTitle() {
        SearchNavigationBar.Builder(this)
                .setHint(getString(R.string.hint_vin_search))
                .setMaxLength(6)
                .setUpper(true)
                .setSearchIconId(R.drawable.ic_search_icon)
                .setDigits(getString(R.string.digit_vin))
                .setTextChange(object : SearchNavigationBar.OnTextChangeListener {
                    override fun textChange(t: String?) {
                        val len = t?.length

                        // With length 0 the filter is cleared and the list reloaded; with 1 to 5
                        // the filter is cleared but nothing reloads, so the old results stay on
                        // screen; with 6 the filter is applied and the list reloaded. A null text
                        // gives a null length and matches no branch.
                        when {
                            len == 0 -> {
                                mCarVin6 = null
                                // Ends any refresh in progress so that a new one can start after a
                                // 10 ms delay.
                                smartRefreshLayout.finishRefresh(0)
                                smartRefreshLayout.autoRefresh(10)
                            }
                            len in 1..5 -> mCarVin6 = null
                            len == 6 -> {
                                mCarVin6 = t
                                if (t?.isNotEmpty() == true){
                                    smartRefreshLayout.finishRefresh(0)
                                    smartRefreshLayout.autoRefresh(10)
                                }
                            }
                        }
                    }
                })
                .setLeftClickListener { onBackPressed() }
                .create()
    }

    override fun initView() {
        smartRefreshLayout.setOnRefreshListener(this)

        recyclerView.addItemDecoration(
                DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
                        .apply { setDrawable(ContextCompat.getDrawable(this@CarFirstInspectionActivity, R.drawable.divider_ll_grey_h)!!) }
        )

        recyclerView.layoutManager = LinearLayoutManager(this)

        // Inflated against recyclerView for layout params but not attached; it is only shown when
        // a refresh returns no cars, and tapping it retries.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.setOnClickListener { smartRefreshLayout.autoRefresh() }

        adapter.run {
            setOnLoadMoreListener(this@CarFirstInspectionActivity, recyclerView)
            // Load-more fires once the list scrolls within five items of its end.
            setPreLoadNumber(5)

            recyclerView.adapter = this
            mCurrentCounter = data.size

            onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                    when (view.id) {
                        R.id.inspection ->  {
                            mPosition = position
                            dialog.show()
                        }
                    }
                }
            }
        }

        reasonPicker.setOnOptionPickListener(object : OptionPicker.OnOptionPickListener {
            override fun onOptionPicked(index: Int, item: String?) {
                setDetect(item, 510)
            }
        })
    }



    // Closes the dialog, shows a loader and posts the state for the car at mPosition. On code 1 it
    // updates that car's carDetectState locally and redraws only that row; otherwise it shows the
    // server's message. On an error it only hides the loader.
    private fun setDetect(item: String?, state: Int) {
        dialog.dismiss()

        LoadUtils.show(this)

        ApiFactory.erpApi.updateCarState(carDetectState = "carDetectState",
                carDetectState2 = state, firstFailReason = item, carId = adapter.data[mPosition].carId)
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()

                    if (it.code == 1){
                        toast("初检完成")
                        adapter.data[mPosition].carDetectState = state
                        adapter.notifyItemChanged(mPosition)
                    }else{
                        toast(it.msg)
                    }
                }, {
                    LoadUtils.hidden()
                })
    }

    override fun onLoadMoreRequested() {
        if (adapter.data.size < 15) {
            // fewer items than one page, nothing more to load
            adapter.loadMoreEnd(true)
        } else {
            // Stops any pull-to-refresh in progress before the next page is requested.
            smartRefreshLayout.finishRefresh(0)
            mPageIndex++

            getData()
                .subscribe(
                    { carList ->
                        if (carList.isEmpty()) adapter.loadMoreEnd()
                        else{
                            adapter.addData(carList)
                            mCurrentCounter = adapter.data.size
                            adapter.loadMoreComplete()
                        }
                    },
                    {
                        // Undoes the increment so that a retry asks for the same page again.
                        mPageIndex--
                        adapter.loadMoreFail()
                    }
                )
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageIndex = 1
        // Load-more stays off while page 1 is loading and is switched back on in both the success
        // and the error callback.
        adapter.setEnableLoadMore(false)
        getData()
            .subscribe(
                {carList ->
                    if (carList.isEmpty()) adapter.emptyView = mNoDataView
                    adapter.setNewData(carList)
                    mCurrentCounter = 15
                    smartRefreshLayout.finishRefresh(100)
                    adapter.setEnableLoadMore(true)
                },
                {
                    adapter.setEnableLoadMore(true)
                    smartRefreshLayout.finishRefresh(100)
                }
            )
    }

    // Shares its filter and page state with both loaders; errors are handled by the handleError
    // composer, and the request is bound to the activity lifecycle.
    private fun getData(): Observable<List<Car>>{
        return ApiFactory.erpApi.getCarFirstDetectList(carVin6 = mCarVin6, pageIndex = mPageIndex)
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
    }

    override fun onDestroy() {
        // The dialog is dismissed if it is still showing before its listeners are detached.
        if (dialog.isShowing) dialog.dismiss()
        cancelClickListener.clearOnDetach(dialog)
        confirmClickListener.clearOnDetach(dialog)
        super.onDestroy()
    }
}
