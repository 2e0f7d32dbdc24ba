/*
 * Hosts a WebView screen reached through the ARouter path /app/browser, whose title, URL,
 * visibility flags and share fields are filled from intent extras before the lifecycle hooks use
 * them. initTitle builds a navigation bar only when mIsShow is set, and chooses its right-hand
 * action from the title. initView configures the WebView, routes custom URL schemes to other
 * screens, and hands file-input requests to an image picker whose result comes back through
 * onActivityResult. Page script can push share data through the JavaScript bridge, and
 * onMenuItemClick then sends a webpage message with a downloaded thumbnail to WeChat. The mTitle
 * string steers back, loading-indicator and share behaviour throughout.
 */
package com.melberix.ewalker.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.PopupMenu

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.net.UrlConfig
import com.melberix.ewalker.utils.ImageUtils
import com.facebook.common.util.UriUtil
import com.gg.baselibrary.BaseActivity
import com.gg.utils.AppManager
import com.gg.utils.BitmapUtil
import com.gg.utils.Utils
import com.gg.utils.findCarIdByUrl
import com.gg.utils.statusBarHeight
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.socks.library.KLog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_web.*

import java.io.File
import java.lang.reflect.Method
import java.net.URL

/**
 * Registered under /app/browser; the class is also the popup menu listener, so the share menus
 * built in initTitle call back into onMenuItemClick.
 */
@Route(path = "/app/browser")
class BrowserActivity : BaseActivity(), PopupMenu.OnMenuItemClickListener {

    /**
     * Exposed as a plain JVM field so the injector class can assign it from the "title" extra; it
     * is compared with string resources and a literal title to pick navigation, loading and share
     * behaviour.
     */
    @JvmField
    var mTitle: String? = ""

    /**
     * Single-Uri upload callback from openFileChooser; onActivityResult answers it only when
     * mFilePathCallback is null.
     */
    var mValueCallback: ValueCallback<Uri>? = null

    /**
     * Assigned only when mIsShow is true, so every access outside initTitle checks isInitialized
     * first.
     */
    private lateinit var mNavigationBar: DefaultNavigationBar

    /**
     * Array callback from onShowFileChooser; it takes priority over mValueCallback when the picker
     * result arrives.
     */
    var mFilePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Loaded in initView and compared with UrlConfig entries in onStart and onDestroy to pick an
     * analytics event key.
     */
    @JvmField
    var mUrl: String? = ""

    /**
     * The injector keeps this default of true when the "isShow" extra is absent; false skips
     * building the navigation bar entirely.
     */
    @JvmField
    var mIsShow: Boolean = true

    /**
     * Seeded from the "shareTitle" extra and overwritten whenever page script calls
     * JSCallback.getMessage.
     */
    @JvmField
    var mShareTitle: String? = ""

    /**
     * Created and registered on first use, which initData triggers; onDestroy unregisters it.
     */
    private val api: IWXAPI by lazy {
        val instance = WXAPIFactory.createWXAPI(application.applicationContext, App.instance.wxAppId)
        instance.registerApp(App.instance.wxAppId)
        instance
    }

    /**
     * Side length in pixels of the square thumbnail attached to WeChat share messages.
     */
    private val THUMB_SIZE = 150

    @JvmField
    var mShareDescription: String? = ""

    /**
     * Passed through App.instance.getImageUrl before download; if fetching or decoding fails, the
     * launcher icon is used instead.
     */
    @JvmField
    var mImgUrl: String? = ""

    /**
     * Enables the share icon only for titles that match neither the shop titles nor the insurance
     * title, which are checked first in initTitle.
     */
    @JvmField
    var isShare: Boolean = false

    override fun getLayoutRes(): Int {
        return R.layout.activity_web
    }

    override fun initArguments() {

    }

