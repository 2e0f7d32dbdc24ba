/*
 * Activity that lets the user pick plate provinces and, within each, cities, and returns the picks
 * to its caller. The province list loads on create. Tapping a province loads its cities into a
 * second panel. City taps toggle row selection and mirror it into selectedAddresses, which may be
 * seeded from the launching intent and is returned on confirm. selectedProvince,
 * selectedProvincePosition and selectedAddresses are shared by the click listeners and the async
 * callbacks, and a right swipe on the city list slides that panel shut.
 */
package com.beldetor.business.aution.activity.auction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.adapter.auction.CWCarPlateAddressAdapter;
import com.beldetor.business.aution.adapter.auction.CWCarPlateAddressChildAdapter;
import com.beldetor.business.aution.network.CarDataRepository;
import com.beldetor.business.aution.dto.common.ResponseInfo;
import com.beldetor.business.aution.entity.common.CWCarPlateAddress;
import com.beldetor.business.aution.entity.common.CWCarPlateAddressChild;
import com.beldetor.business.aution.utils.DialogAnimator;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/// <summary>
/// 车辆牌照地址选择Activity
/// </summary>
public class CWCarPlateAddressChoiceActivity extends Activity implements View.OnTouchListener {

    /**
     * Created in onCreate after the views and before setupProvinceList, which uses it for both the
     * province and city requests.
     */
    private CarDataRepository addressService;

    private CWCarPlateAddressAdapter provinceAdapter;
    private CWCarPlateAddressChildAdapter cityAdapter;
    private RecyclerView provinceList;
    private RecyclerView cityList;
    private LinearLayout cityContainer;
    private LinearLayoutManager provinceLayoutManager;
    private LinearLayoutManager cityLayoutManager;

    /**
     * Index into the province adapter's list, -1 until a province row with a positive ID is
     * tapped; the city callback indexes with it, which is only reached after loadCities was called
     * from such a tap.
     */
    private int selectedProvincePosition = -1;
    /**
     * Result being built: one entry per province, each carrying its chosen cities as its address
     * children; null when the intent carried none, and returned as the activity result on confirm.
     */
    private List<CWCarPlateAddress> selectedAddresses;
    /** 选中的省份 */
    private CWCarPlateAddress selectedProvince;

