/*
 * Collects invoice header details for a company (invoiceType 2) or a person (invoiceType 1) and
 * submits them to the ERP API. initView sets up a two-option header-type toggle and the input
 * rows, and the toggle writes data.invoiceType and shows one of the two layout sections. The title
 * bar's confirm action calls submitData, which runs checkData to copy the visible fields into data
 * before sending the request. On a response code of 1 it emits the result on the "billingInfo"
 * Apollo channel and finishes, so the shared data object links the toggle, the validation and the
 * submission.
 */
package com.melberix.ewalker.activity.warranty

import android.text.InputType
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.BillingInfo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.trello.rxlifecycle3.android.ActivityEvent

@Route(path = "/app/warranty/billingInfo")
class WarrantyBillingInfoActivity : BaseActivity() {
    /**
     * Starts as a company invoice (type 2). The toggle listener switches it between 2 and 1, and
     * checkData reads only the fields that belong to the current type.
     */
    var data = BillingInfo(invoiceType = 2)


    override fun initTitle() {
        super.initTitle()

        DefaultNavigationBar
            .Builder(this)
            .setMiddleText("开票信息")
            .setLeftIcon(R.drawable.ic_back)
            .setRightText(getString(R.string.confirm))
            .setRightClick { submitData() }
            .setLeftClick { onBackPressed() }
            .create()
    }

