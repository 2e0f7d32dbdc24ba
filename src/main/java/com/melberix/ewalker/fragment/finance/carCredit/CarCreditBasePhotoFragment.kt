/*
 * Shows a three-column grid of ID and household-register photo slots for a car credit application,
 * fills it from the CarCreditModel given to newInstance, and uploads the slots that have paths.
 * initRecyclerView builds a fixed slot list, fills in saved paths on an IO thread, applies change
 * marks, then lets marryStateChange add or remove the two spouse slots. Tapping a slot stores
 * currentPosition and opens the multi-image route, whose result returns through the
 * "carCreditBasePhoto" bus event into getImageModel. checkData validates required slots before
 * uploadCurrentData posts them and reports the outcome through Apollo events.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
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
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_recyclerview.*

class CarCreditBasePhotoFragment : BaseFragment() {

    //是否限制上传图片的张数；限制按照bean中photo_count设定值
    private var isLimitPhotoCount = false


    // The lazy adapter reads mEnabled on first access, inside initRecyclerView. newInstance puts
    // it into the arguments before that, so the adapter sees the value that was passed in.
    private val mCarCreditPhotoAdapter by lazy {
        CarCreditPhotoAdapter(mEnabled)
    }
    // Defaults to true when there are no arguments or the key is absent.
    private val mEnabled by lazy { arguments?.getBoolean("enabled", true) ?: true }  //可否编辑

    // Null when no model was passed; every use goes through a safe call, so the grid still shows
    // empty slots.
    private val mData: CarCreditModel? by lazy { arguments?.getSerializable("data") as CarCreditModel? }

    // These same instances are put into the grid at positions 2 and 3, so marryStateChange can
    // find them with containsAll and removeAll.
    private val mSpouseList: ArrayList<CarCreditImageBean> by lazy {
        ArrayList<CarCreditImageBean>().apply {
            add(CarCreditImageBean("spouseCardFront", null, "配偶身份证正", false, 1))
            add(CarCreditImageBean("spouseCardFBack", null, "配偶身份证反", false, 1))
        }
    }

    companion object {
        /**
         * The data argument defaults to null, but enabled must always be given.
         */
        fun newInstance(data: CarCreditModel? = null, enabled: Boolean): CarCreditBasePhotoFragment {
            return CarCreditBasePhotoFragment().apply {
                arguments = Bundle().apply { putSerializable("data", data); putBoolean("enabled", enabled) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        initRecyclerView()
    }


    /**
     *  标识当前正修改的位置
     */
    private var currentPosition = -1


    // Returns false without uploading when a required slot is empty. A true result only means the
    // upload has started; its outcome arrives later through Apollo events.
    fun checkData(isCommit: Boolean = false, operationType: Int): Boolean {
        return if (!checkDataIsComplete()) {
            return false
        } else {
            uploadCurrentData(isCommit, operationType)
            true
        }
    }


    // Returns true for an empty adapter. It stops at the first slot that is required and has no
    // path, and shows at most one toast.
    fun checkDataIsComplete(isNeedToast: Boolean = true): Boolean {
        mCarCreditPhotoAdapter.data.forEach {
            val file = it.filePath
            if (it.isNeed && (file.isNullOrEmpty())) {
                if (isNeedToast) {
                    toast("请上传必填图片信息")
                }

                return false
            }
        }

        return true
    }


    /**
     * 提交已有路径的图片信息
     */
    @SuppressLint("CheckResult")
    private fun uploadCurrentData(isCommit: Boolean = false, operationType: Int) {
        // Both subscribe callbacks hide this loader again.
        LoadUtils.show(requireActivity())

        // Only slots with a non-empty path are sent, so a slot cleared with tv_delete is left out
        // of the request.
        val list = ArrayList<CarCreditImageBean>()
        mCarCreditPhotoAdapter.data.forEach {
            val file = it.filePath
            if (!file.isNullOrEmpty()) {
                list.add(it)
            }
        }

        // The two status arguments are derived separately. With isCommit false and isFromRefuse
        // true, both are 120. With isCommit true and isFromRefuse false, they are 0 and 100.
        // isHold is "yes" only on commit.
        ApiFactory.getFinanceApi().insertCreditImpactData(
            GsonUtil.toExcludeJson(list),
            mData?.creditId,
            if (mData?.isFromRefuse == true) 120 else 0,
            when {
                isCommit -> 100
                mData?.isFromRefuse == true -> 120
                else -> 0
            },
            isHold = if (isCommit) "yes" else null,
            operation = operationType,
            type = 4
        )
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .compose(Composers.composeWithoutResponse())
            .subscribe({
                LoadUtils.hidden()
                // Code 1 means success. A commit announces applyCredit and closes the activity,
                // while a plain save only emits financeCreditUploadSuccess.
                if (it.code == 1) {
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
                // Uses the server message when the error is an ApiException, and otherwise a
                // generic network message.
                val msg = (it as? ApiException)?.errorMsg ?: "网络不给力"
                Apollo.emit("financeCreditUploadFailed", msg)
                LoadUtils.hidden()
            })

    }


    /**
     * 获取到图片
     */
    @Receive("carCreditBasePhoto")
    fun getImageModel(modelList: ArrayList<ImageModel>) {
        // A value of -1 means no slot is waiting for images. It is reset after each delivery, so a
        // repeated event cannot overwrite a slot.
        if (currentPosition != -1) {
            mCarCreditPhotoAdapter.data[currentPosition].filePath = getStringUrl(modelList)
            mCarCreditPhotoAdapter.notifyItemChanged(currentPosition)
        }
        currentPosition = -1
    }

    /**
     * 将拿到的多图片路径用逗号拼接
     */
    fun getStringUrl(list: List<ImageModel>): String? {
        // Joins the paths with commas, for example "a" and "b" become "a,b,", then the trailing
        // comma is cut to give "a,b". An empty list gives null, which clears the slot.
        var url = ""
        list.forEach {
            url = url + it.pathUrl + ","
        }

        if (url.isNotEmpty()) {
            url = url.substring(0, url.length - 1)
        }

        return url.ifEmpty { null }
    }


    private fun initRecyclerView() {
        recyclerView.setBackgroundColor(Color.WHITE)
        // Three slots per row.
        recyclerView.layoutManager = GridLayoutManager(activity, 3)
        recyclerView.adapter = mCarCreditPhotoAdapter
        mCarCreditPhotoAdapter.setOnItemClickListener { _, _, position ->
            val bean = mCarCreditPhotoAdapter.data[position]
            // In read-only mode an empty slot only shows a toast and opens no viewer.
            if (!mEnabled && bean.filePath.isNullOrBlank()) {
                toast("暂无图片")
                return@setOnItemClickListener
            }

            val list = ArrayList<ImageModel>()
            // Splitting on commas reverses getStringUrl, so the picker gets one ImageModel for
            // each stored path.
            bean.filePath?.split(",")?.forEach {
                list.add(ImageModel(it))
            }
            currentPosition = position
            ARouter.getInstance().build("/app/uploadMultiImage")
                .withObject("selectedImages", list)
                .withString("tag", "carCreditBasePhoto")
                .withBoolean("editable", mEnabled)
                .withInt("imageCount", if (!isLimitPhotoCount){
                    Int.MAX_VALUE / 2
                }else{
                    bean.photoCount ?: 1
                })
                .withString("title", if (mEnabled) "上传图片" else "查看图片")
                .navigation()
        }

        // Deleting works only in editable mode. Clearing the path makes a required slot fail
        // checkDataIsComplete again.
        mCarCreditPhotoAdapter.setOnItemChildClickListener { _, view, position ->
            if (mEnabled) {
                when (view.id) {
                    R.id.tv_delete -> {
                        mCarCreditPhotoAdapter.data[position].filePath = null
                        mCarCreditPhotoAdapter.notifyItemChanged(position)
                    }
                }
            }
        }

        // The order here must match the fixed indices 0 to 10 in the fill-in map below. The spouse
        // slots sit at 2 and 3, which matches addAll(2, ...) in marryStateChange.
        val mList = ArrayList<CarCreditImageBean>()
        mList.add(CarCreditImageBean("applicantCardFront", null, "申请人身份证正", false, 1))
        mList.add(CarCreditImageBean("applicantCardFBack", null, "申请人身份证反", false, 1))
        mList.addAll(mSpouseList)
        mList.add(CarCreditImageBean("hukouBookInformation", null, "户口本信息", false, 20))
        mList.add(CarCreditImageBean("guaranteeCardFront", null, "担保人身份证正", false, 5))
        mList.add(CarCreditImageBean("guaranteeCardBack", null, "担保人身份证反", false, 5))
        mList.add(CarCreditImageBean("legalPersonCardFront", null, "法人身份证正", false, 1))
        mList.add(CarCreditImageBean("legalPersonCardBack", null, "法人身份证反", false, 1))
        mList.add(CarCreditImageBean("majorShareholdersCardFront", null, "大股东身份证正", false, 1))
        mList.add(CarCreditImageBean("majorShareholdersCardBack", null, "大股东身份证反", false, 1))

        // Gives the model an empty list when it has none, so later code sees a list rather than
        // null.
        if (mData?.mortgageCreditFiles == null) {
            mData?.mortgageCreditFiles = ArrayList()
        }


        //将已有的图片路径回填到列表
        Observable.fromArray(mData?.mortgageCreditFiles ?: ArrayList())
            .subscribeOn(Schedulers.io())
            .map {
                it.forEach {
                    // File keys not listed here are ignored. When a key repeats, the later entry's
                    // path wins.
                    when (it.fileKey) {
                        "applicantCardFront" -> mList[0]?.filePath = it.filePath
                        "applicantCardFBack" -> mList[1]?.filePath = it.filePath
                        "spouseCardFront" -> mList[2]?.filePath = it.filePath
                        "spouseCardFBack" -> mList[3]?.filePath = it.filePath
                        "hukouBookInformation" -> mList[4]?.filePath = it.filePath
                        "guaranteeCardFront" -> mList[5]?.filePath = it.filePath
                        "guaranteeCardBack" -> mList[6]?.filePath = it.filePath
                        "legalPersonCardFront" -> mList[7]?.filePath = it.filePath
                        "legalPersonCardBack" -> mList[8]?.filePath = it.filePath
                        "majorShareholdersCardFront" -> mList[9]?.filePath = it.filePath
                        "majorShareholdersCardBack" -> mList[10]?.filePath = it.filePath

                    }
                }
            }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Applies marks stored from events that arrived before the list existed. The
                // changing mark (1) is applied after the changed mark (2), so a key in both sets
                // ends up as 1.
                mList.forEach {
                    if (changedState.contains(it.fileKey)) {
                        it.changedState = 2
                    }
                    if (changingState.contains(it.fileKey)) {
                        it.changedState = 1
                    }
                }
                mCarCreditPhotoAdapter.setNewData(mList)

                //判断是否需要添加配偶信息
                marryStateChange()
            }, {

            })

    }


    @Receive("marryStateChange")
    fun marryStateChange() {
        // Spouse slots are shown when the marital status is 1, or in read-only mode when it is 3,
        // and removed otherwise. For example, status 3 when editable removes them, status 3 when
        // read-only shows them, and a null model removes them.
        if (mData?.creditBorrowerMaritalStatus != 1 && (mEnabled || mData?.creditBorrowerMaritalStatus != 3)) {
            if (mCarCreditPhotoAdapter.data.containsAll(mSpouseList)) {
                mCarCreditPhotoAdapter.data.removeAll(mSpouseList)
                mCarCreditPhotoAdapter.notifyDataSetChanged()
            }
        } else {
            if (!mCarCreditPhotoAdapter.data.containsAll(mSpouseList)) {
                // Reinserts the slots at index 2, right after the two applicant slots, to restore
                // the order built in initRecyclerView.
                mCarCreditPhotoAdapter.data.addAll(2, mSpouseList)
                mCarCreditPhotoAdapter.notifyDataSetChanged()
            }
        }
    }

    // Keys gathered from the change events. initRecyclerView reads them to mark slots when the
    // list is built later.
    var changingState = arrayListOf<String>()
    var changedState = arrayListOf<String>()

    @Sticky
    @Receive("changedStateDataForFileInfo")
    fun setChangeStateMarkForFileChanged(changed: Set<String>?) {
        KLog.d("++", "收到小i西")
        // A null or empty set changes nothing, including the stored key lists.
        if (changed.isNullOrEmpty()) {
            return
        }
        with(mCarCreditPhotoAdapter.data) {
            if (isNotEmpty()) {
                forEachIndexed { index, item ->
                    if (changed.contains(item.fileKey)) {
                        item.changedState = 2
                        mCarCreditPhotoAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
        // Stored even when the adapter was still empty, so the build step in initRecyclerView can
        // apply the mark.
        changedState.addAll(changed)
    }

    @Sticky
    @Receive("changingStateDataForFileInfo")
    fun setChangeStateMarkForFileChanging(changing: Set<String>?) {
        if (changing.isNullOrEmpty()) {
            return
        }
        KLog.d("++", "收到小i西2")
        with(mCarCreditPhotoAdapter.data) {
            if (isNotEmpty()) {
                forEachIndexed { index, item ->
                    if (changing.contains(item.fileKey)) {
                        item.changedState = 1
                        mCarCreditPhotoAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
        changingState.addAll(changing)
    }


    override fun useBus(): Boolean = true

    // This layout supplies the recyclerView view that initRecyclerView configures through the
    // synthetic import.
    override fun getLayoutResId(): Int = R.layout.fragment_recyclerview

}
