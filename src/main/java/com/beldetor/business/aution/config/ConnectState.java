/*
 * Two-value outcome of a WebSocket connection attempt: success or failure.
 */
package com.beldetor.business.aution.config;

/**
 * WebSocket连接状态
 */
public enum ConnectState {
    CONNECT_SUCCESS,
    CONNECT_FAIL
}
