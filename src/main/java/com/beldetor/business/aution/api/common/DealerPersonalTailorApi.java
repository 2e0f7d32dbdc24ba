/*
 * Creates a dealer's personalized car-tailoring order by forwarding the wrapped creation data and
 * callback to its own HttpApiClient in a single call. The list of tailored cars is fetched
 * separately through AuctionItemApi.getDPTCarListPage.
 */
package com.beldetor.business.aution.api.common;

import android.content.Context;

import com.beldetor.business.aution.http.HttpApiClient;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.dto.auction.CWDPTCreateRequst;
import com.beldetor.business.aution.dto.common.CWParamsRequest;

/**
 * 经销商车辆个性化定做api
 */
public class DealerPersonalTailorApi {
    private Context context;
    private HttpApiClient client;
    public DealerPersonalTailorApi(Context context) {
        this.context = context;
        this.client = new HttpApiClient(context);
    }

    /**
     *  创建经销商个性化车辆定制订单信息
     */
    public void createDealerPersonalTailor(
            CWParamsRequest<CWDPTCreateRequst> createInfo,
            ResponseCallback responseCallback) {
        // The creation data goes inside CWParamsRequest and the result comes back through the raw
        // callback.
        client.request("api/DealerPersonalTailorManage/DealerPersonalTailorCreate",
                createInfo, responseCallback);
    }
}
