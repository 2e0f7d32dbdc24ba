/*
 * Shows eleven operating-document photo slots for a car credit application in a three-column grid,
 * fills them from the model passed in, and opens a multi-image picker for a tapped slot. The
 * picker's result comes back over the Apollo bus under the tag "carCreditOperatingPhoto" and lands
 * in the slot remembered in currentPosition. A host calls checkData to validate the slots and
 * upload the filled ones. The outcome is reported through emitted bus events, not return values.
 * Sticky bus events carrying file keys mark slots as changed or changing, and the keys are also
 * kept in lists so marks that arrive before the grid is filled are applied once it is.
 */
package com.melberix.ewalker.fragment.finance.carCredit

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

class CarCreditOperatingPhotoFragment : BaseFragment() {

    // Null when newInstance received no model. initRecyclerView may also write an empty
    // mortgageCreditFiles list back into this object.
    private val mData: CarCreditModel? by lazy { arguments?.getSerializable("data") as CarCreditModel? }
    // Defaults to true when the argument is absent. With false the grid is read-only: the picker
    // opens in view mode, deletes are ignored, and tapping an empty slot only shows a toast.
    private val mEnabled: Boolean by lazy { arguments?.getBoolean("enabled", true) ?: true }

    // When true, the picker gets the slot's photoCount (or 1 if that is null) as its image limit
    // instead of the fixed large count.
    private var isLimitPhotoCount: Boolean = false

    private val mCarCreditPhotoAdapter: CarCreditPhotoAdapter by lazy {
        // Built on first access, so it captures mEnabled as it is then. newInstance puts it into
        // the arguments before the view exists.
        CarCreditPhotoAdapter(mEnabled)
    }

    // Index of the slot whose picker is open. -1 means none, so a picker result that arrives with
    // nothing pending is dropped.
    private var currentPosition = -1

