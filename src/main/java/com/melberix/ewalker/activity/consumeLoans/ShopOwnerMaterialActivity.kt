/*
 * Shows a shop owner's material form in one of several modes and submits it through the ERP API,
 * as an insert in add mode and as an update in every other mode. Router injection supplies type
 * and shopOwnerInfo. shopOwnerInfo is the single record in this flow: the form reads it when it is
 * built, bus handlers update it when the org type, district and OCR screens report back, and
 * checkData fills it from the editable inputs just before sending. A successful submit emits
 * "requestMaterial" and closes the screen.
 */
package com.melberix.ewalker.activity.consumeLoans

import android.graphics.Typeface
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.OCRActivity
import com.melberix.ewalker.bean.District
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.OCRIDCardInfo
import com.melberix.ewalker.bean.consumerLoans.LoanResponseResult
import com.melberix.ewalker.bean.consumerLoans.ShopOwnerInfo
import com.melberix.ewalker.enum_.consumeLoans.OrgType
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.utils.Utils
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.trello.rxlifecycle3.android.ActivityEvent

import java.util.concurrent.TimeUnit

@Deprecated("功能迁移至业务通")
@Route(path = "/app/consumerLoans/material")
class ShopOwnerMaterialActivity : BaseActivity() {

    /**
     * Screen modes read from the "type" extra. Only TYPE_ADD picks the insert call, and
     * TYPE_REVIEW is the default when the extra is absent.
     */
    companion object {
        const val TYPE_REVIEW = 1
        const val TYPE_UPDATE = 2
        const val TYPE_ADD = 3
        const val TYPE_REPEAT = 4
    }

    @JvmField
    var shopOwnerInfo: ShopOwnerInfo? = null

    /**
     * Also a plain field, so the injector can write the "type" extra straight into it.
     */
    @JvmField
    var type = TYPE_REVIEW
    /**
     * Org type choices passed to the select screen. Keys are numeric strings because getCarType
     * converts the chosen key with toInt.
     */
    private val carTypeList = ArrayList<KeyValueBean>()

    override fun initArguments() {
        with(carTypeList) {
            add(KeyValueBean("1", "4S"))
            add(KeyValueBean("2", "二手车"))
            add(KeyValueBean("3", "二级"))
            add(KeyValueBean("4", "汽贸"))
        }
        // Makes sure the record is never null for the rest of the screen, so a launch without
        // usable "data" starts from an empty ShopOwnerInfo.
        if (null == shopOwnerInfo) {
            shopOwnerInfo = ShopOwnerInfo()
        }
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setMiddleText(
                when (type) {
                    // TYPE_UPDATE and TYPE_REPEAT both fall through to the update title.
                    TYPE_REVIEW -> getString(R.string.text_review_data)
                    TYPE_ADD -> getString(R.string.text_complete_data)
                    else -> getString(R.string.text_update_data)
                }
            )
            .setLeftClick { onBackPressed() }
            .create()
    }

    override fun getLayoutRes() = R.layout.activity_consume_loans_material

    /**
     * lazy defers the color lookup until first use, after the activity has a context.
     */
    private val grayColor by lazy { ContextCompat.getColor(this, R.color.text_gray) }
    private val blackColor by lazy { ContextCompat.getColor(this, R.color.text_black1) }

