/*
 * Shows three fixed document image slots in a three-column grid, fills them with URLs taken from a
 * Car parsed from the JSON argument, and lets the user replace each slot's image. A tap records
 * the slot in mPosition and opens a single-image gallery picker. The picker callback sends its
 * result through onActivityResult with request code 188. That step stores the compressed local
 * path, clears the old URL, redraws the cell and starts an upload. The upload listener writes the
 * new URL and a success flag back onto the same CarImage, and getUpdateList exposes that list to
 * callers.
 */
package com.melberix.ewalker.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.melberix.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.UpdateImageAdapter
import com.melberix.ewalker.bean.CarImage
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.utils.UpdateImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.utils.GsonUtil
import com.melberix.ewalker.utils.UpdateListener
import com.gg.widget.GridSpacingItemDecoration
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.socks.library.KLog

/**
 * 证件信息
 */
class DocumentImageFragment : BaseFragment() {

    companion object {
        private val KEY_DATA = "data"

        /**
         * The JSON string goes into the arguments under KEY_DATA and is parsed only when mCar is
         * first read.
         */
        fun newInstance(data: String): DocumentImageFragment {
            val fragment = DocumentImageFragment()
            val bundle = Bundle()
            bundle.putString(KEY_DATA, data)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val themeId: Int by lazy { R.style.ewalker_picture_default_style }

    /**
     * Slots are ordered by imageSeq 1 to 3. The adapter receives these same objects, so later
     * edits to imageUrl, localPath and states show up in getUpdateList.
     */
    private val mData by lazy {
        listOf<CarImage>(
            CarImage().apply {
                imageKey = "insurance"
                imageSeq = 1
            },
            CarImage().apply {
                imageKey = "registration_license"
                imageSeq = 2
            },
            CarImage().apply {
                imageKey = "vehicle_license"
                imageSeq = 3
            })
    }

    internal val mAdapter by lazy { UpdateImageAdapter() }

    private val mCar: Car by lazy {
        // A missing argument throws on first access, while a null parse result falls back to an
        // empty Car.
        GsonUtil.jsonToBean(arguments?.getString(KEY_DATA) ?: throw NullPointerException(), Car::class.java)
            ?: Car()
    }

    /**
     * Holds the index of the last tapped slot, which both onActivityResult and updateImage read,
     * so a result always lands on the most recent tap.
     */
    var mPosition = 0

    override fun getLayoutResId(): Int {
        return R.layout.fragment_document_image
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Matches each slot against every car image by imageKey; if several share a key, the last
        // match's URL wins.
        mData.forEach { image ->
            mCar.carImages!!.forEach {
                if (image.imageKey == it.imageKey) {
                    image.imageUrl = it.imageUrl
                    KLog.w("update image", image.imageUrl)
                    KLog.w("image", it.imageUrl)
                }
            }
        }
        mAdapter.setNewData(mData)
        // Three columns fit the three slots in one row; the spacing decoration uses 15 with edges
        // excluded.
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(context, 3)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingItemDecoration(
                3,
                15,
                false
            )
        )
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The picker callback does not carry the slot index, so it is saved here before
                // the picker opens.
                mPosition = position
                selectImage()
            }
        })
    }


    private fun selectImage() {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .theme(themeId)
            .imageSpanCount(3)
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(true)
            .isCamera(true)
            .imageFormat(PictureMimeType.PNG)
            .isZoomAnim(true)
            .compress(true)
            .hideBottomControls(true)
            .previewEggs(true)
            .minimumCompressSize(100)
            .synOrAsy(true)//同步true或异步false 压缩
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // A support fragment can't receive the picker's result, so the callback hands it on.
                override fun onResult(result: List<LocalMedia>) = onActivityResult(188, RESULT_OK, PictureSelector.putIntentResult(result))
                override fun onCancel() {}
            })

    }

    //压缩成功后的结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK with code 188 is ignored.
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                188 -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    (mAdapter.data[mPosition] as CarImage).localPath = selectList[0].compressPath
                    (mAdapter.data[mPosition] as CarImage).imageUrl = null
                    mAdapter.notifyItemChanged(mPosition)
                    updateImage()
                }

            }
        }
    }

    private fun updateImage() {
        val image = mAdapter.data[mPosition] as CarImage
        // The image and the index are captured now, so a tap during the upload cannot send the
        // failure refresh to a different cell.
        val position = mPosition
        // Each required value is checked first; a missing context, path, car id or key throws
        // before any upload starts.
        UpdateImageUtils.updateImage(
            context ?: throw NullPointerException(),
            image.localPath ?: throw NullPointerException(),
            mCar.carId ?: throw NullPointerException(),
            image.imageKey ?: throw NullPointerException(),
            object : UpdateListener {
                // Success updates only the model; unlike onFail, it does not call
                // notifyItemChanged.
                override fun onSucceed(url: String) {
                    image.imageUrl = url
                    image.states = true
                }

                override fun onFail(e: Throwable?) {
                    image.states = false
                    mAdapter.notifyItemChanged(position)
                    KLog.w("上传失败", "-------")
                }
            })
    }

    /**
     * Returns the adapter's live list, with each slot's key, seq, URL, local path and upload
     * state.
     */
    fun getUpdateList(): List<CarImage> {
        return mAdapter.data
    }
}
