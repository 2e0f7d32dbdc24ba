/*
 * Shows a grid of photo slots for a car-finance record, lets the user pick images per slot on a
 * routed picker screen, and saves or submits the filled slots through the finance API.
 * initRecyclerView builds the slots from a fixed template merged with the files stored on mData,
 * then marryStateChange shows or hides the spouse slot. A tap stores the slot index in
 * currentPosition, and the picked images come back through the "carCreditOtherPhoto" event. Save
 * and submit results are reported only through Apollo events.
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
import kotlinx.android.synthetic.main.fragment_recyclerview.*

/**
 * 汽车金融 - 其他文件（图片）
 */
class CarCreditOtherPhotoFragment : BaseFragment() {

    // Packs the record and the edit flag into the arguments that mData and mEnabled read lazily.
    companion object {
        /**
         * @param data 汽车金融信息
         */
        fun newInstance(data: CarCreditModel? = null, enabled: Boolean) =
                CarCreditOtherPhotoFragment().apply { arguments = Bundle().apply { putSerializable("data", data); putBoolean("enabled", enabled) } }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_recyclerview

    override fun useBus(): Boolean = true

    // This class never sets it to true, so the picker always gets Int.MAX_VALUE / 2 as its limit
    // instead of photoCount.
    private var isLimitPhotoCount = false
    private val mData: CarCreditModel? by lazy { arguments?.getSerializable("data") as CarCreditModel? }
    // Defaults to true when the arguments or the key are missing. False makes both tapping and
    // clearing view-only.
    private val mEnabled by lazy { arguments?.getBoolean("enabled", true) ?: true }
    private val mCarCreditPhotoAdapter by lazy { CarCreditPhotoAdapter(mEnabled) }
    // The same instance is placed in the initial list, so a path loaded into it survives being
    // removed and re-added by marryStateChange.
    private val mSpouseList by lazy { arrayListOf(
            CarCreditImageBean(fileKey = "spouseCreditReporting", photoName = "配偶征信", isNeed = false, photoCount = 50))
    }
    // Holds -1 while no picker is open, so a stray result event is ignored.
    private var currentPosition = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        initRecyclerView()
    }

