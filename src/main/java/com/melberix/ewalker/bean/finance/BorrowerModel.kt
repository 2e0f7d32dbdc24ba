package com.melberix.ewalker.bean.finance

//借款人信息
open class BorrowerModel(
    var borrowerName: String = "",  //姓名
    var borrowerIdcard: String = "",  //身份证号
    var borrowerBankcard: String? = "",  //银行卡号
    var borrowerBankMobile: String = "",  //银行预留手机号
    var borrowerIdcardFile: String? = null,  //1正面，2反面
    var creditId: String? = null,  //征信文件
    var orderOwner: Int? = null,  //车贷合同司机制度字段 1是, 2否
    var borrowerLegalBankcardFile: String? = null,  //法人银行卡
    var borrowerHomeAddress: String = "",  //家庭住址
    var borrowerBankDeposit: String = "",      //家庭所在省市
    var borrowerBankAccountName: String = "",  //开户人姓名
    var borrowerBankAccountAttribute: Int? = 0,  //开户行所属 0本人 1法人
    var borrowerBankProvinceId: String? = null,  //开户行所在省级id
    var borrowerBankCityId: String? = null,  //开户行所在市级id
    var borrowerBankProvinceName: String? = null,  //开户行所在省级名
    var borrowerBankCityName: String? = null,  //开户行所在市级名
    var borrowerBankName: String? = null,  //银行名
    var borrowerBankCode: String? = null  //银行编码
)
