/*
 * Shows a shop owner's submitted review data for the channel in state and, while signing is
 * pending, offers a signing link. Each onResume calls loadShopOwnerInfo, which fetches the record,
 * stores it in shopOwnerInfo and fills every row through setUI. A status of 5 leads to getSignUrl,
 * which either shows the submit button or, when called from a click, opens the browser route with
 * the URL. Backing out while the status is not 3 emits "requestMaterial" over Apollo.
 */
package com.melberix.ewalker.activity.consumeLoans

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.consumerLoans.ShopOwnerInfo
import com.melberix.ewalker.enum_.consumeLoans.OrgType
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatColor
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.google.gson.internal.LinkedTreeMap
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.Apollo
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_consume_loans_material_detail.*
import java.util.concurrent.TimeUnit

@Route(path = "/app/consumerLoans/material/detail")
class ShopOwnerMaterialDetailActivity : BaseActivity() {

    // Filled from the "channelState" extra by the ARouter injector
    @JvmField
    var state: Int? = -100

    /**
     * Null until the first load succeeds; every read below uses safe calls, so the rows render
     * even with no record.
     */
    var shopOwnerInfo: ShopOwnerInfo? = null

    private  val carTypeList = mutableListOf<KeyValueBean>()

    /**
     * Resolved lazily because a context is needed to look up the color; it is the background of
     * the status and adviser rows.
     */
    private val orangeColor by lazy { ContextCompat.getColor(this, R.color.c_32FF6E16) }

    override fun initArguments() {
        carTypeList.add(KeyValueBean("1", "4S"))
        carTypeList.add(KeyValueBean("2", "二手车"))
        carTypeList.add(KeyValueBean("3", "二级"))
        carTypeList.add(KeyValueBean("4", "汽贸"))
    }

