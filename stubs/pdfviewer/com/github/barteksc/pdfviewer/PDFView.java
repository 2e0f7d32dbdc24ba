/* Stand-in for AndroidPdfViewer 3.x (com.github.barteksc.pdfviewer), which the registry does not serve:
   a vertical scroll view that renders every page of a PDF file with the platform's PdfRenderer at the
   view's width and shows them stacked, with a gap of `spacing` dp, starting at `defaultPage`.
   Swipe, double tap, annotation, antialiasing and password settings are kept but not used. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;

public class PDFView extends ScrollView {
    private static final String TAG = "PDFView";
    private final LinearLayout pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private boolean swipe = true, doubletap = true, annotations, antialiasing = true;
        private int defaultPage, spacing;
        private String password;
        private ScrollHandle scrollHandle;

        Configurator(File file) { this.file = file; }

        public Configurator enableSwipe(boolean enable) { swipe = enable; return this; }

        public Configurator enableDoubletap(boolean enable) { doubletap = enable; return this; }

        public Configurator defaultPage(int page) { defaultPage = page; return this; }

        public Configurator enableAnnotationRendering(boolean enable) { annotations = enable; return this; }

        public Configurator password(String password) { this.password = password; return this; }

        public Configurator scrollHandle(ScrollHandle handle) { scrollHandle = handle; return this; }

        public Configurator enableAntialiasing(boolean enable) { antialiasing = enable; return this; }

        public Configurator spacing(int dp) { spacing = dp; return this; }

        /** Renders all pages of the file into the view; a missing file, a bad PDF or a host without the
         *  platform's renderer (Robolectric's PdfRenderer needs Android's libcore) is logged and leaves it empty. */
        public void load() {
            pages.removeAllViews();
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            if (width <= 0) width = getResources().getDisplayMetrics().widthPixels;
            int gap = Math.round(spacing * getResources().getDisplayMetrics().density);
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        int height = Math.max(1, Math.round((float) width * page.getHeight() / page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView image = new ImageView(getContext());
                        image.setImageBitmap(bitmap);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                        lp.topMargin = i > 0 ? gap : 0;
                        pages.addView(image, lp);
                    }
                }
            } catch (IOException | RuntimeException | LinkageError e) {
                Log.e(TAG, "cannot show " + file, e);
                return;
            }
            post(() -> {
                View start = pages.getChildAt(defaultPage);
                if (start != null) scrollTo(0, start.getTop());
            });
        }
    }
}
