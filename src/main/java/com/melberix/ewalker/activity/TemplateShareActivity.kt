/*
 * Turns each car passed in as JSON into a saved poster image, shows the posters in a three-column
 * grid, and offers a bottom share dialog with editable promotional text. initArguments parses the
 * cars, and initData then runs an asynchronous pipeline per car: it fills an off-screen share_car
 * layout, loads the photo and QR code, snapshots the view and saves the bitmap. Results are
 * counted in mData and failedCount, so the grid is filled and the loader hidden only after every
 * car has finished. The right navigation button builds the share text and opens the dialog; its
 * buttons lead to a confirmation dialog that saves the poster files and opens WeChat.
 */
package com.melberix.ewalker.activity

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.TemplateShareAdapter
import com.melberix.ewalker.bean.CarImage
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.UrlConfig
import com.melberix.ewalker.utils.AppConstant
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.FileUtil
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.utils.share.CopyViewUtils
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.dialog.AlertDialog
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.socks.library.KLog
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.uuzuche.lib_zxing.activity.CodeUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_recyclerview.recyclerView
import org.jetbrains.anko.dip
import java.io.File
import java.util.concurrent.TimeUnit

@Route(path = "/app/template/share")
class TemplateShareActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_recyclerview

    // filled from the "carList" intent extra by the ARouter syringe
    lateinit var carString: String

    /**
     * Created on first use with the app's WeChat id; shareToWx uses it to check whether WeChat is
     * installed and to open it.
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(application.applicationContext, App.instance.wxAppId)
    }

    /**
     * Its size is the number of pipeline results that mData.size plus failedCount must reach
     * before the grid is filled.
     */
    private lateinit var carList: ArrayList<Car>
    /**
     * Distinct car ids; setUriList uses its size to choose between the single-car and the
     * multi-car share text.
     */
    private val carIdList: ArrayList<String> by lazy { arrayListOf<String>() }
    private val templateAdapter: TemplateShareAdapter by lazy { TemplateShareAdapter() }
    /**
     * Saved posters in the order their pipelines finished, which need not match carList order.
     */
    private val mData: ArrayList<CarImage> by lazy { arrayListOf<CarImage>() }
    private var failedCount = 0
    private lateinit var mShareDialog: AlertDialog

    /**
     * Inflated against the recycler's parent only for layout params and left unattached, because
     * the bottom dialog hosts it.
     */
    private val dialogView: View by lazy {
        layoutInflater.inflate(R.layout.dialog_share, recyclerView.parent as ViewGroup, false)
    }

    private lateinit var shareEdit: EditText
    /**
     * Mirrors shareEdit about 300 ms after its last change, including text set by setUriList; the
     * copy button puts this value on the clipboard.
     */
    private var shareText = ""

    override fun initArguments() {
        super.initArguments()
        // The "carList" extra may be absent, leaving carString unset; in that case carList is
        // empty.
        carList = arrayListOf()
        // The ARouter syringe only assigns carString when the extra exists, so reading it
        // unchecked would throw.
        if (this::carString.isInitialized) {
            // Example: cars with ids A, B, A give carIdList [A, B], so a size of 2 selects the
            // generic share text.
            carList = GsonUtil.jsonToList(carString, Car::class.java)
            carList.forEach {
                if (!carIdList.contains(it.carId)) {
                    carIdList.add(it.carId ?: "")
                }
            }
        }
    }

    override fun initTitle() {
        mShareDialog = AlertDialog.Builder(this)
                .setContentView(dialogView)
                .fromBottom(true).fullWidth().setCancelable(true).create()

        // initDialogClick reads shareEdit, so it depends on this assignment having run first.
        shareEdit = dialogView.findViewById(R.id.shareEdit)
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { finish() }
                .setMiddleText(getString(R.string.template_share))
                .setRightText(getString(R.string.go_share))
                .setRightClick {
                    setUriList()
                }.create()
    }

    override fun initView() {
        recyclerView.run {
            // Three columns with 16dp of left padding only.
            layoutManager = GridLayoutManager(this@TemplateShareActivity, 3)
            adapter = templateAdapter
            layoutParams.let {
                setPadding(context.dip(16), 0, 0, 0)
            }
        }

        // The photo screen receives the whole poster list as JSON plus the tapped index.
        templateAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/app/photo")
                    .withBoolean("isShow", false)
                    .withString("carImageList", GsonUtil.toJson(templateAdapter.data))
                    .withInt("position", position)
                    .navigation()
        }

        initDialogClick()
    }

    private fun initDialogClick() {
        // throttleFirst drops further taps for 500 ms after the first one, and bindToLifecycle
        // ends the subscription with the activity. This button skips copying and goes straight to
        // the WeChat prompt.
        RxView.clicks(dialogView.findViewById<View>(R.id.noCopy)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle<Any>())
                .subscribe {
                    KLog.w("----", "-------------")
                    showDialog2WXZone()
                    mShareDialog.dismiss()
                }

        RxView.clicks(dialogView.findViewById<View>(R.id.copy)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle<Any>())
                .subscribe {
                    Utils.copy(this@TemplateShareActivity, shareText)
                    showDialog2WXZone()
                    mShareDialog.dismiss()
                }

        RxView.clicks(dialogView.findViewById<View>(R.id.close)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle<Any>())
                .subscribe{
                    mShareDialog.dismiss()
                }

        // skipInitialValue ignores the text present at subscription time, so only later edits
        // update shareText.
        RxTextView.textChanges(shareEdit)
                .skipInitialValue()
                .debounce(300, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle<CharSequence>())
                .subscribe(Consumer<CharSequence> {
                    shareText = it.toString()
                })
    }

    override fun initData() {
        // With no cars, no pipeline callback would ever hide the loader, so the empty check below
        // hides it directly.
        LoadUtils.show(this)
        carList.forEach {
            setShareView(it)
        }
        if (carList.isEmpty()) LoadUtils.hidden()
    }

    private fun showDialog2WXZone() {
        androidx.appcompat.app.AlertDialog.Builder(this, R.style.dialogTheme)
                .setTitle(R.string.text_share_2_zone)
                .setMessage(R.string.tip_share_friend)
                .setPositiveButton(R.string.text_open_wechat) { dialogInterface, _ ->
                    this.shareToWx()
                    dialogInterface.dismiss()
                }
                .setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }.show()
    }

    /**
     * 分享到微信Zone
     */
    private fun shareToWx() {
        // Only changed inside runOnUiThread, so the progress text is built on the main thread.
        var currentCount = 0
        val count = templateAdapter.data.size
        val progressDialog = androidx.appcompat.app.AlertDialog
                .Builder(this, R.style.dialogTheme)
                .setMessage("图片保存中($currentCount/$count)")
                .show()


        // Works on a new thread. Each image whose local file exists is handed to FileUtil under
        // its own file name, and the counter advances either way; with 3 images the message steps
        // from 0/3 to 3/3.
        Observable.just(templateAdapter.data)
                .observeOn(Schedulers.newThread())
                .map {
                    it.forEach { image ->
                        val file = File(image.localPath)
                        if (file.exists()) {
                            FileUtil.saveSignImageFile(applicationContext, file.name, file)
                        }
                        runOnUiThread {
                            progressDialog.setMessage("图片保存中(${++currentCount}/$count)")
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    progressDialog.cancel()
                    // When WeChat is missing, the user gets a toast and nothing is opened.
                    if (!api.isWXAppInstalled) {
                        toast(getString(R.string.text_wechat_install))
                        return@subscribe
                    }
                    api.openWXApp()
                }) {
                    // On failure the progress dialog is closed without any further message.
                    progressDialog.cancel()
                }
    }

    /**
     * On an io thread it blocks on Glide's submit().get() to put the photo into the view,
     * snapshots the whole view on the computation scheduler, saves the bitmap on io, and records
     * the outcome on the main thread.
     */
    private fun setShareView(car: Car) {
        getShareView(car).run {
            Observable.just(this.findViewById<ImageView>(R.id.carListImg))
                    .observeOn(Schedulers.io())
                    .map {
                        try {
                            // A blank localPath means the photo comes from the car's remote image
                            // URL; otherwise the local file is loaded.
                            if (car.localPath.isNullOrBlank()) {
                                it.setImageBitmap(GlideApp.with(this@TemplateShareActivity)
                                        .asBitmap().load(App.instance.getImageUrl(car.carImageUrl))
                                        .fitCenter().submit()
                                        .get())
                            } else {
                                it.setImageBitmap(GlideApp.with(this@TemplateShareActivity)
                                        .asBitmap().load(car.localPath)
                                        .fitCenter().submit()
                                        .get())
                            }
                        } catch (e: Exception) {
                            // A failed photo load falls back to the placeholder instead of failing
                            // the car, so the poster is still produced.
                            it.setImageResource(R.drawable.ic_car_placeholder)
                        }
                    }
                    .observeOn(Schedulers.computation())
                    .map { CopyViewUtils.generateBitmap(this@TemplateShareActivity, this) }
                    .observeOn(Schedulers.io())
                    .map {
                        CopyViewUtils.saveAndroidQImage(this@TemplateShareActivity, it, AppConstant.getTemplateName(car), false)
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Example: with 3 cars, two successes and one failure give 2 + 1 = 3,
                        // which fills the grid.
                        mData.add(CarImage(car.carId, localPath = it.absolutePath))
                        // The adapter is filled and the loader hidden only once every car has
                        // reported back.
                        if (mData.size + failedCount == carList.size) {
                            adapterNotify()
                        }
                    }) {
                        // A failed car still counts toward completion, so one bad car cannot leave
                        // the loader showing forever.
                        failedCount++
                        if (mData.size + failedCount == carList.size) {
                            adapterNotify()
                        }
                    }
        }
    }

    @SuppressLint("inflateParams")
    private fun getShareView(car: Car): View {
        // Inflated with no parent because the view is only drawn to a bitmap and never attached.
        return layoutInflater.inflate(R.layout.share_car, null, false).apply {

            val userNameView = this.findViewById<TextView>(R.id.userName)
            val userPhoneView = this.findViewById<TextView>(R.id.userPhone)
            userNameView.text = App.instance.user?.userName
            userPhoneView.text = App.instance.user?.userMobile

            val shopNameView = this.findViewById<TextView>(R.id.shopName)
            val carTitleView = this.findViewById<TextView>(R.id.carTitle)
            val carLicenseDateView = this.findViewById<TextView>(R.id.carLicenseDate)
            val carMileageView = this.findViewById<TextView>(R.id.carMileage)
            val carEnvironView = this.findViewById<TextView>(R.id.carEnviron)
            val carCodeImg = this.findViewById<ImageView>(R.id.carCodeImg)

            shopNameView.text = car.shop?.shopName
            carTitleView.text = car.carTitle
            carLicenseDateView.text = car.licenseDate
            carMileageView.text = car.mileageStr

            // A blank emission standard is shown as "--".
            carEnvironView.text = if (car.carEnviron.isNullOrBlank()) "--" else car.carEnviron

            // trampoline runs the work on the calling thread, so the 100×100 QR code for the car's
            // share link is set before this method returns. Errors are ignored and the image stays
            // empty.
            Observable.just(car)
                    .observeOn(Schedulers.trampoline())
                    .map {
                        CodeUtils.createImage(UrlConfig.shareCarDetail(car), 100, 100,
                                BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher))
                    }
                    .subscribeOn(Schedulers.trampoline())
                    .subscribe({
                        carCodeImg.setImageBitmap(it)
                    }) {

                    }
        }
    }

    private fun adapterNotify() {
        // Hands the adapter the same mData list that the pipelines append to.
        templateAdapter.setNewData(mData)
        LoadUtils.hidden()
    }

    private fun setUriList() {
        // With exactly one distinct car id, the text describes carList[0] and needs a short link
        // from the server. Otherwise a generic headline and the user's phone number are used at
        // once.
        if (carIdList.size == 1) {
            LoadUtils.show(this)
            ApiFactory.getApi(App.instance.openUrl)
                    .getShortUrl(UrlConfig.shareCarDetail(carList[0]))
                    .compose(Composers.handleError())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe({
                        KLog.w("+++++++++", "++++++++++")
                        shareEdit.setText(StringBuilder()
                                .append("【宣传标题】：").append(carList[0].carTitle).append("\n")
                                .append("【零售价】：").append(carList[0].price).append("\n")
                                .append("【上牌时间】：").append(carList[0].licenseDate).append("\n")
                                .append("【行驶里程】：").append(carList[0].mileageStr).append("\n")
                                .append("【车辆链接】：").append(it.urlShort).append("\n")
                                .append("【联系人】：").append(App.instance.user?.userMobile))
                        // The dialog is shown only once initTitle has created it.
                        if (this::mShareDialog.isInitialized) {
                            LoadUtils.hidden()
                            mShareDialog.show()
                        }
                    }) {
                        // If the short-link request fails, the loader is hidden and the dialog is
                        // not shown.
                        LoadUtils.hidden()
                        KLog.w("----", "---------")
                    }
        } else {
            shareEdit.setText(StringBuilder()
                    .append("【宣传标题】：全城热卖，豪车超低价").append("\n")
                    .append("【联系人】：").append(App.instance.user?.userMobile))
            if (this::mShareDialog.isInitialized) {
                LoadUtils.hidden()
                mShareDialog.show()
            }
        }

    }
}
