/*
 * Holds one sales intention record that Gson fills from JSON through the @SerializedName keys, and
 * that Android passes between components as a Parcelable. The secondary constructor and
 * writeToParcel must walk the fields in exactly the same order. Nullable numbers and nested
 * objects are each preceded by an int flag, 1 for present and 0 for null, and the model list is
 * written as a flag, then a size, then a flag before each element. Helper getters turn the coded
 * purpose, nature and mode values into display text, and getAddCustomerInfo copies fields into a
 * CRMAddCustomerBean.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.melberix.ewalker.bean.crmN.IntentionModel
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor. A
 * JSON key that is absent keeps its default, while an explicit JSON null still sets the property
 * to null.
 */
data class Intention(
    @SerializedName("followerId") var followerId: String? = "",
    @SerializedName("followerName") var followerName: String? = "",
    @SerializedName("getTime") var getTime: String? = "",
    @SerializedName("intentionBudgetMaxd") var intentionBudgetMaxd: Double? = 0.0,
    @SerializedName("intentionBudgetMind") var intentionBudgetMind: Double? = 0.0,
    @SerializedName("intentionModelList") var intentionModelList: List<IntentionModel?>? = listOf(),
    @SerializedName("purchaseMode") var purchaseMode: Int? = 0,
    @SerializedName("purchaseNature") var purchaseNature: Int? = 0,
    @SerializedName("purpose") var purpose: Int? = 0,
    @SerializedName("intentionChannelId") var intentionChannelId: String? = "",
    @SerializedName("intentionChannelName")
    var intentionChannelName: String? = "",
    @SerializedName("isOpportunity") var isOpportunity: Int? = 0,
    @SerializedName("modelName") var modelName: String? = "",
    @SerializedName("opportunityState") var opportunityState: Int? = 0,
    @SerializedName("updateTime") var updateTime: String? = "",
    @SerializedName("customerInfo") var customerInfo: CustomerInfo? = CustomerInfo(),
    @SerializedName("lastFollowInfo") var lastFollowInfo: LastFollowInfo? = LastFollowInfo(),
    @SerializedName("customerContactName") var customerContactName: String? = "",//客户联系人
    @SerializedName("customerMobile") var customerMobile: String? = "",//客户手机号
    @SerializedName("brandName") var brandName: String? = "",//品牌名称
    @SerializedName("carTitle") var carTitle: String? = "",//车型
    @SerializedName("seriesName") var seriesName: String? = "",//车系
    @SerializedName("channelId") var channelId: String? = "",//渠道ID
    @SerializedName("channelName") var channelName: String? = "",//渠道名称
    @SerializedName("createTime") var createTime: String? = "",
    @SerializedName("opportunityOprRemark") var opportunityOprRemark: String? = "",
    @SerializedName("opportunityOprTime") var opportunityOprTime: String? = "",
    @SerializedName("customerShop") var customerShop: CustomerShop? = CustomerShop(),
    @SerializedName("customerShopId") var customerShopId: String? = "",
    @SerializedName("intentionId") var intentionId: String? = "",
    @SerializedName("intentionRemark") var intentionRemark: String? = "",
    @SerializedName("intentionState") var intentionState: Int? = 0,
    @SerializedName("intentionType") var intentionType: Int? = 0,
    @SerializedName("marketId") var marketId: String? = "",
    @SerializedName("shopId") var shopId: String? = ""
) : Parcelable {
    // Reads values in the order writeToParcel wrote them, so one skipped or extra read shifts
    // every later field. A 0 flag gives null, not the default, which means a null survives the
    // round trip unchanged.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) {
            // The list layout is size, then one flag per element, so null entries come back as
            // nulls in the same positions.
            val size = parcel.readInt()
            val list = ArrayList<IntentionModel?>(size)
            for (i in 0 until size) {
                list.add(if (parcel.readInt() != 0) IntentionModel.CREATOR.createFromParcel(parcel) else null)
            }
            list
        } else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) CustomerInfo.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) LastFollowInfo.CREATOR.createFromParcel(parcel) as LastFollowInfo else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) CustomerShop.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString()
    )

    /**
     * 提交的车型 的 id
     */
    fun getIntentionModelCarId(): List<String> {
        // An empty list returns at once. A null list skips the loop and also returns an empty
        // list. A null model, or a null carId, adds "", so positions still line up with
        // intentionModelList. For example, [model with carId "7", null] gives ["7", ""].
        if (intentionModelList?.isEmpty() == true) {
            return listOf()
        }
        val list: MutableList<String> = mutableListOf()
        intentionModelList?.forEach {
            list.add(it?.carId ?: "")
        }
        return list
    }

    /**
     * 客户来源
     */
    fun getChannelStr(): String = "客户来源：${intentionChannelName}"

    /**
     * 购车目的
     */
    fun getPurposeStr(): String {

        // A null or default 0 purpose falls through to "其他" (other). Only 1 (personal) and 2
        // (company) have their own text.
        return when (purpose) {
            1 -> "个人"
            2 -> "公司"
            else -> "其他"
        }
    }

    /**
     * 购车性质
     */
    fun getNature(): String {
        // 1 is first purchase, 2 is "增值", and 3 is trade-in. Null, the default 0 and any other
        // code all map to "其他".
        return when (purchaseNature) {
            1 -> "首次购买"
            2 -> "增值"
            3 -> "换购"
            else -> "其他"
        }
    }

    /**
     * 购车方式
     */
    fun getPurchaseMethod(): String {
        // 1 is deposit, 2 is full payment, and 3 is finance installments. Null, 0 and unknown
        // codes give "其他".
        return when (purchaseMode) {
            1 -> "定金"
            2 -> "全款"
            3 -> "金融分期"
            else -> "其他"
        }
    }

    /**
     * 构建新增客户信息
     */
    fun getAddCustomerInfo(): CRMAddCustomerBean {
        // Inside apply, a bare this is the new bean and this@Intention is the source record.
        // Fields read through customerShop become null when customerShop is null.
        val bean = CRMAddCustomerBean().apply {
            this.customer.customerPhone = this@Intention.customerShop?.customer?.customerPhone
            this.intentionBudgetMind = this@Intention.intentionBudgetMind  //意向预算开始值
            // This reads back the value just assigned to the bean, so the string follows the
            // bean's field. With the 0.0 default it becomes "0.0".
            this.intentionBudgetMindStr = this.intentionBudgetMind.toString()
            this.intentionChannelId = this@Intention.intentionChannelId
            this.purpose = this@Intention.purpose  //购车目的（1：个人，2：公司）
            this.purchaseNature =
                this@Intention.purchaseNature  //购车性质
            this.purchaseMode = this@Intention.purchaseMode  //购车方式（1：定金，2：全款，3：金融分期）
            this.intentionChannelName = this@Intention.intentionChannelName
            this.intentionBudgetMaxd = this@Intention.intentionBudgetMaxd //意向预算结束值
            // This is derived the same way as the lower budget string, from the maximum budget
            // just copied onto the bean.
            this.intentionBudgetMaxdStr = this.intentionBudgetMaxd.toString()
            this.followerName = this@Intention.followerName
            this.age = this@Intention.customerShop?.age
            this.birthday = this@Intention.customerShop?.birthday
            this.channelId = this@Intention.customerShop?.channelId
            this.channelName = this@Intention.customerShop?.channelName
            this.cityId = this@Intention.customerShop?.cityId
            this.cityName = this@Intention.customerShop?.cityName
            this.provinceId = this@Intention.customerShop?.provinceId
            this.provinceName = this@Intention.customerShop?.provinceName
            this.followerId = this@Intention.followerId
            this.customerContactName =
                this@Intention.customerContactName//客户联系人
            this.customerMobile = this@Intention.customerMobile //客户手机号
            this.customerAddress = this@Intention.customerShop?.customerAddress
            this.customerCard = this@Intention.customerShop?.customerCard
            // Unlike most copied fields, customerShopId falls back to "" rather than passing null
            // through. customerId does the same with a null customerInfo or customerId.
            this.customerShopId = this@Intention.customerShopId ?: ""
            this.customerId =
                this@Intention.customerInfo?.customerId ?: ""
            this.getTime = this@Intention.getTime   //获取时间
            this.customerName = this@Intention.customerShop?.customerName  //客户名称
            this.levelId = this@Intention.customerShop?.levelId  //客户意向度
            this.levelTxt = this@Intention.customerShop?.levelTxt  //客户意向度内容
            this.sex = this@Intention.customerShop?.sex  //性别
            this.intentionRemark = this@Intention.intentionRemark //意向备注
            this.intentionId = this@Intention.intentionId //意向信息id

            // Only non-null models are appended, so nulls in the source list are dropped and the
            // bean's list can be shorter. Appending with += adds to whatever list the bean already
            // holds.
            this@Intention.intentionModelList?.forEach {
                it?.let { this.intentionModelList += it }
            }
        }
        return bean

    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Intention> {
            // This delegates to the secondary constructor, which performs all the field reads.
            override fun createFromParcel(parcel: Parcel): Intention {
                return Intention(parcel)
            }

            // Android uses this to size arrays of this type when unparcelling them. Every slot
            // starts as null.
            override fun newArray(size: Int): Array<Intention?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Returns 0 because nothing written here is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // String fields go straight to writeString, which accepts null. Any change to this order has
    // to be mirrored in the secondary constructor.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(followerId)
        parcel.writeString(followerName)
        parcel.writeString(getTime)
        // The !! cannot fail here, because the surrounding null check on the same property comes
        // first on the same thread.
        if (intentionBudgetMaxd != null) {
            parcel.writeInt(1)
            parcel.writeDouble(intentionBudgetMaxd!!)
        } else {
            parcel.writeInt(0)
        }
        if (intentionBudgetMind != null) {
            parcel.writeInt(1)
            parcel.writeDouble(intentionBudgetMind!!)
        } else {
            parcel.writeInt(0)
        }
        // The size is written before the elements so the reader knows how many element flags to
        // consume. Each non-null model writes its own fields with flags 0.
        if (intentionModelList != null) {
            parcel.writeInt(1)
            parcel.writeInt(intentionModelList!!.size)
            intentionModelList!!.forEach {
                if (it != null) {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        // Purchase mode, nature and purpose each use the same flag-then-int pattern that the
        // constructor expects.
        if (purchaseMode != null) {
            parcel.writeInt(1)
            parcel.writeInt(purchaseMode!!)
        } else {
            parcel.writeInt(0)
        }
        if (purchaseNature != null) {
            parcel.writeInt(1)
            parcel.writeInt(purchaseNature!!)
        } else {
            parcel.writeInt(0)
        }
        if (purpose != null) {
            parcel.writeInt(1)
            parcel.writeInt(purpose!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(intentionChannelId)
        parcel.writeString(intentionChannelName)
        // isOpportunity and opportunityState sit between string fields here, and the constructor
        // reads them in those same positions.
        if (isOpportunity != null) {
            parcel.writeInt(1)
            parcel.writeInt(isOpportunity!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(modelName)
        if (opportunityState != null) {
            parcel.writeInt(1)
            parcel.writeInt(opportunityState!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(updateTime)
        // Nested customerInfo writes its own fields after the 1 flag. The constructor rebuilds it
        // from CustomerInfo.CREATOR.
        if (customerInfo != null) {
            parcel.writeInt(1)
            customerInfo!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // lastFollowInfo follows the same flag-then-contents layout and is rebuilt through
        // LastFollowInfo.CREATOR.
        if (lastFollowInfo != null) {
            parcel.writeInt(1)
            lastFollowInfo!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(customerContactName)
        parcel.writeString(customerMobile)
        parcel.writeString(brandName)
        parcel.writeString(carTitle)
        parcel.writeString(seriesName)
        parcel.writeString(channelId)
        parcel.writeString(channelName)
        parcel.writeString(createTime)
        parcel.writeString(opportunityOprRemark)
        parcel.writeString(opportunityOprTime)
        // customerShop uses the same layout and is read back through CustomerShop.CREATOR.
        if (customerShop != null) {
            parcel.writeInt(1)
            customerShop!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(customerShopId)
        parcel.writeString(intentionId)
        parcel.writeString(intentionRemark)
        // intentionState and intentionType are the last flagged ints, written just before the two
        // trailing strings.
        if (intentionState != null) {
            parcel.writeInt(1)
            parcel.writeInt(intentionState!!)
        } else {
            parcel.writeInt(0)
        }
        if (intentionType != null) {
            parcel.writeInt(1)
            parcel.writeInt(intentionType!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(marketId)
        parcel.writeString(shopId)
    }
}
