package com.melberix.ewalker.activity.finance.carCredit

import android.Manifest
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.CarCreditModel
import com.melberix.ewalker.fragment.finance.carCredit.CarCreditApplyPersonInfoFragment
import com.melberix.ewalker.fragment.finance.carCredit.CarCreditApplyPhotoInfoFragment
import com.melberix.ewalker.fragment.finance.carCredit.CarCreditApplyShopInfoFragment
import com.melberix.ewalker.fragment.finance.carCredit.CarCreditBasePhotoFragment
import com.melberix.ewalker.fragment.finance.carCredit.CarCreditMarryPhotoFragment
import com.melberix.ewalker.fragment.finance.carCredit.CarCreditOperatingPhotoFragment
import com.melberix.ewalker.fragment.finance.carCredit.CarCreditOtherPhotoFragment
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.GsonUtil
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 车商授信 application in three steps: borrower (person), dealer (shop) and files (four photo
 * pages). Opened from the finance list with "creditId" (empty for a new one), "isEditable",
 * "isRefuse" (re-applying after a refusal) and "title". Each step's fragment checks and uploads its
 * own part; "下一步" moves on when the upload reports "financeCreditUploadSuccess", and on the last
 * page submits (the fragment then closes the screen). A read-only screen just pages. An application
 * under review can be withdrawn from the title bar.
 */
@Route(path = "/app/finance/carCreditApply")
class CarCreditApplyActivity : BaseActivity() {
    companion object {
        /** operationType passed to checkData: a draft save, or a save that moves on. */
        const val OPERATION_SAVE = 1
        const val OPERATION_NEXT = 2
    }

    private var creditId: String? = null
    private var isEditable = true
    private var steps = listOf<Fragment>()
    private var photoPages = arrayListOf<Fragment>()
    private var step = 0
    /** Set while a "下一步" upload is under way, so its success moves on. */
    private var moveOnUpload = false
    private lateinit var titleBar: DefaultNavigationBar

    override fun getLayoutRes() = R.layout.activity_car_credit_apply

    override fun useBus() = true

    override fun initArguments() {
        creditId = intent.getStringExtra("creditId")
        isEditable = intent.getBooleanExtra("isEditable", true)
    }

    override fun initTitle() {
        titleBar = DefaultNavigationBar.Builder(this).setLeftIcon(R.drawable.ic_back).setLeftClick { finish() }
                .setMiddleText(intent.getStringExtra("title") ?: "授信申请").create()
        if (creditId.isNullOrBlank()) return
        // The shop's current application, while submitted (100) and not yet reviewed, can be withdrawn.
        ApiFactory.financeApi.selectCreditApp().compose(Composers.handleError()).compose(bindToLifecycle())
                .subscribe({
                    if (it.creditId == creditId && it.creditBicycleStatus == 100) {
                        titleBar.setText(com.gg.widget.R.id.right_text, "撤回申请")
                        titleBar.setClick(com.gg.widget.R.id.right_view, RebackCreditAction(this))
                    }
                }, TitleBarErrorConsumer)
    }

    override fun initView() {
        findViewById<View>(R.id.tvPrevious).setOnClickListener { back() }
        findViewById<View>(R.id.tvSave).apply {
            visibility = if (isEditable) View.VISIBLE else View.GONE
            setOnClickListener { upload(false) }
        }
        findViewById<View>(R.id.tvNext).setOnClickListener { upload(true) }
    }

    /** A failed load still opens the form, empty, for this creditId. */
    override fun initData() {
        LoadUtils.show(this)
        ApiFactory.financeApi.selectShopByIdForFinance(creditId = creditId, shopId = App.instance.user?.shopIdOfShopRole)
                .compose(Composers.handleError()).compose(bindToLifecycle())
                .subscribe({ LoadUtils.hidden(); setUp(it) }, { LoadUtils.hidden(); setUp(CarCreditModel(creditId = creditId)) })
        uploadContacts()
    }

    private fun setUp(model: CarCreditModel) {
        if (model.creditId.isNullOrBlank()) model.creditId = creditId
        model.isFromRefuse = intent.getBooleanExtra("isRefuse", false)
        photoPages = arrayListOf(CarCreditBasePhotoFragment.newInstance(model, isEditable), CarCreditMarryPhotoFragment.newInstance(model, isEditable),
                CarCreditOperatingPhotoFragment.newInstance(model, isEditable), CarCreditOtherPhotoFragment.newInstance(model, isEditable))
        steps = listOf(CarCreditApplyPersonInfoFragment.newInstance(model, isEditable), CarCreditApplyShopInfoFragment.newInstance(model, isEditable),
                CarCreditApplyPhotoInfoFragment.newInstance(model, photoPages))
        supportFragmentManager.beginTransaction().apply { steps.forEach { add(R.id.flContent, it) } }.commitNow()
        showStep(0)
        // Sent once every page listens: marks the fields still changing and already changed.
        if (!model.creditId.isNullOrBlank()) ApiFactory.financeApi.selectCreditMessage(model.creditId)
                .compose(Composers.handleError()).compose(bindToLifecycle())
                .subscribe(CreditMessageSelectConsumer, CreditMessageErrorConsumer)
    }

