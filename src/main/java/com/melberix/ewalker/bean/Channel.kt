/*
 * A channel-query record: the channel's own fields plus paging parameters and a selection status.
 * Unlike the car beans, its equality and hash cover every constructor field, status included, and
 * leave out hasChildren.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 *
 *Title:渠道查询
 */
data class Channel(
    //创建时间
    @SerializedName("channelCreateTime")
    var channelCreateTime: Long? = null,
    //渠道id
    @SerializedName("channelId")
    var channelId: String? = "",
    //渠道名称
    @SerializedName("channelName")
    var channelName: String? = "",
    //备注
    @SerializedName("channelRemark")
    var channelRemark: String? = "",
    //渠道状态
    @SerializedName("channelState")
    var channelState: Int? = 0,
    //市场ID
    @SerializedName("marketId")
    var marketId: String? = "",
    //查询第几页
    @SerializedName("pageIndex")
    var pageIndex: Int? = 0,
    //分页大小
    @SerializedName("pageSize")
    var pageSize: Int? = 0,
    //选择状态：status
    var status: Boolean = false

) {
    /**
     * Status takes part in equality. A selected channel is therefore unequal to an unselected
     * copy, so any list or set lookup by equality must also match the current status.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Channel) return false

        if (channelCreateTime != other.channelCreateTime) return false
        if (channelId != other.channelId) return false
        if (channelName != other.channelName) return false
        if (channelRemark != other.channelRemark) return false
        if (channelState != other.channelState) return false
        if (marketId != other.marketId) return false
        if (pageIndex != other.pageIndex) return false
        if (pageSize != other.pageSize) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in declaration order as result = 31 * result + fieldHash, with each
        // null field counting as 0.
        var result = channelCreateTime?.hashCode() ?: 0
        result = 31 * result + (channelId?.hashCode() ?: 0)
        result = 31 * result + (channelName?.hashCode() ?: 0)
        result = 31 * result + (channelRemark?.hashCode() ?: 0)
        result = 31 * result + (channelState?.hashCode() ?: 0)
        result = 31 * result + (marketId?.hashCode() ?: 0)
        result = 31 * result + (pageIndex?.hashCode() ?: 0)
        result = 31 * result + (pageSize?.hashCode() ?: 0)
        // Adds 1 for a selected channel and 0 otherwise, so flipping status alone shifts the hash
        // by exactly 1.
        result = 31 * result + (if (status) 1 else 0)
        return result
    }

    /**
     * Prints every constructor property in order, without hasChildren.
     */
    override fun toString(): String {
        return "Channel(channelCreateTime=$channelCreateTime, channelId=$channelId, channelName=$channelName, channelRemark=$channelRemark, channelState=$channelState, marketId=$marketId, pageIndex=$pageIndex, pageSize=$pageSize, status=$status)"
    }

    /** Set by the lead list's channel filter: true when the channel carries a channelId. Not part of equals. */
    var hasChildren: Boolean = false
}
