package com.melberix.ewalker.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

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
import com.melberix.ewalker.utils.isPhoneNum
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog

class AddCustomerActivity : BaseActivity(), View.OnClickListener {
    /**
     * Lazy so the colour is resolved on first use, after the activity is created, rather than
     * during construction.
     */
    private val greyColor by lazy {
        ContextCompat.getColor(this, R.color.text_grey)
    }
    private val blackColor by lazy {
        ContextCompat.getColor(this, R.color.text_black)
    }
    private val mCustomerIntention by lazy {
        CustomerIntention()
    }

    private val nameTextWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // If customer is null, the typed text is dropped because of the safe call, and the
            // save sends null for it.
            mCustomerIntention.customer?.customerName = s?.toString()
        }
    }

    private val phoneTextWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            mCustomerIntention.customer?.customerPhone = s?.toString()
        }
    }

    private val minTextWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            mCustomerIntention.customerBudgetMinStr = s?.toString()
        }
    }

    private val maxTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            mCustomerIntention.customerBudgetMaxStr = s?.toString()
        }
    }

    private val remakeTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        @SuppressLint("SetTextI18n")
        override fun afterTextChanged(s: Editable?) {
            mCustomerIntention.customer?.customerRemark = s?.toString()
            val textView = findViewById<TextView>(R.id.remake_prompt)
            // Shows the live count, for example "12/50". This only displays the 50 limit and does
            // not enforce it.
            textView.text = "${s?.length}/50"

        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_add_customer

    override fun initArguments() {

    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        onBackPressed()
                    }
                })
                .setMiddleText("添加客户")
                .setRightText("保存")
                .setRightClickListener(object : View.OnClickListener{
                    override fun onClick(it: View) {
                        try {
                            // Parsing happens only on save. A budget field never typed in stays
                            // null and is sent as null, but a field typed in and then cleared
                            // holds "" and fails here. Either failure aborts the save before any
                            // request.
                            mCustomerIntention.customerBudgetMin = mCustomerIntention.customerBudgetMinStr?.toInt()?.toDouble()
                            mCustomerIntention.customerBudgetMax = mCustomerIntention.customerBudgetMaxStr?.toInt()?.toDouble()
                        } catch (e: Exception) {
                            toast("预算必须为整数")
                            return
                        }
                        mCustomerIntention.customer?.let {
                            // The phone format is checked only when a phone string exists, so a
                            // customer with no phone still saves.
                            it.customerPhone?.let {
                                if (!it.isPhoneNum()) {
                                    toast("电话号码格式不正确")
                                    return
                                }
                            }
                        }
                        ApiFactory.crmApi.insertCustomer(
                                mCustomerIntention.channelId,
                                mCustomerIntention.channelName,
                                mCustomerIntention.customer?.cityId,
                                customerBudgetMax = mCustomerIntention.customerBudgetMax,
                                customerBudgetMin = mCustomerIntention.customerBudgetMin,
                                customerGender = mCustomerIntention.customer?.customerGender,
                                customerName = mCustomerIntention.customer?.customerName,
                                customerPhone = mCustomerIntention.customer?.customerPhone,
                                customerRemark = mCustomerIntention.customer?.customerRemark,
                                levelId = mCustomerIntention.levelId,
                                levelTxt = mCustomerIntention.levelTxt,
                                provinceId = mCustomerIntention.customer?.provinceId
                        )
                                .compose(Composers.handleError())
                                .subscribe({
                                    KLog.w("customer", it)
                                    toast("创建客户成功")

                                    // The screen closes only on success. The error handler is
                                    // empty, so after a failure the form stays open with its input
                                    // kept.
                                    finish()
                                }, {

                                })
                    }
                })
                .create()
    }

    override fun initView() {
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.customer_name), R.drawable.ic_required, "客户姓名", "请输入客户姓名", "", "", nameTextWatch, null)
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.customer_phone), "客户电话", "请输入客户电话", "", "",phoneTextWatch, null)
        // Passing null draws the grey placeholders before any choice is made. It also clears the
        // stored channel and level ids.
        setChannel(null)
        setLevel(null)
        setAttribution()
        findViewById<LinearLayout>(R.id.male_view).setOnClickListener {
            findViewById<ImageView>(R.id.male_img).isSelected = true
            findViewById<ImageView>(R.id.female_img).isSelected = false
            // Gender is sent as 1 or 2. With no tap, the value stays whatever customer held
            // before.
            mCustomerIntention.customer?.customerGender = 1
        }
        findViewById<LinearLayout>(R.id.female_view).setOnClickListener {
            findViewById<ImageView>(R.id.male_img).isSelected = false
            findViewById<ImageView>(R.id.female_img).isSelected = true
            mCustomerIntention.customer?.customerGender = 2
        }
        findViewById<EditText>(R.id.min_budget).addTextChangedListener(minTextWatch)
        findViewById<EditText>(R.id.max_budget).addTextChangedListener(maxTextWatcher)
        findViewById<EditText>(R.id.remake_edit).addTextChangedListener(remakeTextWatcher)
    }

    override fun initData() {

    }

    override fun useBus(): Boolean = true

    @Receive("channel")
    fun setChannel(channel: Channel?) {
        mCustomerIntention.channelId = channel?.channelId
        mCustomerIntention.channelName = channel?.channelName
        // The id is stored both on the intention and on customer. The insert request reads the
        // intention's copy.
        mCustomerIntention.customer?.channelId = channel?.channelId
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.customer_channel), text = getString(R.string.customer_from), subtext = mCustomerIntention.channelName
                ?: "请选择渠道来源", description = "", subTextColor = if (mCustomerIntention.channelName == null) greyColor else blackColor, onClickListener = this)
    }

    @Receive("Level")
    fun setLevel(level: CustomerLevel?) {
        mCustomerIntention.levelId = level?.levelId
        mCustomerIntention.levelTxt = level?.levelTxt
        mCustomerIntention.customer?.levelId = level?.levelId
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.customer_level), text = getString(R.string.customer_level), subtext = mCustomerIntention.levelTxt
                ?: "请选择客户等级", description = "", subTextColor = if (mCustomerIntention.levelTxt == null) greyColor else blackColor, onClickListener = this)
    }

    @Receive("city")
    fun setCity(city: City?) {
        // City and province arrive as separate events. Each one redraws the attribution row from
        // whatever the other already holds.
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
        // Province and city names are joined with no separator. For example, "A" plus a null city
        // gives "A". Both null gives "", which shows the placeholder.
        val attribution = (mCustomerIntention.customer?.provinceName ?: "") + (mCustomerIntention.customer?.cityName ?: "")
        UIHelper.setAccessibleWithSubColor(findViewById(R.id.customer_from), text = getString(R.string.attribution), subtext = if (TextUtils.isEmpty(attribution)) "请选择归属地" else attribution, description = "", subTextColor = if (TextUtils.isEmpty(attribution)) greyColor else blackColor, onClickListener = this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.customer_channel -> {
                // The current id is passed so the picker can mark the existing choice. Before any
                // choice it is null.
                ARouter.getInstance().build("/app/customer/channel").withString("channel", mCustomerIntention.channelId).navigation()
            }
            R.id.customer_level -> {
                ARouter.getInstance().build("/app/customer/level").withString("customer_level", mCustomerIntention.levelId).navigation()
            }
            R.id.customer_from -> {
                startActivity(Intent(this, ProvinceActivity::class.java)
                        .putExtra("province", mCustomerIntention.customer?.provinceId ?: "")
                        .putExtra("city_id", mCustomerIntention.customer?.cityId))
            }
        }
    }

}
