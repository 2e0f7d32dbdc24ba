/*
 * Screen for adding or editing one contract detail entry, held in mData, for a region. When mData
 * already has a regionId, initView fetches the region list, hands the matching Region to getRegion
 * and then builds the form with initUI; otherwise the form is built at once. Each set method binds
 * one row through UIHelper2, and text watchers write edits back into mData. Editing the rent count
 * recalculates the month amount from the region's rent fee. Saving emits mData on the
 * "contractDetailInfo" Apollo channel and closes the screen.
 */
package com.melberix.ewalker.activity.contract

import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.bean.ContractDetailBean
import com.melberix.ewalker.bean.Region
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.SoftInputUtils
import com.melberix.ewalker.utils.StringUtil
import com.melberix.ewalker.utils.UIHelper2
import com.melberix.ewalker.view.SimpleTextWatcher
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatColor
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_contract_add_edit.*
import java.math.BigDecimal
import java.math.RoundingMode

@Route(path = "/app/contract/addEdit")
class ContractAddEditActivity : BaseActivity() {

    override fun getLayoutRes() = R.layout.activity_contract_add_edit

    /**
     * Overwritten from the "data" extra by the injector class above when its inject runs;
     * otherwise it stays an empty bean.
     */
    @JvmField
    var mData: ContractDetailBean = ContractDetailBean()
    /**
     * 1 means rent (see isRentType); any other value hides the rent-related rows. The "type" extra
     * overwrites it.
     */
    @JvmField
    var type: Int = 1
    /**
     * When a rent-count field is prefilled, it fires afterTextChanged once. This flag skips that
     * first call so the saved month amount is not recalculated on open. isInitInteger does the same for
     * the integer field.
     */
    var isInit = true
    var isInitInteger = true
    /**
     * True only while the initial region lookup runs, so that getRegion keeps the saved rent count
     * then. Once false, every newly received region clears the count.
     */
    var isInitRegion = true

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    onBackPressed()
                }
                .setMiddleText(if (mData.regionId.isNullOrEmpty()) {
                    "新增合同明细"
                } else {
                    "编辑合同明细"
                })
                .setRightText(getString(R.string.save))
                .setRightClick {
                    currentFocus?.let {
                        SoftInputUtils.hideSoftInput(this, it)
                    }
                    // An empty field is stored as null rather than zero. The input is limited to 2
                    // decimals (digits = 2 in setMonthMoney).
                    mData.contractRegionAmount = UIHelper2.getEditTextInputContent(monthMoney).let {
                        // Text that is not a valid number also becomes null through
                        // toBigDecimalOrNull.
                        if (it.isNullOrEmpty()) null else
                            it.toBigDecimalOrNull()
                    }
                    // Subscribers on "contractDetailInfo" receive the whole bean as edited.
                    // Nothing is checked before the screen closes.
                    Apollo.emit("contractDetailInfo", mData)
                    finish()
                }.create()
    }

    override fun initArguments() {
        super.initArguments()
        if (mData == null) {
            mData = ContractDetailBean()
        }
    }

    override fun initView() {
        super.initView()
        // With no region to look up, the flag is cleared at once, so a region picked later resets
        // the rent count.
        if (mData.regionId.isNullOrEmpty()) {
            isInitRegion = false
            initUI()
        } else {
            LoadUtils.show(this)
            // The full region list is fetched and matched locally by regionId. Both the success
            // path and the error path clear the flag, hide the loader and build the form, so on
            // failure the form still appears, without region details.
            ApiFactory.erpApi.regionList()
                    .compose(Composers.handleError())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe({ list ->
                        for (region in list) {
                            // getRegion itself calls initUI, so a match builds the form once there
                            // and again below. Because getRegion clears isInitRegion, only the
                            // first matching entry keeps the saved rent count. A later entry with
                            // the same id would reset it.
                            if (region.regionId == mData.regionId) {
                                getRegion(region)
                            }
                        }
                        isInitRegion = false
                        LoadUtils.hidden()
                        initUI()
                    }, {
                        isInitRegion = false
                        LoadUtils.hidden()
                        initUI()
                    })
        }
    }

    /**
     * Null until a region is received. It decides whether info is shown and which labels, totals
     * and fee the rows display.
     */
    private var mRegion: Region? = null

    private fun initUI() {
        if (mRegion == null) {
            info.visibility = View.GONE
        } else {
            info.visibility = View.VISIBLE
        }
        setRegionName()
        setRegionNum()
        setRegionRestNum()
        setContractRegionRentFee()
        setContractRegionRentCount()
        setMonthMoney()
        setContractRegionCarNo()
        setContractRegionParkCount()
        // For non-rent types, five rows are hidden; the region, rent-count and shop-number rows
        // stay visible.
        if (!isRentType()) {
            regionNum.visibility = View.GONE
            regionRestNum.visibility = View.GONE
            contractRegionRentFee.visibility = View.GONE
            monthMoney.visibility = View.GONE
            contractRegionParkCount.visibility = View.GONE
        }
    }

    fun isRentType() = type == 1

    private fun setRegionName() {
        //合同明细-区域
        UIHelper2.setAccessibleWithSubColor(regionName, text = if (isRentType()) "租赁区域" else "购买区域", subtext = mData.regionName, click = {
            val intent = Intent(this, MenuActivity::class.java)
            intent.putExtra("title", R.string.region)
            intent.putExtra("data", "")
            startActivity(intent)
        })
    }

    private fun setRegionNum() {
        //合同明细-区域车位总码
        UIHelper2.setAccessibleWithSubColor(regionNum, text = when (mRegion?.regionType) {
            // regionType 1 selects area labels (square metres). Any other value, including a
            // missing region, selects parking-space labels.
            1 -> {
                "区域总面积"
            }
            else -> {
                "区域总车位"
            }
        }, subtext = mRegion?.regionNum?.toString(), description = when (mRegion?.regionType) {
            1 -> {
                "平米"
            }
            else -> {
                "个"
            }
        }, subTextColor = getCompatColor(R.color.text_gray))
    }

    private fun setRegionRestNum() {
        //合同明细-区域剩余车位码
        UIHelper2.setAccessibleWithSubColor(regionRestNum, text = when (mRegion?.regionType) {
            1 -> {
                "区域剩余总面积"
            }
            else -> {
                "区域剩余总车位"
            }
        }, subtext = mRegion?.regionRestNum?.toString(), description = when (mRegion?.regionType) {
            1 -> {
                "平米"
            }
            else -> {
                "个"
            }
        }, subTextColor = getCompatColor(R.color.text_gray))
    }

    //合同明细-区域月金额
    private fun setContractRegionRentFee() {
        // Shows the region's own fee, not the value stored in mData. toPlainString keeps it out of
        // exponent form.
        UIHelper2.setAccessibleWithSubColor(contractRegionRentFee, text = when (mRegion?.regionType) {
            1 -> {
                "月平米租金"
            }
            else -> {
                "月平车位租金"
            }
        }, subtext = mRegion?.regionRentFee?.toPlainString(), description = "元", subTextColor = getCompatColor(R.color.text_gray))
    }

    private fun setMonthMoney() {
        //月租金
        UIHelper2.setEditableAccessibleWithText(monthMoney, text = "月租金",
                editText = mData.contractRegionAmount?.toPlainString(),
                description = "元",
                digits = 2)
    }

    private fun calculateMonthMoney() {
        // Example: fee 12.5 × count 3 gives 37.50. A null count counts as 0, giving 0.00. With no
        // region the whole chain yields null, so the amount is cleared.
        mData.contractRegionAmount = mRegion?.regionRentFee?.multiply(mData.contractRegionRentCount ?: BigDecimal("0"))?.setScale(2, RoundingMode.HALF_UP)
    }

    private fun setContractRegionRentCount() {
        // Renting counted per parking space (type 1 and regionType not 1, which includes having no
        // region yet) uses the whole-number field. Every other case uses the decimal field with up
        // to 2 decimals.
        if (isRentType() && mRegion?.regionType != 1) {         //按车位计算
            //租用车位数
            contractRegionRentCount.visibility = View.GONE
            contractRegionRentCountInteger.visibility = View.VISIBLE
            UIHelper2.setEditableAccessibleWithText(contractRegionRentCountInteger, text = if (isRentType()) {
                when (mRegion?.regionType) {
                    1 -> {
                        "租用面积"
                    }
                    else -> {
                        "租用车位"
                    }
                }
            } else {
                "面积平方米"
            }, hint = "请输入", editText = mData.contractRegionRentCount?.setScale(0, RoundingMode.HALF_DOWN)?.stripTrailingZeros()?.toPlainString(), description = if (isRentType()) {
                when (mRegion?.regionType) {
                    1 -> {
                        "平米"
                    }
                    else -> {
                        "个"
                    }
                }
            } else {
                "平米"
            },
                    //不需要按尺寸计算车位,可以直接输入车位数量
                    textWatcher = object : SimpleTextWatcher() {
                        override fun afterTextChanged(s: Editable?) {
                            // A lone "." would make the BigDecimal constructor throw, so it is
                            // ignored until a digit follows.
                            if (s.toString() == ".") return
                            if (isInitInteger) {
                                isInitInteger = false
                                return
                            }
                            // Clearing the field stores null, so with a region set the month
                            // amount becomes 0.00.
                            mData.contractRegionRentCount = if (s.isNullOrEmpty()) {
                                null
                            } else {
                                // TYPE_CLASS_NUMBER keeps the text to digits, so this parse gets a
                                // plain integer of at most 9 characters.
                                BigDecimal(s.toString())
                            }
                            calculateMonthMoney()
                            setMonthMoney()
                        }
                    },
                    inputType = InputType.TYPE_CLASS_NUMBER,
                    inputLength = 9)
        } else {
            //租用车位数
            contractRegionRentCount.visibility = View.VISIBLE
            contractRegionRentCountInteger.visibility = View.GONE
            UIHelper2.setEditableAccessibleWithText(contractRegionRentCount, text = if (isRentType()) {
                when (mRegion?.regionType) {
                    1 -> {
                        "租用面积"
                    }
                    else -> {
                        "租用车位"
                    }
                }
            } else {
                "面积平方米"
            }, hint = "请输入", editText = mData.contractRegionRentCount?.setScale(2, RoundingMode.HALF_DOWN)?.stripTrailingZeros()?.toPlainString(), description = if (isRentType()) {
                when (mRegion?.regionType) {
                    1 -> {
                        "平米"
                    }
                    else -> {
                        "个"
                    }
                }
            } else {
                "平米"
            }, textWatcher = object : SimpleTextWatcher() {
                        override fun afterTextChanged(s: Editable?) {
                            if (s.toString() == ".") return
                            if (isInit) {
                                isInit = false
                                return
                            }
                            mData.contractRegionRentCount = if (s.isNullOrEmpty()) {
                                null
                            } else {
                                // Extra decimals are cut off rather than rounded, so "3.999" is
                                // stored as 3.99.
                                BigDecimal(s.toString()).setScale(2, RoundingMode.DOWN)
                            }
                            calculateMonthMoney()
                            setMonthMoney()
                        }
                    }, inputLength = 9, digits = 2)
        }
    }

    private fun setContractRegionCarNo() {
        UIHelper2.setEditableAccessibleWithText(contractRegionCarNo, text = if (isRentType()) "租赁铺号" else "购买铺号", hint = "请输入", editText = mData.contractRegionCarNo, textWatcher = object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Finds the row's inner EditText with id input. When stringFilter changes the
                // text, the filtered text replaces it and the cursor moves to the end.
                val editText = contractRegionCarNo.findViewById<EditText>(R.id.input)
                val editable = editText.text.toString()
                val currentStr = StringUtil.getInstance().stringFilter(editable)
                if (editable != currentStr) {
                    editText.setText(currentStr)
                    editText.setSelection(currentStr.length)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Stored exactly as typed. An emptied field stores an empty string, not null.
                mData.contractRegionCarNo = s?.toString()
            }

        }, inputLength = 20)
    }

    private fun setContractRegionParkCount() {
        //合同明细-车位数
        UIHelper2.setEditableAccessibleWithText(contractRegionParkCount, text = "车位数", hint = "请输入", editText = mData.contractRegionParkCount?.toString(), description = "个", textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Empty or non-numeric text stores null. The 4-character limit keeps any digit
                // string within Int range.
                mData.contractRegionParkCount = s?.toString()?.toIntOrNull()
            }
        }, inputType = InputType.TYPE_CLASS_NUMBER, inputLength = 4)
    }

    /**
     * Called directly from initView and also for Apollo events on "region". It copies the region's
     * id, name and fee into mData, clears the rent count unless this is the initial lookup, and
     * rebuilds the whole form.
     */
    @Receive("region")
    fun getRegion(region: Region) {
        mRegion = region
        mData.regionId = region.regionId
        mData.regionName = region.regionName
        mData.contractRegionRentFee = region.regionRentFee
        if (!isInitRegion) {
            mData.contractRegionRentCount = null
        }
        isInitRegion = false
        initUI()
    }

    override fun useBus() = true
}
