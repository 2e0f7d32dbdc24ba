/*
 * Lets the user pick a price range on a RangeBar, starting from a CarStateBus passed as JSON in
 * the arguments. Each selection writes the range indices and the lower and upper price bounds into
 * that bus object and updates the label. When a "close" event arrives, the fragment emits the bus
 * as "car_price" and finishes the activity through AppManager.
 */
package com.melberix.ewalker.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.event.CarStateBus
import com.gg.utils.GsonUtil
import com.gg.utils.AppManager
import com.gg.widget.RangeBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import kotlinx.android.synthetic.main.fragment_choose_price.*

/**
 * 选择价格
 */
class PriceFragment : BaseFragment() {

    companion object {
        private const val KEY_SORT = "sort"

        fun newInstance(string: String): PriceFragment {
            val fragment = PriceFragment()
            val args = Bundle()
            args.putString(KEY_SORT, string)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_choose_price
    }

    // arguments!! throws if the "sort" string is missing; if parsing returns null, an empty
    // CarStateBus is used instead.
    private val mBus by lazy { GsonUtil.jsonToBean(arguments?.getString(KEY_SORT)!!, CarStateBus::class.java) ?: CarStateBus() }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // RangeBar indices point into this array; index 0 means no lower bound and the last index
        // means no upper bound.
        val priceArray = resources.getStringArray(R.array.price_array)

        // The earlier selection is restored only when both indices were saved.
        if (mBus.priceLeft != null &&
                mBus.priceRight != null) {
            price_rangeBar.setRange(mBus.priceLeft!!, mBus.priceRight!!)
        }

        price_rangeBar.setOnRangeSelectedListener(RangeBar.OnRangeSelectedListener { priceLeft, priceRight ->
            mBus.priceLeft = priceLeft
            mBus.priceRight = priceRight
            // With a five-entry array (indices 0 to 4), left 0 and right 4 is the full range: the
            // label shows entry 4 and both bounds are cleared.
            if (priceRight == priceArray.size - 1 && priceLeft == 0) {
                price.text = priceArray[priceRight]
                mBus.fromFloorPrice = null
                mBus.toFloorPrice = null
            } else if (priceRight == priceArray.size - 1 && priceLeft != 0) {
                price.text = priceArray[priceLeft] + "万以上"
                mBus.fromFloorPrice = priceArray[priceLeft].toDouble()
                mBus.toFloorPrice = null
            } else if (priceRight != priceArray.size - 1 && priceLeft != 0) {
                price.text = priceArray[priceLeft] + "~" + priceArray[priceRight] + "万"
                mBus.fromFloorPrice = priceArray[priceLeft].toDouble()
                mBus.toFloorPrice = priceArray[priceRight].toDouble()
            } else if (priceRight != priceArray.size - 1 && priceLeft == 0) {
                price.text = priceArray[priceRight] + "万以内"
                mBus.fromFloorPrice = null
                mBus.toFloorPrice = priceArray[priceRight].toDouble()
            }

        })

    }


    // Handles the "close" event by sending the latest selection on as "car_price" and then
    // finishing the activity.
    @Receive("close")
    fun getClose() {
        Apollo.emit("car_price", mBus)
        AppManager.getInstance().finishActivity()
    }

    override fun useBus(): Boolean {
        return true
    }

}
