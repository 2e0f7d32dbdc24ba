/*
 * Shows a three-column grid of ten fixed car photo slots and uploads a photo the user picks for
 * any slot. The car arrives as JSON through newInstance and is parsed lazily into mCar.
 * onViewCreated copies the stored image URLs into the matching slots by imageKey and binds the
 * slots to the adapter. A click records the slot in mPosition and opens the picker, whose result
 * goes through onActivityResult to updateImage. The host reads the slot list back through
 * getUpdateList.
 */
package com.melberix.ewalker.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.melberix.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.UpdateImageAdapter
import com.melberix.ewalker.bean.CarImage
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.utils.UpdateImageUtils
import com.gg.utils.GsonUtil
import com.melberix.ewalker.utils.UpdateListener
import com.gg.widget.GridSpacingItemDecoration
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.config.PictureMimeType
import com.socks.library.KLog

class CarImageFragment : BaseFragment() {

    companion object {
        private const val KEY_DATA = "data"
        /**
         * The JSON is stored under KEY_DATA because mCar reads it back from there; a fragment
         * built without this factory throws on the `!!` the first time mCar is used.
         */
        fun newInstance(data: String): CarImageFragment {
            val carImageFragment = CarImageFragment()
            val arg = Bundle()
            arg.putString(KEY_DATA, data)
            carImageFragment.arguments = arg
            return carImageFragment
        }
    }


    /**
     * If the JSON parses to null, an empty Car is used instead, but a missing argument string
     * still throws.
     */
    private val mCar: Car by lazy {
        GsonUtil.jsonToBean(arguments?.getString(KEY_DATA)!!, Car::class.java) ?: Car()
    }

    /**
     * The slots are shown in this order, and imageSeq matches each slot's position plus one. The
     * adapter holds these same objects, so changes made in onActivityResult and updateImage land
     * here.
     */
    private val mData: List<CarImage> by lazy {
        listOf(
            CarImage().apply { imageKey = "left_anterior"; imageSeq = 1 },
            CarImage().apply { imageKey = "vin"; imageSeq = 2 },
            CarImage().apply { imageKey = "right_rear"; imageSeq = 3 },
            CarImage().apply { imageKey = "driving_seat"; imageSeq = 4 },
            CarImage().apply { imageKey = "control_booth"; imageSeq = 5 },
            CarImage().apply { imageKey = "odograph"; imageSeq = 6 },
            CarImage().apply { imageKey = "open_trunk"; imageSeq = 7 },
            CarImage().apply { imageKey = "engine_bay"; imageSeq = 8 },
            CarImage().apply { imageKey = "right_side"; imageSeq = 9 },
            CarImage().apply { imageKey = "tyre"; imageSeq = 10 }
        )
    }
    private val REQUEST_LIST_CODE = 0x11

    internal val mAdapter: UpdateImageAdapter by lazy {
        UpdateImageAdapter()
    }

    private val themeId: Int by lazy {
        R.style.ewalker_picture_default_style
    }

    override fun getLayoutResId(): Int = R.layout.fragment_car_image

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This requires the car to carry a non-null carImages list.
        KLog.w("car image ", GsonUtil.toJson(mCar.carImages!!))
        KLog.w("size", mCar.carImages?.size)
        // Each slot scans every stored image and takes the URL of any entry with the same
        // imageKey. If keys repeat, the last match wins, and slots with no match keep a null URL.
        // For example, a stored entry keyed "vin" fills slot 2.
        mData.forEach { setImage ->
            mCar.carImages!!.forEach {
                if (setImage.imageKey == it.imageKey) {
                    setImage.imageUrl = it.imageUrl
                    KLog.w("update image", setImage.imageUrl)
                    KLog.w("image", it.imageUrl)
                }
            }
        }
        mAdapter.setNewData(mData)
        // The prompt must have at least four characters, or the span offsets below become
        // negative.
        val prompt = getString(R.string.car_image_prompt)
        val span = SpannableStringBuilder(prompt as CharSequence)
        // the last four characters of the prompt are highlighted
        span.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!,R.color.text_black)),0,
                prompt.length-4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!,R.color.text_orange)),prompt.length-4,
                prompt.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        this.view!!.findViewById<TextView>(R.id.car_prompt).text = span
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context,3)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView)
                .addItemDecoration(GridSpacingItemDecoration(3, 16, false))
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // mPosition is shared with onActivityResult and updateImage, so it must be set before the
        // picker opens.
        mAdapter.setOnItemClickListener { _, _, position ->
            mPosition = position
           selectImage()
        }
    }


    /**
     * Index of the slot most recently clicked.
     */
    private var mPosition = 0

    /**
     * Opens the picker in single-selection mode with the camera allowed and compression on.
     * onResult passes request code 188 on, which is the only code onActivityResult handles.
     */
    private fun selectImage() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(themeId)
                .imageSpanCount(3)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .compress(true)
                .hideBottomControls(true)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    // A support fragment can't receive the picker's result, so the callback hands it on.
                    override fun onResult(result: List<LocalMedia>) = onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(result))
                    override fun onCancel() {}
                })
    }

    /**
     * Results that are not RESULT_OK, or that carry any other request code, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    // Only one image can be selected, so only the first entry is read. Clearing
                    // imageUrl lets the slot show the local file until the upload returns.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    (mAdapter.data[mPosition] as CarImage).localPath = selectList[0].compressPath
                    (mAdapter.data[mPosition] as CarImage).imageUrl = null
                    mAdapter.notifyItemChanged(mPosition)
                    updateImage()
                }

                else -> {
                }
            }
        }
    }

    private fun updateImage() {
        // The slot object and its index are captured now, so the callbacks update this slot even
        // if mPosition changes while the upload runs.
        val carImage = mAdapter.data[mPosition] as CarImage
        val position = mPosition
        // The context, the local path, the car's carId and the slot's imageKey must all be
        // non-null here.
        UpdateImageUtils.updateImage(context!!, carImage.localPath!!, mCar.carId!!, carImage.imageKey!!, object : UpdateListener {
            override fun onSucceed(url: String) {
                carImage.imageUrl = url
                // states records whether the upload succeeded; onFail sets it to false, and both
                // callbacks redraw the slot.
                carImage.states = true
                mAdapter.notifyItemChanged(position)
            }

            override fun onFail(e: Throwable?) {
                carImage.states = false
                mAdapter.notifyItemChanged(position)
                KLog.w("上传失败", "-------")
            }
        })
    }


    /**
     * Returns the adapter's list itself rather than a copy, so the caller sees the URLs and states
     * that uploads have written so far.
     */
    fun getUpdateList(): List<CarImage> {
        return mAdapter.data
    }
}
