package com.beldetor.business.aution.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求常量
 */
public class HttpConstants {
    /** Name of the auction API server; its address is PublicInitDataUtils.HOST at request time. */
    public static final String API_SERVER = "API_SERVER";

    /** Parameters added to every request body; the module sets none of its own. */
    public static final Map<String, String> COMMON_PARAMS = new HashMap<>();
}
