/*
 * Holds one customer record that Gson fills from JSON through the SerializedName keys, and lets
 * that record travel between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. The nullable customer and followState are
 * each preceded by an int flag, 1 when present and 0 when absent. The two budgets go through Java
 * serialization, and the strings are written directly.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.melberix.ewalker.bean.crm.Customer
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * 客户信息bean类
 */
data class CustomerInfo(
        @SerializedName("appointmentTime") var appointmentTime: String? = "", //预计拜访时间

        @SerializedName("channelId") var channelId: String? = "", //渠道ID

        @SerializedName("channelName") var channelName: String? = "", //渠道名称

        @SerializedName("customer") var customer: Customer? = Customer(), //客户基础信息

        @SerializedName("customerBudgetMax") var customerBudgetMax: BigDecimal? = null, //客户预算上限

        @SerializedName("customerBudgetMin") var customerBudgetMin: BigDecimal? = null, //客户预算下限

        @SerializedName("customerId") var customerId: String? = "", //客户ID

        @SerializedName("customerRemark") var customerRemark: String? = "", //客户备注

        @SerializedName("customerShopId") var customerShopId: String? = "", //客户门店ID

        @SerializedName("followState") var followState: Int? = 0, //跟进状态

        @SerializedName("levelId") var levelId: String? = "", //客户等级ID

        @SerializedName("levelTxt") var levelTxt: String? = "", //客户等级

        @SerializedName("marketId") var marketId: String? = "", //市场ID

        @SerializedName("nextFollowDatetime") var nextFollowDatetime: String? = "", //下次跟进时间

        @SerializedName("lastFollowDate") var lastFollowDate: String? = "", //上次跟进时间

        @SerializedName("lastFollowResult") var lastFollowResult: String? = "", //上次跟进结果

        @SerializedName("lastFollower") var lastFollower: String? = "", //上次跟进人

        @SerializedName("shopId") var shopId: String? = "", //门店ID

        @SerializedName("createTime") var createTime: String? = "" //创建时间
) : Parcelable {

    // The getter never reads the backing field, so any value assigned here is discarded. The label
    // is always rebuilt from levelTxt: levelTxt "A" gives "客户等级: A", and a null levelTxt gives
    // "客户等级: null".
    var customerLevelTxt:String? = ""
        get() = String.format("客户等级: %s", levelTxt)


    // Android looks up a static field named CREATOR to rebuild parcels. createFromParcel hands the
    // work to the Parcel constructor below.
    companion object CREATOR : Parcelable.Creator<CustomerInfo> {
        override fun createFromParcel(parcel: Parcel): CustomerInfo {
            return CustomerInfo(parcel)
        }

        override fun newArray(size: Int): Array<CustomerInfo?> {
            return arrayOfNulls(size)
        }
    }

    // The reads mirror writeToParcel field for field. Adding, removing or reordering a field on
    // only one side shifts every later read onto the wrong data.
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // A nonzero flag means a nested Customer was written, so it is read back with
                // Customer's own class loader.
                parcel.readParcelable<Customer>(Customer::class.java.classLoader)
            } else {
                // A zero flag restores null here, not the default Customer().
                null
            },
            parcel.readSerializable() as BigDecimal?,
            parcel.readSerializable() as BigDecimal?,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // The flag guards this read, so a zero flag yields null instead of the default 0.
                parcel.readInt()
            } else {
                null
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    // followState is a mutable property, so Kotlin will not smart-cast it after the null check,
    // which is why the write below uses !!.
    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.writeString(appointmentTime)
        dest.writeString(channelId)
        dest.writeString(channelName)
        if (customer != null) {
            dest.writeInt(1)
            dest.writeParcelable(customer, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeSerializable(customerBudgetMax)
        dest.writeSerializable(customerBudgetMin)
        dest.writeString(customerId)
        dest.writeString(customerRemark)
        dest.writeString(customerShopId)
        if (followState != null) {
            dest.writeInt(1)
            dest.writeInt(followState!!.toInt())
        } else {
            dest.writeInt(0)
        }

        dest.writeString(levelId)
        dest.writeString(levelTxt)
        dest.writeString(marketId)
        dest.writeString(nextFollowDatetime)
        dest.writeString(lastFollowDate)
        dest.writeString(lastFollowResult)
        dest.writeString(lastFollower)
        dest.writeString(shopId)
        dest.writeString(createTime)
    }
}
