/*
 * Reads the cities saved as a JSON array under the preference key "selectCities" and parses them
 * into a list, and inherits the account helpers from AccountUtils.
 */
package com.beldetor.business.aution.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beldetor.business.aution.entity.auction.CWCityALLByAuctionPlace;

import java.util.List;

public class CityUtils extends AccountUtils {

    public static List<CWCityALLByAuctionPlace> getSelectedCities(Context context){
        return JSON.parseArray(PreferenceUtils.getString(context, "selectCities"), CWCityALLByAuctionPlace.class);
    }

}
