/*
 * Shows the consumer-loan home screen: a list of loan channels passed in as `data`, a search box,
 * and a paged list of reservation orders. Tapping a channel or an order opens an ARouter route
 * that depends on its `channelId`. The new-order button fetches the channels again and either
 * opens the order form directly, offers a bottom sheet of channels, or shows a tip dialog. Each
 * order row can open a reservation dialog whose submit posts the reservation and then reloads the
 * orders from page 1. `keyWord` and `pageNO` hold the search and paging state shared by every
 * order request.
 */
package com.melberix.ewalker.fragment.consumeLoans

import android.app.DatePickerDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.consumeLoans.LoanChannelStateAdapter
import com.melberix.ewalker.adapter.consumeLoans.ReservationOrderAdapter
import com.melberix.ewalker.bean.consumerLoans.ReservationOrder
import com.melberix.ewalker.bean.consumerLoans.ShopOwnerInfo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseFragment
import com.gg.utils.DateUtils
import com.gg.utils.getCompatColor
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.textChanges
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.dip
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

@Route(path = "/app/consumerLoans/home/fragment")
class LoanHomeFragment : BaseFragment() {

    override fun getLayoutResId() = R.layout.fragment_consume_loans

    override fun useBus() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Created lazily on first use in `initView`, after the view exists. That first use also gives
     * `mNoDataView` its value.
     */
    private val adapter by lazy { ReservationOrderAdapter() }

    /**
     * Wires both lists, the pull-to-refresh and the new-order button. It loads orders and turns on
     * search only if a channel in `data` is ready.
     */
    private fun initView() {
        // The cursor stays hidden until `setSearch` turns it on. That happens only when a channel
        // is ready, so with no ready channel the box shows no cursor.
        requireView().findViewById<EditText>(R.id.search).isCursorVisible = false
        // `data` can still be null here. The adapter receives whatever the route injected.
        stateAdapter.setNewData(data)
        requireView().findViewById<RecyclerView>(R.id.channelList).run {
            adapter = stateAdapter
            layoutParams.also {
            }
            setPadding(dip(16), dip(10), dip(16), dip(10))
        }

        stateAdapter.run {
            // Channels whose `channelId` is "1" open the material-detail route with only the
            // state. Every other channel opens the channel-info route with its `orgCode` as well.
            // `status!!` throws if a channel arrives without a status.
            setOnItemClickListener { adapter, view, position ->
                val itemData = adapter.data[position] as ShopOwnerInfo
                if (itemData.channelId == "1") {
                    ARouter.getInstance().build("/app/consumerLoans/material/detail")
                            .withInt("channelState", itemData.status!!)
                            .navigation()
                } else ARouter.getInstance().build("/app/consumerLoans/xftm/channel/info")
                        .withString("orgCode", itemData.orgCode)
                        .withInt("channelState", itemData.status!!)
                        .navigation()
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = this@LoanHomeFragment.adapter
            val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            // The `!!` makes a missing divider drawable fail here instead of leaving the list
            // without dividers.
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider_ll_grey_h)!!)
            addItemDecoration(dividerItemDecoration)
        }

