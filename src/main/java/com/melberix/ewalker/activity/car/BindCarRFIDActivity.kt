/*
 * Lets the user enter an RFID code, a validity period in months and an online state for a vehicle,
 * then sends them as a CarRfidBindModel on the Apollo "bindRfid" event and closes. The car passed
 * in through the router seeds the form. initArguments fills a blank carRfid and validMonths on
 * that car from its rfidModel. paramModel collects what is submitted: the toggle listener and the
 * seeding in initView set carSiteState, and the bind click fills carRfid and validMonths only
 * after each check passes.
 */
package com.melberix.ewalker.activity.car

import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.car.CarRfidBindModel
import com.melberix.ewalker.utils.SoftInputUtils
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import java.util.Date

/**
 *  添加/编辑绑定车辆RFID
 */
@Route(path = "/app/activity/car/bind/rfid")
class BindCarRFIDActivity : BaseActivity() {

    /**
     * Filled from the intent's "car" Parcelable extra by the injector; stays null when the extra
     * is missing, so every read below uses safe calls.
     */
    @Autowired
    @JvmField
    var car: Car? = null

    /**
     * The payload emitted on bind; it is only sent once carRfid, validMonths and carSiteState have
     * all been set.
     */
    private var paramModel = CarRfidBindModel()

    override fun initArguments() {
        super.initArguments()
        car?.let { car ->
            if (car.carRfid.isNullOrBlank()) {
                car.rfidModel?.let { model ->
                    car.carRfid = model.carRfid
                    car.validMonths = model.validMonths
                }
            }
        }
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { finish() }
            .setMiddleText(getString(R.string.text_rfid_bind))
            .create()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_car_bind_rfid
    }

    override fun initView() {
        super.initView()

        // Here it is the nullable car, so a null car leaves both inputs empty and counts as a new
        // RFID below.
        car.let {
            // 设置车辆RFID
            UIHelper.setEditableImg(findViewById(R.id.code),
                R.drawable.ic_required,
                getString(R.string.text_RFIDCode),
                getString(R.string.hint_RFIDCode),
                it?.carRfid,
                inputLength = 8)

            // 限制可输入字符
            findViewById<View>(R.id.code).findViewById<EditText>(R.id.input).keyListener = DigitsKeyListener.getInstance(getString(R.string.digit_vin))

            // 设置绑定有效期
            UIHelper.setEditableAccessibleWithText(findViewById(R.id.validTimeGap),
                R.drawable.ic_required,
                getString(R.string.text_valid_time),
                getString(R.string.hint_valid_time),
                if (it?.validMonths.isNullOrZero()) "" else "${it?.validMonths}",
                getString(R.string.text_month),
                inputLength = 2)

            // 设置车辆网络状态
            val isRfidNew = it?.carRfid.isNullOrBlank() && it?.carPlate.isNullOrBlank()
            // isRfidNew is true when both carRfid and carPlate are blank, for example when no car
            // was passed.
            UIHelper2.setCheckButton(findViewById(R.id.state),
                getString(R.string.text_online_state),
                getString(R.string.text_online),
                getString(R.string.text_offline),
                isRfidNew || it?.licenceModel != null,
                when {
                    isRfidNew -> -1
                    // carSiteState 400 or 440 gives index 1, and any other value, null included,
                    // gives index 0.
                    it?.carSiteState == 400 || it?.carSiteState == 440 -> 1
                    else -> 0
                },
                object : UIHelper2.CheckedChangeListener {
                    override fun checkedIndex(checkedIndex: Int) {
                        // Index 0 submits 410 and any other index submits 400, so a site state of
                        // 440 is sent back as 400.
                        paramModel.carSiteState = if (checkedIndex == 0) 410 else 400
                    }
                },
                R.drawable.ic_required)

            // 设置检测状态
            UIHelper.setRowText(findViewById(R.id.checkState),
                text = getString(R.string.text_check_state),
                description = getString(if (it != null && it.detectStateStr != -1) it.detectStateStr!! else R.string.not_detect))

            // The old expiry row is hidden when there is no RFID or no expiry time; otherwise
            // carRfidExpiredTime is read as epoch milliseconds by Date(Long).
            if (it?.carRfid.isNullOrBlank() || it?.carRfidExpiredTime.isNullOrZero()) {
                findViewById<View>(R.id.rfidOldValidTime).visibility = View.GONE
            } else {
                UIHelper.setRowText(findViewById(R.id.rfidOldValidTime),
                    text = getString(R.string.text_old_valid_time),
                    description = DateUtils.date2Str(Date(it!!.carRfidExpiredTime!!)))
            }
        }

        // Seeds the submitted state to match the initial selection when one is preselected, so an
        // untouched toggle still sends 400 or 410.
        if (!(car?.carRfid.isNullOrBlank() && car?.carPlate.isNullOrBlank())) {
            // This condition is the negation of isRfidNew, so a new RFID leaves carSiteState unset
            // until the user picks an option.
            paramModel.carSiteState = if (car?.carSiteState == 400 || car?.carSiteState == 440) 400 else 410
        }

        // 绑定
        findViewById<TextView>(R.id.bind).setOnClickListener {
            // The code row wraps its own EditText, which is looked up by the shared id input
            // inside that row.
            paramModel.carRfid = findViewById<View>(R.id.code).findViewById<EditText>(R.id.input).text.toString()

            if (paramModel.carRfid.isNullOrBlank()) {
                toast(R.string.tip_rfid_not_null)
                return@setOnClickListener
            }

            val validTime = findViewById<View>(R.id.validTimeGap).findViewById<EditText>(R.id.input).text.toString()
            if (validTime.isBlank()) {
                toast(R.string.tip_valid_time_not_null)
                return@setOnClickListener
            }

            // Only 1 to 24 months is accepted: for example "0" and "25" are rejected and "24"
            // passes.
            val month: Int = validTime.toInt()
            if (month !in 1..24) {
                toast(R.string.tip_valid_time_error)
                return@setOnClickListener
            }
            paramModel.validMonths = validTime.toInt()

            // This blocks a new RFID whose toggle was never touched, since nothing else sets
            // carSiteState in that case.
            if (paramModel.carSiteState.isNullOrZero()) {
                toast(R.string.tip_online_state_no_select)
                return@setOnClickListener
            }

            // Subscribers to "bindRfid" receive this same paramModel instance before the activity
            // finishes.
            Apollo.emit("bindRfid", paramModel)

            // Hides the soft keyboard before closing, using the validity row's input view.
            SoftInputUtils.hideSoftInput(this@BindCarRFIDActivity, findViewById<View>(R.id.validTimeGap).findViewById<View>(R.id.input))

            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
