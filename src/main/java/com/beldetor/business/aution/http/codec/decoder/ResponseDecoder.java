package com.beldetor.business.aution.http.codec.decoder;

import android.content.Context;

import com.beldetor.business.aution.http.ResponseData;

/**
 * 应答解码: reply body text into ResponseData.
 */
public class ResponseDecoder {
    private final Context context;

    public ResponseDecoder(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public ResponseData decode(String body) {
        return ResponseData.parse(body);
    }
}
