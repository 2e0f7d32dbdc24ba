/*
 * Shows a date filter for auction sessions as a list with an extra "不限" (unlimited) entry at the
 * top, and reports the chosen dates through TimesSelectListener. The city codes of the selected
 * cities are written into cityRequest, which paramsRequest wraps. loadFilterDates sends that
 * request and rebuilds the adapter, marking items whose names match selectedTimes. initViews must
 * run before initData, because initData's first load reads paramsRequest. Item clicks keep "不限"
 * and specific dates mutually exclusive, OK publishes the selection, and reset clears it.
 */
package com.beldetor.business.aution.fragment.auction;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.adapter.auction.CWFilterTimeAdapter;
import com.beldetor.business.aution.api.auction.AuctionDealerApi;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.dto.auction.CWAuctionSessionCityRequest;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.entity.auction.CWASGetfilterDateListComplete;
import com.beldetor.business.aution.entity.auction.CWCityALLByAuctionPlace;
import com.beldetor.business.aution.fragment.common.CWCommontBaseFragment;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍卖,场次日期筛选
 */
public class CWAVTimesFilterFragment extends CWCommontBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

    private AuctionDealerApi dataRequester;
    private ListView listView;
    private TextView restButton;
    private TextView okButton;
    private CWFilterTimeAdapter timeAdapter;
    /**
     * Wraps cityRequest, so any edit to cityRequest's city ID list changes what the next
     * loadFilterDates call sends.
     */
    private CWParamsRequest<CWAuctionSessionCityRequest> paramsRequest;
    private CWAuctionSessionCityRequest cityRequest;

    /**
     * Holds the current selection; OK clears and refills this list in place before passing it to
     * the listener.
     */
    private List<CWASGetfilterDateListComplete> selectedTimes;

    /**
     * Both lists are cast to Serializable for the Bundle, so each must be a Serializable List
     * implementation at runtime, or the cast throws ClassCastException.
     */
    public static CWAVTimesFilterFragment newInstance(List<CWASGetfilterDateListComplete> selectedTimes, List<CWCityALLByAuctionPlace> selectedCities){
        CWAVTimesFilterFragment fragment = new CWAVTimesFilterFragment();
        
        Bundle args = new Bundle();
        args.putSerializable("selectedTimes", (Serializable) selectedTimes);
        args.putSerializable("selectedCities", (Serializable) selectedCities);
        fragment.setArguments(args);
        
        return fragment;
    }

    public void setSelection(List<CWASGetfilterDateListComplete> selectedTimes, List<CWCityALLByAuctionPlace> selectedCities){
        // A null selection becomes an empty list, so the matching loop in loadFilterDates and the
        // OK handler can use it without null checks.
        if(selectedTimes == null) this.selectedTimes = new ArrayList<>();
        else this.selectedTimes = selectedTimes;
        
        // Before initData has run there is no adapter and no request to send yet; only the times
        // are stored, and the cities given here are ignored.
        if(timeAdapter == null) return;

        cityRequest.getCityIDList().clear();
        if(AppUtils.isListNotEmpty(selectedCities)){
            for (int i = 0; i < selectedCities.size(); i++) {
                // Each city code is parsed with Integer.valueOf, so a code that is not a decimal
                // integer throws NumberFormatException.
                cityRequest.getCityIDList().add(Integer.valueOf(selectedCities.get(i).getCode()));
            }
        }

        loadFilterDates();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.cw_popup_window_filter_time;
    }

    @Override
    protected void initViews() {
        this.selectedTimes = (List<CWASGetfilterDateListComplete>) getArguments().getSerializable("selectedTimes");;
        List<CWCityALLByAuctionPlace> selectedCities = (List<CWCityALLByAuctionPlace>) getArguments().getSerializable("selectedCities");

        // A missing "selectedTimes" argument becomes an empty list, so no date starts selected.
        if(selectedTimes == null) this.selectedTimes = new ArrayList<>();

        // The request objects are created only once, so a later initViews call reuses them and
        // only refills the city IDs.
        if(cityRequest == null)
            cityRequest = new CWAuctionSessionCityRequest(new ArrayList<Integer>());
        if (paramsRequest == null) {
            paramsRequest = new CWParamsRequest<>();
            paramsRequest.setParam(cityRequest);
        }

        // The list is cleared first so IDs from an earlier call are not sent twice.
        cityRequest.getCityIDList().clear();
        for (int i = 0; i < selectedCities.size(); i++) {
            cityRequest.getCityIDList().add(Integer.valueOf(selectedCities.get(i).getCode()));
        }
    }

    @Override
    protected void initData() {
        dataRequester = new AuctionDealerApi(activity);

        listView = (ListView) findViewById(R.id.listView);
        restButton = (TextView) findViewById(R.id.tvRest);
        okButton = (TextView) findViewById(R.id.tvOk);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // The list takes 40% of the screen height; on a 1920-pixel-tall display that is 768
        // pixels.
        layoutParams.height = (int) (outMetrics.heightPixels * 0.4);
        listView.setLayoutParams(layoutParams);

        // The adapter starts empty; loadFilterDates fills it once the request succeeds.
        timeAdapter = new CWFilterTimeAdapter(getActivity(), new ArrayList<CWASGetfilterDateListComplete>());
        listView.setAdapter(timeAdapter);


        loadFilterDates();

        listView.setOnItemClickListener(this);
        okButton.setOnClickListener(this);
        restButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tvOk){
            //返回选择时间列表
            selectedTimes.clear();
            for (int i = 0; i < timeAdapter.getItems().size(); i++) {
                if(timeAdapter.getItems().get(i).isSelected()){
                    // "不限" is inserted at index 0, so when it is selected it is found first and
                    // the listener receives an empty list, meaning no date restriction.
                    if(timeAdapter.getItems().get(i).getSessionDateName().equals("不限")) {
                        selectedTimes.clear();
                        break;
                    }
                    selectedTimes.add(timeAdapter.getItems().get(i));
                }
            }

            if(listener != null) listener.onTimesSelected(selectedTimes);
        }else if(view.getId() == R.id.tvRest){
            // Tracks whether any item was deselected, so the list is redrawn only when something
            // changed.
            boolean hasChanged = false;
            for (int i = 0; i < timeAdapter.getItems().size(); i++) {
                if(timeAdapter.getItems().get(i).isSelected()){
                    timeAdapter.getItems().get(i).setSelected(!timeAdapter.getItems().get(i).isSelected());
                    hasChanged = true;
                }
            }


            if(hasChanged) timeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        CWASGetfilterDateListComplete selTimeItem = timeAdapter.getItems().get(i);
        // Keeps "不限" and specific dates exclusive. For example, with "不限" selected, a tap on a
        // date deselects "不限" and then selects that date.
        if (!selTimeItem.getSessionDateName().equals("不限")) {
            //先取消所有项目中的“不限”选中状态
            for (int j = 0; j < timeAdapter.getItems().size(); j++) {
                CWASGetfilterDateListComplete item = timeAdapter.getItems().get(j);
                if (item.getSessionDateName().equals("不限")) {
                    item.setSelected(false);
                    break;
                }
            }
        }else{
            //取消所有非“不限”的选中状态
            for (int j = 0; j < timeAdapter.getItems().size(); j++) {
                CWASGetfilterDateListComplete item = timeAdapter.getItems().get(j);
                if (!item.getSessionDateName().equals("不限")) {
                    item.setSelected(false);
                }
            }
        }
        
        // The toggle runs after the exclusivity pass, so it acts on the clicked item's own
        // previous state.
        selTimeItem.setSelected(!selTimeItem.isSelected());
        timeAdapter.notifyDataSetChanged();
    }

    private void loadFilterDates(){
        dataRequester.getFilterDateList(paramsRequest, new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, String error) {
                // On failure the error text is shown as a toast and the list is left as it was.
                AppUtils.showToast(getActivity(), error);
            }

            @Override
            public void onSuccess(ResponseData response) {
                // Old items are cleared first; if the response has no dates, the list ends empty
                // and no "不限" entry is added.
                timeAdapter.getItems().clear();
                List<CWASGetfilterDateListComplete> dataList = response.parseList(CWASGetfilterDateListComplete.class);
                if (AppUtils.isListNotEmpty(dataList)) {
                    CWASGetfilterDateListComplete unlimitedItem = new CWASGetfilterDateListComplete();
                    unlimitedItem.setSelected(false);
                    unlimitedItem.setSessionDate("不限");
                    unlimitedItem.setSessionDateName("不限");
                    dataList.add(0, unlimitedItem);

                    int totalCount = 0;
                    boolean hasSelected = false;
                    for (int i = 0; i < dataList.size(); i++) {
                        CWASGetfilterDateListComplete dataItem = dataList.get(i);
                        boolean selected = false;
                        // Dates are matched to the current selection by sessionDateName only, so a
                        // saved "不限" entry matches the new "不限" item.
                        for (int j = 0; j < selectedTimes.size(); j++) {
                            CWASGetfilterDateListComplete item = selectedTimes.get(j);
                            if (dataItem.getSessionDateName().equals(item.getSessionDateName())) {
                                selected = true;
                                hasSelected = true;
                                break;
                            }
                        }

                        dataItem.setSelected(selected);

                        // Adds up the sessionCount of every item in the list, the new "不限" item
                        // included.
                        totalCount += dataList.get(i).getSessionCount();
                    }

                    // "不限" shows the total; for example, dates with counts 3 and 5 give it 8, plus
                    // the item's own starting count.
                    dataList.get(0).setSessionCount(totalCount);
                    // When nothing in the saved selection matches, "不限" is selected by default, so
                    // the list never opens with no choice shown.
                    if(!hasSelected) dataList.get(0).setSelected(true);

                    timeAdapter.getDataList().addAll(dataList);
                }

                timeAdapter.notifyDataSetChanged();
            }
        });
    }

    private TimesSelectListener listener;

    /**
     * Only one listener is kept; a later call replaces the earlier one, and OK does nothing
     * visible while this is null.
     */
    public void setListener(TimesSelectListener listener) {
        this.listener = listener;
    }

    public interface TimesSelectListener {
        /**
         * Receives the same list object the fragment reuses, so a later OK press changes its
         * contents.
         */
        void onTimesSelected(List<CWASGetfilterDateListComplete> selectedTimes);
    }
}
