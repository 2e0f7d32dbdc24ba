package com.beldetor.business.aution.activity.auction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.utils.PublicInitDataUtils;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.utils.html.common.BaseWebActivity;
import com.beldetor.business.aution.utils.html.common.BaseWebViewClient;
import com.beldetor.business.aution.utils.statusbar.StatusBarUtils2;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

public class CWAuctionVehicleDetailActivity extends BaseWebActivity {
    private boolean isGoneTitle;
    private String url = "";
    private String title = "";
    private int auctionItemId;
    private int auctionSessionId = 0;
	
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
        if (intent != null) {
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

        // The keys end in a capital "ID". A missing item id leaves auctionItemId at its field
        // default of 0, which sends onCreate into the branch below.
        if(intent != null) {
            if (intent.hasExtra("auctionItemID")) {
                auctionItemId = intent.getIntExtra("auctionItemID", 0);
            }

            if (intent.hasExtra("auctionSessionID")) {
                auctionSessionId = intent.getIntExtra("auctionSessionID", 0);
            }
        }

        // Without a positive item id, a passed URL is loaded as is. With no URL either, a dialog
        // is shown and onCreate returns before any page loads. The screen stays open.
        if(auctionItemId <= 0){
            if (AppUtils.isNotEmptyString(url)) {
                loadUrl(url);
                return;
            }
            AppUtils.showSimpleDialog((Context) this, "车辆信息不存在！");
            return;
        }

        // Both ids go to getCarDetail unchanged, e.g. item 5 with no session extra gives (5, 0);
        // only the second argument depends on isProductions.
        if (PublicInitDataUtils.isProductions) {
            url = PublicInitDataUtils.getCarDetail(this, 71, auctionItemId, auctionSessionId);
        } else {
            url = PublicInitDataUtils.getCarDetail(this, 37, auctionItemId, auctionSessionId);
        }

        loadUrl(url);
    }

	/**
	 * A non-empty title extra wins; otherwise the URL of the page now starting is shown, so the
	 * title follows link navigation.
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
	 * Setting the client before webView.loadUrl means the first load already goes through
	 * DetailWebViewClient.
	 */
	private void loadUrl(String url) {
        initWebView();

		webView.setWebViewClient(new DetailWebViewClient(this, progressBar));
		webView.loadUrl(url);
	}

    private class DetailWebViewClient extends BaseWebViewClient {

        public DetailWebViewClient(Activity activity, ProgressBar progressBar) {
            super( activity,  progressBar);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the custom scheme; back steps through
            // web history and closes the screen only when none is left.
            if (url.startsWith("beldetor://go?back") || url.startsWith("beldetor://go?back")) {
                if (webView.canGoBack()) {
                    webView.goBack();

                } else {
                    CWAuctionVehicleDetailActivity.this.finish();
                }
                return true;
            } else if (url.startsWith("beldetor://go?page=")) {
                // Every # becomes & so a fragment such as "#url=X" after the page name is parsed
                // as a query parameter.
                url = url.replace("#", "&");
                Uri uri = Uri.parse(url);
                String pageName = AppUtils.toStringSafe(uri.getQueryParameter("page")).toLowerCase();
                if ( "groupdetailspage".equals(pageName)) {
                    // The split is case-insensitive and params[1] holds the whole rest of the
                    // string, so a nested url keeps its own query text; if the marker is absent,
                    // nothing is started.
                    String[] params = uri.toString().split("(?i)groupdetailspage&url=");
                    if (params.length > 1) {
                        Intent intent = new Intent(CWAuctionVehicleDetailActivity.this, CWAuctionVehicleDetailActivity.class);
                        intent.putExtra("url", params[1]);
                        intent.putExtra("isGoneTitle", false);
                        startActivity(intent);
                    }
                }
                // Unknown page names are consumed too and do nothing.
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
