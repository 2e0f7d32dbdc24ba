/*
 * Lets the user pick one of two payment choices for a sale record that arrives as JSON.
 * newInstance stores the JSON in the arguments, mBus parses it lazily on first use, and
 * onViewCreated wires two clickable rows and highlights the one already chosen. A click writes a
 * label and a numeric code into mBus, emits that same object under "pay_type" and finishes
 * MenuActivity, so the choice leaves through the event rather than a returned result.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.bean.event.CarSaleBus
import com.gg.baselibrary.BaseFragment
import com.gg.utils.AppManager
import com.gg.utils.GsonUtil
import com.lorsalix.apollo.core.Apollo

/**
 *  pay type view
 */
class PayTypeFragment : BaseFragment() {

    /**
     * Falls back to an empty CarSaleBus when the argument is missing or the JSON does not parse,
     * so a click still emits an object; both listeners mutate and emit this one instance.
     */
    private val mBus: CarSaleBus by lazy {
        val data=arguments?.getString(KEY_DATA)?:""
        GsonUtil.jsonToBean(data, CarSaleBus::class.java) ?: CarSaleBus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<LinearLayout>(R.id.cash).setOnClickListener {
            // Label and code are set as a pair; carSaleView matches on the label only, so this
            // string must stay identical to the one tested there.
            mBus.salePayTypeStr = "现金"
            mBus.salePayType = 1

            Apollo.emit("pay_type", mBus)

            AppManager.getInstance().finishActivity(MenuActivity::class.java)
        }

        requireView().findViewById<LinearLayout>(R.id.mortgage).setOnClickListener {
            mBus.salePayTypeStr = "按揭"
            mBus.salePayType = 2

            Apollo.emit("pay_type", mBus)
            AppManager.getInstance().finishActivity(MenuActivity::class.java)
        }

        // Runs after the listeners are attached; only a label exactly equal to one of the two
        // cases is highlighted, and any other value leaves both rows as the layout draws them.
        carSaleView()
    }

    private fun carSaleView() {
        when (mBus.salePayTypeStr) {
            "现金" -> {
                requireView().findViewById<ImageView>(R.id.cash_img).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.cash_text).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_orange
                    )
                )
            }
            "按揭" -> {
                requireView().findViewById<ImageView>(R.id.mortgage_img).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.mortgage_text).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_orange
                    )
                )
            }
        }

    }

    override fun getLayoutResId(): Int =R.layout.fragment_pay_type

    companion object {

        private const val KEY_DATA="data"

        /**
         * The JSON travels as a string argument, so it is kept when the fragment is re-created and
         * is parsed only when mBus is first read.
         */
        fun newInstance(data:String):PayTypeFragment{
            return PayTypeFragment().apply {
                val data= Bundle().apply {
                    putString(KEY_DATA,data)
                }
                arguments=data
            }
        }
    }
}