    override fun initView() {

        // In add mode the two picker rows show gray hints. In other modes they show the stored
        // values in black, and the receive handlers switch them to black after a pick.
        val add = type == TYPE_ADD
        with(UIHelper) {
            setSubTitle(
                findViewById(R.id.ownerInfo),
                getString(R.string.text_shop_owner_info),
                Typeface.DEFAULT_BOLD
            )

            setSubTitle(
                findViewById(R.id.accountInfo),
                getString(R.string.text_account_info),
                Typeface.DEFAULT_BOLD
            )

            // Shop name, legal person name and legal person phone are shown disabled. checkData
            // never reads them back, so the values submitted are the ones that arrived in
            // shopOwnerInfo.
            setEditableAccessibleWithText(
                findViewById(R.id.shopName),
                R.drawable.ic_required,
                getString(R.string.text_shop_name2),
                editText = shopOwnerInfo?.orgName,
                enable = false
            )

            // The backFlag "orgType" matches the @Receive tag of getCarType, which takes the
            // chosen KeyValueBean.
            setAccessibleWithSubColor(
                findViewById(R.id.carType),
                R.drawable.ic_required,
                getString(R.string.text_car_shop_type),
                subtext = if (add) getString(R.string.hint_car_shop_type) else
                    OrgType.getDescByCode(shopOwnerInfo?.orgType),
                subTextColor = if (add) grayColor else blackColor,
                click = {
                    ARouter.getInstance().build("/app/common/select")
                        .withString("title", getString(R.string.sale_type))
                        .withObject("data", carTypeList)
                        .withString("selectedData", shopOwnerInfo?.orgTypeName)
                        .withString("backFlag", "orgType")
                        .navigation()
                }
            )

            // The subtext joins province, city and zone with spaces, and in a Kotlin template a
            // null part prints as the word null. selectZone asks for a district-level pick, and
            // getDistrict handles the "zone" event with a District.
            setAccessibleWithSubColor(//运营地址
                findViewById(R.id.address),
                R.drawable.ic_required,
                getString(R.string.text_address),


                subtext = if (add) getString(R.string.hint_address) else
                    "${shopOwnerInfo?.province} ${shopOwnerInfo?.city} ${shopOwnerInfo?.zone}",
                subTextColor = if (add) grayColor else blackColor,
                click = {
                    ARouter.getInstance().build("/app/province/czd")
                        .withString("provinceName", shopOwnerInfo?.province ?: "")
                        .withString("cityName", shopOwnerInfo?.city)
                        .withString("zoneName", shopOwnerInfo?.zone)
                        .withBoolean("selectZone", true)
                        .navigation()
                }
            )



            setEditableAccessibleWithText(
                findViewById(R.id.legalPersonName),
                R.drawable.ic_required,
                getString(R.string.text_legal_person_name),
                editText = shopOwnerInfo?.contactPerson,
                enable = false
            )

            // The ID card row opens the OCR route, and getOcrIDCardInfo writes a recognized number
            // into this same input. checkData copies it into contactIdCard, and the length cap
            // passed here is 18.
            setEditableImg(
                findViewById(R.id.legalPersonCard),
                R.drawable.ic_required,
                getString(R.string.text_legal_person_card),
                getString(R.string.hint_legal_person_card),
                editText = shopOwnerInfo?.contactIdCard,
                click = {
                    ARouter.getInstance().build("/app/ocr").withInt("ocrType", OCRActivity.OCR_ID_CARD).navigation()
                },
                inputLength = 18,
                imgIcon = R.drawable.ic_id_card

            )

            setEditableAccessibleWithText(
                findViewById(R.id.legalPersonTel),
                R.drawable.ic_required,
                getString(R.string.text_legal_person_tel),
                editText = shopOwnerInfo?.contactTel,
                enable = false
            )

            // The editable rows from here on are copied back into shopOwnerInfo only in checkData.
            // The caps passed are 20 digits for the account, 60 for the bank name, 10 for the
            // contact and 11 digits for the phone.
            setEditableAccessibleWithText(
                findViewById(R.id.companyBankCard),
                R.drawable.ic_required,
                getString(R.string.text_company_bank_account),
                getString(R.string.hint_company_bank_account),
                editText = shopOwnerInfo?.publicAccount,
                inputType = InputType.TYPE_CLASS_NUMBER,
                inputLength = 20
            )

            setEditableAccessibleWithText(
                findViewById(R.id.companyBank),
                R.drawable.ic_required,
                getString(R.string.text_bank_name),
                getString(R.string.hint_bank_name),
                editText = shopOwnerInfo?.openingBank,
                inputLength = 60
            )

            setEditableAccessibleWithText(
                findViewById(R.id.connectPerson),
                R.drawable.ic_required,
                getString(R.string.contact),
                getString(R.string.hint_contact),
                editText = shopOwnerInfo?.linkMan,
                inputLength = 10
            )

            setEditableAccessibleWithText(
                findViewById(R.id.connectTel),
                R.drawable.ic_required,
                getString(R.string.text_phone_num),
                getString(R.string.hint_phone_num_2),
                editText = shopOwnerInfo?.linkPhone,
                inputType = InputType.TYPE_CLASS_NUMBER,
                inputLength = 11
            )

        }
        // The allowed characters passed for the ID card input are digits plus upper and lower
        // ASCII letters.
        Utils.setEditTextInputContext(
            findViewById<View>(R.id.legalPersonCard).findViewById<EditText>(R.id.input),
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
        )

        findViewById<EditText>(R.id.detailAddress).setText(shopOwnerInfo?.address)
        // Puts the cursor after the prefilled address. A null address gives position 0.
        findViewById<EditText>(R.id.detailAddress).setSelection((shopOwnerInfo?.address?.length)?:0)
        // Unlike the other inputs, the detail address is pushed into shopOwnerInfo.address while
        // the user types, after a debounce, and that field is what the submit calls send.
        // bindToLifecycle ties the subscription to the activity's lifecycle.
        RxTextView.textChanges(findViewById<EditText>(R.id.detailAddress))
            .debounce(500, TimeUnit.MICROSECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                shopOwnerInfo?.address = it.toString()
            }



        // Only update and add adjust these rows. Review and repeat modes keep the layout's own
        // visibility for status, adviser and reason.
        when (type) {
            TYPE_UPDATE -> {
                findViewById<View>(R.id.status).visibility = View.GONE
                findViewById<View>(R.id.adviser).visibility = View.GONE
                findViewById<View>(R.id.adviserTel).visibility = View.GONE
                findViewById<TextView>(R.id.reason).visibility = View.VISIBLE
                // Shows the rejection message from resultForBean, or "暂无" when resultForBean or
                // its message is null.
                findViewById<TextView>(R.id.reason).text =
                    getString(
                        R.string.text_reject_reason,
                        shopOwnerInfo?.resultForBean?.msg ?: "暂无"
                    )
            }

            TYPE_ADD -> {
                findViewById<TextView>(R.id.reason).visibility = View.GONE
                findViewById<View>(R.id.status).visibility = View.GONE
                findViewById<View>(R.id.adviser).visibility = View.GONE
                findViewById<View>(R.id.adviserTel).visibility = View.GONE
            }
        }

        // throttleFirst keeps the first click and drops any others within 200 ms, so a quick
        // double tap sends one request.
        RxView.clicks(findViewById(R.id.submit))
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe {
                // Any mode other than add, including review, submits as an update.
                if (type == TYPE_ADD) {
                    doInsertMaterial()
                } else {
                    doUpdateMaterial()
                }
            }
    }



