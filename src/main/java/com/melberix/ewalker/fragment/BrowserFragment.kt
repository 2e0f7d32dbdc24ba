/*
 * Shows a web page in a WebView inside a fragment, with a title bar, a back button and a close
 * button. newInstance packs the URL, title and token flag into the arguments. onViewCreated reads
 * them, configures the WebView, then either loads the URL directly or first fetches a token from
 * the ERP API and loads the URL with the token appended. Links with http or https schemes stay in
 * the WebView, and other schemes go to the system as an ACTION_VIEW intent. onDestroy detaches and
 * destroys the WebView kept in mWebView.
 */
package com.melberix.ewalker.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView

import com.melberix.ewalker.R
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseFragment
import com.gg.widget.LoadUtils
import com.socks.library.KLog

class BrowserFragment : BaseFragment() {

    /**
     * These keys are shared by newInstance and initArguments; initArguments reads TOKEN, but
     * newInstance does not put it, so a fragment built there starts with a null token.
     */
    companion object {
        public var URL = "url"
        public var TITLE = "title"
        var TOKEN = "token"
        var IS_NEED_TOKEN = "is_need_token"
        fun newInstance(url: String, title: String, isNeedToken: Boolean = false): BrowserFragment {
            val bundle = Bundle()
            bundle.putString(URL, url)
            bundle.putString(TITLE, title)
            bundle.putBoolean(IS_NEED_TOKEN, isNeedToken)
            val browserFragment = BrowserFragment()
            browserFragment.arguments = bundle
            return browserFragment

        }
    }

    var mUrl: String? = ""
    private var mWebView: WebView? = null

    var token: String? = ""
    var isFirst = true
    /**
     * When the token flag is true and the fragment becomes hidden, the first hide only flips
     * isFirst. Any later hide fetches a token only if none is held yet, and showing the fragment
     * does nothing here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isNeedToken != null) {
            if (isNeedToken!!) {
                if (hidden) {
                    // 第一次隐藏时不请求token
                    if (isFirst) {
                        isFirst = false
                        return
                    }
                    if (token.isNullOrBlank()) {
                        fetchTokenAndLoad()
                    } else {
                        return
                    }
                }
            }

        }
    }

    /**
     * This is null until initArguments runs, and onHiddenChanged ignores it while it is null.
     */
    var isNeedToken: Boolean? = null
    /**
     * initArguments must fill mUrl and isNeedToken before initData decides how to load. initViews
     * must install the WebViewClient before the first load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initArguments()
        initViews()
        initData()
    }

    /**
     * With the flag set, loading waits for the token request. Otherwise the stored URL is loaded
     * as given, and nothing loads if it is null.
     */
    private fun initData() {
        if (isNeedToken == true)
            fetchTokenAndLoad()
        else
            mUrl?.let { requireView().findViewById<WebView>(R.id.webView).loadUrl(it) }
    }

    private fun initViews() {
        initWebView()
        // Back steps through the WebView history first and finishes the host activity only when
        // there is no earlier page.
        requireView().findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
                requireView().findViewById<WebView>(R.id.webView).goBack()
            } else {
                activity?.finish()

            }

        }
        requireView().findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener {
            activity?.finish()
        }

    }

    private fun initWebView() {
        requireView().findViewById<WebView>(R.id.webView)?.apply {
            mWebView = this

            //设置是否支持javascript
            settings.javaScriptEnabled = true
            //使用宽视口
            settings.useWideViewPort = true
            //设置支持本地存储API
            settings.domStorageEnabled = true
            //下面几项用于支持页面缩放
            //setBuiltInZoomControls 影响内部缩放机制
            //setDisplayZoomControls 影响显示缩放机制 如果false,则不显示放大缩小的按钮
            settings.loadWithOverviewMode = true;
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            //开启允许js打开新窗口权限
            settings.javaScriptCanOpenWindowsAutomatically = true;
            // An alpha of 1 out of 255 makes the background almost fully transparent.
            setBackgroundColor(Color.argb(1, 0, 0, 0))
            //自动加载图片资源
            settings.loadsImagesAutomatically = true;
            settings.defaultTextEncodingName = "utf-8"
            //帮助webview实现完整的页面功能
            setWebChromeClient(WebChromeClient())
            //兼容模式下允许https页面加载部分http资源
            if (Build.VERSION.SDK_INT >= 21) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
            }

            // Fixing text zoom at 100 keeps the system font size setting from scaling page text.
            settings.textZoom = 100
            webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // Hides the indicator that fetchTokenAndLoad shows, once a page has loaded.
                    LoadUtils.hidden()
                }

                override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    super.onPageStarted(view, url, favicon)
                }


                // Every path returns true, so the WebView never follows the request itself. Web
                // URLs are reloaded through loadUrl, and other schemes are handed to an activity.
                // A failure from startActivity, such as no app for the scheme, is swallowed. For
                // example, "tel:123" becomes an ACTION_VIEW intent.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    KLog.w("request url", request?.url)
                    val data = request?.url.toString()
                    return try {
                        if (data.startsWith("http://") || data.startsWith("https://")) {
                            if (view == null) return true
                            view.loadUrl(data)
                        } else {
                            // 非http链接交给系统处理
                            val intent =
                                Intent(Intent.ACTION_VIEW, Uri.parse(data))
                            // The browsable category and the cleared component and selector make
                            // the intent resolve only through its URI and category, not through a
                            // fixed target.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            startActivity(intent)
                        }
                        true
                    } catch (e: Exception) {
                        true
                    }
                }

                // WebView calls this String variant on API levels before 24; it only logs and
                // keeps the default handling.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    KLog.w("old url ", url)
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
        }
    }

    private fun initArguments() {


        requireView().findViewById<TextView>(R.id.tv_fragment_brower_title)
            .text = (arguments?.getString(TITLE))
        mUrl = arguments?.getString(URL)
        token = arguments?.getString(TOKEN)
        // getBoolean returns false when the key is absent, so this stays null only when there are
        // no arguments at all.
        isNeedToken = arguments?.getBoolean(IS_NEED_TOKEN)

    }

    fun fetchTokenAndLoad() {
        LoadUtils.show(requireActivity())
        ApiFactory.getErpApi().getInsuranceToken()
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({
                token = it.token
                LoadUtils.hidden()
                requireView().findViewById<WebView>(R.id.webView).loadUrl(mUrl + token)

            }, {
                LoadUtils.hidden()
            })
    }

    /**
     * The WebView is removed from its parent before destroy so that it leaves the view hierarchy
     * first. Setting mWebView to null then drops the fragment's reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        mWebView?.apply {
            val parent = parent as? ViewGroup
            parent?.removeView(this)
            removeAllViews()
            destroy()
        }
        mWebView = null

    }

    private fun initListener() {
    }

    override fun getLayoutResId(): Int = R.layout.fragment_brower


    override fun useBus(): Boolean = true
}