        adapter.run {
            // Order rows use the same split: `channelId` "1" opens the view-order route, and any
            // other value opens the pre-order detail route. Both pass `consumerOrderId`.
            setOnItemClickListener { adapter, _, position ->
                val itemData = adapter.data[position] as ReservationOrder
                if (itemData.channelId == "1") ARouter.getInstance().build("/app/consumerLoans/view/order/detail")
                        .withString("orderId", itemData.consumerOrderId)
                        .navigation()
                else ARouter.getInstance().build("/app/consumerLoans/order/detail/newCreditPreOrder/xftm")
                        .withString("orderId", itemData.consumerOrderId)
                        .navigation()
            }

            // Only the row's reservation button is handled. The row position is passed on so the
            // submit later knows which order to reserve.
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.tvReservation -> showReservationDialog(position)
                }
            }

            // The empty view is inflated against the list for its layout params but not attached.
            // The adapter shows it when it has no items.
            mNoDataView = layoutInflater.inflate(R.layout.empty_reservation_order, requireView().findViewById(R.id.recyclerView), false)
            setEmptyView(mNoDataView)
            setEnableLoadMore(true)
            // Load-more asks for the next page through `getData(false)`. Pull-to-refresh on the
            // line below starts over from page 1.
            setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { getData(false) }, requireView().findViewById(R.id.recyclerView))

        }

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                .setOnRefreshListener { getData(true) }
        // Channels are fetched again on each tap rather than reusing `data`, so the choice
        // reflects the server's current statuses.
        requireView().findViewById<TextView>(R.id.newCreate).setOnClickListener { getShopOwnerInfo() }

        // With no channels, orders are not loaded and search is not wired.
        if (data.isNullOrEmpty()) return
        // status 3: the channel is ready for orders
        if (data?.get(0)?.status == 3 || data!!.size > 1 && data?.get(1)?.status == 3) {
            // Only the first two entries are checked. For example, statuses [2, 3] pass and [2, 2]
            // do not.
            getData(true)
            setSearch()
        }
    }

    /**
     * Either argument may be null, and its row is then hidden. `getShopOwnerInfo` calls this only
     * when both channels are ready, so both rows show there.
     */
    internal fun showCreateCheckOrderDialog(channelOfXFTM: ShopOwnerInfo? = null, channelOfCZD: ShopOwnerInfo? = null) {
        BottomSheetDialog(requireActivity()).run bottomDialog@{
            // The layout's `call` row is reused for the XFTM channel and its `mail` row for the
            // CZD channel. Its cancel row is hidden, so the sheet closes only by picking a channel
            // or dismissing it.
            val bottomView = layoutInflater.inflate(R.layout.item_call_phone, null)
            setContentView(bottomView)
            val channelXFTMView = bottomView.findViewById<TextView>(R.id.call)
            val channelCZDView = bottomView.findViewById<TextView>(R.id.mail)
            val cancelView = bottomView.findViewById<TextView>(R.id.cancel)
            cancelView.visibility = View.GONE

            if (channelOfXFTM == null) channelXFTMView.visibility = View.GONE
            else {
                channelXFTMView.text = channelOfXFTM.channelName
                channelXFTMView.setOnClickListener {
                    gotoCreateOrder(channelOfXFTM)
                    this@bottomDialog.dismiss()
                }
            }


            if (channelOfCZD == null) channelCZDView.visibility = View.GONE
            else {
                channelCZDView.text = channelOfCZD.channelName
                channelCZDView.setOnClickListener {
                    gotoCreateOrder(channelOfCZD)
                    this@bottomDialog.dismiss()
                }
            }

            show()
        }
    }

    /**
     * `channelId` "1" hands the whole object to the czd form. Any other id sends `channelName`,
     * `consumerId` and `orgCode`, the last under the key "shopId", to the xftm form.
     */
    internal fun gotoCreateOrder(it: ShopOwnerInfo) {
        if (it.channelId == "1") ARouter.getInstance().build("/app/consumerLoans/order/edit/newCreditPreOrder/czd").withObject("data", it).navigation()
        else ARouter.getInstance().build("/app/consumerLoans/order/edit/newCreditPreOrder/xftm")
                .withString("channel", it.channelName)
                .withString("consumerId", it.consumerId)
                .withString("shopId", it.orgCode)
                .navigation()
    }

    /**
     * Sent with every order request. It stays null until the search box first fires.
     */
    private var keyWord: String? = null
    private fun setSearch() {
        requireView().findViewById<EditText>(R.id.search).isCursorVisible = true
        requireView().findViewById<EditText>(R.id.search)
                .textChanges()
                .compose(bindToLifecycle())
                .subscribe {
                    // Clearing the box resets the filter and reloads page 1. Typed text does not
                    // reload by itself; it is applied only on the search action below.
                    if (it.isEmpty()) {
                        keyWord = ""
                        getData(true)
                    }
                }

        requireView().findViewById<EditText>(R.id.search)
                .setOnEditorActionListener { v, actionId, event ->
                    keyWord = v.text.toString()
                    when {
                        actionId == EditorInfo.IME_ACTION_SEARCH -> {
                            getData(true)
                            true
                        }
                        // The Enter key sends both a down and an up event. Both are consumed, but
                        // only the up event reloads, so one press gives one request.
                        event != null && event.keyCode === KeyEvent.KEYCODE_ENTER -> {
                            if (event.action === KeyEvent.ACTION_UP) {
                                getData(true)

                            }
                            true
                        }
                        else -> {
                            false
                        }
                    }
                }
    }

    private val stateAdapter: LoanChannelStateAdapter by lazy { LoanChannelStateAdapter() }

    /**
     * A loading overlay shows until the call ends either way. The success handler first rebuilds
     * `data`, then picks what the new-order button does.
     */
    private fun getShopOwnerInfo() {
        LoadUtils.show(requireActivity())
        ApiFactory
                .erpApi
                .selectCzdConsumerList()
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    // Compares by list equality. When the server list equals `data`, the channel
                    // list is left as it is.
                    if (data != it.list) {
                        if (data == null) data = ArrayList()
                        data?.clear()
                        // The rebuilt list leaves out entries with `channelId` "2" and `status` 4.
                        // The branches further down read the raw `it.list`, so those entries still
                        // count there.
                        it.list.forEach { shop ->
                            if (shop.channelId == "2" && shop.status == 4) return@forEach
                            data?.add(shop)
                        }
                        when {
                            // When filtering leaves nothing, the empty event is emitted and the
                            // handler stops before the branches below.
                            data.isNullOrEmpty() -> {
                                Apollo.emit("showEmpty")
                                return@subscribe
                            }
                            else -> {
                                stateAdapter.setNewData(data)
                                stateAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                    when {
                        // The branches below use the raw server list. An entry dropped by the
                        // filter can still lead to a navigation or the tip dialog.
                        it.list.isEmpty() -> Apollo.emit("showEmpty")
                        // With one channel, a ready status opens its order form straight away. Any
                        // other status shows the tip dialog.
                        it.list.size == 1 -> {
                            val channel = it.list[0]
                            if (channel.status == 3) gotoCreateOrder(channel)
                            else {
                                AlertDialog.Builder(requireActivity(), R.style.dialogTheme)
                                        .setMessage(getString(R.string.tip_consume_loans_tip))
                                        .setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                                            dialog.dismiss()
                                        }
                                        .show()
                            }
                        }
                        // From here on, only the first two entries are looked at.
                        it.list[0].status == 3 && it.list[1].status == 3 -> {
                            // For example, ids ["2","1"] give CZD = list[1]. Since list[1] is not
                            // "2", XFTM = list[0].
                            val channelOfCZD = if (it.list[0].channelId == "1") it.list[0] else it.list[1]
                            val channelOfXFTM = if (it.list[1].channelId == "2") it.list[1] else it.list[0]
                            showCreateCheckOrderDialog(channelOfXFTM, channelOfCZD)
                        }
                        // Exactly one of the two is ready here. Filtering the pair by status 3
                        // therefore opens the form for that one channel only.
                        it.list[0].status == 3 || it.list[1].status == 3 -> {
                            Flowable.just(it.list[0], it.list[1])
                                    .filter { channel -> channel.status == 3 }
                                    .subscribe { channel ->
                                        gotoCreateOrder(channel)
                                    }
                        }
                        else -> {
                            AlertDialog.Builder(requireActivity(), R.style.dialogTheme)
                                    .setMessage(getString(R.string.tip_consume_loans_tip))
                                    .setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                                        dialog.dismiss()
                                    }
                                    .show()
                        }
                    }
                }, {
                    LoadUtils.hidden()
                })
    }

    /**
     * Filled by ARouter injection and rebuilt by `getShopOwnerInfo`, which also hands the same
     * list to `stateAdapter`.
     */
    @Autowired
    @JvmField
    var data: ArrayList<ShopOwnerInfo>? = null


    /**
     * 1-based page number of the last requested page.
     */
    private var pageNO = 1


    /**
     * A refresh resets to page 1. A load-more moves to the next page and stops any pull-refresh
     * indicator, so the two don't spin together.
     */
    private fun getData(isRefresh: Boolean) {
        if (!isRefresh) {
            pageNO++
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(0)
        } else pageNO = 1
        getCzdLoanConsumerOrderList(isRefresh)
    }

    private lateinit var mNoDataView: View
    /**
     * On failure the page counter is rolled back, so the next load-more asks for the same page
     * again.
     */
    private fun getCzdLoanConsumerOrderList(isRefresh: Boolean) {
        LoadUtils.show(requireActivity())
        ApiFactory
                .erpApi
                .selectCzdLoanConsumerOrderList(keyWord, pageNO)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({ response ->
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                    LoadUtils.hidden()
                    // A refresh replaces the rows and a load-more appends them.
                    if (isRefresh) adapter.setNewData(response.list)
                    else adapter.addData(response.list)
                    // A response with fewer than 15 rows ends load-more for good. For example, 15
                    // rows allow another page and 14 do not.
                    if (response.list.size < 15) adapter.loadMoreEnd(true)
                    else {
                        adapter.loadMoreComplete()
                    }
                }, {
                    if (!isRefresh) {
                        pageNO--
                        adapter.loadMoreFail()
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(0)
                    LoadUtils.hidden()
                })
    }

    /**
     * Inflated once and reused on every open, so the fields are cleared on each show (see below).
     */
    private val reservationDialogView by lazy { layoutInflater.inflate(R.layout.dialog_reseration, null) }
    /**
     * Shared by the date picker: reset to now on each dialog open, then set to midnight of the
     * picked day.
     */
    private val calendar = Calendar.getInstance()
    private lateinit var datePickerDialog: DatePickerDialog

    /**
     * One dialog instance is reused. Its view and settings are applied again on each open.
     */
    private val reservationDialog by lazy { AlertDialog.Builder(requireActivity()).create() }


    /**
     * `position` indexes the adapter's current rows. If the list is reloaded while the dialog is
     * open, it may point at a different order.
     */
    private fun showReservationDialog(position: Int) {
        calendar.time = Date()

        // Dismisses any previous display before the same dialog and view are shown again.
        reservationDialog?.dismiss()

        reservationDialog?.window?.setBackgroundDrawable(ColorDrawable(reservationDialog.context.getCompatColor(R.color.transparent)))
        reservationDialog?.setView(reservationDialogView)
        reservationDialog?.setCancelable(false)
        reservationDialog?.show()

        // Clears the fields left over from the last use, since the view is shared.
        reservationDialogView.findViewById<TextView>(R.id.date).text = null
        reservationDialogView.findViewById<TextView>(R.id.remarkCount).text = "0/50"
        reservationDialogView.findViewById<TextView>(R.id.remark).text = null


        // `throttleFirst` lets at most one click per second through, so a fast double tap opens
        // one picker.
        RxView.clicks(reservationDialogView.findViewById<View>(R.id.date))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe { showDateDialog() }

        val remarkCount = reservationDialogView.findViewById<TextView>(R.id.remarkCount)
        // The counter updates 500 ms after typing stops and stops tracking when the remark view
        // detaches.
        RxTextView.textChanges(reservationDialogView.findViewById<TextView>(R.id.remark))
                .debounce(500, TimeUnit.MILLISECONDS)
                .takeUntil(RxView.detaches(reservationDialogView.findViewById<TextView>(R.id.remark)))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    remarkCount.text = "${it.length}/50"
                }

        RxView.clicks(reservationDialogView.findViewById<View>(R.id.close))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe { reservationDialog?.dismiss() }

        RxView.clicks(reservationDialogView.findViewById<View>(R.id.submit))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe {
                    val remark = reservationDialogView.findViewById<EditText>(R.id.remark).text.toString()
                    val date = reservationDialogView.findViewById<TextView>(R.id.date).text.toString()
                    // A reservation date is required. The remark may be empty.
                    if (date.isBlank()) {
                        toast("请选择预约时间")
                        return@subscribe
                    }
                    doReservationOrder(remark, date, position)
                }
    }

    /**
     * The picker is built once. Its starting date is the one in `calendar` at the first call.
     */
    private fun showDateDialog() {
        if (!::datePickerDialog.isInitialized)
            datePickerDialog = DatePickerDialog(requireActivity(), R.style.dialogTheme,
                    DatePickerDialog.OnDateSetListener { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                        calendar[year, monthOfYear, dayOfMonth, 0, 0] = 0

                        // `monthOfYear` counts from 0, hence the +1. Both dates are parsed at
                        // midnight, so choosing today passes.
                        val willSetDate = SimpleDateFormat("yyyy-MM-dd").parse("$year-${monthOfYear + 1}-$dayOfMonth")
                        val curDate = SimpleDateFormat("yyyy-MM-dd").parse(SimpleDateFormat("yyyy-MM-dd").format(Date()))

                        // A day before today is refused with a message and leaves the date field
                        // as it was. For example, if today is the 10th, the 9th is rejected and
                        // the 10th is accepted.
                        if (curDate.time > willSetDate.time) {
                            AlertDialog.Builder(requireActivity(), R.style.dialogTheme)
                                    .setMessage("预约时间只能选择当天或之后的时间")
                                    .setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                                        dialog.dismiss()
                                    }
                                    .show()
                            return@OnDateSetListener
                        }

                        // Shows the day saved into `calendar` above, at midnight, formatted by
                        // `DateUtils`.
                        reservationDialogView.findViewById<TextView>(R.id.date).text = DateUtils.date2Str(calendar.time)
                    }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])

        datePickerDialog.show()
    }

    /**
     * Posts the reservation for the order at `position`, using its `consumerOrderId` and the id
     * from its parsed order result.
     */
    private fun doReservationOrder(remark: String, date: String, position: Int) {
        LoadUtils.show(requireActivity())
        // When parsedOrderResult or its data is absent, toString on null sends the text "null" as the
        // last argument.
        ApiFactory.erpApi.insertCzdConsumerOrderMake(remark, date, adapter.data[position].consumerOrderId, adapter.data[position].parsedOrderResult?.data?.id.toString())
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({ data ->
                    LoadUtils.hidden()
                    // Success needs both the outer and the inner code to be 1. Only then is the
                    // list reloaded and the dialog closed. Otherwise the server message is shown,
                    // or a fallback text if there is none.
                    if (data.code == 1 && data.result?.code == 1) {
                        refreshLoanList()
                        reservationDialog?.run {
                            if (isShowing) dismiss()
                        }
                    } else toast(data.result?.msg ?: "预约失败")
                }, {
                    LoadUtils.hidden()
                })
    }


    /**
     * Called from `doReservationOrder` and also by a "refreshLoanList" bus event. It always
     * reloads from page 1 with the current `keyWord`.
     */
    @Receive("refreshLoanList")
    fun refreshLoanList() {
        getData(true)
    }

}
