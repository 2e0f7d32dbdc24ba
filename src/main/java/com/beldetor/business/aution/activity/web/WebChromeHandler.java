/*
 * A WebChromeClient that answers page JavaScript alerts, confirms, prompts and location requests
 * with native dialogs, animates an optional progress bar, and serves file inputs from the camera
 * or the gallery. The host Activity is taken from the WebView's context the first time a progress
 * or file-chooser callback arrives, and the dialogs that use this.activity depend on it. A file
 * request runs in order: onShowFileChooser stores the callback, showImageSourceDialog offers a
 * source, onClick starts camera or picker, the host's onActivityResult calls handleActivityResult,
 * and deliverResult answers the page and clears the stored callbacks. fileChooserMode decides
 * whether the array callback or the single-Uri uploadMessage receives the answer.
 */
package com.beldetor.business.aution.activity.web;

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

public class WebChromeHandler extends WebChromeClient implements DialogInterface.OnClickListener {

    /**
     * Rebuilt on each gallery launch; it is kept only as a field.
     */
    private Intent pickIntent;

    /**
     * Stays null until onProgressChanged or onShowFileChooser sees an Activity context; the source
     * dialog, the picker, the path query and the location dialog all use it.
     */
    private Activity activity;
    /**
     * When non-null, the picker is started from this fragment instead of the activity.
     */
    private Fragment fragment;


    // 文件上传回调
    private ValueCallback<Uri> uploadMessage;
    /**
     * At most one pending chooser callback is held; a newer request answers the old one with null
     * first.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private Dialog dialog;
    /**
     * Set true in onShowFileChooser; the cancel listener, handleActivityResult and deliverResult
     * branch on it to pick the callback.
     */
    private boolean fileChooserMode;

    /**
     * When null, progress events only capture the activity and change nothing on screen.
     */
    private ProgressBar progressBar; // ProgressBar Object
    private int lastProgress = 0; // Stores the last progress for animation
    /**
     * Ensures the fade-out starts once per load; the fade's end listener resets it.
     */
    private boolean progressCompleted =false;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (activity == null && view.getContext() instanceof Activity) {
            activity = (Activity) view.getContext();
        }
        if (progressBar != null) {
            // Read from the bar itself, so a new animation starts from the value on screen, even
            // when an earlier animation is still running.
            lastProgress = progressBar.getProgress();

            // Ensure progress is animated smoothly & only fade out once
            if (newProgress >= 100 && !progressCompleted) {
                // For example, a second 100 that arrives while the fade is running takes the else
                // branch and only animates from the current value up to 100.
                progressCompleted = true;
                progressBar.setProgress(newProgress);
                fadeOutProgress(progressBar.getProgress()); // Handle fade-out after 100%
            } else {
                animateProgress(newProgress); // Animate progress bar smoothly
            }
        }
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The title is forwarded only when activity is one of the two web base types; otherwise,
        // including while activity is still null, it is dropped.
        super.onReceivedTitle(view,title);

