/*
 * A non-cancelable dialog that collects a reservation date and a free-text remark, then publishes
 * them as a "request" event through Apollo. onCreateView inflates the layout and keeps it in
 * contentView. onViewCreated uses it to size the window and wire three throttled click streams:
 * the date field opens a DatePickerDialog, close dismisses, and submit checks the date and emits
 * the params. The picker's callback writes reservationDate, which submit reads, so a date must be
 * picked before submit sends anything. All click subscriptions are held in one CompositeDisposable
 * that is cleared in onDestroyView.
 */
package com.melberix.ewalker.view

import android.app.DatePickerDialog
import android.app.DialogFragment
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView

import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.gg.utils.DateUtils
import com.gg.utils.dip2px
import com.gg.utils.getCompatColor
import com.gg.utils.screenWidth
import com.gg.utils.toast
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.Apollo
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.Calendar
import java.util.concurrent.TimeUnit

class ConsumeLoansReservationDialog : DialogFragment() {

    private var contentView: View? = null
    private var reservationDate: String? = null
    private val calendar : Calendar = Calendar.getInstance()
    private var datePickerDialog : DatePickerDialog? = null
    private val disposables = CompositeDisposable()

    /**
     * The picker is built only once, starting on the date calendar held when this fragment was
     * created. Later taps reuse the same instance, so it reopens on the last chosen date.
     */
    private fun showDateDialog() {
        if(datePickerDialog ==null){
            datePickerDialog = DatePickerDialog(activity, R.style.dialogTheme, object : DatePickerDialog.OnDateSetListener{
                override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                    // Hour, minute and second are zeroed so calendar holds the start of the chosen
                    // day before it is formatted. The month is zero-based, as DatePicker reports
                    // it.
                    calendar.set(year,month,dayOfMonth,0,0,0)
                    reservationDate = DateUtils.date2Str(calendar.time)
                    contentView?.apply {
                        val date = findViewById<TextView>(R.id.date)
                        date.text = reservationDate
                    }
                }
            },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        }

        datePickerDialog!!.show()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater?.inflate(R.layout.dialog_reseration, null)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as RxAppCompatActivity
        activity.apply {
            dialog.window.setBackgroundDrawable(ColorDrawable(getCompatColor(this, R.color.transparent)))
            // Width is the screen width less dip2px(activity, 32), and height follows the content.
            // For example, if that call returns 96 on a 1080 px screen, the width is 984 px.
            val width = screenWidth(App.instance) - dip2px(activity,32)
            dialog.window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        this.isCancelable = false

        // Taps within 1 s of an accepted tap are dropped, so a double tap cannot open two pickers
        // or submit twice. Subscriptions end when this dialog's view is destroyed.
        disposables.add(RxView.clicks(contentView!!.findViewById<View>(R.id.date))
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .compose(activity.bindUntilEvent<Any>(ActivityEvent.DESTROY))
                .subscribe(Consumer<Any> {
                    showDateDialog()
                }))

        disposables.add(RxView.clicks(contentView!!.findViewById<View>(R.id.close))
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .compose(activity.bindUntilEvent<Any>(ActivityEvent.DESTROY))
                .subscribe(Consumer<Any> {
                    dismiss()
                }))

        disposables.add(RxView.clicks(contentView!!.findViewById<View>(R.id.submit))
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .compose(activity.bindUntilEvent<Any>(ActivityEvent.DESTROY))
                .subscribe(Consumer<Any> {
                    val reservation = contentView?.findViewById<EditText>(R.id.reservation)?.text
                    // Blank covers both a date never picked and an empty formatted date. In either
                    // case a toast is shown and nothing is emitted.
                    if (reservationDate.isNullOrBlank()) {
                        toast(activity, "请选择预约时间")
                        return@Consumer
                    }

                    val params = HashMap<String, String>()
                    params["remark"] = reservation.toString()
                    // Non-null here because the blank check above returns otherwise.
                    params["date"] = reservationDate!!
                    Apollo.emit("request", params)
                }))
    }

    override fun onDestroyView() {
        // Clearing before super stops the click subscriptions together with the view, in addition
        // to the activity DESTROY binding.
        disposables.clear()
        super.onDestroyView()
    }
}
