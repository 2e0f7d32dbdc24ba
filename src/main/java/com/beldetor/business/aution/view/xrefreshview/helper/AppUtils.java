/*
 * Static helpers for RecyclerView position checks, scroll-duration math, lenient number and string
 * parsing, alert, toast and progress dialogs, JSON envelope unwrapping, MD5 hex digests, a touch
 * filter against repeated taps, and range splitting. The dialog helpers chain from short forms to
 * two builders: showSimpleDialog and showInfoDialog end in showCancelableDialog, and
 * showInfoConfirmDialog and showConfirmDialog end in showOkCancelDialog. Two pieces of static
 * state outlive a call: a soft reference to the last toast, reused while the same Activity asks
 * again, and the last accepted touch time, shared by every view passed to preventDoubleClick.
 */
package com.beldetor.business.aution.view.xrefreshview.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.utils.ToastHolder;
import com.beldetor.business.aution.view.xrefreshview.recyclerview.BaseRecyclerAdapter;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * 格式化字符串
     */
    public static String format(String format, int i) {
        // A pattern needing exactly one int argument works, e.g. "%d items" with 3 gives "3
        // items"; a pattern needing more arguments throws MissingFormatArgumentException.
        return String.format(format, i);
    }

    /**
     * 获取屏幕尺寸（像素）
     */
    public static Point getScreenSize(Context context) {
        // Width and height of the default display in pixels, read through the window service of
        // the given context.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return new Point(
                windowManager.getDefaultDisplay().getWidth(),
                windowManager.getDefaultDisplay().getHeight());
    }

    /**
     * 从父容器移除
     */
    public static void removeFromParent(View view) {
        if (view == null) return;
        // The parent is cast to ViewGroup before the null check; casting null is allowed, so a
        // detached view is simply left alone.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }



    /**
     * True only for a BaseRecyclerAdapter whose first completely visible position is above 0;
     * NO_POSITION (-1) counts as at top, while the staggered result Integer.MAX_VALUE counts as
     * not at top.
     */
    public static boolean isNotAtTop(RecyclerView recyclerView) {
        return (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) &&
                (getFirstVisiblePosition(recyclerView) > 0);
    }

    /**
     * Picks the first completely visible adapter position according to the layout manager type;
     * any other manager type throws a RuntimeException rather than returning a guess.
     */
    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        int firstCompletelyVisibleItemPosition;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            firstCompletelyVisibleItemPosition =
                    ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            firstCompletelyVisibleItemPosition =
                    ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                    (StaggeredGridLayoutManager) layoutManager;
            // One slot per span; each receives that span's first completely visible position, or
            // NO_POSITION when the span shows none fully.
            int[] lastPositions =
                    new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(
                    lastPositions);
            firstCompletelyVisibleItemPosition =
                    getMinPosition(lastPositions);
        } else {
            throw new RuntimeException(
                    "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, " +
                            "GridLayoutManager and StaggeredGridLayoutManager");
        }
        return firstCompletelyVisibleItemPosition;
    }

    /**
     * Smallest position, ignoring NO_POSITION: {3, -1, 1} gives 1; if every entry is NO_POSITION
     * the result stays Integer.MAX_VALUE.
     */
    private static int getMinPosition(int[] positions) {
        int size = positions.length;
        int minPosition = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            int position = positions[i];
            if (position != RecyclerView.NO_POSITION && position < minPosition) {
                minPosition = position;
            }
        }
        return minPosition;
    }

    /**
     * 根据手指滑动的速率改变回弹速度
     *
     * @param velocityY 当前速率
     * @param height    要滑动的距离
     */
    public static int calcScrollDuration(int velocityY, int height) {
        // Base 200 ms scaled by 1 + |velocity| / distance: velocity 250 over 500 px gives 200 *
        // 1.5 = 300; velocity 1000 over 500 px gives 600, capped to 500 below.
        final int duration = (int) (200 * ((float) Math.abs(velocityY) / height + 1));
        // Zero velocity means no animated return, so the duration is 0 regardless of height.
        return velocityY == 0 ? 0 : Math.min(duration, 500);
    }

    /**
     * 集合是否存在元素
     */
    public static boolean isListNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * 解析数字
     *
     */
    public static int parseNumber(String raw) {
        // Returns 0 for null, empty or non-digit input, so callers cannot tell "0" from
        // unparseable text.
        int value = 0;
        if (isNotEmptyString(raw)) {
            // Only one suffix is stripped: "2019款" gives 2019, but "2019年款" loses only 款, leaves
            // "2019年", fails isNumeric and yields 0; replace removes every occurrence of the
            // suffix character, not just the last.
            if (raw.endsWith("款")) {
                raw = raw.replace("款", "");
            } else if (raw.endsWith("年")) {
                raw = raw.replace("年", "");
            }
            if (isNumeric(raw)) {
                // Digit strings beyond Integer.MAX_VALUE pass isNumeric, so parseInt throws
                // NumberFormatException here.
                value = Integer.parseInt(raw);
            }
        }
        return value;

    }

    /**
     * 安全转换为int
     */
    public static int toInt(Object value) {
        // Numbers are truncated by intValue (3.9 gives 3); strings count only if all digits, so
        // "-5" or "abc" give 0; any other type gives 0.
        if (value == null) return 0;
        int result = 0;
        if (value instanceof Number) {
            result = ((Number) value).intValue();
        } else if (value instanceof String) {
            String str = (String) value;
            if (isNumeric(str)) {
                result = Integer.parseInt(str);
            }
        }
        return result;
    }


    /**
     * 显示无回调对话框
     */
    public static void showSimpleDialog(Context context, CharSequence message) {
        // Uses the R.string.info title and a null listener, so OK and cancel both just close the
        // dialog.
        showInfoDialog(context, message, null);
    }

    /**
     * 显示信息对话框
     */
    public static void showInfoDialog(Context context, CharSequence message, final ActionListener listener) {
        showCancelableDialog(context, context.getResources().getString(R.string.info), message, listener);
    }

    /**
     * 显示信息确认对话框
     */
    public static void showInfoConfirmDialog(Context context, CharSequence message, final ConfirmListener listener) {
        showConfirmDialog(context, context.getResources().getString(R.string.info), message, listener);
    }

    /**
     * 显示可回调对话框
     *
     * @param listener 监听器
     */
    public static void showCallbackDialog(Context context, CharSequence title, CharSequence message, final ActionListener listener) {
        try {
            // Neither the back key nor an outside touch closes this dialog; only the OK button
            // dismisses it and triggers the listener.
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.btn_ok_title, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (listener != null) {
                                listener.onAction();
                            }
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            // After show, the "mShowing" field declared in AlertDialog's superclass is set to true
            // by reflection; a missing field or denied access lands in the catch below.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            // Failures are only printed; if show already ran, the dialog stays on screen.
            e.printStackTrace();
        }
    }

    /**
     * 显示可取消的提示对话框
     *
     * @param listener 监听器
     */
    public static void showCancelableDialog(Context context, CharSequence title, CharSequence message, final ActionListener listener) {
        try {
            // The listener fires both for the OK button and for any cancel, such as the back key,
            // so callers get one callback whichever way the dialog closes.
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.btn_ok_title, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (listener != null) {
                                listener.onAction();
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            if (listener != null) {
                                listener.onAction();
                            }
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示确认对话框
     */
    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message, final ConfirmListener listener) {
        showOkCancelDialog(context, title, message, context.getString(R.string.btn_ok_title), context.getString(R.string.btn_cancel_title), listener);
    }

    /**
     * 确认取消对话框
     */
    public static void showOkCancelDialog(Context context, CharSequence title, CharSequence message, String okStr, String cancelStr, final ConfirmListener listener) {
        try {
            // Each button dismisses before calling back; a cancel by back key or outside touch has
            // no cancel listener, so neither onConfirm nor onCancel runs then.
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            if (listener != null) listener.onConfirm();
                        }
                    })
                    .setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            if (listener != null) listener.onCancel();
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 最近一次显示的快速提示及其所属页面
    private static SoftReference<ToastHolder> toastRef;

    /**
     * 显示快速提示
     */
    public static void showToast(Context context, CharSequence msg) {
        if (context == null) return;
        // Only Activity contexts show a toast; null, application or service contexts return
        // silently.
        if (!(context instanceof Activity)) return;

        Toast toast = null;
        ToastHolder holder = null;
        if (toastRef != null)
            holder = toastRef.get();

        // A held toast is reused only when it belongs to this same Activity; setText then replaces
        // the message of the toast already on screen instead of stacking a new one.
        if (holder == null || holder.context != context) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast = holder.toast;
            toast.setText(msg);
        }
        toast.show();

        // Records which Activity owns the toast so the next call can decide whether to reuse it.
        if (holder == null || holder.context != context)
            holder = new ToastHolder();
        holder.context = context;
        holder.toast = toast;
        // The soft reference lets the garbage collector drop the holder under memory pressure; the
        // next call then builds a fresh toast.
        toastRef = new SoftReference<>(holder);
    }


    /**
     * 打开页面
     */
    public static void startActivitySafe(Context ctx, Intent intent) {
        // Passes straight to Context.startActivity; any exception it throws reaches the caller.
        ctx.startActivity(intent);
    }

    /**
     * 解析json数据
     */
    public static String parseJsonData(String jsonData) {
        // Expects an envelope with "code" and "data": {"code":0,"data":"abc"} gives "abc"; a
        // negative code, an empty data string, a missing key or invalid JSON all give null.
        String retValue = null;
        if (isNotEmptyString(jsonData)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonData);
                String dataStr = jsonObject.getString("data");
                if (jsonObject.getInt("code") >= 0 && !"".equals(dataStr)) {
                    retValue = dataStr;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return retValue;
    }

    /**
     * 非空字符串
     */
    public static boolean isNotEmptyString(String str) {
        return str != null && !"".equals(str);
    }

    /**
     * 判断是否为空
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * 判断字符串是否合法<br>
     * 不为空且不为“null”
     */
    public static boolean isValidString(String str) {
        // Also rejects the literal text "null", as produced when a null value is concatenated into
        // a string.
        return str != null && !"".equals(str) && !"null".equals(str);
    }

    /**
     * 创建进度框
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        // Back key and outside touch both dismiss this dialog; the cancelable variant below keeps
        // the back key but turns the outside touch off.
        progressDialog.setCancelable(true);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return progressDialog;
    }

    /**
     * 创建可设置取消的对话框
     */
    public static ProgressDialog createCancelableProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = createProgressDialog(context, message);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    /**
     * 是否为数字
     */
    public static boolean isNumeric(String str) {
        if (str == null || "".equals(str)) return false;
        // The star also matches an empty string, which is why empty input is rejected above; any
        // sign, space or decimal point fails, e.g. "-5", " 7" and "1.5" all give false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 安全转换整数
     */
    public static Integer toInteger(Object value) {
        // Unlike toInt, strings are parsed without an isNumeric check: "-5" gives -5, while "abc"
        // throws NumberFormatException; null, empty strings and other types give null.
        if (value == null) return null;
        Integer result = null;
        if (value instanceof Number) {
            result = ((Number) value).intValue();
        } else if (value instanceof String) {
            String str = (String) value;
            if (isNotEmptyString(str)) {
                result = Integer.parseInt(str);
            }
        }
        return result;
    }

    /**
     * 转换文字
     */
    public static String toStringSafe(Object value) {
        if (value == null) return "";
        String result = "";
        if (value instanceof Number) {
            // String concatenation appends the number's text form, e.g. 3.5 becomes "3.5".
            result += (Number) value;
        } else {
            result = value.toString();
        }
        return result;
    }

    /**
     * 确认框回调
     */
    public interface ConfirmListener {
        /**
         * Called after the positive button has dismissed the dialog.
         */
        void onConfirm();

        /**
         * Called after the negative button has dismissed the dialog.
         */
        void onCancel();
    }

    /**
     * 确认接口
     */
    public interface ActionListener {
        void onAction();
    }

    /**
     * MD5加密（32位小写）
     *
     * @param str 明文字符串
     */
    public static String md5(String str) {
        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes of the input into a 16-byte digest; both checked exceptions
            // are rethrown unchecked.
            digest = md.digest(str.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder hexString = new StringBuilder();
        for (byte b : digest) {
            int temp;
            // Masking gives 0..255; values below 16 get a leading zero so each byte is two hex
            // digits, e.g. 0x0a becomes "0a", giving 32 characters in all.
            if ((temp = b & 0xff) < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(temp));
        }
        return hexString.toString();
    }

    /**
     * One timestamp for the whole process, so a tap on one guarded view also blocks taps on every
     * other guarded view for the window below.
     */
    private static long lastClickTime;

    public static void preventDoubleClick(final View view) {
        // Replaces any touch listener already set on the view.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {// prevent double click in 3s
                    long currentTime = System.currentTimeMillis();
                    long time = currentTime - lastClickTime;
                    // Returning true consumes the press without updating the timestamp: accepted
                    // at 10000 ms, a press at 11500 is blocked, one at 13100 passes and becomes
                    // the new reference; a difference of exactly 0 also passes.
                    if (0 < time && time < 3000) {
                        return true;
                    }
                    lastClickTime = currentTime;
                }
                return false;
            }
        });
    }

    /**
     * 将以“-”分隔的区间串分解成区间数组，以便于提取上下限
     */
    public static String[] splitRange(String rangeStr) {
        String[] ret = new String[0];
        if (rangeStr != null) {
            if (!"".equals(rangeStr)) {
                // "10-20" gives {"10", "20"}; "10" gives one element; "10-" also gives {"10"}
                // because split drops trailing empty strings; null or empty input gives {"0",
                // "0"}.
                ret = rangeStr.split("-");
            } else {
                ret = new String[]{"0", "0"};
            }
        } else {
            ret = new String[]{"0", "0"};
        }
        return ret;
    }


}
