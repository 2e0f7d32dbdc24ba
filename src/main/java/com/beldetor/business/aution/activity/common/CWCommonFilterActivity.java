/*
 * Builds a grid of filter rows from the filter types passed in the intent, pre-selects rows that
 * match filters chosen earlier, and lets the user toggle options or pick brands, plate regions and
 * cities in child screens. onCreate reads the extras, buildFilters fills the filters list, and
 * initViews hands that list to CWCommonFilterAdapter, which renders each row by its view type.
 * Item clicks change selection flags in place, child screens report back through onActivityResult,
 * and their results are turned into tag rows. On confirm, every selected row is either returned to
 * the caller or turned into a personal-tailor create request that is sent to the server.
 */
package com.beldetor.business.aution.activity.common;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.activity.auction.CWCarPlateAddressChoiceActivity;
import com.beldetor.business.aution.adapter.common.CWCommonFilterAdapter;
import com.beldetor.business.aution.api.common.DealerPersonalTailorApi;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.dto.auction.CWDPTCreateRequst;
import com.beldetor.business.aution.dto.common.CWBetweenFloatRequest;
import com.beldetor.business.aution.dto.common.CWDataDicGroupRequest;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.dto.common.ResponseInfo;
import com.beldetor.business.aution.entity.auction.CWCityALLByAuctionPlace;
import com.beldetor.business.aution.entity.common.CWAccount;
import com.beldetor.business.aution.entity.common.CWCarBrandChoice;
import com.beldetor.business.aution.entity.common.CWCarPlateAddress;
import com.beldetor.business.aution.entity.common.CWCarPlateAddressChild;
import com.beldetor.business.aution.entity.common.CWCommonFilter;
import com.beldetor.business.aution.entity.common.CWCommonFilterType;
import com.beldetor.business.aution.entity.common.CWDataDic;
import com.beldetor.business.aution.network.CarDataRepository;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.utils.filter.FilterTypes;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles three kinds of event: the confirm and reset buttons through onClick, row clicks through
 * onItemClick, and tag delete clicks through onItemChildClick.
 */
public class CWCommonFilterActivity extends CWBaseActivity implements View.OnClickListener, CWCommonFilterAdapter.OnFilterClickListener, CWCommonFilterAdapter.OnFilterChildClickListener {

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private LinearLayout titleLayout;
	private TextView titleView;
	private TextView okView;
	private TextView restView;
	private CWCommonFilterAdapter adapter;
	private CarDataRepository dataDicService;

	/**
	 * Flat list of rows that the adapter shows: dividers (view type 4), section titles (3), the
	 * brand row (5), option chips (1 or 6), sliders (7), and plate or city tags and add buttons
	 * (10).
	 */
	private List<CWCommonFilter> filters;
	/**
	 * Read from the "filterType" extra; if it is absent or empty, buildFilters leaves the grid
	 * with no rows.
	 */
	private List<CWCommonFilterType> filterTypes;//传入过来的filters，如品牌、车型等
	/**
	 * Starts as the "filterSelected" extra and is used to pre-select rows; on confirm it is
	 * cleared and refilled with the rows now selected.
	 */
	private List<CWCommonFilter> selectedFilters;//选中的filters
	private List<CWCarBrandChoice> brandChoices;
	/**
	 * Plate regions sent to and returned by the plate picker (request 201); deleting a plate tag
	 * removes the matching city, and the province once it has no cities left.
	 */
	private List<CWCarPlateAddress> plateAddresses;
	/**
	 * Cities sent to and returned by the city picker (request 202); deleting a city tag removes
	 * the entry with the same code.
	 */
	private List<CWCityALLByAuctionPlace> cities;

    private int lastSelected = -1;

