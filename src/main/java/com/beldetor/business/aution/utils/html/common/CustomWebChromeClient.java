/*
 * Connects a WebView's browser-side events to native Android UI. Page progress drives an animated
 * ProgressBar that fades out at completion, JavaScript alert, confirm and prompt calls and
 * geolocation requests become AlertDialogs, and page titles go to the host activity. A file input
 * request stores the page's callback and shows a camera/gallery chooser. The host must later pass
 * its onActivityResult data to handleActivityResult, which resolves a Uri and answers the stored
 * callback through deliverResult. The pending callbacks, the chooser dialog and the progress flags
 * are instance fields shared by these callbacks.
 */
package com.beldetor.business.aution.utils.html.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.beldetor.business.aution.config.AppStoragePaths;
import com.beldetor.business.aution.utils.ImageUtils2;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.io.File;

/**
 * 这个类用来监听WebView内部的变化，
 * 比如网页加载的进度变化、JS弹出一个Alert
 * 访问权限的变化
 *
 */
public class CustomWebChromeClient extends WebChromeClient implements DialogInterface.OnClickListener {
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser waiting for the selected files; it is answered once and then
     * cleared, either by deliverResult or by cancelling the chooser.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Set in onShowFileChooser; decides whether deliverResult and the chooser's cancel listener
     * answer uploadMessageAboveL (true) or uploadMessage (false).
     */
    private boolean fileChooserMode;
    /**
     * Kept so handleActivityResult can dismiss the chooser when the picked result comes back.
     */
    private Dialog dialog;
    private Intent pickIntent;
    private Activity activity;
    /**
     * Bar position read at each progress event and used as the start value of the next progress
     * animation.
     */
    private int lastProgress;
    private Fragment fragment;
    private ProgressBar progressBar;
    /**
     * Lets repeated progress events at 100 start the finishing fade only once; fadeOutProgress
     * clears it when the fade ends.
     */
    private boolean loadingComplete = false;


    public CustomWebChromeClient(Activity activity, ProgressBar progressBar) {
        super();
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Nothing happens without a bar. At 100 or more the bar jumps to that value and fades out.
        // Below that, the bar slides from its current position, so 30 to 60 moves over 300 ms
        // rather than jumping. Another 100 while a fade is running falls into the else branch and
        // only animates.
        if (progressBar != null){
            lastProgress = progressBar.getProgress();
            if(newProgress >= 100 && !loadingComplete){
                loadingComplete = true;
                progressBar.setProgress(newProgress);
                fadeOutProgress(progressBar.getProgress());
            }else{
                animateProgress(newProgress);
            }
        }
    }

