/*
 * Serializable holder for one server address string, which stays null until the setter is called.
 */
package com.beldetor.business.aution.dto;

import java.io.Serializable;

/**
 * WebSocket服务地址
 */
public class WebSocketServerUrl implements Serializable {
    private String webSocketServerUrl;

    public WebSocketServerUrl() {
    }

    public String getWebSocketServerUrl() {
        return webSocketServerUrl;
    }

    public void setWebSocketServerUrl(String webSocketServerUrl) {
        this.webSocketServerUrl = webSocketServerUrl;
    }

}
