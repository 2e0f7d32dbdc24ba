/*
 * Builds links to hosted detail pages that carry the caller's session as query parameters. The
 * constructor reads the common request info and the cached account once, joins their fields into
 * sessionParams, and picks the host from PublicInitDataUtils.isProductions. Each builder method
 * then appends a page path, its own parameter and that fixed session string. A builder made before
 * login keeps an empty session string, so a new builder is needed to pick up a later account.
 */
package com.beldetor.business.aution.utils.html.url;

import android.content.Context;
import android.net.Uri;

import com.beldetor.business.aution.entity.common.CWAccount;
import com.beldetor.business.aution.entity.common.CommonNetworksInfo;
import com.beldetor.business.aution.network.RequestInfoProvider;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.utils.PublicInitDataUtils;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

public class WebUrlBuilder {
    private final String cnHost = "http://common-cn.autobid.example";
    private final String comHost = "http://common.autobid.example";

    private Context context;
    private String sessionParams;
    private String baseHost;

    public WebUrlBuilder(Context context){
        CommonNetworksInfo commonNetworksInfo = RequestInfoProvider.createCommonInfo(context);
        this.context = context;
        // Session parameters are built only when both the common info and the account exist;
        // otherwise sessionParams is empty.
        if(commonNetworksInfo != null){
            CWAccount account = AccountUtils.getAccount(context);
            if(account != null){
                // sessionId comes from the common info but sessionKey from the account. The login
                // user ID is written twice below, as loginUserID and userid.
                sessionParams = "sessionId=" + AppUtils.toStringSafe((Object) commonNetworksInfo.getSessionId());
                sessionParams += "&sessionKey=" + AppUtils.toStringSafe((Object) account.getSessionKey());
                sessionParams += "&requestSource=" + AppUtils.toStringSafe((Object) commonNetworksInfo.getRequestSource());
                sessionParams += "&loginUserID=" + AppUtils.toStringSafe((Object) commonNetworksInfo.getLoginUserID());
                sessionParams += "&userid=" + AppUtils.toStringSafe((Object) commonNetworksInfo.getLoginUserID());
                sessionParams += "&clientIP=" + AppUtils.toStringSafe((Object) commonNetworksInfo.getClientIP());
                sessionParams += "&endDeviceNumber=" + AppUtils.toStringSafe((Object) commonNetworksInfo.getEndDeviceNumber());
                sessionParams += "&cityName=" + AppUtils.toStringSafe((Object) commonNetworksInfo.getCityName());
                sessionParams += "&bundleID=" + AppUtils.toStringSafe((Object) commonNetworksInfo.getBundleID());
                sessionParams += "&requestGroupID=" + AppUtils.toStringSafe((Object) commonNetworksInfo.getRequestGroupID());
            }else{
                sessionParams = "";
            }
        }else{
            sessionParams = "";
        }

        // isProductions selects cnHost; any other setting selects comHost.
        if(PublicInitDataUtils.isProductions){
            baseHost = cnHost;
        }else{
            baseHost = comHost;
        }
    }

    //评估检测详情
    public String evaluateDetailsUrl(String url){
        return baseHost + "/allianceauction/static/evaluateinspectiondetails.html?url=" + Uri.encode(url) + "&" + sessionParams;
    }

    //配置详情
    public String configurationUrl(String url){
        return baseHost + "/allianceauction/static/configurationdetails.html?url=" + Uri.encode(url) + "&" + sessionParams;
    }

    //售后详情
    public String afterSaleUrl(int id){
        // The numeric id goes in as is, so id 12 gives "…/aftersaleservice.html?id=12&" followed
        // by the session string.
        return baseHost + "/allianceauction/static/aftersaleservice.html?id=" + id + "&" + sessionParams;
    }

    //仲裁信息
    public String arbitrationUrl(int auctionItemId){
        return baseHost + "/allianceauction/static/arbitrationinfo.html?auctionItemID=" + auctionItemId + "&" + sessionParams;
    }
}
