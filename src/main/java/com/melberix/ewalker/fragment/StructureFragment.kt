/*
 * Shows storage counts in four tabs: brand, series, car age and stock age. Each tab has its own
 * RecyclerView and adapter. The StorageBus passed to newInstance selects the query: type 1 asks
 * the API by month, and any other type asks by start date, with shop and statistic type sent
 * either way. Tapping a tab fires that tab's request and calls changeTitle to highlight the tab
 * and show only its list. Each response is summed into the shared mTotal and handed to the
 * adapter, which shows each row's count and its share of that sum as a two-decimal percentage.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.BrandRank
import com.melberix.ewalker.bean.CarAgeRank
import com.melberix.ewalker.bean.SeriesRank
import com.melberix.ewalker.bean.StockAgeRank
import com.melberix.ewalker.bean.event.StorageBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.socks.library.KLog
import java.text.DecimalFormat

/**
 * Gets its input only through the arguments bundle; if no arguments were set, mStorageBus falls
 * back to a default StorageBus().
 */
class StructureFragment: BaseFragment() {

    /**
     * Running sum of storageNum for the latest response. Each loader sets it to 0 before its
     * request and again in its callback before summing. All eight loaders share this one field.
     */
    private var mTotal = 0

    /**
     * Read once, on first access, from the arguments under KEY_DATA; a missing bundle or entry
     * yields a default StorageBus(). Its type decides between the day and month loaders in every
     * call site below.
     */
    private val mStorageBus: StorageBus by lazy { arguments?.getParcelable<StorageBus>(KEY_DATA) ?: StorageBus() }

    /**
     * Adapters are created lazily on first use in initList and live as long as the fragment, so a
     * hidden list keeps its last loaded rows until its tab is loaded again.
     */
    private val mBrandRankAdapter: BrandRankAdapter by lazy { BrandRankAdapter() }
    private val mSeriesRankAdapter: SeriesRankAdapter by lazy { SeriesRankAdapter() }
    private val mCarAgeRankAdapter: CarAgeRankAdapter by lazy { CarAgeRankAdapter() }
    private val mStockRankAdapter: StockAgeRankAdapter by lazy { StockAgeRankAdapter() }

    /**
     * The layout must contain the four tab TextViews, the four RecyclerViews and item_title,
     * because every lookup below uses !! on the result.
     */
    override fun getLayoutResId(): Int = R.layout.fragment_structure

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // initList must run before any loader so each list already has its adapter when data
        // arrives; initTitle then selects the brand tab to match the brand load at the end of this
        // method.
        initList()
        initTitle()

        view.findViewById<TextView>(R.id.brand_text).setOnClickListener {
            // Each tap issues a fresh request, even for the tab already shown; changeTitle
            // switches the visible list at once, while the rows arrive later in the callback.
            if (mStorageBus.type != 1) brandDayData() else brandMonthData()
            changeTitle(1)
        }

        view.findViewById<TextView>(R.id.series_text).setOnClickListener {
            if (mStorageBus.type != 1) seriesDayData() else seriesMonthData()
            changeTitle(2)
        }

        view.findViewById<TextView>(R.id.car_age_text).setOnClickListener {
            if (mStorageBus.type != 1) carAgeDayData() else carAgeMonthData()
            changeTitle(3)
        }

        view.findViewById<TextView>(R.id.storage_age_text).setOnClickListener {
            if (mStorageBus.type != 1) stockAgeDayData() else stockAgeMonthData()
            changeTitle(4)
        }

