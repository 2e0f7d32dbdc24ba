/*
 * Shows and edits the borrower, spouse and contact sections of a car credit application, all
 * backed by one CarCreditModel taken from the fragment arguments. onViewCreated calls initView,
 * which fills every row from mData and wires the pickers and the contact buttons; each picker
 * callback writes its chosen id straight into mData and redraws its own row. checkData first runs
 * checkDataIsComplete, which copies the edit rows back into mData and stops at the first failed
 * check, and only then calls uploadCurrentData, which posts mData to the finance API and reports
 * the result on the Apollo bus. Bus messages also bring in a chosen phone contact and sets of
 * field keys to mark as changed or changing, and isEnable decides throughout whether anything can
 * be edited.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.PhoneContactsBean
import com.melberix.ewalker.bean.Staff
import com.melberix.ewalker.bean.finance.CarCreditModel
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.StringUtil
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseFragment
import com.gg.utils.getCompatColor
import com.gg.utils.isNullOrZero
import com.gg.utils.isPhoneNum
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.picker.DatePicker
import com.gg.widget.picker.SinglePicker
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.trello.rxlifecycle3.android.FragmentEvent
import java.math.BigDecimal
import java.util.Calendar
import org.jetbrains.anko.dip

/**
 * Form state lives only in mData. Typed text reaches mData only when checkDataIsComplete runs,
 * while picker and contact choices reach it as soon as they are made.
 */
class CarCreditApplyPersonInfoFragment : BaseFragment() {
    companion object {
        /**
         * data defaults to null. With no model, every mData?. write below is skipped and the
         * upload sends nulls for the model fields. enabled has no default, so every caller must
         * pass it.
         */
        fun newInstance(
            data: CarCreditModel? = null,
            enabled: Boolean
        ): CarCreditApplyPersonInfoFragment {
            // mData and isEnable are put into arguments, so an instance the system recreates gets
            // them back. Within the process the arguments hold the caller's own model.
            return CarCreditApplyPersonInfoFragment().apply {
                // The keys "data" and "enabled" must match the ones read by the mData and isEnable
                // lazies below. If either key is renamed here or there, the fragment falls back to
                // a null model or to an editable form.
                arguments = Bundle().apply { putSerializable("data", data); putBoolean("enabled", enabled) }
            }
        }

        /**
         * These three codes name the contact row that the next phone-contact pick fills. A click
         * handler stores one of them in contactType, and getContacts reads it back.
         */
        const val CONTACTS_TYPE_FAMILY = 1
        const val CONTACTS_TYPE_COLLEAGUE = 2
        const val CONTACTS_TYPE_FRIEND = 3
    }

    /**
     * The layout must contain every row id that requireView().findViewById looks up below. A
     * missing id makes findViewById return null, and the first property access on it then fails.
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_car_credit_apply_person_info_fragment
    }

    /**
     * mData is resolved once, on first access, and the same instance is then kept and written to
     * for the fragment's lifetime. It is public so a host can read the edited model. It is null
     * when there are no arguments or when newInstance got null.
     */
    val mData: CarCreditModel? by lazy { arguments?.getSerializable("data") as CarCreditModel? }

    /**
     * Falls back to true both when there are no arguments and when the "enabled" key is absent, so
     * the form is editable unless it is explicitly told otherwise.
     */
    private val isEnable: Boolean by lazy { arguments?.getBoolean("enabled", true) ?: true }

    /**
     * Read only in showDatePicker, where it gives the year, month and day used for the date range
     * and the first selection.
     */
    private val mCalendar: Calendar by lazy(CalendarProvider)
    /**
     * Built on the first showDatePicker call and then reused. Its range and first selection are
     * therefore fixed at the moment the picker first opens, and later calls only show it again.
     */
    internal lateinit var mDayPicker: DatePicker
    /**
     * Replaced by a new SinglePicker each time one of the four single-choice dialogs opens, so it
     * only ever holds the dialog opened last.
     */
    private lateinit var textPicker: SinglePicker<Staff>

