/*
 * Shows a three-column grid of four photo slots (property certificate, vehicle registration,
 * applicant and guarantor marriage material), pre-filled from the model's mortgageCreditFiles on a
 * background thread. Tapping a slot stores its index in currentPosition and opens the multi-image
 * route with tag "carCreditMarryPhoto". The picked images come back through the matching Apollo
 * receiver, which writes a comma-joined path into that slot. checkData validates required slots
 * and then uploads the filled ones, reporting the outcome only through Apollo events. Sticky
 * receivers mark slots as changing or changed, and keep the keys in lists so that slots built
 * later are marked too.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.finance.CarCreditPhotoAdapter
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.bean.finance.CarCreditImageBean
import com.melberix.ewalker.bean.finance.CarCreditModel
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.net.exception.ApiException
import com.gg.baselibrary.BaseFragment
import com.gg.utils.GsonUtil
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.lorsalix.apollo.core.annotations.Sticky
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CarCreditMarryPhotoFragment : BaseFragment() {
    companion object {
        /**
         * data may be null and the fragment still builds its slots; enabled decides whether slots
         * can be picked, deleted and uploaded or only viewed.
         */
        fun newInstance(data: CarCreditModel? = null, enabled: Boolean): CarCreditMarryPhotoFragment {
            return CarCreditMarryPhotoFragment().apply {
                arguments = Bundle().apply { putSerializable("data", data); putBoolean("enabled", enabled) }
            }
        }
    }

    private val mData: CarCreditModel? by lazy { arguments?.getSerializable("data") as CarCreditModel? }
    /**
     * Falls back to true when the fragment has no arguments.
     */
    private val mEnabled by lazy { arguments?.getBoolean("enabled", true) ?: true }
    /**
     * The lazy adapter reads mEnabled once, so newInstance must put it into the arguments before
     * the view is created.
     */
    private val mCarCreditPhotoAdapter: CarCreditPhotoAdapter by lazy {
        CarCreditPhotoAdapter(mEnabled)
    }
    /**
     * This single slot is inserted at index 2 of the grid list, and the key mapping in
     * initRecyclerView depends on that position.
     */
    private val mSpouseList: ArrayList<CarCreditImageBean> by lazy {
        arrayListOf(CarCreditImageBean("applicantsMatrimonialData", null, "申请人婚姻资料", false, 5))
    }

    /**
     * While false, the picker is given Int.MAX_VALUE / 2 as its image limit; otherwise it gets the
     * slot's photoCount, or 1 if that is null.
     */
    private var isLimitPhotoCount: Boolean = false

    override fun useBus() = true

    override fun getLayoutResId() = R.layout.fragment_recyclerview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        initRecyclerView()
    }

    /**
     * A true result only means the upload request was started; success or failure arrives later as
     * an Apollo event.
     */
    fun checkData(isCommit: Boolean = false, operationType: Int): Boolean {
        if (!checkDataIsComplete()) {
            return false
        }
        uploadCurrentData(isCommit, operationType)
        return true
    }

    /**
     * Stops at the first required slot whose filePath is null or empty; an empty adapter passes.
     */
    fun checkDataIsComplete(isNeedToast: Boolean = true): Boolean {
        mCarCreditPhotoAdapter.data.forEach {
            if (it.isNeed && it.filePath.isNullOrEmpty()) {
                if (isNeedToast)
                    toast("请上传必填图片信息")
                return false
            }
        }
        return true
    }

    fun uploadCurrentData(isCommit: Boolean = false, operationType: Int) {
        // The loading dialog is hidden in both the success and the error callback.
        LoadUtils.show(requireContext())
        // Only slots with a path are sent; if none qualify, an empty list is still serialized and
        // posted.
        val list = ArrayList<CarCreditImageBean>()
        mCarCreditPhotoAdapter.data.forEach {
            if (!it.filePath.isNullOrEmpty()) {
                list.add(it)
            }
        }
        // The two state arguments are 100 and 100-or-refuse-based: a commit sends (120 or 0, 100),
        // and a draft from a refused case sends (120, 120), otherwise (0, 0); "yes" is sent only
        // on commit.
        ApiFactory.getFinanceApi()
                .insertCreditImgMarriage(
                        mData?.creditId, GsonUtil.toExcludeJson(list),
                        if (mData?.isFromRefuse == true) 120 else 0,
                        if (isCommit) 100 else if (mData?.isFromRefuse == true) 120 else 0,
                        null, null,
                        if (isCommit) "yes" else null,
                        operationType,
                        5
                )
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(Composers.composeWithoutResponse())
                .subscribe({
                    LoadUtils.hidden()
                    // Any code other than 1 is treated as a failure and its msg is forwarded.
                    if (it.code == 1) {
                        if (isCommit) {
                            // A commit ends the screen, while a draft save only emits
                            // financeCreditUploadSuccess so the host can continue.
                            Apollo.emit("applyCredit")
                            toast("提交成功")
                            activity?.finish()
                        } else Apollo.emit("financeCreditUploadSuccess")
                    } else {
                        Apollo.emit("financeCreditUploadFailed", it.msg)
                    }
                }) {
                    // Uses the ApiException message when present, otherwise a fixed network
                    // message.
                    Apollo.emit("financeCreditUploadFailed", if (it is ApiException) it.errorMsg ?: "网络不给力" else "网络不给力")
                    LoadUtils.hidden()
                }
    }

    @Receive("carCreditMarryPhoto")
    fun getImageModel(modelList: ArrayList<ImageModel>) {
        // -1 means no slot was opened from this fragment, so a stray event is ignored; resetting
        // afterwards stops a later event from overwriting the same slot.
        if (currentPosition != -1) {
            // An empty image list yields null here, which clears the slot.
            mCarCreditPhotoAdapter.data[currentPosition].filePath = getStringUrl(modelList)
            mCarCreditPhotoAdapter.notifyItemChanged(currentPosition)
        }
        currentPosition = -1
    }

    /**
     * Example: paths "a" and "b" fold to "a,b," and lose the suffix to become "a,b"; an empty list
     * folds to "" and returns null.
     */
    fun getStringUrl(list: List<ImageModel>): String? {
        return list.mapTo(ArrayList()) { it.pathUrl }
                .fold("") { acc, s -> "$acc$s," }
                .removeSuffix(",")
                .takeIf { s -> s.isNotEmpty() }
    }

    private var currentPosition = -1
    /**
     * These lists hold keys that arrived before the slots existed, so the build step can apply
     * them.
     */
    var changingState = arrayListOf<String>()
    var changedState = arrayListOf<String>()

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .setBackgroundColor(Color.WHITE)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(
                        activity, 3
                )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
                mCarCreditPhotoAdapter
        mCarCreditPhotoAdapter.setOnItemClickListener { _, _, p ->
            val modelTemp = mCarCreditPhotoAdapter.data[p]
            // In read-only mode an empty slot has nothing to show, so the picker is not opened.
            if (!mEnabled && modelTemp.filePath.isNullOrBlank()) {
                toast("暂无图片")
                return@setOnItemClickListener
            }
            val imageList = ArrayList<ImageModel>()
            // Splitting on commas reverses getStringUrl, turning the stored path back into one
            // ImageModel per image.
            modelTemp.filePath?.split(",")?.forEach {
                imageList.add(ImageModel(it))
            }
            // Must be set before navigating, since the result receiver uses it to find the slot.
            currentPosition = p
            ARouter.getInstance().build("/app/uploadMultiImage")
                    .withObject("selectedImages", imageList)
                    .withString("tag", "carCreditMarryPhoto")
                    .withBoolean("editable", mEnabled)
                    .withInt(
                            "imageCount", if (!isLimitPhotoCount) Int.MAX_VALUE / 2
                    else modelTemp.photoCount ?: 1
                    )
                    .withString(
                            "title", if (mEnabled) "上传图片" else "查看图片"
                    )
                    .navigation()
        }

        mCarCreditPhotoAdapter.setOnItemChildClickListener { _, view, position ->
            if (!mEnabled) return@setOnItemChildClickListener
            when (view.id) {
                R.id.ivDelete -> {
                    mCarCreditPhotoAdapter.data[position].filePath = null
                    mCarCreditPhotoAdapter.notifyItemChanged(position)
                }
            }
        }
        // The order is fixed: 0 property, 1 registration, 2 applicant marriage, 3 guarantor
        // marriage, matching the indexes used below.
        val mList = arrayListOf(
                CarCreditImageBean("propertyCertificate", null, "房产证照片", false, 20),
                CarCreditImageBean("borrowerCarRegistration", null, "承租人名下车辆登记证", false, 1)
        )
        mList.addAll(mSpouseList)
        mList.add(CarCreditImageBean("guarantorsMatrimonialData", null, "担保人婚姻资料", false, 5))
        // Gives the model an empty list so that later code can use it without a null check.
        if (mData?.mortgageCreditFiles == null) {
            mData?.mortgageCreditFiles = ArrayList()
        }
        // The single list is mapped on the io thread, where mList is filled before being handed to
        // the adapter on the main thread.
        Observable.fromArray(mData?.mortgageCreditFiles ?: ArrayList())
                .subscribeOn(Schedulers.io())
                .map {
                    // Beans with a null fileKey are skipped and unknown keys are ignored; if a key
                    // repeats, the last bean's path wins.
                    it.forEach { bean ->
                        when (bean.fileKey ?: return@forEach) {
                            "propertyCertificate" -> mList[0].filePath = bean.filePath
                            "borrowerCarRegistration" -> mList[1].filePath =
                                    bean.filePath
                            "applicantsMatrimonialData" -> mList[2].filePath =
                                    bean.filePath
                            "guarantorsMatrimonialData" -> mList[3].filePath =
                                    bean.filePath
                        }
                    }
                }
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // changed is applied before changing, so a key present in both lists ends up
                    // with state 1.
                    mList.forEach {
                        if (changedState.contains(it.fileKey)) {
                            it.changedState = 2
                        }
                        if (changingState.contains(it.fileKey)) {
                            it.changedState = 1
                        }
                    }
                    mCarCreditPhotoAdapter.setNewData(mList)
                    marryStateChange()
                }, {
                })
    }

    @Sticky
    @Receive("changedStateDataForFileInfo")
    fun setChangeStateMarkForFileChanged(changed: Set<String>?) {
        // Null or empty sets are ignored, and nothing is added to the buffer.
        if (changed.isNullOrEmpty()) return
        val data = mCarCreditPhotoAdapter.data
        // If the slots are not built yet, the keys stay only in changedState and are applied when
        // the grid list is set.
        if (!data.isNullOrEmpty()) {
            data.forEachIndexed { index, financeOtherInfoBean ->
                if (changed.contains(financeOtherInfoBean.fileKey)) {
                    financeOtherInfoBean.changedState = 2
                    mCarCreditPhotoAdapter.notifyItemChanged(index)
                }
            }
        }
        changedState.addAll(changed)
    }

    @Sticky
    @Receive("changingStateDataForFileInfo")
    fun setChangeStateMarkForFileChanging(changing: Set<String>?) {
        // Same flow as the changed receiver, but it marks state 1 and buffers into changingState.
        if (changing.isNullOrEmpty()) return
        val data = mCarCreditPhotoAdapter.data
        if (!data.isNullOrEmpty()) {
            data.forEachIndexed { index, financeOtherInfoBean ->
                if (changing.contains(financeOtherInfoBean.fileKey)) {
                    financeOtherInfoBean.changedState = 1
                    mCarCreditPhotoAdapter.notifyItemChanged(index)
                }
            }
        }
        changingState.addAll(changing)
    }

    /**
     * The body is empty, so both this event and the call after the grid is filled have no effect.
     */
    @Receive("marryStateChange")
    fun marryStateChange() {
    }
}