        // Initial load for the brand tab, which initTitle has already highlighted.
        if (mStorageBus.type != 1) brandDayData() else brandMonthData()
    }
    
    private fun initTitle() = changeTitle(1)

    /**
     * First resets all four tabs to black text on grey and hides all four lists, so the previous
     * selection never stays lit, and only then highlights the chosen tab. Index 1 to 4 maps to
     * brand, series, car age and stock age; any other value leaves every list hidden and
     * item_title unchanged. It uses view!! and context!!, so it needs a created view.
     */
    private fun changeTitle(index: Int) {
        view!!.findViewById<TextView>(R.id.brand_text).setTextColor(ContextCompat.getColor(context!!, R.color.text_black))
        view!!.findViewById<TextView>(R.id.series_text).setTextColor(ContextCompat.getColor(context!!, R.color.text_black))
        view!!.findViewById<TextView>(R.id.car_age_text).setTextColor(ContextCompat.getColor(context!!, R.color.text_black))
        view!!.findViewById<TextView>(R.id.storage_age_text).setTextColor(ContextCompat.getColor(context!!, R.color.text_black))

        view!!.findViewById<TextView>(R.id.brand_text).setBackgroundResource(R.drawable.bg_text_grey)
        view!!.findViewById<TextView>(R.id.series_text).setBackgroundResource(R.drawable.bg_text_grey)
        view!!.findViewById<TextView>(R.id.car_age_text).setBackgroundResource(R.drawable.bg_text_grey)
        view!!.findViewById<TextView>(R.id.storage_age_text).setBackgroundResource(R.drawable.bg_text_grey)

        view!!.findViewById<RecyclerView>(R.id.brand_list).visibility = View.GONE
        view!!.findViewById<RecyclerView>(R.id.series_list).visibility = View.GONE
        view!!.findViewById<RecyclerView>(R.id.car_age_list).visibility = View.GONE
        view!!.findViewById<RecyclerView>(R.id.storage_age_list).visibility = View.GONE

        // Each branch colors its tab orange, shows its list and sets the shared header item_title
        // to that tab's label.
        when (index) {

            1 -> {
                view!!.findViewById<TextView>(R.id.brand_text).setTextColor(ContextCompat.getColor(context!!, R.color.text_orange))
                view!!.findViewById<TextView>(R.id.brand_text).setBackgroundResource(R.drawable.bg_text_orange)
                view!!.findViewById<RecyclerView>(R.id.brand_list).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.item_title).text = getString(R.string.brand)
            }
            2 -> {
                view!!.findViewById<TextView>(R.id.series_text).setTextColor(ContextCompat.getColor(context!!, R.color.text_orange))
                view!!.findViewById<TextView>(R.id.series_text).setBackgroundResource(R.drawable.bg_text_orange)
                view!!.findViewById<RecyclerView>(R.id.series_list).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.item_title).text = getString(R.string.series)
            }
            3 -> {
                view!!.findViewById<TextView>(R.id.car_age_text).setTextColor(ContextCompat.getColor(context!!, R.color.text_orange))
                view!!.findViewById<TextView>(R.id.car_age_text).setBackgroundResource(R.drawable.bg_text_orange)
                view!!.findViewById<RecyclerView>(R.id.car_age_list).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.item_title).text = getString(R.string.car_age)
            }
            4 -> {
                view!!.findViewById<TextView>(R.id.storage_age_text).setTextColor(ContextCompat.getColor(context!!, R.color.text_orange))
                view!!.findViewById<TextView>(R.id.storage_age_text).setBackgroundResource(R.drawable.bg_text_orange)
                view!!.findViewById<RecyclerView>(R.id.storage_age_list).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.item_title).text = getString(R.string.storage_age)
            }
        }
    }

    /**
     * Month variant of the brand query, sending month instead of startDate. All eight loaders
     * follow the same steps: reset mTotal, send the request, and on success sum storageNum over
     * the list, pass the sum to the adapter and replace its rows. An item with a null storageNum
     * throws at the !! before the adapter is touched.
     */
    private fun brandMonthData() {
        mTotal = 0
        // handleError is composed onto the request. The second lambda passed to subscribe is
        // empty, so an error reaching it changes nothing and the list keeps its earlier rows.
        ApiFactory.erpApi.storageBrandRank(shopId = mStorageBus.shopId, month = mStorageBus.month, statisType = mStorageBus.statisType)
                .compose(Composers.handleError())
                .subscribe({
                    // Reset again inside the callback because another loader may have written
                    // mTotal between sending this request and receiving its response.
                    mTotal = 0

                    // Example: counts 5, 3 and 2 give mTotal 10; an empty response leaves it at 0.
                    for (item in it) {
                        mTotal += item.storageNum!!
                    }

                    // setTotal comes before setNewData because setNewData rebinds the rows, and
                    // convert must divide by this response's total, not the previous one.
                    mBrandRankAdapter.setTotal(mTotal)

                    mBrandRankAdapter.setNewData(it)
                },{})
    }

    /**
     * Day variant of brandMonthData: the same flow, but it sends startDate instead of month.
     */
    private fun brandDayData() {
        mTotal = 0
        ApiFactory.erpApi.storageBrandRank(shopId = mStorageBus.shopId, startDate = mStorageBus.startDate, statisType = mStorageBus.statisType)
                .compose(Composers.handleError())
                .subscribe({
                    mTotal = 0

                    for (item in it) {
                        mTotal += item.storageNum!!
                    }

                    mBrandRankAdapter.setTotal(mTotal)

                    mBrandRankAdapter.setNewData(it)
                },{})
    }

    /**
     * Series counterpart of brandMonthData, filling mSeriesRankAdapter from the month query.
     */
    private fun seriesMonthData() {
        mTotal = 0
        ApiFactory.erpApi.storageSeriesRank(shopId = mStorageBus.shopId, month = mStorageBus.month, statisType = mStorageBus.statisType)
                .compose(Composers.handleError())
                .subscribe({
                    mTotal = 0

                    for (item in it) {
                        mTotal += item.storageNum!!
                    }

                    mSeriesRankAdapter.setTotal(mTotal)

                    mSeriesRankAdapter.setNewData(it)
                },{})
    }

    /**
     * Series query by startDate, same steps as brandMonthData.
     */
    private fun seriesDayData() {
        mTotal = 0
        ApiFactory.erpApi.storageSeriesRank(shopId = mStorageBus.shopId, startDate = mStorageBus.startDate, statisType = mStorageBus.statisType)
                .compose(Composers.handleError())
                .subscribe({
                    mTotal = 0

                    for (item in it) {
                        mTotal += item.storageNum!!
                    }

                    mSeriesRankAdapter.setTotal(mTotal)

                    mSeriesRankAdapter.setNewData(it)
                },{})
    }

    /**
     * Car-age counterpart of brandMonthData, filling mCarAgeRankAdapter from the month query.
     */
    private fun carAgeMonthData() {
        mTotal = 0
        ApiFactory.erpApi.storageCarAgeRank(shopId = mStorageBus.shopId, month = mStorageBus.month, statisType = mStorageBus.statisType)
                .compose(Composers.handleError())
                .subscribe({
                    mTotal = 0

                    for (item in it) {
                        mTotal += item.storageNum!!
                    }

                    mCarAgeRankAdapter.setTotal(mTotal)

                    mCarAgeRankAdapter.setNewData(it)
                },{})
    }

    /**
     * Car-age query by startDate, same steps as brandMonthData.
     */
    private fun carAgeDayData() {
        mTotal = 0
        ApiFactory.erpApi.storageCarAgeRank(shopId = mStorageBus.shopId, startDate = mStorageBus.startDate, statisType = mStorageBus.statisType)
                .compose(Composers.handleError())
                .subscribe({
                    mTotal = 0

                    for (item in it) {
                        mTotal += item.storageNum!!
                    }

                    mCarAgeRankAdapter.setTotal(mTotal)

                    mCarAgeRankAdapter.setNewData(it)
                },{})
    }

    /**
     * Stock-age counterpart of brandMonthData, filling mStockRankAdapter from the month query.
     */
    private fun stockAgeMonthData() {
        mTotal = 0
        ApiFactory.erpApi.storageStockAgeRank(shopId = mStorageBus.shopId, month = mStorageBus.month, statisType = mStorageBus.statisType)
                .compose(Composers.handleError())
                .subscribe({
                    mTotal = 0

                    for (item in it) {
                        mTotal += item.storageNum!!
                    }

                    mStockRankAdapter.setTotal(mTotal)

                    mStockRankAdapter.setNewData(it)
                },{})
    }

    /**
     * Stock-age query by startDate, same steps as brandMonthData.
     */
    private fun stockAgeDayData() {
        mTotal = 0
        ApiFactory.erpApi.storageStockAgeRank(shopId = mStorageBus.shopId, startDate = mStorageBus.startDate, statisType = mStorageBus.statisType)
                .compose(Composers.handleError())
                .subscribe({
                    mTotal = 0

                    for (item in it) {
                        mTotal += item.storageNum!!
                    }

                    mStockRankAdapter.setTotal(mTotal)

                    mStockRankAdapter.setNewData(it)
                },{})
    }

    /**
     * Gives each of the four lists a vertical divider drawn with divider_ll_grey_h, a vertical
     * LinearLayoutManager and its own adapter. The !! on getDrawable throws if that drawable
     * cannot be loaded. It runs once from onViewCreated; each further call would add another
     * divider decoration to every list.
     */
    private fun initList() {
        view!!.findViewById<RecyclerView>(R.id.brand_list).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        })
        view!!.findViewById<RecyclerView>(R.id.brand_list).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.brand_list).adapter = mBrandRankAdapter

        view!!.findViewById<RecyclerView>(R.id.series_list).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        })
        view!!.findViewById<RecyclerView>(R.id.series_list).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.series_list).adapter = mSeriesRankAdapter

        view!!.findViewById<RecyclerView>(R.id.car_age_list).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        })
        view!!.findViewById<RecyclerView>(R.id.car_age_list).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.car_age_list).adapter = mCarAgeRankAdapter

        view!!.findViewById<RecyclerView>(R.id.storage_age_list).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        })
        view!!.findViewById<RecyclerView>(R.id.storage_age_list).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.storage_age_list).adapter = mStockRankAdapter
    }

    /**
     * Binds BrandRank rows into item_storage as name, count and share of mTotal. mTotal starts at
     * 1, so rows bound before the first setTotal divide by 1.
     */
    private class BrandRankAdapter(data: List<BrandRank> = emptyList(),
                           var mTotal: Int = 1)
        : BaseQuickAdapter<BrandRank, BaseViewHolder>(R.layout.item_storage, data) {

        private val mDecimalFormat: DecimalFormat by lazy { DecimalFormat("0.00") }

        /**
         * The share is storageNum / mTotal * 100, formatted with 0.00 plus a percent sign: 3 of 12
         * gives 25.00% and 1 of 3 gives 33.33%. When mTotal is 0, the guard shows 0.00% instead of
         * dividing.
         */
        override fun convert(helper: BaseViewHolder, item: BrandRank) {
            helper.setText(R.id.title, item.brandName)
                    .setText(R.id.num, item.storageNum.toString())
                    .setText(R.id.proportion, "${mDecimalFormat.format(if (mTotal == 0) 0.0 else item.storageNum!!.toDouble() / mTotal * 100)}%")

            // Logs the raw fraction rather than the percentage, so 3 of 12 logs 0.25. This line
            // has no zero check, so with a zero total the double division logs NaN or Infinity.
            KLog.w("item num ", item.storageNum!!.toDouble() / mTotal)
        }

        /**
         * The loaders call this before setNewData; it only stores the value and does not rebind
         * rows already on screen.
         */
        fun setTotal(total: Int) {
            mTotal = total
        }
    }

    /**
     * Same layout and percentage math as BrandRankAdapter, but titled by seriesName and without
     * the log line.
     */
    private class SeriesRankAdapter(data: List<SeriesRank> = emptyList(),
                           var mTotal: Int = 1)
        : BaseQuickAdapter<SeriesRank, BaseViewHolder>(R.layout.item_storage, data) {

        private val mDecimalFormat: DecimalFormat by lazy { DecimalFormat("0.00") }

        /**
         * A null storageNum shows as "null" in num and then throws at the !!, unless mTotal is 0
         * and the guard skips the division.
         */
        override fun convert(helper: BaseViewHolder, item: SeriesRank) {
            helper.setText(R.id.title, item.seriesName)
                    .setText(R.id.num, item.storageNum.toString())
                    .setText(R.id.proportion, "${mDecimalFormat.format(if (mTotal == 0) 0.0 else item.storageNum!!.toDouble() / mTotal * 100)}%")
        }

        fun setTotal(total: Int) {
            mTotal = total
        }
    }

    /**
     * Titled by carAgeRemark; otherwise it binds and computes exactly like SeriesRankAdapter.
     */
    private class CarAgeRankAdapter(data: List<CarAgeRank> = emptyList(),
                           var mTotal: Int = 1)
        : BaseQuickAdapter<CarAgeRank, BaseViewHolder>(R.layout.item_storage, data) {

        private val mDecimalFormat: DecimalFormat by lazy { DecimalFormat("0.00") }

        override fun convert(helper: BaseViewHolder, item: CarAgeRank) {
            helper.setText(R.id.title, item.carAgeRemark)
                    .setText(R.id.num, item.storageNum.toString())
                    .setText(R.id.proportion, "${mDecimalFormat.format(if (mTotal == 0) 0.0 else item.storageNum!!.toDouble() / mTotal * 100)}%")
        }

        fun setTotal(total: Int) {
            mTotal = total
        }
    }

    /**
     * Titled by stockAgeRemark; otherwise it binds and computes exactly like SeriesRankAdapter.
     */
    private class StockAgeRankAdapter(data: List<StockAgeRank> = emptyList(),
                           var mTotal: Int = 1)
        : BaseQuickAdapter<StockAgeRank, BaseViewHolder>(R.layout.item_storage, data) {

        /**
         * The pattern 0.00 prints at least one integer digit and exactly two decimals, so a share
         * of 0.5 appears as 0.50%.
         */
        private val mDecimalFormat: DecimalFormat by lazy { DecimalFormat("0.00") }

        override fun convert(helper: BaseViewHolder, item: StockAgeRank) {
            helper.setText(R.id.title, item.stockAgeRemark)
                    .setText(R.id.num, item.storageNum.toString())
                    .setText(R.id.proportion, "${mDecimalFormat.format(if (mTotal == 0) 0.0 else item.storageNum!!.toDouble() / mTotal * 100)}%")
        }

        fun setTotal(total: Int) {
            mTotal = total
        }
    }

    companion object {

        /**
         * Bundle key shared by newInstance, which writes it, and the lazy mStorageBus, which reads
         * it.
         */
        private const val KEY_DATA = "data"

        /**
         * Wraps the given StorageBus in a new arguments bundle. mStorageBus reads it lazily on
         * first use, so changes made to the arguments after that first read are not seen.
         */
        fun newInstance(data: StorageBus): StructureFragment {
            val args = Bundle()
            args.putParcelable(KEY_DATA, data)
            val fragment = StructureFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
