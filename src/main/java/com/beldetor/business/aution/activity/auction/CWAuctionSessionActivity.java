package com.beldetor.business.aution.activity.auction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.utils.PublicInitDataUtils;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.utils.statusbar.StatusBarUtils2;
import com.beldetor.business.aution.utils.html.common.BaseWebActivity;
import com.beldetor.business.aution.utils.html.common.BaseWebViewClient;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

public class CWAuctionSessionActivity extends BaseWebActivity {
    private String sessionUrl = "";
    private String title = "";
    private boolean isGoneTitle;

    private TitleBarHelper titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window resizes when the keyboard opens, so inputs in the page stay visible, and the
        // keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.cw_activity_common_web);

        StatusBarUtils2.applyStatusBarColor(this, Color.WHITE);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("url"))
                sessionUrl = getIntent().getStringExtra("url");
            if (intent.hasExtra("title"))
                title = intent.getStringExtra("title");
        }

        isGoneTitle = getIntent().getBooleanExtra("isGoneTitle", false);
        if (isGoneTitle)
            findViewById(R.id.layoutTitle).setVisibility(View.GONE);
        else
            findViewById(R.id.layoutTitle).setVisibility(View.VISIBLE);

        findViewById(R.id.layoutTitle).setVisibility(View.GONE);
        titleBar = new TitleBarHelper(this);
        titleBar.showTitleBar("", true);

        // A null or empty url extra falls back to the session list page.
        if (!AppUtils.isNotEmptyString(sessionUrl)) {
            if (PublicInitDataUtils.isProductions)
                sessionUrl = PublicInitDataUtils.getSeessionListPage(this, 71);
            else
                sessionUrl = PublicInitDataUtils.getSeessionListPage(this, 37);
        }
        loadSessionPage(sessionUrl);
    }

    @Override
    public void onWebPageStarted(WebView view, String url) {
        // A non-empty title extra takes priority; otherwise the address being loaded is shown as
        // the title.
        if (AppUtils.isNotEmptyString(title))
            titleBar.setTitle(title);
        else
            titleBar.setTitle(url);
    }

    private void loadSessionPage(String url) {
        // The base setup runs first, and the custom client is set after it, so this client is the
        // one in effect.
        initWebView();

        webView.setWebViewClient(new SessionWebViewClient(this, progressBar));
        webView.loadUrl(url);
    }

    private class SessionWebViewClient extends BaseWebViewClient {

        public SessionWebViewClient(Activity act, ProgressBar progress) {
            super(act, progress);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("appscheme://go?back")
                    || url.startsWith("appscheme://go?back")) {
                // Returning true in both cases stops the WebView from trying to load the appscheme
                // address itself.
                if (CWAuctionSessionActivity.this.webView.canGoBack()) {
                    CWAuctionSessionActivity.this.webView.goBack();
                    return true;
                } else {
                    CWAuctionSessionActivity.this.finish();
                    return true;
                }
            } else if (url.startsWith("appscheme://go?page=")) {
                // 将片段分隔符替换为参数分隔符，以便解析page参数
                Uri varUri = Uri.parse(url.replace("#", "&"));
                String page = AppUtils.toStringSafe(varUri.getQueryParameter("page")).toLowerCase();
                if ("groupdetailspage".equals(page)) {
                    // The case-insensitive split cuts at "groupdetailspage&url=", so everything
                    // after it, "X" in that example, becomes the URL for the new screen.
                    String[] arry = varUri.toString().split("(?i)groupdetailspage&url=");
                    if (arry.length > 1) {
                        String oldUrl = arry[1];
                        Intent intent = new Intent(CWAuctionSessionActivity.this, CWAuctionSessionActivity.class);
                        intent.putExtra("url", oldUrl);
                        intent.putExtra("isGoneTitle", false);
                        CWAuctionSessionActivity.this.startActivity(intent);
                    }
                }
                // Every appscheme page link is consumed here, including page values that trigger
                // nothing.
                return true;
            }
            // Any other address goes to the base client's handling.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
