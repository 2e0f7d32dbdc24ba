/*
 * Shows a list of image URL strings as a pager that swipes sideways, and can save the current
 * page. The injector fills imagesList, position and showSave. initView then sets the layout
 * manager, attaches the lazily created adapter, hands it the list and wires the back and save
 * buttons. Unlike PhotoActivity, it sets no full-screen flags and has no local-path case, because
 * every entry is passed through getImageUrl.
 */
package com.melberix.ewalker.activity

import android.Manifest
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.DownLoadHelper
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.github.chrisbanes.photoview.PhotoView
import com.jakewharton.rxbinding2.view.RxView
import com.socks.library.KLog
import com.tbruyelle.rxpermissions2.RxPermissions

import java.util.concurrent.TimeUnit

@Route(path = "/app/photoSkip")
class PhotoSkipActivity : BaseActivity() {

    /**
     * Created on first access in initView, after the layout manager is set.
     */
    val mAdapter by lazy { PhotoAdapter() }

    /**
     * Nullable because the injector leaves it null when no SerializationService is available.
     */
    @JvmField
    var imagesList: ArrayList<String>? = null

    @JvmField
    var position: Int = 0

    @JvmField
    var showSave: Boolean = true

    private lateinit var manager: LinearLayoutManager

    override fun getLayoutRes() = R.layout.activity_photo

    /**
     * Starts with an empty list; the real entries arrive later through setNewData.
     */
    class PhotoAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_car_image, arrayListOf()) {

        override fun convert(helper: BaseViewHolder, item: String) {
            val photoView = helper.getView<PhotoView>(R.id.photoView)
            // Blank entries get no load request, and thumbnail(0.25f) first shows a quarter-size
            // version of the same image while the full one loads.
            if (!item.isBlank()) {
                GlideApp.with(mContext).load(App.instance.getImageUrl(item))
                        .thumbnail(0.25f)
                        .error(R.drawable.item_car_placeholder)
                        .placeholder(R.drawable.item_car_placeholder)
                        .into(photoView)
            }
            // The counter is one-based, so page 2 of 4 reads 2/4.
            helper.setText(com.gg.image.R.id.title, "${helper.adapterPosition + 1}/${data.size}")
        }
    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.back))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    finish()
                }
        // The pending scroll applies at first layout, after setNewData has supplied the list.
        manager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false).apply {
            scrollToPosition(position)
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        KLog.w("image", imagesList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter.setNewData(imagesList)
        PagerSnapHelper().attachToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        findViewById<TextView>(R.id.save).visibility = if (!showSave) View.GONE else View.VISIBLE
        RxView.clicks(findViewById(R.id.save))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
                        KLog.w("permission", "---------$it")
                        if (it) {
                            // The current page is the first visible item, which PagerSnapHelper
                            // keeps aligned to one full page; its string is turned into a URL
                            // before the download.
                            DownLoadHelper.downloadImage(this,
                                    App.instance.getImageUrl(mAdapter.data[manager.findFirstVisibleItemPosition()]),
                                    object : DownLoadHelper.LoadCallback {
                                        override fun onStart() {
                                            LoadUtils.show(this@PhotoSkipActivity, "下载中...")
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
}
