/*
 * Displays the turnover and cost breakdown for a single car opened through the
 * "/app/stock/turnoverDetail" route. The routed `data` bean only supplies the car id. initData
 * requests the full bean, stores it in mData and calls refreshUI, which builds both lists, fills
 * the cost rows and loads the cost web page, so every view depends on mData being set first. Bus
 * events either repeat the request or patch the repair total and redraw without a request. The
 * edit button forwards the loaded mData to another route.
 */
package com.melberix.ewalker.activity.stockanalysis

import android.graphics.Color
import android.os.Build
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.StockAnalysisAdapter
import com.melberix.ewalker.adapter.StockCostAdapter
import com.melberix.ewalker.bean.stockanalysis.StockAnalysisListBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatDrawable
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.functions.Consumer
import java.math.BigDecimal
import java.math.RoundingMode

@Route(path = "/app/stock/turnoverDetail")
class StockAnalysisTurnoveDetailActivity : BaseActivity() {
    /**
     * Filled from the intent extra "data" by the ARouter injector class, which assigns this plain
     * field directly; only its carId is read, as the request parameter in initData.
     */
    @JvmField
    var data: StockAnalysisListBean? = null
    lateinit var mNoDataView: View

    /**
     * Bean returned by the server; null until the first successful response, and the source for
     * every row, both lists and the web page address.
     */
    var mData: StockAnalysisListBean? = null
    private val adapter: StockAnalysisAdapter by lazy { StockAnalysisAdapter() }
    private val mStockCostAdapter: StockCostAdapter by lazy {
        StockCostAdapter()
    }

    /**
     * Only this class sets it, and only to true; it gates whether a later repair-total event is
     * applied.
     */
    var isNeedRefreshUI = false

    override fun getLayoutRes(): Int {
        return R.layout.activity_stock_analysis_turnover_detail
    }

