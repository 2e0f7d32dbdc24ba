/*
 * Shows one customer's details. initData fetches the customer by mCustomerId from the CRM API, and
 * showData fills in the avatar, name, activity time, phone, a wrapping list of likes, the remark
 * and four chart WebViews. Each chart view is set up by setWebView, which loads a local
 * echarts.html asset. When that page finishes loading, setWebData's client calls the page's
 * createChart with that chart's data as JSON. mCustomerId is read only in initData, so the
 * injector must fill it from the intent before then. onResume makes every chart a square as wide
 * as the screen, and bus messages tagged "remark" replace the remark text.
 */
package com.melberix.ewalker.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.content.Intent
import android.os.Build
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Customer
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.google.android.flexbox.FlexboxLayoutManager
import com.lorsalix.apollo.core.annotations.Receive
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_opportunities_details.*

class SaleOpportunitiesDetailsActivity : BaseActivity() {
    companion object {
        /**
         * Same key string the injector reads and the remark screen is given.
         */
        const val KEY_CUSTOMER_ID = "customer_id"
    }

    override fun getLayoutRes() = R.layout.activity_opportunities_details

    // @JvmField makes this a plain public field, so the injector can assign it directly.
    @JvmField
    var mCustomerId: String? = null

    override fun initArguments() {

    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setMiddleText("客户详情")
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    this.onBackPressed()
                }
                .create()
    }

    // Built on first use in initView; later the same instance receives the like list from
    // showData.
    private val adapter: LikeAdapter by lazy {
        LikeAdapter()
    }

    override fun initView() {
        likeRecyclerView.layoutManager = FlexboxLayoutManager(this)
        likeRecyclerView.adapter = adapter
    }

    override fun initData() {
        // A null id is sent as an empty string. The error consumer is empty, so a failed request
        // leaves the screen unfilled.
        ApiFactory.crmApi.getCustomerInfo(mCustomerId ?: "")
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    showData(it)
                }, { })


    }

    @SuppressLint("SetTextI18n", "SetJavaScriptEnabled")
    private fun showData(customer: Customer) {
        //显示圆形头像
        GlideApp.with(this)
                .load(customer.customerHeadImage)
                .error(R.drawable.item_car_placeholder)
                .placeholder(R.drawable.item_car_placeholder)
                .into(avatar)

        name.text = customer.getName()
        time.text = "最近活跃时间：" + (customer.createTime ?: "暂无")
        phone_num.text = customer.customerMobile
        // Only an exactly empty mobile hides the phone view. INVISIBLE still keeps its space in
        // the layout.
        if (customer.customerMobile == "") {
            phone.visibility = View.INVISIBLE
        }


        adapter.setNewData(customer.getLikeList())

        // Each chart gets its own client holding its own JSON. The page load started in setWebView
        // completes later, so onPageFinished runs with this client in place.
        setWebData(radarChart, GsonUtil.toJson(customer.getRadarData()))
        setWebData(priceChart, GsonUtil.toJson(customer.getPriceData()))
        setWebData(ageChart, GsonUtil.toJson(customer.getAgeData()))
        setWebData(seriesChart, GsonUtil.toJson(customer.getSeriesData()))

        // An empty remark leaves the layout's default text in place.
        if(customer.customerRemark != "") {
            remark.text = customer.customerRemark
        }

        // The remark screen gets customerShopId under "customer_id", not mCustomerId.
        remark.setOnClickListener {
            startActivity(
                    Intent(this@SaleOpportunitiesDetailsActivity, CustomerRemarkActivity::class.java)
                            .putExtra("remark", customer.customerRemark)
                            .putExtra("customer_id", customer.customerShopId)
            )
        }
    }
    // Sets shared WebView options for a chart page and starts loading the asset.
    @SuppressLint("StaticFieldLeak")
    fun setWebView(webView: WebView) = with(webView) {
        settings.javaScriptEnabled = true // 允许js代码
        // 设置此属性，可任意比例缩放。大视图模式
        settings.useWideViewPort = true
        // 是否允许本地存储
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        settings.javaScriptCanOpenWindowsAutomatically = true

        // 增加透明属性
        setBackgroundColor(Color.argb(0x01, 0, 0, 0))
        settings.loadsImagesAutomatically = true

        // 设置编码格式
        settings.defaultTextEncodingName = "utf-8"
        webChromeClient = WebChromeClient()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = MIXED_CONTENT_ALWAYS_ALLOW
        }
        // A fixed 100 keeps chart text at page size whatever the system font scale is.
        settings.textZoom = 100

        // This page must define createChart for setWebData's callback to work.
        loadUrl("file:///android_asset/echarts.html")
    }

    // The client must be set after setWebView, because setWebView does not install one.
    private fun setWebData(view: WebView, data: String) {
        setWebView(view)
        view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // The JSON is pasted into the javascript: URL as a literal expression. For
                // example, data [1,2] runs createChart([1,2]).
                view?.loadUrl("javascript:createChart(${data});")
            }

        }
    }

    private fun setRadar(customer: Customer) {
        setWebView(radarChart)
        radarChart.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                radarChart.loadUrl("javascript:createChart(${GsonUtil.toJson(customer.getRadarData())});")
            }

        }

    }



    private fun setPrice(customer: Customer) {
        setWebView(priceChart)
        priceChart.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                priceChart.loadUrl("javascript:createChart(${GsonUtil.toJson(customer.getPriceData())});")
            }

        }
    }

    fun setAge(customer: Customer) {
        setWebView(ageChart)
        ageChart.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                ageChart.loadUrl("javascript:createChart(${GsonUtil.toJson(customer.getAgeData())});")
            }
        }
    }
    fun setSeries(customer: Customer) {
        setWebView(seriesChart)
        seriesChart.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                seriesChart.loadUrl("javascript:createChart(${GsonUtil.toJson(customer.getSeriesData())});")
            }
        }
    }

    // Delivered through the bus turned on by useBus, so the edited remark shows without reloading
    // the customer.
    @Receive("remark")
    fun getRemark(remark: String){
        this@SaleOpportunitiesDetailsActivity.remark.text = remark

    }

    // Runs on every resume, so the charts are resized again after each return.
    override fun onResume() {
        super.onResume()
        val width = Utils.getScreenWidth(this)
        setViewWidthAndHeight(width, radarChart)
        setViewWidthAndHeight(width, ageChart)
        setViewWidthAndHeight(width, priceChart)
        setViewWidthAndHeight(width, seriesChart)
    }

    // Reassigning layoutParams asks for a new layout. Changing the fields alone does not.
    private fun setViewWidthAndHeight(width: Int, view: View) {
        val layoutParams = view.layoutParams
        layoutParams.height = width
        layoutParams.width = width
        view.layoutParams = layoutParams
    }

    override fun useBus() = true

    // Binds each like string to the text view of one flex-wrapped item.
    private class LikeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text_like, arrayListOf()) {

        override fun convert(helper: BaseViewHolder, item: String) {

            helper.setText(R.id.text, item)
        }

    }


}
