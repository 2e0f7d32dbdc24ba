/*
 * Shows a sale-type picker for a CarSaleBus decoded from the JSON argument. Tapping an option
 * writes a numeric saleType and its label into the bus, emits the bus as "sale_type" and finishes
 * MenuActivity. The fourth option is visible only when isFromCarSale is true. carSaleView
 * highlights whichever type the incoming bus already holds.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.bean.event.CarSaleBus
import com.gg.baselibrary.BaseFragment
import com.gg.utils.AppManager
import com.gg.utils.GsonUtil
import com.lorsalix.apollo.core.Apollo

import kotlinx.android.synthetic.main.fragment_sale_type.*

class SaleTypeFragment : BaseFragment() {

    override fun getLayoutResId() = R.layout.fragment_sale_type

    // Decoded lazily on first access; a null decode result falls back to an empty CarSaleBus.
    private val mBus: CarSaleBus by lazy {
        GsonUtil.jsonToBean(arguments?.getString(KEY_DATA) ?: "", CarSaleBus::class.java) ?: CarSaleBus()
    }

    companion object {
        private const val KEY_DATA = "data"
        fun newInstance(data: String): SaleTypeFragment {
            val saleTypeFragment = SaleTypeFragment()
            val bundle = Bundle()
            bundle.putString(KEY_DATA, data)
            saleTypeFragment.arguments = bundle
            return saleTypeFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 从车辆销售进入时才显示串车选项
        if (mBus.isFromCarSale == true) {
            transCar.visibility = View.VISIBLE
        } else {
            transCar.visibility = View.GONE
        }

        // The codes are wholesale 1, direct sale 2, auction 3 and transCar 4. Each handler sets
        // the code and label together before emitting.
        wholesale.setOnClickListener {
            mBus.saleType = 1
            mBus.saleTypeStr = "批发"
            Apollo.emit("sale_type", mBus)
            AppManager.getInstance().finishActivity(MenuActivity::class.java)
        }


        direct_sale.setOnClickListener {
            mBus.saleType = 2
            mBus.saleTypeStr = "直销"
            Apollo.emit("sale_type", mBus)
            AppManager.getInstance().finishActivity(MenuActivity::class.java)
        }

        auction.setOnClickListener {
            mBus.saleType = 3
            mBus.saleTypeStr = "拍卖"
            Apollo.emit("sale_type", mBus)
            AppManager.getInstance().finishActivity(MenuActivity::class.java)
        }

        transCar.setOnClickListener {
            mBus.saleType = 4
            mBus.saleTypeStr = "串车"
            Apollo.emit("sale_type", mBus)
            AppManager.getInstance().finishActivity(MenuActivity::class.java)
        }

        carSaleView()
    }

    // Matches on the label, not on saleType, so a bus whose label fits no case highlights nothing.
    // A match shows that option's image and turns its text orange. context!! requires the fragment
    // to be attached, which holds here since this runs from onViewCreated.
    private fun carSaleView() {
        when (mBus.saleTypeStr) {
            "批发" -> {
                wholesale_img.visibility = View.VISIBLE
                wholesale_text.setTextColor(ContextCompat.getColor(context!!, R.color.text_orange))
            }

            "拍卖" -> {
                auction_img.visibility = View.VISIBLE
                auction_text.setTextColor(ContextCompat.getColor(context!!, R.color.text_orange))
            }

            "串车" -> {
                transCar_img.visibility = View.VISIBLE
                transCar_text.setTextColor(ContextCompat.getColor(context!!, R.color.text_orange))
            }

            "直销" -> {
                direct_sale_img.visibility = View.VISIBLE
                direct_sale_text.setTextColor(ContextCompat.getColor(context!!, R.color.text_orange))
            }
        }
    }
}
