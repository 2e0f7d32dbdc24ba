/*
 * Lets the user pick sale-price filters from seven preset ranges plus one custom range, and hands
 * the picks back through a listener. initViews reads earlier picks from the arguments, then
 * initData sets up the list and calls loadPriceFilters, which marks the presets and the custom
 * entry that match those picks. Item clicks keep "不限" exclusive of the other entries. OK copies
 * every selected entry into selectedFilters and passes it on, and reset clears all selections.
 * setSelectedFilters re-applies a selection from outside to a list that is already built.
 */
package com.beldetor.business.aution.fragment.auction;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.adapter.auction.CWCarYearAdapter;
import com.beldetor.business.aution.entity.common.CWCommonFilter;
import com.beldetor.business.aution.fragment.common.CWCommontBaseFragment;
import com.beldetor.business.aution.utils.filter.FilterTypes;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CWAVCarPriceFilterFragment extends CWCommontBaseFragment implements View.OnClickListener, CWCarYearAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private CWCarYearAdapter filterAdapter;
    private TextView resetButton;
    private TextView confirmButton;

    public CWAVCarPriceFilterFragment() {
    }

    /**
     * The list is cast to Serializable, so it must be a serializable type such as ArrayList;
     * initViews reads it back under the same key.
     */
    public static CWAVCarPriceFilterFragment newInstance(List<CWCommonFilter> selectedCarPriceFilters) {
        CWAVCarPriceFilterFragment filterFragment = new CWAVCarPriceFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedCarPriceFilters", (Serializable) selectedCarPriceFilters);
        filterFragment.setArguments(bundle);
        return filterFragment;
    }

    /**
     * setSelectedFilters stores the caller's list itself, and OK clears and refills this same
     * list, which is also the one handed to the listener, so a caller keeping it sees it change on
     * the next confirm.
     */
    private List<CWCommonFilter> selectedFilters;
    public void setSelectedFilters(List<CWCommonFilter> selectedFilters) {
        // A null argument becomes an empty list, which below selects only "不限".
        if (selectedFilters == null) {
            this.selectedFilters = new ArrayList<>();
        }else{
            this.selectedFilters = selectedFilters;
        }

        // Before initData the adapter is null, so only the stored list changes here and
        // loadPriceFilters applies it later.
        if(filterAdapter != null){
            for (int j = 0; j < filterAdapter.getFilters().size(); j++) {
                CWCommonFilter commonFilter = filterAdapter.getFilters().get(j);
                // Each entry starts unselected, so entries missing from the new list end up
                // cleared.
                commonFilter.setSelected(false);

                if(!AppUtils.isListNotEmpty(this.selectedFilters)){
                    if (commonFilter.getTitle().equals("不限")) {
                        commonFilter.setSelected(true);
                    }

                }else {
                    for (int i = 0; i < this.selectedFilters.size(); i++) {
                        CWCommonFilter filter = this.selectedFilters.get(i);
                        // Skips pairs whose selector type differs, or whose view type differs,
                        // except that a passed view type 6 still matches a preset of view type 11;
                        // e.g. a SALE_PRICE filter of type 6 titled "10-20万" selects the preset
                        // "10-20万".
                        if (commonFilter.getSelectorType() != filter.getSelectorType() || (commonFilter.getViewType() != filter.getViewType() && !(commonFilter.getViewType() == 11 && filter.getViewType() == 6)))
                            continue;

                        // The custom entry matches any custom filter of the same selector type and
                        // takes over its value1 range; presets match on title.
                        if (commonFilter.getViewType() == 7){
                            commonFilter.setSelected(true);
                            commonFilter.setValue1(filter.getValue1());
                            break;
                        }else{
                            if (commonFilter.getTitle().equals(filter.getTitle())) {
                                commonFilter.setSelected(true);
                                break;
                            }
                        }
                    }
                }

            }
            filterAdapter.notifyDataSetChanged();
        }
    }

    private OnFilterConfirmListener filterListener;

    public interface OnFilterConfirmListener{
        void onFilterConfirmed(List<CWCommonFilter> priceList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cw_layout_common_filter;
    }

    @Override
    protected void initViews() {
        // loadPriceFilters iterates this list, so a missing argument becomes an empty list here
        // rather than null.
        selectedFilters = (List<CWCommonFilter>) getArguments().getSerializable("selectedCarPriceFilters");
        if(selectedFilters == null) selectedFilters = new ArrayList<>();

    }

    @Override
    protected void initData() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        resetButton = (TextView) findViewById(R.id.tvRest);
        confirmButton = (TextView) findViewById(R.id.tvOk);

        ScrollSpeedLinearLayoutManger linearLayoutManger = new ScrollSpeedLinearLayoutManger(getActivity());
        recyclerView.setLayoutManager(linearLayoutManger);
        // Adds 2 pixels below every row.
        recyclerView.addItemDecoration(new BootomSpaceItemDecoration(2));
        filterAdapter = new CWCarYearAdapter(new ArrayList<>(), getActivity());
        recyclerView.setAdapter(filterAdapter);
        // A zero change duration lets notifyDataSetChanged redraw the selection without a
        // cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);


        loadPriceFilters();

        filterAdapter.setOnItemClickListener(this);
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tvOk) {
            // Refilled from scratch in adapter order, so each entry appears at most once; an empty
            // result means nothing was selected.
            selectedFilters.clear();
            for (int j = 0; j < filterAdapter.getFilters().size(); j++) {
                CWCommonFilter commonFilter = filterAdapter.getFilters().get(j);

                if (commonFilter.isSelected()){
                    selectedFilters.add(commonFilter);
                }
            }

            if(filterListener != null) filterListener.onFilterConfirmed(selectedFilters);

        } else if (i == R.id.tvRest) {
            for (int j = 0; j < filterAdapter.getFilters().size(); j++) {
                CWCommonFilter commonFilter = filterAdapter.getFilters().get(j);
                // Reset blanks value1 only on the custom entry; preset ranges stay.
                if (commonFilter.getViewType() == 7) {
                    commonFilter.setValue1("");
                }
                commonFilter.setSelected(false);
            }
            filterAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Rebuilds the adapter list: seven presets at positions 0-6 and the custom entry last, at
     * position 7.
     */
    protected void loadPriceFilters() {

        filterAdapter.getFilters().clear();
        
        String[] values = new String[]{"不限", "10万以下", "10-20万", "20-30万", "30-40万", "40-50万", "50万以上"};
        // value1s pairs with values by index, so both arrays must keep the same length and order.
        String[] value1s = new String[]{"", "0-10", "10-20", "20-30", "30-40", "40-50", "50-0"};
        for (int i = 0; i < values.length; i++) {
            CWCommonFilter commonFilter = new CWCommonFilter();
            commonFilter.setTitle(values[i]);
            commonFilter.setValue1(value1s[i]);
            commonFilter.setViewType(11);
            commonFilter.setSelectorType(FilterTypes.FilterType.SALE_PRICE);
            
            for(int j=0; j<selectedFilters.size(); j++){
                CWCommonFilter filter = selectedFilters.get(j);
                // Presets match on view type, selector type and title, so a passed filter with
                // view type 6 preselects nothing here, unlike in setSelectedFilters.
                if(filter.getViewType() == commonFilter.getViewType() && filter.getSelectorType() == commonFilter.getSelectorType()
                        && commonFilter.getTitle().equals(filter.getTitle())){
                    commonFilter.setSelected(true);
                    break;
                }
            }
            
            filterAdapter.getFilters().add(commonFilter);
        }
        
        // Custom range entry; the title holds the scale marks
        CWCommonFilter customRangeFilter = new CWCommonFilter();
        customRangeFilter.setTitle("0,10,20,30,40,50,60");
        customRangeFilter.setTitle2("自定义价格");
        customRangeFilter.setUnit("万");
        customRangeFilter.setViewType(7);
        customRangeFilter.setSelectorType(FilterTypes.FilterType.SALE_PRICE);

        for(int j=0; j<selectedFilters.size(); j++){
            CWCommonFilter filter = selectedFilters.get(j);
            if(filter.getViewType() == customRangeFilter.getViewType() && filter.getSelectorType() == customRangeFilter.getSelectorType()){
                customRangeFilter.setSelected(true);

                // A stored range is kept only if it contains "-"; otherwise the full scale "0-60",
                // from the title's first mark to its last, is used.
                if (AppUtils.isNotEmptyString(filter.getValue1()) && filter.getValue1().contains("-")) {
                    customRangeFilter.setValue1(filter.getValue1());
                } else {
                    customRangeFilter.setValue1("0-60");
                }
                break;
            }
        }

        
        filterAdapter.getFilters().add(customRangeFilter);
        
        
        filterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position, int viewType) {
        CWCommonFilter currentFilter = filterAdapter.getFilters().get(position);

        // "不限" excludes every other option; any other option deselects "不限" and clears the custom range
        for (int j = 0; j < filterAdapter.getFilters().size(); j++) {
            CWCommonFilter commonFilter = filterAdapter.getFilters().get(j);

            // Trace: with "不限" selected, clicking "10-20万" at position 2 selects it, clears "不限"
            // at position 0, and clears and blanks the custom range at position 7.
            if (AppUtils.toStringSafe(currentFilter.getTitle()).equals("不限")) {
                if (j == position) {
                    // currentFilter is the same object as commonFilter here, so this flips the
                    // clicked entry.
                    commonFilter.setSelected(!currentFilter.isSelected());
                } else {
                    commonFilter.setSelected(false);
                }
            } else {
                if (j == position) {
                    commonFilter.setSelected(!currentFilter.isSelected());
                } else {
                    if (AppUtils.toStringSafe(commonFilter.getTitle()).equals("不限")) {
                        commonFilter.setSelected(false);
                    }
                }
            }

            // The clicked entry itself is never cleared here, so tapping the custom range keeps
            // its value; the break stops at the first other custom entry, which loadPriceFilters
            // puts last.
            if (j != position && commonFilter.getViewType() == 7 && commonFilter.getSelectorType() == currentFilter.getSelectorType()) {
                commonFilter.setSelected(false);
                commonFilter.setValue1("");
                break;
            }
        }

        filterAdapter.notifyDataSetChanged();
    }

    public void setOnFilterConfirmListener(OnFilterConfirmListener listener) {
        filterListener = listener;
    }

    public class BootomSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int bottomSpacing;

        public BootomSpaceItemDecoration(int spacing) {
            bottomSpacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = bottomSpacing;
        }
    }

    public class LeftSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Gives every item except the first a left gap of spacing pixels.
            int position = parent.getChildPosition(view);
            if (position != 0) {
                outRect.left = spacing;
            }
        }
    }

    public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

        private Context context;

        public ScrollSpeedLinearLayoutManger(Context context) {
            super(context);
            this.context = context;
        }


        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Delegates to the layout manager, which gives the scroller the direction of
                    // the target.
                    return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Returns milliseconds per pixel: at density 2 this is 0.015, so a 1000-pixel
                    // scroll takes about 15 ms.
                    return scrollSpeedFactor / displayMetrics.density;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private float scrollSpeedFactor = 0.03f;
    }

}
