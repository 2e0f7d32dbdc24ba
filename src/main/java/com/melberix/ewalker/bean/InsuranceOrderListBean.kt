/*
 * Holds one insurance goods item parsed with Gson and prices an order of it: getMoneyValue picks a
 * price tier from the JSON in goodsPriceDesc and records its unit price in tempPrice, which
 * getOrderDetailStr then reads to build a display line.
 */
package com.melberix.ewalker.bean

import com.gg.utils.GsonUtil
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class InsuranceOrderListBean(
    @SerializedName("goodsAdvicePrice")
    var goodsAdvicePrice: BigDecimal? = null,
    @SerializedName("goodsBasePrice")
    var goodsBasePrice: BigDecimal? = null,
    @SerializedName("goodsCreateTime")
    var goodsCreateTime: Long = 0L,
    @SerializedName("goodsDiscountDesc")
    var goodsDiscountDesc: String = "",
    @SerializedName("goodsId")
    var goodsId: String = "",
    @SerializedName("goodsName")
    var goodsName: String = "",
    @SerializedName("goodsServerDesc")
    var goodsServerDesc: String = "",
    @SerializedName("goodsUpdateTime")
    var goodsUpdateTime: Long = 0L,
    var goodsPriceDesc: String = "",

    var goodsNum:Int =0,//订单数
    var goodsPriceList:ArrayList<PriceBean>?=null,
    var tempPrice:BigDecimal? =null,
) {
    fun getMoneyValue(goodsNum: Int):BigDecimal{
        if(goodsPriceList==null){
            // Parsed once and cached; later changes to goodsPriceDesc have no effect while the
            // list is non-null.
            goodsPriceList=GsonUtil.jsonToList(goodsPriceDesc,PriceBean::class.java)
        }
        var res= BigDecimal(0)
        // Cleared so that a call matching no tier leaves tempPrice null and returns zero.
        tempPrice=null
        goodsPriceList!!.sort()
        // use the first price tier whose minimum quantity is reached
        for (index in goodsPriceList!!.indices){
            if(goodsNum>=goodsPriceList!![index].num){
                tempPrice=goodsPriceList!![index].price
                res=goodsPriceList!![index].price.multiply(BigDecimal(goodsNum))
                break
            }
        }
        return res
    }
    fun getOrderDetailStr(goodsNum: Int):String{
        var desc=""
        // ROUND_UP rounds away from zero before trailing zeros are stripped: a 10.00 unit price
        // times 3 gives 30.00, shown as 30, and 12.341 would show as 12.35.
        val moneyValue=getMoneyValue(goodsNum).setScale(2, BigDecimal.ROUND_UP).stripTrailingZeros().toPlainString()
        // Relies on tempPrice set by the call above. Empty for zero quantity or when no tier
        // matched.
        if(goodsNum!=0&&tempPrice!=null){
            desc ="${goodsName} ${goodsNum}*${tempPrice!!.stripTrailingZeros().toPlainString()}元     ${moneyValue} 元"
        }
        return desc
    }

    companion object
}
