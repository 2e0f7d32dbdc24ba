/*
 * Shows a grid of cities fetched for one auction session, with a header tag for the nationwide
 * entry, and lets the user pick several cities and confirm. initViews reads the arguments and
 * builds the request and nationwidePlace. initData builds the views and starts loadCities, whose
 * response fills the adapter and reapplies selectedCities through updateSelectedCities. The
 * nationwide flag and the per-city flags are kept in step: an empty selection means nationwide,
 * nationwide selected marks every city selected, and tapping the last unselected city turns
 * nationwide back on. The OK button reports the result to OnCitySelectedListener.
 */
package com.beldetor.business.aution.fragment.auction;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.adapter.auction.CWFilterCityAdapter;
import com.beldetor.business.aution.api.auction.AuctionDealerApi;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.dto.auction.CWCityALLByAuctionPlaceRequest;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.entity.auction.CWCityALLByAuctionPlace;
import com.beldetor.business.aution.fragment.common.CWCommontBaseFragment;
import com.beldetor.business.aution.utils.CityUtils;
import com.beldetor.business.aution.utils.DensityUtils;
import com.beldetor.business.aution.view.GridViewWithHeaderAndFooter;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CWAVCityFilterFragment extends CWCommontBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Built once and reused by every loadCities call, so reload sends the same session ID that
     * initViews set on cityRequest.
     */
    private CWParamsRequest<CWCityALLByAuctionPlaceRequest> requestParams;
    private CWCityALLByAuctionPlaceRequest cityRequest;
    private AuctionDealerApi dataLoader;
    /**
     * An empty list stands for nationwide. onClick clears and refills this same list object before
     * handing it to the listener, so the caller receives the instance held here.
     */
    private List<CWCityALLByAuctionPlace> selectedCities;
    /**
     * Extra entry with code 0, shown as the header tag rather than as an adapter item; its
     * selected flag decides whether every city is selected.
     */
    private CWCityALLByAuctionPlace nationwidePlace;
    private GridViewWithHeaderAndFooter gridView;
    private View allTagHeader;
    private TextView allTag;
    private CWFilterCityAdapter cityAdapter;
    private TextView resetButton, okButton;
    private boolean showCityCount;
    private int auctionSessionId;
    private OnCitySelectedListener listener;

    /**
     * The shorter overloads pass showCityCount false and session ID 0.
     */
    public static CWAVCityFilterFragment newInstance(List<CWCityALLByAuctionPlace> selectedCities, boolean isFullScreen) {
        return newInstance(selectedCities, isFullScreen, false, 0);
    }

    public static CWAVCityFilterFragment newInstance(List<CWCityALLByAuctionPlace> selectedCities, boolean isFullScreen, boolean isShowCityCount) {
        return newInstance(selectedCities, isFullScreen, isShowCityCount, 0);
    }

    /**
     * selectedCities is cast to Serializable, so a non-null list must be a serializable
     * implementation such as ArrayList, or the cast throws ClassCastException.
     */
    public static CWAVCityFilterFragment newInstance(List<CWCityALLByAuctionPlace> selectedCities, boolean isFullScreen, boolean isShowCityCount, int auctionSessionID) {
        CWAVCityFilterFragment fragment = new CWAVCityFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable("selectedCities", (Serializable) selectedCities);
        args.putBoolean("isFullScreen", isFullScreen);
        args.putBoolean("isShowCityCount", isShowCityCount);
        args.putInt("auctionSessionID", auctionSessionID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the selection and, once the adapter exists, maps it onto the item flags by code.
     * Before initData creates the adapter only the field changes, and loadCities applies it later.
     * Example: an empty list or one holding code 0 selects nationwide and marks every item
     * selected; a list with codes 3 and 7 turns nationwide off and selects only items 3 and 7.
     */
    public void updateSelectedCities(List<CWCityALLByAuctionPlace> newSelectedCities) {
        if (newSelectedCities == null) {
            this.selectedCities = new ArrayList<>();
        } else {
            this.selectedCities = newSelectedCities;
        }
        if (cityAdapter == null) return;

        if (AppUtils.isListNotEmpty(selectedCities)) {
            boolean isNationwideSelected = false;
            for (int i = 0; i < selectedCities.size(); i++) {
                // Matching is by code, so the passed entries need not be the same objects as the
                // adapter's items.
                if (selectedCities.get(i).getCode() == nationwidePlace.getCode()) {
                    isNationwideSelected = true;
                    break;
                }
            }
            nationwidePlace.setSelected(isNationwideSelected);
        } else {
            nationwidePlace.setSelected(true);
        }
        // syncItemSelection also refreshes the tag style and notifies the adapter only when a flag
        // actually changed.
        if (nationwidePlace.isSelected()) {
            syncItemSelection();
        } else {
            // Every item is rewritten here, which also clears items that are absent from the
            // selection.
            for (int i = 0; i < cityAdapter.getDataList().size(); i++) {
                CWCityALLByAuctionPlace cityOption = cityAdapter.getDataList().get(i);
                boolean isItemSelected = false;

                for (int j = 0; j < selectedCities.size(); j++) {
                    if (selectedCities.get(j).getCode() == cityOption.getCode()) {
                        isItemSelected = true;
                        break;
                    }
                }

                cityOption.setSelected(isItemSelected);
            }
            updateAllTagStyle();

            cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        // The isFullScreen argument chooses between the full-screen and the wrap-content layout.
        return getArguments().getBoolean("isFullScreen") ? R.layout.cw_layout_city_filter_full : R.layout.cw_layout_city_filter_wrap;
    }

    @Override
    protected void initViews() {
        selectedCities = (List<CWCityALLByAuctionPlace>) getArguments().getSerializable("selectedCities");
        // isShowCityCount was stored with putBoolean; getSerializable returns it boxed as a
        // Boolean and the cast unboxes it.
        showCityCount = (boolean) getArguments().getSerializable("isShowCityCount");
        auctionSessionId = getArguments().getInt("auctionSessionID");

        if (selectedCities == null) selectedCities = new ArrayList<>();
        // The null checks keep the request objects across repeated calls, while the session ID is
        // still refreshed each time.
        if (cityRequest == null) {
            cityRequest = new CWCityALLByAuctionPlaceRequest();
        }
        cityRequest.setAuctionSessionID(auctionSessionId);
        if (requestParams == null) {
            requestParams = new CWParamsRequest<>();
            requestParams.setParam(cityRequest);
        }
        nationwidePlace = new CWCityALLByAuctionPlace(0, "全国", "");
        nationwidePlace.setCode(0);
        nationwidePlace.setItemType(12);
        // Nationwide starts selected exactly when no cities were passed in.
        nationwidePlace.setSelected((!AppUtils.isListNotEmpty(selectedCities)));
    }

    @Override
    protected void initData() {
        // Needs initViews to have run first, since nationwidePlace supplies the header tag's text
        // below.
        dataLoader = new AuctionDealerApi(activity);

        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gridView);
        resetButton = (TextView) findViewById(R.id.tvRest);
        okButton = (TextView) findViewById(R.id.tvOk);

        allTagHeader = getActivity().getLayoutInflater().inflate(R.layout.cw_item_common_filter2_tag2, null);
        allTagHeader.setPadding(allTagHeader.getLeft(), DensityUtils.dip2px(getActivity(), 8), allTagHeader.getRight(), allTagHeader.getBottom());
        allTag = allTagHeader.findViewById(R.id.tvTag);
        allTag.setText(AppUtils.toStringSafe(nationwidePlace.getName()));
        allTag.setTextColor(allTagHeader.getResources().getColor(R.color.font_color_orange));
        allTag.setBackgroundResource(R.drawable.cw_bg_white_border_orange);
        gridView.addHeaderView(allTagHeader);
        // The adapter starts empty and loadCities fills it; with showCityCount the grid uses 3
        // columns instead of 4.
        cityAdapter = new CWFilterCityAdapter(getActivity(), new ArrayList<>(), showCityCount);
        if (showCityCount) {
            gridView.setVerticalSpacing(DensityUtils.dip2px(getActivity(), 4));
            gridView.setNumColumns(3);
        } else {
            gridView.setVerticalSpacing(DensityUtils.dip2px(getActivity(), 4));
            gridView.setNumColumns(4);
        }
        gridView.setAdapter(cityAdapter);
        loadCities();
        allTag.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        okButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    /**
     * Fetches again with the same request and reapplies the current selectedCities to the new
     * items.
     */
    public void reload() {
        loadCities();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // When nationwide is selected nothing is added, so the listener gets an empty list.
        // Example: with 5 cities all selected, nationwide is on and the result is empty, not 5
        // entries.
        if (viewId == R.id.tvOk) {
            selectedCities.clear();
            if (!nationwidePlace.isSelected()) {
                for (int i = 0; i < cityAdapter.getDataList().size(); i++) {
                    if (cityAdapter.getDataList().get(i).isSelected()) {
                        selectedCities.add(cityAdapter.getDataList().get(i));
                    }
                }
            }
            if (listener != null) {
                listener.onCitiesSelected(selectedCities);
            }
        } else if (viewId == R.id.tvRest) {
            // Reset re-applies the list from CityUtils.getSelectedCities; a null result becomes
            // empty, which selects nationwide.
            updateSelectedCities(CityUtils.getSelectedCities(getActivity()));
        } else if (viewId == R.id.tvTag) {
            // The header tag toggles nationwide, and syncItemSelection then selects or clears
            // every city to match.
            nationwidePlace.setSelected(!nationwidePlace.isSelected());
            syncItemSelection();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any item tap turns nationwide off first; the count below may turn it back on.
        nationwidePlace.setSelected(false);
        allTag.setTextColor(allTagHeader.getResources().getColor(R.color.font_border_gray));
        allTag.setBackgroundResource(R.drawable.cw_bg_white_border_gray);

        cityAdapter.getItems().get(position).setSelected(!cityAdapter.getItems().get(position).isSelected());
        // Example: with 4 cities and 3 selected, tapping the fourth gives count 4 equal to size 4,
        // so nationwide and the orange tag return. Tapping one off when all are selected gives 3,
        // and nationwide stays off.
        int count = 0;
        for (int i = 0; i < cityAdapter.getDataList().size(); i++) {
            if (cityAdapter.getDataList().get(i).isSelected()) {
                count += 1;
            }
        }
        if (count == cityAdapter.getDataList().size()) {
            nationwidePlace.setSelected(true);
            allTag.setTextColor(allTagHeader.getResources().getColor(R.color.font_color_orange));
            allTag.setBackgroundResource(R.drawable.cw_bg_white_border_orange);
        }
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * dataLoader is created lazily so that reload also works if it runs before initData.
     */
    private void loadCities() {
        if (dataLoader == null) {
            dataLoader = new AuctionDealerApi(activity);
        }
        dataLoader.getCityAllByAuctionPlace(requestParams, new ResponseCallback() {
            @Override
            public void onResponse(ResponseData responseData) {
                // The response replaces the adapter contents. updateSelectedCities then reapplies
                // the stored selection, because the new item objects carry their own selected
                // flags.
                List<CWCityALLByAuctionPlace> list = responseData.getList(CWCityALLByAuctionPlace.class);

                cityAdapter.getItems().clear();
                if (AppUtils.isListNotEmpty(list)) {
                    cityAdapter.getDataList().addAll(list);
                }
                cityAdapter.notifyDataSetChanged();
                updateSelectedCities(selectedCities);
            }
        });
    }

    /**
     * onItemClick sets these same two styles directly instead of calling this method.
     */
    private void updateAllTagStyle() {
        if (nationwidePlace.isSelected()) {
            allTag.setTextColor(allTagHeader.getResources().getColor(R.color.font_color_orange));
            allTag.setBackgroundResource(R.drawable.cw_bg_white_border_orange);
        } else {
            allTag.setTextColor(allTagHeader.getResources().getColor(R.color.font_border_gray));
            allTag.setBackgroundResource(R.drawable.cw_bg_white_border_gray);
        }
    }

    /**
     * Forces every item's flag to match nationwide and notifies the adapter only when at least one
     * flag changed, avoiding needless redraws.
     */
    private void syncItemSelection() {
        updateAllTagStyle();

        if (nationwidePlace.isSelected()) {
            boolean isAnyUpdate = false;
            for (int i = 0; i < cityAdapter.getDataList().size(); i++) {
                if (!cityAdapter.getDataList().get(i).isSelected()) {
                    cityAdapter.getDataList().get(i).setSelected(true);
                    isAnyUpdate = true;
                }
            }
            if (isAnyUpdate) {
                cityAdapter.notifyDataSetChanged();
            }
        } else {
            boolean isAnyUpdate = false;
            for (int i = 0; i < cityAdapter.getDataList().size(); i++) {
                if (cityAdapter.getDataList().get(i).isSelected()) {
                    cityAdapter.getDataList().get(i).setSelected(false);
                    isAnyUpdate = true;
                }
            }
            if (isAnyUpdate) {
                cityAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The listener is only called from the OK button; with none set, OK still rebuilds
     * selectedCities.
     */
    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.listener = listener;
    }

    public interface OnCitySelectedListener {
        void onCitiesSelected(List<CWCityALLByAuctionPlace> selectedCities);
    }
}
