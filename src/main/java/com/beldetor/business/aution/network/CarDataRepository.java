/*
 * Fetches car reference data through CommonApi, namely data dictionaries, licence plate regions,
 * brands, series and models, and hands each parsed list to a Callback2 wrapped in a ResponseInfo.
 * Every load method has a shorter overload that forwards with true. Each one builds any request
 * object it needs, issues one asynchronous API call and answers from that call's ResponseCallback.
 * On failure the callback receives null instead of a ResponseInfo, so callers must check for null
 * before reading result. Brand lists are also written to shared preferences as raw response text.
 */
package com.beldetor.business.aution.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.config.AppConstants;
import com.beldetor.business.aution.config.AppStubHolder;
import com.beldetor.business.aution.dto.common.BrandRequest;
import com.beldetor.business.aution.dto.common.CWDataDicGroupRequest;
import com.beldetor.business.aution.dto.common.CarSeriesRequest;
import com.beldetor.business.aution.dto.common.ResponseInfo;
import com.beldetor.business.aution.entity.common.CWCarBrandGroup;
import com.beldetor.business.aution.entity.common.CWCarPlateAddress;
import com.beldetor.business.aution.entity.common.CWCarPlateAddressChild;
import com.beldetor.business.aution.entity.common.CWDataDic;
import com.beldetor.business.aution.entity.common.CarModelGroup;
import com.beldetor.business.aution.entity.common.CarSeriesGroup;
import com.beldetor.business.aution.api.common.CommonApi;
import com.beldetor.business.aution.utils.PreferenceUtils;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆相关数据仓库类
 */
public class CarDataRepository {

    /**
     * Used for the preference write in loadCarBrands; the same context builds the CommonApi in the
     * constructor.
     */
    private Context context;

    /**
     * Performs all network calls; each load method passes its own ResponseCallback and returns
     * before the result arrives.
     */
    private CommonApi carApiService;

    public CarDataRepository(Context context) {
        this.context = context;
        carApiService = new CommonApi(context);
    }

    /**
     * 加载数据字典
     */
    public void loadDataDictionaries(CWDataDicGroupRequest request, @NonNull final Callback2<List<CWDataDic>> callback) {
        loadDataDictionaries(true, request, callback);
        return;
    }