        // 通过activity回调处理标题
        if (activity instanceof AbstractWebActivity) {
            ((AbstractWebActivity) activity).onWebTitleReceived(view, title);
        } else if (activity instanceof BaseWebActivity) {
            ((BaseWebActivity) activity).onWebTitleReceived(view, title);
        }

    }

    // 处理JavaScript的警告框
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The key listener consumes every key, including back, and the dialog is not cancelable,
        // so only the OK button closes it.
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
        localBuilder.setTitle("提示").setMessage(message)
                .setPositiveButton("确定", null);
        localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                return true;
            }
        });
        localBuilder.setCancelable(false);
        localBuilder.create().show();

        // result.confirm()表示处理结果为确定状态
        result.confirm();
        // Because confirm was already called right after show, the page's script goes on without
        // waiting for the user to tap OK.
        return true;
    }

    // 处理javascript中的confirm
    @Override
    // 触发条件: 应用程序的javascript的方法window.confirm()被调用
    public boolean onJsConfirm(WebView view, String url, String message,
                               final JsResult result) {

        AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                view.getContext());
        // OK confirms and Cancel cancels, so the script's window.confirm gets true or false.
        localBuilder.setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        }).setNeutralButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.cancel();
                            }
                        });
        // A dismissal without a button, if one happens, still reports cancel, so the script always
        // gets an answer.
        localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();

            }
        });

        // Returning true for every key stops the back key from closing the dialog.
        localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                Log.v("onJsConfirm", "keyCode==" + keyCode + "event="
                        + event);
                return true;
            }
        });
        localBuilder.create().show();

        // Returning true tells the WebView that this code will call confirm or cancel on the
        // result.
        return true;
    }

    // 处理javascript中的prompt
    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, final JsPromptResult result) {

        AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                view.getContext());
        localBuilder.setTitle("对话框").setMessage(message);
        // Single-line field prefilled with the page's default value.
        final EditText input = new EditText(view.getContext());
        input.setSingleLine();
        input.setText(defaultValue);
        localBuilder.setView(input)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The text as typed is returned; a cleared field returns an empty
                                // string.
                                result.confirm(input.getText().toString());
                            }
                        }).setNeutralButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.cancel();
                            }
                        });
        localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                Log.v("onJsPrompt", "keyCode==" + keyCode + "event="
                        + event);

                return true;
            }
        });
        localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        localBuilder.create().show();

        return true;

    }

    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Marks this request as the array-callback kind for the cancel path and result delivery.
        fileChooserMode = true;
        if (activity == null && webView.getContext() instanceof Activity) {
            activity = (Activity) webView.getContext();
        }
        // A still-pending earlier callback gets null before being replaced, so each callback the
        // WebView handed over is answered.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }
        this.filePathCallback = filePathCallback;

        showImageSourceDialog();

        // Returning true means the stored callback will be answered later from
        // handleActivityResult or from the cancel listener.
        return true;
    }

    // 显示图片来源选择对话框（相机或相册）
    private void showImageSourceDialog() {

        // Item 0 is the camera and item 1 is the gallery, matching the index that onClick
        // receives; this.activity must already be set.
        dialog = new AlertDialog.Builder(this.activity).setItems(new String[]{"\n\t相\t机\n", "\n\t图\t片\n"}, this)
                .create();
        // Backing out of the source choice answers whichever callback the current mode uses with
        // null and clears it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (fileChooserMode) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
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
        switch (which) {
            case 0:
                // The camera flow belongs to ImageUtils2; its result returns with
                // ImageUtils2.REQUEST_PICTURE.
                ImageUtils2.startPictureActivity(activity);
                break;

            case 1:
                // The storage root directory is created, with its parents, before the gallery
                // opens if it does not exist yet.
                if (!new File(AppStoragePaths.rootDir).exists()) {
                    new File(AppStoragePaths.rootDir).mkdirs();
                }
                launchImagePicker();
                break;

            default:
                break;
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {

        // Any returning result closes the source dialog if it is still open.
        if (dialog != null) {
            dialog.dismiss();
        }


        // Checks run in order: the two cancel cases first, then the missing-callback cases, then
        // decoding of a real result.
        if (requestCode == ImageUtils2.REQUEST_PICTURE && resultCode == 10) {
            // 取消拍照情况
            deliverResult(null);
            return;
        }
        // 10 is the request code that launchImagePicker uses.
        if (requestCode == 10 && resultCode == Activity.RESULT_CANCELED) {
            // 取消选择图片情况
            deliverResult(null);
            return;
        }
        // With no callback stored for the current mode, deliverResult(null) only clears the
        // fields.
        if (fileChooserMode && filePathCallback == null) {
            deliverResult(null);
            return;
        }
        if (!fileChooserMode && uploadMessage == null) {
            deliverResult(null);
            return;
        }
        if (requestCode == 10) {
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent
                    .getData();
            if (result == null) {
                deliverResult(result);
                return;
            }
            String path = getPathFromUri(result);
            if (AppUtils.isNotEmptyString(path)) {
                result = Uri.fromFile(new File(path));
            } else {
                deliverResult(result);
                return;
            }
            deliverResult(result);
        } else if (requestCode == ImageUtils2.REQUEST_PICTURE && resultCode == 31) {
            // Camera success reads the "imgUri" extra; this path assumes the returned intent is
            // non-null.
            Uri imgUri = (Uri) intent.getParcelableExtra("imgUri");
            deliverResult(imgUri);

        } else {
            // Any other code pair answers the page with null.
            deliverResult(null);
        }
    }

    // 启动图片选择器
    private void launchImagePicker() {
        pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        pickIntent.putExtra("outputX", 800);
        pickIntent.putExtra("outputY", 800);
        // Starting from the fragment sends the result to the fragment rather than to the activity.
        if (fragment == null) {
            activity.startActivityForResult(pickIntent, 10);
        } else {
            fragment.startActivityForResult(pickIntent, 10);
        }
    }

    // 将结果传递回WebView
    private void deliverResult(Uri result) {
        // The array callback is used in chooser mode or when no single-Uri callback exists; a null
        // result becomes an empty array there, and the single-Uri callback gets null as is.
        if (fileChooserMode || uploadMessage == null) {
            // 通过多文件回调返回结果
            if (filePathCallback != null) {
                if (result != null) {
                    filePathCallback.onReceiveValue(new Uri[]{result});
                } else {
                    filePathCallback.onReceiveValue(new Uri[0]);
                }
            }
        } else {
            // 通过单文件回调返回结果
            if (result != null) {
                uploadMessage.onReceiveValue(result);
            } else {
                uploadMessage.onReceiveValue(null);
            }
        }
        // 重置回调
        filePathCallback = null;
        // Both callbacks are cleared after every delivery, so a later result cannot answer the
        // same request twice.
        uploadMessage = null;
    }

    // Try retrieving image path from uri
    public String getPathFromUri(Uri uri) {
        // Returns "" when the query fails or throws, which handleActivityResult treats as no file
        // path and falls back to the original Uri.
        String path = "";
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // Any exception here, such as from a null cursor or from an empty cursor at getString,
            // is caught below, and the empty path is returned.
            Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
            System.out.println(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    private void animateProgress(int newProgress) {
        // Animates the bar's progress property from lastProgress to the new value over 300 ms with
        // a decelerating curve; each call starts a separate animator.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", lastProgress, newProgress);
        animation.setDuration(300); // Smooth increase
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    private void fadeOutProgress(int finalProgress) {
        // The bar's alpha goes from 1 to 0 over 1500 ms while the update listener fills in the
        // remaining progress.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 0f);
        fadeOut.setDuration(1500); // Fade out for 1.5s
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Ensures progress reaches 100% smoothly during fade-out
                float fraction = animation.getAnimatedFraction();
                // Example: finalProgress 80 at fraction 0.5 gives 80 + 20 * 0.5 = 90; with
                // finalProgress 100 the value stays at 100.
                int animatedProgress = (int) (finalProgress + (100 - finalProgress) * fraction);
                progressBar.setProgress(animatedProgress);
            }
        });
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reset progress & visibility after fade-out
                progressBar.setProgress(0);
                // The bar is hidden, and progressCompleted is reset so the next load can fade out
                // again.
                progressBar.setVisibility(View.GONE);
                progressCompleted = false;
            }
        });
        fadeOut.start();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Built with this.activity, so an Activity must already have been captured from an earlier
        // progress or chooser callback.
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
        localBuilder.setTitle("提示")
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Grants the origin; the final false means the decision is not
                                // kept for later requests.
                                callback.invoke(origin, true, false);
                            }
                        }).setNegativeButton("拒绝",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                callback.invoke(origin, false, false);
                            }
                        });
        localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismissing without choosing denies the request, so the callback is always
                // answered.
                callback.invoke(origin, false, false);
            }
        });
        localBuilder.create().show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

}