    companion object {
        /**
         * The model goes into the arguments with putSerializable, so it must be Serializable.
         */
        fun newInstance(data: CarCreditModel? = null, enabled: Boolean): CarCreditOperatingPhotoFragment {
            val fragment = CarCreditOperatingPhotoFragment()
            fragment.arguments = Bundle().apply { putSerializable("data", data); putBoolean("enabled", enabled) }
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here, not earlier, because initRecyclerView uses the synthetic recyclerView from
        // the inflated layout.
        initView()
    }

    private fun initView() {
        initRecyclerView()

    }

    // A true result only means the upload was started. Success or failure arrives later as bus
    // events.
    fun checkData(isCommit: Boolean = false, operationType: Int): Boolean {
        if (!checkDataIsComplete()) {
            return false
        }
        uploadCurrentData(isCommit, operationType)
        return true
    }

    // Stops at the first slot marked isNeed that has no path. Passing false checks silently, and
    // an empty adapter counts as complete.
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

    /**
     * Uploads every image entry that has a file path.
     */
    private fun uploadCurrentData(isCommit: Boolean = false, operationType: Int) {
        // Both the success and the error callbacks hide this loading dialog.
        LoadUtils.show(requireActivity())

        // Slots without a path are left out, so a slot cleared by delete is simply not sent.
        val list = arrayListOf<CarCreditImageBean>()
        mCarCreditPhotoAdapter.data.forEach {
            if (!it.filePath.isNullOrEmpty()) {
                list.add(it)
            }
        }


        // The third status argument is 120 for a model coming from a refusal, otherwise 0. The
        // fourth is 100 on commit, otherwise the same as the third. For example, committing a
        // refused model sends 120, 100 and "yes".
        ApiFactory.financeApi.insertCreditManagingFile(mData?.creditId, GsonUtil.toExcludeJson(list), if (mData?.isFromRefuse == true) 120 else 0, if (isCommit) 100 else (if (mData?.isFromRefuse == true) 120 else 0), null, null, if (isCommit) "yes" else null, operationType, 6)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(Composers.composeWithoutResponse())
                .subscribe({
                    LoadUtils.hidden()

                    // Code 1 is success. A commit then emits applyCredit, toasts and closes the
                    // activity, while a plain save emits financeCreditUploadSuccess. Any other
                    // code emits financeCreditUploadFailed with the server message.
                    if (it.code == 1) {
                        if (isCommit) {
                            Apollo.emit("applyCredit")

                            toast("提交成功")

                            activity?.finish()
                        } else {
                            Apollo.emit("financeCreditUploadSuccess")
                        }
                    } else Apollo.emit("financeCreditUploadFailed", it.msg)
                }, {
                    // Errors that are not ApiException fall back to a fixed message.
                    Apollo.emit("financeCreditUploadFailed", (it as? ApiException)?.errorMsg ?: "网络不给力")
                    LoadUtils.hidden()
                })
    }

    // Receives the list chosen in the picker. The tag matches the one the click handler passes
    // when navigating.
    @Receive("carCreditOperatingPhoto")
    fun getImageModel(modelList: ArrayList<ImageModel>) {
        if (currentPosition != -1) {
            // The whole returned list replaces the slot's paths. An empty list yields null, which
            // clears the slot.
            mCarCreditPhotoAdapter.data[currentPosition].filePath = getStringUrl(modelList)
            mCarCreditPhotoAdapter.notifyItemChanged(currentPosition)

        }
        // Reset even when no slot was pending, so a later unrelated result is not applied.
        currentPosition = -1
    }

    // Joins each pathUrl with commas, the inverse of the split in the click handler. For example,
    // a and b build "a,b,", which is trimmed to "a,b". An empty list gives null.
    fun getStringUrl(list: List<ImageModel>): String? {
        var result = ""
        list.forEach {
            result += "${it.pathUrl},"
        }

        if (result.isNotEmpty()) result = result.substring(0, result.length - 1)

        return result.ifEmpty { null }
    }

    private fun initRecyclerView() {
        recyclerView.setBackgroundColor(Color.WHITE)
        recyclerView.layoutManager = GridLayoutManager(activity, 3)
        recyclerView.adapter = mCarCreditPhotoAdapter
        mCarCreditPhotoAdapter.setOnItemClickListener { _, _, position ->
            val item = mCarCreditPhotoAdapter.data[position]

            // Only read-only mode blocks empty slots. In editable mode an empty slot opens the
            // picker with no images.
            if (!mEnabled) {
                if (item.filePath.isNullOrBlank()) {
                    toast("暂无图片")
                    return@setOnItemClickListener
                }
            }

            val imageList = arrayListOf<ImageModel>()
            // A null path gives an empty list. Otherwise each comma-separated entry becomes one
            // ImageModel.
            item.filePath?.split(",")?.forEach {
                imageList.add(ImageModel(it))
            }

            // Stored before navigating so the bus result can find this slot.
            currentPosition = position

            // Editable mode and the title both follow mEnabled.
            ARouter.getInstance()
                    .build("/app/uploadMultiImage")
                    .withObject("selectedImages", imageList)
                    .withString("tag", "carCreditOperatingPhoto")
                    .withBoolean("editable", mEnabled)
                    .withInt("imageCount", if (isLimitPhotoCount) item.photoCount
                            ?: 1 else 1073741823)
                    .withString("title", if (mEnabled) "上传图片" else "查看图片")
                    .navigation()
        }
        // Child clicks do nothing in read-only mode. Delete nulls the path, the same end state as
        // an empty picker result.
        mCarCreditPhotoAdapter.setOnItemChildClickListener { _, view, position ->
            if (!mEnabled) return@setOnItemChildClickListener

            when (view.id) {
                R.id.imgDelete -> {
                    mCarCreditPhotoAdapter.data[position].filePath = null
                    mCarCreditPhotoAdapter.notifyItemChanged(position)
                }
            }
        }


        // The fixed indices 0 to 10 used in the map below depend on this order, so adding or
        // reordering a slot means changing both places.
        val mList = arrayListOf<CarCreditImageBean>()
        //车商营业执照
        mList.add(CarCreditImageBean("shopBusinessLicense", null, "车商营业执照", false, 20))
        //经营场地租赁合同
        mList.add(CarCreditImageBean("operatingSiteLeaseContract", null, "经营场地租赁合同", false, 20))
        //经营场地内饰照片
        mList.add(CarCreditImageBean("operatingSiteInterior", null, "经营地内饰照片", false, 1))
        //经营场地车位照片
        mList.add(CarCreditImageBean("operatingSiteParking", null, "经营地车位照片", false, 1))
        //经营地与本人合照
        mList.add(CarCreditImageBean("operatingSiteWithMePhoto", null, "经营地与本人合照", false, 1))
        //经营地门头照片
        mList.add(CarCreditImageBean("operatingSiteDoorPhoto", null, "经营地门头照片", false, 1))
        //背户人花名册
        mList.add(CarCreditImageBean("rosterRoster", null, "背户人花名册", false, 20))
        //实点库存统计表
        mList.add(CarCreditImageBean("realInventoryStatistics", null, "实点库存统计表", false, 20))
        //登记证照片
        mList.add(CarCreditImageBean("registrationCertificatePhotos", null, "登记证照片", false, 100))
        //进销存证明资料
        mList.add(CarCreditImageBean("purchaseCertificateInventory", null, "进销存证明资料", false, 10))
        //流水照片
        mList.add(CarCreditImageBean("continualPhoto", null, "流水照片", false, 100))




        // Writes an empty list into the model so later readers see a non-null list.
        if (mData?.mortgageCreditFiles == null) mData?.mortgageCreditFiles = arrayListOf()

        // fromArray on one list emits that list once. The map runs on the io thread and fills
        // mList before it reaches the adapter. Unknown keys are ignored, and for a repeated key
        // the last file wins.
        Observable.fromArray(mData?.mortgageCreditFiles ?: arrayListOf())
                .subscribeOn(Schedulers.io())
                .map { list ->
                    list.forEach {
                        when (it.fileKey) {
                            //车商营业执照
                            "shopBusinessLicense" -> {
                                mList[0].filePath = it.filePath
                            }
                            //经营场地租赁合同
                            "operatingSiteLeaseContract" -> {
                                mList[1].filePath = it.filePath
                            }
                            //经营场地内饰照片
                            "operatingSiteInterior" -> {
                                mList[2].filePath = it.filePath
                            }
                            //经营场地车位照片
                            "operatingSiteParking" -> {
                                mList[3].filePath = it.filePath
                            }
                            //经营地与本人合照
                            "operatingSiteWithMePhoto" -> {
                                mList[4].filePath = it.filePath
                            }
                            //经营地门头照片
                            "operatingSiteDoorPhoto" -> {
                                mList[5].filePath = it.filePath
                            }
                            //背户人花名册
                            "rosterRoster" -> {
                                mList[6].filePath = it.filePath
                            }
                            //实点库存统计表
                            "realInventoryStatistics" -> {
                                mList[7].filePath = it.filePath
                            }
                            //登记证照片
                            "registrationCertificatePhotos" -> {
                                mList[8].filePath = it.filePath
                            }
                            //进销存证明资料
                            "purchaseCertificateInventory" -> {
                                mList[9].filePath = it.filePath
                            }
                            //流水照片
                            "continualPhoto" -> {
                                mList[10].filePath = it.filePath
                            }
                        }
                    }
                }
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Applies marks stored by the sticky receivers, which may arrive before this
                    // data exists. The changing mark is applied second, so a key in both lists
                    // ends at 1.
                    mList.forEach { item ->
                        if (changedState.contains(item.fileKey)) {
                            item.changedState = 2
                        }

                        if (changingState.contains(item.fileKey)) {
                            item.changedState = 1
                        }
                    }
                    // Replaces whatever the adapter held, so edits made before this callback are
                    // lost.
                    mCarCreditPhotoAdapter.setNewData(mList)
                }, {
                    // Errors are only logged, and the grid stays empty.
                    KLog.d("devuser", "error = " + it.message)
                })


    }

    /**
     * Marks the items whose file key is in the given set with changed state 2.
     */
    @Receive("changedStateDataForFileInfo")
    @Sticky
    fun setChangeStateMarkForFileChanged(changed: MutableSet<String>?) {
        // A null or empty set is ignored and nothing is stored.
        if (changed.isNullOrEmpty()) return
        val data = mCarCreditPhotoAdapter.data
        // If the grid is not filled yet, the keys are only stored below and applied when the grid
        // is built.
        if (data.isNotEmpty()) {
            data.forEachIndexed { index: Int, mortgageCreditImageBean: CarCreditImageBean ->
                if (changed.contains(mortgageCreditImageBean.fileKey)) {
                    mortgageCreditImageBean.changedState = 2
                    mCarCreditPhotoAdapter.notifyItemChanged(index)
                }
            }
        }
        // Keys are appended without de-duplication. Lookups only use contains, so repeats do no
        // harm.
        changedState.addAll(changed)
    }

    /**
     * Marks the items whose file key is in the given set with changed state 1.
     */
    @Receive("changingStateDataForFileInfo")
    @Sticky
    fun setChangeStateMarkForFileChanging(changing: MutableSet<String>?) {
        // Same flow as the changed-state receiver, with mark 1 instead of 2.
        if (changing.isNullOrEmpty()) return
        KLog.d("++", "收到小i西2")
        val data = mCarCreditPhotoAdapter.data
        if (data.isNotEmpty()) {
            data.forEachIndexed { index: Int, mortgageCreditImageBean: CarCreditImageBean ->
                if (changing.contains(mortgageCreditImageBean.fileKey)) {
                    mortgageCreditImageBean.changedState = 1
                    mCarCreditPhotoAdapter.notifyItemChanged(index)
                }
            }
        }
        changingState.addAll(changing)
    }

    // Filled by the sticky receivers and read when the grid is built. Nothing in this class clears
    // them.
    var changingState = arrayListOf<String>()
    var changedState = arrayListOf<String>()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_recyclerview
    }

    override fun useBus(): Boolean {
        return true
    }
}