    /**
     * Turns the picker's year, month and day strings into epoch milliseconds for
     * creditIdcardEndTime, then redraws the expiry row. Integer.parseInt expects the picker to
     * hand back digit strings only.
     */
    private val mDayListener = object : DatePicker.OnYearMonthDayPickListener {
        override fun onDatePicked(year: String, month: String, day: String) {
            val currentCalendar = Calendar.getInstance()
            val mYear = Integer.parseInt(year)
            val mMonth = Integer.parseInt(month)
            val mDay = Integer.parseInt(day)
            currentCalendar.set(mYear, mMonth, mDay)

            val calendar = Calendar.getInstance()
            // Calendar months start at 0, so the month is passed as month - 1. For example, year Y
            // with "05" and "17" becomes set(Y, 4, 17), which is the 17th of May. Only the date
            // fields are set, so the hour, minute and second of the current moment stay in
            // timeInMillis.
            calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day))
            // Only the millisecond value is stored here. The row is then redrawn from the model's
            // creditIdcardEndTimeStr, and uploadCurrentData sends that same string property, not
            // the millisecond value.
            mData?.creditIdcardEndTime = calendar.timeInMillis
            setIdcardEndTime()
        }
    }

    /**
     * Starts at family. A phoneContactsSelected message that arrives before any contact icon was
     * clicked therefore fills the family row. The value is kept after a pick until another icon is
     * clicked.
     */
    private var contactType = CONTACTS_TYPE_FAMILY
    /**
     * Opens the ID expiry date picker, building it on the first call only.
     */
    private fun showDatePicker() {
        if (!::mDayPicker.isInitialized) {
            mDayPicker = DatePicker(activity as Activity, 0).also {
                it.setHeight(700)
                it.setCycleDisable(false)
                // Calendar months start at 0 and the picker's months start at 1, hence the +1. If
                // mCalendar holds year Y, month index 2 and day 15, the range runs from Y-100
                // January 1 to Y+100 March 15, and March 15 of year Y is selected first.
                it.setRangeStart(mCalendar.get(Calendar.YEAR) - 100, 1, 1)
                it.setRangeEnd(
                    mCalendar.get(Calendar.YEAR) + 100,
                    mCalendar.get(Calendar.MONTH) + 1,
                    mCalendar.get(Calendar.DAY_OF_MONTH)
                )
                it.setSelectedItem(
                    mCalendar.get(Calendar.YEAR),
                    mCalendar.get(Calendar.MONTH) + 1,
                    mCalendar.get(Calendar.DAY_OF_MONTH)
                )
                // mDayListener is the only path by which a picked date reaches mData.
                it.setOnDatePickListener(mDayListener)
            }
        }
        mDayPicker.show()
    }

    /**
     * The options come from MaritalStatusListProvider. Each Staff id is parsed to an Int when it
     * is picked.
     */
    private val mMaritalStatusList: ArrayList<Staff> by lazy(MaritalStatusListProvider)
    /**
     * Each call builds a new dialog over the same option list. A pick stores the id, sets the
     * spouse section's visibility, emits a bus event and redraws the row.
     */
    private fun showMaritalStatusPicker() {
        textPicker = SinglePicker(activity as Activity, mMaritalStatusList)
        textPicker.setOnItemPickListener(object : SinglePicker.OnItemPickListener<Staff> {
            override fun onItemPicked(index: Int, item: Staff) {
                // toIntOrNull stores null when the id is missing or not numeric. The spouse
                // section is then hidden and the spouse fields are cleared on the next check.
                mData?.creditBorrowerMaritalStatus = item.id?.toIntOrNull()
                // Spouse section rule: status 1 always shows it, and status 3 shows it only on a
                // read-only form. This same rule appears in initView and in checkDataIsComplete,
                // and all three places must change together, or the visible rows and the cleared
                // or kept spouse data drift apart.
                if (mData?.creditBorrowerMaritalStatus == 1) {
                    requireView().findViewById<LinearLayout>(R.id.llSpouseInfo).visibility = View.VISIBLE
                } else {
                    if (!isEnable && mData?.creditBorrowerMaritalStatus == 3) {
                        requireView().findViewById<LinearLayout>(R.id.llSpouseInfo).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llSpouseInfo).visibility = View.GONE
                    }
                }
                // Sent with no payload on every pick, even when the same status is picked again,
                // so listeners elsewhere can react to a status change.
                Apollo.emit("marryStateChange")
                // The row is redrawn from creditBorrowerMaritalStatusText, not from the id that
                // was just stored.
                setMaritalStatus()
            }
        })
        textPicker.show()
    }

    /**
     * The property options come from HaveNothingEstateListProvider. A pick stores the parsed id in
     * creditBorrowerHaveNothingEstate.
     */
    private val mHaveNothingEstateList: ArrayList<Staff> by lazy(HaveNothingEstateListProvider)
    /**
     * Same pattern as the marital picker: a new dialog per call, an id stored as Int or null, then
     * a row redraw from the model's text field.
     */
    private fun showHaveNothingEstate() {
        textPicker = SinglePicker(activity as Activity, mHaveNothingEstateList)
        textPicker.setOnItemPickListener(object : SinglePicker.OnItemPickListener<Staff> {
            override fun onItemPicked(index: Int, item: Staff) {
                mData?.creditBorrowerHaveNothingEstate = item.id?.toIntOrNull()
                setHaveNothingEstate()
            }
        })
        textPicker.show()
    }

    /**
     * The residence options come from ResideNatureListProvider, and the parsed id is stored in
     * creditBorrowerResideNature.
     */
    private val mResideNatureList: ArrayList<Staff> by lazy(ResideNatureListProvider)
    /**
     * Same pattern: a pick stores item.id?.toIntOrNull() and then redraws the row from
     * creditBorrowerResideNatureText.
     */
    private fun showResideNature() {
        textPicker = SinglePicker(activity as Activity, mResideNatureList)
        textPicker.setOnItemPickListener(object : SinglePicker.OnItemPickListener<Staff> {
            override fun onItemPicked(index: Int, item: Staff) {
                mData?.creditBorrowerResideNature = item.id?.toIntOrNull()
                setResideNature()
            }
        })
        textPicker.show()
    }

    /**
     * The job options come from BorrowerJobProvider, and the parsed id is stored in
     * creditBorrowerJob.
     */
    private val mBorrowerJob: ArrayList<Staff> by lazy(BorrowerJobProvider)
    /**
     * Same pattern: a pick stores the Int id and then redraws the row from creditBorrowerJobText.
     */
    private fun showBorrowerJob() {
        textPicker = SinglePicker(activity as Activity, mBorrowerJob)
        textPicker.setOnItemPickListener(object : SinglePicker.OnItemPickListener<Staff> {
            override fun onItemPicked(index: Int, item: Staff) {
                mData?.creditBorrowerJob = item.id?.toIntOrNull()
                setJob()
            }
        })
        textPicker.show()
    }

    /**
     * Each set* row builder below redraws one picker row with its label, the model's current text,
     * a "请选择" hint when that text is empty, and a click that reopens the picker. Passing clickable
     * = isEnable is what stops a read-only form from opening any picker.
     */
    private fun setJob() {
        UIHelper2.setAccessibleWithSubColor(
            requireView().findViewById<View>(R.id.creditBorrowerJob),
            text = "工作职务",
            subtext = mData?.creditBorrowerJobText,
            click = {
                showBorrowerJob()
            },
            subHinttext = "请选择",
            clickable = isEnable
        )
    }

    /**
     * Redraws the residence row, and is called again after each residence pick.
     */
    private fun setResideNature() {
        UIHelper2.setAccessibleWithSubColor(
            requireView().findViewById<View>(R.id.creditBorrowerResideNature),
            text = "居住性质",
            subtext = mData?.creditBorrowerResideNatureText,
            click = {
                showResideNature()
            },
            subHinttext = "请选择",
            clickable = isEnable
        )
    }

    /**
     * Redraws the marital status row. It does not touch the spouse section, whose visibility is
     * set by initView and by the picker callback.
     */
    private fun setMaritalStatus() {
        UIHelper2.setAccessibleWithSubColor(
            requireView().findViewById<View>(R.id.creditBorrowerMaritalStatus),
            text = "婚姻状况",
            subtext = mData?.creditBorrowerMaritalStatusText,
            click = {
                showMaritalStatusPicker()
            },
            subHinttext = "请选择",
            clickable = isEnable
        )
    }

    /**
     * The only picker row with a right-hand calendar icon. Its click opens the date picker, not a
     * SinglePicker.
     */
    private fun setIdcardEndTime() {
        UIHelper2.setAccessibleWithSubColor(
            requireView().findViewById<View>(R.id.creditIdcardEndTime),
            text = "证件号码有效期",
            subtext = mData?.creditIdcardEndTimeStr,
            click = {
                showDatePicker()
            },
            subHinttext = "请选择",
            rightIconId = R.drawable.ic_calender_icon,
            clickable = isEnable
        )
    }

    /**
     * Redraws the property row from creditBorrowerHaveNothingEstateText.
     */
    private fun setHaveNothingEstate() {
        UIHelper2.setAccessibleWithSubColor(
            requireView().findViewById<View>(R.id.creditBorrowerHaveNothingEstate),
            text = "是否有房产",
            subtext = mData?.creditBorrowerHaveNothingEstateText,
            click = {
                showHaveNothingEstate()
            },
            subHinttext = "请选择",
            clickable = isEnable
        )
    }

    /**
     * Returns true only when every check passed. In that case the upload has been started but has
     * not finished: its outcome arrives later as an Apollo event or through UploadErrorHandler.
     * isCommit decides between a draft save and a final submit.
     */
    fun checkData(
        isCommit: Boolean = false, operationType: Int
    ): Boolean {
        val checkIsComplete = checkDataIsComplete()
        // checkDataIsComplete returns false, true or a plain Any() instance. The Any() result
        // fails the `is Boolean` test, so it counts as incomplete here just like false.
        if (checkIsComplete is Boolean && checkIsComplete) {
            uploadCurrentData(isCommit, operationType)
            return true
        }
        return false
    }

    /**
     * Copies the form into mData in a fixed order and stops at the first failed check. The name,
     * ID card, bank card and phone are required. The spouse and contact phones are checked only
     * when they are filled in. Values that pass are stored before the next check runs, so a
     * failure partway leaves the earlier fields already updated. isNeedToast = false runs the same
     * checks without showing any message.
     */
    fun checkDataIsComplete(isNeedToast: Boolean = true): Any {
        val creditBorrowerName = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditBorrowerName))
        if (creditBorrowerName.isNullOrEmpty()) {
            if (isNeedToast) toast("请填写承租人姓名")
            return false
        }
        // Stored only after the empty check passes, so an empty name never overwrites the model.
        mData?.creditBorrowerName = creditBorrowerName

        val creditBorrowerIdcard = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditBorrowerIdcard))
        if (creditBorrowerIdcard.isNullOrEmpty()) {
            if (isNeedToast) toast("请填写承租人身份证号")
            return false
        }
        mData?.creditBorrowerIdcard = creditBorrowerIdcard

        val creditBorrowerBankCardNumber = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditBorrowerBankCardNumber))
        if (creditBorrowerBankCardNumber.isNullOrEmpty()) {
            if (isNeedToast) toast("请填写银行卡号")
            return false
        }
        // The model property is spelled creditBorrowerBanlCardNumber, and addChangeStateMark uses
        // that same spelling as its key.
        mData?.creditBorrowerBanlCardNumber = creditBorrowerBankCardNumber

        val creditBorrowerPhone = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditBorrowerPhone))
        // An empty phone and a phone that isPhoneNum rejects get the same toast and the same false
        // result.
        if (creditBorrowerPhone.isNullOrEmpty() || !creditBorrowerPhone.isPhoneNum()) {
            if (isNeedToast) toast("请填写正确的银行预留手机号")
            return false
        }
        mData?.creditBorrowerPhone = creditBorrowerPhone

        // The optional fields below are stored without any check. An empty row stores whatever
        // getEditTextInputContent returns for it, which may be null.
        mData?.creditBorrowerHomeAddress = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditBorrowerHomeAddress))
        mData?.creditAmount = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditAmount))?.toDoubleOrNull()
        mData?.creditBorrowerNativePlace = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditBorrowerNativePlace))
        mData?.creditBorrowerOpeningBank = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditBorrowerOpeningBank))
        mData?.creditBorrowerUnitAddress = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditBorrowerUnitAddress))
        mData?.creditBorrowerUnitEstateAddress = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditBorrowerUnitEstateAddress))
        mData?.creditBorrowerWork = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditBorrowerWork))
        // toIntOrNull turns "12" into 12 and turns empty or non-numeric text into null.
        mData?.creditBorrowerJobYear = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditBorrowerJobYear))?.toIntOrNull()
        mData?.creditBorrowerAnnualIncome = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditBorrowerAnnualIncome))?.toDoubleOrNull()
        mData?.creditBorrowerResideConditions = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditBorrowerResideConditions))
        mData?.creditBorrowerOfficePhone = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditBorrowerOfficePhone))

        // The same visibility rule as the marital picker. When the spouse section is hidden, the
        // spouse fields are blanked and the income is set to null, so values typed before a status
        // change are not uploaded.
        if (mData?.creditBorrowerMaritalStatus != 1 && !(!isEnable && mData?.creditBorrowerMaritalStatus == 3)) {
            mData?.creditSpouseName = ""
            mData?.creditSpousePhone = ""
            mData?.creditSpouseIdcard = ""
            mData?.creditSpouseWork = ""
            mData?.creditSpouseAnnualIncome = null
        } else {
            // 填寫配偶信息
            mData?.creditSpouseName = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditSpouseName))
            // The spouse name is already stored at this point. The fields read after this phone
            // check are not stored when the check fails.
            val creditSpousePhone = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditSpousePhone))
            // Optional phone rule: an empty value passes, and a non-empty value must pass
            // isPhoneNum. On failure the method returns Any(), which checkData treats as
            // incomplete.
            if (!creditSpousePhone.isNullOrEmpty() && !creditSpousePhone.isPhoneNum()) {
                if (isNeedToast) toast("请填写正确的配偶手机号")
                return Any()
            }
            mData?.creditSpousePhone = creditSpousePhone
            mData?.creditSpouseIdcard = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditSpouseIdcard))
            mData?.creditSpouseWork = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditSpouseWork))
            mData?.creditSpouseAnnualIncome = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.creditSpouseAnnualIncome))?.toDoubleOrNull()
        }

        // 填寫聯繫人資訊
        mData?.familyContacasName = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.familyContactsName))
        // Each contact name is stored before its phone is checked. A bad family phone therefore
        // still leaves the family name updated, while the colleague and friend fields keep their
        // old values.
        val familyContactsPhone = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.familyContactsPhone))
        if (!familyContactsPhone.isNullOrEmpty() && !familyContactsPhone.isPhoneNum()) {
            if (isNeedToast) toast("请填写正确的家庭联系人手机")
            return Any()
        }
        mData?.familyContacasPhone = familyContactsPhone

        mData?.colleagueContactsName = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.colleagueContactsName))
        // The same optional phone rule applies to the colleague contact.
        val colleagueContactsPhone = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.colleagueContactsPhone))
        if (!colleagueContactsPhone.isNullOrEmpty() && !colleagueContactsPhone.isPhoneNum()) {
            if (isNeedToast) toast("请填写正确的同事联系人手机")
            return Any()
        }
        mData?.colleagueContactsPhone = colleagueContactsPhone

        mData?.friendContactsName = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.friendContactsName))
        // The same optional phone rule applies to the friend contact. It is the last check, and
        // passing it leads to the true result.
        val friendContactsPhone = UIHelper2.getEditTextInputContent(requireView().findViewById<View>(R.id.friendContactsPhone))
        if (!friendContactsPhone.isNullOrEmpty() && !friendContactsPhone.isPhoneNum()) {
            if (isNeedToast) toast("请填写正确的朋友联系人手机")
            return Any()
        }
        mData?.friendContactsPhone = friendContactsPhone
        // True is returned only after every field above is stored and all four optional phones
        // have passed.
        return true
    }

    /**
     * Order matters: createContactsInfo runs before any contact field is read, the name and phone
     * defaults are filled in before the edit rows display them, and the bus-driven handlers below
     * assume these rows already exist.
     */
    private fun initView() {
        mData?.createContactsInfo()

        // The spouse section's starting visibility follows the same status rule as the marital
        // picker.
        if (mData?.creditBorrowerMaritalStatus == 1) {
            requireView().findViewById<LinearLayout>(R.id.llSpouseInfo).visibility = View.VISIBLE
        } else {
            if (!isEnable && mData?.creditBorrowerMaritalStatus == 3) {
                requireView().findViewById<LinearLayout>(R.id.llSpouseInfo).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.llSpouseInfo).visibility = View.GONE
            }
        }

        // Only fills empty values. When App.instance.user is null, the name and phone stay empty
        // and the required checks will ask for them.
        if (mData?.creditBorrowerName.isNullOrEmpty()) {
            mData?.creditBorrowerName = App.instance.user?.userName
        }
        if (mData?.creditBorrowerPhone.isNullOrEmpty()) {
            mData?.creditBorrowerPhone = App.instance.user?.userMobile
        }

        // The picker rows are drawn before the edit rows. Each picker row reads its display text
        // from the model.
        setCreditTitle()
        setIdcardEndTime()
        setMaritalStatus()
        setHaveNothingEstate()
        setResideNature()
        setJob()

        // Each edit row gets its label, its current value from mData and isEnable as its enabled
        // flag. The required icon marks the four fields that checkDataIsComplete insists on.
        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditBorrowerName),
            icon = R.drawable.ic_required,
            text = "承租人姓名",
            hint = "请填写",
            editText = mData?.creditBorrowerName,
            enabled = isEnable,
            inputLength = 10
        )

        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditBorrowerName),
            icon = R.drawable.ic_required,
            text = "承租人姓名",
            hint = "请填写",
            editText = mData?.creditBorrowerName,
            enabled = isEnable,
            inputLength = 10
        )

        // The key listener limits the characters that can be typed to those in the
        // R.string.digit_id_card resource.
        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditBorrowerIdcard),
            icon = R.drawable.ic_required,
            text = "承租人身份证号",
            hint = "请填写",
            editText = mData?.creditBorrowerIdcard,
            enabled = isEnable,
            inputLength = 18,
            keyListener = DigitsKeyListener.getInstance(context!!.resources.getString(R.string.digit_id_card))
        )

        // The label comes from a string resource. Input is numeric, with inputLength 20.
        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditBorrowerBankCardNumber),
            icon = R.drawable.ic_required,
            text = context!!.resources.getString(R.string.text_borrow_bank_card),
            hint = "请填写",
            editText = mData?.creditBorrowerBanlCardNumber,
            inputType = InputType.TYPE_CLASS_NUMBER,
            enabled = isEnable,
            inputLength = 20
        )

        // The phone entered here is the one checkDataIsComplete validates with isPhoneNum.
        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditBorrowerPhone),
            icon = R.drawable.ic_required,
            text = context!!.resources.getString(R.string.text_tel_for_bank_save),
            hint = "请填写",
            editText = mData?.creditBorrowerPhone,
            inputType = InputType.TYPE_CLASS_NUMBER,
            enabled = isEnable,
            inputLength = 11
        )

        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditBorrowerHomeAddress),
            text = "居住地址",
            hint = "请填写",
            editText = mData?.creditBorrowerHomeAddress,
            enabled = isEnable,
            inputLength = 100
        )

        // 期望額度
        var input = requireView().findViewById<View>(R.id.creditAmount).findViewById<EditText>(R.id.input)
        // The max-value listener is attached to the row's inner EditText, found by the id input.
        // The two income rows get the same 9999L pairing further down.
        UIHelper2.addMaxValueListener(9999L, input)
        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditAmount),
            text = "期望额度",
            hint = "请填写",
            editText = if (isNullOrZero(mData?.creditAmount)) {
                null
            } else {
                BigDecimal((mData?.creditAmount ?: 0).toString()).stripTrailingZeros().toPlainString()
            },
            description = "万元",
            inputType = InputType.TYPE_CLASS_NUMBER,
            enabled = isEnable,
            inputLength = 10,
            digits = 3
        )

        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditBorrowerNativePlace),
            text = "籍贯",
            hint = "请填写",
            editText = mData?.creditBorrowerNativePlace,
            enabled = isEnable,
            inputLength = 30
        )

        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditBorrowerOpeningBank),
            text = "开户行",
            hint = "请填写",
            editText = mData?.creditBorrowerOpeningBank,
            enabled = isEnable,
            inputLength = 50
        )

        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditBorrowerUnitAddress),
            text = "单位地址",
            hint = "请填写",
            editText = mData?.creditBorrowerUnitAddress,
            enabled = isEnable,
            inputLength = 100
        )

        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditBorrowerUnitEstateAddress),
            text = "房产地址",
            hint = "请填写",
            editText = mData?.creditBorrowerUnitEstateAddress,
            enabled = isEnable,
            inputLength = 100
        )

        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditBorrowerWork),
            text = "工作单位",
            hint = "请填写",
            editText = mData?.creditBorrowerWork,
            enabled = isEnable,
            inputLength = 50
        )

        // A null or zero year shows the hint. Otherwise the Int is shown as it is, for example 5
        // as "5".
        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditBorrowerJobYear),
            text = "二手车从业年限",
            hint = "请填写",
            editText = if (isNullOrZero(mData?.creditBorrowerJobYear)) null else mData?.creditBorrowerJobYear?.toString(),
            description = "年",
            inputType = InputType.TYPE_CLASS_NUMBER,
            enabled = isEnable,
            inputLength = 3
        )

        // Uses the same BigDecimal formatting as the amount row, so an income of 20.0 shows as
        // "20".
        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditBorrowerAnnualIncome),
            text = "个人年收入",
            hint = "请填写",
            editText = if (isNullOrZero(mData?.creditBorrowerAnnualIncome)) null else BigDecimal((mData?.creditBorrowerAnnualIncome ?: 0).toString()).stripTrailingZeros().toPlainString(),
            description = "万元",
            inputType = InputType.TYPE_CLASS_NUMBER,
            enabled = isEnable,
            inputLength = 10,
            digits = 3
        )

        // input is reused to reach the income row's inner EditText after the row has been set up.
        input = requireView().findViewById<View>(R.id.creditBorrowerAnnualIncome).findViewById(R.id.input)
        UIHelper2.addMaxValueListener(9999L, input)

        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditBorrowerResideConditions),
            text = "居住情况",
            hint = "请填写",
            editText = mData?.creditBorrowerResideConditions,
            enabled = isEnable,
            inputLength = 50
        )

        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditBorrowerOfficePhone),
            text = "单位电话",
            hint = "请填写",
            editText = mData?.creditBorrowerOfficePhone,
            inputType = InputType.TYPE_CLASS_NUMBER,
            enabled = isEnable,
            inputLength = 11
        )

        // 配偶資訊
        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditSpouseName),
            text = "配偶姓名",
            hint = "请填写",
            editText = mData?.creditSpouseName,
            enabled = isEnable,
            inputLength = 10
        )

        // The spouse phone is entered here and is only validated when it is non-empty.
        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditSpousePhone),
            text = "配偶手机",
            hint = "请填写",
            editText = mData?.creditSpousePhone,
            inputType = InputType.TYPE_CLASS_NUMBER,
            enabled = isEnable,
            inputLength = 11
        )

        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditSpouseIdcard),
            text = "配偶身份证号",
            hint = "请填写",
            editText = mData?.creditSpouseIdcard,
            inputType = InputType.TYPE_CLASS_NUMBER,
            enabled = isEnable,
            inputLength = 18,
            keyListener = DigitsKeyListener.getInstance(context!!.resources.getString(R.string.text_license_digits))
        )

        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditSpouseWork),
            text = "配偶工作",
            hint = "请填写",
            editText = mData?.creditSpouseWork,
            enabled = isEnable,
            inputLength = 50
        )
        // Uses the same formatting as the borrower income, and null or zero leaves the row empty.
        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.creditSpouseAnnualIncome),
            text = "配偶年收入",
            hint = "请填写",
            editText = if (isNullOrZero(mData?.creditSpouseAnnualIncome)) null else BigDecimal((mData?.creditSpouseAnnualIncome ?: 0).toString()).stripTrailingZeros().toPlainString(),
            description = "万元",
            inputType = InputType.TYPE_CLASS_NUMBER,
            enabled = isEnable,
            inputLength = 10,
            digits = 3
        )

        // Gets the same 9999L listener as the amount and borrower income rows.
        input = requireView().findViewById<View>(R.id.creditSpouseAnnualIncome).findViewById(R.id.input)
        UIHelper2.addMaxValueListener(9999L, input)

        // Draws the three contact name and phone pairs. getContacts reuses it after a pick.
        setContacts()

        UIHelper.setSubTitle(
            requireView().findViewById<View>(R.id.spouseTitle),
            "配偶信息",
            Typeface.DEFAULT_BOLD,
            15f
        )

        UIHelper.setSubTitle(
            requireView().findViewById<View>(R.id.contactsTitle),
            "联系人信息",
            Typeface.DEFAULT_BOLD,
            15f
        )

        // Each contact icon does nothing on a read-only form. Otherwise it records which row to
        // fill and then navigates to "/app/phoneContacts". getContacts, which handles the
        // phoneContactsSelected message, uses contactType to choose the row.
        requireView().findViewById<ImageView>(R.id.ivFamilyContacts).setOnClickListener {
            if (!isEnable) return@setOnClickListener
            contactType = CONTACTS_TYPE_FAMILY
            ARouter.getInstance().build("/app/phoneContacts").navigation()
        }
        requireView().findViewById<ImageView>(R.id.ivColleagueContacts).setOnClickListener {
            if (!isEnable) return@setOnClickListener
            contactType = CONTACTS_TYPE_COLLEAGUE
            ARouter.getInstance().build("/app/phoneContacts").navigation()
        }
        requireView().findViewById<ImageView>(R.id.ivFriendContacts).setOnClickListener {
            if (!isEnable) return@setOnClickListener
            contactType = CONTACTS_TYPE_FRIEND
            ARouter.getInstance().build("/app/phoneContacts").navigation()
        }
    }

    /**
     * Draws the section title, then sets its right-hand status text and icon from borrowerState.
     */
    private fun setCreditTitle() {
        UIHelper.setSubTitle(
            requireView().findViewById<View>(R.id.creditTitle),
            context!!.resources.getString(R.string.text_credit_info),
            Typeface.DEFAULT_BOLD
        )

        // Only state 0 leaves the right-hand text untouched. A null state, including the case with
        // no model at all, is not 0 and falls through to the last branch.
        if (mData?.borrowerState != 0) {
            requireView().findViewById<View>(R.id.creditTitle).findViewById<TextView>(R.id.tvRight).apply {
                when {
                    // State 3 shows the success text with the ok icon, state 4 the failure text
                    // with the red warning, and any other non-zero state the "not verified" text
                    // with the yellow warning.
                    mData?.borrowerState == 3 -> {
                        text = context.resources.getString(R.string.text_real_name_authentication_4_success)
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ok, 0, 0, 0)
                    }
                    mData?.borrowerState == 4 -> {
                        text = context.resources.getString(R.string.text_real_name_authentication_failure)
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning, 0, 0, 0)
                    }
                    else -> {
                        text = context.resources.getString(R.string.text_real_name_authentication_no)
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning_yellow, 0, 0, 0)
                    }
                }
            }
        }
    }

    /**
     * Rewrites all six contact rows from mData. Typed text reaches mData only in
     * checkDataIsComplete, so when this runs again after a pick it passes the stored values, not
     * unsaved typing, for every row.
     */
    private fun setContacts() {
        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.familyContactsName),
            text = "家庭联系人姓名",
            hint = "请填写",
            editText = mData?.familyContacasName,
            enabled = isEnable,
            inputLength = 10
        )

        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.familyContactsPhone),
            text = "家庭联系人手机",
            hint = "请填写",
            editText = mData?.familyContacasPhone,
            inputType = InputType.TYPE_CLASS_NUMBER,
            enabled = isEnable,
            inputLength = 11
        )

        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.colleagueContactsName),
            text = "同事联系人姓名",
            hint = "请填写",
            editText = mData?.colleagueContactsName,
            enabled = isEnable,
            inputLength = 10
        )

        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.colleagueContactsPhone),
            text = "同事联系人手机",
            hint = "请填写",
            editText = mData?.colleagueContactsPhone,
            inputType = InputType.TYPE_CLASS_NUMBER,
            enabled = isEnable,
            inputLength = 11
        )

        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.friendContactsName),
            text = "朋友联系人姓名",
            hint = "请填写",
            editText = mData?.friendContactsName,
            enabled = isEnable,
            inputLength = 10
        )

        UIHelper2.setEditableAccessibleWithText(
            requireView().findViewById<View>(R.id.friendContactsPhone),
            text = "朋友联系人手机",
            hint = "请填写",
            editText = mData?.friendContactsPhone,
            inputType = InputType.TYPE_CLASS_NUMBER,
            enabled = isEnable,
            inputLength = 11
        )
    }

    /**
     * Handles a contact chosen on the phone contacts screen. The name and phone are written into
     * the pair that contactType names. Any other contactType value writes nothing, but the rows
     * are still redrawn.
     */
    @Receive(value = ["phoneContactsSelected"])
    fun getContacts(phoneInfo: PhoneContactsBean) {
        when (contactType) {
            CONTACTS_TYPE_FAMILY -> {
                mData?.familyContacasName = phoneInfo.name
                mData?.familyContacasPhone = phoneInfo.phone
            }
            CONTACTS_TYPE_COLLEAGUE -> {
                mData?.colleagueContactsName = phoneInfo.name
                mData?.colleagueContactsPhone = phoneInfo.phone
            }
            CONTACTS_TYPE_FRIEND -> {
                mData?.friendContactsName = phoneInfo.name
                mData?.friendContactsPhone = phoneInfo.phone
            }
        }
        // Redraws so the newly stored name and phone show up at once.
        setContacts()
    }

    /**
     * initView runs here because every helper it calls goes through requireView(), which throws
     * before a view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Sends the whole of mData, so it must run after checkDataIsComplete has copied the form in.
     * isHold is "yes" only on commit and null otherwise. The status pair is From = 120 when
     * isFromRefuse is true and 0 otherwise, and To = 100 on commit and equal to From otherwise.
     * For example, a draft save after a refusal sends 120/120, and a commit sends 120/100.
     */
    private fun uploadCurrentData(
        isCommit: Boolean = false,
        operationType: Int
    ) {
        // The loader shown here is hidden first thing in the success callback.
        LoadUtils.show(requireActivity())
        ApiFactory.getFinanceApi().insertCreditBorrower(
            creditId = mData?.creditId,
            creditAmount = mData?.creditAmount,
            isHold = if (isCommit) "yes" else null,
            creditBorrowerAnnualIncome = mData?.creditBorrowerAnnualIncome,
            creditBorrowerBanlCardNumber = mData?.creditBorrowerBanlCardNumber,
            creditBorrowerHaveNothingEstate = mData?.creditBorrowerHaveNothingEstate,
            creditBorrowerHomeAddress = mData?.creditBorrowerHomeAddress,
            creditBorrowerIdcard = mData?.creditBorrowerIdcard,
            creditBorrowerJob = mData?.creditBorrowerJob,
            creditBorrowerJobYear = mData?.creditBorrowerJobYear,
            creditBorrowerMaritalStatus = mData?.creditBorrowerMaritalStatus,
            creditBorrowerName = mData?.creditBorrowerName,
            creditBorrowerNativePlace = mData?.creditBorrowerNativePlace,
            creditBorrowerOfficePhone = mData?.creditBorrowerOfficePhone,
            creditBorrowerOpeningBank = mData?.creditBorrowerOpeningBank,
            creditBorrowerPhone = mData?.creditBorrowerPhone,
            creditBorrowerResideConditions = mData?.creditBorrowerResideConditions,
            creditBorrowerResideNature = mData?.creditBorrowerResideNature,
            creditBorrowerUnitAddress = mData?.creditBorrowerUnitAddress,
            creditBorrowerUnitEstateAddress = mData?.creditBorrowerUnitEstateAddress,
            creditBorrowerWork = mData?.creditBorrowerWork,
            creditIdcardEndTime = mData?.creditIdcardEndTimeStr,
            creditSpouseAnnualIncome = mData?.creditSpouseAnnualIncome,
            creditSpouseIdcard = mData?.creditSpouseIdcard,
            creditSpouseName = mData?.creditSpouseName,
            creditContacts = mData?.getCreditContactsJson(),
            creditSpousePhone = mData?.creditSpousePhone,
            creditSpouseWork = mData?.creditSpouseWork,
            creditBicycleStatusFrom = if (mData?.isFromRefuse == true) 120 else 0,
            creditBicycleStatusTo = if (isCommit) 100 else if (mData?.isFromRefuse == true) 120 else 0,
            operation = operationType,
            type = 1
        )
            .compose(
                bindUntilEvent(
                    FragmentEvent.DESTROY
                )
            )
            .compose(Composers.composeWithoutResponse())
            .subscribe(
                {
                    // Hidden before the result code is looked at, so the loader goes away whatever
                    // the code is.
                    LoadUtils.hidden()
                    // Code 1 means success. A commit then emits "applyCredit", shows a toast and
                    // closes the host activity. A draft save only emits
                    // "financeCreditUploadSuccess" and stays on screen.
                    if (it.code == 1) {
                        if (isCommit) {
                            Apollo.emit("applyCredit")
                            toast("提交成功")
                            activity?.finish()
                        } else {
                            Apollo.emit("financeCreditUploadSuccess")
                        }
                    } else {
                        // A non-1 code forwards the server message through the bus, and so does
                        // a network or parse error.
                        Apollo.emit("financeCreditUploadFailed", it.msg)
                    }
                }, UploadErrorHandler
            )
    }

    override fun useBus(): Boolean {
        return true
    }

    /**
     * Marks every key in the set with "  已变更" in gray. A null set does nothing, and unknown keys
     * are ignored by addChangeStateMark.
     */
    @Receive(value = ["changedStateDataForShopInfo"])
    fun setChangeStateMarkForBasicChanged(changed: Set<String>?) {
        val target = requireActivity()
        // Anko's dip converts 10dp to pixels for the current screen density, so the span size is a
        // pixel value; for example, 30 pixels at density 3.
        val textSize = target.dip(10f).toFloat()
        val stateColor = getCompatColor(target, R.color.text_gray)
        changed?.forEach {
            addChangeStateMark("  已变更", it, textSize, stateColor)
        }
    }

    /**
     * Same as the changed handler, but the label is "  变更中" in the R.color.bg color.
     */
    @Receive(value = ["changingStateDataForShopInfo"])
    fun setChangeStateMarkForBasicChanging(running: Set<String>?) {
        val target = requireActivity()
        val textSize = target.dip(10f).toFloat()
        val stateColor = getCompatColor(target, R.color.bg)
        running?.forEach {
            addChangeStateMark("  变更中", it, textSize, stateColor)
        }
    }

    /**
     * Maps a field key to its row and passes the row's inner TextView with id text, together with
     * the label, size and color, to StringUtil.setTextSizeSpan. When StringUtil.instance is null,
     * nothing happens.
     */
    private fun addChangeStateMark(stateStr: String, target: String, textSize: Float, stateColor: Int){
        // The keys follow the model's property names, for example creditBorrowerBanlCardNumber for
        // the bank card row. The contact keys use a suffix: _0 is the family row, _1 the colleague
        // row and _2 the friend row. A key not listed here changes nothing.
        when (target) {
            // 承租人信息
            "creditBorrowerName" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerName).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerIdcard" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerIdcard).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditIdcardEndTime" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditIdcardEndTime).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerPhone" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerPhone).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerBanlCardNumber" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerBankCardNumber).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerMaritalStatus" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerMaritalStatus).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerHomeAddress" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerHomeAddress).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditAmount" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditAmount).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerNativePlace" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerNativePlace).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerOpeningBank" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerOpeningBank).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerUnitAddress" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerUnitAddress).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerUnitEstateAddress" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerUnitEstateAddress).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerWork" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerWork).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerJobYear" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerJobYear).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerAnnualIncome" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerAnnualIncome).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerResideConditions" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerResideConditions).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerOfficePhone" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerOfficePhone).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerHaveNothingEstate" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerHaveNothingEstate).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerJob" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerJob).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditBorrowerResideNature" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditBorrowerResideNature).findViewById(R.id.text), stateStr, textSize, stateColor)
            // 配偶信息
            "creditSpouseName" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditSpouseName).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditSpousePhone" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditSpousePhone).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditSpouseIdcard" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditSpouseIdcard).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditSpouseWork" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditSpouseWork).findViewById(R.id.text), stateStr, textSize, stateColor)
            "creditSpouseAnnualIncome" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.creditSpouseAnnualIncome).findViewById(R.id.text), stateStr, textSize, stateColor)
            // 聯繫人信息
            "familyName_0" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.familyContactsName).findViewById(R.id.text), stateStr, textSize, stateColor)
            "familyPhone_0" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.familyContactsPhone).findViewById(R.id.text), stateStr, textSize, stateColor)
            "familyName_1" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.colleagueContactsName).findViewById(R.id.text), stateStr, textSize, stateColor)
            "familyPhone_1" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.colleagueContactsPhone).findViewById(R.id.text), stateStr, textSize, stateColor)
            "familyName_2" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.friendContactsName).findViewById(R.id.text), stateStr, textSize, stateColor)
            "familyPhone_2" -> StringUtil.instance?.setTextSizeSpan(requireView().findViewById<View>(R.id.friendContactsPhone).findViewById(R.id.text), stateStr, textSize, stateColor)
        }
    }
}
