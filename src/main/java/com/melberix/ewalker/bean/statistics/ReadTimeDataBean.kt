package com.melberix.ewalker.bean.statistics

data class ReadTimeDataBean(
    // 未入库
    var notDepot: Int = 0,
    // 入库
    var depotIn: Int = 0,
    // 库存中
    var depot: Int = 0,
    // 出库
    var depotOut: Int = 0,
    // 在架
    var shelves: Int = 0,
    // 不在架
    var notShelves: Int = 0,
    // 预留
    var reserve: Int = 0,
    // 质押
    var pledge: Int = 0,
    // 没质检
    var notDetect: Int = 0,
    // 质检不合格
    var detectNotPass: Int = 0,
    // 质检合格
    var detectPass: Int = 0,
    // 质检
    var detect: Int = 0,

    var wbdrfId: Int = 0,

    var ybdrfId: Int = 0,

    var bePresent:Int = 0,
    // 工厂
    var factory:Int = 0
)
