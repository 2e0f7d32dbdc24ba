/*
 * Shows a two-column grid of three fixed image slots for a pledged car and fills them with image
 * URLs fetched for carId and extraData. initView builds the grid hidden with the three slots from
 * getRequiredData, then loadData requests the list, and resolveData maps each returned imageKey to
 * a slot index through getKeyPosition. Tapping a slot splits its comma-joined URLs and opens a
 * multi-image screen. The fields carId, extraData and isEditable must be set from the intent
 * before initView runs, because the lazy adapter reads isEditable once.
 */
package com.melberix.ewalker.activity.finance.singleCar

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.finance.MortgageCarShowAdapter
import com.melberix.ewalker.bean.CarImage
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.bean.finance.singleFinance.MortgageCarUploadLicenseImageBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.GsonUtil
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import io.reactivex.functions.Consumer

@Route(path = "/finance/apply/mortgageCarUploadImage")
class MortgageCarUploadImageActivity : BaseActivity() {
    @JvmField
    var isSingleCar: Boolean = false
    /**
     * Inflated against the RecyclerView for layout params but not attached; the adapter shows it
     * when its data is empty, and tapping it reloads.
     */
    private val emptyView: View by lazy {
        layoutInflater.inflate(R.layout.empty_view, findViewById<RecyclerView>(R.id.recyclerView) as ViewGroup, false)
    }

    /**
     * Index of the slot most recently opened on the multi-image screen.
     */
    private var mPosition = 0

    /**
     * Lazy, so isEditable is captured at first access; changing isEditable later does not reach
     * the adapter.
     */
    private val mAdapter: MortgageCarShowAdapter by lazy {
        MortgageCarShowAdapter(isEditable)
    }

    @JvmField
    var carId: String? = ""

    @JvmField
    var extraData: String? = ""

    @JvmField
    var isEditable = true

    override fun getLayoutRes(): Int

            = R.layout.activity_smartrefreshlayout

    /**
     * The title depends on isEditable, so isEditable must already be injected here.
     */
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(
                getString(
                    if (isEditable) R.string.upload_car_warrant
                    else R.string.view_car_warrant
                )
            )
            .create()

    }

    /**
     * Builds one CarImage per slot in slot order, with imageSeq equal to the index and the key
     * from getKeyByPosition. For example, an empty slot 1 gives key pledge_registration_license,
     * seq 1 and url null.
     */
    private fun generateImageInfo(): String {
        val imageInfos = arrayListOf<CarImage>()
        for (index in 0 until mAdapter.data.size) {
            val carImage = CarImage(
                imageKey = getKeyByPosition(index),
                imageSeq = index,
                imageUrl =
                if (mAdapter.data[index].imageUrls.isNullOrEmpty()) null
                else mAdapter.data[index].imageUrls
            )
            imageInfos.add(carImage)
        }
        return GsonUtil.toJson(imageInfos)
    }

    override fun initView() {
        initRecyclerView()
        // Retry path: the empty view only appears after a failed load clears the data.
        emptyView.setOnClickListener {
            loadData()
        }
        loadData()
    }

    private fun loadData() {
        // Null or blank parameters show a toast and send no request, so the grid stays hidden.
        if (carId.isNullOrBlank() || extraData.isNullOrBlank()) {
            toast("参数错误")
        } else {
            LoadUtils.show(this)
            ApiFactory.erpApi.getCarImageList(this.carId, this.extraData)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    resolveData(it)
                    LoadUtils.hidden()
                }, Consumer {
                    LoadUtils.hidden()
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    mAdapter.setNewData(null)
                })
        }
    }

    private fun resolveData(images: ArrayList<CarImage>) {
        // Restores the three slots if an earlier error cleared them, so the indexes from
        // getKeyPosition exist.
        if (mAdapter.data.isEmpty()) mAdapter.setNewData(getRequiredData())
        val datas = mAdapter.data
        images.forEach {
            // Keys outside the three known ones give -1 and are skipped; a repeated key overwrites
            // the earlier URL.
            if (getKeyPosition(it.imageKey) >= 0) {
                // 该张图片已上传
                datas[getKeyPosition(it.imageKey)].imageUrls = it.imageUrl
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).run {
            visibility = View.VISIBLE
            // A full refresh is needed because the items were changed in place.
            this@MortgageCarUploadImageActivity.mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Inverse of getKeyPosition for 0 to 2; any other position, including null, falls back to the
     * license key.
     */
    private fun getKeyByPosition(position: Int?) = when (position) {
        0 -> "pledge_vehicle_license" // 行驶证
        1 -> "pledge_registration_license" // 登记证
        2 -> "pledge_keys" //车钥匙
        else -> "pledge_vehicle_license"
    }

    private fun getKeyPosition(imageKey: String?) = when (imageKey) {
        "pledge_vehicle_license" -> 0 // 行驶证
        "pledge_registration_license" -> 1 // 登记证
        "pledge_keys" -> 2 //车钥匙
        else -> -1
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).run {
            // Stays hidden until a load finishes and makes it visible.
            visibility = View.GONE
            val requiredData = getRequiredData()
            layoutManager = GridLayoutManager(this@MortgageCarUploadImageActivity, 2)
            adapter = mAdapter
            mAdapter.run{
                setEmptyView(this@MortgageCarUploadImageActivity.emptyView)
                setNewData(requiredData)
                setOnItemClickListener { baseQuickAdapter, view, i ->
                    val selectedImages = arrayListOf<ImageModel>()
                    val imageUrlsString =
                        (this@MortgageCarUploadImageActivity.mAdapter.data[i] as MortgageCarUploadLicenseImageBean).imageUrls
                    val imageUrls: List<String>? =
                        if (imageUrlsString.isNullOrEmpty()) null else imageUrlsString?.split(",")
                    imageUrls?.forEach {
                        selectedImages.add(ImageModel(it))
                    }
                    // In edit mode every slot opens, while read-only mode opens only slots that
                    // already have images.
                    if (this@MortgageCarUploadImageActivity.isEditable ||
                        (!this@MortgageCarUploadImageActivity.isEditable && !imageUrlsString.isNullOrEmpty())
                    ) {
                        this@MortgageCarUploadImageActivity.mPosition = i
                        ARouter.getInstance().build("/app/uploadMultiImage")
                            .withObject("selectedImages", selectedImages)
                            .withBoolean("editable", this@MortgageCarUploadImageActivity.isEditable)
                            .withString("title", (this@MortgageCarUploadImageActivity.mAdapter.data[i] as MortgageCarUploadLicenseImageBean).name + "照片")
                            .navigation()
                    }
                }
            }
        }
    }



    /**
     * The order must match the indexes in getKeyPosition and getKeyByPosition: license 0,
     * registration 1, keys 2.
     */
    private fun getRequiredData() = arrayListOf(
        MortgageCarUploadLicenseImageBean("行驶证", true), // 行驶证
        MortgageCarUploadLicenseImageBean("登记证", true), // 登记证
        MortgageCarUploadLicenseImageBean("车钥匙（1把）", true) //车钥匙
    )

    private fun uploadImageInfo() {

    }
}
