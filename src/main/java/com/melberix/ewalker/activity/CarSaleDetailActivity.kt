/*
 * Shows one car sale (outbound) record as a read-only form, fetched by `carId` from the ERP API.
 * `initView` sets the section title and calls `refreshUI`. `initData` shows a loading overlay,
 * requests the record, swaps the result into `mData` and calls `refreshUI` again. `refreshUI` runs
 * one setter per row, each reading `mData` through safe calls. Rows that depend on sale type, pay
 * type or the insurance flag also switch their own visibility. So `refreshUI` can run against the
 * default empty bean and again once data arrives; every call overwrites all rows.
 */
package com.melberix.ewalker.activity

import android.graphics.Typeface
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CarSaleDetailBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.Utils
import com.gg.utils.isNullOrZero
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import io.reactivex.ObservableTransformer
import java.util.Date

/**
 * This route is reached with a "carId" string extra, which the companion injector copies into
 * `carId`.
 */
@Route(path = "/app/car/carOutDetail")
class CarSaleDetailActivity : BaseActivity() {

    @JvmField
    var carId: String? = null

    /**
     * Starts as a fresh bean rather than null, so `refreshUI` can run before the response. On
     * success the whole object is replaced, not merged.
     */
    var mData: CarSaleDetailBean? = CarSaleDetailBean()

    override fun getLayoutRes(): Int {
        return R.layout.activity_car_sale_detail;
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText("出库详情")
                .create()

    }

    override fun initData() {
        // The overlay is shown before the request. Both the success and error callbacks hide it,
        // so any outcome dismisses it.
        LoadUtils.show(this)
        // Errors pass through `Composers.handleError` first, then the subscription is tied to this
        // activity's lifecycle. On error, `mData` and the rows keep their previous contents.
        ApiFactory.getErpApi()
                .getCarSaleById(carId)
                .compose(Composers.handleError<CarSaleDetailBean>())
                .compose(this.bindToLifecycle<CarSaleDetailBean>())
                .subscribe(
                        { detailBean ->
                            LoadUtils.hidden()
                            mData = detailBean
                            refreshUI()
                        },
                        {  LoadUtils.hidden() }
                )
    }

    override fun initView() {
        // The section title is set once here and is not part of `refreshUI`.
        UIHelper.setSubTitle(findViewById(R.id.saleTitle), getString(R.string.text_car_info), Typeface.DEFAULT_BOLD)
        refreshUI()
    }

