/*
 * Shows one after-sale reminder record passed in through routing extras and lets the user edit and
 * save it. initView fills the rows from data and picks a layout by type: a read-only end date for
 * annual check and insurance, or the reminder section with a switch and date picker for finance
 * tracking. Edits all go into the shared data object: text changes set remindContent, the switch
 * toggles remindOpen between 1 and 2, and the picker writes remindBusinessDate after checking the
 * 14:00 cutoff. The save button then sends these fields to afterSaleRemindUpdate.
 */
package com.melberix.ewalker.activity.saleTrack

import android.app.DatePickerDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.afterSale.AfterSaleBean
import com.melberix.ewalker.enum_.afterSale.AfterSaleType
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.melberix.net.exception.ApiException
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.dip2px
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorsalix.apollo.core.Apollo

import kotlinx.android.synthetic.main.activity_after_sale_detail.*

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Reached through the router at this path; the router fills type and data from intent extras of
 * the same names.
 */
@Route(path = "/app/sale/track/detail")
class AfterSaleTrackDetailActivity : BaseActivity() {

    @JvmField
    var type: String? = null

    /**
     * Replaced by the injector when a SerializationService exists, otherwise left as this default;
     * every edit is written into this object and read back when saving.
     */
    @JvmField
    var data = AfterSaleBean()

