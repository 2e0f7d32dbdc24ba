package com.beldetor.business.aution.http.codec.decoder;

import android.content.Context;

import com.beldetor.business.aution.http.ResponseData;

/**
 * 应答解码: reply body text into ResponseData.
 */
public class ResponseDecoder {

    /** The context is not needed to read replies. */
    public ResponseDecoder(Context context) {
    }

    public ResponseData decode(String body) {
        return ResponseData.parse(body);
    }
}
