/*
 * Carries the result of a deposit check as a numeric message type and a text message. A new
 * instance holds 0 and null until the setters fill them.
 */
package com.beldetor.business.aution.entity.auction;

import java.io.Serializable;

/**
 * 保证金校验结果
 */
public class CWASDealerDepositValidate implements Serializable {
    private int messageType;
    private String message;

    public CWASDealerDepositValidate() {
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
