/*
 * Shows a list of car images as a full-screen pager that swipes sideways, and can save the current
 * page to storage. The injector fills imageStr, position and showSave from the intent.
 * initArguments then parses imageStr into CarImage items. initView removes the "add" entries,
 * builds the adapter, scrolls to position and wires the back and save buttons. Each page loads its
 * picture from a local path when one is set and otherwise from the remote URL, and the save action
 * picks the current page's source the same way.
 */
package com.melberix.ewalker.activity

import android.Manifest
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CarImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.DownLoadHelper
import com.gg.utils.GsonUtil
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.github.chrisbanes.photoview.PhotoView
import com.jakewharton.rxbinding2.view.RxView
import com.socks.library.KLog
import com.tbruyelle.rxpermissions2.RxPermissions

import java.util.concurrent.TimeUnit

/**
 * Callers open this screen by this path and pass carImageList as a JSON string, plus position and
 * isShow, as extras.
 */
@Route(path = "/app/photo")
class PhotoActivity : BaseActivity() {

    /**
     * Holds a JSON array of CarImage; it stays uninitialized when the carImageList extra is
     * absent.
     */
    lateinit var imageStr: String

    @JvmField
    var position: Int = 0

    /**
     * Controls whether the save button is shown; it is read from the isShow extra.
     */
    @JvmField
    var showSave: Boolean = true

    /**
     * Parsed items; the adapter is built from this list after the "add" entries are removed.
     */
    private lateinit var mImages: ArrayList<CarImage>

    private lateinit var mAdapter: PhotoAdapter

    private lateinit var manager: LinearLayoutManager

    /**
     * requestWindowFeature only takes effect before the content view is set, so the no-title and
     * full-screen settings belong in this early setup step.
     */
    override fun initSetting() {
        super.initSetting()
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun isFitStatusBar() = false

    override fun initArguments() {
        super.initArguments()

        // Guards against reading the lateinit property when no carImageList extra arrived.
        if (this::imageStr.isInitialized) {
            mImages = GsonUtil.jsonToList(imageStr, CarImage::class.java)
        }
    }

    override fun initView() {
        // throttleFirst keeps only the first click in each second, and bindToLifecycle ends the
        // subscription together with the activity.
        RxView.clicks(findViewById(R.id.back))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    finish()
                }
        // scrollToPosition only records a pending target, which LinearLayoutManager applies at
        // first layout, so the index refers to the list after the "add" entries are removed below.
        manager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false).apply {
            scrollToPosition(position)
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        KLog.w("image", GsonUtil.toJson(mImages))
        // Drop the "add" placeholder entries, they have no picture to show
        mImages.removeAll { it.type == "add" }
        mAdapter = PhotoAdapter(mImages)
        KLog.w("adapter", GsonUtil.toJson(mAdapter.data))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // PagerSnapHelper snaps each fling to one full-width page, which lets the save action
        // treat the first visible item as the current page.
        PagerSnapHelper().attachToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        findViewById<TextView>(R.id.save).visibility = if (!showSave) View.GONE else View.VISIBLE
        RxView.clicks(findViewById(R.id.save))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    // The request emits true when storage permission is granted and false
                    // otherwise.
                    RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
                        KLog.w("permission", "---------$it")
                        if (it) {
                            // Saves the image on the page currently shown, choosing the local path
                            // or the full imageUrl the same way the adapter does.
                            DownLoadHelper.downloadImage(this,
                                    mAdapter.data[manager.findFirstVisibleItemPosition()].let { item ->
                                        if (item.localPath.isNullOrBlank()) App.instance.getImageUrl(item.imageUrl) else item.localPath
                                    },
                                    object : DownLoadHelper.LoadCallback {
                                        // The loading dialog opens when the download starts, and
                                        // both the success and failure callbacks close it.
                                        override fun onStart() {
                                            LoadUtils.show(this@PhotoActivity, "下载中...")
                                        }

                                        override fun onSuccess() {
                                            LoadUtils.hidden()
                                        }

                                        override fun onFailed() {
                                            LoadUtils.hidden()
                                        }
                                    })
                        } else {
                            this.toast("需要存储权限来保存图片")
                        }
                    }
                }
    }

    override fun initData() {

    }

    override fun getLayoutRes() = R.layout.activity_photo

    /**
     * Binds each CarImage to a zoomable PhotoView page that carries a position counter.
     */
    class PhotoAdapter(data: List<CarImage>) : BaseQuickAdapter<CarImage, BaseViewHolder>(R.layout.item_car_image, data) {

        override fun convert(helper: BaseViewHolder, item: CarImage) {
            val photoView = helper.getView<PhotoView>(R.id.photoView)
            // A non-blank localPath wins; a null or blank one falls back to the remote URL built
            // by getImageUrl, and the placeholder drawable shows while loading and on error.
            if (item.localPath.isNullOrBlank()) {
                GlideApp.with(mContext).load(App.instance.getImageUrl(item.imageUrl))
                        .error(R.drawable.item_car_placeholder)
                        .placeholder(R.drawable.item_car_placeholder)
                        .into(photoView)
            } else {
                GlideApp.with(mContext).load(item.localPath)
                        .error(R.drawable.item_car_placeholder)
                        .placeholder(R.drawable.item_car_placeholder)
                        .into(photoView)
            }

            // The counter is one-based, so the third of five pages reads 3/5; setGone with true
            // keeps the title visible.
            helper.setText(com.gg.image.R.id.title, "${helper.adapterPosition + 1}/${data.size}")
                    .setGone(com.gg.image.R.id.title, true)
        }
    }
}
