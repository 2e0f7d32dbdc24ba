/*
 * Downloads the PDF named by pdfPath once storage permissions are granted, shows download progress
 * in the empty view, and renders the finished file in pdfView. If the download fails, tapping the
 * empty view retries it. When isShare is set, the title bar gets a share menu that sends pdfPath
 * to WeChat as a web page. The routed fields must be filled before initTitle and initView read
 * them.
 */
package com.melberix.ewalker.activity.finance.singleCar

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.utils.DownloadUtils
import com.gg.baselibrary.BaseActivity
import com.gg.utils.BitmapUtil
import com.gg.utils.Utils
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.socks.library.KLog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_pdf_view.*
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

@Route(path = "/app/finance/pdfView")
class PDFViewActivity : BaseActivity(), PopupMenu.OnMenuItemClickListener {
    /**
     * Used both as the download source and as the URL of the shared web page.
     */
    @JvmField
    var pdfPath: String? = ""

    @JvmField
    var title: String? = ""

    @JvmField
    var mShareTitle: String? = ""

    @JvmField
    var mShareDescription: String? = ""

    /**
     * Read only while the title bar is built, so later changes do not add or remove the share
     * icon.
     */
    @JvmField
    var isShare: Boolean = false

    private val THUMB_SIZE = 150

    /**
     * Created on first access, which only happens when a share item is sent; the app is registered
     * with wxAppId at that point.
     */
    private val api: IWXAPI by lazy {
        val api = WXAPIFactory.createWXAPI(application.applicationContext, App.instance.wxAppId)
        api.registerApp(App.instance.wxAppId)
        api
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_pdf_view
    }

    override fun initTitle() {

        val builder = DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back).setLeftClick { onBackPressed() }
        if (isShare) {
            builder.setRightIcon(R.drawable.ic_share_black)
            builder.setRightClick {
                val popMenu = PopupMenu(this, findViewById<View>(R.id.right_view))  //参数2为绑定的view
                popMenu.menuInflater.inflate(R.menu.menu_share_no_moment, popMenu.menu)
                popMenu.setOnMenuItemClickListener(this)
                // Reflectively enable icons in the popup menu
                if (popMenu.menu.javaClass.simpleName == "MenuBuilder") {
                    try {
                        val method = popMenu.menu.javaClass.getDeclaredMethod("setOptionalIconsVisible", Boolean::class.java)
                        method.isAccessible = true
                        method.invoke(popMenu.menu, true)
                    } catch (e: NoSuchMethodException) {
                    } catch (e: Exception) {
                        throw RuntimeException(e)
                    }

                }
                popMenu.show()
            }
        } else {
            builder.setRightIcon(0)
        }
        // Only a null title falls back to the default text; an empty string is shown as is.
        builder.setMiddleText(title ?: "查看文件").create()
    }

    override fun initView() {
        empty.findViewById<TextView>(R.id.text).text = "加载中..."
        // Both read and write storage permissions are requested together. If they are refused,
        // only a toast is shown and no download starts.
        RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe {
                    if (it) {
                        DownloadUtils.downloadFile(this, pdfPath, callback)
                    } else {
                        toast("请打开相关权限后查看")
                    }
                }
        KLog.d("++", pdfPath)
    }

    /**
     * Every callback posts its work with runOnUiThread before touching views.
     */
    private var callback = object : DownloadUtils.DownloadCallBack {
        override fun onSuccess(file: File) {
            this@PDFViewActivity.runOnUiThread {
                startViewPdf(file)
            }
        }

        override fun onProgress(current: Long, total: Long) {
            this@PDFViewActivity.runOnUiThread {
                // The percentage is truncated: current 512 of total 2048 gives 25.0, which rounds
                // down to "25" and is appended with no percent sign.
                empty.findViewById<TextView>(R.id.text).text = "加载中..." + (BigDecimal(current.toDouble() * 100 / total).setScale(0, RoundingMode.DOWN).stripTrailingZeros().toPlainString())
            }
        }

        override fun onFailure() {
            this@PDFViewActivity.runOnUiThread {
                empty.visibility = View.VISIBLE
                empty.findViewById<TextView>(R.id.text).text = "网络错误请点击重试"
                // Tapping reruns the whole of initView, including the permission request, then
                // removes the listener so each failure allows one retry tap.
                empty.setOnClickListener {
                    initView()
                    empty.setOnClickListener(null)
                }
            }
        }
    }

    fun startViewPdf(file: File) {
        // The loading view is hidden first so the rendered PDF is visible.
        empty.visibility = View.GONE
        pdfView.fromFile(file)
                .enableSwipe(true) // allows to block changing pages using swipe
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(true) // render annotations (such as comments, colors or forms)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                .spacing(0)
                .load()
    }

    /**
     * The message is built for any item, but only share_friend sends it, to a WeChat chat session.
     * Returning false leaves the click unconsumed.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val webPage = WXWebpageObject()
        val msg = WXMediaMessage(webPage)
        webPage.webpageUrl = pdfPath

        msg.title = mShareTitle
        msg.description = mShareDescription
        val bmp = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        // The thumbnail is the launcher icon scaled to 150 by 150. The full-size bitmap is
        // recycled once the copy exists, since only the scaled one is encoded.
        val thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
        bmp.recycle()
        msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = Utils.buildTransaction("webpage")
        req.message = msg
        when (item?.itemId) {
            R.id.share_friend -> {
                req.scene = SendMessageToWX.Req.WXSceneSession
                api.sendReq(req)
            }
        }
        return false
    }

}
