/*
 * Shows a bottom-sheet share menu and sends a picture file to WeChat chat or Moments through the
 * WeChat open SDK. Subclasses implement getViewBitmap, which the menu calls with a WeChat scene
 * constant when the picture file is missing, or with null for the save option once storage
 * permission is granted. shareImageToWX sends an existing file. Subclasses must set fileName and
 * shareSavePath before the share buttons are tapped, because the click handlers read both. The
 * sheet and its inflated view are created once and reused, and onDestroy closes the sheet if it is
 * still showing.
 */
package com.melberix.ewalker.activity

import android.Manifest
import android.view.View
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.utils.AppConstant
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.BitmapUtil
import com.gg.utils.Utils
import com.gg.utils.toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

abstract class BaseShareActivity : BaseActivity() {
    protected lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * File passed to shareImageToWX when the picture already exists on disk.
     */
    protected lateinit var shareSavePath: File
    /**
     * Name checked under AppConstant.getQPicturePath to decide whether getViewBitmap must produce
     * the picture first.
     */
    protected lateinit var fileName: String

    protected fun showShareDialog() {
        // The sheet is built only on the first call, so the cancel handler is bound once.
        if (!::bottomSheetDialog.isInitialized) {
            bottomSheetDialog = BottomSheetDialog(this)
            bottomSheetDialog.setContentView(dialogView)
            // Tapping 取消 closes the sheet; bindToLifecycle ends the subscription with
            // the activity.
            RxView.clicks(dialogView.findViewById<View>(R.id.cancel)).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .compose(bindToLifecycle())
                    .subscribe {
                        bottomSheetDialog.dismiss()
                    }
        }
        // Each call toggles the sheet: a showing sheet is closed and a hidden one is opened.
        if (bottomSheetDialog.isShowing) {
            bottomSheetDialog.dismiss()
        } else {
            bottomSheetDialog.show()
        }
        RxView.clicks(dialogView.findViewById<View>(R.id.qWechatFriends)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    if (!api.isWXAppInstalled) {
                        toast(R.string.tip_wx_install)
                    } else {
                        // A missing file sends control to the subclass with the chat scene; an
                        // existing file is sent straight away as shareSavePath.
                        if (!File(AppConstant.getQPicturePath(applicationContext), fileName).exists()) {
                            getViewBitmap(SendMessageToWX.Req.WXSceneSession)
                        } else {
                            shareImageToWX(SendMessageToWX.Req.WXSceneSession, shareSavePath)
                        }
                        // The sheet closes only when WeChat is installed; otherwise it stays open
                        // behind the toast.
                        bottomSheetDialog.dismiss()
                    }
                }
        // Same flow as the chat button, but with the Moments (timeline) scene.
        RxView.clicks(dialogView.findViewById<View>(R.id.qWechatMoments)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    if (!api.isWXAppInstalled) {
                        toast(R.string.tip_wx_install)
                    } else {
                        if (!File(AppConstant.getQPicturePath(applicationContext), fileName).exists()) {
                            getViewBitmap(SendMessageToWX.Req.WXSceneTimeline)
                        } else {
                            shareImageToWX(SendMessageToWX.Req.WXSceneTimeline, shareSavePath)
                        }
                        bottomSheetDialog.dismiss()
                    }
                }
        RxView.clicks(dialogView.findViewById<View>(R.id.qWechatCustom)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    // Granted permission calls getViewBitmap with null, meaning no WeChat scene; a
                    // denial shows a toast and leaves the sheet open.
                    RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .compose(bindToLifecycle())
                            .subscribe {
                                if (it) {
                                    getViewBitmap(null)
                                    bottomSheetDialog.dismiss()
                                } else {
                                    toast("需要存储权限来保存图片")
                                }
                            }
                }
    }

    /**
     * Created on first use from the application context and App.instance.wxAppId, then reused by
     * every share call.
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(application.applicationContext, App.instance.wxAppId)
    }
    /**
     * Inflated with no parent. The same view is the sheet content and the place where all button
     * lookups happen.
     */
    private val dialogView: View by lazy {
        layoutInflater.inflate(R.layout.dialog_share_poster, null)
    }

    /**
     * 获取图片
     */
    protected abstract fun getViewBitmap(type: Int?)

    /**
     * 分享图片Q
     */
    protected fun shareImageToWX(type: Int, file: File) {
        // The full bitmap goes into WXImageObject; the thumbnail is built from it later.
        val bmp = BitmapUtil.readBitMap(file.absolutePath)
        val imgObj = WXImageObject(bmp)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        // Work moves to a new thread because Glide's submit(150, 150).get() blocks until the
        // thumbnail is ready; failures are only printed.
        Observable.just(msg).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread())
                .subscribe({ t: WXMediaMessage ->
                    msg.thumbData = BitmapUtil.WeChatBitmapToByteArray(GlideApp.with(this).asBitmap().load(bmp).submit(150, 150).get(), false)
                    val req = SendMessageToWX.Req()
                    req.transaction = Utils.buildTransaction("img")
                    req.message = msg
                    // The scene is whichever of WXSceneSession or WXSceneTimeline the caller
                    // passed.
                    req.scene = type
                    api.sendReq(req)
                }, { it.printStackTrace() })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The sheet exists only if showShareDialog ran; reading the lateinit field unchecked would
        // throw.
        if (::bottomSheetDialog.isInitialized) {
            if (bottomSheetDialog.isShowing) {
                bottomSheetDialog.dismiss()
            }
        }
    }
}
