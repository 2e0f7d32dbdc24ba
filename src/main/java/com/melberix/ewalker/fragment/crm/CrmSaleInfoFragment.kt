/*
 * Loads one sale order and fills a form of labelled rows, a remark and a list of its cars.
 * onViewCreated decodes orderId and orderHistoryId from JSON arguments, reads type, and requests
 * data only when at least one id is present. doGetSaleData shows a loader and calls
 * getCustomerOrderInfo; success and failure both hide the loader. On success, initView fills the
 * screen and the order's followService is emitted on the Apollo "insurance" channel for other
 * listeners. For type 2, when the first car's carState is 0, initView also offers a dialog that
 * opens the reservation editor for this order.
 */
package com.melberix.ewalker.fragment.crm

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.crm.CarInfoAdapter3
import com.melberix.ewalker.bean.crmN.InsuranceBean
import com.melberix.ewalker.bean.crmN.OrderOperationBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseFragment
import com.gg.utils.DateUtils
import com.gg.utils.GsonUtil
import com.gg.utils.isNullOrZero
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog
import io.reactivex.functions.Consumer
import java.util.Date

@Route(path = "/app/customer/sale/info")
class CrmSaleInfoFragment : BaseFragment() {

    private var orderId: String? = null
    private var orderHistoryId: String? = null

    private var type: Int? = null

    val adapter by lazy { CarInfoAdapter3() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each id arrives as a JSON string and is parsed with GsonUtil; a missing argument is
        // parsed from an empty string instead.
        orderId = GsonUtil.fromJson(arguments?.getString("orderId") ?: "", String::class.java)
        orderHistoryId =
            GsonUtil.fromJson(arguments?.getString("orderHistoryId") ?: "", String::class.java)

        // getInt returns 0 for a missing key in an existing bundle, so the default 6 applies only
        // when there are no arguments at all.
        type = arguments?.getInt("type") ?: 6
        // With neither id present no request is sent, and the rows stay as the layout defines
        // them.
        if (orderId.isNullOrBlank() && orderHistoryId.isNullOrBlank()) return

        doGetSaleData()
    }

    private fun doGetSaleData() {
        LoadUtils.show(requireContext())
        // Both ids are passed as they are, and either may be null.
        ApiFactory.crmApi.getCustomerOrderInfo(orderId, orderHistoryId)
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe(Consumer { bean ->
                LoadUtils.hidden()
                // The view is filled before the emit, so listeners react after this screen is
                // populated.
                initView(bean)
                KLog.d("++", "发送数据了" + bean.followService)
                // A null followService is replaced with an empty InsuranceBean, so "insurance"
                // subscribers always receive an object.
                Apollo.emit(
                    "insurance",
                    bean.followService ?: InsuranceBean()
                )
            }, Consumer {
                // On failure only the loader is hidden; nothing is filled and no message is shown
                // here.
                LoadUtils.hidden()
            })
    }

    private fun initView(info: OrderOperationBean) {
        UIHelper.setRowText(
            requireView().findViewById(R.id.saleType), -1,
            getString(R.string.sale_type),
            info.saleType
        )
        // orderTime is taken as epoch milliseconds for Date; the !! throws if the order has no
        // time.
        UIHelper.setRowText(
            requireView().findViewById(R.id.transactionDate), -1,
            getString(R.string.text_transaction_date),
            DateUtils.date2Str(Date(info.orderTime!!))
        )
        UIHelper.setRowText(
            requireView().findViewById(R.id.transactionPrice), -1,
            getString(R.string.text_transaction_prize),
            getString(R.string.text_credit_actual_amount, info.orderPrice.toString())
        )
        // isNullOrZero treats a null deposit and a zero deposit alike. A deposit of 0 shows "--",
        // while 500 shows the formatted amount string.
        UIHelper.setRowText(
            requireView().findViewById(R.id.deposit), -1,
            getString(R.string.text_earnest),
            if (info.orderDeposit.isNullOrZero()) "--" else getString(
                R.string.text_credit_actual_amount,
                info.orderDeposit.toString()
            )
        )
        // The staff name comes from the logged-in user held by App.instance, not from the order.
        UIHelper.setRowText(
            requireView().findViewById(R.id.staff), -1,
            getString(R.string.deal_staff),
            App.instance.user?.userName
        )
        requireView().findViewById<TextView>(R.id.remark).text = info.orderRemark
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireActivity())
        val dividerItemDecoration = DividerItemDecoration(requireActivity(), LinearLayout.VERTICAL)
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.divider_ll_grey_e6e6e6_h
            )!!
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(dividerItemDecoration)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Fills the car list before the empty view is set; an empty customerOrderCarList then
        // shows empty_view.
        adapter.setNewData(info.customerOrderCarList)
        adapter.setEmptyView(
            layoutInflater.inflate(
                R.layout.empty_view,
                requireView().findViewById(R.id.recyclerView),
                false
            )
        )

        // Only the first car's carState is checked, and only when type is 2. For example, type 2
        // with a first car in state 0 shows the dialog, while type 6 never does.
        if (type == 2 && info.customerOrderCarList!!.isNotEmpty() && info.customerOrderCarList?.get(0)?.carState == 0) {

            // "Edit" opens the reservation screen in update mode with this order's customer and
            // order ids; "Cancel" only closes the dialog.
            AlertDialog.Builder(requireContext(), R.style.dialogTheme)
                .setMessage(R.string.tip_order_car_state_unavailable)
                .setPositiveButton(
                    R.string.edit,
                    DialogInterface.OnClickListener { d, _ ->

                        ARouter.getInstance().build("/app/customer/add/reservation")
                            .withString("customer_id", info.customerId)
                            .withString("customerName", info.userName)
                            .withString("customerUserId", info.orderUserId)
                            .withBoolean("isUpdate", true)
                            .withString("orderId", info.orderId)
                            .navigation()

                        // The dialog is closed after navigation starts, so it is not left open
                        // when the user returns to this screen.
                        d.dismiss()
                    })
                .setNegativeButton(R.string.cancel,
                    DialogInterface.OnClickListener { d, _ -> d.dismiss() }).show()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_sale_info
    }


}
