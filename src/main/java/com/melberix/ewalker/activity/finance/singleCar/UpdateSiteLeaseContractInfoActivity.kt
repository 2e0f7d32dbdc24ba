/*
 * Edits a site lease contract for one credit record: the user picks a start and an end date and
 * attaches contract images, then submits them. Picked images come back from the multi-image upload
 * screen through an Apollo event tagged "siteLeaseContractImg" and are held in modelList, which
 * refreshUI renders as a thumbnail and a count. One DatePicker serves both dates, and mTimeType,
 * set just before the picker opens, decides which date a pick updates. Submitting needs both dates
 * and at least one image; on success it emits "applyCredit" and closes the screen.
 */
package com.melberix.ewalker.activity.finance.singleCar

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.gg.widget.picker.DatePicker
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_update_site_lease_contract_info.*
import java.util.Calendar
import java.util.Date

@Route(path = "/app/finance/single/updateSiteLeaseContractInfo")
class UpdateSiteLeaseContractInfoActivity : BaseActivity() {

    /**
     * Filled by ARouter from the "creditId" route extra and sent unchanged with the submission.
     */
    @JvmField
    @Autowired(name = "creditId")
    var creditId = ""
    /**
     * Holds 1 when the start field opened the picker and 2 for the end field, the same values as
     * TYPE_START and TYPE_END.
     */
    var mTimeType: Int? = null
    /**
     * Epoch milliseconds from DateUtils.str2Long; isNullOrZero treats null or 0 as not chosen yet.
     */
    var siteLeaseContrcatStart: Long? = null
    var siteLeaseContrcatEnd: Long? = null
    private val mCalendar: Calendar by lazy {
        Calendar.getInstance()
    }
    private val datePicker: DatePicker by lazy {
        // If the current year is Y, the selectable range runs from Y-20-01-01 to Y+100-12-31.
        // Calendar.MONTH is zero-based, hence the +1 so the initial selection is today.
        DatePicker(this, 0).apply {
            setRangeStart(
                mCalendar.get(Calendar.YEAR) - 20,
                1,
                1
            )
            setRangeEnd(mCalendar.get(Calendar.YEAR) + 100, 12, 31)
            setSelectedItem(
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH) + 1,
                mCalendar.get(Calendar.DAY_OF_MONTH)
            )
            setOnDatePickListener(mDayListener)
            setUseWeight(true)
            setDividerRatio(0.1f)
        }
    }
    /**
     * Lazy and referenced from the picker's init block, so it is created when the picker is first
     * built.
     */
    private val mDayListener: DatePicker.OnYearMonthDayPickListener by lazy {
        object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String?, month: String?, day: String?) {
                if (mTimeType == 1) {
                    val starTime = DateUtils.str2Long("$year-$month-$day")
                    // Ordering is checked only once the other bound is set; equal dates are
                    // rejected too, and a rejected pick leaves the stored value and the labels
                    // unchanged.
                    if (!isNullOrZero(siteLeaseContrcatEnd)) {
                        if (starTime >= siteLeaseContrcatEnd!!) {
                            toast("起始日期必须小于截止日期")
                            return
                        }
                    }
                    siteLeaseContrcatStart = starTime
                } else if (mTimeType == 2) {
                    val endTime = DateUtils.str2Long("$year-$month-$day")
                    if (!isNullOrZero(siteLeaseContrcatStart)) {
                        if (endTime <= siteLeaseContrcatStart!!) {
                            toast("截止日期必须大于起始日期")
                            return
                        }
                    }
                    siteLeaseContrcatEnd = endTime
                }
                // Redraws both date labels after an accepted pick.
                setSiteLeaseContractValidTime()
            }
        }
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back).setLeftClick {
                finish()
            }.setMiddleText("场地租赁合同")
            .setRightText("提交")
            .setRightClick {
                checkTimeAndSummit()
            }
            .create()
    }

    private fun checkTimeAndSummit() {
        // Both dates must be set before images are checked, so a missing date is reported first.
        if (isNullOrZero(siteLeaseContrcatStart) || isNullOrZero(siteLeaseContrcatEnd)) {
            toast("请选择租赁合同有效期")
            return
        }
        if (modelList.isEmpty()) {
            toast("请上传合同图片")
            return
        }
        val imgUrl = getStringUrl(modelList)
        LoadUtils.show(this)
        // the first and the last parameter keep their defaults
        ApiFactory.financeApi.updateSiteLeaseContrcat(
            siteLeaseAgreementPath = imgUrl,
            creditId = creditId,
            siteLeaseContrcatStart = DateUtils.date2Str(Date(siteLeaseContrcatStart ?: 0L)),
            siteLeaseContrcatEnd = DateUtils.date2Str(Date(siteLeaseContrcatEnd ?: 0L))
        ).compose(Composers.composeWithoutResponse())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ response ->
                LoadUtils.hidden()
                // Only code 1 counts as success; any other code shows the server message and keeps
                // the screen open, while a failed request only hides the loader.
                if (response.code == 1) {
                    Apollo.emit("applyCredit")
                    toast("提交成功")
                    finish()
                } else {
                    toast(response.msg)
                }
            }, {
                LoadUtils.hidden()
            })
    }

    /**
     * Joins paths with commas, then drops the trailing comma, e.g. "a", "b" gives "a,b,", which
     * becomes "a,b". An empty list yields null.
     */
    fun getStringUrl(list: List<ImageModel>): String? {
        var imgUrls = ""
        list.forEach { imgUrls = "$imgUrls" + "${it.pathUrl}," }
        if (imgUrls.isNotEmpty()) {
            imgUrls = imgUrls.substring(0, imgUrls.length - 1)
        }
        return imgUrls.ifEmpty { null }
    }

    override fun initView() {
        ivSiteUpload.setOnClickListener {
            // Passes the current selection so the uploader can edit it, allows up to 20 images,
            // and uses the tag that the @Receive method below listens for.
            ARouter.getInstance().build("/app/uploadMultiImage")
                .withObject("selectedImages", modelList)
                .withString("tag", "siteLeaseContractImg")
                .withBoolean("editable", true)
                .withInt("imageCount", 20)
                .withString("title", "上传场地租赁合同")
                .navigation()
        }
        refreshUI()
    }

    @Receive("siteLeaseContractImg")
    fun getFinanceResourcesImgOfBankCard(list: ArrayList<ImageModel>) {
        // Replaces the list rather than appending, since the uploader returns the full edited
        // selection.
        modelList.clear()
        modelList.addAll(list)
        refreshUI()
    }

    private fun refreshUI() {
        // With no images, the upload icon and no count are shown; otherwise the first image
        // becomes the thumbnail and the label shows the total, e.g. "3张图".
        if (modelList.isEmpty()) {
            ivSiteUpload.setImageResource(R.drawable.ic_site_upload)
            tvImgCount.visibility = View.GONE
        } else {
            tvImgCount.visibility = View.VISIBLE
            GlideApp.with(this)
                .load(App.instance.getImageUrl(modelList[0].pathUrl))
                .centerCrop()
                .placeholder(R.drawable.ic_site_upload)
                .error(R.drawable.ic_site_upload)
                .into(ivSiteUpload)
            tvImgCount.text = "${modelList.size}张图"
        }
        setSiteLeaseContractValidTime()
    }

    /**
     * Also attaches the click listeners that open the picker, so the date fields respond only
     * after refreshUI has run once from initView.
     */
    internal fun setSiteLeaseContractValidTime() {
        tvSiteLeaseStartTime.text = if (isNullOrZero(siteLeaseContrcatStart)) null else
            DateUtils.date2Str(Date(siteLeaseContrcatStart ?: 0L))
        tvSiteLeaseEndTime.text = if (isNullOrZero(siteLeaseContrcatEnd)) null else
            DateUtils.date2Str(Date(siteLeaseContrcatEnd ?: 0L))
        tvSiteLeaseStartTime.setOnClickListener {
            mTimeType = 1
            datePicker.show()
        }
        tvSiteLeaseEndTime.setOnClickListener {
            mTimeType = 2
            datePicker.show()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_update_site_lease_contract_info
    }

    companion object {
        const val TYPE_START = 1
        const val TYPE_END = 2
    }

    override fun useBus(): Boolean {
        return true
    }

    /**
     * Shared by the upload launcher, the event receiver, refreshUI and submission, and passed to
     * the uploader as the current selection.
     */
    val modelList = mutableListOf<ImageModel>()
}
