package com.melberix.ewalker.activity.finance.singleCar

import android.text.InputFilter
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.bean.finance.ImageSimpleModel
import com.melberix.ewalker.bean.finance.singleFinance.SingleCarDetailBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.functions.Consumer

class BorrowMoneyActivity : BaseActivity() {

    private var data: SingleCarDetailBean? = null
    @JvmField
    var isUpdate = false
    @JvmField
    var editable = false
    @JvmField
    var rateLendingQuotaMinOne: Int = 0
    @JvmField
    var rateLendingQuotaMaxOne: Int = 0


    // Fills in the company, borrower, bank and resource sections of the borrow-money screen.
    private fun initBaseUI() {
        val emptyString = ""
        UIHelper.setSubTitle(findViewById(R.id.company_info), getString(R.string.text_company_info))
        UIHelper.setSubTitle(findViewById(R.id.user_info), getString(R.string.text_borrow_info))

        UIHelper.setRowText(
            findViewById(R.id.buyer_name), R.drawable.ic_required,
            getString(R.string.text_borrow_user_name), data?.mortgageBorrower?.borrowerName
                ?: emptyString,
            colorRight = grayColor
        )


        UIHelper.setRowText(
            findViewById(R.id.id_card), R.drawable.ic_required,
            getString(R.string.text_id_card), data?.mortgageBorrower?.borrowerIdcard
                ?: emptyString,
            colorRight = grayColor
        )

        UIHelper.setRowText(
            findViewById(R.id.bank_account_name), R.drawable.ic_required,
            getString(R.string.text_bank_account_name),
            data?.mortgageBorrower?.borrowerBankAccountName ?: emptyString,
            colorRight = grayColor
        )

        UIHelper.setRowText(
            findViewById(R.id.tel), R.drawable.ic_required,
            getString(R.string.phone_num), data?.mortgageBorrower?.borrowerBankMobile,
            colorRight = grayColor
        )

        UIHelper.setRowText(
            findViewById(R.id.bank_card), R.drawable.ic_required,
            getString(R.string.text_borrow_bank_card), data?.mortgageBorrower?.borrowerBankcard,
            colorRight = grayColor
        )

        UIHelper.setEditableAccessible(
            findViewById(R.id.user_home_address), R.drawable.ic_required,
            getString(R.string.text_home_address), getString(R.string.hint_home_address),
            data?.mortgageBorrower?.borrowerHomeAddress, acceptCount = 50, editInAccess = editable
        )

        UIHelper.setEditableAccessible(
            findViewById(R.id.bank_branch), R.drawable.ic_required,
            getString(R.string.text_bank_name), getString(R.string.hint_bank_name),
            data?.mortgageBorrower?.borrowerBankDeposit, editInAccess = editable,
            inputFilter = InputFilter { source, _, _, _, _, _ ->
                source.toString().replace(" ", "")
            }
        )

        // This uses `let` rather than `?.let`, so the block runs even when the bank name is null.
        // A null or blank name shows the hint text in gray instead.
        data?.mortgageBorrower?.borrowerBankName.let {
            val content = if (it.isNullOrBlank()) getString(R.string.hint_bank_branch_local) else it
            val subColor = if (it.isNullOrBlank()) grayColor else blackColor

            UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.bank_deposit), R.drawable.ic_required,
                getString(R.string.text_bank_branch_local),
                content, editInAccess = editable,
                onAccessListener = {
                    ARouter.getInstance().build("/app/finance/bankSelect")
                        .withString("backFlag", "bankInfo")
                        .withString("data", borrowerInfo.borrowerBankCode)
                        .withInt("type", 1)
                        .withString("title", getString(R.string.title_select_bank)).navigation()
                }, subContentColor = subColor,
                enableAccess = editable
            )
        }

        // This also runs when `mortgageBorrower` is null. The row then shows the hint in gray.
        // Both province and city must be non-blank to show "province-city".
        data?.mortgageBorrower.let {
            val noProvinceInfo =
                it?.borrowerBankProvinceName.isNullOrBlank() || it?.borrowerBankCityName.isNullOrBlank()
            val subContent =
                if (noProvinceInfo) getString(R.string.hint_borrow_bank_local)
                else "${it?.borrowerBankProvinceName}-${it?.borrowerBankCityName}"
            val subContentColor = if (noProvinceInfo) grayColor else blackColor

            UIHelper.setAccessibleWithSubColor(
                findViewById(R.id.bank_local), R.drawable.ic_required,
                getString(R.string.text_borrow_bank_local), subContent,
                onAccessListener = {}, enableAccess = editable,
                editInAccess = editable,
                subContentColor = subContentColor
            )
        }

        // The loan limits are formatted into the hint. With min 5 and max 50, both numbers appear
        // in the hint. The amount field accepts only digits and '.', and its unit is ten thousand.
        val tip = getString(
            R.string.hint_finance_borrow_range,
            rateLendingQuotaMinOne,
            rateLendingQuotaMaxOne
        )
        UIHelper.setEditableAccessibleWithText(
            findViewById(R.id.money), R.drawable.ic_required,
            getString(R.string.text_borrow_money_num), tip,
            data?.orderMoney?.toString(), getString(R.string.ten_thousand),
            editInAccess = editable, acceptString = "1234567890."
        )

        UIHelper2.setCheckButton(
            findViewById(R.id.bank_account_attribute),
            getString(R.string.text_bank_account_attribute),
            getString(R.string.text_bank_account_attribute_private),
            getString(R.string.text_bank_account_attribute_company), editable,
            data?.mortgageBorrower?.borrowerBankAccountAttribute!! % 2,
            object : UIHelper2.CheckedChangeListener {
                override fun checkedIndex(checkedIndex: Int) {
                    val lastSelected =
                        borrowerInfo.borrowerBankAccountAttribute
                    // The protocol and apply section is rebuilt only when the selection actually
                    // changes. Re-tapping the checked button does nothing.
                    if (lastSelected == null || checkedIndex != lastSelected) {
                        borrowerInfo.borrowerBankAccountAttribute = checkedIndex
                        initServiceProtocolAndApplyBorrow()
                    }
                }
            },
            R.drawable.ic_required
        )

        findViewById<TextView>(R.id.car_title).text = getString(R.string.text_car_info)
        findViewById<TextView>(R.id.resources_title).text = getString(R.string.text_resource_info)

        data?.run {

            companyAdapter.bindToRecyclerView(findViewById(R.id.company_resources))

            val carDetailAllImage = mutableListOf<ImageSimpleModel>()
            // When updating an order or viewing it read-only, the materials come from the order's
            // `creditData`. Otherwise they come from the shop profile. `split(",")` always returns
            // at least one element, so `get(0)` cannot throw.
            if (isUpdate || !editable) {
                creditData?.get("shopBusinessLicense")?.split(",")?.run {
                    carDetailAllImage.add(
                        ImageSimpleModel(
                            getString(R.string.text_business_license),
                            uploadStatus = true, imgUrl = get(0), imgTaskLength = size,
                            imgAllUrls = this
                        )
                    )
                }

                creditData?.get("operatingSiteLeaseContract")?.split(",")?.run {
                    carDetailAllImage.add(
                        ImageSimpleModel(
                            getString(R.string.text_shop_site_lease_agreement),
                            uploadStatus = true, imgUrl = get(0), imgTaskLength = size,
                            imgAllUrls = this
                        )
                    )
                }

                creditData?.get("rosterRoster")?.split(",")?.run {
                    carDetailAllImage.add(
                        ImageSimpleModel(
                            getString(R.string.text_shopEmployeeRoster),
                            uploadStatus = true, imgUrl = get(0), imgTaskLength = size,
                            imgAllUrls = this
                        )
                    )
                }

                creditData?.get("other")?.split(",")?.run {
                    if (isNotEmpty()) {
                        carDetailAllImage.add(
                            ImageSimpleModel(
                                getString(R.string.other),
                                uploadStatus = true, imgUrl = get(0), imgTaskLength = size,
                                imgAllUrls = this
                            )
                        )
                    }
                }
            } else {
                shop?.shopBusinessLicense?.split(",")?.run {
                    carDetailAllImage.add(
                        ImageSimpleModel(
                            getString(R.string.text_business_license),
                            uploadStatus = true, imgUrl = get(0), imgTaskLength = size,
                            imgAllUrls = this
                        )
                    )
                }

                shop?.shopSiteLeaseAgreement?.split(",")?.run {
                    carDetailAllImage.add(
                        ImageSimpleModel(
                            getString(R.string.text_shop_site_lease_agreement),
                            uploadStatus = true, imgUrl = get(0), imgTaskLength = size,
                            imgAllUrls = this
                        )
                    )
                }

                shop?.shopEmployeeRoster?.split(",")?.run {
                    carDetailAllImage.add(
                        ImageSimpleModel(
                            getString(R.string.text_shopEmployeeRoster),
                            uploadStatus = true, imgUrl = get(0), imgTaskLength = size,
                            imgAllUrls = this
                        )
                    )
                }

                shop?.shopOtherMaterial?.run {
                    if (isNotBlank()) {
                        shop?.shopOtherMaterial?.split(",")?.run {
                            if (isNotEmpty()) {
                                carDetailAllImage.add(
                                    ImageSimpleModel(
                                        getString(R.string.other),
                                        uploadStatus = true, imgUrl = get(0), imgTaskLength = size,
                                        imgAllUrls = this
                                    )
                                )
                            }
                        }
                    }
                }
            }

            // This uses `let`, not `?.let`, so this entry is always added. A missing value gives
            // an empty URL and an empty list. The click handler and the inventory request both
            // find this entry by its title string.
            shop?.shopRealTimeInventory?.split(",").let {
                carDetailAllImage.add(
                    ImageSimpleModel(
                        getString(R.string.text_corporate_representative_id_card),
                        uploadStatus = true, imgUrl = if (it.isNullOrEmpty()) emptyString else it[0],
                        imgTaskLength = 1, imgAllUrls = it ?: arrayListOf()
                    )
                )
            }

            // Existing supplement images are shown with `uploadStatus` false. With no images, an
            // editable screen instead gets a placeholder with zero tasks, so the user has
            // something to tap to upload.
            if (!orderOtherPath.isNullOrBlank()) {
                orderOtherPath?.split(",")?.run {
                    if (isNotEmpty()) {
                        carDetailAllImage.add(
                            ImageSimpleModel(
                                getString(R.string.text_supplement_resource_of_order),
                                uploadStatus = false, imgUrl = get(0), imgTaskLength = size,
                                imgAllUrls = this
                            )
                        )
                    }
                }
            } else if (editable) {
                carDetailAllImage.add(
                    ImageSimpleModel(
                        getString(R.string.text_supplement_resource_of_order),
                        uploadStatus = false, imgPlaceHolder = R.drawable.ic_upload_normal_image,
                        imgTaskLength = 0
                    )
                )
            }
            companyAdapter.setNewData(carDetailAllImage)
            // Taps are routed by the item's title text, so the titles used in this list must stay
            // distinct.
            companyAdapter.setOnItemClickListener { _, _, position ->
                val item = companyAdapter.data[position] as ImageSimpleModel
                val titleText = item.name
                if (titleText == getString(R.string.text_corporate_representative_id_card)) {
                    // Once placeholder mode is on, tapping the inventory entry opens stock
                    // statistics instead of the image viewer.
                    if (companyAdapter.isUsePlaceHolder) {
                        jumpToStokeStatistics()
                        return@setOnItemClickListener
                    }
                }

                // Editable supplement materials open the uploader with the current images and a
                // 20-image cap. The tag identifies the returned result.
                if (titleText == getString(R.string.text_supplement_resource_of_order) && editable) {
                    val selectedImages = ArrayList<ImageModel>()
                    carDetailAllImage[position].imgAllUrls?.forEach {
                        selectedImages.add(ImageModel(it))
                    }
                    ARouter.getInstance().build("/app/uploadMultiImage")
                        .withObject("selectedImages", selectedImages)
                        .withString("tag", "financeResourcesImgOfSupplement")
                        .withBoolean("editable", true)
                        .withInt("imageCount", 20)
                        .withString("title", titleText)
                        .navigation()
                } else {
                    // The read-only viewer is not opened for entries that have no images.
                    if ((companyAdapter.data[position] as ImageSimpleModel).imgAllUrls.isNullOrEmpty()) return@setOnItemClickListener
                    val selectedImages = ArrayList<ImageModel>()
                    carDetailAllImage[position].imgAllUrls?.forEach {
                        selectedImages.add(ImageModel(it))
                    }
                    ARouter.getInstance().build("/app/uploadMultiImage")
                        .withObject("selectedImages", selectedImages)
                        .withBoolean("editable", false)
                        .withString("title", titleText)
                        .navigation()
                }
            }
        }
        // The file paths are copied into `borrowerInfo` before `setImg`, so the displayed images
        // and `borrowerInfo` start from the same values.
        borrowerInfo.borrowerIdcardFile = data?.mortgageBorrower?.borrowerIdcardFile
        borrowerInfo.borrowerLegalBankcardFile =
            data?.mortgageBorrower?.borrowerLegalBankcardFile

        setImg(
            findViewById(R.id.id_card_copy),
            getString(R.string.text_id_card_double_side_copy),
            borrowerInfo.borrowerIdcardFile,
            "financeResourcesImgOfIdCard"
        )
        setImg(
            findViewById(R.id.img_bank_card),
            getString(R.string.text_corporate_bank_card),
            borrowerInfo.borrowerLegalBankcardFile,
            "financeResourcesImgOfBankCard"
        )

        // If a card number exists but the bank name is missing, the name is looked up from the
        // card. The `!!` holds because the card was just checked to be non-empty.
        if (!data?.mortgageBorrower?.borrowerBankcard.isNullOrEmpty() &&
            data?.mortgageBorrower?.borrowerBankName.isNullOrBlank()
        ) {
            doLazyMatchBankName(data?.mortgageBorrower?.borrowerBankcard!!)
        }

        // This runs after the amount field has been filled from `orderMoney`.
        checkMoneyInput()

        // With an order id, real-time inventory is queried for that order. Errors pass through
        // `handleError` and are then printed. The subscription is disposed on DESTROY.
        if (!data?.orderId.isNullOrEmpty()) {
            ApiFactory.financeApi.selectShopRealTimeInventory(data?.orderId)
                .compose(Composers.handleError())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(Consumer {
                    if (!it.isNullOrEmpty()) {
                        // A non-empty result switches the adapter to placeholder mode and
                        // refreshes only the inventory entry.
                        companyAdapter.isUsePlaceHolder = true
                        var inventoryPosition = -1
                        companyAdapter.data.forEachIndexed { index, any ->
                            if ((any as ImageSimpleModel).name ==
                                getString(R.string.text_corporate_representative_id_card)
                            ) {
                                inventoryPosition = index
                            }
                        }

                        if (companyAdapter.isUsePlaceHolder) {
                            companyAdapter.notifyItemChanged(inventoryPosition)
                        } else {
                            companyAdapter.data.removeAt(inventoryPosition)
                            companyAdapter.notifyItemRangeRemoved(inventoryPosition, 1)
                        }
                    }
                }, Consumer<Throwable> { it.printStackTrace() })
        } else {
            // Without an order id, placeholder mode is switched on directly and the whole list is
            // refreshed.
            companyAdapter.isUsePlaceHolder = true
            companyAdapter.notifyDataSetChanged()
        }
    }
}
