/*
 * Holds one signed-in account with its market, shop, roles and resources, reads from JSON through
 * Gson's SerializedName names, and can be passed between Android components as a Parcelable. The
 * role helpers share the mutable currentRole: roleName and resourceByRole set it to the first
 * entry of roleList when it is still null, while shopIdOfShopRole only reads it. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order, and both use an int flag (1
 * present, 0 null) before each nullable number or nested object.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 用户信息
 * 用户主信息与市场、商店等关联
 */
//使用注解@SerializedName 赋值别名
data class User(
    //账号Id
    @SerializedName("accountId")
    var accountId: String?="",
    //公司Id
    @SerializedName("companyId")
    var companyId:String?="",
    //账号名称
    @SerializedName("accountName")
    var accountName:String?="",
    //用户密码是否修改过
    @SerializedName("userPasswordChange")
    var userPasswordChange: Int?=null,
    //账号密码
    @SerializedName("accountPassword")
    var accountPassword: String?="",
    //用户头像URL
    @SerializedName("userHeadImg")
    var userHeadImg:String?="",
    //账号属性
    @SerializedName("accountPropertyMap")
    var accountPropertyMap: AccountPropertyMap?= AccountPropertyMap(),
    //应用id
    @SerializedName("applicationId")
    var applicationId:String?="",
    //市场id
    @SerializedName("marketId")
    var marketId: String?=null,
    //市场名称
    @SerializedName("marketName")
    var marketName:String?="",
    //商店id
    @SerializedName("shopId")
    var shopId: String?= null,
    //商店名称
    @SerializedName("shopName")
    var shopName:String?="",
    //商店简称
    @SerializedName("shopShortName")
    var shopShortName:String?="",
    //资源权限集合
    @SerializedName("resourceList")
    var resourceList: List<Resource>?=emptyList(),

    //用户Id
    @SerializedName("userId")
    var userId: String?=null,
    //用户手机号
    @SerializedName("userMobile")
    var userMobile:String?="",
    //用户姓名
    @SerializedName("userName")
    var userName:String?=null,
    //市场信息
    @SerializedName("market")
    var market: Market?=null,
    //商店信息
    @SerializedName("shop")
    var shop: Shop?=null,
    //创建时间
    @SerializedName("userCreateTime")
    var userCreateTime:Long?=null,
    //更新时间
    @SerializedName("userUpdateTime")
    var userUpdateTime:Long?=null,
    //用户NO
    @SerializedName("userNo")
    var userNo:String?=null,
    //用户备注
    @SerializedName("userRemark")
    var userRemark:String?=null,
    //用户类型
    @SerializedName("userType")
    var userType: Int?=null,
    //用户状态
    @SerializedName("userState")
    var userState:Int?=null,
    //微信OpenID
    @SerializedName("wxOpenId")
    var wxOpenId: String?=null,
    //角色列表
    @SerializedName("newRoleList")
    var roleList: List<Role>?=emptyList(),
    //工作台分组
    var workbenchList:ArrayList<WorkBenchSection> = ArrayList(),
    //是否选中
    var isSelect: Boolean=false,
    //当前角色
    var currentRole:Role?=null

):Parcelable{
    // Role ids are compared with Role.roleId, as in getShopIdOfShopRole.
    companion object {
        //用户角色id
        const val MarketManager = 30
        /**
         * Market roles are 30 and 31, shop roles are 40 and 41; isMarket and shopIdOfShopRole test
         * currentRole's roleId against these pairs.
         */
        const val MarketStaff =31
        const val ShopManager = 40
        const val ShopStaff = 41

        const val financeStaff = 89494

        //用户角色名称
        const val MARKETMANAGER="MarketManager"
        const val MARKETSTAFF = "MarketStaff"
        const val SHOPSTAFF="ShopStaff"

        // 将Creator定义为静态对象，方便进行序列化操作
        @JvmField val CREATOR: Parcelable.Creator<User> = Creator()
    }

    // Yields shopId only when it is non-blank and the current role is ShopManager or ShopStaff,
    // otherwise an empty string. For example, shopId "S1" with roleId 40 gives "S1", and with
    // roleId 30 gives "". It does not pick a default role, so while currentRole is still null the
    // result is "".
    val shopIdOfShopRole: String get() {
        var shopIds= ""
        if ( !shopId.isNullOrBlank() ){//不为空的情况下
            val shopRoles = listOf(ShopManager,ShopStaff)
            // shopId cannot be null here because of the blank check above; the elvis only turns
            // the String? into a String.
            shopIds=  if (shopRoles.contains(currentRole?.roleId)) shopId?: shopIds else shopIds
        }
        return shopIds
    }

    // True when the current role is MarketManager (30) or MarketStaff (31); false with no role chosen.
    val isMarket: Boolean get() = currentRole?.roleId.let { it == MarketManager || it == MarketStaff }

    // Has a side effect: reading it fills currentRole from roleList[0] when no role is chosen yet.
    // It returns null when roleList is null or empty, even if currentRole was set some other way.
    val roleName: String? get() {
        var  rolrName:String?= null
        // let only scopes the list here; the null check is done inside.
        roleList.let {
        if (it!=null &&it.isNotEmpty()){//无赋值的情况初始赋值
            if (currentRole==null) currentRole = it[0]
            rolrName = currentRole?.roleName //对应用户对应角色名称
        }
     }
        return rolrName
    }
    //获取当前角色下对应资源
    val resourceByRole: List<Resource>? get() {
        //第一次需要初始化对应角色
        if (currentRole==null){
            // Same default as in roleName, so whichever of the two is read first picks the role.
            roleList.let {
                if (it!=null && it.isNotEmpty()) currentRole=it[0]
            }
        }
        // Null entries in the role's resourceList are dropped. The result is null when there is no
        // role or the role has no resource list.
        return currentRole?.resourceList?.filterNotNull()
    }


    // 0 means the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }
    // The read side has no field names, so every write here must keep its position. Adding,
    // removing or reordering a field without changing createFromParcel the same way shifts every
    // later read.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountId)
        parcel.writeString(companyId)
        parcel.writeString(accountName)
        // Nullable Int encoding: 5 is written as the ints 1 then 5, and null is written as a
        // single 0.
        if(userPasswordChange != null) {
            parcel.writeInt(1)
            parcel.writeInt(userPasswordChange!!)
        }else {
            parcel.writeInt(0)
        }
        parcel.writeString(accountPassword)
        parcel.writeString(userHeadImg)
        // writeParcelable records the class, so the reader needs a class loader that can find
        // AccountPropertyMap; createFromParcel passes User's loader.
        parcel.writeParcelable(accountPropertyMap, flags)
        parcel.writeString(applicationId)
        parcel.writeString(marketId)
        parcel.writeString(marketName)
        parcel.writeString(shopId)
        parcel.writeString(shopName)
        parcel.writeString(shopShortName)
        // A list is written as flag 1, then its size, then each Resource inline with no per-item
        // marker. Two resources give 1, 2, r1, r2, and a null list gives just 0.
        if(resourceList != null) {
            parcel.writeInt(1)
            parcel.writeInt(resourceList!!.size)
            resourceList?.let {
                for (resource in it) {
                    resource.writeToParcel(parcel, 0)
                }
            }
        }else {
            parcel.writeInt(0)
        }
        parcel.writeString(userId)
        parcel.writeString(userMobile)
        parcel.writeString(userName)
        if(market != null) {
            parcel.writeInt(1)
            market!!.writeToParcel(parcel, 0)
        }else {
            parcel.writeInt(0)
        }
        if(shop != null) {
            parcel.writeInt(1)
            shop!!.writeToParcel(parcel, 0)
        }else {
            parcel.writeInt(0)
        }
        if(userCreateTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(userCreateTime!!)
        }else {
            parcel.writeInt(0)
        }
        if(userUpdateTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(userUpdateTime!!)
        }else {
            parcel.writeInt(0)
        }
        parcel.writeString(userNo)
        parcel.writeString(userRemark)
        if(userType != null) {
            parcel.writeInt(1)
            parcel.writeInt(userType!!)
        }else {
            parcel.writeInt(0)
        }
        if(userState != null) {
            parcel.writeInt(1)
            parcel.writeInt(userState!!)
        }else {
            parcel.writeInt(0)
        }
        parcel.writeString(wxOpenId)
        if(roleList != null) {
            parcel.writeInt(1)
            parcel.writeInt(roleList!!.size)
            roleList?.let {
                for (role in it) {
                    role.writeToParcel(parcel, 0)
                }
            }

        }else {
            parcel.writeInt(0)
        }
        // workbenchList is non-null, so only the size is written, with no presence flag. Each
        // section goes through Java serialization, which writeSerializable requires, rather than
        // Parcelable.
        parcel.writeInt(workbenchList.size)
        for(workBenchSection in workbenchList ){
            parcel.writeSerializable(workBenchSection)
        }
        // Parcel has no boolean write here, so true becomes 1 and false becomes 0.
        parcel.writeInt(if (this.isSelect) 1 else 0)
        if(currentRole != null) {
            parcel.writeInt(1)
            currentRole!!.writeToParcel(parcel, 0)
        }else {
            parcel.writeInt(0)
        }
    }
    // createFromParcel 负责反序列化，也就是把压平的Parcel解析成我们实际需要的T并返回
    // newArray 要做的事情是实例出T类型的数组并返回
    class Creator:Parcelable.Creator<User>{

        /**
         * Reads in exactly the order writeToParcel wrote.
         */
        override fun createFromParcel(parcel: Parcel): User {
            val accountId = parcel.readString()
            val companyId = parcel.readString()
            val accountName = parcel.readString()
            // The flag is read first; the value int is read only when the flag is non-zero, which
            // mirrors the writer.
            val userPasswordChange = if (parcel.readInt() != 0) {
                parcel.readInt() } else {null  }
            val accountPassword = parcel.readString()
            val userHeadImg = parcel.readString()
            val accountPropertyMap =  parcel.readParcelable<AccountPropertyMap?>(User::class.java.classLoader)
            val applicationId = parcel.readString()
            val marketId = parcel.readString()
            val marketName = parcel.readString()
            val shopId = parcel.readString()
            val shopName = parcel.readString()

            val shopShortName = parcel.readString()
            // The list stays null when the flag is 0, so a null list survives the round trip
            // instead of becoming empty.
            var resourceList: ArrayList<Resource>? = null
            if (parcel.readInt() != 0) {
                val list_size = parcel.readInt()
                resourceList = java.util.ArrayList(list_size)
                // The counter j is not used. downTo 1 runs list_size times (3 gives j = 3, 2, 1),
                // and each item is appended as read, so the original order is kept. A size of 0
                // reads nothing.
                for (j in list_size downTo 1) {
                    val item = Resource.CREATOR.createFromParcel(parcel)
                    resourceList.add(item)
                }
            }


            val userId = parcel.readString()
            val userMobile = parcel.readString()
            val userName = parcel.readString()

            var market: Market? = null
            if (parcel.readInt() != 0) {
                market = Market.CREATOR.createFromParcel(parcel)
            }

            var shop:Shop? =null
            if (parcel.readInt() !=0){
                shop = Shop.CREATOR.createFromParcel(parcel)
            }

            var userCreateTime: Long? = null

            if (parcel.readInt() !=0)  userCreateTime =   parcel.readLong()

            var userUpdateTime: Long? = null
            if (parcel.readInt() !=0) userUpdateTime = parcel.readLong()

            val userNo = parcel.readString()
            val userRemark = parcel.readString()

            val userType = if (parcel.readInt() != 0) {parcel.readInt() }else {null  }
            val userState = if (parcel.readInt() != 0) {parcel.readInt() }else {null  }
            val wxOpenId = parcel.readString()

            var roleList: ArrayList<Role>? = null
            if (parcel.readInt() != 0) {
                val cap = parcel.readInt()
                roleList = java.util.ArrayList(cap)
                // 1..cap is empty when cap is 0, so no Role is read.
                for (j in 1..cap) roleList.add(Role.CREATOR.createFromParcel(parcel))
            }


            // No flag precedes this size, which matches the writer that always writes
            // workbenchList.size.
            val cap = parcel.readInt()
            val workbenchList :ArrayList<WorkBenchSection> = java.util.ArrayList(cap)
            for (j in 1..cap){
                // The cast throws if the deserialized entry is not a WorkBenchSection, for example
                // when the read position has drifted.
                workbenchList.add(parcel.readSerializable() as WorkBenchSection)
            }

            val isSelect = parcel.readInt() !=0
            var currentRole:Role? =null
            if (parcel.readInt() != 0) currentRole = Role.CREATOR.createFromParcel(parcel)


            // Arguments are positional and follow the constructor's declaration order. Swapping
            // two String fields in either place would compile but assign values to the wrong
            // properties.
            return User(accountId,companyId,accountName,userPasswordChange,
                accountPassword,userHeadImg,accountPropertyMap,
                applicationId,marketId,marketName,shopId,shopName,shopShortName,
                resourceList,userId,userMobile,userName,market,shop,userCreateTime,userUpdateTime,
                userNo,userRemark,userType,userState,wxOpenId,roleList,workbenchList,
                isSelect,currentRole)
        }

        /**
         * Needed by Parcel to create typed arrays of User; the elements start as null.
         */
        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls<User>(size)
        }

    }
}
