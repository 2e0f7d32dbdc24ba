/*
 * Shows a consumer-loan reservation order as labelled rows. onViewCreated reads a mode flag and a
 * JSON-encoded ReservationOrder from the fragment arguments, then initView fills a dealer and
 * intended-vehicle section and a customer section through UIHelper. Every read of the order uses
 * safe calls, so missing or blank order data leaves rows with null values instead of crashing.
 */
package com.melberix.ewalker.fragment.consumeLoans

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.consumerLoans.ReservationOrder
import com.melberix.ewalker.enum_.consumeLoans.LoanCarType
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseFragment
import com.gg.utils.GsonUtil
import kotlinx.android.synthetic.main.fragment_consume_loans_add_order.*

/**
 * 消费贷  订单添加/查看界面
 */
@Route(path = "/app/consumerLoans/order/edit/fragment")
class LoadEditOrderFragment : BaseFragment() {
    override fun getLayoutResId() = R.layout.fragment_consume_loans_add_order
    override fun useBus() = true

    companion object {
        const val TYPR_ADD = 1 //添加
        const val TYPR_VIEW = 2 //查看
    }

    // Whatever GsonUtil returns for the argument JSON, including null; all reads below go through
    // safe calls.
    private var orderInfo: ReservationOrder? = null
    private var type: Int? = null
    // True for any type other than TYPR_VIEW, including a null type, so screens opened without
    // arguments count as editable.
    private var editable = true
    // Resolved on first use only, because context!! throws if it is read while the fragment is not
    // attached.
    private val grayColor by lazy { ContextCompat.getColor(context!!, R.color.text_gray) }//字体灰色

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to TYPR_ADD when the key is missing, but stays null when there are no
        // arguments at all.
        type = arguments?.getInt("type", TYPR_ADD)
        // Missing arguments or a missing key both fall back to an empty string before parsing.
        val json = arguments?.getString("ReservationOrderBean", "") ?: ""
        orderInfo = GsonUtil.fromJson(json, ReservationOrder::class.java)
        // For example, type 2 gives false, while type 1 or null gives true.
        editable = type != TYPR_VIEW
        // Must run after orderInfo is assigned, because every row below reads from it.
        initView()
    }


    // Builds the vehicle section and then the customer section. The car type code becomes text
    // through LoanCarType.getDescByCode, and numeric fields are turned into strings only when they
    // are non-null.
    private fun initView() {

        //商家意向车辆信息
        UIHelper.setSubTitle(buyCarInfo, getString(R.string.text_shop_owner_info), showLeftFlagView = true)
        // Null when either erpCzdLoanConsumer or its orgName is null.
        UIHelper.setRowText(view = carShopName, text = getString(R.string.text_shop_name2), description = orderInfo?.erpCzdLoanConsumer?.orgName) //车商品牌
        //type 车型
        UIHelper.setAccessibleWithSubColor(carType, text = getString(R.string.text_car_type3), description = LoanCarType.getDescByCode(orderInfo?.carType), showRight = false)
        //车型
        UIHelper.setAccessibleWithSubColor(carModel, text = getString(R.string.text_car_type2), description = orderInfo?.modelName, showRight = false)
        //意向价格
        UIHelper.setEditableAccessibleWithText(intenCarPrice, text = getString(R.string.text_car_intent_price), editText = orderInfo?.intentionCarPrice?.toString())


        /**-----------客户信息  start----------------**/
        //客户信息
        UIHelper.setSubTitle(cardInfo, getString(R.string.text_card_info), showLeftFlagView = true)
        //身份证号码
        UIHelper.setEditableImg(idCard, text = getString(R.string.text_id_card2), editText = orderInfo?.idCard)
        //姓名
        UIHelper.setEditableAccessibleWithText(name, text = getString(R.string.name), editText = orderInfo?.name)
        //年龄
        UIHelper.setEditableAccessibleWithText(age, text = getString(R.string.text_age), editText = orderInfo?.age?.toString())
        //家庭所属地
        UIHelper.setEditableAccessibleWithText(location, text = getString(R.string.text_family_location), editText = orderInfo?.familyProvince)

    }


    private fun insertOrUpdateCustomer() {


    }
}
