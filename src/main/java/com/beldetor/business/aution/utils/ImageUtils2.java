package com.beldetor.business.aution.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.beldetor.business.aution.activity.common.PictureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片工具
 */
public class ImageUtils2 {
    /** request code of PictureActivity; it answers with result 31 and the "imgUri" extra */
    public static final int REQUEST_PICTURE = 30;

    /** Opens the camera page (PictureActivity) for a square photo. */
    public static void startPictureActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PictureActivity.class), REQUEST_PICTURE);
    }

    /** Image host for the relative paths the server keeps: the auction API host. */
    public static String getImageHost() {
        return PublicInitDataUtils.HOST;
    }

    public static String addPcImageHost(Context context, String url) {
        return convertImageUrl(context, url, true);
    }

    /**
     * withHost true turns a relative path into a full address on the image host; false turns an
     * address on the image host back into its relative path. Other addresses stay as they are.
     */
    public static String convertImageUrl(Context context, String url, boolean withHost) {
        if (url == null || url.isEmpty()) return url;
        String host = getImageHost();
        if (withHost) {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) return url;
            return host + (url.startsWith("/") ? url.substring(1) : url);
        }
        return url.startsWith(host) ? url.substring(host.length()) : url;
    }

    /**
     * The centre square of the image, scaled down to at most maxSize pixels a side; null when
     * the file cannot be decoded.
     */
    public static Bitmap cropSquareFile(String path, int maxSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int side = Math.min(bounds.outWidth, bounds.outHeight);
        while (side / (options.inSampleSize * 2) >= maxSize) options.inSampleSize *= 2;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) return null;
        int edge = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - edge) / 2, (source.getHeight() - edge) / 2, edge, edge);
        if (edge > maxSize) {
            Bitmap scaled = Bitmap.createScaledBitmap(square, maxSize, maxSize, true);
            if (scaled != square) square.recycle();
            square = scaled;
        }
        if (square != source) source.recycle();
        return square;
    }

    /** True when the image is 4:3 (either way round), within 1%. */
    public static boolean isStandardRatio(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int w = Math.max(bounds.outWidth, bounds.outHeight), h = Math.min(bounds.outWidth, bounds.outHeight);
        return h > 0 && Math.abs((float) w / h - 4f / 3f) < 0.0134f;
    }

    /**
     * A local file path for the uri: the path of a file uri, the media store's path of a content
     * uri, or else a copy in the cache directory. "" when nothing can be read.
     */
    public static String getFilePathFromUri(Activity activity, Uri uri) {
        if (uri == null) return "";
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        ContentResolver resolver = activity.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) return path;
            }
        } catch (RuntimeException ignored) {
        }
        File copy = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return "";
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
