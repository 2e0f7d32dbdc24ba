package com.beldetor.business.aution.http.codec.encoder;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldetor.business.aution.network.RequestInfoProvider;

import java.util.Map;

/**
 * 请求编码: the request object as a JSON object, with the shared parameters and, when asked, the
 * caller's CommonNetworksInfo (login user, session, device...) added at the top level.
 * A null body gives "{}" plus those fields.
 */
public class RequestEncoder {

    public String encode(Context context, Object request, Map<String, String> commonParams, boolean withSession) {
        JSONObject json = new JSONObject();
        if (request != null) {
            Object tree = JSON.toJSON(request);
            if (tree instanceof JSONObject) {
                json.putAll((JSONObject) tree);
            }
        }
        if (commonParams != null) {
            for (Map.Entry<String, String> e : commonParams.entrySet()) {
                if (!json.containsKey(e.getKey())) json.put(e.getKey(), e.getValue());
            }
        }
        if (withSession && context != null) {
            Object info = JSON.toJSON(RequestInfoProvider.createCommonInfo(context));
            if (info instanceof JSONObject) {
                for (Map.Entry<String, Object> e : ((JSONObject) info).entrySet()) {
                    if (!json.containsKey(e.getKey())) json.put(e.getKey(), e.getValue());
                }
            }
        }
        return json.toJSONString();
    }
}
