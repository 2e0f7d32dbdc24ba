/*
 * Shows a finance page in a WebView, loading the credit URL held by the App instance, and gives
 * the user an apply button. The button routes to the first apply screen in editable mode with the
 * cache enabled, then closes the host activity. The custom WebViewClient keeps http and https
 * navigation inside the WebView. It hands any other scheme to the system as a view intent. It also
 * hides the LoadUtils loading indicator once a page finishes.
 */
package com.melberix.ewalker.fragment.finance

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.gg.baselibrary.BaseFragment
import com.gg.widget.LoadUtils
import com.socks.library.KLog
import kotlinx.android.synthetic.main.fragment_finance_first_enter.*

/**
 * 金融
 */
class FinanceFirstEnterFragment : BaseFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_finance_first_enter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView(){
        initWebView()
        // Finishing the activity after navigation means the apply flow replaces this screen rather
        // than stacking above it, so back does not return here.
        tvFinanceApply.setOnClickListener {
            ARouter.getInstance().build("/app/finance/apply/first")
                    .withBoolean("editable", true)
                    .withBoolean("isUseCache", true)
                    .navigation()
            activity?.finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView.settings.javaScriptEnabled = true // 支持js
        webView.settings.useWideViewPort = true // 设置此属性，可任意比例缩放
        webView.settings.domStorageEnabled = true // 本地存储
        webView.settings.loadWithOverviewMode = true //缩放至屏幕的大小
        webView.settings.setSupportZoom(true) //支持缩放
        webView.settings.builtInZoomControls = true //设置内置的缩放控件
        webView.settings.displayZoomControls = false  //隐藏原生的缩放控件
        webView.settings.javaScriptCanOpenWindowsAutomatically = true  //支持通过JS打开新窗口
        // An alpha of 1 out of 255 makes the WebView background almost fully transparent, so the
        // layout behind it shows through until page content is drawn.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0)) //0-255   透明度
        webView.settings.loadsImagesAutomatically = true //自动加载图片
        webView.settings.defaultTextEncodingName = "utf-8" //设置编码
        webView.webChromeClient = WebChromeClient()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //  5.0以后
            // Mixed-content mode only exists from Lollipop on, which is why it sits behind the SDK
            // check.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW // js能加载停留http上的图片
        }
        webView.settings.textZoom = 100 //设置字号
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Each finished page load, including later in-page navigations, calls hidden(), so
                // any indicator shown elsewhere is dismissed here.
                LoadUtils.hidden()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                KLog.w("request url",request?.url)
                val url = request?.url.toString()

                try {

                        // Any scheme that is not http or https is sent to another app through
                        // ACTION_VIEW, and the WebView does not try to load it.
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

                            startActivity(intent)
                            return true
                        }

                } catch (e: Exception) {
                    // If no app can handle the intent or the URI fails, the exception is swallowed
                    // and returning true cancels the navigation.
                    return true
                }
                // For http and https the URL is loaded into this same WebView explicitly, and
                // returning true tells the WebView not to handle it a second time.
                view?.loadUrl(url )

                return true
            }


            // Older overload taking a plain string URL. It hands non-http(s) schemes to the
            // system and keeps the default behaviour for http(s).
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                KLog.w("old url ",url)
                if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                    }
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        // 加载url
        webView.loadUrl(App.instance.creditUrl)
    }


    companion object {
        /**
         * Each call builds a new fragment with no arguments, because the page URL comes from the
         * App instance rather than from a bundle.
         */
        fun getInstance(): FinanceFirstEnterFragment {
            return FinanceFirstEnterFragment()
        }
    }
}
