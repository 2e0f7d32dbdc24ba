/*
 * Requests an SMS verification code. The mobile number and code kind go into a map, which is
 * wrapped in a CWParamsRequest and passed to AuctionItemApi.sendSmsCode. The response handler
 * calls SendCallback.onSendSuccess when the returned code is zero or more, and shows a toast
 * otherwise. The caller hears only of success.
 */
package com.beldetor.business.aution.utils;

import android.app.Activity;

import com.beldetor.business.aution.api.AuctionItemApi;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信验证码发送: sends {"param": {"mobile": ..., "smsType": n}}; success calls the callback,
 * anything else shows the message.
 */
public class SmsCodeSender {
    private final Activity activity;
    private final SendCallback callback;

    /**
     * Every hook has an empty default, so a caller overrides only what it needs; a null callback
     * is accepted too.
     */
    public static class SendCallback {
        public void onSendSuccess() {
        }
    }

    public SmsCodeSender(Activity activity, SendCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** @param smsType kind of code (2 = 登录) */
    public void sendSmsCode(int smsType, String mobile) {
        Map<String, Object> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("smsType", smsType);
        CWParamsRequest<Map<String, Object>> request = new CWParamsRequest<>();
        request.setParam(param);
        new AuctionItemApi(activity).sendSmsCode(request, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseData data) {
                // Any non-negative code counts as success: 0 calls the callback, while -1 shows
                // the returned message.
                if (data.getCode() >= 0) {
                    if (callback != null) callback.onSendSuccess();
                } else {
                    // A blank message falls back to a fixed failure text.
                    AppUtils.showToast(activity, AppUtils.isEmpty(data.getMessage()) ? "验证码发送失败" : data.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // A request failure shows the message as given, with no fallback text.
                AppUtils.showToast(activity, message);
            }
        });
    }
}