	private boolean isPrivate;//是否是添加私人定制调用这个页面
	private CWAccount account;
	/**
	 * Wraps createRequest the first time a submit happens; later changes to createRequest are
	 * therefore carried by the same wrapper.
	 */
	private CWParamsRequest<CWDPTCreateRequst> createParams;
	private CWDPTCreateRequst createRequest;
	private DealerPersonalTailorApi requestService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Keeps the soft keyboard hidden when the screen opens.
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_activity_common_filter);

		// Any missing extra leaves its field null or false; the null lists are replaced with empty
		// ones just below.
		Intent intent = getIntent();
		if(intent != null) {
			if (intent.hasExtra("filterType")) {
				filterTypes = (List<CWCommonFilterType>) intent.getSerializableExtra("filterType");
			}
			if (intent.hasExtra("filterSelected")) {
				selectedFilters = (List<CWCommonFilter>) intent.getSerializableExtra("filterSelected");
			}
			if(intent.hasExtra("isPrivate")) {
				isPrivate = intent.getBooleanExtra("isPrivate", false);
			}
		}

		// Later code iterates over these lists without null checks, so each one must exist before
		// buildFilters runs.
		if(selectedFilters == null) {
			selectedFilters = new ArrayList<>();
		}
		if(brandChoices == null) {
			brandChoices = new ArrayList<>();
		}
		if(plateAddresses == null) {
			plateAddresses = new ArrayList<>();
		}
		if(cities == null) {
			cities = new ArrayList<>();
		}

		// Must run before initViews, because the adapter is built from the filters list that this
		// call fills.
		buildFilters();

		initViews();

		// Private mode changes both the title and what the confirm button does.
		String titleStr = isPrivate ? "添加私人定制" : "筛选";
		new TitleBarHelper(this).showTitleBar(titleStr, true);
    }

    @Override
	public void onClick(View v) {
        int i = v.getId();
		// Confirm: every row whose selected flag is set is collected, including the brand row,
		// slider rows and plate or city tags, in the order they appear in the grid.
		if (i == R.id.tvOk) {
			//确定
			selectedFilters.clear();
			CWCommonFilter f;
			for (int j = 0; j < adapter.getFilters().size(); j++) {
				f = adapter.getFilters().get(j);
				if (f.isSelected()) {
					selectedFilters.add(f);
				}
			}

			// Private mode sends the selection to the server and finishes only if that succeeds;
			// otherwise the list goes back to the caller under "filterSelected" with RESULT_OK.
			if(this.isPrivate) {
				submitPrivateCustom();
			}else {
				Intent intent = new Intent();
				intent.putExtra("filterSelected", (Serializable) selectedFilters);
				setResult(RESULT_OK, intent);

				finish();
			}
		} else if (i == R.id.tvRest) {
			//重置
			CWCommonFilter f;
			// Reset: removes city tags but keeps the "newintent" add button, clears the brand row
			// and its brand choices, and deselects every other row. The j-- step keeps the index
			// on the row that slid into the removed slot.
			for (int j = 0; j < adapter.getFilters().size(); j++) {
				f = adapter.getFilters().get(j);
				if (f.getSelectorType() == FilterTypes.FilterType.CITY && f.getViewType() == 10 && !"newintent".equals(f.getValue1())) {
					adapter.getFilters().remove(j);
					j--;
				}
				if (f.getSelectorType() == FilterTypes.FilterType.CAR_BRAND) {
					f.setSelected(false);
					f.setSelectedValue1Obj(null);
				}
				if (f.isSelected()) {
					f.setSelected(!f.isSelected());
				}
			}
			// Emptying cities makes the next city picker open with nothing chosen, matching the
			// city tags just removed.
			cities.clear();
			adapter.notifyDataSetChanged();
		}
    }

	@Override
	public void onItemClick(View view, int position, int viewType) {
		CWCommonFilter f = adapter.getFilters().get(position);
		// The view type chooses the action. Type 1 toggles and redraws only that row; types 2, 3
		// and 4 do nothing; type 5 opens the brand picker; type 6 toggles and then calls
		// adapter.resetSelection; type 10 opens a picker only for the add buttons.
		if (viewType == 1) {
			//普通文字选择
			f.setSelected(!f.isSelected());
			adapter.notifyItemChanged(position);
		} else if (viewType == 2 || viewType == 3 || viewType == 4) {
			//这些类型点击无需处理
		} else if (viewType == 5) {
			// The current brand choices are passed so the picker opens with them chosen; the
			// result comes back as request 100.
			if (FilterTypes.FilterType.CAR_BRAND == f.getSelectorType()) {
				//选择品牌
				Intent intent = new Intent(CWCommonFilterActivity.this, CWHotBrandChoiceActivity.class);
				intent.putExtra("brandChoiceList", (Serializable) f.getSelectedValue1Obj());
				startActivityForResult(intent, 100);
			}
		} else if (viewType == 6) {
			//有活动状态的圆角
			f.setSelected(!f.isSelected());
			// adapter.resetSelection is called with this row's selector type and view type after
			// the flag is flipped.
			adapter.resetSelection(f.getSelectorType(), f.getViewType());
		} else if (viewType == 10) {
			//车牌、城市添加
			if (f.getViewType() == 10 && f.getSelectorType() == FilterTypes.FilterType.CAR_PLATE && f.getValue1().equals("newintent")) {
				// Only the "newintent" add button opens a picker. Clicking a tag row does nothing
				// here; tags are removed through onItemChildClick.
				Intent intent = new Intent(CWCommonFilterActivity.this, CWCarPlateAddressChoiceActivity.class);
				intent.putExtra("plateAddressList", (Serializable) plateAddresses);
				startActivityForResult(intent, 201);
			} else if (f.getViewType() == 10 && f.getSelectorType() == FilterTypes.FilterType.CITY && f.getValue1().equals("newintent")) {
				Intent intent = new Intent(CWCommonFilterActivity.this, CWCommonFilterSelectCityActivity.class);
				intent.putExtra("selectedCities", (Serializable) cities);
				startActivityForResult(intent, 202);
			}
		}
	}

	@Override
	public void onItemChildClick(View view, int position, int viewType) {
		// Deletes a plate or city tag. The matching entries are first removed from plateAddresses
		// or cities, so the next picker does not show them as chosen.
		CWCommonFilter f = this.adapter.getFilters().get(position);
		if(f.getSelectorType() == FilterTypes.FilterType.CAR_PLATE) {
			// Provinces and their cities are both walked backwards, so removing an item does not
			// shift the indexes that are still to be checked.
			for (int j = plateAddresses.size() - 1; j >= 0 ; j--) {
				CWCarPlateAddress plateAddress = plateAddresses.get(j);
				if(AppUtils.isListNotEmpty(plateAddress.getAddressChild())) {
					for (int i = plateAddress.getAddressChild().size() - 1; i >= 0; i--) {
						// Rebuilds the tag text the same way onActivityResult does. For example, a
						// "全部" child gives just the province short name, and any other city gives
						// the short name followed by the city name; a city is removed when this
						// text equals the tag's title.
						String tagTxt = "全部".equals(plateAddress.getAddressChild().get(i).getCityName()) ? plateAddress.getProvinceShort() : plateAddress.getProvinceShort() + plateAddress.getAddressChild().get(i).getCityName();
						String tagValue = plateAddress.getProvinceID() + "-" + plateAddress.getAddressChild().get(i).getCityID();
						if(tagTxt.equals(f.getTitle())) {
							plateAddress.getAddressChild().remove(i);
						}
					}
					// A province whose last city was just removed is removed as well; provinces
					// that had no cities to begin with are skipped by the check above.
					if(!AppUtils.isListNotEmpty(plateAddress.getAddressChild())) {
						plateAddresses.remove(j);
					}
				}
			}
		}else if(f.getSelectorType() == FilterTypes.FilterType.CITY) {
			// The iterator's remove lets entries be removed during the loop without a
			// ConcurrentModificationException.
			for (Iterator<CWCityALLByAuctionPlace> iterator = cities.iterator(); iterator.hasNext(); ) {
				CWCityALLByAuctionPlace c = iterator.next();
				if(String.valueOf(c.getCode()).equals(f.getValue1())){
					iterator.remove();
				}
			}
		}
		this.filters.remove(position);
		this.adapter.notifyItemRemoved(position);
		// Rebinds the rows after the removed one so their views hold current positions for later
		// clicks.
		this.adapter.notifyItemRangeChanged(position, this.adapter.getItemCount());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result without data is ignored. A result with data but not RESULT_OK matches none of
		// the branches below.
		if (data == null) return;
		CWCommonFilter cwCommonFilter;
		if (requestCode == 100 && resultCode == RESULT_OK) {
			//选择品牌
			if (data.hasExtra("brandChoiceList")) {
				// The brand row is the only CAR_BRAND row buildFilters creates, so the loop
				// updates the first match and stops. The row is selected only when at least one
				// brand came back.
				brandChoices = (List<CWCarBrandChoice>) data.getSerializableExtra("brandChoiceList");
				for (int i = 0; i < adapter.getFilters().size(); i++) {
					cwCommonFilter = adapter.getFilters().get(i);
					if (cwCommonFilter.getSelectorType() == FilterTypes.FilterType.CAR_BRAND) {
						cwCommonFilter.setSelected(AppUtils.isListNotEmpty(brandChoices));
						cwCommonFilter.setSelectedValue1Obj(brandChoices);
						adapter.notifyItemChanged(i);
						break;
					}
				}
			}
		} else if (requestCode == 201 && resultCode == RESULT_OK) {
			//选择车牌城市
			int optionIndex = -1;
			// Tags are re-inserted right after the first CAR_PLATE row, which is the section title
			// because buildFilters adds the title before the tags and the add button.
			if (data.hasExtra("plateAddressList")) {
				plateAddresses = (List<CWCarPlateAddress>) data.getSerializableExtra("plateAddressList");
				for (int j = 0; j < adapter.getFilters().size(); j++) {
					if (adapter.getFilters().get(j).getSelectorType() == FilterTypes.FilterType.CAR_PLATE) {
						optionIndex = j;
						break;
					}
				}

				// Old plate tags are removed and the "newintent" add button is kept, so the
				// returned list fully replaces the previous tags.
				for (Iterator<CWCommonFilter> iterator = adapter.getFilters().iterator(); iterator.hasNext(); ) {
					cwCommonFilter = iterator.next();
					if (cwCommonFilter.getSelectorType() == FilterTypes.FilterType.CAR_PLATE && cwCommonFilter.getViewType() == 10 && !cwCommonFilter.getValue1().equals("newintent")) {
						iterator.remove();
					}
				}

				// If the grid has no plate section or nothing came back, the old tags are still
				// removed and no new ones are added.
				if (optionIndex > -1 && AppUtils.isListNotEmpty(plateAddresses)) {
					for (int j = 0; j < plateAddresses.size(); j++) {
						CWCarPlateAddress plateAddress = plateAddresses.get(j);
						if(AppUtils.isListNotEmpty(plateAddress.getAddressChild())) {
							for (int i = 0; i < plateAddress.getAddressChild().size(); i++) {
								// optionIndex is advanced before each insert, so tags keep the
								// picker's order. For example, with the title at 5 and two cities,
								// they go to 6 and 7 and the add button moves down behind them.
								optionIndex++;
								CWCarPlateAddressChild plateAddressChild = plateAddress.getAddressChild().get(i);
								String tagTxt = "全部".equals(plateAddressChild.getCityName()) ? plateAddress.getProvinceShort() : plateAddress.getProvinceShort() + plateAddressChild.getCityName();
								// The value has the form "provinceID-cityID", and a "全部" child
								// uses 0 as the city part.
								String tagValue = "全部".equals(plateAddressChild.getCityName())
										? plateAddress.getProvinceID() + "-0"
										: plateAddress.getProvinceID() + "-" + plateAddressChild.getCityID();

								// Each tag carries its own one-province, one-city
								// CWCarPlateAddress as its payload; submitPrivateCustom reads it
								// back to build plate strings.
								CWCarPlateAddress targetCarPlateAddress = new CWCarPlateAddress(plateAddress.getProvinceShort(), plateAddress.getProvinceID(), true);
								if(!AppUtils.isListNotEmpty(targetCarPlateAddress.getAddressChild())) {
									targetCarPlateAddress.setAddressChild(new ArrayList<CWCarPlateAddressChild>());
								}
								CWCarPlateAddressChild targetCarPlateAddressChild = new CWCarPlateAddressChild(plateAddressChild.getProvinceShort(), plateAddressChild.getProvinceID(), plateAddressChild.getCityName(), plateAddressChild.getCityID(), true);
								targetCarPlateAddress.getAddressChild().add(targetCarPlateAddressChild);

								CWCommonFilter filter = new CWCommonFilter();
								filter.setSelected(true);
								filter.setTitle(tagTxt);
								filter.setValue1(tagValue);
								filter.setSelectedValue1Obj(targetCarPlateAddress);
								filter.setViewType(10);
								filter.setSelectorType(FilterTypes.FilterType.CAR_PLATE);
								adapter.getFilters().add(optionIndex, filter);
							}
						}
					}
				}
				// Rows are removed and inserted at many positions, so the whole list is refreshed.
				adapter.notifyDataSetChanged();
			}
		} else if (requestCode == 202 && resultCode == RESULT_OK) {
			//选择车源城市
			int optionIndex = -1;
			// Works like the plate branch: old city tags are removed and new ones are inserted
			// after the first CITY row, which is the section title.
			if (data.hasExtra("selectedCities")) {
				cities = (List<CWCityALLByAuctionPlace>) data.getSerializableExtra("selectedCities");
				for (int j = 0; j < adapter.getFilters().size(); j++) {
					if (adapter.getFilters().get(j).getSelectorType() == FilterTypes.FilterType.CITY) {
						optionIndex = j;
						break;
					}
				}

				for (Iterator<CWCommonFilter> iterator = adapter.getFilters().iterator(); iterator.hasNext(); ) {
					cwCommonFilter = iterator.next();
					if (cwCommonFilter.getSelectorType() == FilterTypes.FilterType.CITY && cwCommonFilter.getViewType() == 10 && !cwCommonFilter.getValue1().equals("newintent")) {
						iterator.remove();
					}
				}

				if (optionIndex > -1 && AppUtils.isListNotEmpty(cities)) {
					for (CWCityALLByAuctionPlace cityALLByAuctionPlace : cities) {
						optionIndex++;
						cwCommonFilter = new CWCommonFilter();
						cwCommonFilter.setSelected(true);
						cwCommonFilter.setTitle(cityALLByAuctionPlace.getName());
						// The value holds the city code as a string; onItemChildClick compares it
						// with entries in cities when the tag is deleted.
						cwCommonFilter.setValue1(String.valueOf(cityALLByAuctionPlace.getCode()));
						cwCommonFilter.setViewType(10);
						cwCommonFilter.setSelectorType(FilterTypes.FilterType.CITY);
						// Outside private mode the tag's payload is the city's auction car count.
						// In private mode no payload is set, and only the title is sent.
						if(!this.isPrivate) {
							cwCommonFilter.setSelectedValue1Obj(cityALLByAuctionPlace.getAuctionCarCount());
						}
						adapter.getFilters().add(optionIndex, cwCommonFilter);
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 构建筛选项
	 */
	protected void buildFilters() {
		// Clearing instead of reassigning keeps the same list object the adapter was built with,
		// in case this runs again after initViews.
		if(this.filters == null) {
			this.filters = new ArrayList<>();
		}else {
			this.filters.clear();
		}

		// With no filter types, the list stays empty and not even the closing divider is added.
		if(!AppUtils.isListNotEmpty(this.filterTypes)) return;

		// The repository is used only for the car model section's dictionary request.
		if(this.dataDicService == null) {
			this.dataDicService = new CarDataRepository(this);
		}

		// Sections appear in the order of filterTypes. Each section starts with a title or single
		// row, then its options; a type that matches no branch adds only its divider.
		for (int i = 0; i < this.filterTypes.size(); i++) {
			CWCommonFilterType type = this.filterTypes.get(i);

			//添加分隔符
			if (i > 0) {
				// A divider goes before every section except the first, and one more follows the
				// last, so for example three types give three dividers.
				CWCommonFilter dividerFilter = new CWCommonFilter(4);
				this.filters.add(dividerFilter);
			}

			if(type.getType() == CWCommonFilterType.CAR_BRAND) {
				//品牌
				CWCommonFilter brandFilter = new CWCommonFilter();
				// The brand row spans the full width; applySelection copies its selected flag and
				// brand list from a passed-in brand filter.
				brandFilter.setTitle("品牌");
				brandFilter.setViewType(5);
				brandFilter.setSelectorType(FilterTypes.FilterType.CAR_BRAND);
				brandFilter.setCanEdited(type.isCanEdited());
				applySelection(brandFilter);
				this.filters.add(brandFilter);
			}else if(type.getType() == CWCommonFilterType.LIBRARY_AGE) {
				//库龄
				CWCommonFilter libraryAgeTitleFilter = new CWCommonFilter();
				libraryAgeTitleFilter.setTitle("库龄");
				libraryAgeTitleFilter.setTitleIntro("（可多选）");
				libraryAgeTitleFilter.setViewType(3);
				libraryAgeTitleFilter.setSelectorType(FilterTypes.FilterType.LIBRARY_AGE);
				libraryAgeTitleFilter.setUnit("天");
				libraryAgeTitleFilter.setCanEdited(type.isCanEdited());
				this.filters.add(libraryAgeTitleFilter);

				// Labels and values are parallel arrays paired by index. Each value is "min-max",
				// and the last, open-ended bucket uses 0 as its second part, as in "90-0".
				String[] libraryAges = new String[]{"0-15天", "16-30天", "31-45天", "46-60天", "61-75天", "76-90天", "90天以上"};
				String[] libraryAgeVals = new String[]{"0-15", "16-30", "31-45", "46-60", "61-75", "76-90", "90-0"};
				CWCommonFilter libraryAgeFilter;
				for (int i1 = 0; i1 < libraryAges.length; i1++) {
					libraryAgeFilter = new CWCommonFilter();
					libraryAgeFilter.setTitle(libraryAges[i1]);
					libraryAgeFilter.setValue1(libraryAgeVals[i1]);
					// isCheckBox chooses view type 6, whose clicks also go through
					// adapter.resetSelection, over plain toggle chips of type 1.
					libraryAgeFilter.setViewType(type.isCheckBox() ? 6 : 1);
					libraryAgeFilter.setSelectorType(FilterTypes.FilterType.LIBRARY_AGE);
					applySelection(libraryAgeFilter);
					this.filters.add(libraryAgeFilter);
				}
			}else if(type.getType() == CWCommonFilterType.SALE_PRICE) {
				//车价
				CWCommonFilter salePriceTitleFilter = new CWCommonFilter();
				salePriceTitleFilter.setTitle("车价");
				salePriceTitleFilter.setTitleIntro("（可多选）");
				salePriceTitleFilter.setViewType(3);
				salePriceTitleFilter.setSelectorType(FilterTypes.FilterType.SALE_PRICE);
				salePriceTitleFilter.setUnit("万");
				salePriceTitleFilter.setCanEdited(type.isCanEdited());
				this.filters.add(salePriceTitleFilter);

				String[] salePrices = new String[]{"10万以下", "10-20万", "20-30万", "30-40万", "40-50万", "50万以上"};
				String[] salePriceVals = new String[]{"0-10", "10-20", "20-30", "30-40", "40-50", "50-0"};
				CWCommonFilter salePriceFilter;
				for (int i1 = 0; i1 < salePrices.length; i1++) {
					salePriceFilter = new CWCommonFilter();
					salePriceFilter.setTitle(salePrices[i1]);
					salePriceFilter.setValue1(salePriceVals[i1]);
					salePriceFilter.setViewType(type.isCheckBox() ? 6 : 1);
					salePriceFilter.setSelectorType(FilterTypes.FilterType.SALE_PRICE);
					applySelection(salePriceFilter);
					this.filters.add(salePriceFilter);
				}

				// The slider row keeps its comma-separated stops in its title; applySelection
				// copies a previous slider's value1 onto it.
				String salePriceSideBarVal = "0,10,20,30,40,50,60";
				if(type.isNeedSideBar()){
					//车价滑动
					CWCommonFilter salePriceSideBarFilter = new CWCommonFilter();
					salePriceSideBarFilter.setTitle(salePriceSideBarVal);
					salePriceSideBarFilter.setViewType(7);
					salePriceSideBarFilter.setSelectorType(FilterTypes.FilterType.SALE_PRICE);
					salePriceSideBarFilter.setUnit("万");
					salePriceSideBarFilter.setCanEdited(type.isCanEdited());
					applySelection(salePriceSideBarFilter);
					this.filters.add(salePriceSideBarFilter);
				}
			}else if(type.getType() == CWCommonFilterType.CAR_YEAR) {
				//车龄
				CWCommonFilter carYearTitleFilter = new CWCommonFilter();
				carYearTitleFilter.setTitle("车龄");
				carYearTitleFilter.setTitleIntro("（可多选）");
				carYearTitleFilter.setViewType(3);
				carYearTitleFilter.setSelectorType(FilterTypes.FilterType.CAR_YEAR);
				carYearTitleFilter.setUnit("年");
				carYearTitleFilter.setCanEdited(type.isCanEdited());
				this.filters.add(carYearTitleFilter);

				String[] carYears = new String[]{"1年以下", "1-3年", "3-5年", "5-7年", "7-9年", "9年以上"};
				String[] carYearVals = new String[]{"0-1", "1-3", "3-5", "5-7", "7-9", "9-0"};
				CWCommonFilter carYearFilter;
				for (int i1 = 0; i1 < carYears.length; i1++) {
					carYearFilter = new CWCommonFilter();
					carYearFilter.setTitle(carYears[i1]);
					carYearFilter.setValue1(carYearVals[i1]);
					carYearFilter.setViewType(type.isCheckBox() ? 6 : 1);
					carYearFilter.setSelectorType(FilterTypes.FilterType.CAR_YEAR);
					applySelection(carYearFilter);
					this.filters.add(carYearFilter);
				}

				// Same slider setup as the price section, using year stops.
				String carYearSideBarVal = "0,2,4,6,8,10,12";
				if(type.isNeedSideBar()){
					//车龄滑动
					CWCommonFilter carYearSideBarFilter = new CWCommonFilter();
					carYearSideBarFilter.setTitle(carYearSideBarVal);
					carYearSideBarFilter.setViewType(7);
					carYearSideBarFilter.setSelectorType(FilterTypes.FilterType.CAR_YEAR);
					carYearSideBarFilter.setUnit("年");
					carYearSideBarFilter.setCanEdited(type.isCanEdited());
					applySelection(carYearSideBarFilter);
					this.filters.add(carYearSideBarFilter);
				}
			}else if(type.getType() == CWCommonFilterType.LI_CHENG) {
				//行驶里程
				CWCommonFilter liChengTitleFilter = new CWCommonFilter();
				liChengTitleFilter.setTitle("行驶里程");
				liChengTitleFilter.setTitleIntro("（可多选）");
				liChengTitleFilter.setViewType(3);
				liChengTitleFilter.setSelectorType(FilterTypes.FilterType.LI_CHENG);
				liChengTitleFilter.setUnit("万公里");
				liChengTitleFilter.setCanEdited(type.isCanEdited());
				this.filters.add(liChengTitleFilter);

				String[] liChengs = new String[]{"1万公里内", "1-3万公里", "3-5万公里", "5-7万公里", "7-9万公里", "9万公里以上"};
				String[] liChengVals = new String[]{"0-1", "1-3", "3-5", "5-7", "7-9", "9-0"};
				CWCommonFilter liChengFilter;
				for (int i1 = 0; i1 < liChengs.length; i1++) {
					liChengFilter = new CWCommonFilter();
					liChengFilter.setTitle(liChengs[i1]);
					liChengFilter.setValue1(liChengVals[i1]);
					liChengFilter.setViewType(type.isCheckBox() ? 6 : 1);
					liChengFilter.setSelectorType(FilterTypes.FilterType.LI_CHENG);
					applySelection(liChengFilter);
					this.filters.add(liChengFilter);
				}

				// Same slider setup, using mileage stops.
				String liChengSideBarVal = "0,2,4,6,8,10,12";
				if(type.isNeedSideBar()){
					//里程滑动
					CWCommonFilter liChengSideBarFilter = new CWCommonFilter();
					liChengSideBarFilter.setTitle(liChengSideBarVal);
					liChengSideBarFilter.setViewType(7);
					liChengSideBarFilter.setSelectorType(FilterTypes.FilterType.LI_CHENG);
					liChengSideBarFilter.setUnit("万公里");
					liChengSideBarFilter.setCanEdited(type.isCanEdited());
					applySelection(liChengSideBarFilter);
					this.filters.add(liChengSideBarFilter);
				}
			}else if(type.getType() == CWCommonFilterType.CAR_MODEL) {
				//车型
				CWCommonFilter carModelTitleFilter = new CWCommonFilter();
				carModelTitleFilter.setTitle("车型");
				carModelTitleFilter.setViewType(3);
				carModelTitleFilter.setSelectorType(FilterTypes.FilterType.CAR_MODEL);
				carModelTitleFilter.setCanEdited(type.isCanEdited());
				this.filters.add(carModelTitleFilter);

				// Car model options come from a data dictionary request, so they are inserted
				// later, when the callback runs, instead of in this loop.
				CWDataDicGroupRequest carModelRequest = new CWDataDicGroupRequest();
				carModelRequest.setCategory(CWDataDic.CWDataDicType.CARTYPE.getName());
				carModelRequest.setInstitutionID("0");
				this.dataDicService.loadDataDictionaries(carModelRequest, new CarDataRepository.Callback2<List<CWDataDic>>() {
					@Override
					public void onResult(ResponseInfo<List<CWDataDic>> response) {
						List<CWDataDic> carModelDics = response.result;
						if (!AppUtils.isListNotEmpty(carModelDics)) return;

						//找到车型标题的位置，车型选项依次插在其后
						int optionIndex = -1;
						// The first CAR_MODEL row is the title added above, so the options land
						// directly after it in dictionary order.
						for (int i = 0; i < filters.size(); i++) {
							if (filters.get(i).getSelectorType() == FilterTypes.FilterType.CAR_MODEL) {
								optionIndex = i;
								break;
							}
						}
						// If the list no longer has a car model title when the response arrives,
						// nothing is inserted.
						if (optionIndex < 0) return;

						CWCommonFilter carModelFilter;
						for (CWDataDic dd : carModelDics) {
							optionIndex++;
							carModelFilter = new CWCommonFilter();
							carModelFilter.setTitle(dd.getDataValue());
							carModelFilter.setValue1(dd.getDataValue());
							carModelFilter.setViewType(type.isCheckBox() ? 6 : 1);
							carModelFilter.setSelectorType(FilterTypes.FilterType.CAR_MODEL);
							applySelection(carModelFilter);
							filters.add(optionIndex, carModelFilter);
						}

						// The adapter is refreshed only if it exists and already has rows.
						if(adapter != null && adapter.getItemCount() > 0) {
							adapter.notifyDataSetChanged();
						}
					}
				});
			}else if(type.getType() == CWCommonFilterType.CAR_PLATE) {
				//车牌
				CWCommonFilter carPlateTitleFilter = new CWCommonFilter();
				carPlateTitleFilter.setTitle("车牌");
				carPlateTitleFilter.setTitleIntro("（可添加多个）");
				carPlateTitleFilter.setViewType(3);
				carPlateTitleFilter.setSelectorType(FilterTypes.FilterType.CAR_PLATE);
				carPlateTitleFilter.setCanEdited(type.isCanEdited());
				this.filters.add(carPlateTitleFilter);

				// Previously chosen plate tags sit between the title and the add button, giving
				// the order title, tags, then "+ 添加车牌".
				loadSelectedPlates();

				// The value "newintent" marks the add button. Reset, the picker results and click
				// handling all use it to tell the button apart from tags.
				CWCommonFilter newCarPlateFilter = new CWCommonFilter();
				newCarPlateFilter.setTitle("+ 添加车牌");
				newCarPlateFilter.setValue1("newintent");
				newCarPlateFilter.setViewType(10);
				newCarPlateFilter.setSelectorType(FilterTypes.FilterType.CAR_PLATE);
				this.filters.add(newCarPlateFilter);
			}else if(type.getType() == CWCommonFilterType.CAR_LEVEL) {
				//车况
				CWCommonFilter carLevelTitleFilter = new CWCommonFilter();
				carLevelTitleFilter.setTitle("车况");
				carLevelTitleFilter.setTitleIntro("（可多选）");
				carLevelTitleFilter.setViewType(3);
				carLevelTitleFilter.setSelectorType(FilterTypes.FilterType.CAR_LEVEL);
				carLevelTitleFilter.setCanEdited(type.isCanEdited());
				this.filters.add(carLevelTitleFilter);

				// Grades use the same string for label and value, so value1 is sent as is.
				String[] carLevels = new String[]{"A", "B", "C", "D","G"};
				String[] carLevelVals = new String[]{"A", "B", "C", "D","G"};
				CWCommonFilter carLevelFilter;
				for (int i1 = 0; i1 < carLevels.length; i1++) {
					carLevelFilter = new CWCommonFilter();
					carLevelFilter.setTitle(carLevels[i1]);
					carLevelFilter.setValue1(carLevelVals[i1]);
					carLevelFilter.setViewType(type.isCheckBox() ? 6 : 1);
					carLevelFilter.setSelectorType(FilterTypes.FilterType.CAR_LEVEL);
					applySelection(carLevelFilter);
					this.filters.add(carLevelFilter);
				}
			}else if(type.getType() == CWCommonFilterType.CITY) {
				//车源城市
				CWCommonFilter cityTitleFilter = new CWCommonFilter();
				cityTitleFilter.setTitle("所在城市");
				cityTitleFilter.setTitleIntro("（可添加多个）");
				cityTitleFilter.setViewType(3);
				cityTitleFilter.setSelectorType(FilterTypes.FilterType.CITY);
				cityTitleFilter.setCanEdited(type.isCanEdited());
				this.filters.add(cityTitleFilter);

				// As with plates, previously chosen city tags sit between the title and the add
				// button.
				loadSelectedCities();

				CWCommonFilter cityFilter = new CWCommonFilter();
				cityFilter.setTitle("+ 添加城市");
				cityFilter.setValue1("newintent");
				cityFilter.setViewType(10);
				cityFilter.setSelectorType(FilterTypes.FilterType.CITY);
				this.filters.add(cityFilter);
			}
		}

		//添加底部分隔符
		if (this.filters.size() > 0) {
			// The closing divider is added only when at least one section produced rows.
			CWCommonFilter dividerFilter = new CWCommonFilter(4);
			this.filters.add(dividerFilter);
		}
	}

	/**
	 * Each passed-in plate filter is reused as a selected tag row. Its payload is expected to be a
	 * CWCarPlateAddress or null, and it is added to plateAddresses for the picker.
	 */
	private void loadSelectedPlates() {
		for(int i = 0; i < selectedFilters.size(); i++){
			CWCommonFilter filter = selectedFilters.get(i);
			if (filter.getSelectorType() == FilterTypes.FilterType.CAR_PLATE) {
				filter.setSelected(true);
				this.filters.add(filter);
				plateAddresses.add((CWCarPlateAddress) filter.getSelectedValue1Obj());
			}
		}

	}

	/**
	 * Same as for plates: the passed-in city filters become tags, and those that carry a city
	 * object add it to cities for the city picker.
	 */
	private void loadSelectedCities() {
		for(int i = 0; i < selectedFilters.size(); i++){
			CWCommonFilter filter = selectedFilters.get(i);
			if (filter.getSelectorType() == FilterTypes.FilterType.CITY) {
				filter.setSelected(true);
				this.filters.add(filter);
				// Only payloads that are city objects go into cities; other tags still appear as
				// rows.
				if (filter.getSelectedValue1Obj() instanceof CWCityALLByAuctionPlace) {
					cities.add((CWCityALLByAuctionPlace) filter.getSelectedValue1Obj());
				}
			}
		}

	}

	/**
	 * The first passed-in filter that matches decides the row. Brand rows take the flag and brand
	 * list from any brand filter; slider rows take the flag and value1 from a slider of the same
	 * type; other rows match by equal title, so "10-20万" selects the new "10-20万" chip.
	 */
	private void applySelection(CWCommonFilter filter) {
		for (int i = 0; i < selectedFilters.size(); i++) {
			CWCommonFilter selectedFilter = selectedFilters.get(i);
			if (selectedFilter.getSelectorType() == filter.getSelectorType() && filter.getSelectorType() == FilterTypes.FilterType.CAR_BRAND) {
				filter.setSelected(true);
				filter.setSelectedValue1Obj(selectedFilter.getSelectedValue1Obj());
				break; 
			} else if (selectedFilter.getSelectorType() == filter.getSelectorType()) {
				if (selectedFilter.getViewType() == filter.getViewType()
						&& filter.getViewType() == 7) {
					filter.setSelected(true);
					filter.setValue1(selectedFilter.getValue1());
					break;
				} else if (filter.getTitle().equals(selectedFilter.getTitle())) {
					filter.setSelected(true);
					break;
				}
			}
		}
	}
    
    /**
     * 初始化View
     * */
    private void initViews(){
    	// Row click events and grid layout are both driven by the adapter's filter list.
    	recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    	titleLayout = (LinearLayout) findViewById(R.id.llTitle);
    	titleView = (TextView) findViewById(R.id.tvTitle);
    	okView = (TextView) findViewById(R.id.tvOk);
    	restView = (TextView) findViewById(R.id.tvRest);

		recyclerView.setBackgroundResource(R.color.pure_white);
    	// Three columns: full-width rows take span 3, and chips and tags take span 1, so three of
    	// them fit on each line.
    	gridLayoutManager = new GridLayoutManager(this, 3);
    	gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// View types 2, 3, 4, 5 and 7 span the full width; every other type, such as 1, 6
				// and 10, takes one column.
				CWCommonFilter filter = adapter.getFilters().get(position);
				return (filter.getViewType() == 3 || filter.getViewType() == 2
						|| filter.getViewType() == 4 || filter.getViewType() == 5
						|| filter.getViewType() == 7 ? 3 : 1);
			}
		});
    	recyclerView.setLayoutManager(gridLayoutManager);
    	// A zero change duration makes a toggled chip redraw at once after notifyItemChanged,
    	// without a cross-fade.
    	recyclerView.getItemAnimator().setChangeDuration(0);

		// The adapter is set before the first layout pass, so the span lookup above can read its
		// filters.
		adapter = new CWCommonFilterAdapter(filters, this);
		recyclerView.setAdapter(adapter);
		adapter.setOnFilterClickListener(this);
		adapter.setOnFilterChildClickListener(this);

		okView.setOnClickListener(this);
		restView.setOnClickListener(this);
    }

    /**提交私人定制数据*/
	private void submitPrivateCustom() {
		// Builds the request from selectedFilters, which onClick filled just before calling this
		// method.
		requestService = new DealerPersonalTailorApi(this);
		this.account = AccountUtils.getAccount(this);

		// The first call creates the request. A later call, after a failed create, clears brand
		// and every list so entries from the previous attempt are not sent twice.
		if(this.createRequest == null){
			this.createRequest = new CWDPTCreateRequst(true);
		}else {
			this.createRequest.setDealerID(this.account.getUserID());
			this.createRequest.setBrandID(0);
			this.createRequest.setBrandName("");
			this.createRequest.getSeriesNameList().clear();
			this.createRequest.getCityNameList().clear();
			this.createRequest.getPlateList().clear();
			this.createRequest.getBetweenPriceList().clear();
			this.createRequest.getBetweenCarYearList().clear();
			this.createRequest.getBetweenKmList().clear();
			this.createRequest.getCarTypeNameList().clear();
			this.createRequest.getReviewGradeList().clear();
		}

		// The wrapper is created once and holds the same createRequest that the loop below fills.
		if(this.createParams == null) {
			this.createParams = new CWParamsRequest<>();
			this.createParams.setParam(this.createRequest);
		}

		CWCommonFilter filter;
		for(int i = 0; i < selectedFilters.size(); i++) {
			filter = selectedFilters.get(i);

			// Each selected row adds to one request field based on its selector type; selector
			// types without a case add nothing.
			switch (filter.getSelectorType()) {
				case CAR_BRAND:
					List<CWCarBrandChoice> brandChoices = (List<CWCarBrandChoice>) filter.getSelectedValue1Obj();
					if (brandChoices != null) {
						for (int j = 0; j < brandChoices.size(); j++) {
							// Every chosen brand overwrites brand ID and name, so the last brand
							// in the list is sent, while series names from all brands are added.
							createRequest.setBrandID(brandChoices.get(j).getId());
							createRequest.setBrandName(AppUtils.toStringSafe(brandChoices.get(j).getName()));
							if (AppUtils.isListNotEmpty(brandChoices.get(j).getSeriesChoiceList())) {
								for (int y = 0; y < brandChoices.get(j).getSeriesChoiceList().size(); y++) {
									createRequest.getSeriesNameList().add(AppUtils.toStringSafe(brandChoices.get(j).getSeriesChoiceList().get(y).getName()));
								}
							}
						}
					}
					break;
				case CAR_YEAR:
					// The first two parts that AppUtils.splitRange returns for value1 become start
					// and end through AppUtils.toInt; a missing part leaves 0.
					String[] carYears = AppUtils.splitRange(filter.getValue1());
					CWBetweenFloatRequest carYearBetween = new CWBetweenFloatRequest();
					carYearBetween.setStart(carYears.length > 0 ? AppUtils.toInt(carYears[0]) : 0f);
					carYearBetween.setEnd(carYears.length > 1 ? AppUtils.toInt(carYears[1]) : 0f);
					this.createRequest.getBetweenCarYearList().add(carYearBetween);
					break;
				case LI_CHENG:
					String[] liChengs = AppUtils.splitRange(filter.getValue1());
					CWBetweenFloatRequest liChengBetween = new CWBetweenFloatRequest();
					liChengBetween.setStart(liChengs.length > 0 ? AppUtils.toInt(liChengs[0]) : 0f);
					liChengBetween.setEnd(liChengs.length > 1 ? AppUtils.toInt(liChengs[1]) : 0f);
					this.createRequest.getBetweenKmList().add(liChengBetween);
					break;
				case SALE_PRICE:
					String[] salePrices = AppUtils.splitRange(filter.getValue1());
					CWBetweenFloatRequest priceBetween = new CWBetweenFloatRequest();
					priceBetween.setStart(salePrices.length > 0 ? AppUtils.toInt(salePrices[0]) : 0f);
					priceBetween.setEnd(salePrices.length > 1 ? AppUtils.toInt(salePrices[1]) : 0f);
					this.createRequest.getBetweenPriceList().add(priceBetween);
					break;
				case CITY:
					// Cities are sent by the tag title, not by code.
					this.createRequest.getCityNameList().add(AppUtils.toStringSafe(filter.getTitle()));
					break;
				case CAR_PLATE:
					// A List payload whose first element is a CWCarPlateAddress, or a single
					// CWCarPlateAddress, is read. Each of its province/city pairs becomes one
					// plate string: province short name plus city name.
					if(filter.getSelectedValue1Obj() instanceof List) {
						List<CWCarPlateAddress> plateAddresses1 = (List<CWCarPlateAddress>) filter.getSelectedValue1Obj();
						// Leaves the case when the list is empty or its first element is not a
						// plate address.
						if(!AppUtils.isListNotEmpty(plateAddresses1) || !(plateAddresses1.get(0) instanceof CWCarPlateAddress)) break;

						List<CWCarPlateAddress> plateAddresses = (List<CWCarPlateAddress>) filter.getSelectedValue1Obj();
						for (CWCarPlateAddress carPlateAddress : plateAddresses) {
							if(!AppUtils.isListNotEmpty(carPlateAddress.getAddressChild())) continue;
							for (CWCarPlateAddressChild carPlateAddressChild : carPlateAddress.getAddressChild()) {
								this.createRequest.getPlateList().add(AppUtils.toStringSafe(carPlateAddress.getProvinceShort())
										+ AppUtils.toStringSafe(carPlateAddressChild.getCityName()));
							}
						}
					} else if (filter.getSelectedValue1Obj() instanceof CWCarPlateAddress) {
						CWCarPlateAddress singlePlateAddress = (CWCarPlateAddress) filter.getSelectedValue1Obj();
						if (AppUtils.isListNotEmpty(singlePlateAddress.getAddressChild())) {
							for (CWCarPlateAddressChild carPlateAddressChild : singlePlateAddress.getAddressChild()) {
								this.createRequest.getPlateList().add(AppUtils.toStringSafe(singlePlateAddress.getProvinceShort())
										+ AppUtils.toStringSafe(carPlateAddressChild.getCityName()));
							}
						}
					}
					break;
				case CAR_MODEL:
					// Car models and grades send value1, which buildFilters set to the same text
					// as the label.
					this.createRequest.getCarTypeNameList().add(AppUtils.toStringSafe(filter.getValue1()));
					break;
				case CAR_LEVEL:
					this.createRequest.getReviewGradeList().add(AppUtils.toStringSafe(filter.getValue1()));
					break;
				default:
					break;
			}
		}

		// The dealer ID comes from the account read at the start of this call.
		this.createRequest.setDealerID(this.account.getUserID());

		// The progress dialog is created once and kept; each submit only changes its message.
		if(this.progressDialog == null) {
			this.progressDialog = AppUtils.createProgressDialog(CWCommonFilterActivity.this, "加载中...");
		}
		progressDialog.setMessage("正在创建私人定制...");
		progressDialog.show();
		// onFinish dismisses the dialog after the response is handled.
		this.requestService.createDealerPersonalTailor(this.createParams, new ResponseCallback() {
			@Override
			public void onFinish() {
				super.onFinish();

				progressDialog.dismiss();
			}

			@Override
			public void onResponse(ResponseData response) {
				// A non-negative result code finishes with RESULT_OK and no data. A negative code
				// shows a toast and keeps the screen open so the user can change the filters and
				// confirm again.
				if (response.getResultCode() >= 0) {
					setResult(RESULT_OK);

					finish();
				}else {
					AppUtils.showToast(CWCommonFilterActivity.this, "创建失败！");
				}
			}
		});
	}
    
    /**
     * Item decoration that adds bottom spacing to every row and left spacing to plain chips of
     * view type 1. It reads the enclosing activity's filters by layout position.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    	CWCommonFilterActivity activity;
    	private int spacing;     
        
        @Override  
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.bottom = spacing;
			int position = parent.getChildLayoutPosition(view);

			// Views without a layout position yet cannot be matched to a filter, so they get only
			// the bottom spacing.
			if(position == RecyclerView.NO_POSITION) return;
            if (activity.filters.get(position).getViewType() == 1)
                outRect.left = spacing;
        }  
    }  

}
