/*
 * Gives the auction screens one object for the dealer auction flow on the AuctionDealer endpoints:
 * browsing halls, cities, session dates and cars; reading bid logs and vehicle details; toggling
 * collections and subscriptions; checking the deposit; bidding by hand or automatically; and
 * confirming, arbitrating or closing a deal. Every method is a single forward of its request and
 * callback to client.request with a fixed path. No method calls another, so any order between
 * steps, such as a deposit check before a bid, is not enforced in this class.
 */
package com.beldetor.business.aution.api.auction;

import android.content.Context;

import com.beldetor.business.aution.http.HttpApiClient;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.dto.NextCarDetailRequest;
import com.beldetor.business.aution.dto.auction.CWAVBidPriceLogRequest;
import com.beldetor.business.aution.dto.auction.CWAuctionBidPriceRequest;
import com.beldetor.business.aution.dto.auction.CWAuctionCarPageRequest;
import com.beldetor.business.aution.dto.auction.CWAuctionComputeActRequest;
import com.beldetor.business.aution.dto.auction.CWAuctionItemDealArbitrateCreateRequest;
import com.beldetor.business.aution.dto.auction.CWAuctionItemDealConfirmTcRequest;
import com.beldetor.business.aution.dto.auction.CWAuctionRobotBidPriceRequest;
import com.beldetor.business.aution.dto.auction.CWAuctionSessionCityRequest;
import com.beldetor.business.aution.dto.auction.CWAuctionSessionPageRequest;
import com.beldetor.business.aution.dto.auction.CWAuctionSubscribeRequest;
import com.beldetor.business.aution.dto.auction.CWAuctionVehicleDetailRequest;
import com.beldetor.business.aution.dto.auction.CWCityALLByAuctionPlaceRequest;
import com.beldetor.business.aution.dto.auction.CWDealerCollectionFollowRequest;
import com.beldetor.business.aution.dto.auction.CWDealerDepositValidateRequest;
import com.beldetor.business.aution.dto.common.CWParamsPageRequest;
import com.beldetor.business.aution.dto.common.CWParamsRequest;

/**
 * 拍卖相关api
 */
public class AuctionDealerApi {

    private Context context;
    private HttpApiClient client;

    public AuctionDealerApi(Context context){
        this.context = context;
        // A separate HttpApiClient per instance, built from the same Context that is kept in the
        // field above.
        this.client  = new HttpApiClient(context);
    }

    /**
     * 获取拍卖场
     */
    public void getHallSessionPage(
            CWParamsPageRequest<CWAuctionSessionPageRequest> paramsPageRequest,
            ResponseCallback responseCallback)
    {
        // List endpoints such as this one take a CWParamsPageRequest wrapper, while single lookups
        // and actions further down take CWParamsRequest.
        client.request("api/AuctionDealer/ASHallGetPageList",
                paramsPageRequest, responseCallback);
    }

    /**
     * 获取城市
     */
    public void getCityAllByAuctionPlace(
            CWParamsRequest<CWCityALLByAuctionPlaceRequest> paramsRequest,
            ResponseCallback responseCallback)
    {
        // Non-paged lookup: the city filter travels inside CWParamsRequest and the whole city list
        // comes back through the raw callback.
        client.request("api/AuctionDealer/CityALLByAuctionPlace",
                paramsRequest, responseCallback);
    }


    /**
     * 获取场次
     */
    public void getFilterDateList(
            CWParamsRequest<CWAuctionSessionCityRequest> paramsRequest,
            ResponseCallback responseCallback)
    {
        // Also non-paged; the session filter is CWAuctionSessionCityRequest, so the date list is
        // asked for with city-based request data.
        client.request("api/AuctionDealer/ASGetfilterDateList",
                paramsRequest, responseCallback);
    }


    /**
     *获取拍卖车辆列表 
     */
    public void getCarPage(
            CWParamsPageRequest<CWAuctionCarPageRequest> paramsPageRequest,
            ResponseCallback responseCallback) {
        client.request("api/AuctionDealer/ASCarGetPageList",
                paramsPageRequest, responseCallback);
    }
    
    /**
     * 获取出价记录
     */
    public void getBidPriceLogPage(
            CWParamsPageRequest<CWAVBidPriceLogRequest> paramsPageRequest,
            ResponseCallback responseCallback) {
        client.request("api/AuctionDealer/BidPriceLogGetPageList",
                paramsPageRequest, responseCallback);
    }

