/*
 * Holder class whose only member is the nested load-type enum.
 */
package com.beldetor.business.aution.config;

/**
 * 列表加载方式
 */
public class ListRefreshMode {
    public enum LoadType {
        /** 首次加载 */
        NONE,
        /** 下拉刷新 */
        REFRESH,
        /** 上拉加载更多 */
        LOAD_MORE
    }
}
