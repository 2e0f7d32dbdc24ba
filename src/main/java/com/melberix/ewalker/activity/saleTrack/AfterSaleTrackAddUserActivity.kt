/*
 * Collects the details of one after-sale tracking reminder on a form and submits them through
 * afterSaleRemindInsert. All input gathers in one AfterSaleBean. Text listeners and the date
 * listener write into it as the user edits, and the car type arrives over the Apollo bus in
 * setCarInfo after the brand screen is opened. doInsertData reads the name and mobile at submit
 * time, validates, then sends everything. The type string picks the form variant: finance track
 * shows a reminder switch, template and remind date with a 14:00 same-day cutoff, while the other
 * types show a single end date with no limit.
 */
package com.melberix.ewalker.activity.saleTrack

import android.app.DatePickerDialog
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.afterSale.AfterSaleBean
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.enum_.afterSale.AfterSaleType
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.melberix.net.exception.ApiException
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Reached through ARouter under this path; every branch below compares type with an AfterSaleType
 * code and the request sends it with a non-null assertion, so the caller must set type.
 */
@Route(path = "/app/sale/track/add/user")
class AfterSaleTrackAddUserActivity : BaseActivity() {

    /**
     * Request model for the whole form, created on first use and changed in place by the
     * listeners, the switch and setCarInfo, so at submit it holds the latest edits.
     */
    private val mParam: AfterSaleBean by lazy { AfterSaleBean() }

    /**
     * Color given to a field once it holds a real value, replacing the gray placeholder look; the
     * lazy lookup runs after the activity has a context.
     */
    private val blackColor: Int by lazy {
        ContextCompat.getColor(
            this@AfterSaleTrackAddUserActivity,
            R.color.text_black1
        )
    }

    /**
     * Reminder category as a string, matched against AfterSaleType codes turned into strings; a
     * plain Java field so it can be assigned from outside.
     */
    @JvmField
    var type: String? = null

    /**
     * Built on the first showDateDialog call and reused afterwards, so its starting date is
     * whatever calendar held at that moment.
     */
    private var datePickerDialog: DatePickerDialog? = null
    /**
     * Shared by the picker and its listener: each pick overwrites it with the chosen day at
     * 00:00:00, and its millis become remindBusinessDate.
     */
    private val calendar: Calendar = Calendar.getInstance()


    override fun initTitle() {
        DefaultNavigationBar.Builder(this).setMiddleText(getString(R.string.text_add_user2))
            .setLeftIcon(R.drawable.ic_back).setLeftClick {
                onBackPressed()
            }.create()
    }