    /**
     * 收藏车辆
     */
    public void toggleCollection(
            CWParamsRequest<CWDealerCollectionFollowRequest> paramsPageRequest,
            ResponseCallback responseCallback) {
        // The parameter is named paramsPageRequest but is a non-paged CWParamsRequest, as in most
        // methods below. One endpoint covers both creating and deleting a collection, and this
        // method does not choose between them, so that depends only on the request content and the
        // server.
        client.request("api/AuctionDealer/DealerCollectionCreateAndDel",
                paramsPageRequest, responseCallback);
    }
    
    /**
     * 获取是否足额缴纳保证金
     */
    public void validateDeposit(
    		CWParamsRequest<CWDealerDepositValidateRequest> paramsPageRequest,
            ResponseCallback responseCallback) {
        // This check is its own call; placeBid and placeRobotBid do not invoke it, so nothing here
        // stops a bid from being sent without it.
        client.request("api/AuctionDealer/AIDealerDepositValidate",
                paramsPageRequest, responseCallback);
    }
    
    /**
     * 提交出价信息
     */
    public void placeBid(
    		CWParamsRequest<CWAuctionBidPriceRequest> paramsPageRequest,
            ResponseCallback responseCallback) {
        // Manual bids use CWAuctionBidPriceRequest on their own endpoint; automatic bids below use
        // a different request type and path, so the two cannot be swapped by changing only the
        // data.
        client.request("api/AuctionDealer/AuctionBidPrice",
                paramsPageRequest, responseCallback);
    }
    
    /**
     * 提交自动出价信息
     */
    public void placeRobotBid(
    		CWParamsRequest<CWAuctionRobotBidPriceRequest> paramsPageRequest,
            ResponseCallback responseCallback) {
        client.request("api/AuctionDealer/AuctionRobotBidPrice",
                paramsPageRequest, responseCallback);
    }
    
    /**
     * 获取车辆信息
     */
    public void getVehicleDetail(
    		CWParamsRequest<CWAuctionVehicleDetailRequest> paramsPageRequest,
            ResponseCallback responseCallback) {
        client.request("api/AuctionDealer/AIGetDetail",
                paramsPageRequest, responseCallback);
    }
    
    /**
     * 获取下一辆车详细信息 
     */
    public void getNextCarDetail(
    		CWParamsRequest<NextCarDetailRequest> paramsPageRequest,
            ResponseCallback responseCallback) {
        // Its request type comes from the dto package rather than dto.auction, unlike the other
        // auction requests in this class.
        client.request("api/AuctionDealer/AIGetNextCarDetail",
                paramsPageRequest, responseCallback);
    }

    /**
     * 添加或取消拍卖订阅
     */
    public void toggleSubscribe(
            CWParamsRequest<CWAuctionSubscribeRequest> paramsPageRequest,
            ResponseCallback responseCallback) {
        // Like the collection toggle, one CreateAndDel endpoint handles both adding and removing a
        // subscription, with the choice left to the request and the server.
        client.request("api/AuctionDealer/AuctionSubscribeCreateAndDel",
                paramsPageRequest, responseCallback);
    }

    /**
     * 电子确认
     */
    public void confirmDeal(
            CWAuctionItemDealConfirmTcRequest paramsPageRequest,
            ResponseCallback responseCallback) {
        // Sends CWAuctionItemDealConfirmTcRequest itself rather than wrapped in CWParamsRequest,
        // so whatever that wrapper adds to other calls is absent from this body.
        client.request("api/AuctionDealer/AuctionItemDealConfirmTc",
                paramsPageRequest, responseCallback);
    }

    /**
     * 拍卖计算
     */
    public void computeAuction(
            CWParamsRequest<CWAuctionComputeActRequest> paramsPageRequest,
            ResponseCallback responseCallback) {
        client.request("api/AuctionDealer/AuctionComputeAct",
                paramsPageRequest, responseCallback);
    }

    /**
     * 创建仲裁
     */
    public void createArbitration(
            CWParamsRequest<CWAuctionItemDealArbitrateCreateRequest> paramsRequest,
            ResponseCallback responseCallback) {
        // Arbitration goes back to the wrapped CWParamsRequest form, unlike the two
        // deal-confirmation calls around it.
        client.request("api/AuctionDealer/AuctionItemDealArbitrateCreate",
                paramsRequest, responseCallback);
    }

    /**
     * 标记成交成功
     */
    public void markDealSucceed(
            CWAuctionItemDealConfirmTcRequest paramsRequest,
            ResponseCallback responseCallback) {
        // Shares the unwrapped request type with confirmDeal; only the endpoint path tells
        // confirming a deal apart from marking it succeeded.
        client.request("api/AuctionDealer/AuctionItemDealSucceed",
                paramsRequest, responseCallback);
    }

}
