/*
 * Presents a warranty introduction web page with buttons to buy, call by phone, or open the user's
 * orders. initView sets up the WebView and loads the URL held by App.instance. It also wires both
 * buttons through throttled, lifecycle-bound click streams. The WebView keeps http and https links
 * inside itself and hands other schemes and downloads to outside apps. The back key walks back
 * through the page history before it closes the screen. onStart and onDestroy report the "ybgl"
 * event pair to App.instance.userEventUtil.
 */
package com.melberix.ewalker.activity.warranty

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatColor
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle3.android.ActivityEvent

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_warranty.*

@Route(path = "/app/warranty")
class WarrantyActivity : BaseActivity() {
    override fun getLayoutRes() = R.layout.activity_warranty

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.extended_warranty))
                .setRightText("我的订单")
                .setLayoutId(R.layout.title_bar2)
                .setRightTextColor(getCompatColor(R.color.main_orange))
                .setRightClick { ARouter.getInstance().build("/app/my/order").navigation() }
                .create()
    }

    override fun initView() {
        super.initView()
        initWebView()
        webView.loadUrl(App.instance.warrantyIntroductionUrl)
        // throttleFirst turns taps within 200 ms into one navigation. The DESTROY binding drops
        // the subscription when the screen goes away.
        RxView.clicks(buyNow)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe {
                    ARouter.getInstance().build("/app/buyNow").navigation()
                }

        RxView.clicks(ivCallPhone)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe {
                    // The dialer opens only after CALL_PHONE is granted; if it is denied, the tap
                    // does nothing.
                    RxPermissions(this).request(android.Manifest.permission.CALL_PHONE)
                            .subscribe {
                                if (it) {
                                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-0100"))
                                    startActivity(intent)
                                }
                            }
                }
    }

    private fun initWebView() {
        //设置WebView属性，能够执行Javascript脚本
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        //设置可以支持缩放
        webView.settings.setSupportZoom(true)
        //不显示内置缩放工具
        webView.settings.builtInZoomControls = false
        //扩大比例的缩放
        webView.settings.useWideViewPort = true
        //自适应屏幕
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView.settings.loadWithOverviewMode = true
        // Content is fetched from the network on every load rather than served from cache.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Download links are handed to whatever app handles the URL. If none can, the exception is
        // swallowed and the page stays as it is.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
            }
        }

        //如果不设置WebViewClient，请求会跳转系统浏览器
        webView.webViewClient = object : WebViewClient() {
            // Returning true in every case means the WebView never navigates by itself. Web links
            // are loaded into this same view, and other schemes such as tel: or market links go
            // out as ACTION_VIEW intents.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url != null) {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url)
                    } else {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intent)
                        } catch (e: Exception) {
                        }
                    }
                }
                return true
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A repeatCount of 0 limits this to the first event of a press, so holding the key steps
        // back only one page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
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
        // The view is detached from its parent before destroy() is called, so no layout still
        // refers to the destroyed WebView.
        if (webView != null) {
            val parent = webView.parent as ViewGroup
            parent.removeView(webView)
            webView.removeAllViews()
            webView.destroy()
        }
        App.instance.userEventUtil.onDestory("ybgl")
    }

    override fun onStart() {
        super.onStart()
        App.instance.userEventUtil.onStart("ybgl")
    }
}