    @Receive("marryStateChange")
    fun marryStateChange() {
        // The spouse slot is shown for status 1, or for status 3 on a read-only page. Any other
        // value hides it, and so does a null mData.
        if (mData?.creditBorrowerMaritalStatus == 1 || (!mEnabled && mData?.creditBorrowerMaritalStatus == 3)) {
            if (!mCarCreditPhotoAdapter.data.containsAll(mSpouseList)) {
                // Index 2 restores the slot's place after the authorisation and applicant slots.
                // The containsAll guard keeps repeated events from inserting it twice.
                mCarCreditPhotoAdapter.data.addAll(2, mSpouseList)
            }
            mCarCreditPhotoAdapter.notifyDataSetChanged()
        } else {
            if (mCarCreditPhotoAdapter.data.containsAll(mSpouseList)) {
                mCarCreditPhotoAdapter.data.removeAll(mSpouseList)
            }
            mCarCreditPhotoAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 检查页面是否填写完整
     * isCommit true - 提交   false - 保存
     */
    fun checkData(isCommit: Boolean = false, operationType: Int): Boolean {
        // True means only that the upload was started. Success or failure arrives later as Apollo
        // events.
        if (!checkDataIsComplete()) {
            return false
        }
        uploadCurrentData(isCommit, operationType)
        return true
    }

    /**
     * 检查页面是否填写完整
     * isNeedToast true - 需要  false - 不需要
     */
    fun checkDataIsComplete(isNeedToast: Boolean = true): Boolean {
        // Stops at the first required slot that has no path. Passing isNeedToast false makes the
        // check silent.
        mCarCreditPhotoAdapter.data.forEach { carCreditImage ->
            if (carCreditImage.isNeed) {
                if (carCreditImage.filePath.isNullOrEmpty()) {
                    if (isNeedToast) toast("请上传必填图片信息")
                    return false
                }
            }
        }
        return true
    }

    /**
     * 提交信息
     * isCommit true - 提交   false - 保存
     */
    private fun uploadCurrentData(isCommit: Boolean = false, operationType: Int) {
        LoadUtils.show(requireActivity())

        // Only slots holding a path are sent, so a cleared slot is left out of the payload.
        val list = arrayListOf<CarCreditImageBean>()
        mCarCreditPhotoAdapter.data.forEach { carCreditImageBean ->
            if (!carCreditImageBean.filePath.isNullOrEmpty()) {
                list.add(carCreditImageBean)
            }
        }

        // On commit the fourth argument is 100 and "yes" is passed. Otherwise both the third and
        // fourth arguments are 120 for a record flagged isFromRefuse, and 0 for any other record.
        // The request is disposed when the fragment is destroyed.
        ApiFactory.financeApi.insertCreditReportingFile(mData?.creditId,
                GsonUtil.toExcludeJson(list),
                if (mData?.isFromRefuse == true) 120 else 0,
                if (isCommit) 100 else if (mData?.isFromRefuse == true) 120 else 0,
                null, null, if (isCommit) "yes" else null, operationType, 7)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(Composers.composeWithoutResponse())
                .subscribe({
                    LoadUtils.hidden()
                    // Any code other than 1 counts as a failure, and its message is forwarded.
                    if (it.code == 1) {
                        // Submit emits "applyCredit" and closes the activity. Save only emits a
                        // success event and stays on the page.
                        if (isCommit) {
                            Apollo.emit("applyCredit")
                            toast("提交成功")
                            activity?.finish()
                        } else {
                            Apollo.emit("financeCreditUploadSuccess")
                        }
                    } else {
                        Apollo.emit("financeCreditUploadFailed", it.msg)
                    }
                }, {
                    // Uses the ApiException message when it has one. Any other error falls back to
                    // a fixed network-error text.
                    Apollo.emit(
                            "financeCreditUploadFailed",
                            if (it is ApiException) it.errorMsg ?: "网络不给力" else "网络不给力"
                    )
                    LoadUtils.hidden()
                })
    }

    @Receive("carCreditOtherPhoto")
    fun getImageModel(modelList: ArrayList<ImageModel>) {
        // An empty result list sets the slot's path to null.
        if (currentPosition != -1) {
            mCarCreditPhotoAdapter.data[currentPosition].filePath = getStringUrl(modelList)
            mCarCreditPhotoAdapter.notifyItemChanged(currentPosition)
        }
        currentPosition = -1
    }

    // Joins the pathUrl values with commas, e.g. "a" and "b" give "a,b," and then "a,b". An empty
    // list gives null.
    fun getStringUrl(list: List<ImageModel>): String? {
        var urls = ""
        for (imageModel in list) {
            urls += imageModel.pathUrl + ","
        }
        if (urls.isNotEmpty()) {
            urls = urls.substring(0, urls.length - 1)
        }

        return if (urls.isNotEmpty()) {
            urls
        } else {
            null
        }
    }

    /**
     * 展示图片
     */
    private fun initRecyclerView() {
        recyclerView.setBackgroundColor(Color.WHITE)
        recyclerView.layoutManager = GridLayoutManager(activity, 3)
        recyclerView.adapter = mCarCreditPhotoAdapter

        //查看图片
        mCarCreditPhotoAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mCarCreditPhotoAdapter.data[position]
            // In edit mode an empty slot opens the picker with no preselected images.
            if (!mEnabled && item.filePath.isNullOrBlank()) {
                toast("暂无图片")
                return@setOnItemClickListener
            }
            // Splits the comma-joined path back into one ImageModel per image, which reverses
            // getStringUrl.
            val list = arrayListOf<ImageModel>()
            item.filePath?.split(",")?.forEach {
                list.add(ImageModel(it))
            }
            // Must be set before navigating. The "carCreditOtherPhoto" tag routes the result back
            // to getImageModel for this slot.
            currentPosition = position
            ARouter.getInstance().build("/app/uploadMultiImage")
                .withObject("selectedImages", list)
                .withString("tag", "carCreditOtherPhoto")
                .withBoolean("editable", mEnabled)
                .withInt("imageCount", if(!isLimitPhotoCount) Int.MAX_VALUE / 2 else item.photoCount ?: 1)
                .withString("title", if(mEnabled) "上传图片" else "查看图片")
                .navigation()
        }

        //清空图片
        mCarCreditPhotoAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (!mEnabled) return@setOnItemChildClickListener
            // Only the clear button is handled. It empties the slot locally.
            when (view.id) {
                R.id.tvClear -> {
                    mCarCreditPhotoAdapter.data[position].filePath = null
                    mCarCreditPhotoAdapter.notifyItemChanged(position)
                }
            }
        }

        // The template order fixes the indices used in the merge below: 0 authorisation, 1
        // applicant, 2 spouse, 3 guarantor, 4 other.
        val mList = arrayListOf<CarCreditImageBean>()
        mList.add(CarCreditImageBean(fileKey = "borrowerCreditReportingCertificate", photoName = "承租人征信查询授权书", isNeed = false, photoCount = 1))
        mList.add(CarCreditImageBean(fileKey = "applicantsCreditReporting", photoName = "申请人征信", isNeed = false, photoCount = 50))
        mList.addAll(mSpouseList)
        mList.add(CarCreditImageBean(fileKey = "guarantorsCreditReporting", photoName = "担保人征信", isNeed = false, photoCount = 50))
        mList.add(CarCreditImageBean(fileKey = "other", photoName = "其他", isNeed = false, photoCount = 5))

        // Gives mData a non-null file list. When mData is null, an empty list is used instead.
        if(mData?.mortgageCreditFiles == null) mData?.mortgageCreditFiles = arrayListOf()

        // fromArray emits the whole list as a single item. The merge therefore runs once on an IO
        // thread, and the adapter is filled on the main thread. Unknown keys are ignored, and a
        // later entry with a duplicate key overwrites an earlier one.
        Observable.fromArray(mData?.mortgageCreditFiles ?: arrayListOf())
                .subscribeOn(Schedulers.io())
                .map {
                    it.forEach { data ->
                        when (data.fileKey) {
                            "applicantsCreditReporting" -> mList[1].filePath = data.filePath//申请人征信
                            "spouseCreditReporting" -> mList[2].filePath = data.filePath//配偶征信
                            "guarantorsCreditReporting" -> mList[3].filePath = data.filePath//担保人征信
                            "other" -> mList[4].filePath = data.filePath//其他
                            "borrowerCreditReportingCertificate" -> mList[0].filePath = data.filePath//承租人征信查询授权书
                        }
                    }
                }
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Applies markers that arrived before the list existed. A key found in both
                    // sets ends with state 1, because changingState is checked last.
                    mList.forEach {
                        if (changedState.contains(it.fileKey)) {
                            it.changedState = 2
                        }

                        if (changingState.contains(it.fileKey)) {
                            it.changedState = 1
                        }
                    }

                    mCarCreditPhotoAdapter.setNewData(mList)
                    // Runs after setNewData so the spouse slot matches the loaded marital status.
                    marryStateChange()
                }, {

                })
    }

    // 标记已变更的文件
    @Receive("changedStateDataForFileInfo")
    @Sticky
    fun setChangeStateMarkForFileChanged(changed: Set<String>?) {
        if (changed.isNullOrEmpty()) return

        // Marks only slots already loaded. The keys are also stored in changedState so
        // initRecyclerView can mark slots it creates later.
        mCarCreditPhotoAdapter.data.let { list ->
            if (list.isNotEmpty()) {
                list.forEachIndexed { index, carCreditImageBean ->
                    if (changed.contains(carCreditImageBean.fileKey)) {
                        carCreditImageBean.changedState = 2
                        mCarCreditPhotoAdapter.notifyItemChanged(index)
                    }
                }
            }
        }

        changedState.addAll(changed)
    }

    // Both lists only grow, and they are read when the slot list is built.
    var changingState = arrayListOf<String>()
    var changedState = arrayListOf<String>()

    @Receive("changingStateDataForFileInfo")
    @Sticky
    fun setChangeStateMarkForFileChanging(changing: Set<String>?) {
        // Works like the changed handler but sets state 1, which can overwrite a state 2 already
        // set on the same slot.
        if (changing.isNullOrEmpty()) return

        mCarCreditPhotoAdapter.data.let { list ->
            if (list.isNotEmpty()) {
                list.forEachIndexed { index, carCreditImageBean ->
                    if (changing.contains(carCreditImageBean.fileKey)) {
                        carCreditImageBean.changedState = 1
                        mCarCreditPhotoAdapter.notifyItemChanged(index)
                    }
                }
            }
        }

        changingState.addAll(changing)
    }
}
