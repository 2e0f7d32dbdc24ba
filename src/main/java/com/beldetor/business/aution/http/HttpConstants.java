package com.beldetor.business.aution.http;

import com.beldetor.business.aution.utils.PublicInitDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求常量
 */
public class HttpConstants {
    /** The auction API server, as first configured; requests read PublicInitDataUtils.HOST each time. */
    public static final String API_SERVER = PublicInitDataUtils.HOST;

    /** Parameters added to every request body; the module sets none of its own. */
    public static final Map<String, String> COMMON_PARAMS = new HashMap<>();
}
