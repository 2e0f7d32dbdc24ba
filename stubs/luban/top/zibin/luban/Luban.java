/* Stand-in for Luban 1.1.x (top.zibin.luban), which the registry does not serve: compresses one image on a
 * background thread. Files under 100 KB are returned as they are; others are decoded with a power-of-two
 * sample size (long side down to at most 1664 px), turned upright by their EXIF orientation and written as
 * JPEG (quality 60) into <cache dir>/luban_disk_cache. Listener calls run on the main thread. */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Luban {
    private static final int IGNORE_KB = 100;
    private static final int MAX_SIDE = 1664;
    private static final int QUALITY = 60;
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());
        private String path;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final String source = path;
            final OnCompressListener l = listener;
            if (l != null) main.post(l::onStart);
            EXECUTOR.execute(() -> {
                try {
                    final File result = compress(source);
                    if (l != null) main.post(() -> l.onSuccess(result));
                } catch (final Throwable e) {
                    if (l != null) main.post(() -> l.onError(e));
                }
            });
        }

        private File compress(String source) throws IOException {
            if (source == null) throw new IOException("Luban: no image path");
            File in = new File(source);
            if (!in.isFile()) throw new IOException("Luban: no such file " + source);
            if (in.length() <= IGNORE_KB * 1024L) return in;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source, opts);
            int longSide = Math.max(opts.outWidth, opts.outHeight);
            if (longSide <= 0) throw new IOException("Luban: not an image " + source);
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            while (longSide / opts.inSampleSize > MAX_SIDE) opts.inSampleSize *= 2;
            Bitmap bitmap = BitmapFactory.decodeFile(source, opts);
            if (bitmap == null) throw new IOException("Luban: cannot decode " + source);
            int degrees = rotation(source);
            if (degrees != 0) {
                Matrix m = new Matrix();
                m.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (rotated != bitmap) bitmap.recycle();
                bitmap = rotated;
            }
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Luban: cannot create " + dir);
            File out = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg");
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private static int rotation(String source) {
            try {
                switch (new ExifInterface(source).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                    default: return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }
}