    override fun getLayoutRes() = R.layout.activity_consume_loans_material_detail

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setMiddleText(getString(R.string.text_review_data))
                .setBotomLineColor(getCompatColor(R.color.c_BFBFBF))
                .setBotomLineShow(true)
                .setLeftClick { onBackPressed() }
                .create()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the status when the user returns, for example from
        // the browser page opened by getSignUrl(true).
        loadShopOwnerInfo()
    }

    private fun setUI() {

        UIHelper.setSubTitle(ownerInfo, getString(R.string.text_shop_owner_info), Typeface.DEFAULT_BOLD)
        UIHelper.setSubTitle(accountInfo, getString(R.string.text_account_info), Typeface.DEFAULT_BOLD)
        UIHelper.setRowText(marketName, text = getString(R.string.text_market), description = shopOwnerInfo ?.marketName)
        UIHelper.setRowText(shopName, text = getString(R.string.text_shop_name2), description = shopOwnerInfo ?.orgName)
        UIHelper.setRowText(carType, text = getString(R.string.text_car_shop_type), description = OrgType.getDescByCode(shopOwnerInfo ?.orgType))
        // Province, city and zone are joined with single spaces into one row.
        UIHelper.setRowText(address, text = getString(R.string.text_address), description = "${shopOwnerInfo ?.province} ${shopOwnerInfo ?.city} ${shopOwnerInfo ?.zone}")
        UIHelper.setRowText(legalPersonName, text = getString(R.string.text_legal_person_name), description = shopOwnerInfo ?.contactPerson)
        UIHelper.setRowText(legalPersonCard, text = getString(R.string.text_legal_person_card), description = shopOwnerInfo ?.contactIdCard)
        UIHelper.setRowText(legalPersonTel, text = getString(R.string.text_legal_person_tel), description = shopOwnerInfo ?.contactTel)
        UIHelper.setRowText(companyBankCard, text = getString(R.string.text_company_bank_account), description = shopOwnerInfo ?.publicAccount)
        UIHelper.setRowText(companyBank, text = getString(R.string.text_bank_name), description = shopOwnerInfo ?.openingBank)
        UIHelper.setRowText(connectPerson, text = getString(R.string.contact), description = shopOwnerInfo ?.linkMan)
        UIHelper.setRowText(connectTel, text = getString(R.string.text_phone_num), description = shopOwnerInfo ?.linkPhone)
        detailAddress.text = shopOwnerInfo ?.address
        // The detail address is shown but cannot be edited.
        detailAddress.isEnabled = false

        status.setBackgroundColor(orangeColor)
        adviser.setBackgroundColor(orangeColor)
        adviserTel.setBackgroundColor(orangeColor)

        // Maps the numeric review status to its label; any other value, null included, takes the
        // else label.
        val statusValue = when (shopOwnerInfo?.status) {
            -1 -> "待审核"
            1 -> "退回"
            2 -> "审核中"
            3 -> "审核通过"
            4 -> "拒绝"
            5 -> "电子签约中"
            else -> "暂无"
        }

        UIHelper.setRowText(status, text = getString(R.string.text_check_status), description = statusValue)
        // The Elvis fallback applies when either the record or the adviser field is null.
        UIHelper.setRowText(adviser, text = getString(R.string.text_finance_consultant_name), description = shopOwnerInfo ?.adviser ?: "暂无")
        UIHelper.setRowText(adviserTel, text = getString(R.string.text_finance_consultant_tel), description = shopOwnerInfo ?.adviserTel ?: "暂无")
    }

    /////////////////////////////////////////消费贷
    private fun loadShopOwnerInfo() {
        // The loading overlay is hidden again on both the success and the error path.
        LoadUtils.show(this)
        ApiFactory.erpApi
                .selectCzdConsumer(channelState = state)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    shopOwnerInfo = it
                    setUI()
                    // Only status 5 reaches getSignUrl, which then decides the submit area's
                    // visibility; every other status hides it.
                    if (shopOwnerInfo ?.status != 5) {
                        submitLayout.visibility = View.GONE
                    } else {
                        getSignUrl()
                    }
                }, {
                    LoadUtils.hidden()
                })
    }

    /**
     * With click false the call only decides whether submitLayout shows and wires the button; with
     * click true it opens the returned URL in the browser route.
     */
    private fun getSignUrl(click: Boolean = false) {

        // Without an org code there is nothing to request, so submitLayout keeps whatever
        // visibility it already had.
        if (shopOwnerInfo ?.orgCode.isNullOrBlank()) {
            return
        }

        LoadUtils.show(this)
        ApiFactory.erpApi
                .getSignUrl(shopOwnerInfo ?.orgCode!!)
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    if (it.code == 1) {

                        // Code 1 carries a result map whose "url" entry is the signing link; Gson
                        // turns an untyped result into a LinkedTreeMap, hence the cast.
                        val signUrl = (it.result as LinkedTreeMap<String, String>)["url"]

                        if (click) {
                            ARouter.getInstance().build("/app/browser")
                                    .withString("title", getString(R.string.text_sign1))
                                    .withString("url", signUrl)
                                    .navigation()
                        } else {
                            if (signUrl.isNullOrBlank()) {
                                submitLayout.visibility = View.GONE
                            } else {
                                submitLayout.visibility = View.VISIBLE

                                // throttleFirst drops taps within 200 ms of the last accepted one,
                                // and each accepted tap fetches a fresh URL with click true.
                                RxView.clicks(submit)
                                        .throttleFirst(200, TimeUnit.MILLISECONDS)
                                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe {
                                            getSignUrl(true)
                                        }
                            }
                        }

                    } else if (it.code == 2) {
                        toast("已进行过签约，无需再签约")

                        // Code 2 hides the button and reloads the record, which reruns setUI and
                        // the status check.
                        submitLayout.visibility = View.GONE
                        loadShopOwnerInfo()
                    } else {
                        // Any other code shows the server's message.
                        toast(it.msg)
                    }
                }, {
                    LoadUtils.hidden()
                })
    }

    override fun onBackPressed() {
        // super runs first, so the event below is emitted while the activity is already finishing.
        super.onBackPressed()

        // A null record also emits, since a null status is not 3.
        if (shopOwnerInfo ?.status != 3) {
            Apollo.emit("requestMaterial")
        }
    }
}
