package com.melberix.ewalker.bean.finance

import com.melberix.ewalker.bean.BaseShop
import com.google.gson.annotations.SerializedName

//借款人门店信息
data class BorrowerShopInfoBean (
    @SerializedName("shopEmployeeRoster")
    var shopEmployeeRoster:String? = null,  //门店人员花名册

    @SerializedName("shopRealTimeInventory")
    var shopRealTimeInventory:String? = null,   //门店实时盘点

    @SerializedName("shopSiteLeaseAgreement")
    var shopSiteLeaseAgreement:String? = null,     //店面租赁协议

    @SerializedName("shopBusinessLicense")
    var shopBusinessLicense:String? = null,      //营业执照

    @SerializedName("shopLegalIdFile")
    var shopLegalIdFile:String? = null,      //法人个人身份证

    @SerializedName("scoreTotalValue")
    var scoreTotalValue:String? = null,      //信用评级提交分数

    @SerializedName("shopOtherMaterial")
    var shopOtherMaterial:String? = null      //门店其他材料
):BaseShop()
