/*
 * Lets the user attach photos for each required image type before a mortgage check. initArguments
 * turns typeSet into a sorted list of empty slots, and initView shows them in a two-column grid.
 * Tapping a slot opens the upload screen, whose result returns through the
 * "TaskImageSelectActivity_imagesModel" event into setImages for the slot held in selectIndex. The
 * right title button emits the list as "imageList" only when every slot has a URL.
 */
package com.melberix.ewalker.activity.finance.task

import android.text.TextUtils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.finance.TaskImageSelectAdapter
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.bean.finance.task.TaskImageInfoBean
import com.gg.baselibrary.BaseActivity
import com.gg.utils.dip2px
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive

@Route(path = "/app/finance/single/mortgage/img/select")
class TaskImageSelectActivity : BaseActivity() {
    override fun getLayoutRes() =  R.layout.activity_recyclerview

    override fun useBus() = true

    @Autowired
    @JvmField
    var typeSet: HashSet<Int>? = null

    @Autowired
    @JvmField
    var isSmartBox:Boolean = false

    private val mList = ArrayList<TaskImageInfoBean>()
    override fun initArguments() {
        super.initArguments()
        // Only types 1 and 2 add slots; -1 or any other value adds none. Example: typeSet {2} with
        // isSmartBox true gives keys 3 and 4 only.
        typeSet?.let {
            if (it.isNotEmpty()){
                for (type in it){
                    when(type){
                        1 -> {/** 类型 1 => 车辆45度正面照片、车架号照片 (mode = 1)*/
                            mList.add(TaskImageInfoBean("1", null, null, "车辆45度正面照片", "1", 1))
                            mList.add(TaskImageInfoBean("2", null, null, "车架号照片", "2", 1))
                        }
                        2 -> {/** 类型 2 => 行驶证、钥匙、登记证 (mode = 2)*/
                            mList.add(TaskImageInfoBean("3", null, null, "行驶证", "3", 2))
                            mList.add(TaskImageInfoBean("4", null, null, "钥匙", "4", 2))
                            if (!isSmartBox){
                                mList.add(TaskImageInfoBean("5", null, null, "登记证", "5", 2))
                            }
                        }
                    }
                }
            }
        }

        // HashSet iteration order is not fixed, so sorting by TaskImageInfoBean's own ordering
        // gives the slots a stable order.
        mList.sort()
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    onBackPressed()
                }
                .setMiddleText(getString(R.string.text_mortgage_img))
                .setRightClick {
                    // Both checks show the same message. The slot count must first match mList,
                    // and then every slot needs a non-empty url.
                    if (mAdapter.data.size != mList.size){
                        toast("请上传所需要的全部图片")
                        return@setRightClick
                    }
                    var isNoImgInfoExist = false
                    for (i in mAdapter.data.indices){
                        if (TextUtils.isEmpty(mAdapter.data[i].url)){
                            isNoImgInfoExist = true
                            break
                        }
                    }
                    if (isNoImgInfoExist){
                        toast("请上传所需要的全部图片")
                        return@setRightClick
                    }
                    // MortgageActivity.getImageList receives this list and keeps the items for
                    // submission.
                    Apollo.emit("imageList", mAdapter.data)
                    finish()
                }
                .setRightText(getString(R.string.text_confirm))
                .create()
    }

    private val mAdapter by lazy {
        TaskImageSelectAdapter()
    }
    override fun initView() {
        mAdapter.setOnItemClickListener { _, _, position ->
            selectIndex = position
            val itemInfoBean = mAdapter.data[position]
            // The tag must match the @Receive name on setImages. Mode 1 slots allow one photo and
            // the others up to ten.
            ARouter.getInstance().build("/app/finance/single/addTaskImgs")
                    .withString("tag", "TaskImageSelectActivity_imagesModel")
                    .withBoolean("isEditable", true)
                    .withInt("selectImgMode", TaskUploadMultiImageActivity.TYPE_ONLY_CAMERA)
                    .withInt("imageCount", if (itemInfoBean.mode == 1) 1 else 10)
                    .withBoolean("isAddWaterMark", true)
                    .withString("title", getString(R.string.upload_image))
                    .navigation()
        }

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutParams
            layoutManager = GridLayoutManager(this@TaskImageSelectActivity, 2)
            adapter = mAdapter
            setPadding(this@TaskImageSelectActivity.dip2px(10), this@TaskImageSelectActivity.dip2px(10), this@TaskImageSelectActivity.dip2px(10), this@TaskImageSelectActivity.dip2px(10))
        }

        mAdapter.setNewData(mList)
    }

    private var selectIndex = 0

    /**
     * Joins the returned paths with commas and overwrites the selected slot's url, so paths a and
     * b become "a,b". An empty list stores an empty string, which the confirm check treats as
     * missing.
     */
    @Receive("TaskImageSelectActivity_imagesModel")
    fun setImages(images:ArrayList<ImageModel>){
        val sb = StringBuilder()
        for (index in images.indices){
            val bean = images[index]
            if (index != 0) sb.append(",")
            sb.append(bean.pathUrl)
        }
        mAdapter.data[selectIndex].apply {
            url = sb.toString()
        }
        mAdapter.notifyItemChanged(selectIndex)
    }
}
