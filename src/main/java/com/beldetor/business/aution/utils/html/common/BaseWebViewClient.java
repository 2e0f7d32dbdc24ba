/*
 * Web client for BaseWebActivity hosts that shows the progress bar when a page starts. After a
 * page finishes, it notifies the host and injects a jQuery script that hides the page header and
 * fixed footer and shows the in-app filter. One fixed home page URL is blocked from loading, and
 * every other URL gets the default handling.
 */
package com.beldetor.business.aution.utils.html.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class BaseWebViewClient extends WebViewClient {

    private Activity activity;
    private ProgressBar progressBar;

    public BaseWebViewClient(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        if (progressBar != null) {
            //显示进度条
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setAlpha(1f);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Hosts of any other type get only the injected script, not the callback.
        if(activity instanceof BaseWebActivity){
            ((BaseWebActivity) activity).onWebPageFinished(view, url);
        }

        view.loadUrl("javascript: $('.head_inner').hide();\n" +
                "    $('.foot-fixed').hide();\n" +
                "    $('body').addClass('bodypt0');\n" +
                "    $('.JS_AppFilter').show();");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only an exact string match is blocked; the same page with a query string, a trailing
        // slash or https is loaded normally.
        if("http://m.autobid.example/home/index".equals(url)){
            return true;
        }else{
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    public void initRightAction(boolean rightActionEnabled, String rightActionTitle){
        if(activity instanceof BaseWebActivity){
            ((BaseWebActivity) activity).initRightAction(rightActionEnabled, rightActionTitle);
        }
    }
}
