/*
 * Runs a car-brand picker screen with three parts: a four-column brand grid with a letter side
 * bar, a series panel for the chosen brand, and a model panel. Each part is filled from
 * CarDataRepository callbacks. The preselected brands come in through the fragment arguments, or
 * later through setSelectedBrands. They are matched against freshly loaded brands by id, name and
 * group name, and the first match decides whose series load first. Tapping a brand with a positive
 * id opens its series, and a rightward swipe on the series or model list slides that panel away.
 * OK rebuilds selectedBrands from the flagged brands, attaches the flagged series on screen, and
 * passes the list to the SelectionListener; reset only clears flags.
 */
package com.beldetor.business.aution.fragment.common;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.adapter.common.CWCarCategoryBrandAdapter;
import com.beldetor.business.aution.adapter.common.CWCarCategoryModelAdapter;
import com.beldetor.business.aution.adapter.common.CWCarCategorySeriesAdapter;
import com.beldetor.business.aution.dto.common.ResponseInfo;
import com.beldetor.business.aution.entity.common.CWCarBrand;
import com.beldetor.business.aution.entity.common.CWCarBrandChoice;
import com.beldetor.business.aution.entity.common.CWCarBrandGroup;
import com.beldetor.business.aution.entity.common.CWCarModelChoice;
import com.beldetor.business.aution.entity.common.CWCarSeriesChoice;
import com.beldetor.business.aution.entity.common.CarModel;
import com.beldetor.business.aution.entity.common.CarModelGroup;
import com.beldetor.business.aution.entity.common.CarSeries;
import com.beldetor.business.aution.entity.common.CarSeriesGroup;
import com.beldetor.business.aution.network.CarDataRepository;
import com.beldetor.business.aution.utils.DialogAnimator;
import com.beldetor.business.aution.view.xrefreshview.LetterSideBar;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener for the OK and reset texts, and its own touch listener
 * for the series and model lists.
 */
public class CWCarCategoryChoiceFragment extends CWCommontBaseFragment implements View.OnClickListener, View.OnTouchListener {
    private RecyclerView brandRecycler, seriesRecycler, modelRecycler;
    private LinearLayout seriesLayout, modelLayout;
    private LetterSideBar letterSideBar;
    private TextView curFlagText;
    private TextView restText, okText;

    /**
     * Created in initData; every brand, series and model request goes through it, and results
     * arrive in callbacks that fill the adapters.
     */
    private CarDataRepository carDataService;
    /**
     * Four spans per row; the span lookup below decides which entries take a whole row.
     */
    private GridLayoutManager brandLayoutManager;
    private CWCarCategoryBrandAdapter brandAdapter;

    private CWCarBrandChoice selectedBrand;

    private LinearLayoutManager linearLayoutManager;
    private CWCarCategorySeriesAdapter seriesAdapter;
    /**
     * When it has a positive id, loadModels marks the model with the same id as selected; it is
     * set back to null after every model response.
     */
    private CWCarModelChoice selectedModel;
    /**
     * Holds the brand whose series request is the current one, compared by reference. Series
     * responses for any other brand object are dropped, and null means no series should be shown.
     */
    private CWCarBrandChoice loadingSeriesBrand;

    private CWCarCategoryModelAdapter modelAdapter;

    /**
     * Raw screen coordinates from onTouch; moveX and moveY keep the last ACTION_MOVE position of
     * the gesture.
     */
    private int downX, downY, moveX, moveY;
    /**
     * Distance in raw pixels: the finger must move more than this to the right and drift less than
     * this vertically to count as a swipe.
     */
    private final int swipeThreshold = 20;
    /**
     * Set back to false on ACTION_DOWN and to true once a swipe has started an animation, so each
     * gesture slides a panel out at most once.
     */
    private boolean swiped = true;

    /**
     * The working selection; OK clears and refills this same list object before handing it to the
     * listener.
     */
    private List<CWCarBrandChoice> selectedBrands;

