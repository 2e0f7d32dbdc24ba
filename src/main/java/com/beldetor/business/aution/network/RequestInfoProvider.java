/*
 * Builds the common request metadata object from the logged-in account, the device's Wi-Fi IP, a
 * device UUID and the app package name. The account-based fields are filled only when an account
 * is stored; otherwise they keep their defaults.
 */
package com.beldetor.business.aution.network;

import android.content.Context;

import com.beldetor.business.aution.entity.common.CWAccount;
import com.beldetor.business.aution.entity.common.CommonNetworksInfo;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.utils.DeviceUtils;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

/**
 * 请求相关信息提供者
 */
public class RequestInfoProvider {

    /**
     * Caches the device UUID across calls; it is looked up only while this value is empty.
     */
    public static String deviceNumber = "";

    public static CommonNetworksInfo createCommonInfo(Context context) {
        CommonNetworksInfo commonInfo = new CommonNetworksInfo();

        CWAccount account = AccountUtils.getAccount(context);
        if (account != null) {
            commonInfo.setLoginUserID(AppUtils.toStringSafe(account.getUserID()));
            commonInfo.setSessionId(AppUtils.toStringSafe((Object) account.getSessionID()));
            commonInfo.setRequestGroupID(AppUtils.toStringSafe(AccountUtils.getInstitutionId(context)));
        }

        commonInfo.setClientIP(DeviceUtils.getWifiIp(context));
        commonInfo.setRequestSource("3");

        if(!AppUtils.isNotEmptyString(deviceNumber)) {
            deviceNumber = DeviceUtils.getDeviceUuid(context);
        }
        commonInfo.setEndDeviceNumber(deviceNumber);
        // City name is always sent as an empty string.
        commonInfo.setCityName("");
        commonInfo.setBundleID(context.getPackageName());

        return commonInfo;
    }
}
