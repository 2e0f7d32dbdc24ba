/*
 * Main screen of the auction module: it paints the status bar white and wires four buttons, one
 * opening CWAuctionSessionActivity and three opening the user car list through PublicInitDataUtils
 * with a different mode number each. Once the views are set up, initData asks for READ_PHONE_STATE
 * on API 23 and above. If that request, tagged 210, comes back denied or empty,
 * onRequestPermissionsResult closes the screen.
 */
package com.beldetor.business.aution.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.activity.auction.CWAuctionSessionActivity;
import com.beldetor.business.aution.activity.common.CWCommonBaseActivity;
import com.beldetor.business.aution.utils.PublicInitDataUtils;
import com.beldetor.business.aution.utils.statusbar.StatusBarUtils2;

public class CWAuctiionMainActivity extends CWCommonBaseActivity {
    private Button jinjiaButton;

    @Override
    protected int getLayoutId() {
        return R.layout.cw_activity_auction_main;
    }

    @Override
    protected void initViews() {
        StatusBarUtils2.applyStatusBarColor(this, Color.WHITE);

        jinjiaButton = (Button) findViewById(R.id.jinjia);
        jinjiaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CWAuctiionMainActivity.this, CWAuctionSessionActivity.class);
                // Started for a result under request code 100, which is kept distinct from the
                // permission request code 210 used below.
                startActivityForResult(intent, 100);
            }
        });

        findViewById(R.id.guanzhu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument picks which list toUserCarList opens; the three buttons pass
                // 0, 1 and 2 in turn.
                PublicInitDataUtils.toUserCarList(CWAuctiionMainActivity.this, 0);
            }
        });

        findViewById(R.id.chujia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicInitDataUtils.toUserCarList(CWAuctiionMainActivity.this, 1);
            }
        });

        findViewById(R.id.zhongbiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicInitDataUtils.toUserCarList(CWAuctiionMainActivity.this, 2);
            }
        });
    }

    @Override
    protected void initData() {
        // Runtime permissions apply from API 23 onward, so devices on API 23 and above ask here.
        if (Build.VERSION.SDK_INT >= 23)
            requestPhoneStatePermission();
    }

    /**
     * The dialog is only shown when the permission is not yet granted, so on a device that already
     * granted it no result callback arrives and the screen stays open.
     */
    private void requestPhoneStatePermission() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 210);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (210 == requestCode) {
            // An empty grantResults array means the request was interrupted; it is treated like a
            // denial, so either way the activity finishes.
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }
}
