/*
 * Pairs one RequestEncoder with one ResponseDecoder so both halves of a request's handling travel
 * as one object; it only holds the two references given at construction and hands them back
 * unchanged.
 */
package com.beldetor.business.aution.http.codec;

import com.beldetor.business.aution.http.codec.decoder.ResponseDecoder;
import com.beldetor.business.aution.http.codec.encoder.RequestEncoder;

/**
 * 请求协议编解码器: the encoder for request bodies and the decoder for replies.
 */
public class ProtocolCodec {
    private final RequestEncoder encoder;
    private final ResponseDecoder decoder;

    public ProtocolCodec(RequestEncoder encoder, ResponseDecoder decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public RequestEncoder getEncoder() {
        return encoder;
    }

    public ResponseDecoder getDecoder() {
        return decoder;
    }
}
