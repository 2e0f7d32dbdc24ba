/*
 * Lets the user pick car-age filters from seven preset ranges plus one custom range, and returns
 * the picks through a listener. initViews reads earlier picks from the "selectedCarYearFilters"
 * argument. initData then sets up the list and calls loadYearFilters, which builds the entries and
 * preselects them. Item clicks keep "不限" exclusive of the rest, OK gathers every selected entry,
 * and reset clears them all. The list helpers and selection rules mirror the price filter; the
 * labels, selector type and scale differ, and presets are matched by value1 instead of title.
 */
package com.beldetor.business.aution.fragment.auction;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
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

import java.util.ArrayList;
import java.util.List;

public class CWAVCarYearFilterFragment extends CWCommontBaseFragment implements View.OnClickListener, CWCarYearAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private CWCarYearAdapter filterAdapter;
    private TextView resetButton;
    private TextView confirmButton;

    public CWAVCarYearFilterFragment() {
    }

    /**
     * OK clears and refills this list, which is also the one passed to the listener, so a caller
     * keeping it sees it change on the next confirm.
     */
    private List<CWCommonFilter> selectedFilters;
    private OnYearFilterConfirmListener filterListener;

    public interface OnYearFilterConfirmListener{
        void onFilterConfirmed(List<CWCommonFilter> yearList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cw_layout_common_filter;
    }

    @Override
    protected void initViews() {
        // loadYearFilters iterates this list, so a missing argument becomes an empty list, which
        // preselects nothing.
        selectedFilters = (List<CWCommonFilter>) getArguments().getSerializable("selectedCarYearFilters");
        if(selectedFilters == null) selectedFilters = new ArrayList<>();
    }

    @Override
    protected void initData() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        resetButton = (TextView) findViewById(R.id.tvRest);
        confirmButton = (TextView) findViewById(R.id.tvOk);

        ScrollSpeedLinearLayoutManger linearLayoutManger = new ScrollSpeedLinearLayoutManger(getActivity());
        recyclerView.setLayoutManager(linearLayoutManger);
        recyclerView.addItemDecoration(new BootomSpaceItemDecoration(2));
        filterAdapter = new CWCarYearAdapter(new ArrayList<>(), getActivity());
        recyclerView.setAdapter(filterAdapter);
        recyclerView.getItemAnimator().setChangeDuration(0);

        loadYearFilters();

        filterAdapter.setOnItemClickListener(this);
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tvOk) {
            // Entries are collected in adapter order: presets first, the custom entry last.
            selectedFilters.clear();
            for (int j = 0; j < filterAdapter.getFilters().size(); j++) {
                CWCommonFilter commonFilter = filterAdapter.getFilters().get(j);

                if (commonFilter.isSelected()){
                    selectedFilters.add(commonFilter);
                }
            }
            if(filterListener != null) filterListener.onFilterConfirmed(selectedFilters);

        } else if (i == R.id.tvRest) {
            for( int j=0; j < filterAdapter.getFilters().size(); j++){
                CWCommonFilter commonFilter = filterAdapter.getFilters().get(j);
                // Reset blanks only the custom range; preset ranges keep their values.
                if (commonFilter.getViewType() == 7) commonFilter.setValue1("");
                commonFilter.setSelected(false);
            }
            filterAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Rebuilds seven presets at positions 0-6 and the custom entry at position 7, each tagged
     * CAR_YEAR.
     */
    protected void loadYearFilters(){
        filterAdapter.getFilters().clear();

        String[] values = new String[]{"不限", "1年以下", "1-3年", "3-5年", "5-7年", "7-9年", "9年以上"};
        // Paired with values by index; both arrays must keep the same length and order.
        String[] value1s = new String[]{"", "0-1", "1-3", "3-5", "5-7", "7-9", "9-0"};
        for (int i = 0; i < values.length; i++) {
            CWCommonFilter commonFilter = new CWCommonFilter();
            commonFilter.setTitle(values[i]);
            commonFilter.setValue1(value1s[i]);
            commonFilter.setViewType(11);
            commonFilter.setSelectorType(FilterTypes.FilterType.CAR_YEAR);

            for(int j=0; j<selectedFilters.size(); j++){
                CWCommonFilter filter = selectedFilters.get(j);
                // Presets match on value1 rather than title; e.g. a stored type-11 CAR_YEAR filter
                // with value1 "1-3" selects "1-3年".
                if(filter.getViewType() == commonFilter.getViewType() && filter.getSelectorType() == commonFilter.getSelectorType()
                        && AppUtils.toStringSafe(filter.getValue1()).equals(commonFilter.getValue1())){
                    commonFilter.setSelected(true);
                    break;
                }
            }

            filterAdapter.getFilters().add(commonFilter);
        }

        // Custom range entry; the title holds the scale marks
        CWCommonFilter commonFilter = new CWCommonFilter();
        commonFilter.setTitle("0,2,4,6,8,10,12");
        commonFilter.setTitle2("自定义年限");
        commonFilter.setUnit("年");
        commonFilter.setViewType(7);
        commonFilter.setSelectorType(FilterTypes.FilterType.CAR_YEAR);

        for(int j=0; j<selectedFilters.size(); j++){
            CWCommonFilter filter = selectedFilters.get(j);
            if(filter.getViewType() == commonFilter.getViewType() && filter.getSelectorType() == commonFilter.getSelectorType()){
                commonFilter.setSelected(true);

                // A stored range without "-" falls back to "0-12", the span from the first mark in
                // the title to the last.
                if (AppUtils.isNotEmptyString(filter.getValue1()) && filter.getValue1().contains("-")) {
                    commonFilter.setValue1(filter.getValue1());
                } else {
                    commonFilter.setValue1("0-12");
                }
                break;
            }
        }

        filterAdapter.getFilters().add(commonFilter);

        filterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position, int viewType) {
        // commonFilter1 is the clicked entry; the loop below walks the whole list as
        // currentFilter.
        CWCommonFilter commonFilter1 = filterAdapter.getFilters().get(position);

        // "不限" excludes every other option; any other option deselects "不限" and clears the custom range
        for (int i = 0; i < filterAdapter.getFilters().size(); i++) {
            CWCommonFilter currentFilter = filterAdapter.getFilters().get(i);

            if (AppUtils.toStringSafe(commonFilter1.getTitle()).equals("不限")) {
                if (i == position) {
                    // At i == position both names refer to the same entry, so this flips it.
                    currentFilter.setSelected(!commonFilter1.isSelected());
                } else {
                    currentFilter.setSelected(false);
                }
            } else {
                if (i == position) {
                    currentFilter.setSelected(!commonFilter1.isSelected());
                } else {
                    // Clicking a preset other than "不限" leaves the other presets as they are, so
                    // several ranges can be selected at once.
                    if (AppUtils.toStringSafe(currentFilter.getTitle()).equals("不限")) {
                        currentFilter.setSelected(false);
                    }
                }
            }

            // The clicked entry itself is never cleared here, so tapping the custom range keeps
            // its value; the break stops at the custom entry, which is last in the list.
            if (i != position && currentFilter.getViewType() == 7 && currentFilter.getSelectorType() == commonFilter1.getSelectorType()) {
                currentFilter.setSelected(false);
                currentFilter.setValue1("");
                break;
            }
        }

        filterAdapter.notifyDataSetChanged();
    }

    public class BootomSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int bottomSpacing;

        public BootomSpaceItemDecoration(int spacing) {
            bottomSpacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 2 pixels below every row, from the value passed in initData.
            outRect.bottom = bottomSpacing;
        }
    }

    public class LeftSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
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
                    return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Milliseconds per pixel: at density 3 this is 0.01, so a 900-pixel scroll
                    // takes about 9 ms.
                    return scrollSpeedFactor / displayMetrics.density;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private float scrollSpeedFactor = 0.03f;
    }

}
