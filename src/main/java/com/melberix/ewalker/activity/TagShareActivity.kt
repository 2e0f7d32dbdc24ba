/*
 * Shows a grid of car images and a horizontal row of tag choices, and walks the user through
 * sharing the images with a text. The JSON strings carString and carImageStr are set on the
 * instance by the router injector before initArguments parses them, and initData then hands the
 * parsed images to the grid. The right title action (setUriList) renders each image into a bitmap
 * on a background thread, saves it, fills the share text and opens a bottom dialog. The dialog's
 * buttons lead to a prompt whose confirm button runs shareToWx, which saves the files to the
 * system gallery and opens WeChat. initTitle must run before initView, because initDialogClick
 * reads the dialogView and shareEdit that initTitle prepares.
 */
package com.melberix.ewalker.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.TagImageShareAdapter
import com.melberix.ewalker.bean.CarImage
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.UrlConfig
import com.melberix.ewalker.utils.AppConstant
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.FileUtil
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.utils.share.CopyViewUtils
import com.gg.utils.toast
import com.gg.widget.GridSpacingItemDecoration
import com.gg.widget.LoadUtils
import com.gg.widget.dialog.AlertDialog
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.socks.library.KLog
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_tag_share.*
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * @ClassName:      TagShareActivity
 * @Description:    信息分享
 */
@Route(path = "/app/tag/share")
class TagShareActivity : BaseActivity() {
    /**
     * JSON text of a list of Car, set by the router injector from the "carList" extra; it stays
     * uninitialized when the extra is absent, which is why initArguments checks isInitialized.
     */
    lateinit var carString: String
    /**
     * JSON text of a list of CarImage from the "carImageList" extra; when it is absent the grid
     * starts empty.
     */
    lateinit var carImageStr: String
    /**
     * Latest text of the dialog's edit field, kept current by the debounced textChanges
     * subscription; the copy button puts it on the clipboard.
     */
    private var shareText: String = ""
    override fun getLayoutRes() = R.layout.activity_tag_share
    /**
     * Read by setUriList, where exactly one entry selects the detailed share text and any other
     * size selects the generic one.
     */
    private lateinit var carList: ArrayList<Car>
    private lateinit var mShareDialog: AlertDialog
    private lateinit var shareEdit: EditText
    private val imageAdapter: TagImageShareAdapter by lazy { TagImageShareAdapter() }
    private val tagAdapter: TagAdapter by lazy { TagAdapter() }
    private val mData: ArrayList<CarImage> by lazy { ArrayList<CarImage>() }
    /**
     * Inflated with the image grid's parent only for layout parameters and not attached to it; the
     * bottom share dialog later hosts it.
     */
    private val dialogView: View by lazy {
        this.layoutInflater.inflate(
            R.layout.dialog_share,
            imageRecyclerView.parent as ViewGroup,
            false
        )
    }
    /**
     * WeChat API handle built lazily from the app's WeChat app id; only shareToWx uses it.
     */
    private val api: IWXAPI by lazy { WXAPIFactory.createWXAPI(application.applicationContext, App.getInstance().wxAppId) }
    override fun initArguments() {
        super.initArguments()
        // carList is parsed from carString only when it is not already set. Without either,
        // carList is empty.
        if (!this::carList.isInitialized && this::carString.isInitialized) {
            carList = GsonUtil.jsonToList<Car>(carString, Car::class.java)
        } else if (!this::carList.isInitialized) carList = arrayListOf()
        if (this::carImageStr.isInitialized) {
            mData.addAll(GsonUtil.jsonToList<CarImage>(carImageStr, CarImage::class.java))
        }
    }

    override fun initTitle() {
        // The dialog and shareEdit must exist before initDialogClick subscribes to their views and
        // before setUriList writes the share text.
        mShareDialog = AlertDialog.Builder(this).setContentView(dialogView)
            .fromBottom(true).fullWidth()
            .setCancelable(true).create()
        shareEdit = dialogView.findViewById(R.id.shareEdit)
            DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { finish() }
                .setMiddleText(getString(R.string.tag_share))
                .setRightText(getString(R.string.go_share))
                .setRightClick { setUriList() }
                .create()
    }

