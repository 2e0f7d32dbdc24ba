/*
 * A form screen that either creates a customer or edits an existing one, depending on a flag read
 * from the launch intent. Every input writes into one shared model, mCustomerIntention. Text
 * fields feed it through TextWatchers, the gender rows through click handlers, and the channel,
 * level, city and province pickers through bus-delivered @Receive methods that also redraw the
 * matching row. In edit mode, initData fetches the record, replaces the model and reruns initView
 * so the rows show the loaded values. The save button validates the model and then sends either an
 * update or an insert request.
 */
package com.melberix.ewalker.activity.crm

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Channel
import com.melberix.ewalker.bean.City
import com.melberix.ewalker.bean.CustomerIntention
import com.melberix.ewalker.bean.CustomerLevel
import com.melberix.ewalker.bean.Province
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.utils.Utils
import com.gg.utils.isPhoneNum
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import kotlinx.android.synthetic.main.activity_add_customer.*
import kotlin.jvm.JvmField

@Route(path = "/app/intention/editorCustomer")
class AddCustomerActivity : BaseActivity(), View.OnClickListener {

    /**
     * Chooses the title, whether initData loads an existing record, and which request a successful
     * save sends.
     */
    @JvmField
    @Autowired(name = "isEditorCustomer")
    var isEditorCustomer = false

    /**
     * Resolved lazily on first use, when the context is available. Grey marks a row still showing
     * its placeholder and black marks one showing a chosen value.
     */
    private val greyColor by lazy {
        ContextCompat.getColor(this, R.color.text_grey)
    }

    private val blackColor by lazy {
        ContextCompat.getColor(this, R.color.text_black)
    }

    /**
     * The single model every watcher, click handler and receiver writes into. The load replaces it
     * as a whole, and the watchers read the property on each call, so they follow the new
     * instance. Writes made through customer?. are silently dropped while customer is null.
     */
    private var mCustomerIntention = CustomerIntention()

    /**
     * Sent as the query key when loading and again with the update request.
     */
    @JvmField
    @Autowired(name = "customerShopId")
    var customerShopIdStr = ""