    /**
     * Bus handler for "ocrIdcardInfo". It only fills the input, so the number reaches
     * shopOwnerInfo when checkData runs.
     */
    @Receive("ocrIdcardInfo")
    fun getOcrIDCardInfo(ocrIDCardInfo: OCRIDCardInfo) {
        findViewById<View>(R.id.legalPersonCard).findViewById<EditText>(R.id.input)
            .setText(ocrIDCardInfo.idNum)
    }


    /**
     * Validates in a fixed order and stops at the first failure, showing a matching toast and
     * returning false. Picker values are checked on shopOwnerInfo and the detail address on its
     * EditText. Each remaining input is copied into shopOwnerInfo before its blank check, so a
     * failed run may still have updated the fields checked earlier.
     */
    private fun checkData(): Boolean {
        if (isNullOrZero(shopOwnerInfo?.orgType)) {
            toast(R.string.hint_car_shop_type)
            return false
        }
        if (shopOwnerInfo?.province.isNullOrBlank()) {
            toast(R.string.tip_select_province)
            return false
        }
        if (shopOwnerInfo?.city.isNullOrBlank()) {
            toast(R.string.tip_select_city)
            return false
        }
        if (shopOwnerInfo?.zone.isNullOrBlank()) {
            toast(R.string.tip_select_zone)
            return false
        }
        if (findViewById<EditText>(R.id.detailAddress).text.toString().isBlank()) {
            toast(R.string.hint_detail_address)
            return false
        }
        shopOwnerInfo?.contactIdCard = findViewById<View>(R.id.legalPersonCard).findViewById<EditText>(R.id.input).text.toString()
        if (shopOwnerInfo?.contactIdCard.isNullOrBlank()) {
            toast(R.string.hint_legal_person_card)
            return false
        }
        shopOwnerInfo?.publicAccount = findViewById<View>(R.id.companyBankCard).findViewById<EditText>(R.id.input).text.toString()
        if (shopOwnerInfo?.publicAccount.isNullOrBlank()) {
            toast(R.string.hint_company_bank_account)
            return false
        }
        shopOwnerInfo?.openingBank = findViewById<View>(R.id.companyBank).findViewById<EditText>(R.id.input).text.toString()
        if (shopOwnerInfo?.openingBank.isNullOrBlank()) {
            toast(R.string.hint_bank_name)
            return false
        }
        shopOwnerInfo?.linkMan = findViewById<View>(R.id.connectPerson).findViewById<EditText>(R.id.input).text.toString()
        if (shopOwnerInfo?.linkMan.isNullOrBlank()) {
            toast(R.string.hint_contact)
            return false
        }
        shopOwnerInfo?.linkPhone = findViewById<View>(R.id.connectTel).findViewById<EditText>(R.id.input).text.toString()
        if (shopOwnerInfo?.linkPhone.isNullOrBlank()) {
            toast(R.string.hint_phone_num_2)
            return false
        }
        return true
    }

