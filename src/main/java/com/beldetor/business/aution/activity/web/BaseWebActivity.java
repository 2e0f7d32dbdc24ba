/*
 * Base Activity for web pages: every activity result passes to the superclass first and then to
 * the chromeClient handler, and an empty title hook is left for subclasses to override.
 */
package com.beldetor.business.aution.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

/**
 * WebView页面基类
 * 将页面返回结果转交给WebChromeHandler处理，并接收网页标题回调
 */
public abstract class BaseWebActivity extends Activity {

    // 页面的WebChromeClient，负责处理文件选择结果
    protected WebChromeHandler chromeClient;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // chromeClient is dereferenced without a null check, so a subclass must assign it before
        // any result comes back.
        super.onActivityResult(requestCode, resultCode, data);
        // 转发给 WebChromeClient 统一处理文件选择
        chromeClient.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * WebChromeHandler calls this from onReceivedTitle when its activity is of this type.
     */
    public void onWebTitleReceived(WebView view, String title) {
        // 子类可以重写这个方法来处理网页标题变化
    }

}
