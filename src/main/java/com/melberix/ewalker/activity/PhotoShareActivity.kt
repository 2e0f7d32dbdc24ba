/*
 * Turns a JSON list of cars into a shareable photo grid. initArguments parses the cars, initData
 * fetches each car's images and fills carList, which backs the adapter and always ends with the
 * add tile. Each tile's states flag is its tick: setUriList and shareToWx both read the ticks.
 * setUriList counts finished photos through Ref holders shared with the Glide targets until
 * checkFinish sees the total. checkFinish then writes the share text that shareText mirrors and
 * opens the dialog, whose buttons lead to shareToWx. initView subscribes to shareEdit and
 * dialogView, so initTitle has to run before it.
 */
package com.melberix.ewalker.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarShareImageAdapter
import com.melberix.ewalker.bean.CarImage
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.UrlConfig
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.dialog.AlertDialog
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_recyclerview.recyclerView
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * 多图分享: shows the photos of the cars passed as JSON under "carList" (from the car list and the
 * car detail), plus pictures picked from the phone, each with a tick. "去分享" saves the ticked
 * photos locally, fills the share text, and from the share dialog saves them to the gallery and
 * opens WeChat so they can be posted to Moments.
 */
@Route(path = "/app/photo/share")
class PhotoShareActivity : BaseActivity() {
    /** The cars as JSON, filled by the injector from the "carList" extra. */
    var carString: String? = null

    /** The tiles shown: the cars' photos and local pictures, ending with the "add" tile. */
    var carList: ArrayList<CarImage>? = null

    /**
     * Built in initTitle around dialogView; checkFinish shows it and the dialog's three buttons
     * dismiss it.
     */
    var mShareDialog: AlertDialog? = null

    /**
     * Empty when no JSON came; initData then still completes, leaving only the add tile.
     */
    private var cars = ArrayList<Car>()
    private val imageAdapter: CarShareImageAdapter by lazy(PhotoShareActivityAdapterFactory)
    private val themeId: Int by lazy(PhotoShareActivityThemeIdLambda)
    private lateinit var shareEdit: EditText
    private var shareText = ""
    /**
     * Created on first use with the app's WeChat app id; only shareToWx touches it.
     */
    private val api: IWXAPI by lazy { WXAPIFactory.createWXAPI(applicationContext, App.instance.wxAppId) }
    /**
     * Inflated with the RecyclerView's parent for layout params but not attached; the share dialog
     * hosts it.
     */
    private val dialogView: View by lazy { layoutInflater.inflate(R.layout.dialog_share, recyclerView.parent as ViewGroup, false) }

    override fun getLayoutRes() = R.layout.activity_recyclerview

    override fun initArguments() {
        // Keeps a list the injector may have supplied, otherwise starts empty so the later !! uses
        // hold.
        if (carList == null) carList = arrayListOf()
        carString?.let { cars = GsonUtil.jsonToList(it, Car::class.java) }
    }

    override fun initTitle() {
        mShareDialog = AlertDialog.Builder(this).setContentView(dialogView).fromBottom(true).fullWidth().setCancelable(true).create()
        // Must be set here because initView subscribes to its text changes.
        shareEdit = dialogView.findViewById(R.id.shareEdit)
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { finish() }
                .setMiddleText(getString(R.string.photo_share))
                .setRightText(getString(R.string.go_share))
                .setRightClick { setUriList() }
                .create()
    }

    override fun initView() {
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = imageAdapter
        // A child click flips the tile's tick, the flag selectedImages filters on.
        imageAdapter.setOnItemChildClickListener { _, _, position ->
            imageAdapter.data[position].states = !imageAdapter.data[position].states
            imageAdapter.notifyItemChanged(position)
        }
        // The viewer gets every tile but the add tile; since that tile is last, position still
        // indexes the same photo.
        imageAdapter.setOnItemClickListener { _, _, position ->
            if (imageAdapter.data[position].type == CarImage.Type_Add) pickImages()
            else ARouter.getInstance().build("/app/photo").withBoolean("isShow", false)
                    .withString("carImageList", GsonUtil.toJson(imageAdapter.data.filter { it.type != CarImage.Type_Add }))
                    .withInt("position", position).navigation()
        }
        // throttleFirst drops repeat taps within 500 ms; this button skips copying the text.
        RxView.clicks(dialogView.findViewById<View>(R.id.noCopy)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle<Any>()).subscribe { mShareDialog?.dismiss(); showDialog2WXZone() }
        // shareText is the current content of shareEdit, so edits made in the dialog are what gets
        // copied.
        RxView.clicks(dialogView.findViewById<View>(R.id.copy)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle<Any>()).subscribe { Utils.copy(this, shareText); mShareDialog?.dismiss(); showDialog2WXZone() }
        RxView.clicks(dialogView.findViewById<View>(R.id.close)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle<Any>()).subscribe { mShareDialog?.dismiss() }
        // skipInitialValue ignores the text present at subscription; later changes, including
        // checkFinish's setText, update shareText.
        RxTextView.textChanges(shareEdit).skipInitialValue().compose(bindToLifecycle<CharSequence>()).subscribe { shareText = it.toString() }
    }

    /** Loads each car's photos in turn; the grid is filled once all have answered. */
    override fun initData() {
        LoadUtils.show(this)
        // concatMap requests one car at a time, keeping photos in car order; toList waits for all
        // lists, and if the stream fails the error consumer runs instead and the grid is not
        // filled.
        Observable.fromIterable(cars)
                .concatMap { ApiFactory.erpApi.getCarImageList(it.carId, null).compose(Composers.handleError()) }
                .toList()
                .compose(bindToLifecycle())
                .subscribe({ lists ->
                    LoadUtils.hidden()
                    // Example: two cars with 3 and 4 photos give 8 tiles, the eighth being the add
                    // tile.
                    carList!!.clear()
                    lists.forEach { carList!!.addAll(it) }
                    carList!!.add(CarImage(type = CarImage.Type_Add))
                    imageAdapter.setNewData(carList)
                }, PhotoShareActivityInitDataConsumer)
    }