    /**
     * Raw screen coordinates of the current gesture, shared between ACTION_DOWN, ACTION_MOVE and
     * ACTION_UP events.
     */
    private int touchDownX;
    private int touchDownY;
    private int touchMoveX;
    private int touchMoveY;
    /**
     * Pixel distance in raw screen coordinates used both as the minimum horizontal travel and the
     * maximum vertical drift of a close swipe.
     */
    private final int swipeThreshold = 20;
    private boolean isTapGesture = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_activity_car_plate_address_choice);

        // 初始化已存在的选择
        Intent intent = getIntent();
        // The same "plateAddressList" key is written back in confirmSelection, so a caller can
        // pass a previous result in to have those cities shown as selected again.
        if (intent != null && intent.hasExtra("plateAddressList")) {
            selectedAddresses = (List<CWCarPlateAddress>) intent.getSerializableExtra("plateAddressList");
        }

        // Views must be bound before setupProvinceList touches them, and addressService must exist
        // before that call issues its request.
        initViews();
        addressService = new CarDataRepository(this);
        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        // The right-hand title button is the only path to confirmSelection.
        titleBarHelper.showTitleBarWithRight("添加车牌", true, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }

        });
        setupProvinceList();
    }

    /** 初始化控件 */
    private void initViews() {
        Intent intent = getIntent();
        provinceList = findViewById(R.id.rvFirst);
        cityList = findViewById(R.id.rvSecond);
        cityContainer = findViewById(R.id.llSecond);
    }

    /** 初始化省份列表 */
    private void setupProvinceList() {
        // 初始化省份列表
        cityContainer.setVisibility(View.GONE);
        // The adapter, layout manager, decoration and click listener are set up only on the first
        // call; a later call just empties the existing list before reloading.
        if(provinceAdapter == null){
            provinceLayoutManager = new LinearLayoutManager(this);
            provinceList.setLayoutManager(provinceLayoutManager);
            // Adds a 1 px bottom offset under every province row.
            provinceList.addItemDecoration(new BootomSpaceItemDecoration(1));
            List<CWCarPlateAddress> firstValues = new ArrayList<>();
            provinceAdapter = new CWCarPlateAddressAdapter(firstValues, this);
            provinceList.setAdapter(provinceAdapter);

            provinceAdapter.setClickListener(new CWCarPlateAddressAdapter.PlateClickListener() {
                @Override
                public void onPlateClick(View view, int position, int type) {
                    // Cleared first so a tap on a row without a positive ID leaves no province
                    // current, and later city taps then change no selection record.
                    selectedProvince = null;
                    // Only rows with a positive province id select a province; other rows close
                    // the city list. Tapping the already selected
                    // province updates selectedProvince but returns before the city list is
                    // reloaded.
                    if (provinceAdapter.getPlates().get(position).getProvinceID() > 0) {
                        selectedProvince = provinceAdapter.getPlates().get(position);
                        selectedProvincePosition = position;
                        if(provinceAdapter.getPlates().get(position).isSelected()){
                            cityContainer.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Marks only the tapped row selected and every other row unselected, so at
                        // most one province is highlighted.
                        for(int i =0; i < provinceAdapter.getPlates().size(); i++){
                            if(i == position){
                                provinceAdapter.getPlates().get(i).setSelected(true);
                            }else{
                                provinceAdapter.getPlates().get(i).setSelected(false);
                            }
                        }
                        provinceAdapter.notifyDataSetChanged();
                        // The city request is issued only when a different province is chosen.
                        loadCities(provinceAdapter.getPlates().get(position).getProvinceID());
                    } else {
                        cityContainer.setVisibility(View.GONE);
                    }
                }
            });
        }else{
            provinceAdapter.getPlates().clear();
            provinceAdapter.notifyDataSetChanged();
        }

        addressService.loadPlateAddresses(new CarDataRepository.Callback2<List<CWCarPlateAddress>>() {
            @Override
            public void onResult(ResponseInfo<List<CWCarPlateAddress>> responseInfo) {
                // A null or empty response leaves the list as it was, which after a reload call is
                // empty.
                if (responseInfo != null && AppUtils.isListNotEmpty(responseInfo.result)) {
                    provinceAdapter.getPlates().clear();
                    for(int i = 0; i < responseInfo.result.size(); i++){
                    }
                    provinceAdapter.getPlates().addAll(responseInfo.result);
                    provinceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** 加载城市列表 */
    private void loadCities(int provinceID) {
        // 初始化城市列表
        cityContainer.setVisibility(View.VISIBLE);
        // As with provinces, the city adapter and its listeners are built once; later calls clear
        // the rows so the new province's cities replace the old ones.
        if(cityAdapter == null){
            cityLayoutManager = new LinearLayoutManager(this);
            cityList.setLayoutManager(cityLayoutManager);
            cityList.addItemDecoration(new BootomSpaceItemDecoration(1));
            List<CWCarPlateAddressChild> cityValues = new ArrayList<>();
            cityAdapter = new CWCarPlateAddressChildAdapter(cityValues, this);
            cityList.setAdapter(cityAdapter);

            cityAdapter.setOnItemClickListener(new CWCarPlateAddressChildAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int type) {
                    // Rows with a null or non-positive province ID ignore taps.
                    if (cityAdapter.getAddresses().get(position).getProvinceID() != null
                            && cityAdapter.getAddresses().get(position).getProvinceID() > 0) {
                        boolean isAllCity = cityAdapter.getAddresses().get(position).getCityName().equals("全部");
                        boolean wasSelected = cityAdapter.getAddresses().get(position).isSelected();
                        // A tap on an unselected row selects it: a specific city also unselects
                        // the first "全部" row in the list, while "全部" unselects every other row in
                        // the list. A tap on a selected row only unselects that row.
                        if(!wasSelected){
                            if(!isAllCity){
                                for(int i = 0; i < cityAdapter.getAddresses().size(); i++){
                                    if(cityAdapter.getAddresses().get(i).getCityName().equals("全部")){
                                        cityAdapter.getAddresses().get(i).setSelected(false);
                                        break;
                                    }
                                }
                                cityAdapter.getAddresses().get(position).setSelected(true);
                                cityAdapter.notifyDataSetChanged();
                            }else{
                                for(int i = 0; i < cityAdapter.getAddresses().size(); i++){
                                    cityAdapter.getAddresses().get(i).setSelected(cityAdapter.getAddresses().get(i).getCityName().equals("全部"));
                                }
                                cityAdapter.notifyDataSetChanged();
                            }
                        }else{
                            cityAdapter.getAddresses().get(position).setSelected(false);
                            cityAdapter.notifyItemChanged(position);
                        }
                        // Mirrors the change into selectedAddresses; this happens only while a
                        // province with a positive ID is current.
                        if (selectedProvince != null && selectedProvince.getProvinceID() > 0) {
                            if(!AppUtils.isListNotEmpty(selectedAddresses)){
                                selectedAddresses = new ArrayList<>();
                            }
                            // Local index into selectedAddresses, separate from the field of the
                            // same name that indexes the province list.
                            int selectedProvincePosition = -1;
                            for(int i = 0; i < selectedAddresses.size(); i++){
                                if(selectedAddresses.get(i).getProvinceID().equals(selectedProvince.getProvinceID())){
                                    selectedProvincePosition = i;
                                    break;
                                }
                            }
                            if(selectedProvincePosition == -1){
                                // The added entry is the same object held in the province
                                // adapter's list, so clearing its children here also clears them
                                // on that list item.
                                selectedAddresses.add(selectedProvince);
                                selectedAddresses.get(selectedAddresses.size() - 1).setAddressChild(null);
                                selectedProvincePosition = selectedAddresses.size() - 1;
                            }
                            if(selectedAddresses.get(selectedProvincePosition).getAddressChild() == null){
                                selectedAddresses.get(selectedProvincePosition).setAddressChild(new ArrayList<>());
                            }
                            // The city is found by name alone, within the one province entry.
                            int selectedCityPosition = -1;
                            for(int i = 0; i < selectedAddresses.get(selectedProvincePosition).getAddressChild().size(); i++){
                                if(selectedAddresses.get(selectedProvincePosition).getAddressChild().get(i).getCityName().equals(cityAdapter.getAddresses().get(position).getCityName())){
                                    selectedCityPosition = i;
                                    break;
                                }
                            }
                            // Example: the entry holds cities A and B; selecting "全部" removes both
                            // and leaves ["全部"]; selecting city C next removes "全部" and leaves
                            // [C].
                            if(!wasSelected){
                                if(isAllCity){
                                    for(int i = selectedAddresses.get(selectedProvincePosition).getAddressChild().size() - 1; i >= 0; i--){
                                        if(!selectedAddresses.get(selectedProvincePosition).getAddressChild().get(i).getCityName().equals("全部")){
                                            selectedAddresses.get(selectedProvincePosition).getAddressChild().remove(i);
                                        }
                                    }
                                }else{
                                    for(int i = selectedAddresses.get(selectedProvincePosition).getAddressChild().size() - 1; i >= 0; i--){
                                        if(selectedAddresses.get(selectedProvincePosition).getAddressChild().get(i).getCityName().equals("全部")){
                                            selectedAddresses.get(selectedProvincePosition).getAddressChild().remove(i);
                                        }
                                    }
                                }
                                selectedAddresses.get(selectedProvincePosition).getAddressChild().add(cityAdapter.getAddresses().get(position));
                            }else{
                                // Unselecting removes only the matching city; a province left with
                                // an empty child list stays in selectedAddresses, so confirm still
                                // accepts it.
                                if(selectedCityPosition != -1){
                                    selectedAddresses.get(selectedProvincePosition).getAddressChild().remove(selectedCityPosition);
                                }
                            }
                        }
                    }
                }
            });
            // The swipe listener is attached only to the city list, which is what the view-ID
            // check in onTouch tests for.
            cityList.setOnTouchListener(this);
        }else{
            cityAdapter.getAddresses().clear();
            cityAdapter.notifyDataSetChanged();
        }

        // The response arrives after the user may have tapped another province.
        addressService.loadPlateAddresses(provinceID, new CarDataRepository.Callback2<List<CWCarPlateAddress>>() {
            @Override
            public void onResult(ResponseInfo<List<CWCarPlateAddress>> responseInfo) {
                // Drops the response if the current province's ID is no longer the one requested,
                // so a slow reply cannot fill the panel with another province's cities.
                if (provinceAdapter.getPlates().get(selectedProvincePosition).getProvinceID() != provinceID) {
                    return;
                }
                if (responseInfo != null && AppUtils.isListNotEmpty(responseInfo.result)) {
                    for(CWCarPlateAddress result : responseInfo.result){
                        if(AppUtils.isListNotEmpty(result.getAddressChild())){
                            // Each result with at least one city gets a synthetic "全部" row
                            // inserted at index 0, carrying the result's short name and province
                            // ID.
                            CWCarPlateAddressChild childAll = new CWCarPlateAddressChild(result.getProvinceShort(), result.getProvinceID(), "全部", null, false);
                            if(result.getAddressChild() == null){
                                result.setAddressChild(new ArrayList<>());
                            }
                            result.getAddressChild().add(0, childAll);
                            // A row starts selected when any stored province entry has a child
                            // with the same province ID and city name, so a previously chosen "全部"
                            // row is restored too.
                            if(AppUtils.isListNotEmpty(selectedAddresses)){
                                for(CWCarPlateAddressChild child : result.getAddressChild()){
                                    for(int i = 0; i < selectedAddresses.size(); i++){
                                        if(selectedAddresses.get(i) != null && selectedAddresses.get(i).getProvinceID() > 0
                                                && AppUtils.isListNotEmpty(selectedAddresses.get(i).getAddressChild())){
                                            for(int j = 0; j < selectedAddresses.get(i).getAddressChild().size(); j++){
                                                CWCarPlateAddressChild plateAddressChild = selectedAddresses.get(i).getAddressChild().get(j);
                                                if(plateAddressChild.getProvinceID().equals(child.getProvinceID())
                                                        && plateAddressChild.getCityName().equals(child.getCityName())){
                                                    child.setSelected(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Rows from every non-empty result are appended in response order; if
                            // the response is empty the panel stays open with no rows.
                            cityAdapter.getAddresses().addAll(result.getAddressChild());
                        }
                    }
                    cityAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** 确认选择车牌 */
    private void confirmSelection() {
        // Confirmation needs at least one province entry; whether that entry still has any cities
        // is not checked.
        if (AppUtils.isListNotEmpty(selectedAddresses)) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("plateAddressList", (Serializable) selectedAddresses);
            // The caller receives RESULT_OK with the list under "plateAddressList", the same key
            // read in onCreate.
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            AppUtils.showToast(this, "你没有选择任何品牌或车系！");
        }
    }


    /**
     * Inner list decoration that gives each item a fixed bottom gap, in pixels, and no other
     * offset.
     */
    public class BootomSpaceItemDecoration extends RecyclerView.ItemDecoration{
        private int bottomSpace;

        public BootomSpaceItemDecoration(int bottomSpace) {
            this.bottomSpace = bottomSpace;
        }

        @Override
        public void getItemOffsets( Rect outRect,  View view,  RecyclerView parent,  RecyclerView.State state) {
            // Only the bottom edge is set; the other sides of outRect keep their values.
            outRect.bottom = bottomSpace;//列表项的底部偏移量
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the down, move and up actions are handled; any other action falls through to the
        // return below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int)event.getRawX();
                touchDownY = (int)event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMoveX = (int)event.getRawX();
                touchMoveY = (int)event.getRawY();
                // A right swipe needs more than 20 px of horizontal travel with under 20 px of
                // vertical drift, and only on the city list. For example, down at (100,500) and
                // move to (130,510) gives dx 30 and dy 10, so the panel closes. The animation is
                // started only while the panel is visible and no slide is already running.
                if(touchMoveX - touchDownX > swipeThreshold && Math.abs(touchMoveY - touchDownY) < swipeThreshold && v.getId() == R.id.rvSecond
                        && cityContainer.getVisibility() == View.VISIBLE
                        && (cityContainer.getAnimation() == null || cityContainer.getAnimation().hasEnded())){
                    // The panel is hidden only when the slide ends, so it stays VISIBLE while
                    // moving and the hasEnded check above stops a second slide from starting
                    // mid-way.
                    TranslateAnimation closeAnimation = DialogAnimator.createTranslateAnimation();
                    closeAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            cityContainer.setVisibility(View.GONE);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    cityContainer.startAnimation(closeAnimation);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Records whether the finished gesture met the same right-swipe distance test used
                // on move.
                isTapGesture = touchMoveX - touchDownX > swipeThreshold && Math.abs(touchMoveY - touchDownY) < swipeThreshold;
                // Moves the start point to the last move position, so a move arriving without a
                // fresh down event is measured from where the previous gesture ended.
                touchDownX = touchMoveX;
                touchDownY = touchMoveY;
                break;
        }
        // Returning false leaves the event unconsumed, so the city list still scrolls and delivers
        // its item clicks.
        return false;
    }
}
