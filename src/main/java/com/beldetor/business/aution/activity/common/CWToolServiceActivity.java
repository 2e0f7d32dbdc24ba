/*
 * Web screen that loads a URL from its intent and intercepts app-specific and phone links.
 * onCreate sets the title from the tag extra, then initWebView3 binds the progress bar and web
 * view, applies the base class setup and loads the URL. When no tag was given, the page's own
 * title replaces the title bar text as it arrives. Link navigation goes through
 * ToolServiceWebViewClient. It handles the custom go scheme, back links, tel: and sms: itself and
 * leaves every other URL to default handling.
 */
package com.beldetor.business.aution.activity.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.utils.html.common.AbstractWebActivity;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

public class CWToolServiceActivity extends AbstractWebActivity {

    private String url = "";
    private String pageTag;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cw_activity_tool_service);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        }
        pageTag = intent.getStringExtra("tag");
        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        titleBarHelper.showTitleBar(AppUtils.toStringSafe(pageTag), true);


        this.initWebView3();
    }

    private void initWebView3() {
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.webView = (WebView) findViewById(R.id.webviewDetail);
        this.initWebView();
        this.webView.loadUrl(url);
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                //动态显示webview的标题为实际的页面标题
                if (TextUtils.isEmpty(pageTag) && !TextUtils.isEmpty(title)) {
                    TitleBarHelper titleBarHelper = new TitleBarHelper(CWToolServiceActivity.this);
                    titleBarHelper.showTitleBar(title, true);
                }
            }
        });
        this.webView.setWebViewClient(new ToolServiceWebViewClient());
    }

    class ToolServiceWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("beldetor://go?page=")) {
                // Replacing # with & turns a fragment into another query parameter, so values
                // written after a # can still be read. For example, go?page=back#x=1 becomes
                // go?page=back&x=1.
                Uri uri = Uri.parse(url.replace("#", "&"));
                // Lower-casing lets the page name match regardless of case, so page=Back also
                // closes the screen.
                String page = AppUtils.toStringSafe(uri.getQueryParameter("page")).toLowerCase();
                // Each recognised page returns true so the web view does not try to load the
                // custom-scheme URL itself.
                if ("spectrumreportpayment".equals(page)) {
                    String orderNo = uri.getQueryParameter("orderno");
                    String brandId = uri.getQueryParameter("brandId");
                    String brandName = uri.getQueryParameter("brandName");
                    String brandImg = uri.getQueryParameter("brandImg");
                    String vin = uri.getQueryParameter("vin");
                    String servicePrice = uri.getQueryParameter("servicePrice");

                    return true;
                } else if ("spectrumreportrecharge".equals(page)) {
                    String servicePriceStr = uri.getQueryParameter("servicePrice");
                    float servicePrice = 0;
                    try {
                        // A missing or malformed price makes valueOf throw, and the catch leaves
                        // servicePrice at 0.
                        servicePrice = Float.valueOf(servicePriceStr);
                    } catch (Exception ex) {
                    }

                    return true;
                } else if ("back".equals(page)) {
                    finish();

                    return true;
                } else if ("shrepage".equals(page)) {
                    String imgUrl = uri.getQueryParameter("imageurl");
                    String shareUrl = uri.getQueryParameter("shareurl");
                    String title = uri.getQueryParameter("title");
                    String desc = uri.getQueryParameter("desc");

                    return true;
                }
            } else if (url.startsWith("beldetor://go?back") || url.startsWith("beldetor://goback")) {
                finish();
                return true;
            }

            // Phone links open the dialer and SMS links the messaging app, since the web view
            // cannot handle these schemes itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            } else if (url.startsWith("sms:")) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            // Every other URL gets the default WebViewClient answer of false, so the web view
            // loads it in place.
            return super.shouldOverrideUrlLoading(view, url);
        }


    }
}
