/*
 * Downloads a car's photo data as JSON from the photosUrl extra and shows it as swipeable pages of
 * photo fragments under a tab strip. initViews reads the extras and finds the views, and initData
 * shows the loading dialog and starts fetchCarPhotos when photosUrl is non-empty. The fetch runs
 * OkHttp on an AsyncTask worker and parses the reply into carPhotos. Back on the main thread,
 * onPhotosLoaded dismisses the dialog and calls showPhotoTabs. That method turns each photo
 * category into a CWAVDetailPhotosFragment and hands the list, with tabTitles, to the pager
 * adapter.
 */
package com.beldetor.business.aution.activity.auction;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.beldetor.business.aution.R;
import com.beldetor.business.aution.activity.common.CWCommonBaseActivity;
import com.beldetor.business.aution.adapter.common.CWFragmentPageViewAdapter;
import com.beldetor.business.aution.entity.auction.CWASDetailCarKeyValue;
import com.beldetor.business.aution.entity.auction.CWASDetailCarPhotos;
import com.beldetor.business.aution.fragment.auction.CWAVDetailPhotosFragment;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CWAuctionVehiclePictureManageActivity extends CWCommonBaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Titles match fragments by index, so this order must match the order the fragments are added
     * in showPhotoTabs.
     */
    private String[] tabTitles = new String[]{"车辆图片", "外观照片", "内饰照片", "骨架照片", "其他照片"};
    /**
     * Filled only by showPhotoTabs, in tab order, and passed to the adapter once it is complete.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private CWAVDetailPhotosFragment carImgFragment;
    private CWAVDetailPhotosFragment outerCheckFragment;
    private CWAVDetailPhotosFragment innerCheckFragment;
    private CWAVDetailPhotosFragment chassisCheckFragment;
    private CWAVDetailPhotosFragment otherPhotosFragment;
    private CWFragmentPageViewAdapter pagerAdapter;
    /**
     * imageSiteUrl is copied into every fragment's arguments next to its photo list; both fields
     * stay null when their extras are absent.
     */
    public String photosUrl, imageSiteUrl;
    private CWASDetailCarPhotos carPhotos;
    /**
     * Read with a default of 1, so a missing extra gives all five photo pages; any other value
     * gives only the car image page.
     */
    private int isBeldetorCheck;

    @Override
    protected int getLayoutId() {
        return R.layout.cw_activity_av_detail_photos_manage;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("photosUrl")) {
                photosUrl = intent.getStringExtra("photosUrl");
            }
            if (intent.hasExtra("imageSiteUrl")) {
                imageSiteUrl = intent.getStringExtra("imageSiteUrl");
            }
        }

        isBeldetorCheck = intent.getIntExtra("isBeldetorCheck", 1);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.smarttab_viewpager);
    }

    @Override
    protected void initData() {
        loadingDialog.show();
        if(AppUtils.isNotEmptyString(photosUrl)) {
            fetchCarPhotos();
        }
        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        titleBarHelper.showTitleBar("车辆图片查看", true);
    }

    /**
     * Builds nothing until carPhotos is set, so a failed fetch leaves the pager without an
     * adapter. The car image page is always added first, and the four check categories follow only
     * when isBeldetorCheck is 1.
     */
    private void showPhotoTabs() {
        if(carPhotos == null){
            return;
        }
        List<CWASDetailCarKeyValue> carImgs = carPhotos.getCarImg();
        List<CWASDetailCarKeyValue> wgJianCeImgs = carPhotos.getWgJianCeImg();
        List<CWASDetailCarKeyValue> nsJianCeImgs = carPhotos.getNsJianCeImg();
        List<CWASDetailCarKeyValue> gjJianCeImgs = carPhotos.getGjJianCeImg();
        List<CWASDetailCarKeyValue> qtJianCeImgs = carPhotos.getQtJianCeImg();

        Bundle carImgBundle = new Bundle();
        carImgBundle.putString("imageSiteUrl", imageSiteUrl);
        // Every fragment receives its list under the same "carImgs" key; the cast lets a null list
        // through as null.
        carImgBundle.putSerializable("carImgs", (Serializable) carImgs);
        carImgFragment = new CWAVDetailPhotosFragment();
        carImgFragment.setArguments(carImgBundle);
        fragments.add(carImgFragment);

        if(isBeldetorCheck == 1) {
            tabLayout.setVisibility(View.VISIBLE);

            Bundle outerCheckBundle = new Bundle();
            outerCheckBundle.putString("imageSiteUrl", imageSiteUrl);
            outerCheckBundle.putSerializable("carImgs", (Serializable) wgJianCeImgs);
            outerCheckFragment = new CWAVDetailPhotosFragment();
            outerCheckFragment.setArguments(outerCheckBundle);
            fragments.add(outerCheckFragment);

            Bundle innerCarBundle = new Bundle();
            innerCarBundle.putString("imageSiteUrl", imageSiteUrl);
            innerCarBundle.putSerializable("carImgs", (Serializable) nsJianCeImgs);
            innerCheckFragment = new CWAVDetailPhotosFragment();
            innerCheckFragment.setArguments(innerCarBundle);
            fragments.add(innerCheckFragment);

            Bundle chassisCarBundle = new Bundle();
            chassisCarBundle.putString("imageSiteUrl", imageSiteUrl);
            chassisCarBundle.putSerializable("carImgs", (Serializable) gjJianCeImgs);
            chassisCheckFragment = new CWAVDetailPhotosFragment();
            chassisCheckFragment.setArguments(chassisCarBundle);
            fragments.add(chassisCheckFragment);

            Bundle otherPhotosBundle = new Bundle();
            otherPhotosBundle.putString("imageSiteUrl", imageSiteUrl);
            otherPhotosBundle.putSerializable("carImgs", (Serializable) qtJianCeImgs);
            otherPhotosFragment = new CWAVDetailPhotosFragment();
            otherPhotosFragment.setArguments(otherPhotosBundle);
            fragments.add(otherPhotosFragment);
        } else {
            // With a single page there is nothing to switch between, so the tab strip is hidden
            // while the pager still shows the car images.
            tabLayout.setVisibility(View.GONE);
        }

        pagerAdapter = new CWFragmentPageViewAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);//适合平均分的，tab太多的就SCROLLABLE这个，不然标签会偏移位置
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Runs after setAdapter so the tabs are created from the adapter's pages and follow
        // swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * photosUrl becomes params[0]. doInBackground runs loadCarPhotos on a worker thread, and
     * onPostExecute runs onPhotosLoaded on the main thread, which is the only place the views are
     * touched.
     */
    protected void fetchCarPhotos() {
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                return loadCarPhotos(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onPhotosLoaded(result);
            }

            protected Boolean loadCarPhotos(String... params) {
                String beldeTorUrl = params[0];
                // A fresh OkHttpClient is made for each fetch; execute() blocks, which is why the
                // call sits inside doInBackground.
                OkHttpClient mOkHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(beldeTorUrl)
                        .build();
                Response response = null;
                String jsonData = null;
                try {
                    response = mOkHttpClient.newCall(request).execute();
                    // Only a 2xx reply has its body read. Any other status, or an IOException,
                    // leaves jsonData null, and the check below then returns false.
                    if (response.isSuccessful()) {
                        jsonData = response.body().string();
                        Log.i("loadCarInfo", jsonData);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
                if (AppUtils.isEmpty(jsonData)) {
                    return false;
                }

                // carPhotos is written on the background thread and read in showPhotoTabs after
                // onPostExecute. AsyncTask orders the two.
                carPhotos = JSONArray.parseObject(
                        jsonData,
                        CWASDetailCarPhotos.class);
                // A parse that yields null also counts as failure and leaves carPhotos null for
                // showPhotoTabs to skip.
                if (carPhotos == null) {
                    return false;
                }

                return true;
            }

            // The flag needs no branch: showPhotoTabs returns early while carPhotos is null,
            // which is the case whenever this reports false.
            protected void onPhotosLoaded(Boolean loadCarSuccess) {
                // The dialog is dismissed whether or not the load succeeded, before the tabs are
                // built.
                loadingDialog.dismiss();
                showPhotoTabs();
            }
        }.execute(photosUrl);
    }
}
