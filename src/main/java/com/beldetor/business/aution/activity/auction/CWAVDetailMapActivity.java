/*
 * Shows a web map page for one vehicle address passed in the "addr" extra. onCreate reads the
 * extra, shows a titled bar with a back button, then calls initWebView2. That method binds the
 * inherited progress bar and web view, runs the base initWebView, and turns on database,
 * geolocation and DOM storage. It then URL-encodes the address and loads one of two map hosts,
 * chosen by the app's package name.
 */
package com.beldetor.business.aution.activity.auction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.utils.DeviceUtils;
import com.beldetor.business.aution.utils.html.common.BaseWebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CWAVDetailMapActivity extends BaseWebActivity {
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cw_activity_av_detail_map);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("addr"))
                address = intent.getStringExtra("addr");
        }

        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        titleBarHelper.showTitleBar("看车地址", true);

        initWebView2();
    }

    private void initWebView2() {
        // Fills the base class's inherited progressBar and webView fields from this layout before
        // the base initWebView runs on them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        initWebView();

        WebSettings webSettings = webView.getSettings();
        webSettings.setDatabaseEnabled(true);
        // getDir returns an app-private "database" folder, creating it when absent, and its path
        // doubles as the geolocation database location.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);

        try {
            // A missing address becomes an empty string, so the URL ends with "address=". A value
            // such as "Main St 5" is sent as "Main+St+5", since URLEncoder turns spaces into plus
            // signs.
            address = URLEncoder.encode(address == null ? "" : address, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Any package name containing "uat" anywhere selects the uat host; every other package
        // gets the production host.
        String url = DeviceUtils.getAppPackageName(this).contains("uat")
                ? "http://maps-uat.example/maplocation/thecaraddress.html?address=" + address
                : "http://maps.example/maplocation/thecaraddress.html?address=" + address;
        webView.loadUrl(url);
    }
}
