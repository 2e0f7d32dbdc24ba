/*
 * Shows loading, no-network, error, no-data or custom views in place of a target view, chosen by
 * tag. The constructor inspects the target's class name. List-like views get the state container
 * attached as their empty view. Layout views are lifted out of their parent into a `ViewSwitcher`
 * whose child 0 is the state container and child 1 is the target. `showStateByTag` makes the one
 * matching view visible and flips the switcher to the container; `showContent` hides all state
 * views and flips back. `updateState` picks among these from a data count and two flags.
 */
package com.beldetor.business.aution.view.xrefreshview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class PageStateManager {
	private Context context;

	private LayoutInflater inflater;
	// 侦听
	private View.OnClickListener retryListener;

	private TextView emptyDescView;
	private ImageView emptyImageView;

	// 0： 无网络
	// 1： 加载中
	// 2： 异常
	// 3： 无数据
	private ArrayList<View> stateViews, extraViews;


	private ViewSwitcher viewSwitcher;

	/**
	 * Compared against the lowercased simple class name of the target or of its direct superclass.
	 */
	private static final String[] listViewTypes = new String[]{
			"listview",
			"gridview",
			"expandablelistview"
	};

	private static final String[] layoutViewTypes = new String[]{
			"linearlayout",
			"relativelayout",
			"framelayout",
			"scrollview"
	};


	// targetView
	private View targetView;
	// 状态类型
	private static final String tagNetworkOff = "INTERNET_OFF", 	tagLoading = "LOADING_CONTENT",
			tagException = "EXCEPTION", tagNoData = "TAG_NO_DATA";
	// 容器
	private RelativeLayout container;


	@SuppressWarnings("deprecation")
	public PageStateManager(Context context, View targetView, View.OnClickListener retryListener) {

		this.context = context;
		this.retryListener = retryListener;

		// `context` must be an `Activity`; the cast throws otherwise.
		this.inflater = ((Activity) context).getLayoutInflater();

		this.targetView = targetView;

		this.container = new RelativeLayout(this.context);
		this.extraViews = new ArrayList<View>();
		this.stateViews = new ArrayList<View>();

		// 判断容器类型
		this.resolveTargetType();
	}

	public void setEmptyImageResource(int resId){
		if(emptyImageView != null)
			emptyImageView.setImageResource(resId);
	}

	/**
	 * Only the target's own class and its immediate superclass are checked. For example, `MyList
	 * extends ListView` gives superType "listview", which binds an empty view. A class two levels
	 * below `ListView` matches neither list and throws.
	 */
	private void resolveTargetType() {
		Class<?> targetClass = this.targetView.getClass();
		Class<?> superClass = targetClass.getSuperclass();

		String targetType = targetClass.getName().substring(targetClass.getName().lastIndexOf('.') + 1).toLowerCase(Locale.getDefault());
		String superType = superClass.getName().substring(superClass.getName().lastIndexOf('.') + 1).toLowerCase(Locale.getDefault());

		if (Arrays.asList(PageStateManager.listViewTypes).contains(targetType) ||
				Arrays.asList(PageStateManager.listViewTypes).contains(superType)) {
			this.bindEmptyView();

		} else if (Arrays.asList(PageStateManager.layoutViewTypes).contains(targetType) ||
				Arrays.asList(PageStateManager.layoutViewTypes).contains(superType)) {
			this.wrapTargetWithSwitcher();

		} else {
			throw new IllegalArgumentException("TargetView type [" + superType + "] is not supported !");
		}
	}

	// ======================================================================================================================
	private class TargetHolder {

		public TargetHolder(View view) {
			this.setView(view);
		}

		private View view;


		public View getView() {
			return view;
		}

		public void setView(View view) {
			this.view = view;
		}

	}

	/**
	 * Title: wrapTargetWithSwitcher 包裹要显示的容器
	 */
	private void wrapTargetWithSwitcher() {

		this.addStateViews();

		this.viewSwitcher = new ViewSwitcher(this.context);
		this.viewSwitcher.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The target's position in its parent is saved before removal, so the switcher can be
		// inserted at the same index.
		ViewGroup oParent = (ViewGroup) this.targetView.getParent();
		TargetHolder holderTarget = new TargetHolder(this.targetView);

		int index = 0;
		if (oParent != null) {
			index = oParent.indexOfChild(targetView);
			oParent.removeView(targetView);
		}

		// Child 0 is the state container and child 1 is the target; `showContent` and
		// `showStateByTag` rely on these indices.
		this.viewSwitcher.addView(this.container, 0);
		this.viewSwitcher.addView(holderTarget.getView(), 1);
		this.viewSwitcher.setDisplayedChild(1);

		// A target without a parent is treated as the whole screen, so the switcher becomes the
		// Activity content.
		if (oParent != null) { // 非Activity的 content
			oParent.addView(this.viewSwitcher, index);

		} else { // Activity 的 content
			((Activity) this.context).setContentView(this.viewSwitcher);
		}

	}

	/**
	 * Title: addStateViews 添加无网络、加载、异常、无数据
	 */
	private void addStateViews() {

		View viewNetOff = this.createStateView(R.layout.cw_view_no_network, tagNetworkOff);
		View viewLoading = this.createStateView(R.layout.cw_view_loading, tagLoading);
		View viewException = this.createStateView(R.layout.cw_view_failure, tagException);
		View viewNoData = this.createStateView(R.layout.cw_view_no_data, tagNoData);

		// These indices are fixed, and `setNoDataText` reads index 3 as the no-data view.
		this.stateViews.add(0, viewNetOff);
		this.stateViews.add(1, viewLoading);
		this.stateViews.add(2, viewException);
		this.stateViews.add(3, viewNoData);

		viewNetOff.setVisibility(View.GONE);
		viewLoading.setVisibility(View.GONE);
		viewException.setVisibility(View.GONE);
		viewNoData.setVisibility(View.GONE);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		this.container.setLayoutParams(lp);

		// The order inside the container does not affect which view shows; visibility decides
		// that.
		this.container.addView(viewLoading);
		this.container.addView(viewNetOff);
		this.container.addView(viewException);
		this.container.addView(viewNoData);
	}

	/**
	 * Title: bindEmptyView 绑定EmptyView
	 */
	private void bindEmptyView() {

		// The list is hidden and the container is added to the list's own parent. Registering the
		// container as the `AbsListView` empty view lets the list swap between itself and the
		// container as its adapter empties or fills.
		this.addStateViews();
		((AbsListView) this.targetView).setVisibility(View.GONE);
		ViewGroup vg = (ViewGroup) ((AbsListView) this.targetView).getParent();

		if (this.container != null) {

			vg.addView(this.container);
			((AbsListView) this.targetView).setEmptyView(this.container);

		} else {
			throw new IllegalArgumentException("mContainer is null !");
		}
	}

	/**
	 * Title: showLoading 加载页面
	 */
	public void showLoading() {
		this.showStateByTag(tagLoading);
	}

	/**
	 * 显示无网络
	 */
	public void showNoNetwork() {
		this.showStateByTag(tagNetworkOff);
	}

	/**
	 * 显示异常
	 */
	public void showException() {
		this.showStateByTag(tagException);
	}

	/**
	 * 显示无数据
	 */
	public void showNoData() {
		this.showStateByTag(tagNoData);

	}

	/**
	 * 显示自定义状态
	 */
	public void showCustomState(String tag) {
		this.showStateByTag(tag);

	}

	public void showContent() {
		// For a list target there is no switcher, so only the state and custom views are hidden
		// here.
		ArrayList<View> allViews = new ArrayList<View>(this.stateViews);
		allViews.addAll(this.extraViews);

		for (View view : allViews) {
			view.setVisibility(View.GONE);
		}

		if (this.viewSwitcher != null) {
			this.viewSwitcher.setDisplayedChild(1);
		}
	}

	/**
	 * 根据Tag显示View
	 */
	private void showStateByTag(String tag) {

		// Matching is by the tag's string form. An unknown tag leaves every state view hidden
		// while still flipping the switcher to the container.
		ArrayList<View> allViews = new ArrayList<View>(this.stateViews);
		allViews.addAll(this.extraViews);

		for (View view : allViews) {

			if (view.getTag() != null && view.getTag().toString().equals(tag)) {
				view.setVisibility(View.VISIBLE);

			} else {
				view.setVisibility(View.GONE);
			}
		}

		if (this.viewSwitcher != null) {
			if (this.viewSwitcher.getDisplayedChild() != 0) {
				this.viewSwitcher.setDisplayedChild(0);
			}
		}
	}

	/**
	 * Title: createStateView 创建ViewState
	 */
	private View createStateView(int layoutResId, String Tag) {
		// Inflated without a parent; the container supplies layout params when the view is added.
		View view = this.inflater.inflate(layoutResId, null, false);

		view.setTag(Tag);
		view.setVisibility(View.GONE);

		View oReTry = null;

		// The retry listener goes on the image of the error, no-data and no-network views; the
		// loading view gets none.
		if (Tag.equals(tagException)) { // 异常
			oReTry = view.findViewById(R.id.ivFailureImg);
		} else if (Tag.equals(tagLoading)) { // 加载
		} else if (Tag.equals(tagNoData)) { // 无数据
			oReTry = view.findViewById(R.id.ivNoDataImg);
			// The no-data image is kept so that `setEmptyImageResource` can change it later.
			emptyImageView = (ImageView) oReTry;
			emptyDescView = (TextView) view.findViewById(R.id.tvNoDataDesc);
		} else if (Tag.equals(tagNetworkOff)) { // 无网络
			oReTry = view.findViewById(R.id.ivNoNetworkImg);
		}

		if (oReTry != null) {
			oReTry.setOnClickListener(this.retryListener);
		}

		return view;
	}

	/**
	 * Title: setNoDataText 设置无数据文案
	 */
	public void setNoDataText(String noDataText) {
		// Relies on `addStateViews` having filled index 3 with the no-data view, which both target
		// types do during construction.
		TextView tvNoDataDesc = (TextView) this.stateViews.get(3).findViewById(R.id.tvNoDataDesc);
		tvNoDataDesc.setText(noDataText);
	}

	/**
	 * Title: addExtraView 添加自定义页面
	 */
	public void addExtraView(View view, String tag) {
		// This tag is what `showCustomState` later matches.
		view.setTag(tag);
		view.setVisibility(View.GONE);

		this.extraViews.add(view);
		this.container.addView(view);
	}

	/**
	 * With data present, content always wins. With no data, the order is loading, then no network,
	 * then exception, then no data. For example, count 0, not loading, network up and an exception
	 * gives the error view.
	 */
	public void updateState(int dataCount, boolean isLoading, boolean isException) {
		if (dataCount <= 0) {
			if (isLoading) {
				showLoading();
			} else {
				if (!DeviceUtils.isNetworkAvailable(context)) {
					showNoNetwork();
				} else if (isException) {
					showException();
				} else {
					showNoData();
				}
			}
		} else {
			showContent();
		}
	}

}