    /**
     * Created on the first call to showDateDialog and reused after that, so its starting date is
     * whatever calendar held at that first call.
     */
    private lateinit var datePickerDialog: DatePickerDialog
    /**
     * Holds the date being picked; initView seeds it from remindBusinessDate and the picker sets
     * it to midnight of the chosen day.
     */
    private val calendar: Calendar = Calendar.getInstance()

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setMiddleText(getString(R.string.text_detail))
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .create()
    }

    /**
     * Resolved once, on first use after the activity has a context, and used to recolor the date
     * field after a pick.
     */
    private val blackColor: Int by lazy {
        ContextCompat.getColor(this, R.color.text_black1)
    }

    override fun initView() {

        UIHelper.setRowText(
            userName,
            text = getString(R.string.text_user_name),
            description = data.remindUserName
        )
        UIHelper.setRowText(
            connect,
            text = getString(R.string.contact_info),
            description = data.remindMobile
        )

        // type is compared with the string form of each code; a null or unmatched type leaves both
        // sections as the layout defines them.
        when (type) {
            AfterSaleType.CAR_CHECK_OF_YEAR.code.toString() -> {
                endDateOfCheckOfYear.visibility = View.VISIBLE
                remindRootLayout.visibility = View.GONE
                // remindBusinessDate must be non-null in this branch or the !! throws; these two
                // types only display the date and hide the reminder section.
                UIHelper.setRowText(
                    endDateOfCheckOfYear,
                    text = getString(R.string.text_car_check_of_year_end_date2),
                    description = DateUtils.date2Str(Date(data.remindBusinessDate!!))
                )
            }
            AfterSaleType.CAR_INSURANCE.code.toString() -> {
                endDateOfCheckOfYear.visibility = View.VISIBLE
                remindRootLayout.visibility = View.GONE
                UIHelper.setRowText(
                    endDateOfCheckOfYear,
                    text = getString(R.string.text_car_insurance_end_date2),
                    description = DateUtils.date2Str(Date(data.remindBusinessDate!!))
                )
            }
            // Only the finance-track branch shows the reminder switch and an editable date row
            // whose click opens the picker; a null date leaves the field empty with its hint.
            AfterSaleType.CAR_FINANCE_TRACK.code.toString() -> {
                endDateOfCheckOfYear.visibility = View.GONE
                remindRootLayout.visibility = View.VISIBLE
                setRemindSwitch()
                UIHelper.setEditableImg(
                    remindDate,
                    text = getString(R.string.text_remind_date2),
                    hint = getString(R.string.tip_remind_date),
                    editText = data.remindBusinessDate?.let { DateUtils.date2Str(Date(it)) },
                    click = { showDateDialog() },
                    imgIcon = R.drawable.ic_calender_icon
                )
            }
        }
        // throttleFirst ignores further taps for 200 ms after the first, so a quick double tap
        // sends one update; bindToLifecycle ends the subscription with the activity.
        RxView.clicks(save)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                doInsertData()
            }
        etRemind.setText(data.remindContent)
        // Puts the cursor after the existing text; null content gives position 0.
        etRemind.setSelection(data.remindContent?.length ?: 0)
        // Seeds the picker's starting date from the stored date, or keeps the current time when
        // there is none.
        calendar.timeInMillis = data.remindBusinessDate ?: calendar.timeInMillis

        // textChanges also emits the current text on subscribe, so the counter appears at once;
        // for example 12 characters shows 12/50.
        RxTextView.textChanges(etRemind)
            .compose(bindToLifecycle())
            .subscribe {
                data.remindContent = it.toString()
                remindCount.text = "${it.length}/50"
            }
        remark.text = data.remindRemark
        // The title view's id comes from the com.gg.image resources while the content view's id
        // comes from this app's R, so the carType row layout must contain both.
        carType.findViewById<TextView>(com.gg.image.R.id.title)
            .apply {
                setTextColor(ContextCompat.getColor(this@AfterSaleTrackDetailActivity, R.color.text_black1))
                text = getString(R.string.text_car_type2)
                minWidth = this@AfterSaleTrackDetailActivity.dip2px(80)
            }

        carType.findViewById<TextView>(R.id.content)
            .apply {
                text = data.modelName
                setLines(2)
            }

        // A remindOpen of 2 means off: both reminder rows start hidden, matching what the switch
        // does when toggled off.
        if (data.remindOpen == 2) {
            remindLayout.visibility = View.GONE
            remindDate.visibility = View.GONE
        }
    }

    /**
     * 设置提醒的开关状态
     */
    private fun setRemindSwitch() {
        // Rebuilds the switch row from remindOpen each time; 1 shows it checked and any other
        // value unchecked.
        UIHelper.setSwitch(
            remindSwitch,
            getString(R.string.text_remind_switch),
            isChecked = (data.remindOpen == 1), onClickListener = View.OnClickListener {
                // Flips remindOpen between 1 and 2 and shows or hides the content and date rows
                // together; any value other than 1 becomes 1.
                if (data.remindOpen == 1) {
                    data.remindOpen = 2
                    remindLayout.visibility = View.GONE
                    remindDate.visibility = View.GONE
                } else {
                    data.remindOpen = 1
                    remindLayout.visibility = View.VISIBLE
                    remindDate.visibility = View.VISIBLE
                }
                // Calls itself to redraw the row with the new checked state and a fresh listener.
                setRemindSwitch()
            }
        )
    }

    /**
     * Opens the date picker, creating it once with calendar's date at that moment as the initial
     * selection.
     */
    private fun showDateDialog() {
        if (!this@AfterSaleTrackDetailActivity::datePickerDialog.isInitialized) {
            datePickerDialog = DatePickerDialog(
                this@AfterSaleTrackDetailActivity,
                R.style.dialogTheme,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    var nextCalendar = Calendar.getInstance()
                    // The current hour sets the cutoff: before 14:00 today may be picked, from
                    // 14:00 on only later days.
                    val currentHour = nextCalendar.get(Calendar.HOUR_OF_DAY)
                    // calendar is set to midnight of the picked day before the checks run; data is
                    // updated only after they pass.
                    calendar.set(year, month, dayOfMonth, 0, 0, 0)
                    if (currentHour < 14) {
                        // Rejects any day before today by comparing year, then month, then day; at
                        // 10:00, today itself passes.
                        if (year < nextCalendar.get(Calendar.YEAR)
                            || (year == nextCalendar.get(Calendar.YEAR) && month < nextCalendar.get(Calendar.MONTH))
                            || (year == nextCalendar.get(Calendar.YEAR) && month == nextCalendar.get(Calendar.MONTH) && dayOfMonth < nextCalendar.get(
                                Calendar.DAY_OF_MONTH
                            ))
                        ) {
                            AlertDialog.Builder(this@AfterSaleTrackDetailActivity, R.style.dialogTheme)
                                .setMessage("14点前可选当天或之后的时间")
                                .setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                                    dialog.dismiss()
                                }.show()
                            // Returns without saving, so remindBusinessDate keeps its previous
                            // value.
                            return@OnDateSetListener
                        }
                    } else {
                        // Uses <= on the day, so from 14:00 on today is rejected too; at 15:00
                        // only tomorrow onward passes.
                        if (year < nextCalendar.get(Calendar.YEAR)
                            || (year == nextCalendar.get(Calendar.YEAR) && month < nextCalendar.get(Calendar.MONTH))
                            || (year == nextCalendar.get(Calendar.YEAR) && month == nextCalendar.get(Calendar.MONTH) && dayOfMonth <= nextCalendar.get(
                                Calendar.DAY_OF_MONTH
                            ))
                        ) {
                            AlertDialog.Builder(this@AfterSaleTrackDetailActivity, R.style.dialogTheme)
                                .setMessage("14点后可选日期为当日之后时间不包括当日")
                                .setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                                    dialog.dismiss()
                                }.show()
                            return@OnDateSetListener

                        }
                    }
                    // Stored as epoch milliseconds of local midnight of the chosen day.
                    data.remindBusinessDate = calendar.timeInMillis
                    // The finance-track date row shows the new date; for any other type the
                    // end-date row's input is updated instead.
                    if (type == AfterSaleType.CAR_FINANCE_TRACK.code.toString()) {
                        remindDate.findViewById<EditText>(R.id.input).apply {
                            setText(DateUtils.date2Str(calendar.time))
                            setTextColor(blackColor)
                        }
                    } else {
                        endDateOfCheckOfYear.findViewById<EditText>(R.id.input).apply {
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
        datePickerDialog.show()
    }


    /**
     * 修改提醒
     */
    private fun doInsertData() {
        // The loading indicator is hidden in both the success and error branches below.
        LoadUtils.show(this)
        // Throws if no type extra was passed. With no business date set, no date is sent.
        ApiFactory.erpApi
            .afterSaleRemindUpdate(
                data.remindBusinessDate?.let { DateUtils.date2Str(Date(it)) },
                type!!,
                data.remindContent, data.remindOpen, data.remindId
            )
            .compose(Composers.composeWithoutResponse())
            .compose(bindToLifecycle())
            .subscribe( {
                LoadUtils.hidden()
                // A code of 1 marks success: a refresh event is emitted through Apollo and the
                // screen closes; any other code shows the returned message.
                if (it.code == 1) {
                    Apollo.emit("refresh")
                    finish()
                } else {
                    toast(it.msg)
                }
            }, {
                LoadUtils.hidden()
                // Shows the ApiException's message when the error is one, otherwise a generic
                // network error text.
                toast((it as? ApiException)?.errorMsg ?: Composers.NETWORK_ERROR)
            })
    }


    /**
     * Supplies the layout whose synthetic view references initView uses.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_after_sale_detail
    }
}
