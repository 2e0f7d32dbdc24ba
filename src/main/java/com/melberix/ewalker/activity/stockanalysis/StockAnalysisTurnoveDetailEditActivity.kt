/*
 * Edits a stock car's purchase price, shop daily cost and a list of dated other-cost entries, then
 * saves them in one request. mData arrives through ARouter injection, and the edits write straight
 * into it. initView records the existing cost dates in dateList and calls refreshUI, which wires
 * the recycler views, edit fields and click handlers. The summary list shows the same mData
 * object, so every edit ends by redrawing it through calculateTotalMoney. dateList tracks which
 * dates are already taken, so the date picker can reject duplicates, and every pick or delete
 * keeps it in step.
 */
package com.melberix.ewalker.activity.stockanalysis

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.StockAnalysisAdapter
import com.melberix.ewalker.adapter.StockCostAdapter
import com.melberix.ewalker.bean.stockanalysis.Cost
import com.melberix.ewalker.bean.stockanalysis.StockAnalysisListBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.Utils
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.gg.widget.picker.DatePicker
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.ActivityEvent

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_stock_analysis_turnover_detail_edit.*

import org.json.JSONArray
import org.json.JSONObject

@Route(path = "/app/stock/turnoverDetailEdit")
class StockAnalysisTurnoveDetailEditActivity : BaseActivity() {

