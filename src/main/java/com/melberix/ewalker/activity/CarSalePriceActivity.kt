/*
 * Lets the user pick one of two price modes for a car, or neither, enter a price, and send it as a
 * car update. The car arrives through route injection before initView runs. initView maps
 * carBargainPriceState onto the two radio-style labels and keeps state and labels in step on each
 * tap. A debounced text watcher keeps salePrice current, and setCarSale reads both to validate and
 * submit, then refreshes the car details and closes on success.
 */
package com.melberix.ewalker.activity

import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.NullBean
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.gg.baselibrary.BaseActivity
import com.gg.utils.AppManager
import com.gg.utils.Utils
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorsalix.apollo.core.Apollo

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * Reached through ARouter at /app/car/sale, with the car passed as a parcelable extra.
 */
@Route(path = "/app/car/sale")
class CarSalePriceActivity : BaseActivity() {

    /**
     * Set by the generated injector from the car extra; carBargainPriceState is changed in place
     * here and sent back on submit.
     */
    lateinit var car: Car
    /**
     * Last debounced price text as a Double; 0.0 means no usable price.
     */
    private var salePrice = 0.0

    override fun getLayoutRes(): Int {
        return R.layout.fragment_car_sale
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    onBackPressed()
                }
                .setMiddleText(getString(R.string.car_sale))
                .create()
    }

    override fun initView() {
        findViewById<TextView>(R.id.confirm).setOnClickListener { setCarSale() }
        // State 1 starts with the activity price selected; any other value, including 0, selects
        // the at-sale price and rewrites the state to 2.
        when (car.carBargainPriceState) {
            1 -> setActivitySalePrice()
            else -> setAtSalePrice()
        }

        findViewById<TextView>(R.id.atSale).setOnClickListener {
            // Tapping at-sale while it is already selected (state 2) clears both marks and sets
            // state 0, so no mode is chosen; from any other state it selects at-sale.
            when (car.carBargainPriceState) {
                2 -> {
                    findViewById<TextView>(R.id.atSale).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unselected, 0, 0, 0)
                    findViewById<TextView>(R.id.activitySale).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unselected, 0, 0, 0)
                    car.carBargainPriceState = 0
                }
                else -> setAtSalePrice()
            }
        }

        // Mirror of the at-sale toggle: from state 1 a tap clears to 0, otherwise it selects the
        // activity price.
        findViewById<TextView>(R.id.activitySale).setOnClickListener {
            when (car.carBargainPriceState) {
                1 -> {
                    findViewById<TextView>(R.id.atSale).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unselected, 0, 0, 0)
                    findViewById<TextView>(R.id.activitySale).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unselected, 0, 0, 0)
                    car.carBargainPriceState = 0
                }
                else -> setActivitySalePrice()
            }
        }
        Utils.setEditFilter(findViewById(R.id.sale_price_edit), 2)

        // Skips the initial text and debounces for 500 microseconds; the subscription ends with
        // the activity lifecycle.
        RxTextView
                .textChanges(findViewById<EditText>(R.id.sale_price_edit))
                .skipInitialValue()
                .debounce(500, TimeUnit.MICROSECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { t ->
                    salePrice = if (t.toString().toDoubleOrNull().isNullOrZero()) {
                        // For example, the text 0 or 0.00 stores 0.0, while 12.5 stores 12.5.
                        0.0
                    } else {
                        t.toString().toDouble()
                    }
                }
    }

    private fun setAtSalePrice() {
        findViewById<TextView>(R.id.atSale).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_selected, 0, 0, 0)
        findViewById<TextView>(R.id.activitySale).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unselected, 0, 0, 0)
        findViewById<TextView>(R.id.priceLabel).text = getString(R.string.text_at_sale_price)
        findViewById<EditText>(R.id.sale_price_edit).hint = getString(R.string.hint_at_sale)
        car.carBargainPriceState = 2
    }

    private fun setActivitySalePrice() {
        findViewById<TextView>(R.id.atSale).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unselected, 0, 0, 0)
        findViewById<TextView>(R.id.activitySale).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_selected, 0, 0, 0)

        findViewById<TextView>(R.id.priceLabel).text = getString(R.string.text_activity_price)

        findViewById<EditText>(R.id.sale_price_edit).hint = getString(R.string.hint_activity_sale)
        car.carBargainPriceState = 1
    }

    private fun setCarSale() {
        car.carBargainPriceState.let {
            // A zero price is rejected only while a mode is selected; with state 0 the request
            // goes out with whatever salePrice holds, such as 0.0.
            if (!it.isNullOrZero()) {
                if (salePrice == 0.0) {
                    toast("价格不能为0")
                    return
                }
            }
        }

        // Only carId, salePrice and carBargainPriceState are passed.
        ApiFactory
                .erpApi
                .updateCar(car.carId, carRetailPrice = salePrice, carBargainPriceState = car.carBargainPriceState)
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({ response: Response<NullBean> ->
                    if (response.code == 1) {
                        // Notifies subscribers of carDetailRefresh so the car detail can reload.
                        Apollo.emit("carDetailRefresh")
                        AppManager.getInstance().finishActivity()
                    }
                    // The server message is shown on success and on failure alike.
                    toast(response.msg)
                }, CarSalePriceErrorConsumer)
    }
}