    /**
     * Validation must pass before the loader is shown, so an incomplete form only shows a toast
     * and sends no request.
     */
    private fun submitData() {
        if (!checkData()) {
            toast("请完善相关信息")
            return
        }
        LoadUtils.show(this)
        // Phone, bank name and bank account are sent as null unless the type is 2. If a user fills
        // the company form, validates, then switches to personal, data still holds those company
        // values, and these conditionals keep them out of a type-1 request.
        ApiFactory.erpApi
            .insertInvoiceInfo(
                data.invoiceAddress,
                if (data.invoiceType == 2) data.invoiceBackAccount else null,
                if (data.invoiceType == 2) data.invoiceBackName else null,
                data.invoiceCertificate,
                data.invoiceName,
                if (data.invoiceType == 2) data.invoicePhone else null,
                data.invoiceType
            )
            .compose(Composers.composeWithoutResponse())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                // Hidden before branching so the loader closes whether the server accepts or
                // rejects the data.
                LoadUtils.hidden()
                if (it.code == 1) {
                    // The screen closes on code 1 even if result is null; listeners on
                    // "billingInfo" are only notified when a result is present.
                    if (it.result != null) Apollo.emit("billingInfo", it.result!!)
                    finish()
                } else toast(it.msg)
            }, {
                // A failed request only hides the loader, with no message, and the screen stays
                // open for another try.
                LoadUtils.hidden()
            })

    }

    /**
     * Each field is read in turn, and the elvis `return false` stops at the first null or empty
     * one. Fields read before that point are already written into data. Any type other than 1 or 2
     * always fails.
     */
    private fun checkData(): Boolean {
        when (data.invoiceType) {
            2 -> {
                // Example: if companyName is filled but taxpayerNumber is empty, invoiceName is
                // set, the next line returns false, and the address, phone and bank values in data
                // stay unchanged.
                data.invoiceName = UIHelper2.getEditTextInputContent(findViewById<View>(R.id.companyName)).takeIf { !it.isNullOrEmpty() } ?: return false
                data.invoiceCertificate = UIHelper2.getEditTextInputContent(findViewById<View>(R.id.taxpayerNumber)).takeIf { !it.isNullOrEmpty() } ?: return false
                data.invoiceAddress = UIHelper2.getEditTextInputContent(findViewById<View>(R.id.registerAddress)).takeIf { !it.isNullOrEmpty() } ?: return false
                data.invoicePhone = UIHelper2.getEditTextInputContent(findViewById<View>(R.id.companyPhone)).takeIf { !it.isNullOrEmpty() } ?: return false
                data.invoiceBackName = UIHelper2.getEditTextInputContent(findViewById<View>(R.id.companyBank)).takeIf { !it.isNullOrEmpty() } ?: return false
                data.invoiceBackAccount = UIHelper2.getEditTextInputContent(findViewById<View>(R.id.companyBankNumber)).takeIf { !it.isNullOrEmpty() } ?: return false
            }

            // The personal form fills only name, certificate and address. The phone and bank
            // properties are left as they are, which is why submitData nulls them for this type.
            1 -> {
                data.invoiceName = UIHelper2.getEditTextInputContent(findViewById<View>(R.id.name)).takeIf { !it.isNullOrEmpty() } ?: return false
                data.invoiceCertificate = UIHelper2.getEditTextInputContent(findViewById<View>(R.id.idCard)).takeIf { !it.isNullOrEmpty() } ?: return false
                data.invoiceAddress = UIHelper2.getEditTextInputContent(findViewById<View>(R.id.address)).takeIf { !it.isNullOrEmpty() } ?: return false
            }

            else -> {
                return false
            }
        }
        return true
    }


    /**
     * Both sections' fields are configured up front. The toggle only changes their visibility, so
     * values typed into the hidden section survive a switch back.
     */
    override fun initView() {
        UIHelper.setSubTitle(findViewById(R.id.billingInfo), "开票信息")
        UIHelper2.setCheckButton(
            findViewById(R.id.headerType),
            "抬头类型",
            "企业",
            "个人",
            true,
            0,
            object : UIHelper2.CheckedChangeListener {
                // Index 0 is the first option (company) and maps to type 2. Any other index maps
                // to type 1.
                override fun checkedIndex(checkedIndex: Int) {
                    if (checkedIndex == 0) {
                        data.run {
                            invoiceType = 2
                        }
                        findViewById<LinearLayout>(R.id.headerCompany).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.headerPerson).visibility = View.GONE
                    } else {
                        data.run {
                            invoiceType = 1
                        }
                        findViewById<LinearLayout>(R.id.headerCompany).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.headerPerson).visibility = View.VISIBLE
                    }
                }
            })
        UIHelper.setEditableAccessibleWithText(
            findViewById(R.id.companyName),
            R.drawable.ic_required,
            "企业名称",
            "请输入企业名称",
            "",
            inputLength = 30
        )
        UIHelper.setEditableAccessibleWithText(
            findViewById(R.id.taxpayerNumber),
            R.drawable.ic_required,
            "纳税人识别号",
            "请输入纳税人识别号",
            "",
            inputLength = 18
        )
        UIHelper.setEditableAccessibleWithText(
            findViewById(R.id.registerAddress),
            R.drawable.ic_required,
            "注册地址",
            "请输入注册地址",
            "",
            inputLength = 50
        )
        UIHelper.setEditableAccessibleWithText(
            findViewById(R.id.companyPhone),
            R.drawable.ic_required,
            "企业电话",
            "请输入企业电话",
            "",
            inputLength = 16
        )
        UIHelper.setEditableAccessibleWithText(
            findViewById(R.id.companyBank),
            R.drawable.ic_required,
            "企业开户行",
            "请输入企业开户行",
            "",
            inputLength = 30
        )
        // Only the bank account field is given the numeric input class.
        UIHelper.setEditableAccessibleWithText(
            findViewById(R.id.companyBankNumber),
            R.drawable.ic_required,
            "银行账号",
            "请输入银行账号",
            "",
            inputLength = 20, inputType = InputType.TYPE_CLASS_NUMBER
        )
        UIHelper.setEditableAccessibleWithText(
            findViewById(R.id.name),
            R.drawable.ic_required,
            "姓名",
            "请输入姓名",
            "",
            inputLength = 30
        )
        UIHelper.setEditableAccessibleWithText(
            findViewById(R.id.idCard),
            R.drawable.ic_required,
            "身份证号",
            "请输入身份证号",
            "",
            inputLength = 18
        )
        UIHelper.setEditableAccessibleWithText(
            findViewById(R.id.address),
            R.drawable.ic_required,
            "地址",
            "请输入地址",
            "",
            inputLength = 50
        )

    }

    /**
     * The layout must contain every view id that initView and checkData look up.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_billing_info
    }
}
