/*
 * Shows three groups of vehicle statistics in three grids, each fed by its own adapter. The
 * real-time and history grids each load once when the screen opens. The management grid reloads
 * whenever the date range changes. The range can be set by the day, week, month and year buttons
 * or by the start and end date pickers. Each network response is turned into a fixed-order list of
 * KeyValueBean items and handed to the matching adapter with setNewData, which replaces the grid's
 * contents.
 */
package com.melberix.ewalker.activity

import android.app.DatePickerDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.StatisticsAdapter
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.view.GridItemOverDecoration
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.getCompatColor
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_statistics.*
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Route(path = "/app/statistics")
class StatisticsActivity : BaseActivity() {
    /**
     * Range selectors for setDate: each value picks which period around the current date fills the
     * start and end fields.
     */
    companion object {
        const val TYPE_DAY = 0
        const val TYPE_WEEK = 1
        const val TYPE_MONTH = 2
        const val TYPE_YEAR = 3

        /**
         * Tells showDateDialog which field the chosen date goes into; any value other than
         * TYPE_START is treated as the end field.
         */
        const val TYPE_START = 1
        const val TYPE_END = 2
    }

    private val carAdapter by lazy {
        StatisticsAdapter()
    }

    /**
     * The history and management adapters share the same orange colour argument, while the
     * real-time adapter uses the default constructor.
     */
    private val historyCarAdapter by lazy {
        StatisticsAdapter(getCompatColor(R.color.main_orange))
    }

    private val managerCarAdapter by lazy {
        StatisticsAdapter(getCompatColor(R.color.main_orange))
    }

    /**
     * A shared calendar used only by the date picker; showDateDialog resets it to the current time
     * each time it opens.
     */
    private val calendar by lazy {
        Calendar.getInstance()
    }

    /**
     * Reassigned on every showDateDialog call so the listener can dismiss the dialog that is
     * currently showing.
     */
    private lateinit var datePickerDialog: DatePickerDialog


    override fun getLayoutRes() = R.layout.activity_statistics

