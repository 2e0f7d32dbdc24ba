/*
 * Abstract base that gives screens a fixed setup order and a runtime permission check. onCreate
 * creates a loading dialog, drops the title bar, inflates the subclass layout and tints the status
 * bar white. It then loads the account and calls initViews before initData, so both can read the
 * account and initData can rely on the views being set up. Each onResume reloads the account and,
 * until a request has been denied, asks again for any listed permission not yet granted. A denial
 * shows a non-cancelable dialog that either closes the screen or opens the system settings page
 * for the app.
 */
package com.beldetor.business.aution.activity.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beldetor.business.aution.entity.common.CWAccount;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.utils.statusbar.StatusBarUtils2;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CWCommonBaseActivity extends CWBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Checked on every resume; only the entries still ungranted are passed to the system request.
     */
    protected String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE};

    protected CWAccount account;
    protected Activity activity;

    protected abstract int getLayoutId();
    protected abstract void initViews();
    protected abstract void initData();

    public ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        this.loadingDialog = AppUtils.createProgressDialog(this, "加载中...");

        // Must run before setContentView, since the platform rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());

        //沉浸式状态栏
        StatusBarUtils2.applyStatusBarColor(this, Color.WHITE);

        this.account = AccountUtils.getAccount(this);
        initViews();
        initData();
    }

    protected void onResume() {
        super.onResume();
        // Read again on every resume so that account changes made while this screen was in the
        // background are picked up.
        this.account = AccountUtils.getAccount(this);
        if(checkPermissions) {
            // 请求权限
            requestAppPermissions(permissions);
        }
    }

    /**
     * Starts true and is cleared after a denied request, so this instance stops re-requesting on
     * resume. It is not saved, so a recreated activity asks again.
     */
    private boolean checkPermissions = true;

    /**
     * 请求所有权限
     */
    private void requestAppPermissions(String... permissions) {
        //得到所有没有授予的权限
        List<String> permissionList = findUngrantedPermissions(permissions);

        //申请权限
        if (null != permissionList && permissionList.size() > 0) {
            // Request code 0 is the only value onRequestPermissionsResult reacts to.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 0);
        }
    }

    private List<String> findUngrantedPermissions(String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        for (String perm : permissions) {
            // A permission is also requested when the system reports that a rationale should be
            // shown, which happens after the user has denied it before.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED ||
                    //未授予权限，或需要向用户说明理由时申请
                    ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                permissionList.add(perm);
            }
        }
        return permissionList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // An empty grantResults array counts as all granted here, so in that case no dialog is
            // shown and checking stays on.
            if (!allGranted(grantResults)) {
                showPermissionDeniedDialog();
                checkPermissions = false;
            }
        }
    }

    /**
     * 所有权限是否都赋予了
     *
     * @param grantResults
     */
    private boolean allGranted(int[] grantResults) {
        boolean grantedAll = true;
        // Does not stop at the first denial; any single denied entry makes the result false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                grantedAll = false;
            }
        }
        return grantedAll;
    }

    /**
     * 权限缺少 弹窗提示
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });

        // Not cancelable, so the user must choose between closing the screen and opening settings.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 打开 APP的详情设置
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI makes the settings screen open on this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
