/*
 * Collects a special-sale price and description for one car and submits them when a "close" bus
 * event arrives. Text watchers copy both fields into salePrice and saleDescription as the user
 * types. getClose then re-reads and checks the price, sends it with the description through
 * updateCar, and finishes the activity on success.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.utils.AppManager
import com.gg.utils.toast
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive

class CarSaleFragment : BaseFragment() {

    companion object {

        private const val KEY_CAR_ID = "car_id"

        /**
         * The id is kept in the arguments Bundle so that mCarId can read it back later.
         */
        fun newInstance(data: String): CarSaleFragment {
            val fragment = CarSaleFragment()
            val bundle = Bundle()
            bundle.putString(KEY_CAR_ID, data)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getLayoutResId() = R.layout.fragment_car_sale

    /**
     * Empty string when the fragment was created without arguments or without an id.
     */
    private val mCarId: String by lazy { arguments?.getString(KEY_CAR_ID) ?: "" }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EditText>(R.id.sale_price_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // A value that does not parse, including an emptied field, keeps the previous
            // salePrice and shows a toast.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    salePrice = s.toString().toDouble()
                } catch (e: Exception) {
                    toast("请输入数字")
                }
            }
        })
        requireView().findViewById<EditText>(R.id.sale_explain).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                saleDescription = s.toString()
            }
        })
    }

    private var salePrice = 0.0
    private var saleDescription = ""

    override fun useBus() = true

    @Receive("close")
    fun getClose() {
        // This runs before validation, so sticky events are cleared even when a check below stops
        // the send.
        Apollo.removeAllStickyEvent()
        try {
            // The price is re-read from the field, so a stale salePrice left by a failed parse is
            // never sent. For example, "12.5" passes, while "" or "abc" shows a toast and returns.
            salePrice = requireView().findViewById<EditText>(R.id.sale_price_edit).text.toString().toDouble()
        } catch (e: Exception) {
            toast("特卖价格必须为数字")
            return
        }
        if (salePrice == 0.0) {
            toast("特卖价格不能为零")
            return
        }
        // Apart from the id, the price, the description and the constant 1, every argument is
        // null.
        ApiFactory.erpApi.updateCar(
            mCarId,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            salePrice,
            null,
            saleDescription,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            1,
            null,
            null,
            null,
            null,
            null
        )
            .compose(Composers.composeWithoutResponse())
            .subscribe({
                if (it.code == 1)
                    // The server message is toasted whether or not code is 1. An error from the
                    // call reaches the empty handler and shows nothing.
                    AppManager.instance.finishActivity()
                toast(it.msg)
            }, {})
    }
}
