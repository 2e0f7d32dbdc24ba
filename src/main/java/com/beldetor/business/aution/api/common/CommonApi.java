/*
 * Serves lookups shared across the app (plate prefixes, brands, series, models, dictionary groups,
 * the WebSocket URL) plus temporary dealer entrance, user check and login, each forwarded to one
 * HttpApiClient. Vehicle reference paths are prefixed with PublicInitDataUtils.SAAS_V5_HOST, while
 * the rest pass a bare path, so the two groups reach the client with different path forms.
 */
package com.beldetor.business.aution.api.common;

import android.content.Context;

import com.beldetor.business.aution.http.HttpApiClient;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.dto.common.BrandRequest;
import com.beldetor.business.aution.dto.common.CWDataDicGroupRequest;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.dto.common.CarSeriesRequest;
import com.beldetor.business.aution.dto.user.CWDYCWCheckUserRequest;
import com.beldetor.business.aution.dto.user.CWDYCWDealerLogionRequest;
import com.beldetor.business.aution.dto.user.CWTemporaryDealerEntranceRequest;
import com.beldetor.business.aution.entity.common.CWCarPlateAddress;
import com.beldetor.business.aution.utils.PublicInitDataUtils;

import java.util.List;

/**
 * 公共API模块接口库
 *
 */
public class CommonApi {
	private Context context;
	/**
	 * Package-private, unlike the private client fields in the other API classes, so other classes
	 * in this package can reach it directly.
	 */
	HttpApiClient client;
	public CommonApi(Context context) {
		this.context = context;
		this.client = new HttpApiClient(context);
	}
	

	
	/**
	 * 获取车牌号列表
	 */
	public void getLicensePlateList(ResponseCallback<List<CWCarPlateAddress>> callback) {
		// Takes no input, so null is passed as the request body; getAllCarBrands does the same.
		client.request(PublicInitDataUtils.SAAS_V5_HOST+"api/PublicData/GetLicensePlateNumberList", null, callback);
	}

	/**
	 * 获取所有品牌列表
	 */
	public void getAllCarBrands(ResponseCallback callback) {
		client.request(PublicInitDataUtils.SAAS_V5_HOST+"api/PublicData/GetAllCarBrandToMobile", null, callback);
	}


	/**
	 * 获取数据字典组
	 */
	public void getDataDicGroup(CWDataDicGroupRequest request, ResponseCallback callback) {
		client.request("api/DataDic/GetDataDicGroupByCategory", request, callback);
	}


	/**
	 * 获取车系
	 */
	public void getCarSeries(BrandRequest request, ResponseCallback callback) {
		client.request(PublicInitDataUtils.SAAS_V5_HOST+"api/PublicCarData/GetCarSeriesByBrandIDAndCatalogIDMobile", request, callback);
	}


	/**
	 * 获取车型
	 */
	public void getCarModels(CarSeriesRequest request, ResponseCallback callback) {
		client.request(PublicInitDataUtils.SAAS_V5_HOST+"api/PublicCarData/GetCarModelBySeriesIDAndYearMobile", request, callback);
	}

	/**
	 * 临时商家入场
	 */
	public void createTemporaryDealerEntrance(CWParamsRequest<CWTemporaryDealerEntranceRequest> request, ResponseCallback callback) {
		client.request("api/User/TemporaryDealerEntrance", request, callback);
	}


	/**
	 * 经销商检测用户是否存在
	 */
	public void checkUser(CWDYCWCheckUserRequest request, ResponseCallback callback) {
		// The only call in this class made through requestWithOption, with a trailing false; its
		// request is also sent unwrapped rather than inside CWParamsRequest.
		client.requestWithOption("api/User/DYCWCheckUser", request, callback, false);
	}


	/**
	 * 经销商登录
	 */
	public void dealerLogin(CWParamsRequest<CWDYCWDealerLogionRequest> request, ResponseCallback callback) {
		client.request("api/User/DYCWDealerLogion", request, callback);
	}


	/**
	 * 获取WebSocketServerUrl
	 */
	public void getWebSocketServerUrl(ResponseCallback callback) {
		// Passes a fresh empty Object as the request body, whereas the other parameterless calls
		// here pass null.
		client.request("api/WebConfig/GetWebSocketServerUrl", new Object(), callback);
	} 

}
