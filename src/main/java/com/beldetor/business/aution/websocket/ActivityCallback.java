package com.beldetor.business.aution.websocket;

/**
 * 推送消息回调: 3 = CWAuctionReceiveVehicle (车辆), 4 = CWAuctionReceiveSession (场次).
 */
public interface ActivityCallback {

    void onMessage(int messageType, Object data);

    /** Name WebSocketHelper delivers through; the same as onMessage. */
    default void onReceive(int messageType, Object data) {
        onMessage(messageType, data);
    }
}
