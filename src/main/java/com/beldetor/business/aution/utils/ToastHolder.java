/*
 * Plain holder pairing the last shown toast with the context it was shown from.
 */
package com.beldetor.business.aution.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 最近一次显示的提示及其所属页面 (see AppUtils.showToast)
 */
public class ToastHolder {
    public Context context;
    public Toast toast;
}