    /**
     * Used only by the update request.
     */
    @JvmField
    @Autowired(name = "customer_id")
    var customerIdStr = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_add_customer
    }

    override fun initArguments() {
    }

    override fun initTitle() {

        val titleStr = if (isEditorCustomer) "编辑客户" else "添加客户"

        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClickListener { onBackPressed() }
                .setMiddleText(titleStr)
                .setRightText("保存")
                .setRightClickListener { rightBarItemDidClick() }
                .create()
    }

    /**
     * Binds every row from the current model, so it also serves to refresh the form after the load
     * replaces the model.
     */
    override fun initView() {

        UIHelper.setEditableAccessibleWithText(
                this.customer_name,
                R.drawable.ic_required,
                "客户姓名",
                "请输入客户姓名",
                mCustomerIntention.customer?.customerName ?: "",
                "",
                nameTextWatch,
                null
        )

        // Phone keypad and an 11-character cap on the raw input. Whether the number is valid is
        // checked only at save time.
        this.customer_phone.findViewById<EditText>(R.id.input).inputType = InputType.TYPE_CLASS_PHONE
        this.customer_phone.findViewById<EditText>(R.id.input).filters = arrayOf(InputFilter.LengthFilter(11))
        UIHelper.setEditableAccessibleWithText(
                this.customer_phone,
                R.drawable.ic_required,
                "客户电话",
                "请输入客户电话",
                mCustomerIntention.customer?.customerPhone ?: "",
                "",
                phoneTextWatch,
                null
        )
        // Built from the model's current channel, so the row shows either the loaded name or the
        // grey placeholder.
        setChannel(Channel(null, mCustomerIntention.channelId, mCustomerIntention.channelName))

        setLevel(CustomerLevel("", mCustomerIntention.levelId, 0, mCustomerIntention.levelTxt))

        setAttribution()

        // Gender is stored as 1 for male and 2 for female. The save check treats 0 as "not
        // chosen".
        this.male_view.setOnClickListener {
            this.male_img.isSelected = true
            this.female_img.isSelected = false
            mCustomerIntention.customer?.customerGender = 1
        }

        this.female_view.setOnClickListener {
            this.male_img.isSelected = false
            this.female_img.isSelected = true
            mCustomerIntention.customer?.customerGender = 2
        }

        Utils.setEditFilter(this.min_budget, 2)
        Utils.setEditFilter(this.max_budget, 2)

        // These watchers copy the text into the model's budget strings. The field text itself is
        // left unchanged.
        this.min_budget.addTextChangedListener(minTextWatch)

        this.max_budget.addTextChangedListener(maxTextWatcher)

        this.remark_edit.addTextChangedListener(remakeTextWatcher)

    }

    override fun initData() {
        if (isEditorCustomer) loadCustomerInfoData()
    }

    /**
     * Runs the checks in a fixed order. The first failure shows a toast and returns, so only one
     * message appears per tap.
     */
    private fun rightBarItemDidClick() {
        if (mCustomerIntention.customer?.customerName.isNullOrBlank()) {
            toast("客户姓名不能为空")
            return
        }

        // Names longer than 10 characters are rejected, so an 11-character name fails here.
        if ((mCustomerIntention.customer?.customerName?.length ?: 0) > 10) {
            toast("客户姓名过长, 请重新输入")
            return
        }

        // Only an explicit 0 blocks saving. If customer is null, the comparison is false and the
        // check passes.
        if (mCustomerIntention.customer?.customerGender == 0) {
            toast("性别不能为空")
            return
        }

        val customerPhone = mCustomerIntention.customer?.customerPhone
        if (customerPhone.isNullOrBlank()) {
            toast("客户电话不能为空")
            return
        } else {
            if (!isPhoneNum(customerPhone)) {
                toast("请输入正确手机号码")
                return
            }
        }

        if (mCustomerIntention.channelId.isNullOrBlank()) {
            toast("客户来源不能为空")
            return
        }

        if (mCustomerIntention.levelId.isNullOrBlank()) {
            toast("客户级别不能为空")
            return
        }

        if (mCustomerIntention.customer?.cityId.isNullOrBlank() || mCustomerIntention.customer?.provinceId.isNullOrBlank()) {
            toast("归属地不能为空")
            return
        }

        val maxStr = this.max_budget.text.toString()
        val minStr = this.min_budget.text.toString()

        // This blank check reads the raw field text, while the range check below reads the model
        // strings the watchers have already normalised.
        if (maxStr.isBlank() || minStr.isBlank()) {
            toast("价格区间不能为空")
            return
        }
        // A null string becomes 0.0. Example: min "100.00" and max "50.00" give 100.0 >= 50.0,
        // which is rejected. Equal values such as "50.00" and "50.00" are rejected too.
        val minBudget = mCustomerIntention.customerBudgetMinStr?.toDouble() ?: 0.0
        val maxBudget = mCustomerIntention.customerBudgetMaxStr?.toDouble() ?: 0.0
        if (minBudget >= maxBudget) {
            toast("预算区间填写错误")
            return
        }

        if (isEditorCustomer) {
            saveCustomerRequest()
        }else{
            addNewCustomerRequest()
        }
    }

    /**
     * Fetches the customer by shop id and takes only the first element of the returned list. On
     * error, it just hides the loader.
     */
    private fun loadCustomerInfoData() {

        LoadUtils.show(this)

        ApiFactory.crmApi.getEditorCustomerList(customerShopIdStr)
                .compose(Composers.handleError())
                .subscribe({
                    mCustomerIntention = it[0]
                    // Rerunning initView rebinds the name, phone, channel, level and attribution
                    // rows from the freshly loaded model.
                    initView()

                    this.male_img.isSelected = mCustomerIntention.customer?.customerGender == 1
                    this.female_img.isSelected = mCustomerIntention.customer?.customerGender == 2

                    // Calling setText fires the budget watchers added in initView, which fill the
                    // model's string fields. For example, customerBudgetMax 1500.0 becomes
                    // "1500.00" in both the field and customerBudgetMaxStr.
                    this.max_budget.setText(String.format("%.2f", mCustomerIntention.customerBudgetMax))
                    this.min_budget.setText(String.format("%.2f", mCustomerIntention.customerBudgetMin))

                    // This fires the remark watcher, which copies the text into
                    // customer.customerRemark and updates the counter.
                    this.remark_edit.setText(mCustomerIntention.customerRemark)

                    LoadUtils.hidden()

                }, {
                    LoadUtils.hidden()
                })
    }

    /**
     * Sends the edited record together with customerIdStr and customerShopIdStr. The budgets are
     * formatted to two decimals again, the gender is sent as text, and the remark falls back to
     * the model's top-level remark when the customer has none.
     */
    private fun saveCustomerRequest() {
        LoadUtils.show(this)
        ApiFactory.crmApi.updateCustomer(
                mCustomerIntention.channelId,
                mCustomerIntention.channelName,
                mCustomerIntention.customer?.cityId,
                mCustomerIntention.customer?.cityName,
                String.format("%.2f", mCustomerIntention.customerBudgetMaxStr?.toDouble()),
                String.format("%.2f", mCustomerIntention.customerBudgetMinStr?.toDouble()),
                mCustomerIntention.customer?.customerGender.toString(),
                customerIdStr,
                mCustomerIntention.customer?.customerName,
                mCustomerIntention.customer?.customerPhone,
                mCustomerIntention.customer?.customerRemark ?: mCustomerIntention.customerRemark,
                customerShopIdStr,
                mCustomerIntention.levelId,
                mCustomerIntention.levelTxt,
                provinceId = mCustomerIntention.customer?.provinceId,
                provinceName = mCustomerIntention.customer?.provinceName
        )
                .compose(Composers.composeWithoutResponse())
                .subscribe({
                    // A result code of 1 counts as success. Success emits "editorDone" on the bus
                    // before finishing, so listeners can refresh. Any other code keeps the screen
                    // open and shows the server message.
                    if (it.code == 1) {
                        toast("客户修改成功")
                        LoadUtils.hidden()
                        Apollo.emit("editorDone")
                        finish()
                    } else {
                        LoadUtils.hidden()
                        toast(it.msg)
                    }
                }, {
                    LoadUtils.hidden()
                })
    }

    /**
     * Creates a new customer from the validated model. Unlike the update, it sends the budget
     * strings as stored and the gender as a number, and it emits no bus event on success.
     */
    private fun addNewCustomerRequest() {
        LoadUtils.show(this)
        ApiFactory.crmApi.insertCustomer(
                mCustomerIntention.channelId,
                mCustomerIntention.channelName,
                mCustomerIntention.customer?.cityId,
                mCustomerIntention.customer?.cityName,
                mCustomerIntention.customerBudgetMaxStr,
                mCustomerIntention.customerBudgetMinStr,
                mCustomerIntention.customer?.customerGender,
                mCustomerIntention.customer?.customerName,
                mCustomerIntention.customer?.customerPhone,
                mCustomerIntention.customer?.customerRemark?.replace("\n",""),
                mCustomerIntention.levelId,
                mCustomerIntention.levelTxt,
                provinceId = mCustomerIntention.customer?.provinceId,
                provinceName = mCustomerIntention.customer?.provinceName)
                .compose(Composers.handleError())
                .subscribe({
                    LoadUtils.hidden()
                    toast("创建客户成功")
                    finish()
                }, { LoadUtils.hidden() })
    }


    /**
     * Each edit stores the whole current text in the model, so the last edit always wins.
     */
    private val nameTextWatch = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable?) {
            mCustomerIntention.customer?.customerName = s?.toString()
        }
    }

    private val phoneTextWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            mCustomerIntention.customer?.customerPhone = s?.toString()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Stores the text and, when it is not blank, rewrites it to two decimals. For example, "12.5"
     * becomes "12.50", while an empty field leaves an empty string.
     */
    private val minTextWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            mCustomerIntention.customerBudgetMinStr = s?.toString()
            if (mCustomerIntention.customerBudgetMinStr?.isNotBlank() == true) {
                mCustomerIntention.customerBudgetMinStr = String.format("%.2f", mCustomerIntention.customerBudgetMinStr?.toDouble())
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private val maxTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            mCustomerIntention.customerBudgetMaxStr = s?.toString()
            if (mCustomerIntention.customerBudgetMaxStr?.isNotBlank() == true) {
                mCustomerIntention.customerBudgetMaxStr = String.format("%.2f", mCustomerIntention.customerBudgetMaxStr?.toDouble())
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * Besides storing the remark, it shows a length counter against 50. A 12-character remark
     * shows "12/50".
     */
    private val remakeTextWatcher = object : TextWatcher {
        @SuppressLint("SetTextI18n")
        override fun afterTextChanged(s: Editable?) {
            mCustomerIntention.customer?.customerRemark = s?.toString()
            this@AddCustomerActivity.remake_prompt.text = "${s?.length}/50"
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    override fun useBus(): Boolean {
        return true
    }


    /**
     * The tag carries this screen's route, the same value onClick passes as fromClassName to the
     * channel picker. The method writes the id to both the model and its customer. A null channel
     * clears the row back to the grey placeholder.
     */
    @Receive("channel/app/intention/editorCustomer")
    fun setChannel(channel: Channel?) {
        mCustomerIntention.channelId = channel?.channelId
        mCustomerIntention.channelName = channel?.channelName
        mCustomerIntention.customer?.channelId = channel?.channelId
        UIHelper.setAccessibleWithSubColor(
                this.customer_channel,
                R.drawable.ic_required,
                getString(R.string.customer_from),
                mCustomerIntention.channelName
                        ?: "请选择渠道来源",
                "",
                subTextColor = if (mCustomerIntention.channelName == null) greyColor else blackColor,
                onClickListener = this
        )

    }

    /**
     * Mirrors setChannel for the level picker. The level id is kept both on the model and on its
     * customer.
     */
    @Receive("Level/app/intention/editorCustomer")
    fun setLevel(level: CustomerLevel?) {
        mCustomerIntention.levelId = level?.levelId
        mCustomerIntention.levelTxt = level?.levelTxt
        mCustomerIntention.customer?.levelId = level?.levelId

        UIHelper.setAccessibleWithSubColor(
                this.customer_level,
                R.drawable.ic_required,
                getString(R.string.customer_level),
                mCustomerIntention.levelTxt
                        ?: "请选择客户等级",
                "",
                subTextColor = if (mCustomerIntention.levelTxt == null) greyColor else blackColor,
                onClickListener = this
        )
    }

    /**
     * City and province arrive as separate events. Each one updates its half and redraws the
     * combined attribution row.
     */
    @Receive("city")
    fun setCity(city: City?) {
        mCustomerIntention.customer?.cityId = city?.cityId
        mCustomerIntention.customer?.cityName = city?.cityName
        setAttribution()
    }

    @Receive("province")
    fun setProvince(province: Province?) {
        mCustomerIntention.customer?.provinceId = province?.provinceId
        mCustomerIntention.customer?.provinceName = province?.provinceName
        setAttribution()
    }

    private fun setAttribution() {
        // The province and city names are joined with no separator, so "A" and "B" give "AB". If
        // both are null, the result is empty and the grey placeholder is shown.
        var attribution = mCustomerIntention.customer?.provinceName ?: ""
        attribution += mCustomerIntention.customer?.cityName ?: ""

        UIHelper.setAccessibleWithSubColor(
                this.customer_from,
                R.drawable.ic_required,
                getString(R.string.attribution),
                if (attribution.isEmpty()) "请选择归属地" else attribution,
                "",
                subTextColor = if (attribution.isEmpty()) greyColor else blackColor,
                onClickListener = this
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.customer_channel ->
                ARouter.getInstance().build("/app/customer/channel")
                        .withString("fromClassName", "/app/intention/editorCustomer")
                        .withString("channel", mCustomerIntention.channelId)
                        .navigation()

            R.id.customer_level ->
                ARouter.getInstance().build("/app/customer/level")
                        .withString("fromClassName", "/app/intention/editorCustomer")
                        .withString("customer_level", mCustomerIntention.levelId)
                        .navigation()

            R.id.customer_from ->
                ARouter.getInstance().build("/app/province")
                        .withString("provinceId", mCustomerIntention.customer?.provinceId ?: "")
                        .withString("cityId", mCustomerIntention.customer?.cityId)
                        .navigation()
        }
    }
}