    private fun pickImages() {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).theme(themeId)
                .imageSpanCount(3).selectionMode(PictureConfig.MULTIPLE).isCamera(true).compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /** Picked pictures go in before the "add" tile, ticked. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks are ignored.
        if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != Activity.RESULT_OK) return
        // compress(true) is set, so the compressed file is preferred, with path as the fallback
        // when it is null.
        val picked = PictureSelector.obtainMultipleResult(data).map { CarImage(localPath = it.compressPath ?: it.path, type = CarImage.Type_LocalImage) }
        // Index size - 1 is just before the add tile: with 5 tiles the picks start at index 4;
        // coerceAtLeast(0) puts them at 0 on an empty list.
        carList!!.addAll((carList!!.size - 1).coerceAtLeast(0), picked)
        imageAdapter.notifyDataSetChanged()
    }

    /**
     * Excludes the add tile even if its flag is set.
     */
    private fun selectedImages() = imageAdapter.data.filter { it.type != CarImage.Type_Add && it.states }

    /**
     * Saves every ticked photo as a local file (local pictures already are one); each finished
     * photo reports to checkFinish.
     */
    private fun setUriList() {
        // A snapshot, so ticks changed while saving do not change the total; the Ref holders let
        // the Glide targets share the list and the counter.
        val shareList = Ref.ObjectRef<ArrayList<CarImage>>().apply { element = ArrayList(selectedImages()) }
        if (shareList.element.isEmpty()) {
            toast("请选择要分享的图片")
            return
        }
        LoadUtils.show(this)
        val count = Ref.IntRef()
        shareList.element.forEach {
            // A local picture counts as done at once; the remote ones report through their
            // targets, which share count.
            if (it.type == CarImage.Type_LocalImage) checkFinish(++count.element, shareList.element.size)
            else GlideApp.with(this).asBitmap().load(App.instance.getImageUrl(it.imageUrl))
                    .into(PhotoShareActivitySetUriListTarget(it, this, count, shareList))
        }
    }

    /**
     * Once all total photos are saved, fills the share text and opens the share dialog. With one
     * car the text carries its details and a short link; otherwise a generic title.
     */
    fun checkFinish(count: Int, total: Int) {
        // Every report before the last returns here; only the call whose count reaches total, e.g.
        // 3 of 3, goes on.
        if (count < total) return
        val mobile = App.instance.user?.userMobile
        // Only exactly one car gets the detail text with a short link; zero or several cars get
        // the generic text.
        if (cars.size == 1) {
            val car = cars[0]
            // doFinally hides the loading view whether the short-link request succeeds or fails.
            ApiFactory.getApi(App.instance.openUrl).getShortUrl(UrlConfig.shareCarDetail(car))
                    .compose(Composers.handleError())
                    .compose(bindToLifecycle())
                    .doFinally { LoadUtils.hidden() }
                    .subscribe({
                        shareEdit.setText("【宣传标题】：${car.carTitle}\n【零售价】：${car.price}\n【上牌时间】：${car.licenseDate}\n" +
                                "【行驶里程】：${car.mileageStr}\n【车辆链接】：${it.urlShort}\n【联系人】：$mobile")
                        mShareDialog?.show()
                    }, PhotoShareActivityCheckFinishConsumer)
        } else {
            // No request on this path, so the loading view is hidden at once.
            LoadUtils.hidden()
            shareEdit.setText("【宣传标题】：全城热卖，豪车超低价\n【联系人】：$mobile")
            mShareDialog?.show()
        }
    }

    private fun showDialog2WXZone() {
        // Only the positive button goes on to shareToWx; the negative one uses a separate
        // listener.
        androidx.appcompat.app.AlertDialog.Builder(this, R.style.dialogTheme)
                .setTitle(R.string.text_share_2_zone)
                .setMessage(R.string.tip_share_friend)
                .setPositiveButton(R.string.text_open_wechat) { dialog, _ -> shareToWx(); dialog.dismiss() }
                .setNegativeButton(R.string.cancel, PhotoShareActivityShowDialog2WXZoneListener)
                .show()
    }

    /** Saves the ticked photos to the gallery with a progress message, then opens WeChat. */
    private fun shareToWx() {
        // Reads the ticks again, so changes made since setUriList are included.
        val images = selectedImages()
        // Total for the progress text, e.g. four photos start at "(0/4)".
        val count = Ref.IntRef().apply { element = images.size }
        val currentCount = Ref.IntRef()
        val progress = androidx.appcompat.app.AlertDialog.Builder(this, R.style.dialogTheme)
                .setMessage("图片保存中(0/${count.element})").show()
        // Saving runs on a new thread; the function gets the counters and the progress dialog, and
        // the result comes back on the main thread.
        Observable.just(images)
                .observeOn(Schedulers.newThread())
                .map(PhotoShareActivityShareToWxFunction(this, currentCount, progress, count))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    progress.dismiss()
                    // Opens WeChat only if it is installed, otherwise shows a toast.
                    if (!api.isWXAppInstalled) toast(getString(R.string.text_wechat_install)) else api.openWXApp()
                }, PhotoShareActivityShareToWxErrorConsumer)
    }
}