    /**
     * The left click finishes directly for the literal valuation title, returns to the single-car
     * finance screen for the sign-contract title, and otherwise defers to onBackPressed so web
     * history is walked first.
     */
    override fun initTitle() {
        if (mIsShow) {
            mNavigationBar = DefaultNavigationBar.Builder(this).apply {
                setMiddleText(mTitle ?: "")
                setLeftIcon(R.drawable.ic_back)
                setLeftClick {
                    if (mTitle == "车辆估值") {
                        finish()
                    } else if (mTitle == getString(R.string.text_sign_contract)) {
                        ARouter.getInstance().build("/app/financeSingleCar").navigation()
                        finish()
                    } else {
                        onBackPressed()
                    }
                }
                // The second left icon closes the screen regardless of web history.
                setToLeftIcon(R.drawable.ic_close_black)
                setToLeftClick {
                    finish()
                }
                // Shop titles always get the share popup, the insurance title gets an Orders link,
                // and any other title gets the share popup only when isShare is set.
                if (mTitle == getString(R.string.weixin_shop) || mTitle == getString(R.string.weixin_shop2)) {
                    setRightIcon(R.drawable.ic_share_black)
                    setRightClick {
                        val menu = PopupMenu(this@BrowserActivity, findViewById(R.id.right_view))
                        menu.menuInflater.inflate(R.menu.menu_share, menu.menu)
                        menu.setOnMenuItemClickListener(this@BrowserActivity)
                        // Reflection on the internal MenuBuilder turns on icons in the popup; a
                        // missing method is ignored, and any other reflective failure is rethrown
                        // as a RuntimeException.
                        if (menu.menu.javaClass.simpleName == "MenuBuilder") {
                            try {
                                val m: Method = menu.menu.javaClass.getDeclaredMethod("setOptionalIconsVisible", Boolean::class.javaPrimitiveType)
                                m.isAccessible = true
                                m.invoke(menu.menu, true)
                            } catch (e: NoSuchMethodException) {
                            } catch (e: Exception) {
                                throw RuntimeException(e)
                            }
                        }
                        menu.show()
                    }
                } else if (mTitle == getString(R.string.insurance_manager)) {
                    setRightText(getString(R.string.orders))
                    setRightClick {
                        // Opens another instance of this same route with the insurance orders URL
                        // and the orders title, a title that onPageFinished and onPageStarted
                        // treat specially.
                        ARouter.getInstance().build("/app/browser").withString("url", UrlConfig.getInsuranceOrders()).withString("title", getString(R.string.orders)).navigation()
                    }
                } else if (isShare) {
                    setRightIcon(R.drawable.ic_share_black)
                    setRightClick {
                        val menu = PopupMenu(this@BrowserActivity, findViewById(R.id.right_view))
                        menu.menuInflater.inflate(R.menu.menu_share, menu.menu)
                        menu.setOnMenuItemClickListener(this@BrowserActivity)
                        if (menu.menu.javaClass.simpleName == "MenuBuilder") {
                            try {
                                val m: Method = menu.menu.javaClass.getDeclaredMethod("setOptionalIconsVisible", Boolean::class.javaPrimitiveType)
                                m.isAccessible = true
                                m.invoke(menu.menu, true)
                            } catch (e: NoSuchMethodException) {
                            } catch (e: Exception) {
                                throw RuntimeException(e)
                            }
                        }
                        menu.show()
                    }
                }
            }.create()
            // For shop titles the right view is set with false here and switched by
            // JSCallback.getMessage calling setGone with true once the page supplies share data.
            if (mTitle == getString(R.string.weixin_shop) || mTitle == getString(R.string.weixin_shop2)) {
                mNavigationBar.setGone(R.id.right_view, false)
            }
        }
    }

    /**
     * The clients and JavaScript interfaces are all attached before the final loadUrl, so the
     * first page already sees them.
     */
    override fun initView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.domStorageEnabled = true
        webView.settings.loadWithOverviewMode = true

        webView.settings.setSupportZoom(true) // 支持可以缩放
        webView.settings.builtInZoomControls = true // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webView.settings.displayZoomControls = false // 隐藏原生的缩放控件

        // Pages are never served from the HTTP cache, so every visit refetches.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // An alpha of 1 out of 255 gives a nearly transparent background.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0))

