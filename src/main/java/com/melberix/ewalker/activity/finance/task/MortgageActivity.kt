/*
 * Submits a mortgage check for one car by collecting the required photos from the image-selection
 * screen and pairing them with each entry in data. initView sends the set of setting categories to
 * the selection screen. The confirmed photos come back through the Apollo event "imageList" into
 * selectImgList. The right title button runs doMortgage, which has checkData rebuild paramJson,
 * posts it, then emits "refresh" and closes on success.
 */
package com.melberix.ewalker.activity.finance.task

import android.view.View
import android.widget.EditText

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.task.MortgageImgModel
import com.melberix.ewalker.bean.finance.task.MortgageTurnBean
import com.melberix.ewalker.bean.finance.task.MortgageTurnModel
import com.melberix.ewalker.bean.finance.task.TaskImageInfoBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.utils.GsonUtil
import com.gg.utils.getCompatColor
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.ActivityEvent

@Route(path = "/app/finance/single/mortgage")
class MortgageActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_finance_mortgage
    }

    /**
     * Injected entries; each becomes one model in checkData, and their settingCategory values
     * decide which photos the selection screen asks for.
     */
    @Autowired
    @JvmField
    var data: List<MortgageTurnBean>? = null

    @Autowired
    @JvmField
    var carId:String? = null

    /**
     * Forwarded to the selection screen, where true drops the key 5 photo from category 2.
     */
    @Autowired
    @JvmField
    var isSmartBox:Boolean = false

    override fun useBus(): Boolean {
        return true
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    finish()
                }
                .setMiddleText(getString(R.string.text_mortgage))
                .setRightText(getString(R.string.confirm))
                .setRightClick {
                    doMortgage()
                }
                .setBotomLineShow(true)
                .setBotomLineColor(getCompatColor(R.color.main_grey))
                .create()

    }

    override fun initView() {
        // The HashSet drops repeated categories. A null settingCategory is stored as -1, and the
        // selection screen adds no photos for it.
        val set = HashSet<Int>()

        data?.let {
            for (item:MortgageTurnBean in it){
                set.add(item.settingCategory?:-1)
            }
        }

        with(UIHelper) {
            // The set is sent under the key "data", which the selection screen's injector parses
            // into its typeSet field.
            setAccessibleWithSubColor(findViewById<View>(R.id.mortgageImgs), R.drawable.ic_required, getString(R.string.text_mortgage_img), getString(R.string.tip_mortgage_img), subTextColor = getCompatColor(R.color.text_gray), click = {
                ARouter.getInstance().build("/app/finance/single/mortgage/img/select")
                        .withBoolean("isSmartBox", isSmartBox)
                        .withObject("data", set)
                        .navigation()
            })
        }
    }

    private val selectImgList = ArrayList<TaskImageInfoBean>()
    /**
     * Receives the list confirmed by TaskImageSelectActivity and appends it to selectImgList; a
     * null or empty list leaves selectImgList unchanged.
     */
    @Receive("imageList")
    fun getImageList(list:List<TaskImageInfoBean>?){
        if (list?.isNotEmpty() == true){
            selectImgList.addAll(list)
        }
    }

    private var paramJson = ""
    /**
     * Nothing is sent until a photo exists. checkData must run before the blank test because
     * paramJson is only filled there. The loader shown here is hidden in both the success and the
     * error callback.
     */
    private fun doMortgage() {
        if (selectImgList.isEmpty()){
            toast("请选择上传照片")
            return
        }
        checkData()
        if (paramJson.isBlank()){
            toast("参数不能为空")
            return
        }

        LoadUtils.show(this)
        ApiFactory.getFinanceApi()
                .insertMortgageCheckInfoShop(paramJson)
                .compose(Composers.composeWithoutResponse())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe ({ t: Response<Any> ->
                    LoadUtils.hidden()
                    // Code 1 counts as success: listeners of "refresh" reload and the screen
                    // closes. Any other code shows the server message and keeps the screen open.
                    if (t.code == 1){
                        toast("盘库成功")
                        Apollo.emit("refresh")
                        finish()
                    } else {
                        toast(t.msg)
                    }
                }, {
                    // A failed request only hides the loader and shows no message.
                    LoadUtils.hidden()
                })
    }

    /**
     * Builds one MortgageTurnModel per entry in data, all sharing carId and the remark text, and
     * serialises the list into paramJson; if data is null the list stays empty.
     */
    private fun checkData() {
        val checkContent = findViewById<EditText>(R.id.etRemark).text.toString()

        val mList = ArrayList<MortgageTurnModel>()
        data?.let { items ->

            for (item in items){
                val model = MortgageTurnModel().apply {
                    // The label is needed because inside apply a bare carId would resolve to the
                    // model's own property.
                    carId = this@MortgageActivity.carId
                    settingCategory = item.settingCategory
                    assignId = item.assignId
                    this.checkContent = checkContent
                }
                // Any category other than 1 or 2 leaves the three check flags as MortgageTurnModel
                // initialises them.
                when(item.settingCategory){
                    2 -> {
                        model.checkCondition = null
                        model.checkDrivingLicense = null
                        model.checkRegistration = null
                    }
                    1 -> {
                        model.checkCondition = 1
                        model.checkDrivingLicense = 1
                        model.checkRegistration = 1
                    }
                }

                // Example: with selected keys 1 to 5, a category 1 entry gets images 1 and 2, a
                // category 2 entry gets 3, 4 and 5, and any other category gets an empty list.
                val imgList = ArrayList<MortgageImgModel>()
                for (info in selectImgList){// settingCategory 为 2 取 key 3/4/5，为 1 取 key 1/2
                    if (item.settingCategory == 2 && (info.key == "3" || info.key == "4" || info.key == "5")){
                        imgList.add(MortgageImgModel().apply {
                            key = info.key
                            url = info.url
                        })
                    } else if (item.settingCategory == 1 && (info.key == "1" || info.key == "2")){
                        imgList.add(MortgageImgModel().apply {
                            key = info.key
                            url = info.url
                        })
                    }
                }
                model.imgs = imgList
                mList.add(model)
            }
        }

        paramJson = GsonUtil.toJson(mList)
        KLog.d("++", "paramJson = $paramJson")
    }
}