    override fun initView() {
        imageRecyclerView.layoutManager = GridLayoutManager(this, 3)
        imageRecyclerView.addItemDecoration(GridSpacingItemDecoration(3, 15, false))
        imageRecyclerView.adapter = imageAdapter
        // Opens the photo screen with the whole current image list as JSON and the tapped index,
        // so it can page from that image.
        imageAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance()
                .build("/app/photo")
                .withBoolean("isShow", false)
                .withString("carImageList", GsonUtil.toJson(imageAdapter.data))
                .withInt("position", position)
                .navigation()
        }
        tagRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tagRecyclerView.adapter = tagAdapter
        // Applies the tapped tag's tagImage to every image, then redraws the whole grid; for
        // example, tapping index 1 (Tag_Presale) gives all images that tag.
        tagAdapter.setOnItemClickListener { adapter, view, position ->
            imageAdapter.data.forEach {
                it.tagImage = tagAdapter.data[position].tagImage
            }
            imageAdapter.notifyDataSetChanged()
        }
        initDialogClick()

    }

    @SuppressLint("CheckResult")
    private fun initDialogClick() {
        // Each button is throttled to one click per 500 ms so a double tap acts once, and
        // bindToLifecycle ends the subscription with the activity; this button skips the
        // clipboard.
        RxView.clicks(dialogView.findViewById(R.id.noCopy))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(this.bindToLifecycle())
            .subscribe {
                KLog.w("----", "-------------")
                showDialog2WXZone()
                mShareDialog.dismiss()
            }
        RxView.clicks(dialogView.findViewById(R.id.copy))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(this.bindToLifecycle())
            .subscribe {
                // shareText can lag the field by up to the 300 ms debounce, so text typed just
                // before tapping may not be copied.
                Utils.copy(this, shareText)
                showDialog2WXZone()
                mShareDialog.dismiss()
            }
        RxView.clicks(dialogView.findViewById(R.id.close))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(this.bindToLifecycle())
            .subscribe {
                mShareDialog.dismiss()
            }
        // textChanges also fires on setText, so the text that setUriList writes reaches shareText;
        // skipInitialValue drops only the initial empty value.
        RxTextView.textChanges(shareEdit)
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .compose(this.bindToLifecycle())
            .subscribe {
                shareText = it.toString()
            }
    }

    /**
     * 弹出是否分享到朋友圈
     */
    private fun showDialog2WXZone() {
        // Asks the user to confirm; only the positive button goes on to save the images and open
        // WeChat.
        androidx.appcompat.app.AlertDialog.Builder(this, R.style.dialogTheme)
            .setTitle(R.string.text_share_2_zone)
            .setMessage(R.string.tip_share_friend)
            .setPositiveButton(R.string.text_open_wechat) { dialog, which ->
                shareToWx()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * 保存图片到系统目录下,并且跳转到微信
     */
    private fun shareToWx() {
        // The total is fixed at the start, so for 3 images the message reads 0/3, then 1/3, 2/3
        // and 3/3.
        val count = imageAdapter.data.size
        var currentCount = 0
        val saveDialog = androidx.appcompat.app.AlertDialog.Builder(this, R.style.dialogTheme)
            .setMessage("图片保存中($currentCount/$count)")
            .show()
        // Saving runs on a new thread. Each image whose localPath file exists is copied through
        // FileUtil.saveSignImageFile, and the counter advances on the UI thread for every image,
        // whether or not its file existed.
        Observable.just(imageAdapter.data)
            .observeOn(Schedulers.newThread())
            .map {
                it.forEach {
                    val file = File(it.localPath)
                    if (file.exists()) FileUtil.saveSignImageFile(applicationContext, file.name, file)
                    runOnUiThread {
                        currentCount++
                        saveDialog.setMessage("图片保存中($currentCount/$count)")
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs after all images are handled; when WeChat is missing, the user gets a toast
                // and the app is not opened.
                saveDialog.dismiss()
                if (!api.isWXAppInstalled) {
                    toast(getString(R.string.text_wechat_install))
                    return@subscribe
                }
                api.openWXApp()
            }, {
                // Any exception while saving closes the progress dialog and shows its message, or
                // the exception's text when the message is null.
                saveDialog.dismiss()
                toast(it.message ?: it.toString())
            })
    }

    override fun initData() {
        LoadUtils.show(this)
        // The images parsed in initArguments become the grid's data, which the tag clicks,
        // setUriList and shareToWx then read and change.
        imageAdapter.setNewData(mData)
        KLog.w("image", GsonUtil.toJson(mData))
        LoadUtils.hidden()
    }

    @SuppressLint("CheckResult")
    private fun setUriList() {
        LoadUtils.show(this)
        // The first map runs on a new thread because getShareBitmap blocks on Glide. It stores
        // each saved file's absolute path in localPath, which shareToWx later reads.
        Observable.just(imageAdapter.data)
            .observeOn(Schedulers.newThread())
            .map {
                imageAdapter.data.forEach {
                    it.localPath = CopyViewUtils.saveAndroidQImage(
                        applicationContext, getShareBitmap(it),
                        AppConstant.getTemplateName(it), false
                    ).absolutePath
                }
            }
            .map {
                // With exactly one car, a short link to its detail page is requested in a separate
                // subscription. The outer chain does not wait for it, so the dialog can open
                // before the text arrives, and on failure the text is left as it was.
                if (carList.size == 1) {
                    ApiFactory.getApi(App.getInstance().openUrl).getShortUrl(UrlConfig.shareCarDetail(carList[0]))
                        .compose(Composers.handleError())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe({
                            KLog.w("+++++++++", "++++++++++")
                            shareEdit.setText(
                                StringBuilder().append("【宣传标题】：").append(carList[0].carTitle)
                                    .append("\n【零售价】：")
                                    .append(carList[0].price)
                                    .append("\n【上牌时间】：")
                                    .append(carList[0].licenseDate)
                                    .append("\n【行驶里程】：")
                                    .append(carList[0].mileageStr)
                                    .append("\n【车辆链接】：")
                                    .append(it.urlShort).append('\n')
                                    .append("【联系人】：")
                                    .append(App.getInstance().user?.userMobile).toString()
                            )
                        }, {
                            KLog.w("----", "---------")
                        })
                } else {
                    // For zero or several cars, a fixed generic title plus the user's mobile is
                    // written, on the UI thread because this map runs off it.
                    runOnUiThread {
                        shareEdit.setText(
                            StringBuilder().append("【宣传标题】：").append("全城热卖，豪车超低价").append('\n')
                                .append("【联系人】：")
                                .append(App.getInstance().user?.userMobile).toString()
                        )
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The loading overlay is hidden and the dialog shown only when mShareDialog was
                // built in initTitle.
                if (this::mShareDialog.isInitialized) {
                    LoadUtils.hidden()
                    mShareDialog.show()
                }
            }, {
                // A failure while rendering or saving any image stops the chain, hides the loading
                // overlay and shows the error.
                LoadUtils.hidden()
                toast(it.message ?: it.toString())
            })

    }

    /**
     * Blocks on Glide's submit().get(), so it must be called off the main thread. "image"
     * watermarks the remote picture and "Type_LocalImage" the file at localPath, each using the
     * drawable resource in tag; any other type returns the remote picture without a watermark.
     */
    private fun getShareBitmap(carImage: CarImage): Bitmap {
        when (carImage.type) {
            "image" -> return CopyViewUtils.watermark(
                GlideApp.with(this).asBitmap().load(App.getInstance().getImageUrl(carImage.imageUrl))
                    .submit().get(),
                BitmapFactory.decodeResource(
                    resources,
                    carImage.tag
                )
            )
            "Type_LocalImage" -> return CopyViewUtils.watermark(
                GlideApp.with(this).asBitmap()
                    .load(carImage.localPath).submit().get(),
                BitmapFactory.decodeResource(resources, carImage.tag)
            )
        }
        return GlideApp.with(this).asBitmap().load(App.getInstance().getImageUrl(carImage.imageUrl)).submit().get()
    }

    /**
     * By default it lists six tag choices identified only by type, and each row shows the item's
     * tag field as an image resource.
     */
    class TagAdapter(data: List<CarImage> = listOf(
        CarImage(type = "Tag_Can_Order"),
        CarImage(type = "Tag_Presale"),
        CarImage(type = "Tag_Special_Car"),
        CarImage(type = "Tag_Recommended"),
        CarImage(type = "Tag_New_Car"),
        CarImage(type = "Tag_Sold")
    )) : BaseQuickAdapter<CarImage, BaseViewHolder>(R.layout.item_tag, data) {

        override fun convert(helper: BaseViewHolder, item: CarImage) {
            helper.setImageResource(R.id.tag, item.tag)
        }

    }
}