        webView.settings.loadsImagesAutomatically = true
        webView.settings.defaultTextEncodingName = "utf-8"

        webView.setWebChromeClient(object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The loading overlay shown in onPageStarted is dismissed once progress reaches
                // 80, ahead of onPageFinished, which hides it again.
                if (newProgress >= 80) {
                    LoadUtils.hidden()
                }
            }

            // Older WebView file-input hook with no override in the public API; like the newer
            // hook, it asks the picker for one compressed image.
            override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String?, capture: String?) {
                mValueCallback = valueCallback
                ImageUtils.selectImage(this@BrowserActivity, maxSelectCount = 1, compress = true, selectionMode = 1)
            }

            // Returning true tells the WebView the chooser is handled, so filePathCallback must
            // later receive a value, which onActivityResultAboveL delivers.
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                mFilePathCallback = filePathCallback
                ImageUtils.selectImage(this@BrowserActivity, maxSelectCount = 1, compress = true, selectionMode = 1)
                return true
            }
        })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets http resources load inside https pages on API 21 and above, where this setting
            // exists.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        // Fixes text scale at 100 percent so the system font size does not enlarge page text.
        webView.settings.textZoom = 100
        // Downloads go to whichever app handles the URL; if none can, the exception is swallowed
        // and nothing happens.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            try {
                val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (e: Exception) {
            }
        }


        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                KLog.d("devuser", "title = " + title)
                LoadUtils.hidden()
                super.onPageFinished(view, url)
                // On the orders page, injects script that hides the first element with class
                // prev-icon.
                if (mTitle == getString(R.string.orders) && view != null) {
                    val js = StringBuilder()
                    js.append("javascript:function setTop(){")
                    js.append("document.getElementsByClassName('prev-icon')[0].style.display='none';")
                    js.append("}setTop();")
                    view?.loadUrl(js.toString())
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                KLog.d("devuser", "title = " + view?.title)
                // Orders and car appraisal pages load without the loading overlay.
                if (mTitle != getString(R.string.orders) && mTitle != getString(R.string.car_appraisement)) {
                    LoadUtils.show(this@BrowserActivity)
                }
            }

            // firstclick opens car details, closezqsign returns to the single-car finance screen,
            // http and https load in this WebView after toggling the bar, and any other scheme
            // goes to an external app; every branch, including the catch, returns true, so the
            // WebView never navigates by itself.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                KLog.w("request url", request?.url)
                // With a null request this becomes the string "null", which falls into the
                // external-intent branch and, if no app can handle it, into the catch.
                val uri = request?.url.toString()
                try {
                    if (uri.startsWith("firstclick://")) {
                        val carId = Uri.parse(uri).getQueryParameter("carId")
                        ARouter.getInstance().build("/app/carDetail")
                                .withString("carId", carId)
                                .withString("type", "in_warehouse").navigation()
                        return true
                    } else if (uri.startsWith("closezqsign://click")) {
                        ARouter.getInstance().build("/app/financeSingleCar").navigation()
                        this@BrowserActivity.finish()
                        return true
                    } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        KLog.d("devuser", "url = " + uri)
                        // The check-report page hides the navigation bar, and any other http URL
                        // shows it again.
                        if (uri.isNotEmpty() && uri.contains("/sale/checkreport/index.html#")) {
                            this@BrowserActivity.runOnUiThread {
                                if (::mNavigationBar.isInitialized) {
                                    mNavigationBar.mParentView?.visibility = View.GONE
                                }
                            }
                        } else {
                            this@BrowserActivity.runOnUiThread {
                                if (::mNavigationBar.isInitialized) {
                                    mNavigationBar.mParentView?.visibility = View.VISIBLE
                                }
                            }
                        }
                        if (view == null) {
                            return true
                        }
                    } else {
                        val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    return true
                }

                // Because the method returns true, http and https URLs must be loaded here
                // explicitly.
                view?.loadUrl(uri)
                return true
            }

            // The legacy string overload only logs and keeps the default decision.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                KLog.w("old url ", url)
                return super.shouldOverrideUrlLoading(view, url)
            }
        })

        // 与js交互
        webView.addJavascriptInterface(JSCallback(), "android")

        // Exposes getSource to page script as java_obj; it only logs the HTML it receives.
        webView.addJavascriptInterface(InJavaScriptLocalObj(), "java_obj")

        KLog.w("url", mUrl)
        // mUrl comes from the "url" extra.
        webView.loadUrl(mUrl)

    }

    /**
     * Only picker results are handled, and the array callback wins when both callbacks are set; on
     * the single-Uri path an empty selection answers null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (mFilePathCallback != null) {
                onActivityResultAboveL(requestCode, resultCode, data)
            } else if (mValueCallback != null) {
                val result = PictureSelector.obtainMultipleResult(data)
                if (result.isEmpty()) {
                    mValueCallback?.onReceiveValue(null)
                    return
                }
                val media = result[0]
                // On Android Q and later, androidQToPath is used; below that, the compressed path
                // wins over the cropped path, which wins over the original.
                var path: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    media.androidQToPath
                } else {
                    if (media.isCompressed) {
                        media.compressPath
                    } else if (media.isCut) {
                        media.cutPath
                    } else {
                        media.path
                    }
                }
                var r: Uri? = null
                // A cancelled or data-less result delivers null rather than the file Uri.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    r = UriUtil.getUriForFile(File(path))
                }
                mValueCallback?.onReceiveValue(r)
            }
        }
    }

    /**
     * Answers the array callback with one Uri, or with null on cancel, missing data or a null
     * path, so the chooser opened in onShowFileChooser always gets a reply.
     */
    fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == PictureConfig.CHOOSE_REQUEST && mFilePathCallback != null) {
            var results: Array<Uri>? = null
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    val result = PictureSelector.obtainMultipleResult(intent)
                    // Takes the first selection, since the picker was opened for one image.
                    val media = result[0]
                    var path: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        media.androidQToPath
                    } else {
                        if (media.isCompressed) {
                            media.compressPath
                        } else if (media.isCut) {
                            media.cutPath
                        } else {
                            media.path
                        }
                    }
                    if (path != null) {
                        results = arrayOf(UriUtil.getUriForFile(File(path)))
                    }
                }
            }
            mFilePathCallback?.onReceiveValue(results)
        }
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so UI changes here are moved
     * to the main thread.
     */
    inner class JSCallback {
        @JavascriptInterface
        fun getMessage(title: String, description: String, imgUrl: String) {
            KLog.w("title", title)
            KLog.w("description", description)
            KLog.w("imgUrl", imgUrl)
            // The share fields are stored even when no bar was built.
            mShareTitle = title
            mShareDescription = description
            mImgUrl = imgUrl
            if (!::mNavigationBar.isInitialized) return
            // Observable.just on the main scheduler is used only to hop onto the UI thread before
            // touching the right view.
            Observable.just(mNavigationBar)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        mNavigationBar.setGone(R.id.right_view, true)
                    }
        }

        @JavascriptInterface
        fun finish() {
            AppManager.getInstance().finishActivity()
        }
    }

    /**
     * Calling registerApp here also triggers the lazy api creation, which has already registered
     * once; the layout listener pads the root's bottom by the keyboard height so page inputs stay
     * above the soft keyboard.
     */
    override fun initData() {
        api.registerApp(App.instance.wxAppId)
        val decorView: View = window.decorView
        webView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                decorView.getWindowVisibleDisplayFrame(r)
                // Example: a 2000 px root, a 1200 px visible frame and a 60 px status bar give
                // 740, which is above 200, so 740 px of bottom padding; with no keyboard the
                // difference is near zero and the padding resets.
                val heightDiff = decorView.rootView.height - r.height() - statusBarHeight(this@BrowserActivity)
                if (heightDiff > 200) { // if more than 200 pixels, its probably a keyboard...
                    decorView.rootView.setPadding(0, 0, 0, heightDiff)
                } else {
                    decorView.rootView.setPadding(0, 0, 0, 0)
                }
            }
        })
    }

    /**
     * Builds the message on the calling thread, then downloads and scales the thumbnail and sends
     * the request on a new thread, keeping network I/O off the main thread; returning false leaves
     * the click unconsumed.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        KLog.w("webView url ", webView.url)
        val webpageObject = WXWebpageObject()
        val msg = WXMediaMessage(webpageObject)
        if (mTitle == getString(R.string.weixin_shop) || mTitle == getString(R.string.weixin_shop2)) {
            // Shop pages share a URL built from the carId query value of the current page, not the
            // page URL itself.
            webpageObject.webpageUrl = UrlConfig.getShareUrl(findCarIdByUrl(webView.url, "carId"))
            msg.title = mShareTitle
            msg.description = mShareDescription
        } else {
            webpageObject.webpageUrl = webView.url
            msg.title = mShareTitle
            msg.description = mShareDescription
        }
        KLog.w("url", webView.url)
        KLog.w("share url", UrlConfig.getShareUrl(findCarIdByUrl(webView.url, "carId")))
        Observable.just(msg)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe {
                    var bmp: Bitmap
                    var thumbBmp: Bitmap
                    try {
                        // Any failure, including a null bitmap from decodeStream that makes
                        // createScaledBitmap throw, falls back to the launcher icon.
                        bmp = URL(App.instance.getImageUrl(mImgUrl)).openStream().use { BitmapFactory.decodeStream(it) }
                        thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
                        bmp.recycle()
                        msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true)
                    } catch (e: Exception) {
                        bmp = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                        thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
                        bmp.recycle()
                        msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true)
                    }

                    //构造一个Req
                    val req = SendMessageToWX.Req()
                    req.transaction = Utils.buildTransaction("webpage")
                    req.message = msg
                    // Menu ids other than the two share items send nothing.
                    when (item?.itemId) {
                        R.id.share_friend -> {
                            req.scene = SendMessageToWX.Req.WXSceneSession
                            //调用api接口发送数据到微信
                            api.sendReq(req)
                        }
                        R.id.share_moments -> {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline
                            api.sendReq(req)
                        }
                    }
                }
        return false
    }

    /**
     * Walks web history first, except for the literal valuation title, which always closes the
     * screen.
     */
    override fun onBackPressed() {
        if (webView.canGoBack() && mTitle != "车辆估值") {
            webView.goBack()
        } else {
            finish()
        }
    }

    inner class InJavaScriptLocalObj {
        @JavascriptInterface
        fun getSource(html: String) {
            KLog.d("devuser", "html = $html")
        }
    }

    override fun onStop() {
        super.onStop()
        // JavaScript is switched off while stopped and back on in onResume.
        webView.settings.javaScriptEnabled = false
    }

    override fun onResume() {
        super.onResume()
        webView.settings.javaScriptEnabled = true
    }

    override fun onStart() {
        super.onStart()
        // Starts an analytics event keyed by which UrlConfig page is loaded; onDestroy ends the
        // same key.
        if (mUrl == UrlConfig.courtSellCar) {
            App.instance.userEventUtil.onStart("fymc")
        } else if (mUrl == UrlConfig.busAuction) {
            App.instance.userEventUtil.onStart("gcpm")
        } else if (mUrl == UrlConfig.peisonalCar) {
            App.instance.userEventUtil.onStart("syzcc")
        }
    }

    /**
     * Ends the matching analytics event, then destroys the WebView and unregisters the WeChat API
     * before the superclass teardown.
     */
    override fun onDestroy() {
        if (mUrl == UrlConfig.courtSellCar) {
            App.instance.userEventUtil.onDestory("fymc")
        } else if (mUrl == UrlConfig.busAuction) {
            App.instance.userEventUtil.onDestory("gcpm")
        } else if (mUrl == UrlConfig.peisonalCar) {
            App.instance.userEventUtil.onDestory("syzcc")
        }
        webView.destroy()
        api.unregisterApp()
        super.onDestroy()
    }
}
