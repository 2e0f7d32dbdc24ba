/*
 * Shows and edits the servicing state of one `RepairPlanCar`, which arrives through the router as
 * `data` and is changed in place by two check buttons and a staff picker. The picker opens the
 * staff list route, and the chosen `User` comes back on the Apollo bus under the tag
 * `servicingSituation`. Saving checks three fields, then sends them to
 * `updateRepairPlanCarStatus`. On success it emits `refreshServicingBaseInfo` and closes.
 */
package com.melberix.ewalker.activity.carServicing

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.bean.carServicing.RepairPlanCar
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.melberix.net.exception.ApiException
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_car_servicing_situation.*

@Route(path = "/app/carService/carServiceSituation")
class CarServicingSituationActivity : BaseActivity() {

    var currentStatus : Int? = null

    // Set only in `initView`; when false, the staff list is opened with `onlyShowSelf` set to
    // true.
    var isManager = false

    var pageIndex = 1

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back).setLeftClick { finish() }
                .setMiddleText("整备概况")
                .setRightClick { changeSituationState() }.setRightText(getString(R.string.save))
                .create()
    }

    // Checks the fields in a fixed order; the first missing one shows its toast and returns before
    // any request or loading dialog.
    private fun changeSituationState() {
        // 是否为首次维修 1首次  2二次
        if (data?.planCarStatus == null) {
            toast("请选择是否需要整备")
            return
        }

        if (data?.planCarFirst == null) {
            toast("请选择维修状态")
            return
        }

        if (data?.planCarOperator.isNullOrEmpty()) {
            toast("请选择整备专员")
            return
        }
        // The loading dialog is hidden in both the success and the error branch.
        LoadUtils.show(this)
        ApiFactory.erpApi.updateRepairPlanCarStatus(data?.carId,data?.planCarFirst,data?.planCarOperator,data?.planCarId,data?.planCarStatus)
                .compose(Composers.composeWithoutResponse()).compose(bindToLifecycle())
                .subscribe(Consumer {
                    toast(it.msg)
                    // Only code 1 refreshes listeners and closes the screen; any other code shows
                    // its message and keeps the user here to retry.
                    if (it.code == 1) {
                        Apollo.emit("refreshServicingBaseInfo")
                        finish()
                    }
                    LoadUtils.hidden()
                }, Consumer {
                    // Errors that are not `ApiException` hide the dialog without a toast.
                    if (it is ApiException) toast(it.errorMsg ?: "")
                    LoadUtils.hidden()
                })
    }

    override fun initView() {

        // The size falls back to 0, so a user with no role list is never a manager; role id 40
        // alone sets it true.
        if (App.instance.user?.roleList?.size ?: 0 >= 1) {
            isManager = App.instance.user?.currentRole?.roleId == 40
        }

        // The value from opening is kept so that choosing "yes" again restores it after "no" has
        // set -1; one that was -1 (not needed) or none becomes 0 (waiting for servicing).
        currentStatus = data?.planCarStatus

        // -1 表示不需要整备
        UIHelper2.setCheckButton(servicingState, "是否需要整备", "是", "否", isEditable, if (data?.planCarStatus == -1) 1 else 0, object : UIHelper2.CheckedChangeListener {
            override fun checkedIndex(checkedIndex: Int) {
                // Index 0 is the first option, "是". Example: opened with status 2, choosing "否"
                // gives -1 and choosing "是" again gives 2.
                data?.planCarStatus = if (checkedIndex == 0) currentStatus.takeIf { it != -1 } ?: 0 else  -1
            }

        })

        // Maps `planCarFirst` 1 and 2 to indexes 0 and 1; any other value, null included, is
        // passed as -1. This row stays editable even when `isEditable` is false.
        UIHelper2.setCheckButton(repairState, "维修状态", "首次维修", "二次维修", true, when (data?.planCarFirst) {
            1 -> 0
            2 -> 1
            else -> -1
        }, object : UIHelper2.CheckedChangeListener {
            override fun checkedIndex(checkedIndex: Int) {
                // Inverse of the mapping above: index 0 stores 1 and index 1 stores 2.
                data?.planCarFirst = checkedIndex+1
            }

        })

        setServicingPerson()
        servicingPerson.setOnClickListener {
            // The `tag` must match the `@Receive` tag on `getServicingPerson`, or the pick never
            // reaches this screen.
            ARouter.getInstance().build("/app/staff/list")
                    .withString("title", "整备专员")
                    .withBoolean("onlyShowSelf", !isManager)
                    .withBoolean("add_all", false)
                    .withString("staff_id", data?.planCarOperator ?: "")
                    .withString("shopId", App.instance.user?.shopIdOfShopRole ?: "")
                    .withString("tag", "servicingSituation")
                    .navigation()
        }
    }

    private fun setServicingPerson() {
        // A null or blank name is shown as an empty string.
        UIHelper.setAccessibleWithSubColor(servicingPerson, 0, "整备专员", if (data?.planCarOperatorName.isNullOrBlank()) "" else data?.planCarOperatorName)
    }

    // Needs `useBus` to return true; it updates the id and name in `data`, then redraws the row.
    @Receive("servicingSituation")
    fun getServicingPerson(user: User) {
        data?.planCarOperator = user.userId
        data?.planCarOperatorName = user.userName
        setServicingPerson()
    }


    // Replaced by the generated syringe, which parses it from the JSON string extra `data`.
    @Autowired
    @JvmField
    var data : RepairPlanCar? = RepairPlanCar()

    // Keeps true when the launching intent has no `isEditable` extra.
    @Autowired
    @JvmField
    var isEditable = true


    override fun getLayoutRes(): Int = R.layout.activity_car_servicing_situation

    override fun useBus(): Boolean {
        return true
    }
}
