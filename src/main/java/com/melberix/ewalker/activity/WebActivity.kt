/*
 * Shows a web page or a bundled asset page in a WebView, titled with webTitle and loading webUrl.
 * Both properties are lateinit, so they must be assigned (the route injector fills them from the
 * intent) before initView or initData reads them, or an UninitializedPropertyAccessException is
 * thrown. initView builds the navigation bar and sets up the WebView, and initData picks the URL
 * to load. Inside the view, http(s) links stay in the WebView, while other schemes and downloads
 * go to the system as ACTION_VIEW intents. The back key walks the page history before closing, and
 * onDestroy detaches and destroys the view.
 */
package com.melberix.ewalker.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar

import kotlinx.android.synthetic.main.activity_web.*

@Route(path = "/app/web")
class WebActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_web

    lateinit var webTitle: String
    lateinit var webUrl: String

    override fun initView() {

        DefaultNavigationBar.Builder(this).setMiddleText(webTitle).setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    finish()
                }
                .create()
        initWebView()
    }

    override fun initData() {
        // An empty URL leaves the WebView blank and loads nothing.
        if (webUrl.isEmpty()) {
            return
        }

        if (webUrl.startsWith("http")) {
            webView.loadUrl(webUrl)
        } else {
            webView.loadUrl("file:///android_asset/${webUrl}")
        }


    }

    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        webView.apply {
            settings.apply {
                useWideViewPort = true
                loadWithOverviewMode = true
                javaScriptEnabled = true
                domStorageEnabled = true
                //支持自动缩放
                setSupportZoom(true)
                builtInZoomControls = false
                useWideViewPort = true
                //设置网页布局的方式：1.适应内容大小2.適應屏幕
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                loadWithOverviewMode = true
                //设置网页是否支持缓存：1.不支持
                cacheMode = WebSettings.LOAD_NO_CACHE
            }
            // Downloads are handed to whatever app handles ACTION_VIEW for the URL; if no activity
            // can take it, the exception is swallowed and nothing happens.
            webView.setDownloadListener(object : DownloadListener {
                override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
                    try {
                        this@WebActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                    }

                }
            })

            webView.webViewClient = object : WebViewClient() {
                // Always returns true, so the WebView never navigates on its own: http and https
                // links are reloaded here explicitly, and other schemes such as tel: go to the
                // system.
                override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                    url?.let {
                        if (it.startsWith("http:") || it.startsWith("https:")) {
                            view.loadUrl(it)
                        } else {
                            //非 http(s) 链接交给系统处理
                            try {
                                var intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                                this@WebActivity.startActivity(intent)
                            } catch (e: Exception) {
                            }

                        }
                    }

                    return true
                }

            }
        }
    }

    //监听返回键按下时的操作
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Checking repeatCount == 0 means a held back key acts only once and does not skip through
        // several history entries.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            //如果WebView能够后退，则执行WebView的后退操作
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onDestroy() {
        super.onDestroy()
        if (webView != null) {
            // The view is taken out of its parent before destroy() so it is no longer attached
            // when it is destroyed.
            val parent = webView!!.parent as ViewGroup
            parent.removeView(webView)
            webView.removeAllViews()
            webView.destroy()
        }
    }


}