    /**
     * 使用已选品牌创建实例
     */
    public static CWCarCategoryChoiceFragment newInstance(List<CWCarBrandChoice> brands) {

        CWCarCategoryChoiceFragment fragment = new CWCarCategoryChoiceFragment();
        Bundle args = new Bundle();

        // The cast needs the list to be a Serializable implementation such as ArrayList; a null
        // list passes the cast and initViews later turns it into an empty list.
        args.putSerializable("selectedBrandChoiceList", (Serializable) brands);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 设置已选品牌
     */
    public void setSelectedBrands(List<CWCarBrandChoice> brands) {
        // A null list becomes an empty one, so the matching loop below always has a list to walk.
        if (brands == null) {
            selectedBrands = new ArrayList<>();

        } else {
            selectedBrands = brands;
        }

        // Stays -1 while no loaded brand matches a selected one; the first match records its
        // adapter position here.
        int targetIndex = -1;
        int i = 0;
        CWCarBrandChoice firstSelectedBrand = null;

        // Before initData has built the brand adapter, only the list is stored. initBrandList's
        // callback applies it once brands arrive.
        if (brandAdapter != null) {
            for (CWCarBrandChoice brand : brandAdapter.getBrands()) {
                boolean hasFind = false;
                // only the first matching brand stays selected
                if (targetIndex == -1) {
                    for (CWCarBrandChoice cur : selectedBrands) {
                        if (cur.getId() == brand.getId()
                                && AppUtils.toStringSafe(cur.getName()).equals(AppUtils.toStringSafe(brand.getName()))
                                && AppUtils.toStringSafe(cur.getGroupName()).equals(AppUtils.toStringSafe(brand.getGroupName()))) {
                            hasFind = true;
                            if (firstSelectedBrand == null) {
                                targetIndex = i;
                                firstSelectedBrand = cur;
                            }
                            break;
                        }
                    }
                }
                // Unlike the brand-loading callback, every brand is rewritten here, so unmatched
                // ones lose their flag. Example: if the list matches positions 5 and 9, position 5
                // ends selected and position 9 deselected.
                brand.setSelected(hasFind);
                i++;
            }

            brandAdapter.notifyDataSetChanged();

            if (targetIndex != -1) {
                brandLayoutManager.scrollToPosition(targetIndex);
            }

            // The "不限品牌" entry has id 0, so matching it scrolls to it but opens no series panel.
            if (firstSelectedBrand != null && firstSelectedBrand.getId() > 0) {
                loadSeries(firstSelectedBrand);
            }

            brandAdapter.notifyDataSetChanged();
        }

    }


    /**
     * 回调
     */
    private SelectionListener selectionListener;

    /**
     * Receives the fragment's own selectedBrands list, so the receiver sees the same object that a
     * later OK clears and refills.
     */
    public interface SelectionListener {
        void onBrandsChosen(List<CWCarBrandChoice> selectedBrands);
    }

    public void setOnSelectedListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cw_layout_car_category_choice;
    }

    @Override
    protected void initViews() {
        // Unchecked cast of the list stored by newInstance. The fragment must have arguments,
        // because getArguments() returns null otherwise.
        selectedBrands = (List<CWCarBrandChoice>) getArguments().getSerializable("selectedBrandChoiceList");
        if (selectedBrands == null) {
            selectedBrands = new ArrayList<>();
        }
    }

