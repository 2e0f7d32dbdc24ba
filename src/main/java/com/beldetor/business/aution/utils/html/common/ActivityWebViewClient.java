/*
 * Web client that shows the progress bar when a page starts. After each page finishes, it notifies
 * an AbstractWebActivity host and runs a jQuery script that removes or repositions page elements
 * for in-app display. Link loads are URL-decoded and matched against custom autobid links: tips:
 * shows a toast, go?back closes the activity, and go?page=weixin copies text and launches the
 * com.tencent.mm launcher activity. tel: and sms: links are handed to the dialer and to a
 * messaging app. Each handled link returns true so the WebView does not load it, and anything else
 * gets the default handling.
 */
package com.beldetor.business.aution.utils.html.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.beldetor.business.aution.utils.html.HtmlConstants;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.net.URLDecoder;

public class ActivityWebViewClient extends WebViewClient {

    private Activity activity;
    private ProgressBar progressBar;

    public ActivityWebViewClient(Activity activity) {
        this.activity = activity;
    }

    public ActivityWebViewClient(Activity activity,ProgressBar progressBar) {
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

        // Only AbstractWebActivity hosts get the callback; other hosts get just the script.
        if(activity instanceof AbstractWebActivity){
            ((AbstractWebActivity) activity).onWebPageFinished(view, url);
        }

        // Runs after every finished page, local or remote, and depends on the page defining
        // jQuery's $.
        view.loadUrl("javascript:$('.JS_appHide').remove(); $('body').css('padding-top', '0'); $('.fitrate').css('top', '0'); $('.filterbox-l').css('top', '0'); $('.homePicSlide').css('margin-top', '40px'); $('.filter_complete').css('bottom','0'); $('.JS_appTop50').css('margin-top', '50px');");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String originalUrl = URLDecoder.decode(url);
        // Only the tips prefix is matched in two casings; every other custom prefix below must be
        // lowercase.
        if((originalUrl.startsWith("autobid://tips:") || originalUrl.startsWith("AutoBid://tips:")) ){
            String[] tempMsgArray = originalUrl.split("://tips:");

            if(AppUtils.isNotEmptyString(tempMsgArray[tempMsgArray.length-1])){
                AppUtils.showToast((Context) activity, (CharSequence) tempMsgArray[tempMsgArray.length-1]);
            }

            return true;
        }
        if (originalUrl.startsWith("autobid://go")) {
            // go?back finishes the host activity rather than stepping back in the WebView history.
            if (originalUrl.startsWith("autobid://go?back")) {
                activity.finish();
            } else if (originalUrl.startsWith("autobid://go?url=")) {
                String url_temp = originalUrl.substring("autobid://go?url=".length());
                if (!url_temp.startsWith("http")) {//本地资源
                    url_temp = HtmlConstants.assetBaseUrl + url_temp;
                }
                if (AppUtils.isNotEmptyString(url_temp)) {

                } else {

                }
            } else if (originalUrl.startsWith("autobid://go?page=")) {
                // The text between "go?page=" and the first "#" names the page type. With no "#",
                // the whole remainder is read instead.
                int length = originalUrl.indexOf("#");
                if (length <= 0) {
                    String url_temp = originalUrl.substring("autobid://go?page=".length());
                } else {
                    String type = originalUrl.substring("autobid://go?page=".length(), length);
                    if ("photobrowser".equals(type)) {//图片浏览器
                    } else if ("weixin".equals(type)) {//微信
                        // Everything from index 31 onward is copied to the clipboard as plain text
                        // before the launch is tried.
                        String wxNum = originalUrl.substring(31);
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("text", wxNum);
                        cmb.setPrimaryClip(clipData);
                        // If that component is not installed, startActivity throws
                        // ActivityNotFoundException and a long toast asks the user to install it.
                        // The clipboard copy has already happened by then.
                        try {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
                        }
                    } else if ("calendar".equals(type)) {
                    }
                }
            }
            return true;
        } else if (originalUrl.startsWith("autobid://voice")) {//语音
            // Voice and calendar links are consumed without any action.
            return true;
        } else if (originalUrl.startsWith("autobid://calendar")) {//日程
            return true;
        } else if (originalUrl.startsWith("tel:")) {//电话
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(originalUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } else if (originalUrl.startsWith("sms:")) {//发送短信
            // ACTION_SENDTO with the sms: URI opens a messaging app; unlike the tel: branch, no
            // NEW_TASK flag is added.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(originalUrl));
            activity.startActivity(sendIntent);
            return true;
        } else {
            // The decoded URL, not the raw one, is passed on. The default handling returns false,
            // so the WebView loads it.
            return super.shouldOverrideUrlLoading(view, originalUrl);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Forwards only when the host is an AbstractWebActivity; for other hosts the call does
     * nothing.
     */
    public void initRightAction(boolean rightActionEnabled, String rightActionTitle){
        if(activity instanceof AbstractWebActivity){
            ((AbstractWebActivity) activity).initRightAction(rightActionEnabled, rightActionTitle);
        }
    }
}
