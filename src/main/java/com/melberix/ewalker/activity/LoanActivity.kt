/*
 * Shows a loan finance page inside a WebView, under a navigation bar whose right icon places a
 * phone call once call permission is granted. initView configures the WebView first and only then
 * loads the URL held by the application instance, so every setting and the custom client already
 * apply to the first page. The custom WebViewClient keeps http and https navigation inside the
 * same WebView. Links with any other scheme go to the system as a browsable view intent.
 */
package com.melberix.ewalker.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.socks.library.KLog
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_loan.*

@Route(path = "/app/mada/loan")
class LoanActivity : BaseActivity() {
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText("示例车行-贷款")
            .setRightIcon(R.drawable.ic_call_black)
            .setRightClick {
              callPhone()
            }
            .create()
    }

    // The RxPermissions subscriber receives true only when CALL_PHONE is granted, so a denial ends
    // here silently with no call and no message.
    private fun callPhone() {
        RxPermissions(this)
            .request(Manifest.permission.CALL_PHONE)
            .subscribe {
                if (it){
                    // ACTION_CALL dials straight away without a confirmation screen, which is why
                    // it sits behind the CALL_PHONE permission request.
                    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:10000000000"))
                    startActivity(intent)
                }
            }
    }

    override fun getLayoutRes(): Int = R.layout.activity_loan

    override fun initView() {
        initWebView()
        // Must follow initWebView: loading first would fetch the page before JavaScript, cache
        // mode and the URL routing client are in place.
        loadUrl()
    }

    private fun loadUrl() {
        webView.loadUrl(App.instance.financeCalculatorUrl)
    }

    private fun initWebView() {
        webView.settings.javaScriptEnabled = true // 支持js
        // 设置此属性，可任意比例缩放
        webView.settings.useWideViewPort = true
        //打开 DOM storage API
        webView.settings.domStorageEnabled = true

        // Together with useWideViewPort, this zooms out so a page wider than the screen first fits
        // the view width.
        webView.settings.loadWithOverviewMode = true
        webView.settings.setSupportZoom(true)
// 支持缩放
        webView.settings.builtInZoomControls = true
// 不显示webview缩放按钮
        webView.settings.displayZoomControls = false

        // LOAD_NO_CACHE fetches every resource from the network, so the page always reflects the
        // server's current content.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        webView.settings.javaScriptCanOpenWindowsAutomatically = true

// 背景色透明
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0))

// 图片加载
        webView.settings.loadsImagesAutomatically = true

// 内容编码
        webView.settings.defaultTextEncodingName = "utf-8"

        webView.webChromeClient = WebChromeClient()

// 页面不允许http脚本混入https，http图片照常加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

//	        设置文字大小
        webView.settings.textZoom = 100

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                KLog.w("request url",request?.url)
                // A null request still gives a string here, "null", which then takes the non-http
                // branch below.
                val url = request?.url.toString()

                try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        if (view == null){
                            return true
                        }
                    } else {
                        // 非 http(s) 链接交给系统处理
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing the component and selector makes the system resolve the target
                        // only by action, data and the browsable category.
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    // Any failure, such as no app handling the scheme, is swallowed and the
                    // navigation stays blocked.
                    return true
                }

                // http and https loads are issued again in this WebView instead of returning false
                // to let the WebView continue by itself.
                view?.loadUrl(url)

                return true
            }

            // This older overload only logs and defers to the default behaviour, so the scheme
            // routing above is not applied here.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                KLog.w("old url ", url)
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
    }
}
