/*
 * Lets the user edit a car's sale-price settings, held in a PriceBus decoded from the JSON
 * argument, and saves them when a "close" event arrives. initView sets the yes/no retail-price
 * toggle from the stored retail price, attaches a watcher that writes the typed retail price back
 * into the bus, and draws two switches. onClick flips the switch flags between 0 and 1 and redraws
 * them. getClose sends all price fields to updateCar; on code 1 it re-emits the bus as
 * "sale_price" and finishes MenuActivity. The bus is mutable state that every handler updates in
 * place.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.bean.NullBean
import com.melberix.ewalker.bean.event.PriceBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.melberix.ewalker.utils.UIHelper.setEditableAccessibleWithText
import com.melberix.ewalker.utils.UIHelper.setSwitch
import com.gg.baselibrary.BaseFragment
import com.gg.utils.AppManager
import com.gg.utils.GsonUtil
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.transitionseverywhere.TransitionManager

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_sale_price.*

class SalePriceFragment : BaseFragment(), View.OnClickListener {

    override fun getLayoutResId() = R.layout.fragment_sale_price

    // Decoded lazily on first access, so the data argument from newInstance must be present by
    // then; a null decode result falls back to an empty PriceBus.
    private val bus: PriceBus by lazy {
        GsonUtil.jsonToBean(arguments?.getString(KEY_DATA)!!, PriceBus::class.java) ?: PriceBus()
    }

    override fun useBus() = true

    companion object {
        private const val KEY_DATA = "data"
        fun newInstance(data: String): SalePriceFragment {
            val salePriceFragment = SalePriceFragment()
            val bundle = Bundle()
            bundle.putString(KEY_DATA, data)
            salePriceFragment.arguments = bundle
            return salePriceFragment
        }
    }

    fun initView() {
        // Choosing yes hides the retail field and resets retailPrice to 0.0, so the later update
        // sends no retail price.
        yesText.setOnClickListener {
            yesText.isSelected = true
            noText.isSelected = false
            TransitionManager.beginDelayedTransition(container)
            retail_Price.visibility = View.GONE
            bus.retailPrice = 0.0
        }
        // Choosing no only shows the field; retailPrice keeps its old value until the user types.
        noText.setOnClickListener {
            yesText.isSelected = false
            noText.isSelected = true
            TransitionManager.beginDelayedTransition(container)
            retail_Price.visibility = View.VISIBLE
        }

        // The field is prefilled from bus.retailPrice, so 12.5 appears as "12.5". retailPriceWatch
        // copies each edit back into the bus.
        retail_Price.setEditableAccessibleWithText("零售价", "请输入零售价", bus.retailPrice.toString(), "万元", retailPriceWatch, null)

        // Restores the toggle from the stored value. A price of 0.0 selects yes and hides the
        // field; 8.0 selects no and shows it.
        if (bus.retailPrice.isNullOrZero()) {
            yesText.isSelected = true
            noText.isSelected = false
            TransitionManager.beginDelayedTransition(container)
            retail_Price.visibility = View.GONE
        } else {
            yesText.isSelected = false
            noText.isSelected = true
            TransitionManager.beginDelayedTransition(container)
            retail_Price.visibility = View.VISIBLE
        }

        setTransfer()

        setFixedPrice()

    }

    private fun setFixedPrice() {
        // The switch is on only when fixedPrice is 1. This fragment is passed as the listener, so
        // taps reach onClick.
        fixed_price.setSwitch("是否一口价", bus.fixedPrice == 1, this)
    }

    private fun setTransfer() {
        contain_transfer.setSwitch("包含过户费", bus.containTransfer == 1, this)
    }

    private var guideWatch = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.guidePrice = s.toString().toDouble()
            } catch (e: Exception) {
                toast("请填写数字")
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }

    // Reparses the whole text on every change. Non-numeric text such as "1.2.3" leaves the
    // previous retailPrice unchanged and shows a toast.
    private val retailPriceWatch = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.retailPrice = s.toString().toDouble()
            } catch (e: Exception) {
                toast("请填入数字")
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }

    private var floorWatch = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                bus.floorPrice = s.toString().toDouble()
            } catch (e: Exception) {
                toast("请填写数字")
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.contain_transfer -> {
                // 0 becomes 1, and any other value becomes 0. setTransfer then redraws the switch
                // from the new value.
                bus.containTransfer = if (bus.containTransfer == 0) 1 else 0
                setTransfer()
            }
            R.id.fixed_price -> {
                bus.fixedPrice = if (bus.fixedPrice == 0) 1 else 0
                setFixedPrice()
            }
        }
    }

    @Receive("close")
    fun getClose() {
        // Sends carId and the price fields. isContainFl takes containTransfer and lstPrice takes
        // floorPrice. bindToLifecycle ties the request to this fragment's lifecycle.
        ApiFactory.getErpApi().updateCar(bus.carId, guidePrice = bus.guidePrice, retailPrice = bus.retailPrice, isContainFl = bus.containTransfer, fixedPrice = bus.fixedPrice, lstPrice = bus.floorPrice)
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe(object : Consumer<Response<NullBean>> {
                    override fun accept(response: Response<NullBean>) {
                        // Only code 1 counts as success: the updated bus is broadcast and
                        // MenuActivity is closed. The server message is shown as a toast in either
                        // case.
                        if (response.code == 1) {
                            Apollo.emit("sale_price", bus)
                            AppManager.getInstance().finishActivity(MenuActivity::class.java)
                        }
                        toast(response.msg)
                    }
                })
    }
}
