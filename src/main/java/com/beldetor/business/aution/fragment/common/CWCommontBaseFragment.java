/*
 * Abstract base fragment that inflates the subclass's layout, keeps the host activity and a
 * cancelable loading dialog, then runs the subclass's view setup followed by its data setup before
 * returning the root view.
 */
package com.beldetor.business.aution.fragment.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

public abstract class CWCommontBaseFragment extends Fragment {
    private View rootView;
    protected Activity activity;

    protected ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        activity = getActivity();
        progressDialog = AppUtils.createCancelableProgressDialog(activity, "加载中...");

        // initViews runs before initData, so data code can rely on widgets already being looked
        // up.
        initViews();
        initData();

        return rootView;
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 获取布局ID
     */
    protected abstract int getLayoutId();

    /**
     * Only usable after onCreateView has run, because rootView is assigned there.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }
}