    override fun isNeedTitleShadow(): Boolean {
        return false
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.statistics))
                .create()
    }

    override fun initView() {
        initRecyclerView()
    }

    /**
     * The click listeners must be attached before day.performClick() below, or the initial day
     * range and first management fetch would not happen.
     */
    override fun initData() {
        super.initData()

        with(startDate) {
            setOnClickListener {
                showDateDialog(TYPE_START)
            }
        }

        with(endDate) {
            setOnClickListener {
                showDateDialog(TYPE_END)
            }
        }

        with(day) {
            setOnClickListener {
                setDate(TYPE_DAY)
                doGetManagerStatisticsData()
            }
        }

        with(week) {
            setOnClickListener {
                setDate(TYPE_WEEK)
                doGetManagerStatisticsData()
            }
        }

        with(month) {
            setOnClickListener {
                setDate(TYPE_MONTH)
                doGetManagerStatisticsData()
            }
        }

        with(year) {
            setOnClickListener {
                setDate(TYPE_YEAR)
                doGetManagerStatisticsData()
            }
        }


        // Selects today's range and starts the first management fetch through the day button's
        // listener.
        day.performClick()

        doGetRealTimeStatisticsData()
        doGetHistoryStatisticsData()
    }

    private fun initRecyclerView() {
        car_statistics.adapter = carAdapter
        car_statistics.addItemDecoration(GridItemOverDecoration())
        history_car_statistics.adapter = historyCarAdapter
        history_car_statistics.addItemDecoration(
            GridItemOverDecoration(spaceColor = getCompatColor(R.color.gray3))
        )
        // Positions 2 to 4 and any past 6 take 2 spans and all others take 3. For example, the
        // five history items get 3, 3, 2, 2, 2.
        historyCarAdapter.setSpanSizeLookup { _, position ->
            if ((position in 2..4) || position > 6) 2 else 3
        }
        manager_car_statistics.adapter = managerCarAdapter
        manager_car_statistics.addItemDecoration(
            GridItemOverDecoration(spaceColor = getCompatColor(R.color.gray3))
        )
        // Placeholder values of "0" are shown until the first management response replaces them.
        // The key order matches the list built in doGetManagerStatisticsData.
        managerCarAdapter.setNewData(
            arrayListOf(
                KeyValueBean("xzcl", "0"),
                KeyValueBean("xsck", "0"),
                KeyValueBean("tm", "0"),
                KeyValueBean("yd", "0"),
                KeyValueBean("xzkh", "0"),
                KeyValueBean("xzsjs", "0"),
                KeyValueBean("sjcls", "0"),
                KeyValueBean("jqdy", "0")
            )
        )
    }

    /**
     * The picker always opens on today, not on the date already in the field. A chosen date is
     * applied only if it keeps start no later than end. Otherwise a toast is shown and the dialog
     * stays open.
     */
    private fun showDateDialog(type: Int) {
        calendar.time = Date()
        datePickerDialog = DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                val date = DateUtils.date2Str2(calendar.time)
                if (type == TYPE_START) {
                    val endDateStr = endDate.text.toString()
                    // The dates are compared as strings with lexicographic order, using the text
                    // as formatted by DateUtils.date2Str2.
                    if (endDateStr < date) {
                        toast("开始时间不能大于结束时间")
                    } else {
                        // A manual date clears the highlight on all four period buttons, since the
                        // range no longer matches a preset.
                        startDate.text = date
                        doGetManagerStatisticsData()
                        resetDateBg()
                        datePickerDialog.dismiss()
                    }
                } else {
                    val startDateStr = startDate.text.toString()
                    if (startDateStr > date) {
                        toast("结束时间不能小于开始时间")
                    } else {
                        endDate.text = date
                        doGetManagerStatisticsData()
                        resetDateBg()
                        datePickerDialog.dismiss()
                    }
                }
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show()
    }

    /**
     * Returns all four period buttons to the unselected look; setDate calls it first and then
     * highlights only the chosen button.
     */
    private fun resetDateBg() {
        day.background = null
        day.setTextColor(getCompatColor(R.color.text_gray1))
        week.background = null
        week.setTextColor(getCompatColor(R.color.text_gray1))
        month.background = null
        month.setTextColor(getCompatColor(R.color.text_gray1))
        year.background = null
        year.setTextColor(getCompatColor(R.color.text_gray1))
    }

    /**
     * Fills the start and end fields with the bounds of the current day, week, month or year and
     * highlights the matching button. It does not fetch data; callers follow it with
     * doGetManagerStatisticsData. An unknown type leaves both fields empty.
     */
    private fun setDate(type: Int) {
        resetDateBg()
        var start = ""
        var end = ""
        // A fresh calendar is used so the dialog's shared calendar is not disturbed.
        val instance = Calendar.getInstance(Locale.CHINA)
        start = when (type) {
            TYPE_DAY -> {
                end = DateUtils.date2Str2(instance.time)
                day.setBackgroundResource(R.drawable.circle_ced5e0c_r15)
                day.setTextColor(getCompatColor(R.color.white))
                DateUtils.date2Str2(instance.time)
            }
            TYPE_WEEK -> {
                // With Monday as the first day of the week, setting Sunday moves forward to the
                // end of the same week. For example, a Wednesday the 10th gives Monday the 8th to
                // Sunday the 14th.
                instance.firstDayOfWeek = Calendar.MONDAY
                instance[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                val mon = DateUtils.date2Str2(instance.time)
                instance[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
                end = DateUtils.date2Str2(instance.time)
                week.setBackgroundResource(R.drawable.circle_ced5e0c_r15)
                week.setTextColor(getCompatColor(R.color.white))
                mon
            }
            TYPE_MONTH -> {
                // getActualMinimum and getActualMaximum follow the current month's real length.
                // For example, February in a leap year ends on the 29th.
                instance[Calendar.DAY_OF_MONTH] = instance.getActualMinimum(Calendar.DAY_OF_MONTH)
                val monthBegin = DateUtils.date2Str2(instance.time)
                instance[Calendar.DAY_OF_MONTH] = instance.getActualMaximum(Calendar.DAY_OF_MONTH)
                end = DateUtils.date2Str2(instance.time)
                month.setBackgroundResource(R.drawable.circle_ced5e0c_r15)
                month.setTextColor(getCompatColor(R.color.white))
                monthBegin
            }
            TYPE_YEAR -> {
                KLog.d("++", "DAY_OF_MONTH = ${instance[Calendar.DAY_OF_YEAR]}")
                // Day-of-year bounds give the first and last day of the current year, which is 365
                // or 366 days long.
                instance[Calendar.DAY_OF_YEAR] =
                    instance.getActualMinimum(Calendar.DAY_OF_YEAR)
                val yearBegin = DateUtils.date2Str2(instance.time)
                instance[Calendar.DAY_OF_YEAR] =
                    instance.getActualMaximum(Calendar.DAY_OF_YEAR)
                end = DateUtils.date2Str2(instance.time)
                year.setBackgroundResource(R.drawable.circle_ced5e0c_r15)
                year.setTextColor(getCompatColor(R.color.white))
                yearBegin
            }
            else -> ""
        }
        startDate.text = start
        endDate.text = end
    }

    /**
     * Fills the real-time grid with sixteen items in a fixed order from one response. The ycj item
     * is not a field of the response but the sum of detectPass and detectNotPass. For example, 7
     * passed and 2 failed show "9".
     */
    private fun doGetRealTimeStatisticsData() {
        ApiFactory.erpApi.selectDataStatisticsCount()
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({ readTimeDataBean ->
                carAdapter.setNewData(
                    arrayListOf(
                        KeyValueBean("wrk", readTimeDataBean.notDepot.toString()),
                        KeyValueBean("rkz", readTimeDataBean.depotIn.toString()),
                        KeyValueBean("zk", readTimeDataBean.depot.toString()),
                        KeyValueBean("yck", readTimeDataBean.depotOut.toString()),
                        KeyValueBean("ysj", readTimeDataBean.shelves.toString()),
                        KeyValueBean("wsj", readTimeDataBean.notShelves.toString()),
                        KeyValueBean("yyd", readTimeDataBean.reserve.toString()),
                        KeyValueBean("yzy", readTimeDataBean.pledge.toString()),
                        KeyValueBean(
                            "ycj",
                            (readTimeDataBean.detectPass + readTimeDataBean.detectNotPass).toString()
                        ),
                        KeyValueBean("cjwtg", readTimeDataBean.detectNotPass.toString()),
                        KeyValueBean("cjtg", readTimeDataBean.detectPass.toString()),
                        KeyValueBean("wcj", readTimeDataBean.notDetect.toString()),
                        KeyValueBean("boundRFID", readTimeDataBean.ybdrfId.toString()),
                        KeyValueBean("unbindRFID", readTimeDataBean.wbdrfId.toString()),
                        KeyValueBean("zc", readTimeDataBean.bePresent.toString()),
                        KeyValueBean("ycc", readTimeDataBean.factory.toString())
                    )
                )

            }, {
            })
    }

    /**
     * The response is a list of counts per carState, collected into a map keyed by state. If a
     * state appears twice, the later count overwrites the earlier one. Missing or zero counts show
     * "-".
     */
    private fun doGetHistoryStatisticsData() {
        ApiFactory.erpApi.selectHistoryDataStatistics()
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({ list ->
                val map = hashMapOf<Int?, Int?>()
                list.forEach {
                    map[it.carState] = it.count
                }
                // Absent states count as 0 here, so this total always shows a number. For example,
                // state 2 with 5 and state 3 absent gives "5", while the state 3 item itself shows
                // "-".
                val cjsum = (map[2] ?: 0) + (map[3] ?: 0)
                historyCarAdapter.setNewData(
                    arrayListOf(
                        KeyValueBean("ljlr", if (isNullOrZero(map[1])) "-" else map[1].toString()),
                        KeyValueBean("ljck", if (isNullOrZero(map[4])) "-" else map[4].toString()),
                        KeyValueBean("ljcj", cjsum.toString()),
                        KeyValueBean("ljcjtg", if (isNullOrZero(map[2])) "-" else map[2].toString()),
                        KeyValueBean(
                            "ljcgwtg",
                            if (isNullOrZero(map[3])) "-" else map[3].toString()
                        )
                    )
                )

            }, {
            })
    }

    /**
     * Sends the current text of the start and end fields as the range, so the fields must be set
     * before this is called. Each call runs separately, so rapid clicks can start overlapping
     * requests.
     */
    private fun doGetManagerStatisticsData() {
        ApiFactory.erpApi.selectManagementDataStatistics(
            startTime = startDate.text.toString(),
            endTime = endDate.text.toString()
        ).compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({ list ->
                val map = hashMapOf<Int?, Int?>()
                // Same carState-to-count mapping as the history call. States 1 and 4 to 10 are
                // read; any other state is ignored.
                list.forEach {
                    map[it.carState] = it.count
                }
                // Replaces the "0" placeholders from initRecyclerView with the same eight keys in
                // the same order. Each shows "-" when its state is missing or zero.
                managerCarAdapter.setNewData(
                    arrayListOf(
                        KeyValueBean(
                            "xzcl",
                            if (isNullOrZero(map[1])) "-" else map[1].toString()
                        ),
                        KeyValueBean(
                            "xsck",
                            if (isNullOrZero(map[4])) "-" else map[4].toString()
                        ),
                        KeyValueBean(
                            "tm",
                            if (isNullOrZero(map[5])) "-" else map[5].toString()
                        ),
                        KeyValueBean(
                            "yd",
                            if (isNullOrZero(map[6])) "-" else map[6].toString()
                        ),
                        KeyValueBean(
                            "xzkh",
                            if (isNullOrZero(map[7])) "-" else map[7].toString()
                        ),
                        KeyValueBean(
                            "xzsjs",
                            if (isNullOrZero(map[8])) "-" else map[8].toString()
                        ),
                        KeyValueBean(
                            "sjcls",
                            if (isNullOrZero(map[9])) "-" else map[9].toString()
                        ),
                        KeyValueBean(
                            "jqdy",
                            if (isNullOrZero(map[10])) "-" else map[10].toString()
                        )
                    )
                )
            }, {

            })
    }
}