    @Override
    protected void initData() {
        // Built from the host activity, so initData must run while the fragment is attached.
        carDataService = new CarDataRepository(getActivity());

        brandRecycler = (RecyclerView) findViewById(R.id.rvBrand);
        seriesRecycler = (RecyclerView) findViewById(R.id.rvSeries);
        modelRecycler = (RecyclerView) findViewById(R.id.rvModel);
        seriesLayout = (LinearLayout) findViewById(R.id.llSeries);
        modelLayout = (LinearLayout) findViewById(R.id.llModel);
        letterSideBar = (LetterSideBar) findViewById(R.id.sideBar);
        curFlagText = (TextView) findViewById(R.id.tvCurFlag);
        restText = (TextView) findViewById(R.id.tvRest);
        okText = (TextView) findViewById(R.id.tvOk);


        // Must come after the views are bound, because it wires brandRecycler and letterSideBar.
        initBrandList();
        // Both lists share onTouch, which tells them apart by view id. onTouch returns false, so
        // the lists still scroll and handle item clicks.
        modelRecycler.setOnTouchListener(this);
        seriesRecycler.setOnTouchListener(this);

        okText.setOnClickListener(this);
        restText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvOk) {
            // Cleared in place; whatever list was passed to setSelectedBrands or read from the
            // arguments is emptied and rebuilt here.
            selectedBrands.clear();

            for (int i = 0; i < brandAdapter.getBrands().size(); i++) {
                CWCarBrandChoice brand = brandAdapter.getBrands().get(i);
                if (brand.isSelected()) {
                    // Each selected brand's earlier series list is emptied or created, so it ends
                    // up holding only what the series panel shows as selected now.
                    if (brand.getSeriesChoiceList() != null) {
                        brand.getSeriesChoiceList().clear();
                    } else {
                        brand.setSeriesChoiceList(new ArrayList<CWCarSeriesChoice>());
                    }

                    // The series panel holds the series of the last loaded brand only, so every
                    // selected brand receives that same set. With no series ever loaded, a brand
                    // gets an empty list.
                    if (seriesAdapter != null && AppUtils.isListNotEmpty(seriesAdapter.getChoices())) {
                        for (int m = 0;  m < seriesAdapter.getChoices().size(); m++) {
                            CWCarSeriesChoice carSeriesChoice = seriesAdapter.getChoices().get(m);
                            if(carSeriesChoice.isSelected()){
                                brand.getSeriesChoiceList().add(carSeriesChoice);
                            }
                        }
                    }

                    selectedBrands.add(brand);
                }
            }

            if (selectionListener != null) {
                selectionListener.onBrandsChosen(selectedBrands);
            }
        } else if (id == R.id.tvRest) {
            for (int i = 0; i < brandAdapter.getBrands().size(); i++) {
                brandAdapter.getBrands().get(i).setSelected(false);
                if (seriesAdapter != null) {
                    for (int j = 0; j < seriesAdapter.getChoices().size(); j++) {
                        seriesAdapter.getChoices().get(j).setSelected(false);
                    }
                }
            }

            if (seriesAdapter != null) {
                seriesAdapter.notifyDataSetChanged();
            }
            brandAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture may trigger one swipe again; the start point is taken in raw
                // screen coordinates so list scrolling does not shift it.
                swiped = false;
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                moveX = (int) event.getRawX();
                moveY = (int) event.getRawY();

                // Only a rightward move counts. Example: down at (100, 300) and move to (125, 310)
                // gives 25 > 20 and 10 < 20, so the panel slides out; a move to (75, 300) never
                // does.
                if (!swiped && moveX - downX > swipeThreshold && Math.abs(moveY - downY) < swipeThreshold) {//左右滑动
                    swiped = true;
                    // On the model list only the model panel slides away, uncovering the series
                    // panel beneath it.
                    if (v.getId() == R.id.rvModel) {
                        final TranslateAnimation translateAnimation = DialogAnimator.createTranslateAnimation();
                        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // GONE is applied only after the animation ends, so the panel
                                // stays visible while it slides.
                                modelLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        modelLayout.startAnimation(translateAnimation);

                    } else {
                        final TranslateAnimation translateAnimation = DialogAnimator.createTranslateAnimation();
                        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                seriesLayout.setVisibility(View.GONE);
                                letterSideBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        // The model panel is hidden at once so it does not stay on screen after
                        // its series panel has gone.
                        if (modelLayout.getVisibility() == View.VISIBLE) {
                            modelLayout.setVisibility(View.GONE);
                        }
                        seriesLayout.startAnimation(translateAnimation);
                    }

                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Recomputed from the last move position; the next ACTION_DOWN resets it anyway.
                swiped = moveX - downX > swipeThreshold && Math.abs(moveY - downY) < swipeThreshold;

                downX = moveX;
                downY = moveY;
            }
            break;
            default:
                break;
        }
        // Not consuming the event lets the RecyclerView keep its own scrolling and click handling.
        return false;
    }


    /**
     * The first call builds the grid, adapter and listeners; later calls only empty the list. Both
     * paths then request brands again and rebuild the list in the callback.
     */
    private void initBrandList() {
        if (brandAdapter == null) {
            brandLayoutManager = new GridLayoutManager(getActivity(), 4);
            // The lookup reads brandAdapter when the grid lays out, which happens after
            // brandAdapter is assigned below. Hot brand tags take one cell, so four fit in a row.
            brandLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // item types 2 to 5 take a full row, the rest one cell
                    return (brandAdapter.getBrands().get(position).getType() == brandAdapter.TYPE_IMAGE_TITLE || brandAdapter.getBrands().get(position).getType() == brandAdapter.TYPE_TITLE || brandAdapter.getBrands().get(position).getType() == brandAdapter.TYPE_SEPARATOR || brandAdapter.getBrands().get(position).getType() == brandAdapter.TYPE_GROUP)
                            ? 4 : 1;
                }
            });
            brandRecycler.setLayoutManager(brandLayoutManager);

            brandAdapter = new CWCarCategoryBrandAdapter(new ArrayList<>(), getActivity());
            brandRecycler.setAdapter(brandAdapter);

            brandAdapter.setOnItemClickListener(new CWCarCategoryBrandAdapter.BrandItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int type) {
                    // Reset first, so a tap on an entry that fails the test below leaves no
                    // selected brand recorded.
                    selectedBrand = null;
                    // Only real brands (positive id) and entries whose name contains "不限" react.
                    // Other entries, such as group headers, ignore the tap.
                    if (brandAdapter.getBrands().get(position).getId() > 0
                            || AppUtils.toStringSafe(brandAdapter.getBrands().get(position).getName()).contains("不限")) {
                        selectedBrand = brandAdapter.getBrands().get(position);

                        // Tapping a brand makes it the only selected one, even if earlier matching
                        // flagged several.
                        for (int i = 0; i < brandAdapter.getBrands().size(); i++) {
                            if (i == position) brandAdapter.getBrands().get(i).setSelected(true);
                            else brandAdapter.getBrands().get(i).setSelected(false);
                        }
                        brandAdapter.notifyDataSetChanged();
                        // For the "不限品牌" entry (id 0), loadSeries hides the series and model
                        // panels instead of loading.
                        loadSeries(brandAdapter.getBrands().get(position));
                    }
                }
            });

            letterSideBar.setTextView(curFlagText);
            letterSideBar.setOnTouchingLetterChangedListener(new LetterSideBar.OnLetterChangedListener() {
                @Override
                public void onLetterChanged(String letter) {
                    int pos = 0;
                    if (brandAdapter != null) {
                        // findPositionOfLetter reports -1 for a letter with no entry, and the
                        // check below then skips the scroll. The letter string must not be empty.
                        pos = brandAdapter.findPositionOfLetter(letter.charAt(0));
                    }
                    if (pos != -1) {
                        brandLayoutManager.scrollToPosition(pos);
                    }
                }
            });

        } else {
            brandAdapter.getBrands().clear();
            brandAdapter.notifyDataSetChanged();
        }

        carDataService.loadCarBrands(new CarDataRepository.Callback2<List<CWCarBrandGroup>>() {
            @Override
            public void onResult(ResponseInfo<List<CWCarBrandGroup>> response) {
                int targetIndex = -1;
                CWCarBrandChoice firstSelectedBrand = null;

                // A failed or empty response leaves the grid empty, with no scroll and no series
                // load.
                if (response == null || !AppUtils.isListNotEmpty(response.result)) {
                    return;
                }

                //处理数据（加上组别）
                for (int k = 0, k1 = 0; k < response.result.size(); k++) {
                    CWCarBrandGroup group = response.result.get(k);
                    boolean isHot = AppUtils.toStringSafe(group.getGroupName()).equals("hots");

                    //add group header
                    if (isHot) {
                        // The hot group's header goes to index 0 and pushes any groups already
                        // appended downward; other groups are appended in response order.
                        brandAdapter.getBrands().add(0, new CWCarBrandChoice("热门", brandAdapter.TYPE_GROUP));
                    } else {
                        brandAdapter.getBrands().add(new CWCarBrandChoice(AppUtils.toStringSafe(group.getGroupName()), brandAdapter.TYPE_GROUP));
                    }

                    List<CWCarBrand> brands = group.getValues();
                    if (AppUtils.isListNotEmpty(brands)) {
                        for (CWCarBrand brand : brands) {
                            // The image path is the group's prefix followed by the brand id and
                            // ".jpg". For example, prefix P and id 12 give P12.jpg.
                            String imgUrl = group.getImgUrl() + brand.getId() + ".jpg";
                            CWCarBrandChoice carBrandChoice = new CWCarBrandChoice(brand.getId(),
                                    brand.getName(), imgUrl, brand.getGroupName(), isHot ? brandAdapter.TYPE_TAG : brandAdapter.TYPE_IMAGE_TITLE);

                            if (isHot) {
                                k1 = k1 + 1;
                                brandAdapter.getBrands().add(k1, carBrandChoice);
                            } else {
                                brandAdapter.getBrands().add(carBrandChoice);
                            }
                        }
                    }

                    if (isHot) {//占位符
                        k1 = k1 + 1;
                        brandAdapter.getBrands().add(k1, new CWCarBrandChoice("", brandAdapter.TYPE_GROUP));
                        // The "不限品牌" entry has id 0 and group "不限". It is selectable through the
                        // "不限" name test and closes the series panel when tapped.
                        brandAdapter.getBrands().add(k1 + 1, new CWCarBrandChoice(0, "不限品牌", "", "不限", brandAdapter.TYPE_IMAGE_TITLE));
                        k1 = k1 + 1;
                        k1 = k1 + 1;
                    }
                }

                //统一设置选中和展示
                if (AppUtils.isListNotEmpty(selectedBrands)) {
                    int i = 0;
                    for (CWCarBrandChoice brand : brandAdapter.getBrands()) {
                        boolean hasFind = false;

                        //判断是否选中
                        for (CWCarBrandChoice cur : selectedBrands) {
                            if (cur.getId() == brand.getId()
                                    && AppUtils.toStringSafe(cur.getName()).equals(AppUtils.toStringSafe(brand.getName()))
                                    && AppUtils.toStringSafe(cur.getGroupName()).equals(AppUtils.toStringSafe(brand.getGroupName()))) {
                                hasFind = true;

                                //记录第一个选定品牌
                                if (firstSelectedBrand == null) {
                                    targetIndex = i;
                                    firstSelectedBrand = cur;
                                }

                                break;
                            }
                        }

                        //处理选定状态
                        if (hasFind) {
                            brand.setSelected(true);
                        }

                        i++;
                    }
                }

                //加载完毕
                brandAdapter.notifyDataSetChanged();

                //跳到第一个已选定车品牌对应位置
                if (targetIndex != -1) {
                    brandLayoutManager.scrollToPosition(targetIndex);
                }

                //加载第一个选定品牌的车系
                if (firstSelectedBrand != null && firstSelectedBrand.getId() > 0) {
                    loadSeries(firstSelectedBrand);
                }
            }
        });

    }


    private void loadSeries(CWCarBrandChoice brand) {
        // The brand has no series, so any pending series response is dropped by clearing
        // loadingSeriesBrand. The panels close, the letter bar returns, and the old series list is
        // emptied.
        if (brand.getId() <= 0) {
            loadingSeriesBrand = null;
            seriesLayout.setVisibility(View.GONE);
            modelLayout.setVisibility(View.GONE);
            letterSideBar.setVisibility(View.VISIBLE);
            if (seriesAdapter != null) {
                seriesAdapter.getChoices().clear();
                seriesAdapter.notifyDataSetChanged();
            }
            return;
        }

        // The series panel replaces the letter bar, and any open model panel closes because it
        // belongs to the previous series.
        seriesLayout.setVisibility(View.VISIBLE);
        modelLayout.setVisibility(View.GONE);
        letterSideBar.setVisibility(View.GONE);
        if (seriesAdapter == null) {
            linearLayoutManager = new LinearLayoutManager(getActivity());
            seriesRecycler.setLayoutManager(linearLayoutManager);
            // Each item gets a 1-pixel gap beneath it.
            seriesRecycler.addItemDecoration(new BootomSpaceItemDecoration(1));

            seriesAdapter = new CWCarCategorySeriesAdapter(new ArrayList<>(), getActivity());
            seriesRecycler.setAdapter(seriesAdapter);

            seriesAdapter.setListener(new CWCarCategorySeriesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position, int type) {
                    CWCarSeriesChoice carSeriesChoice = seriesAdapter.getChoices().get(position);

                    // A "不限" entry toggles itself and clears every other choice. Any other entry
                    // toggles itself and clears only the "不限" entries, so several real series can
                    // be selected together.
                    if(AppUtils.toStringSafe(carSeriesChoice.getName()).equals("不限")){
                        for(int i=0; i<seriesAdapter.getChoices().size(); i++){
                            if(i == position){
                                carSeriesChoice.setSelected(!carSeriesChoice.isSelected());
                            }else{
                                seriesAdapter.getChoices().get(i).setSelected(false);
                            }
                        }
                    }else{
                        for(int i=0; i<seriesAdapter.getChoices().size(); i++){
                            if(i == position){
                                carSeriesChoice.setSelected(!carSeriesChoice.isSelected());

                            }else{
                                CWCarSeriesChoice temp = seriesAdapter.getChoices().get(i);
                                if(AppUtils.toStringSafe(temp.getName()).equals("不限")){
                                    seriesAdapter.getChoices().get(i).setSelected(false);
                                }
                            }
                        }
                    }

                    seriesAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // The old brand's series are cleared before the request, so the list stays empty until
            // the new response arrives.
            seriesAdapter.getChoices().clear();
            seriesAdapter.notifyDataSetChanged();
        }

        loadingSeriesBrand = brand;
        carDataService.loadCarSeries(brand.getId(), new CarDataRepository.Callback2<List<CarSeriesGroup>>() {
            @Override
            public void onResult(ResponseInfo<List<CarSeriesGroup>> response) {
                // Drops responses that arrive after the user picked another brand. Example: tap
                // brand A, then B before A's reply; A's reply sees loadingSeriesBrand == B and
                // returns.
                if (brand != loadingSeriesBrand) {
                    return;
                }
                int targetIndex = -1;

                //处理数据
                if (response != null && AppUtils.isListNotEmpty(response.result)) {
                    //车系组（热门车系...）
                    for (int k = 0; k < response.result.size(); k++) {
                        CarSeriesGroup group = response.result.get(k);
                        // Two "不限" entries go before the first group: one built from the brand id,
                        // and one with id -1 carrying the first group's name and ids. Each group
                        // then adds a header entry with its name, followed by its series.
                        if (k == 0) {//hot goup 往前面添加一个不限
                            CWCarSeriesChoice carSeriesChoice_TAG = new CWCarSeriesChoice(group.getBrandId(), "不限");
                            seriesAdapter.getChoices().add(carSeriesChoice_TAG);

                            CWCarSeriesChoice carSeriesChoice_GroupName = new CWCarSeriesChoice(-1, "不限", group.getBrandId(), group.getGroupName(), group.getGroupId());
                            seriesAdapter.getChoices().add(carSeriesChoice_GroupName);
                        }

                        CWCarSeriesChoice carSeriesChoice = new CWCarSeriesChoice(group.getBrandId(), group.getGroupName());
                        seriesAdapter.getChoices().add(carSeriesChoice);

                        List<CarSeries> series = group.getValues();
                        if (AppUtils.isListNotEmpty(series)) {
                            //车系组(热门车系...大写X...)
                            for (CarSeries ele : series) {
                                CWCarSeriesChoice tempSeries = new CWCarSeriesChoice(ele.getId(), ele.getName(),
                                        ele.getBrandId(), ele.getGroupName(), ele.getGroupId());

                                seriesAdapter.getChoices().add(tempSeries);
                            }
                        }
                    }

                    //处理选中效果
                    if (brand != null && AppUtils.isListNotEmpty(brand.getSeriesChoiceList())) {
                        int i = 0;
                        for (CWCarSeriesChoice brandSeriesChoice : seriesAdapter.getChoices()) {
                            boolean hasFind = false;

                            //判断是否选中
                            for (CWCarSeriesChoice curSeriesChoice : brand.getSeriesChoiceList()) {
                                if (curSeriesChoice.getId() == brandSeriesChoice.getId()
                                        && AppUtils.toStringSafe(curSeriesChoice.getName()).equals(AppUtils.toStringSafe(brandSeriesChoice.getName()))) {
                                    hasFind = true;

                                    //记录第一个选定车系
                                    if (targetIndex == -1) {
                                        targetIndex = i;
                                    }

                                    break;
                                }
                            }

                            //处理选中效果
                            if (hasFind) {
                                brandSeriesChoice.setSelected(true);
                            }

                            i++;
                        }
                    }

                    // With no earlier series, the id -1 "不限" entry at index 1 becomes the default.
                    // The list has at least three entries here, because the response had at least
                    // one group.
                    if (targetIndex == -1) {
                        seriesAdapter.getChoices().get(1).setSelected(true);
                    }

                    seriesAdapter.notifyDataSetChanged();

                    //跳到第一个已选定车系对应位置
                    if (targetIndex != -1) {
                        linearLayoutManager.scrollToPosition(targetIndex);
                    }
                }
            }
        });
    }

    /**
     * Opens the model panel over the series panel and hides the letter bar. It reuses the
     * build-or-clear pattern of loadSeries and fetches models for the series id.
     */
    private void loadModels(CWCarSeriesChoice series) {
        modelLayout.setVisibility(View.VISIBLE);
        letterSideBar.setVisibility(View.GONE);
        if (modelAdapter == null) {
            linearLayoutManager = new LinearLayoutManager(getActivity());
            modelRecycler.setLayoutManager(linearLayoutManager);
            modelRecycler.addItemDecoration(new BootomSpaceItemDecoration(1));

            modelAdapter = new CWCarCategoryModelAdapter(new ArrayList<>(), getActivity());
            modelRecycler.setAdapter(modelAdapter);

            modelAdapter.setOnItemClickListener(new CWCarCategoryModelAdapter.ModelItemClickListener() {
                @Override
                public void onItemClick(View v, int position, int type) {
                    // Each model toggles on its own, so any number can be selected at once.
                    modelAdapter.getModels().get(position).setSelected(!modelAdapter.getModels().get(position).isSelected());
                    modelAdapter.notifyDataSetChanged();
                }
            });
        } else {
            modelAdapter.getModels().clear();
            modelAdapter.notifyDataSetChanged();
        }

        // Unlike series loading, there is no check for stale responses; each reply is appended to
        // the current list.
        carDataService.loadCarModels(series.getId(), new CarDataRepository.Callback2<List<CarModelGroup>>() {
            @Override
            public void onResult(ResponseInfo<List<CarModelGroup>> response) {
                if (response != null && AppUtils.isListNotEmpty(response.result)) {//车型组
                    for (CarModelGroup group : response.result) {
                        //车型组
                        modelAdapter.getModels().add(new CWCarModelChoice(group.getGroupName(), group.getSeriesId()));

                        List<CarModel> models = group.getValues();
                        if (AppUtils.isListNotEmpty(models)) {
                            for (CarModel ele : models) {//车型

                                CWCarModelChoice temp = new CWCarModelChoice(ele.getId(), ele.getName(), ele.getGroupName(), ele.getSeriesId(), ele.getYear());
                                if (selectedModel != null && selectedModel.getId() > 0 && selectedModel.getId() == ele.getId()) {
                                    temp.setSelected(true);
                                }

                                modelAdapter.getModels().add(temp);
                            }
                        }

                    }

                    modelAdapter.notifyDataSetChanged();
                }

                // Runs after every response, even an empty one, so a preselected model applies
                // only to the first model load after it is set.
                selectedModel = null;
            }
        });
    }

    /**
     * Adds a bottom offset of bottomSpace pixels under every item and leaves the other sides at
     * zero; both lists use 1.
     */
    public class BootomSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int bottomSpace;

        public BootomSpaceItemDecoration(int bottomSpace) {
            this.bottomSpace = bottomSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = bottomSpace;
        }
    }
}