    override fun initView() {

        // Name limited to 10 characters; doInsertData reads it back from the row's inner input
        // EditText.
        UIHelper.setEditableAccessibleWithText(
            findViewById(R.id.userName),
            R.drawable.ic_required,
            getString(R.string.text_user_name),
            getString(R.string.tip_user_name),
            inputLength = 10
        )

        // Contact uses the phone keypad and an 11-character limit; at submit it is only checked
        // for being non-blank.
        UIHelper.setEditableAccessibleWithText(
            findViewById(R.id.connect),
            R.drawable.ic_required,
            getString(R.string.contact_info),
            getString(R.string.hint_phone),
            inputType = InputType.TYPE_CLASS_PHONE,
            inputLength = 11
        )

        // Tapping opens the brand picker with the current brand and model ids, or 0 when none is
        // chosen yet; the choice comes back through setCarInfo, not a result callback.
        UIHelper.setAccessibleWithSubColor(
            findViewById(R.id.carType),
            R.drawable.ic_required,
            getString(R.string.text_car_type2),
            getString(R.string.tip_car_type),
            showRight = true,
            subTextColor = ContextCompat.getColor(
                this@AfterSaleTrackAddUserActivity,
                R.color.text_gray
            ),
            click = {
                ARouter.getInstance().build("/app/brand").withString("type", "Type_Other")
                    .withInt("brandId", mParam.brandId ?: 0)
                    .withInt("modelId", mParam.modelId ?: 0)
                    .navigation()
            }
        )

        val isCheckOfYear = type == AfterSaleType.CAR_CHECK_OF_YEAR.code.toString()
        val isInsurance = type == AfterSaleType.CAR_INSURANCE.code.toString()
        val isCarFinance = type == AfterSaleType.CAR_FINANCE_TRACK.code.toString()

        // title and hint label the end-date field for check-of-year and insurance; finance track
        // never reads them because it takes the remind-date branch below.
        val title: Int
        var hint: Int = 0
        if (isCheckOfYear) {
            title = R.string.text_car_check_of_year_end_date2
            hint = R.string.tip_car_check_of_year_end_date

        } else if (isInsurance) {
            title = R.string.text_car_insurance_end_date2
            hint = R.string.tip_car_insurance_end_date

        } else {
            title = 0
        }

        // Finance track swaps the single end-date field for the reminder block; the other types
        // hide the reminder block.
        if (!isCarFinance) {
            findViewById<View>(R.id.endDateOfCheckOfYear).isVisible = true
            findViewById<LinearLayout>(R.id.remindRootLayout).isVisible = false
            //设置日期选择监听
            UIHelper.setEditableImg(
                findViewById(R.id.endDateOfCheckOfYear),
                R.drawable.ic_required,
                getString(title),
                getString(hint),
                click = {
                    showDateDialog()
                },
                imgIcon = R.drawable.ic_calender_icon,
                editable = false
            )
        } else {
            // Reminders start switched on, and this must be set before setRemindSwitch so the
            // switch is drawn checked.
            mParam.remindOpen = 1
            findViewById<View>(R.id.endDateOfCheckOfYear).isVisible = false
            findViewById<LinearLayout>(R.id.remindRootLayout).isVisible = true
            setRemindSwitch()
            //设置日期选择监听
            UIHelper.setEditableImg(
                findViewById(R.id.remindDate),
                R.drawable.ic_required,
                getString(R.string.text_remind_date2),
                getString(R.string.tip_remind_date),
                click = {
                    showDateDialog()
                },
                imgIcon = R.drawable.ic_calender_icon,
                editable = false
            )
        }

        // throttleFirst drops further taps within 200 ms of an accepted one, so a quick double tap
        // sends one request.
        RxView.clicks(findViewById<TextView>(R.id.submit)).throttleFirst(
            200L,
            TimeUnit.MILLISECONDS
        ).compose(bindToLifecycle())
            .subscribe {
                doInsertData()
            }

        //备注
        RxTextView.textChanges(findViewById<EditText>(R.id.etRemark))
            .compose(bindToLifecycle())
            .subscribe {
                // The remark is copied into the bean on every change, and the counter shows its
                // length out of 100, e.g. 7/100.
                mParam.remindRemark = it.toString()
                findViewById<TextView>(R.id.tvCount).text = "${it.length}/100"
            }
        //提醒模板
        RxTextView.textChanges(findViewById<EditText>(R.id.etRemind))
            .compose(bindToLifecycle())
            .subscribe {
                // The template feeds remindContent, which doInsertData requires while the reminder
                // is on; its counter reads out of 50.
                mParam.remindContent = it.toString()
                findViewById<TextView>(R.id.remindCount).text = "${it.length}/50"
            }
    }

    /**
     * Rebuilds the switch from remindOpen each time. A tap flips the value between 1 (checked) and
     * 2 (unchecked), shows or hides the template layout and the remind date, then calls this
     * method again so the checked state matches the new value.
     */
    private fun setRemindSwitch() {
        UIHelper.setSwitch(
            findViewById(R.id.remindSwitch),
            getString(R.string.text_remind_switch),
            isChecked = mParam.remindOpen == 1,
            onClickListener = {
                if (mParam.remindOpen != 1) {
                    mParam.remindOpen = 1
                    findViewById<RelativeLayout>(R.id.remindLayout).isVisible = true
                    findViewById<View>(R.id.remindDate).isVisible = true
                } else {
                    // Off is stored as 2; doInsertData skips the template and date checks for any
                    // value other than 1.
                    mParam.remindOpen = 2
                    findViewById<RelativeLayout>(R.id.remindLayout).isVisible = false
                    findViewById<View>(R.id.remindDate).isVisible = false
                }
                setRemindSwitch()
            }
        )
    }