    /**
     * Re-applies every row from the current `mData`. Calling it twice is harmless because each
     * setter overwrites its row rather than appending.
     */
    private fun refreshUI() {
        setSaleType()
        setDealDate()
        setUser()
        setDealPrice()
        setRemarks()
        setTransfShop()
        setCustomerName()
        setCustomerPhone()
        setChannel()
        setAttribution()
        setLicenseNumber()
        setPayType()
        setDeposit()
        setBalance()
        setMortgage()
        setMortgagePrice()
        setCost()
        setInsurance()
        setInsuranceName()
        setBusiness()
        setForce()
        // Null or zero shows "-". Otherwise the number's `toString` is shown with the 万元 unit,
        // e.g. 12.5 shows "12.5".
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.getCarPrice), 0, getString(R.string.text_get_car_price), null, if (mData?.saleCarBuyPrice.isNullOrZero()) "-" else mData?.saleCarBuyPrice.toString(), "万元", null, null, null, null, 0, false, 0, "", 0)
        // The selected index is 0 when the source text equals the person string and 1 when it
        // equals the whole-sale string. Any other value, null included, gives -1.
        UIHelper2.setCheckButton(findViewById(R.id.saleSource), getString(R.string.text_get_car_source), getString(R.string.text_person), getString(R.string.text_whole_sale), false, if (mData?.saleCarSourceInfo == getString(R.string.text_person)) 0 else if (mData?.saleCarSourceInfo == getString(R.string.text_whole_sale)) 1 else -1)
        // The `!!` cannot throw here, because the `isNullOrZero` check already sent null and zero
        // to "-". A nonzero value is passed to `Date` as milliseconds and formatted by
        // `DateUtils.date2Str`.
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.getCarDate), 0, getString(R.string.text_get_car_date), null, if (mData?.saleCarBuyDate.isNullOrZero()) "-" else DateUtils.date2Str(Date(mData?.saleCarBuyDate!!)), null, null, null, null, null, 0, false, 0, "", 0)
    }

    private fun setSaleType() {
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.sale_type), 0, getString(R.string.sale_type), mData?.saleTypeStr, null, null, false, null, 0, 0, null, null, null, false, null, null)
    }

    private fun setDealDate() {
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.deal_date), 0, "成交日期", mData?.saleDealDateStr, null, null, false, null, 0, 0, null, null, null, false, null, null)
    }

    private fun setUser() {
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.deal_staff), 0, getString(R.string.deal_staff), mData?.user?.userName, null, null, false, null, 0, 0, null, null, null, false, null, null)
    }

    private fun setDealPrice() {
        // The edit filter goes on the row's inner `EditText` (id `input`) before its value is set.
        // The same pattern repeats for every money row below.
        Utils.setEditFilter(findViewById<View>(R.id.deal_price).findViewById<EditText>(R.id.input), 2)
        UIHelper.setEditableAccessible(findViewById(R.id.deal_price), 0, "成交价格", null, mData?.salePrice?.toString(), "万元", null, null, false)
    }

    private fun setRemarks() {
        UIHelper.setEditableAccessible(findViewById(R.id.remarks), 0, "备注", null, mData?.saleRemark, null, null, null, false)
    }

    private fun setTransfShop() {
        // The transfer-shop row is visible only when `saleType` is 4. Its text is still filled in
        // for every sale type.
        if (mData?.saleType == 4) findViewById<View>(R.id.transfor_shop).visibility = View.VISIBLE else findViewById<View>(R.id.transfor_shop).visibility = View.GONE
        UIHelper2.setAccessibleWithSubColor(findViewById(R.id.transfor_shop), 0, "串车商户", mData?.shopName, null, null, false, null, 0, 0, null, null, null, null, 0, false)
    }

    private fun setCustomerName() {
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.customer_name), 0, "客户名称", null, mData?.saleBuyerName, null, null, null, null, null, 0, false, 20, "", 0)
    }

    private fun setCustomerPhone() {
        UIHelper.setEditableAccessible(findViewById(R.id.customer_phone), 0, "联系电话", null, mData?.saleBuyerMobile, null, null, null, false)
    }

    private fun setChannel() {
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.customer_from), 0, getString(R.string.customer_from), mData?.channelName, null, null, false, null, 0, 0, null, null, null, false, null, null)
    }

    private fun setAttribution() {
        // Province and city names are joined with no separator, and a missing part contributes "".
        // If both are null the row shows an empty string.
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.attribution), 0, getString(R.string.attribution), (mData?.province?.provinceName ?: "") + (mData?.city?.cityName ?: ""), null, null, false, null, 0, 0, null, null, null, false, null, null)
    }

    private fun setLicenseNumber() {
        UIHelper.setEditableAccessibleWithText(findViewById<LinearLayout>(R.id.license_number), 0, "证件号", null, mData?.saleBuyerCardNo, null, null, null, null, null, 0, false, 0, "", 0)
    }

    private fun setPayType() {
        // A `salePayType` of 1 shows the cash section and 2 shows the mortgage section. Any other
        // value leaves both sections' visibility as it already was, and the label below becomes
        // "".
        if (mData?.salePayType == 1) {
            findViewById<LinearLayout>(R.id.cash_view).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mortgage_view).visibility = View.GONE
        } else if (mData?.salePayType == 2) {
            findViewById<LinearLayout>(R.id.cash_view).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mortgage_view).visibility = View.VISIBLE
        }
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.pay_type), 0, getString(R.string.pay_type), if (mData?.salePayType == 1) "现金" else if (mData?.salePayType == 2) "按揭" else "", null, null, false, null, 0, 0, null, null, null, false, null, null)
    }

    private fun setDeposit() {
        Utils.setEditFilter(findViewById<View>(R.id.deposit).findViewById<EditText>(R.id.input), 2)
        UIHelper.setEditableAccessible(findViewById(R.id.deposit), 0, "定金", null, mData?.saleDeposit?.toString(), "万元", null, null, false)
    }

    private fun setBalance() {
        Utils.setEditFilter(findViewById<View>(R.id.balance).findViewById<EditText>(R.id.input), 2)
        UIHelper.setEditableAccessible(findViewById(R.id.balance), 0, "余款", null, mData?.saleBalance?.toString(), "万元", null, null, false)
    }

    private fun setMortgage() {
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.mortgage_company), 0, getString(R.string.mortgage_company), mData?.saleMortgageName, null, null, false, null, 0, 0, null, null, null, false, null, null)
    }

    private fun setMortgagePrice() {
        Utils.setEditFilter(findViewById<View>(R.id.first_payment).findViewById<EditText>(R.id.input), 2)
        Utils.setEditFilter(findViewById<View>(R.id.loan_limit).findViewById<EditText>(R.id.input), 2)
        Utils.setEditFilter(findViewById<View>(R.id.mortgage_price).findViewById<EditText>(R.id.input), 2)
        Utils.setEditFilter(findViewById<View>(R.id.mortgage_deposit).findViewById<EditText>(R.id.input), 2)
        UIHelper.setEditableAccessible(findViewById(R.id.first_payment), 0, "首付款", null, mData?.saleFirstPayment?.toString(), "万元", null, null, false)
        UIHelper.setEditableAccessible(findViewById(R.id.loan_limit), 0, "贷款额度", null, mData?.saleLoanLimit?.toString(), "万元", null, null, false)
        // The mortgage cycle is shown in months, and the next two rows in 元 rather than 万元. No
        // edit filter is installed on the cycle row.
        UIHelper.setEditableAccessible(findViewById(R.id.mortgage_cycle), 0, "按揭周期", null, mData?.saleMortgageCycle?.toString(), "月", null, null, false)
        UIHelper.setEditableAccessible(findViewById(R.id.mortgage_price), 0, "按揭费用", null, mData?.saleMortgagePrice?.toString(), "元", null, null, false)
        UIHelper.setEditableAccessible(findViewById(R.id.mortgage_deposit), 0, "押金", null, mData?.saleMortgageDeposit?.toString(), "元", null, null, false)
    }

    private fun setCost() {
        Utils.setEditFilter(findViewById<View>(R.id.transfer_cost).findViewById<EditText>(R.id.input), 2)
        Utils.setEditFilter(findViewById<View>(R.id.commission).findViewById<EditText>(R.id.input), 2)
        Utils.setEditFilter(findViewById<View>(R.id.billing_cost).findViewById<EditText>(R.id.input), 2)
        Utils.setEditFilter(findViewById<View>(R.id.other_cost).findViewById<EditText>(R.id.input), 2)
        UIHelper.setEditableAccessible(findViewById(R.id.transfer_cost), 0, "过户费用", null, mData?.saleTransferFee?.toString(), "万元", null, null, false)
        UIHelper.setEditableAccessible(findViewById(R.id.commission), 0, "佣金", null, mData?.saleCommission?.toString(), "万元", null, null, false)
        UIHelper.setEditableAccessible(findViewById(R.id.billing_cost), 0, "开票费用", null, mData?.saleBillPrice?.toString(), "万元", null, null, false)
        UIHelper.setEditableAccessible(findViewById(R.id.other_cost), 0, "其他费用", null, mData?.saleOtherPrice?.toString(), "万元", null, null, false)
    }

    private fun setInsurance() {
        // The switch is on only when `saleInsuranceState` is 1; null or any other value turns it
        // off. That also hides the company and both premium rows, which the following setters
        // still fill in.
        UIHelper.setSwitch(findViewById(R.id.insurance), "是否代办保险", if (mData?.saleInsuranceState == 1) true else false)
        if (mData?.saleInsuranceState == 1) {
            findViewById<View>(R.id.insurance_company).visibility = View.VISIBLE
            findViewById<View>(R.id.business_insurance).visibility = View.VISIBLE
            findViewById<View>(R.id.force_insurance).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.insurance_company).visibility = View.GONE
            findViewById<View>(R.id.business_insurance).visibility = View.GONE
            findViewById<View>(R.id.force_insurance).visibility = View.GONE
        }
    }

    private fun setInsuranceName() {
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.insurance_company), 0, getString(R.string.insurance_company), mData?.saleInsuranceCompany, null, null, false, null, 0, 0, null, null, null, false, null, null)
    }

    private fun setBusiness() {
        UIHelper.setEditableAccessible(findViewById(R.id.business_insurance), 0, "商业险", null, mData?.saleBusinessInsurPrice?.toString(), "元", null, null, false)
    }

    private fun setForce() {
        Utils.setEditFilter(findViewById<View>(R.id.force_insurance).findViewById<EditText>(R.id.input), 2)
        UIHelper.setEditableAccessible(findViewById(R.id.force_insurance), 0, "交强险", null, mData?.saleForceInsurPrice?.toString(), "元", null, null, false)
    }
}
