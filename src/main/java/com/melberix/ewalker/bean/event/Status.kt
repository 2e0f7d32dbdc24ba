/*
 * Pairs a display name and nullable id with a mutable boolean flag; data-class equality compares
 * all three, so changing status changes equals and hashCode.
 */
package com.melberix.ewalker.bean.event

data class Status(val statusName: String, val statusId: Int?, var status: Boolean = false) {

    /**
     * Several names share one value: Pending_Allocation_Customer, Pending_Allocation and Pending
     * are all 1; three names are 3; two are 2. A stored id therefore cannot show which name was
     * meant. The tens, 10 through 80, are each used once.
     */
    companion object {
        const val Pending_Allocation_Customer        = 1 // 待分配客户
        const val Pending_Allocation                 = 1 // 待分配
        const val Pending                            = 1 // 待处理
        const val My_Follow_Customer                 = 3 // 我跟进的客户
        const val Expired_Unprocessed                = 4 // 过期未处理
        const val Expired                            = 80// 已过期
        const val Filtered                           = 3 // 已过滤
        const val Processed                          = 2 // 已处理
        const val Already                            = 30// 已来电
        const val New_Allocation_Pending             = 2 // 待处理新分配
        const val To_Be_Follow_up                    = 10// 待跟进
        const val All_follow_customer                = 3 // 所有跟进客户
        const val Follow_Up                          = 20// 已跟进
        const val Already_Order                      = 50// 已下订单
        const val Defeated                           = 70// 已战败
        const val Deal_Done                          = 60// 已成交
        const val Arrived_To_Store                   = 40// 已到店
    }

}