    override fun useBus(): Boolean {
        return true
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this).setMiddleText(getString(R.string.text_stock_turnover_analysis))
                .setLeftIcon(R.drawable.ic_back).setLeftClick { onBackPressed() }.create()
    }

    override fun initView() {
        // The empty view doubles as a retry button: tapping it repeats the whole request.
        findViewById<View>(R.id.empty).setOnClickListener {
            initData()
        }
        findViewById<TextView>(R.id.tvEdit).setOnClickListener {
            // Before the first successful load mData is null and the tap does nothing.
            val data = mData ?: return@setOnClickListener
            ARouter.getInstance().build("/app/stock/turnoverDetailEdit").withObject("data", data).navigation()
        }
    }

    /**
     * Runs on every refreshUI, so layout managers and adapters are attached again each time; the
     * main list always holds exactly one item, the current mData.
     */
    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        adapter.setNewData(arrayListOf(mData))

        findViewById<RecyclerView>(R.id.costInfoRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.costInfoRecyclerView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.costInfoRecyclerView).adapter = mStockCostAdapter
        // The web view is loaded here, after mData is set, because its address is built from
        // mData's car id.
        initWebView()
    }

    override fun initData() {
        LoadUtils.show(this)

        // The subscription is disposed on DESTROY, so neither callback touches views after that;
        // success hides the empty view, while an error shows it so the user can tap to retry.
        ApiFactory.erpApi.getInventoryTurnForCar(data?.carId)
                .compose(Composers.handleError())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(Consumer<StockAnalysisListBean> {
                    mData = it
                    refreshUI()
                    LoadUtils.hidden()
                    findViewById<View>(R.id.empty).visibility = View.GONE
                }, Consumer {
                    LoadUtils.hidden()
                    findViewById<View>(R.id.empty).visibility = View.VISIBLE
                })

    }

    private fun refreshUI() {
        initRecyclerView()

        // Each amount is rounded half-up to two places, then trailing zeros are dropped and it is
        // printed without an exponent: 12.345 gives 12.35, 3.10 gives 3.1, 100.00 gives 100. A
        // null amount shows a bare 0 with no unit.
        UIHelper2.setRowListText4(findViewById(R.id.carBuyPrice), "采购成本", mData?.carBuyPrice?.let { "${it.setScale(
                2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()}万元" } ?: "0")

        UIHelper2.setRowListText4(findViewById(R.id.rpairTotal), "整备成本", mData?.rpairTotal?.let { "${it.setScale(
                2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()}元" } ?: "0")

        UIHelper2.setRowListText4(findViewById(R.id.shopDailyCost), "租金成本/日", mData?.shopDailyCost?.let { "${it.setScale(
                2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()}元" } ?: "0")

        // Uses the default -90 rotation, so each redraw resets the arrow even if the cost list is
        // currently shown.
        setPrimeCost()
        mStockCostAdapter.setNewData(mData?.carPrimeCostList)
    }

    private fun initWebView() {
        findViewById<WebView>(R.id.costWebView).apply {
            setWebView(this)
        }
    }

    private fun setWebView(webView: WebView) {
        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true
        //设置自适应屏幕，两者合用
        webSettings.useWideViewPort = true //将图片调整到适合webview的大小
        webSettings.domStorageEnabled = true
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        webSettings.setSupportZoom(false) //是否可以缩放，默认true
        webSettings.builtInZoomControls = false //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.displayZoomControls = false //是否显示缩放按钮
        webSettings.javaScriptCanOpenWindowsAutomatically = true // 支持通过JS打开新窗口
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0)) // 背景颜色
        // 设置可以加载图片
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        webView.webChromeClient = WebChromeClient()
        //5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        webSettings.textZoom = 100
        // The address comes from App.instance.getStockCostUrl with mData's car id; a null mData
        // passes a null id.
        webView.loadUrl(App.instance.getStockCostUrl(mData?.carId))
    }

    /**
     * Hands the other-cost total, the arrow drawable, a tap handler that toggles the cost list,
     * and the rotation to UIHelper2.setRowListText4.
     */
    private fun setPrimeCost(rotation: Float = -90f) {
        UIHelper2.setRowListText4(findViewById(R.id.costTotal), "其他成本(合计)", mData?.costTotal?.let { "${it.setScale(
                2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()}元" } ?: "0", getCompatDrawable(R.drawable.arrow_down_new), { changeCarPrimeCostRecyclerViewState() }, rotation)
    }

    private fun changeCarPrimeCostRecyclerViewState() {
        // With no cost items the tap is ignored, so the list and arrow keep their current state.
        if (mData?.carPrimeCostList.isNullOrEmpty()) return

        // Visible becomes GONE and GONE becomes VISIBLE; then the arrow is redrawn at -90 for a
        // hidden list or 0 for a shown one.
        findViewById<RecyclerView>(R.id.costInfoRecyclerView).visibility = if (findViewById<RecyclerView>(R.id.costInfoRecyclerView).visibility == View.VISIBLE) View.GONE else View.VISIBLE
        // Arrow points down while the list is shown, sideways while it is hidden
        setPrimeCost(if (mData?.carPrimeCostList?.isNotEmpty() == true && findViewById<RecyclerView>(R.id.costInfoRecyclerView).visibility != View.VISIBLE) -90f else 0f)
    }

    @Receive("refreshStockAnalysisInfo")
    fun refreshInfo() {
        // Repeats the full request, so rows, lists and the web page are all rebuilt.
        initData()
    }

    @Receive("refreshServicingBaseInfo")
    fun refreshBaseInfo() {
        isNeedRefreshUI = true
    }

    @Receive("refreshStockAnalysisServicingInfo")
    fun refreshStockAnalysisServicingInfo(bigDecimal: BigDecimal) {
        // The new repair total replaces mData.rpairTotal in memory and the page redraws without a
        // request; if mData is null the assignment is skipped and the rows show 0.
        if (!isNeedRefreshUI) return

        mData?.rpairTotal = bigDecimal
        refreshUI()
    }
}