    // Filled by StockAnalysisTurnoveDetailEditActivity$$ARouter$$Autowired from the "data" extra
    @JvmField
    var mData: StockAnalysisListBean? = null
    /**
     * Summary adapter that holds a one-element list containing mData; calculateTotalMoney redraws
     * it.
     */
    private val adapter by lazy { StockAnalysisAdapter() }
    lateinit var mNoDataView: View //无数据的view
    /**
     * Its items are the Cost objects of mData.carPrimeCostList, so changes made through a row land
     * in mData.
     */
    private val mStockCostAdapter by lazy { StockCostAdapter(true) }
    /**
     * Index of the cost row whose date is being picked; -1 means none, and it is reset after each
     * accepted pick.
     */
    var currentPosition = -1
    /**
     * Holds the time of first access, which becomes both the end of the picker's range and its
     * default selection.
     */
    private val mCalendar: Calendar by lazy { Calendar.getInstance() }
    private val mStockCalendar: Calendar by lazy { Calendar.getInstance() }
    private val datePicker: DatePicker by lazy {
        // The range starts at the car's in-stock time, and a null time falls back to epoch
        // millisecond 0.
        mStockCalendar.time = Date(mData?.carInStockTime?:0L)
        // Built lazily, so the range and default are fixed at the first opening and later edits do
        // not move them.
        DatePicker(this, 0).also { datePicker ->
            datePicker.setRangeStart(mStockCalendar.get(Calendar.YEAR), mStockCalendar.get(Calendar.MONTH) + 1, mStockCalendar.get(Calendar.DAY_OF_MONTH))//设置可选日期的开始值
            // Calendar.MONTH is zero-based, so +1 gives the calendar month, e.g. March is 2 and
            // becomes 3.
            datePicker.setRangeEnd(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH))//设置可选日期的结束值
            datePicker.setSelectedItem(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH))//设置默认选中
            datePicker.setOnDatePickListener(mDayListener)
            datePicker.setUseWeight(true)
            datePicker.setDividerRatio(0.1f)
        }
    }

    private val mDayListener by lazy {
        object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String?, month: String?, day: String?) {
                // Ignores a pick when no row is selected, or when the row index has gone out of
                // range since the picker opened.
                if (currentPosition != -1 && currentPosition < mStockCostAdapter.data.size) {
                    // Matches on the "year.month.day" form, so stored dates must use the same dot
                    // format. Re-picking the row's own date is also refused, because that date is
                    // already in the list.
                    dateList.forEach {
                        if (it == "$year.$month.$day") {
                            toast("已有此日期的其他成本信息")
                            return
                        }
                    }
                    val time = DateUtils.str2Long("$year-$month-$day")
                    // Reads the row's old date string before primeCostTime is overwritten on the
                    // next line, and frees it.
                    dateList.remove(mStockCostAdapter.data[currentPosition].primeCostTimeStr)
                    mStockCostAdapter.data[currentPosition].primeCostTime=time
                    mStockCostAdapter.notifyItemChanged(currentPosition)
                    currentPosition = -1
                    dateList.add("$year.$month.$day")
                }
            }
        }
    }

    /**
     * Dates currently used by cost rows. remove() drops only the first equal entry.
     */
    internal val dateList by lazy { ArrayList<String>() }
    /**
     * Set by refreshBaseInfo; until then refreshStockAnalysisServicingInfo ignores its updates.
     */
    var isNeedRefreshUI = false
    override fun getLayoutRes() = R.layout.activity_stock_analysis_turnover_detail_edit

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setMiddleText(getString(R.string.edit))
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setRightClick {
                    saveInfo()
                }
                .setRightText(getString(R.string.save))
                .create()
    }

    /**
     * Builds a JSON array from the cost rows. A row without an amount still adds an empty object.
     * Any row with an empty date string shows a toast and returns before the loader or the
     * request.
     */
    private fun saveInfo() {
        val costInfoArray = JSONArray()
        if (mData?.carPrimeCostList != null) {
            for (i in mData!!.carPrimeCostList!!) {
                val obj = JSONObject()
                if (i.primeCostAmount != null) {
                    obj.put("primeCostAmount", i.primeCostAmount)
                    // The date sent is primeCostTimeStr2, while the check below uses
                    // primeCostTimeStr.
                    obj.put("primeCostTime", i.primeCostTimeStr2)
                }
                if (i.primeCostTimeStr.isEmpty()) {
                    toast("请选择其他成本的日期")
                    return
                }
                costInfoArray.put(obj)
            }
        }
        LoadUtils.show(this)
        // A cleared price or daily cost is null in mData and is sent as 0.
        ApiFactory.erpApi.insertOrUpdateCarPrimeCost(mData?.carId, mData?.carBuyPrice ?: BigDecimal("0"), costInfoArray.toString(), mData?.shopDailyCost ?: BigDecimal("0"))
                .compose(Composers.composeWithoutResponse())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    LoadUtils.hidden()
                    // Only code 1 counts as success; any other code shows the server's message and
                    // keeps the screen open.
                    if (it.code == 1) {
                        toast("保存成功")
                        // Tells receivers of this tag to reload before this screen closes.
                        Apollo.emit("refreshStockAnalysisInfo")
                        finish()
                    } else toast(it.msg)
                }, {
                    // On error only the loader is hidden; nothing here shows a message.
                    LoadUtils.hidden()
                })
    }

    override fun initView() {
        // Clearing first keeps a repeated call from adding the dates twice.
        dateList.clear()
        if (mData?.carPrimeCostList != null) {
            for (i in mData!!.carPrimeCostList!!) {
                dateList.add(i.primeCostTimeStr)
            }
        }
        refreshUI()
    }

    private fun initRecyclerView() {

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
        // The summary list always has exactly one item, mData, even when it is null.
        val list = arrayListOf(mData)
        adapter.setNewData(list)

        costInfoRecyclerView.layoutManager = LinearLayoutManager(this)
        costInfoRecyclerView.isNestedScrollingEnabled = false
        costInfoRecyclerView.adapter = mStockCostAdapter
        mStockCostAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ivCostDelete -> {
                    // Undated rows are removed at once; dated rows go through the confirmation
                    // dialog.
                    if (mStockCostAdapter.data[position].primeCostTimeStr.isNullOrEmpty()) {
                        val data=mStockCostAdapter.data.removeAt(position)
                        // Removes only the first matching date, then breaks so the loop does not
                        // walk past the shortened list.
                        for (i in dateList.indices){
                            if (data.primeCostTimeStr==dateList[i]){
                                dateList.remove(dateList[i])
                                break
                            }
                        }

                        mStockCostAdapter.notifyDataSetChanged()
                        calculateOtherCostMoney()
                    } else {
                        showDeleteDialog(position)
                    }
                }
                R.id.tvChooseDate -> {
                    // Stores the row before showing the picker, because mDayListener reads it.
                    this.currentPosition = position
                    datePicker.show()
                }
            }
        }
        // The adapter calls onChange, and the total is summed again from mData.
        mStockCostAdapter.listener = object : StockCostAdapter.ChangeListener {
            override fun onChange() {
                calculateOtherCostMoney()
            }
        }
    }

    private fun showDeleteDialog(position: Int) {
        val dialog = Dialog(this, R.style.MyDialog)
        val view = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.dialog_stock_delete, null, false)
        dialog.setContentView(view)
        val params = view.layoutParams
        // Dialog width is the screen width minus 92dp, e.g. 1080px at density 3 gives 1080 - 276 =
        // 804px.
        params.width = (resources.displayMetrics.widthPixels.toFloat() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92.0F, resources.displayMetrics)).toInt()
        val tvStockDialogContent = view.findViewById<TextView>(R.id.tvStockDialogContent)
        tvStockDialogContent.text = "${mStockCostAdapter.data[position].primeCostTimeStr}日的其他成本"
        view.findViewById<TextView>(R.id.tvStockConfirm).setOnClickListener {
            // position was captured when the dialog opened and is used unchanged on confirm.
            val data=mStockCostAdapter.data.removeAt(position)
            for (i in dateList.indices){
                if (data.primeCostTimeStr==dateList[i]){
                    dateList.remove(dateList[i])
                    break
                }
            }
            mStockCostAdapter.notifyDataSetChanged()
            calculateOtherCostMoney()
            dialog.cancel()
        }
        view.findViewById<ImageView>(R.id.ivStockDialogDelete).setOnClickListener {
            dialog.cancel()
        }
        view.layoutParams = params
        dialog.show()
    }

    /**
     * Sums every non-null amount into mData.costTotal and shows it rounded to two places with
     * trailing zeros stripped. For example, 12.345 + 0.5 = 12.845 shows "12.85", and 100.00 shows
     * "100" because toPlainString avoids "1E+2".
     */
    private fun calculateOtherCostMoney() {
        var all = BigDecimal("0")
        if (mData?.carPrimeCostList != null) {
            for (i in mData!!.carPrimeCostList!!) {
                if (i.primeCostAmount != null) {
                    all = all.add(i.primeCostAmount)
                }

            }
        }
        mData?.costTotal = all
        tvCostTotal.text = mData?.costTotal?.setScale(2, RoundingMode.HALF_UP)?.stripTrailingZeros()?.toPlainString()
                ?: "0"
        calculateTotalMoney()
    }


    private fun refreshUI() {
        initRecyclerView()

        // The text is set before the watcher is added, so this initial fill does not write back
        // into mData.
        etCarBuyPrice.setText(mData?.carBuyPrice?.setScale(2, RoundingMode.HALF_UP)?.stripTrailingZeros()?.toPlainString() ?: "0")
        Utils.setEditFilter(etCarBuyPrice, 2)
        etCarBuyPrice.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                KLog.d("devuser","s = $s")
                // An empty field or a lone "." maps to null, because BigDecimal(".") would throw.
                if (s.isNullOrEmpty()||s.toString()=="."){
                    mData?.carBuyPrice=null
                }else{
                    mData?.carBuyPrice=BigDecimal(s.toString())
                }
                calculateTotalMoney()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Registered after the watcher above. A rejected value restores lastText, which runs that
        // watcher again with the restored number.
        addMaxValueListener(99999.99,etCarBuyPrice)
        // The daily-cost field gets the same filter and null handling but no maximum-value
        // listener.
        etShopDailyCost.setText(mData?.shopDailyCost?.setScale(2, RoundingMode.HALF_UP)?.stripTrailingZeros()?.toPlainString() ?: "0")
        Utils.setEditFilter(etShopDailyCost, 2)
        etShopDailyCost.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()||s.toString()=="."){
                    mData?.shopDailyCost=null
                }else{
                    mData?.shopDailyCost = BigDecimal(s.toString())
                }
                calculateTotalMoney()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // A known total gets the 元 suffix, while a null total shows a bare "0".
        tvRepairTotal.text = mData?.rpairTotal?.let { "${it.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()}元" } ?: "0"
        llRepair.setOnClickListener {
            // Fetches the car's repair plans and opens the first one's detail; an empty result
            // opens nothing.
            ApiFactory.erpApi.getRepairPlanCarListByCarId(mData?.carId)
                    .compose(Composers.handleError())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe({
                        if (it.isNotEmpty()) {
                            ARouter.getInstance().build("/app/carService/detail")
                                    .withObject("data", it[0])
                                    .navigation()
                        }
                        LoadUtils.hidden()
                    }, {
                        LoadUtils.hidden()
                    })
        }
        tvCostTotal.text = mData?.costTotal?.setScale(2, RoundingMode.HALF_UP)?.stripTrailingZeros()?.toPlainString()
                ?: "0"
        // When the list is missing, it is created and handed to the adapter first, so the new Cost
        // shows up in the adapter's data.
        ivCostAdd.setOnClickListener {
            if (mData?.carPrimeCostList == null) {
                mData?.carPrimeCostList= arrayListOf()
                mStockCostAdapter.setNewData(mData?.carPrimeCostList)
            }
            mData?.carPrimeCostList?.add(Cost())
            mStockCostAdapter.notifyDataSetChanged()
        }
        mStockCostAdapter.setNewData(mData?.carPrimeCostList)
    }

    /**
     * Recomputes nothing itself; the summary row redraws from the values already stored in mData.
     */
    private fun calculateTotalMoney() {
        adapter.notifyDataSetChanged()
    }

    @Receive("refreshServicingBaseInfo")
    fun refreshBaseInfo() {
        isNeedRefreshUI = true
    }

    /**
     * Applies the new repair total only after refreshBaseInfo has fired during this activity's
     * life.
     */
    @Receive("refreshStockAnalysisServicingInfo")
    fun refreshStockAnalysisServicingInfo(bigDecimal: BigDecimal) {
        if (isNeedRefreshUI) {
            mData?.rpairTotal = bigDecimal
            tvRepairTotal.text = mData?.rpairTotal?.let { "${it.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()}元" } ?: "0"
            calculateTotalMoney()
        }
    }

    override fun useBus() = true

    /**
     * Keeps the last accepted text. A value above maxValue is replaced by that text, with the
     * cursor at the end and a toast. For example, with max 99999.99, typing 123456 reverts to
     * 12345. Text that is not a number counts as 0 and passes.
     */
    fun addMaxValueListener(maxValue: Double, editText: EditText) {
        var lastText = editText.text.toString()
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                if (text.isNotEmpty()) {
                    if ((text.toDoubleOrNull() ?: 0.0) > maxValue) {
                        // This setText runs this watcher again with lastText, which passes and
                        // stores the same text.
                        editText.setText(lastText)
                        editText.setSelection(editText.text.length)
                        editText.context.toast("已超过最大值" +maxValue)
                        return
                    }
                }
                lastText = text
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

}
