/*
 * Scans QR codes with a ZXingScannerView and turns a scan into a purchase request, depending on
 * which screen opened it. onCreate checks the camera permission, onResume asks for it once if
 * missing, and the camera is started at most once per resume and stopped in onPause. handleResult
 * passes only non-empty QR_CODE text to processResult, which branches on fromClassName. Every path
 * that does not finish the activity ends in resumeCameraPreview, so scanning carries on after a
 * one-second pause.
 */
package com.melberix.ewalker.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.QRCodeBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.RomUtils
import com.gg.baselibrary.BaseActivity
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_qrcode_scan.*
import me.dm7.barcodescanner.core.ViewFinderView
import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * Callers reach this screen through this ARouter path and pass the fromClassName extra.
 */
@Route(path = "/app/customer/qrcodescan")
class QRCodeScanActivity : BaseActivity(), ZXingScannerView.ResultHandler {
    override fun getLayoutRes()= R.layout.activity_qrcode_scan

    /**
     * Filled from the intent extra of the same name. It stays empty if injection does not run,
     * which sends every scan to the unsupported branch of processResult.
     */
    @JvmField
    @Autowired(  name = "fromClassName")
    var fromClassName = ""


    override fun initTitle() {
       DefaultNavigationBar.Builder(this)
       .setLeftIcon(R.drawable.ic_back).setLeftClick { onBackPressed() }
        .setMiddleText(getString(R.string.text_qrcode)).create()
    }

    override fun initView() {

        // The aspect tolerance is relaxed to 0.5 only on EMUI ROMs, and other ROMs keep the
        // scanner's default.
        if(RomUtils.isEMUI()){
            scannerView.setAspectTolerance(0.5f)
        }

        // Waits until the scanner view has at least two children, then removes itself so the tip
        // is placed once. It takes the last child as the drawn finder frame.
        scannerView.viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                //得到绘制的扫描框,追加扫描框下方文字
                if(scannerView.childCount>=2){
                    //移除监听
                    scannerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val finder = scannerView.getChildAt(scannerView.childCount-1) as ViewFinderView
                    try {
                        // If the tip's layout params are not FrameLayout params, the
                        // ClassCastException is swallowed and the tip keeps its previous
                        // visibility.
                        val params = tvQRCodeTips.layoutParams as FrameLayout.LayoutParams
                        // Puts the tip 10 dp below the frame. For example, a frame bottom of 800
                        // px plus a 30 px conversion gives a top margin of 830 px.
                        params.topMargin = finder.framingRect.bottom+Utils.dip2px(this@QRCodeScanActivity,10)
                        tvQRCodeTips.layoutParams = params
                        tvQRCodeTips.visibility = View.VISIBLE
                    }catch (e:ClassCastException){

                    }
                }
            }
        })


    }

    override fun initData() {

    }

    /**
     * isRequest stops onResume from asking again after the first request, even if that request was
     * denied. hasPermission gates starting and stopping the camera.
     */
    private var isRequest = false
    var hasPermission = false
    fun requestPermission(){
        isRequest = true
        // RxPermissions emits true only when both camera and storage are granted. A denial only
        // shows a toast, and later resumes will not ask again.
        RxPermissions(this).request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { new ->
            if(new){
                //拥有权限
                hasPermission = new
                //打开摄像头
                resumeCamera()
            }else {
                toast("请打开相关权限")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //判断相机权限
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED){
            hasPermission = true
        }

    }

    private var hasPerview = false
    fun resumeCamera(){
        // Both onResume and the permission callback may call this, and the flag keeps startCamera
        // to a single call until onPause clears it.
        if (!hasPerview) {
            scannerView.setResultHandler(this)
            scannerView.startCamera()
            hasPerview = true
        }
    }

    override fun onResume() {
        super.onResume()
        // While a request is pending, hasPermission is still false, so the camera starts from the
        // grant callback instead.
        if(!isRequest &&!hasPermission){
            requestPermission()
        }
        if(hasPermission){
            //打开摄像头
            resumeCamera()
        }

    }

    override fun onPause() {
        super.onPause()
        // The camera is stopped only if it was started, and the flag is reset so the next onResume
        // starts it again.
        if (hasPermission) {
            if(hasPerview) {
                //关闭摄像头
                scannerView.stopCamera()
                hasPerview = false
            }
        }
    }

    override fun handleResult(rawResult: Result) {
        KLog.d("qrcoderesult",rawResult.text)
        KLog.v("qrcoderesult",rawResult.barcodeFormat.toString())
        // Other barcode formats are ignored without a message, and scanning resumes.
        if(BarcodeFormat.QR_CODE == rawResult.barcodeFormat) {
            val text = rawResult.text
            if (!text.isNullOrEmpty()) {
                processResult(text)
            } else {
                toast("扫描失败 请重试")
                resumeCameraPreview()
            }
        }else {
            resumeCameraPreview()
        }

    }

    private fun processResult(text:String) {
        // Only the multi-level marketing route is handled, and any other caller gets a toast
        // before scanning resumes.
        when(fromClassName){
            "/app/multi/level/marketing"->{
                handlerResultFromMultiLevelMarketing(text)
            }
            else->{
                toast("暂不支持此二维码,请重试")
                resumeCameraPreview()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun handlerResultFromMultiLevelMarketing(text:String){
        try {
            // Text that is not valid QRCodeBean JSON throws, and the catch below reports the code
            // as unsupported.
            val qrCodeBean = GsonUtil.fromJson(text, QRCodeBean::class.java)
            LoadUtils.show(this)
            ApiFactory.erpApi.multilevelActivityBuy(buyId = qrCodeBean.buyId)
                    .compose(Composers.composeWithoutResponse())
                    .compose(bindToLifecycle())
                    .subscribe({
                        when{
                            // Success needs code 1 and a non-null result. The refresh event is
                            // emitted before moving to the transaction details page and finishing
                            // this screen.
                            it.code == 1 && it.result != null -> {
                                Apollo.emit("marketingRefresh")
                                ARouter.getInstance().build("/app/multi/level/transactionDetails")
                                        .withString("activityId", it.result!!.activityId)
                                        .navigation()
                                LoadUtils.hidden()
                                finish()
                            }
                            else->{
                                toast(it.msg)
                                LoadUtils.hidden()
                                resumeCameraPreview()
                            }
                        }
                    },{
                        LoadUtils.hidden()
                        resumeCameraPreview()
                    })
        }catch (e:Exception){
            toast("暂不支持此二维码,请重试")
            resumeCameraPreview()
        }

    }

    /**
     * Keeps a loading overlay up for 1000 ms before resuming the preview, so the scanner does not
     * read the same code again at once.
     */
    private fun resumeCameraPreview() {
        LoadUtils.show(this)
        Handler().postDelayed({
            LoadUtils.hidden()
            scannerView.resumeCameraPreview(this@QRCodeScanActivity)
        }, 1000)
    }


}
