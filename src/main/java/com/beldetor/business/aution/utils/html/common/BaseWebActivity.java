/*
 * Base activity for web screens, shaped like AbstractWebActivity but wired to BaseWebViewClient. A
 * subclass sets webView and progressBar and then calls initWebView. That call enables JavaScript
 * and DOM storage, disables caching, and installs the web and chrome clients. The web client calls
 * back onWebPageFinished after each page, and onActivityResult hands results to the chrome client.
 */
package com.beldetor.business.aution.utils.html.common;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.beldetor.business.aution.activity.common.CWBaseActivity;

/**
 * HTML URL容器
 * */
public abstract class BaseWebActivity extends CWBaseActivity {

    protected WebView webView;
    protected ProgressBar progressBar;
    protected BaseWebViewClient webClient;
    protected CustomWebChromeClient chromeClient;
    protected boolean rightActionEnabled;
    protected String rightActionTitle;

    public void initRightAction(boolean rightActionEnabled, String rightActionTitle){
        // Only stores the values; BaseWebViewClient.initRightAction reaches this when its host is
        // a BaseWebActivity.
        this.rightActionEnabled = rightActionEnabled;
        this.rightActionTitle = rightActionTitle;
    }

    protected void initWebView() {
        WebSettings webSettings = webView.getSettings();
        //启用javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置WebViewClient
        webClient = new BaseWebViewClient(this, progressBar);
        webView.setWebViewClient(webClient);
        //设置WebChromeClient
        chromeClient = new CustomWebChromeClient(this, progressBar);
        webView.setWebChromeClient(chromeClient);

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview缓存
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Requires initWebView to have run, because chromeClient stays null until then.
        chromeClient.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    //页面开始加载
    public void onWebPageStarted(WebView view, String url){

    }

    //页面加载完成
    public void onWebPageFinished(WebView view, String url){

    }

}
