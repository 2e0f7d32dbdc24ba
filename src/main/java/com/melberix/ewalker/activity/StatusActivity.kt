/*
 * Lets the user choose car-state filters and hands them back to whoever listens for them. A
 * CarStateBus is parsed lazily from the JSON string in the intent extra KEY_SORT; if parsing
 * yields null, a fresh CarStateBus is used. initView seeds the two switches and the selection
 * images from that bus. Taps then edit its fields in place and redraw the matching views. The
 * confirm text emits the edited bus through Apollo and closes the screen. Detection and
 * authentication choices exclude each other: picking one clears the other.
 */
package com.melberix.ewalker.activity

import android.view.View

import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.event.CarStateBus
import com.gg.utils.GsonUtil
import com.melberix.ewalker.utils.UIHelper
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.fragment_status.*

/**
 * @description 车辆状态
 */

class StatusActivity : BaseActivity(), View.OnClickListener {

    // initView sets each flag to the inverse of the passed state and then toggles it once, so the
    // switches open matching what the intent carried.
    private var lookSaleStatus: Boolean = true
    private var lookReservedStatus: Boolean = true

    // Lazy, so the intent is read on first use in initView or a click, not at construction.
    private val bus: CarStateBus by lazy {
        GsonUtil.jsonToBean(intent?.getStringExtra(KEY_SORT) ?: "", CarStateBus::class.java)
            ?: CarStateBus()
    }

    companion object {
        const val KEY_SORT = "sort"
    }

    override fun getLayoutRes(): Int = R.layout.fragment_status

    override fun initArguments() {}

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClickListener { onBackPressed() }
            .setMiddleText(getString(R.string.status))
            .setRightText(getString(R.string.confirm))
            .setRightClickListener {
                // Only this path publishes the edits; the back icon calls onBackPressed without
                // emitting, so changes made on the screen are not sent.
                Apollo.emit("state", bus)
                finish()
            }
            .create()
    }

    override fun initView() {
        // The flags are set to the inverse because the next two calls flip them. With
        // carBargainPriceState 1 the flag becomes false, lookSale flips it to true and writes 1
        // back. Any other value, for example 5, ends as 0.
        lookSaleStatus = bus.carBargainPriceState != 1
        lookReservedStatus = bus.carOrderState != 1
        lookSale()  // 仅看特卖
        lookReserved()  // 仅看已预订
        showSale()
        showStatus()
        already_put_shelves.setOnClickListener(this)
        pend_initial_inspection.setOnClickListener(this)
        already_initial_inspection.setOnClickListener(this)
        authenticate.setOnClickListener(this)
    }

    override fun initData() {
    }

    // Each call flips the flag, stores 1 or 0 in carOrderState to match, and redraws the switch.
    private fun lookReserved() {
        lookReservedStatus = !lookReservedStatus
        if (lookReservedStatus) {
            bus.carOrderState = 1
        } else {
            bus.carOrderState = 0
        }
        UIHelper.setSwitch(look_reserved, "仅看已预订", lookReservedStatus, this)
    }

    private fun lookSale() {
        lookSaleStatus = !lookSaleStatus
        if (lookSaleStatus) {
            bus.carBargainPriceState = 1
        } else {
            bus.carBargainPriceState = 0
        }
        UIHelper.setSwitch(look_sale, "仅看特卖", lookSaleStatus, this)
    }

    private fun showStatus() {
        pend_initial_inspection_img.setImageResource(R.drawable.ic_unselect)  // 待初检
        already_initial_inspection_img.setImageResource(R.drawable.ic_unselect)  // 已初检
        authenticate_img.setImageResource(R.drawable.ic_unselect)  // 待认证

        // Authentication is checked first, so at most one image is selected. If an incoming bus
        // carries carAuthState 10 and carDetectState 20, only authenticate_img shows as selected.
        when {
            bus.carAuthState == 10 -> authenticate_img.setImageResource(R.drawable.ic_select)
            bus.carDetectState == 10 -> pend_initial_inspection_img.setImageResource(R.drawable.ic_select)
            bus.carDetectState == 20 -> already_initial_inspection_img.setImageResource(R.drawable.ic_select)
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.look_reserved -> {
                lookReserved()
            }
            R.id.look_sale -> {
                lookSale()
            }
            R.id.already_put_shelves -> {  // 已上架
                // Each tap toggles carSaleState between null and 20.
                if (bus.carSaleState == null) {
                    bus.carSaleState = 20
                } else {
                    bus.carSaleState = null
                }
                showSale()
            }
            R.id.pend_initial_inspection -> {  // 待初检
                // Tapping the selected row again clears it, and tapping a different detection row
                // replaces the value. Either way any authentication choice is dropped.
                if (bus.carDetectState == 10) {
                    bus.carDetectState = null
                } else {
                    bus.carDetectState = 10
                }
                bus.carAuthState = null;
                showStatus()
            }
            R.id.already_initial_inspection -> {  // 已初检
                if (bus.carDetectState == 20) {
                    bus.carDetectState = null
                } else {
                    bus.carDetectState = 20
                }
                bus.carAuthState = null;
                showStatus()
            }
            R.id.authenticate -> {  // 认证中
                if (bus.carAuthState == 10) {
                    bus.carAuthState = null
                } else {
                    bus.carAuthState = 10
                }
                // Choosing or clearing authentication always drops the detection choice.
                bus.carDetectState = null;
                showStatus()
            }
        }
    }

    private fun showSale() {
        // Any non-null carSaleState counts as selected, not only 20.
        if (bus.carSaleState != null) {
            already_put_shelves_img.setImageResource(R.drawable.ic_select)
        } else {
            already_put_shelves_img.setImageResource(R.drawable.ic_unselect)
        }
    }

}