    @Override

    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // The arrival of a title is reported to the host as onWebPageStarted, but only when the
        // activity is one of these two web activity types; any other host is not told.
        if (activity instanceof AbstractWebActivity) {
            ((AbstractWebActivity) activity).onWebPageStarted(webView, title);
        } else if (activity instanceof BaseWebActivity) {
            ((BaseWebActivity) activity).onWebPageStarted(webView, title);
        }
    }

    /**
     * 即WebView不支持原网页中的某些js函数，需要程序員自己处理
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
        b.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
        // Consuming every key, Back included, together with setCancelable(false), means the dialog
        // only closes through its button.
        b.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                return true;
            }
        });
        b.setCancelable(false);
        b.create().show();

        // The result is confirmed right after show(), so the page's script continues without
        // waiting for the tap; returning true tells WebView the alert was handled here.
        result.confirm();
        return true;
    }

    /**
     * 即WebView不支持原网页中的某些js函数，需要程序員自己处理
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
        b.setTitle("提示").setMessage(message).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
        // Dismissal maps to result.cancel(), so the page's confirm() gets false and is not left
        // waiting.
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        // Consuming all keys keeps Back from closing the dialog, so the answer comes from one of
        // the buttons.
        b.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
                return true;
            }
        });
        b.create().show();
        return true;
    }

    // 设置response消息框
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {

        AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
        b.setTitle("对话框").setMessage(message);

        // A single-line field preloaded with the page's default value. OK returns its text to the
        // script, while Cancel or dismissal cancels the prompt.
        final EditText input = new EditText(view.getContext());
        input.setSingleLine();
        input.setText(defaultValue);
        b.setView(input).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm(input.getText().toString());
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
        b.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
                return true;
            }

        });
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        b.create().show();
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        fileChooserMode = true;

        // A callback still pending from an earlier request is answered with null, so that request
        // is closed before the new one is stored.
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }

        uploadMessageAboveL = filePathCallback;
        showChooserDialog();
        return true;
    }


    private void showChooserDialog() {
        // Index 0 (camera) and index 1 (gallery) are the which values that onClick switches on;
        // the padding characters only enlarge each row.
        String[] items = {"\n\t相\t机\n", "\n\t图\t片\n"};

        dialog = new AlertDialog.Builder(activity).setItems(items, this)
                .create();
        // Cancelling the chooser answers the pending callback with null, so the page can start
        // another file request.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                if (fileChooserMode) {
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    }
                } else {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                }
            }
        });
        dialog.show();
    }



    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which follows the item order from showChooserDialog. The camera goes through
        // ImageUtils2, and the gallery first makes sure AppStoragePaths.rootDir exists.
        switch (which) {
            case 0:
                ImageUtils2.startPictureActivity(activity);
                break;
            case 1:
                if (!new File(AppStoragePaths.rootDir).exists()) {
                    new File(AppStoragePaths.rootDir).mkdirs();
                }
                startImagePick();
                break;
            default:
                break;
        }

    }

    /**
     * Must be called by the host from its onActivityResult. Cancel cases and a missing callback
     * are checked first and answered empty; request code 10 is the gallery pick started by
     * startImagePick.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Uri selectedImage = null;
        // REQUEST_PICTURE with result code 10, and the gallery with RESULT_CANCELED, both count as
        // no selection.
        if (requestCode == ImageUtils2.REQUEST_PICTURE && resultCode == 10) {
            deliverResult(null);
        } else if (requestCode == 10 && resultCode == Activity.RESULT_CANCELED) {
            /** 取消选择图片 */
            deliverResult(null);
        } else if (fileChooserMode && uploadMessageAboveL == null) {
            // No callback of the active kind is pending, so deliverResult only clears the fields.
            deliverResult(null);
        } else if (!fileChooserMode && uploadMessage == null) {
            deliverResult(null);
        } else {
            if (requestCode == 10) {
                /** 图片选择完成 */
                if (intent != null && resultCode == Activity.RESULT_OK)
                    selectedImage = intent.getData();
                // A null intent or a non-OK result leaves selectedImage null, which is answered as
                // no file.
                if (selectedImage == null) {
                    deliverResult(selectedImage);
                    return;
                }
                // A file Uri built from the media store path is preferred; if the lookup gives an
                // empty path, the original content Uri is sent instead.
                String fileName = getPathFromUri(selectedImage);
                if (!AppUtils.isNotEmptyString(fileName)) {
                    deliverResult(selectedImage);
                    return;
                }
                deliverResult(Uri.fromFile(new File(fileName)));
            } else if (requestCode == ImageUtils2.REQUEST_PICTURE && resultCode == 31) {
                // The camera flow returns its image Uri in the imgUri extra.
                selectedImage = intent.getParcelableExtra("imgUri");
                deliverResult(selectedImage);
            } else {
                deliverResult(null);
            }
            return;
        }
    }

    // 从图库选择图片
    private void startImagePick() {
        // Picks from the external image store with request code 10, which handleActivityResult
        // treats as the gallery; the 800 by 800 extras are passed to the picking app as they are.
        pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        pickIntent.putExtra("outputX", 800); // 800 × 800
        pickIntent.putExtra("outputY", 800);
        if (fragment == null) {
            activity.startActivityForResult(pickIntent, 10);
        } else {
            fragment.startActivityForResult(pickIntent, 10);
        }
    }

    /**
     * For the array callback, a null uri becomes an empty array rather than null. Both fields are
     * cleared afterwards, so each callback gets one answer and a later call with nothing pending
     * does nothing.
     */
    private void deliverResult(Uri uri) {
        if (!fileChooserMode && uploadMessage != null) {
            if (uri != null) {
                uploadMessage.onReceiveValue(uri);
            } else {
                uploadMessage.onReceiveValue(null);
            }
        } else if (uploadMessageAboveL != null) {
            if (uri != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
            } else {
                uploadMessageAboveL.onReceiveValue(new Uri[]{});
            }
        }
        this.uploadMessageAboveL = null;
        this.uploadMessage = null;
    }

    /**
     * Reads the DATA column of the first row the media store returns for the Uri. Any failure,
     * such as a null cursor or a missing column, is caught and yields an empty string, which
     * handleActivityResult treats as no path.
     */
    public String getPathFromUri(Uri uri) {
        String filePath = "";
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(column_index);
            System.out.println(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    private void animateProgress(int newProgress){
        // Animates the bar's progress property from lastProgress to newProgress over 300 ms,
        // slowing toward the end.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", lastProgress, newProgress);
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    //带动画消失 progressBar
    private void fadeOutProgress(int curProgrees){
        // Alpha goes from 1 to 0 over 1.5 s while progress climbs from curP toward 100 in step
        // with the fraction. With curP at 80 and the fraction at 0.5, the bar shows 80 + 20 × 0.5
        // = 90.
        ObjectAnimator fadeAnimator =
                ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 0f);
        fadeAnimator.setDuration(1500);
        fadeAnimator.setInterpolator(new DecelerateInterpolator());
        final int curP = curProgrees;
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                int offset = 100 - curP;
                progressBar.setProgress((int) (curP + (offset * fraction)));
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The bar is reset to 0 and hidden; clearing loadingComplete lets the next load
                // that reaches 100 fade out again.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                loadingComplete = false;
            }
        });
        fadeAnimator.start();
    }



    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissions.Callback callback){
        // With no usable activity, the request is denied at once without a dialog.
        if (activity == null || activity.isFinishing()) {
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle("提示").setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                });
        // Dismissing without choosing denies the request, so the callback is answered on every
        // path out of the dialog.
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.invoke(origin, false, false);
            }
        });
        b.create().show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

}