    /**
     * 显示选择日期dialog
     */
    private fun showDateDialog() {
        // Only the first call creates the dialog; later calls reshow the same instance.
        if (datePickerDialog == null) {
            datePickerDialog = DatePickerDialog(
                this,
                R.style.dialogTheme,
                DatePickerDialog.OnDateSetListener { datePicker, i, i1, i2 ->

                    if (type == AfterSaleType.CAR_FINANCE_TRACK.code.toString()) {
                        // before 14:00 today may be chosen, from 14:00 on only later days

                        val currentTime = Calendar.getInstance()
                        // The cutoff uses the device clock at the moment of picking, not when the
                        // dialog was opened.
                        val hourOfDay = currentTime.get(Calendar.HOUR_OF_DAY)

                        // calendar is overwritten before validation, so a refused pick still
                        // changes calendar while remindBusinessDate and the field keep the last
                        // accepted day. Picker months are 0-based like Calendar.MONTH, so i1 is
                        // compared directly.
                        calendar.set(i, i1, i2, 0, 0, 0)
                        if (hourOfDay < 14) {
                            // Before 14:00 only days earlier than today are refused: at 13:30 on
                            // day D, picking D passes and D-1 shows the warning.
                            if (i < currentTime.get(Calendar.YEAR)
                                || i == currentTime.get(Calendar.YEAR)
                                && i1 < currentTime.get(Calendar.MONTH)
                                || i == currentTime.get(Calendar.YEAR)
                                && i1 == currentTime.get(Calendar.MONTH)
                                && i2 < currentTime.get(Calendar.DAY_OF_MONTH)
                            ) {
                                AlertDialog.Builder(
                                    this@AfterSaleTrackAddUserActivity,
                                    R.style.dialogTheme
                                )
                                    .setMessage("14点前可选当天或之后的时间")
                                    .setPositiveButton(
                                        getString(R.string.confirm)
                                    ) { dialog, _ -> dialog.dismiss() }
                                    .show()
                                // Returning stores nothing, so the user must reopen the picker to
                                // choose again.
                                return@OnDateSetListener
                            }

                        } else {
                            // From 14:00 on, today is refused too because of <=: at 15:00 on day
                            // D, picking D is refused and D+1 passes. The year and month checks
                            // match the branch above.
                            if (i < currentTime.get(Calendar.YEAR)
                                || i == currentTime.get(Calendar.YEAR)
                                && i1 < currentTime.get(Calendar.MONTH)
                                || i == currentTime.get(Calendar.YEAR)
                                && i1 == currentTime.get(Calendar.MONTH)
                                && i2 <= currentTime.get(Calendar.DAY_OF_MONTH)
                            ) {
                                AlertDialog.Builder(
                                    this@AfterSaleTrackAddUserActivity,
                                    R.style.dialogTheme
                                )
                                    .setMessage("14点后可选日期为当日之后时间不包括当日")
                                    .setPositiveButton(
                                        getString(R.string.confirm)
                                    ) { dialog, _ -> dialog.dismiss() }
                                    .show()
                                return@OnDateSetListener
                            }

                        }

                        // The accepted day is kept as millis and shown in the remind date field,
                        // formatted by DateUtils.date2Str.
                        mParam.remindBusinessDate = calendar.timeInMillis

                        findViewById<View>(R.id.remindDate).findViewById<EditText>(R.id.input).apply {
                            setText(DateUtils.date2Str(calendar.time))
                            setTextColor(blackColor)
                        }


                    } else {
                        // The other types accept any day, past ones included, and write it to the
                        // end-date field instead.
                        calendar.set(i, i1, i2, 0, 0, 0)
                        mParam.remindBusinessDate = calendar.timeInMillis
                        findViewById<View>(R.id.endDateOfCheckOfYear).findViewById<EditText>(R.id.input)
                            .apply {
                                setText(DateUtils.date2Str(calendar.time))
                                setTextColor(blackColor)
                            }
                    }


                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )

        }
        datePickerDialog?.show()
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: name, mobile, car
     * brand, then the type-specific date or reminder checks. Only after all of them pass is the
     * loader shown and the request sent.
     */
    private fun doInsertData() {

        // Name and mobile are read from the views here, unlike the remark and template, which the
        // text listeners keep in sync.
        mParam.remindUserName =
            findViewById<View>(R.id.userName).findViewById<EditText>(R.id.input).text.toString()
        mParam.remindMobile =
            findViewById<View>(R.id.connect).findViewById<EditText>(R.id.input).text.toString()

        if (mParam.remindUserName.isNullOrBlank()) {
            Toast.makeText(this, R.string.tip_user_name, Toast.LENGTH_SHORT).show()
            return
        } else if (mParam.remindMobile.isNullOrBlank()) {
            Toast.makeText(this, R.string.hint_phone, Toast.LENGTH_SHORT).show()
            return
        } else if (mParam.brandId.isNullOrZero()) {
            Toast.makeText(this, R.string.tip_car_type, Toast.LENGTH_SHORT).show()
            return
        }

        // Check-of-year and insurance each need a picked end date, each with its own message; any
        // other type, finance track included, needs a template and date only while remindOpen is
        // 1.
        if (type == AfterSaleType.CAR_CHECK_OF_YEAR.code.toString()) {
            if (mParam.remindBusinessDate.isNullOrZero()) {
                Toast.makeText(
                    this,
                    R.string.tip_car_check_of_year_end_date,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        } else if (type == AfterSaleType.CAR_INSURANCE.code.toString()) {
            if (mParam.remindBusinessDate.isNullOrZero()) {
                Toast.makeText(
                    this,
                    R.string.tip_car_insurance_end_date,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        } else if (mParam.remindOpen == 1) {

            if (mParam.remindContent.isNullOrBlank()) {
                Toast.makeText(this, R.string.tip_remind_content, Toast.LENGTH_SHORT).show()
                return
            } else if (mParam.remindBusinessDate.isNullOrZero()) {
                Toast.makeText(this, R.string.tip_remind_date, Toast.LENGTH_SHORT).show()
                return
            }
        }
        LoadUtils.show(this)
        // The date is formatted again from the stored millis with date2Str, or sent as null when
        // none was picked; remark and template are passed as they stand.
        ApiFactory.erpApi.afterSaleRemindInsert(
            mParam.brandId!!,
            mParam.brandName!!,
            mParam.modelId!!,
            mParam.modelName!!,
            mParam.seriesId!!,
            mParam.seriesName!!,
            mParam.remindMobile!!,
            if (mParam.remindBusinessDate == null) null else DateUtils.date2Str(
                Date(
                    mParam.remindBusinessDate!!
                )
            ),
            type!!,
            mParam.remindContent,
            mParam.remindOpen!!,
            mParam.remindRemark,
            mParam.remindUserName!!
        )
            .compose(Composers.composeWithoutResponse())
            .compose(bindToLifecycle())
            .subscribe({
                LoadUtils.hidden()
                // Code 1 counts as success: a "refresh" event goes out on the Apollo bus and the
                // form closes. Any other code keeps the form open and shows the server's message.
                if (it.code == 1) {
                    Apollo.emit("refresh")
                    finish()
                } else Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }, {
                // On a request error the loader is hidden, the error is shown and the form stays open.
                LoadUtils.hidden()
                // Only an ApiException supplies its own errorMsg; any other error shows
                // Composers.NETWORK_ERROR.
                Toast.makeText(this, (it as? ApiException)?.errorMsg ?: Composers.NETWORK_ERROR, Toast.LENGTH_SHORT).show()
            })


    }


    /**
     * Bus receiver for the brand picker's choice, tagged "brandSeriesModel". Each nullable part of
     * the event is copied as it stands, so a missing brand, model or series clears the stored ids
     * and names.
     */
    @Receive("brandSeriesModel")
    fun setCarInfo(car: CarStateBus) {
        mParam.brandId = car.brand?.brandId
        mParam.brandName = car.brand?.brandName
        mParam.modelId = car.model?.modelId
        mParam.modelName = car.model?.modelName
        mParam.seriesName = car.series?.seriesName
        mParam.seriesId = car.series?.seriesId
        // The car type row shows only the model name, in the value color.
        findViewById<View>(R.id.carType).findViewById<TextView>(R.id.subtext)
            .apply {
                text = mParam.modelName
                setTextColor(blackColor)
            }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_after_sale_add_user
    }

    /**
     * Opts this activity into the bus that delivers setCarInfo.
     */
    override fun useBus(): Boolean {
        return true
    }

}
