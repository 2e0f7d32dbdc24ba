package com.melberix.ewalker.bean.consumerLoans.xftm

/**
 * result字段
 */
data class ChannelInfoResult(
    // 渠道编码
    var channelNo: String? = null,
    // 渠道类型
    var cAttribute: String? = null,
    // 渠道名称
    var sellBrank: String? = null,
    // 销售点名称
    var channelName: String? = null,
    //渠道省
    var cProvince: String? = null,
    //渠道市
    var cCity: String? = null,
    //渠道县
    var cCounty: String? = null,
    //渠道街道
    var cStreet: String? = null,
    //渠道详细地址
    var cAddress: String? = null,
    // 管辖方名称(渠道名称)
    var manageDate: String? = null,
    // 详情描述
    var describeMsg: String? = null,
    // 地图地址（腾讯地图地址：http://apis.map.qq.com 百度地图:http:// api.map.baidu.com）
    var url: String? = null
)
