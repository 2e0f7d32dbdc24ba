/*
 * Lets the user assign a customer intention to a staff member. initData loads the user list from
 * crmApi, turns each entry into a Staff and builds a SinglePicker from them. Picking an item
 * stores it in `staff` and redraws the selector row through setStaff. Tapping confirm checks that
 * a staff member is chosen, then posts the allocation for the intention's customerShopId. On
 * result code 1 it emits "refreshDetail" through Apollo and closes. `intention` must be injected
 * before the confirm handler runs, and setStaff works whether or not the picker has been built
 * yet.
 */
package com.melberix.ewalker.activity

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Intention
import com.melberix.ewalker.bean.Staff
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatColor
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.gg.widget.picker.SinglePicker
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.Apollo
import com.trello.rxlifecycle3.android.ActivityEvent
import java.util.concurrent.TimeUnit

@Route(path = "/app/customer/pending")
class CustomerPendingActivity : BaseActivity() {

    /**
     * Filled from the "intention" extra by the router injection. Because it is lateinit, reading
     * it throws if the extra was absent.
     */
    @Autowired
    lateinit var intention: Intention

    /**
     * Lazy, so the colour lookup waits until the activity has a context.
     */
    private val textGreyColor by lazy { getCompatColor(R.color.text_gray) }
    private val blackColor by lazy { getCompatColor(R.color.text_black) }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText("客户分配")
                .create()
    }

    override fun initView() {
        super.initView()
        // Draws the selector row before any staff list has loaded, so it starts with the
        // placeholder text.
        setStaff()
        // throttleFirst drops repeat taps within 200 ms, so a double tap cannot send two
        // allocation requests. The binding ends the subscription at DESTROY.
        RxView.clicks(findViewById<TextView>(R.id.confirm))
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe {
                    // Either a blank name or a blank id counts as no valid selection, as with the
                    // initial Staff() before any pick. `or` evaluates both sides.
                    when (staff.name.isNullOrBlank() or staff.id.isNullOrBlank()) {
                        true -> toast("未选择跟进人，请重新选择")
                        else -> {

                            LoadUtils.show(this)

                            ApiFactory
                                    .crmApi
                                    .allocatCustomerIntentionInfo(intention.customerShopId ?: "", staff.id ?: "", staff.name!!)
                                    .compose(Composers.composeWithoutResponse())
                                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                    .subscribe { response ->
                                        when (response.code) {
                                            // Only code 1 counts as success. Any other code shows
                                            // the failure toast and keeps the screen open.
                                            1 -> {
                                                toast("客户分配成功")
                                                // Notifies subscribers of "refreshDetail" before
                                                // this screen finishes.
                                                Apollo.emit("refreshDetail")
                                                finish()
                                            }
                                            else -> toast("客户分配失败")
                                        }
                                        // Runs for both success and failure codes, closing the
                                        // overlay shown before the request.
                                        LoadUtils.hidden()
                                    }
                        }
                    }
                }

        RxView.clicks(findViewById<TextView>(R.id.cancel))
                .throttleFirst(200, TimeUnit.MICROSECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe {
                    onBackPressed()
                }
    }

    override fun initData() {
        LoadUtils.show(this)
        ApiFactory.crmApi.queryUserList()
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({ staffs ->
                    val staffList = arrayListOf<Staff>()
                    // Copies userId and userName into a new Staff for each entry. An empty result
                    // gives a picker with no items.
                    staffs.forEach {
                        staffList.add(Staff(it.userId, it.userName))
                    }

                    // The picker exists only after this load succeeds. On error only the overlay
                    // is hidden, so tapping the row does nothing.
                    initTextPicker(staffList)
                    LoadUtils.hidden()
                }, { LoadUtils.hidden() })
    }

    /**
     * Current selection. The picker listener replaces it, and setStaff and the confirm handler
     * read it.
     */
    var staff = Staff()

    private fun setStaff() {
        UIHelper.setAccessibleWithSubColor(
                view = findViewById(R.id.pend),
                text = getString(R.string.customer_alloc),
                subtext = staff.name ?: "请选择客户分配",
                subTextColor = when (staff.id) {
                    null -> textGreyColor
                    else -> blackColor
                },
                descriptionTextColor = textGreyColor,
                click = { if (::textPicker.isInitialized) textPicker.show() })
    }

    private lateinit var textPicker: SinglePicker<Staff>
    private fun initTextPicker(textList: ArrayList<Staff>) {

        // Each call builds a new picker, replacing any earlier one.
        textPicker = SinglePicker(this, textList)
        textPicker.setOnItemPickListener(object : SinglePicker.OnItemPickListener<Staff> {
            override fun onItemPicked(i: Int, staff: Staff) {
                // Qualified with the activity because the parameter named staff hides the field.
                this@CustomerPendingActivity.staff = staff
                setStaff()
            }
        })
    }

    override fun getLayoutRes() = R.layout.activity_customer_pending
}
