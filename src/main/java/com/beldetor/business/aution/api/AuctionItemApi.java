/*
 * Wraps the dealer's paged auction-item lists and the SMS code request as thin calls on one
 * HttpApiClient. Each public method forwards its request object and callback unchanged to
 * client.request with a fixed endpoint path, so paging, serialization and delivery of the result
 * all happen inside that client. Beyond the client built in the constructor the class keeps no
 * state, so its methods can be called in any order.
 */
package com.beldetor.business.aution.api;

import android.content.Context;

import com.beldetor.business.aution.http.HttpApiClient;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.dto.common.CWParamsPageRequest;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.entity.auction.CWASCarGetPageListComplete;
import com.beldetor.business.aution.entity.auction.CWAuctionItemCollectionRequest;
import com.beldetor.business.aution.entity.auction.DPTCarListRequest;

import java.util.List;

/**
 * API接口: 拍卖item相关
 */
public class AuctionItemApi {
    private Context context;
    private HttpApiClient client;

    public AuctionItemApi(Context context) {
        this.context = context;
        // Each AuctionItemApi instance builds its own HttpApiClient from the given Context, so two
        // instances of this class never hold the same client object.
        this.client = new HttpApiClient(context);
    }

    /**
     * 收藏车辆
     */
    public void getAuctionItemCollectionPage(
            CWParamsPageRequest<CWAuctionItemCollectionRequest> paramsPageRequest,
            ResponseCallback callback) {
        // The collection, bid-price and deal lists all take the same
        // CWAuctionItemCollectionRequest filter inside a paged wrapper, so only the endpoint path
        // tells these three calls apart.
        client.request("api/AuctionDealer/AuctionItemCollectionGetPageList",
                paramsPageRequest, callback);
    }

    /**
     *  获取经销商个性化定制车辆列表
     */
    public void getDPTCarListPage(
            CWParamsPageRequest<DPTCarListRequest> paramsPageRequest,
            ResponseCallback callback) {
        client.request("api/DealerPersonalTailorManage/DPTCarListGetPageList", paramsPageRequest, callback);
    }
    /**
     * 出价记录
     */
    public void getBidPriceListPage(
            CWParamsPageRequest<CWAuctionItemCollectionRequest> paramsPageRequest,
            ResponseCallback<List<CWASCarGetPageListComplete>> callback) {
        // Unlike the collection call, the callback here is typed to a list of
        // CWASCarGetPageListComplete, the same element type as the deal list below.
        client.request("api/AuctionDealer/AuctionItemBidPriceGetPageList",
                paramsPageRequest, callback);
    }

    /**
     * 成交车辆
     */
    public void getDealListPage(
            CWParamsPageRequest<CWAuctionItemCollectionRequest> paramsPageRequest,
            ResponseCallback<List<CWASCarGetPageListComplete>> callback) {
        client.request("api/AuctionDealer/AuctionItemDealGetPageList",
                paramsPageRequest, callback);
    }

    /**
     * 发送短信验证码
     */
    public void sendSmsCode(CWParamsRequest cwParamsRequest, ResponseCallback responseCallback)
    {
        // The only non-paged call in this class; its request and callback are raw types, so
        // nothing here checks what the request carries.
        client.request("api/User/UserSmsCode", cwParamsRequest, responseCallback);
    }


}
