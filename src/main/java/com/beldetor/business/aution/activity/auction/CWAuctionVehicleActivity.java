package com.beldetor.business.aution.activity.auction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.utils.PublicInitDataUtils;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.utils.html.common.BaseWebActivity;
import com.beldetor.business.aution.utils.html.common.BaseWebViewClient;
import com.beldetor.business.aution.utils.statusbar.StatusBarUtils2;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

/**
 * Web screen for one auction session's car list. The page URL is built from sessionId, unless
 * only the "url" extra is given, in which case that url is loaded.
 */
public class CWAuctionVehicleActivity extends BaseWebActivity {
    private boolean isGoneTitle;
    private String url = "";
    private String title = "";
    private int sessionId = 0;

    private TitleBarHelper titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //软键盘初始隐藏，弹起时调整布局
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.cw_activity_common_web);
        StatusBarUtils2.applyStatusBarColor(this, Color.WHITE);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView)findViewById(R.id.webView);

        Intent intent = getIntent();
        if(intent != null) {
            if (intent.hasExtra("url")) {
                url = getIntent().getStringExtra("url");
            }
            if (intent.hasExtra("title")) {
                title = intent.getStringExtra("title");
            }
        }

        isGoneTitle = getIntent().getBooleanExtra("isGoneTitle", false);
        if (isGoneTitle) {
            findViewById(R.id.layoutTitle).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layoutTitle).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.layoutTitle).setVisibility(View.GONE);
        titleBar = new TitleBarHelper(this);
        titleBar.showTitleBar("",true);

        if (AccountUtils.getAccount(this) == null) {
            finish();
        }

        // sessionId stays 0 when the extra is missing, and that 0 is still passed on to build the
        // page URL when no url extra was given.
        if(intent != null && intent.hasExtra("sessionId")) {
            sessionId = intent.getIntExtra("sessionId", 0);
        }

        if (!AppUtils.isNotEmptyString(url) || intent.hasExtra("sessionId")) {
            // The second argument to getCarListPage is the only thing
            // PublicInitDataUtils.isProductions changes; the context and sessionId go through
            // unchanged.
            if (PublicInitDataUtils.isProductions) {
                url = PublicInitDataUtils.getCarListPage(this, 71, sessionId);
            } else {
                url = PublicInitDataUtils.getCarListPage(this, 37, sessionId);
            }
        }

        loadUrl(url);
    }

    /**
     * Runs on every page start, so without a title extra the title bar shows whichever URL is
     * loading now, including pages reached through links.
     */
    @Override
    public void onWebPageStarted(WebView view, String url) {
        super.onWebPageStarted(view, url);
        if(AppUtils.isNotEmptyString(title)){
            titleBar.setTitle(title);
        } else {
            titleBar.setTitle(url);
        }
    }

    /**
     * initWebView runs first, and the client is set before webView.loadUrl so the very first
     * navigation already goes through VehicleWebViewClient.
     */
    private void loadUrl(String url) {
        initWebView();

        webView.setWebViewClient(new VehicleWebViewClient(this, progressBar));
        webView.loadUrl(url);
    }

    private class VehicleWebViewClient extends BaseWebViewClient {

        public VehicleWebViewClient(Activity activity, ProgressBar progressBar) {
            super( activity,  progressBar);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The link is consumed by returning true: the WebView steps back through its own
            // history, and the screen closes only when there is no history left.
            if (url.startsWith("beldetor://go?back") || url.startsWith("beldetor://go?back")) {
                if (webView.canGoBack()) {
                    webView.goBack();

                } else {
                    CWAuctionVehicleActivity.this.finish();
                }
                return true;
            } else if (url.startsWith("beldetor://go?page=")) {
                url = url.replace("#", "&");
                Uri uri = Uri.parse(url);
                String pageName = AppUtils.toStringSafe(uri.getQueryParameter("page")).toLowerCase();
                if ( "groupdetailspage".equals(pageName)) {
                    // The split ignores case and puts everything after the marker in params[1], so
                    // "...page=GroupDetailsPage&url=X?a=1&b=2" hands on "X?a=1&b=2" whole instead
                    // of cutting it at its own & signs.
                    String[] params = uri.toString().split("(?i)groupdetailspage&url=");
                    if (params.length > 1) {
                        Intent intent = new Intent(CWAuctionVehicleActivity.this, CWAuctionVehicleActivity.class);
                        intent.putExtra("url", params[1]);
                        intent.putExtra("isGoneTitle", false);
                        startActivity(intent);
                    }
                }
                // Any other page name is still consumed, so the WebView never tries to load the
                // custom scheme itself.
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