    /**
     * Runs checkData, shows the loader, then posts the record's fields without consumerId or
     * orgCode, which only the update call sends.
     */
    private fun doInsertMaterial() {
        if (!checkData()) return
        LoadUtils.show(this)
        ApiFactory.getErpApi().insertCzdConsumer(
            shopOwnerInfo?.address, shopOwnerInfo?.city, shopOwnerInfo?.contactIdCard, shopOwnerInfo?.contactPerson,
            shopOwnerInfo?.contactTel, shopOwnerInfo?.linkMan, shopOwnerInfo?.linkPhone, shopOwnerInfo?.openingBank, shopOwnerInfo?.orgName,
            shopOwnerInfo?.orgType, shopOwnerInfo?.province, shopOwnerInfo?.publicAccount, shopOwnerInfo?.zone
        ).compose(Composers.composeWithoutResponse<LoanResponseResult>())
            .compose(bindToLifecycle())
            .subscribe({
                LoadUtils.hidden()
                // Success needs both the outer code and the nested result code to be 1. For
                // example, code 1 with result code 0 and msg "x" toasts "x" and leaves the screen
                // open.
                if (it.code != 1 || it.result?.code != 1) {
                    toast(it.result?.msg ?: "新增失败")
                } else {
                    toast("新增成功")
                    Apollo.emit("requestMaterial")
                    finish()
                }

            }, {
                // On a stream error only the loader is hidden, so no message is shown and the
                // screen stays open.
                LoadUtils.hidden()
            })
    }

    /**
     * Same flow as doInsertMaterial, but this call also sends consumerId and orgCode.
     */
    private fun doUpdateMaterial() {
        if (!checkData()) return
        LoadUtils.show(this)
        ApiFactory.getErpApi().updateCzdConsumer(
            shopOwnerInfo?.consumerId, shopOwnerInfo?.address, shopOwnerInfo?.city, shopOwnerInfo?.contactIdCard,
            shopOwnerInfo?.contactPerson, shopOwnerInfo?.contactTel, shopOwnerInfo?.linkMan, shopOwnerInfo?.linkPhone, shopOwnerInfo?.openingBank,
            shopOwnerInfo?.orgName, shopOwnerInfo?.orgCode, shopOwnerInfo?.orgType, shopOwnerInfo?.province, shopOwnerInfo?.publicAccount,
            shopOwnerInfo?.zone
        ).compose(Composers.composeWithoutResponse<LoanResponseResult>())
            .compose(bindToLifecycle())
            .subscribe({
                LoadUtils.hidden()
                // Same two-level success check as the insert, with a different fallback toast.
                if (it.code != 1 || it.result?.code != 1) {
                    toast(it.result?.msg ?: "更新失败")
                } else {
                    toast("更新成功")
                    Apollo.emit("requestMaterial")
                    finish()
                }

            }, {
                LoadUtils.hidden()
            })
    }


    override fun useBus() = true

    /**
     * Example: picking key "2" with value "二手车" sets orgType to 2 and orgTypeName to "二手车", then
     * shows the name in black. A null key leaves orgType null, and a non-numeric key would throw
     * from toInt.
     */
    @Receive("orgType")
    fun getCarType(data: KeyValueBean) {
        shopOwnerInfo?.orgType = data.key?.toInt()
        shopOwnerInfo?.orgTypeName = data.value
        findViewById<View>(R.id.carType).findViewById<TextView>(R.id.subtext).text =
            shopOwnerInfo?.orgTypeName
        findViewById<View>(R.id.carType).findViewById<TextView>(R.id.subtext).setTextColor(
            blackColor
        )
    }

    /**
     * The province is reached through the district's city. If city is null, both city and province
     * become null while zone is still set, and checkData later rejects the blank province.
     */
    @Receive("zone")
    fun getDistrict(district: District) {
        val city = district.city
        shopOwnerInfo?.city = city?.cityName
        shopOwnerInfo?.zone = district.districtName
        shopOwnerInfo?.province = city?.province?.provinceName
        findViewById<View>(R.id.address).findViewById<TextView>(R.id.subtext).text =
            "${shopOwnerInfo?.province} ${shopOwnerInfo?.city} ${shopOwnerInfo?.zone}"
        findViewById<View>(R.id.address).findViewById<TextView>(R.id.subtext).setTextColor(
            blackColor
        )
    }
}
