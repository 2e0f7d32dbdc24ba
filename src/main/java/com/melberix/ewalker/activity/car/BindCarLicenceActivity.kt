/*
 * Screen for binding a plate number to a car, or unbinding it. The car comes from an intent extra.
 * initArguments fills in its plate and site state from licenceModel. initView splits the plate
 * into a province prefix and the remaining text, picks the state toggle's starting index, and
 * wires the buttons. Binding makes no server call: it puts the province, the typed text and a site
 * state into paramModel and emits that model on Apollo under "bindLicence". Unbinding calls the
 * ERP API and, when the response code is 1, emits the same tag with a cleared model and then
 * finishes.
 */
package com.melberix.ewalker.activity.car

import android.text.InputFilter
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.StringAdapter
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.car.CarRfidBindModel
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.SoftInputUtils
import com.melberix.ewalker.utils.UIHelper2
import com.melberix.ewalker.view.GridItemDecoration
import com.gg.baselibrary.BaseActivity
import com.gg.utils.isNullOrZero
import com.gg.utils.screenWidth
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.Apollo
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_car_license_bind.*
import org.jetbrains.anko.dip

@Route(path = "/app/activity/car/bind/license")
class BindCarLicenceActivity : BaseActivity() {

    /**
     * Filled from the "car" intent extra by the Autowired injector, so it stays null when the
     * screen is opened without that extra.
     */
    @JvmField
    var car: Car? = null
    /**
     * This one model is the payload for both bind and unbind events, and it is changed in place
     * before each emit.
     */
    private var paramModel = CarRfidBindModel()

    private val whiteColor by lazy {
        ContextCompat.getColor(this, R.color.white)
    }

    /**
     * When the car has no plate but does have a licenceModel, that model's plate and site state
     * are copied onto the car, so later reads of car.carPlate and car.carSiteState see them.
     */
    override fun initArguments() {
        super.initArguments()
        if (car?.carPlate.isNullOrBlank()) {
            if (car?.licenceModel != null) {
                car?.carPlate = car?.licenceModel?.carPlate
                car?.carSiteState = car?.licenceModel?.carSiteState
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_car_license_bind
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { finish() }
                .setMiddleText(getString(R.string.text_car_bind_licence))
                .create()
    }

    override fun initView() {
        super.initView()
        if (car != null && !car?.carPlate.isNullOrEmpty()) {
            // The first character is shown separately as the province, so the input gets the rest
            // of the plate. For example, a plate "X123" gives province "X" and input "123".
            carLicenseInput.setText(car?.carPlate?.subSequence(1, car?.carPlate!!.length))
            simpleProvince.text = car?.carPlate?.first().toString()
            unBindCarLicense.setOnClickListener {
                AlertDialog.Builder(this, R.style.dialogTheme)
                        .setMessage("确认解除已绑定的车牌号")
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                            unBindCarLicence()
                        }
                        .show()
                        .setCanceledOnTouchOutside(false)
            }
        } else {
            simpleProvince.text = "京"
        }
        // The unbind button is visible only when there is no licenceModel and a plate is present.
        // Its click listener is also set only when a plate exists.
        if (car?.licenceModel == null) {
            if (!car?.carPlate.isNullOrEmpty()) {
                unBindCarLicense.visibility = View.VISIBLE
            } else {
                unBindCarLicense.visibility = View.GONE
            }
        } else {
            unBindCarLicense.visibility = View.GONE
        }
        // Typed text is upper-cased, and input is capped at 14 characters.
        carLicenseInput.filters = arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(14))
        // neither an RFID nor a plate is bound yet
        val bindState = car?.carRfid.isNullOrBlank() && car?.carPlate.isNullOrBlank()
        // The starting index is -1 when neither an RFID nor a plate is bound. It is 1 for site
        // state 400 or 440, and 0 for anything else. Picking index 0 stores 410 and any other
        // index stores 400.
        UIHelper2.setCheckButton(state, getString(R.string.text_online_state), getString(R.string.text_online), getString(R.string.text_offline), bindState || car != null && car?.licenceModel != null,
                when {
                    bindState -> -1
                    car?.carSiteState == 400 || car?.carSiteState == 440 -> 1
                    else -> 0
                }, object : UIHelper2.CheckedChangeListener {
            override fun checkedIndex(checkedIndex: Int) {
                paramModel.carSiteState = if (checkedIndex == 0) {
                    410
                } else {
                    400
                }
            }
        }, R.drawable.ic_required)
        // This mirrors the toggle's starting index, with 440 mapped to 400. When nothing is bound
        // the state stays null, so binding is refused until the user makes a pick.
        paramModel.carSiteState = when {
            bindState -> null
            car?.carSiteState == 400 -> 400
            car?.carSiteState == 440 -> 400
            else -> 410
        }

        bind.setOnClickListener {
            val carPlate = carLicenseInput.text.toString()
            if (carPlate.isBlank()) {
                toast(R.string.tip_car_license_not_null)
                return@setOnClickListener
            }
            // The plate is set on the model before the state check, so a rejected click still
            // leaves the new plate in paramModel.
            paramModel.carPlate = simpleProvince.text.toString() + carPlate
            if (paramModel.carSiteState.isNullOrZero()) {
                toast(R.string.tip_online_state_no_select)
                return@setOnClickListener
            }
            Apollo.emit("bindLicence", paramModel)
            SoftInputUtils.hideSoftInput(this, carLicenseInput)
            finish()
        }
        // throttleFirst drops taps within 2 seconds of the last accepted one, so fast taps cannot
        // open stacked dialogs. bindToLifecycle ends the subscription with the activity.
        RxView.clicks(simpleProvince)
                .throttleFirst(2, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    showProvinceDialog()
                }
    }

    override fun initData() {
        super.initData()
        SoftInputUtils.showSoftInput(this)
    }

    private fun showProvinceDialog() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.fragment_recyclerview, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recoolist)
        recyclerView.layoutManager = GridLayoutManager(this, 7)
        // Seven 36dp cells fill a row, and the leftover width is split into 8 gaps. For example,
        // at a width of 1080px and a density of 3 this is (1080 - 108*7) / 8 = 40 after integer
        // division.
        val itemDecorationSpace = (screenWidth(this) - recyclerView.context.dip(36) * 7) / 8
        recyclerView.addItemDecoration(GridItemDecoration(itemDecorationSpace, whiteColor))
        val provinces = recyclerView.resources.getStringArray(R.array.array_province)
        val stringAdapter = StringAdapter(provinces.toMutableList())
        stringAdapter.setOnItemClickListener { adapter, _, position ->
            simpleProvince.text = adapter.data[position] as String
            bottomSheetDialog.dismiss()
        }
        recyclerView.adapter = stringAdapter
        val params = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // A copy of params is passed as the content view's layout.
        val layoutParams = FrameLayout.LayoutParams(params)
        bottomSheetDialog.setContentView(view, layoutParams)
        bottomSheetDialog.show()
    }

    fun unBindCarLicence() {
        LoadUtils.show(this)
        // The loader is hidden in doFinally, so it closes on both success and error. On any code
        // other than 1, only the message is toasted and the screen stays open.
        ApiFactory.getErpApi().unbindCarPlate(car?.carId)
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .doFinally { LoadUtils.hidden() }
                .subscribe({
                    toast(it.msg)
                    if (it.code == 1) {
                        paramModel.carPlate = null
                        paramModel.carSiteState = null
                        Apollo.emit("bindLicence", paramModel)
                        finish()
                    }
                }, {

                })
    }

    override fun useBus(): Boolean {
        return true
    }
}