    private fun showStep(index: Int) {
        step = index
        supportFragmentManager.beginTransaction().apply { steps.forEachIndexed { i, f -> if (i == index) show(f) else hide(f) } }.commitNow()
        updateButtons()
    }

    private val photoFragment get() = steps[2] as CarCreditApplyPhotoInfoFragment

    private fun photoPage() = if (step == 2) photoFragment.getCurrentItem() else 0

    private fun isLastPage() = step == 2 && photoPage() == photoPages.size - 1

    private fun updateButtons() {
        findViewById<TextView>(R.id.tvStep).text = arrayOf("借款人信息", "车商信息", "资料信息")[step] + " (${step + 1}/3)"
        findViewById<View>(R.id.tvPrevious).visibility = if (step > 0 || photoPage() > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvNext).text = if (isLastPage()) (if (isEditable) "提交" else "完成") else "下一步"
    }

    private fun back() {
        if (step == 2 && photoPage() > 0) photoFragment.jumpToPage(photoPage() - 1) else if (step > 0) showStep(step - 1)
        updateButtons()
    }

    private fun moveOn() {
        when {
            step < 2 -> showStep(step + 1)
            !isLastPage() -> photoFragment.jumpToPage(photoPage() + 1)
            !isEditable -> finish()
        }
        updateButtons()
    }

    /** The page on screen checks and uploads its part; on the last page "下一步" is the final submit. */
    private fun upload(next: Boolean) {
        if (steps.isEmpty()) return
        if (!isEditable) return if (next) moveOn() else Unit
        moveOnUpload = next
        val commit = next && isLastPage()
        val op = if (next) OPERATION_NEXT else OPERATION_SAVE
        val started = when (val page = if (step < 2) steps[step] else photoPages[photoPage()]) {
            is CarCreditApplyPersonInfoFragment -> page.checkData(commit, op)
            is CarCreditApplyShopInfoFragment -> page.checkData(commit, op)
            is CarCreditBasePhotoFragment -> page.checkData(commit, op)
            is CarCreditMarryPhotoFragment -> page.checkData(commit, op)
            is CarCreditOperatingPhotoFragment -> page.checkData(commit, op)
            is CarCreditOtherPhotoFragment -> page.checkData(commit, op)
            else -> false
        }
        if (!started) moveOnUpload = false
    }

    @Receive("financeCreditUploadSuccess")
    fun uploadSuccess() {
        if (moveOnUpload) moveOn() else toast("保存成功")
        moveOnUpload = false
    }

    @Receive("financeCreditUploadFailed")
    fun uploadFailed(msg: String) {
        moveOnUpload = false
        toast(msg)
    }

    /** Withdraws the application (confirmed in RebackCreditAction's dialog) and closes the screen. */
    fun updateCreditRevoke() {
        LoadUtils.show(this)
        ApiFactory.financeApi.updateCreditRevoke(creditId).compose(Composers.composeWithoutResponse()).compose(bindToLifecycle())
                .doFinally { LoadUtils.hidden() }
                .subscribe({
                    toast(it.msg)
                    if (it.code == 1) {
                        Apollo.emit("applyCredit")
                        finish()
                    }
                }, CreditRevokeErrorConsumer)
    }

    /** The phone book is sent once per install (App.hasUploadContact), when the user allows it. */
    private fun uploadContacts() {
        if (App.instance.getHasUploadContact()) return
        RxPermissions(this).request(Manifest.permission.READ_CONTACTS).filter { it }
                .flatMap { ApiFactory.financeApi.insertAddressBookList(GsonUtil.toJson(readContacts())).compose(Composers.composeWithoutResponse()) }
                .compose(bindToLifecycle())
                .subscribe(UploadContactConsumer, UploadContactErrorConsumer)
    }

    private fun readContacts(): List<Map<String, String?>> =
            contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, null)?.use { c ->
                generateSequence { if (c.moveToNext()) mapOf("name" to c.getString(0), "phone" to c.getString(1)) else null }.toList()
            } ?: listOf()
}