    /**
     * 加载数据字典
     */
    public void loadDataDictionaries(final boolean isLoadFromNet, CWDataDicGroupRequest request, @NonNull final Callback2<List<CWDataDic>> callback) {

        // The result is delivered only inside this callback, never as a return value, and the
        // status code and error message are dropped on failure.
        carApiService.getDataDicGroup(request, new ResponseCallback() {

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (callback != null) {
                    // Null rather than an empty ResponseInfo marks a failed request for the
                    // caller.
                    callback.onResult(null);
                }
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                // The response is parsed as a list of CWDataDic and placed in ResponseInfo.result;
                // no other ResponseInfo field is set here.
                List<CWDataDic> data = responseData.parseList(CWDataDic.class);
                if (callback != null) {
                    ResponseInfo<List<CWDataDic>> responseInfo = new ResponseInfo<>();
                    responseInfo.result = data;
                    callback.onResult(responseInfo);
                }
            }
        });
    }

    /**
     * 加载车牌地址数据
     */
    public void loadPlateAddresses(@NonNull final Callback2<List<CWCarPlateAddress>> callback) {
        // -1 asks for the full, unfiltered plate list.
        loadPlateAddresses(true, -1, callback);
    }

    /**
     * 加载车牌地址数据
     *
     * @param provinveId 省份id
     */
    public void loadPlateAddresses(int provinveId, @NonNull final Callback2<List<CWCarPlateAddress>> callback) {
        loadPlateAddresses(true, provinveId, callback);
    }

    /**
     * 加载车牌地址数据
     *
     * @param provincialId  省份id
     */
    public void loadPlateAddresses(final boolean isLoadFromNet, final int provincialId, @NonNull final Callback2<List<CWCarPlateAddress>> callback) {
        // The API call takes no province argument; filtering by province happens on the client
        // after the whole list arrives.
        carApiService.getLicensePlateList(new ResponseCallback() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                List<CWCarPlateAddress> data = responseData.parseList(CWCarPlateAddress.class);
                if (callback != null) {
                    // With -1 the parsed list is returned as it is, and its child entries do not
                    // get province fields copied in.
                    if (provincialId == -1) {
                        ResponseInfo<List<CWCarPlateAddress>> responseInfo = new ResponseInfo<>();
                        responseInfo.result = data;
                        callback.onResult(responseInfo);
                    } else {
                        // For a specific province, every child of every item first gets its
                        // parent's province ID and short name, then only items whose ID matches
                        // are kept. Example: provincialId 11 with items for provinces 11 and 12
                        // returns a one-item list for 11; an ID with no match yields an empty
                        // list, not null.
                        List<CWCarPlateAddress> provinceDatas = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            CWCarPlateAddress item = data.get(i);
                            for (int j = 0; j < item.getAddressChild().size(); j++) {
                                data.get(i).getAddressChild().get(j).setProvinceID(item.getProvinceID());
                                data.get(i).getAddressChild().get(j).setProvinceShort(item.getProvinceShort());
                            }
                            if (provincialId != -1) {
                                if (item.getProvinceID() == provincialId) {
                                    provinceDatas.add(item);
                                }
                            }
                        }
                        ResponseInfo<List<CWCarPlateAddress>> responseInfo = new ResponseInfo<>();
                        responseInfo.result = provinceDatas;
                        callback.onResult(responseInfo);
                    }
                }
            }
        });
    }

    /**
     * 加载车辆品牌数据
     */
    public void loadCarBrands(@NonNull final Callback2<List<CWCarBrandGroup>> callback) {
        loadCarBrands(true, callback);

    }


    /**
     * 加载车辆品牌数据
     */
    public void loadCarBrands(final boolean isLoadFromNet, @NonNull final Callback2<List<CWCarBrandGroup>> callback) {
        List<CWCarBrandGroup> carBrandsInfo = new ArrayList<>();
        carApiService.getAllCarBrands(new ResponseCallback() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                List<CWCarBrandGroup> data = responseData.parseList(CWCarBrandGroup.class);
                // The raw response is cached only when the parsed list has entries, so an empty
                // reply leaves any earlier cached copy in place.
                if (AppUtils.isListNotEmpty(data)) {
                    // 读取静态字段，确保常量持有类已初始化
                    AppConstants constants = AppStubHolder.constants;
                    // Stores the unparsed response text, not the parsed list, under this key.
                    PreferenceUtils.saveString(context, "shared_preferences_car_brands", responseData.getRawData());
                }
                // The callback still runs for an empty list, receiving a ResponseInfo whose result
                // holds that list.
                if (callback != null) {
                    ResponseInfo<List<CWCarBrandGroup>> responseInfo = new ResponseInfo<>();
                    responseInfo.result = data;
                    callback.onResult(responseInfo);
                }
            }
        });
    }

    /**
     * 加载车辆系列数据
     */
    public void loadCarSeries(int brandID, @NonNull final Callback2<List<CarSeriesGroup>> callback) {
        loadCarSeries(true, brandID, callback);
    }

    /**
     * 加载车辆系列数据
     *
     * @param brandID       品牌id
     */
    public void loadCarSeries(final boolean isLoadFromNet, final int brandID, @NonNull final Callback2<List<CarSeriesGroup>> callback) {
        // The numeric ID is sent as text; brand 12 becomes "12".
        BrandRequest request = new BrandRequest("" + brandID);
        carApiService.getCarSeries(request, new ResponseCallback() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                List<CarSeriesGroup> data = responseData.parseList(CarSeriesGroup.class);
                if (callback != null) {
                    ResponseInfo<List<CarSeriesGroup>> responseInfo = new ResponseInfo<>();
                    responseInfo.result = data;
                    callback.onResult(responseInfo);
                }
            }
        });
    }

    /**
     * 加载车型数据
     */
    public void loadCarModels(int seriesID, @NonNull final Callback2<List<CarModelGroup>> callback) {
        loadCarModels(true, seriesID, callback);
    }

    /**
     * 加载车型数据
     *
     * @param seriesId 车系id
     */
    public void loadCarModels(final boolean isLoadFromNet, final int seriesId, @NonNull final Callback2<List<CarModelGroup>> callback) {
        // The series ID is converted to text the same way, so 305 becomes "305".
        CarSeriesRequest request = new CarSeriesRequest("" + seriesId);
        carApiService.getCarModels(request, new ResponseCallback() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                List<CarModelGroup> data = responseData.parseList(CarModelGroup.class);
                if (callback != null) {
                    ResponseInfo<List<CarModelGroup>> responseInfo = new ResponseInfo<>();
                    responseInfo.result = data;
                    callback.onResult(responseInfo);
                }
            }
        });
    }


    /**
     * 返回结果接口
     */
    public interface Callback2<T> {
        /**
         * Called once per load: with null when the request failed, otherwise with a ResponseInfo
         * whose result carries the parsed list.
         */
        void onResult(ResponseInfo<T> responseInfo);
    }
}
