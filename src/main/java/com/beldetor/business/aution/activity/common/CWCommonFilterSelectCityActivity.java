/*
 * Screen that hosts a city filter fragment and returns the chosen cities to its caller. initViews
 * reads any previously chosen list from the incoming extra and falls back to an empty list.
 * initData then places a fragment built from that list into the content frame and shows the title
 * bar. When the fragment reports a selection, the list is put back under the same extra key with
 * RESULT_OK, and the screen closes.
 */
package com.beldetor.business.aution.activity.common;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.entity.auction.CWCityALLByAuctionPlace;
import com.beldetor.business.aution.fragment.auction.CWAVCityFilterFragment;
import com.beldetor.business.aution.utils.TitleBarHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CWCommonFilterSelectCityActivity extends CWCommonBaseActivity {

    private List<CWCityALLByAuctionPlace> selectedCities;

    private CWAVCityFilterFragment cityFilterFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.cw_activity_select_city;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // The same key is used for the result, so a caller can send back exactly what it received
        // earlier.
        if (intent != null && intent.hasExtra("selectedCities")) {
            selectedCities = (List<CWCityALLByAuctionPlace>) intent.getSerializableExtra("selectedCities");
        }
        // Guarantees the fragment is never built with a null list, for example when the extra is
        // absent.
        if(selectedCities == null){
            selectedCities = new ArrayList<>();
        }
    }

    @Override
    protected void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // If this method runs again on the same instance, the existing fragment and its listener
        // are reused instead of creating another.
        if(cityFilterFragment == null){
            cityFilterFragment = CWAVCityFilterFragment.newInstance(selectedCities, true);
            cityFilterFragment.setOnCitySelectedListener(cityListener);
        }
        transaction.replace(R.id.flContent, cityFilterFragment);
        transaction.commit();

        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        titleBarHelper.showTitleBar("选择城市", true);
    }

    CWAVCityFilterFragment.OnCitySelectedListener cityListener = new CWAVCityFilterFragment.OnCitySelectedListener() {
        @Override
        public void onCitiesSelected(List<CWCityALLByAuctionPlace> cities) {
            // The field is replaced with the fragment's list, not merged with the earlier
            // selection.
            CWCommonFilterSelectCityActivity.this.selectedCities = cities;
            Intent intent = new Intent();
            // The cast needs the list the fragment passes back to be a Serializable implementation
            // such as ArrayList, or it throws.
            intent.putExtra("selectedCities", (Serializable)CWCommonFilterSelectCityActivity.this.selectedCities);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };
}
