/*
 * Shows the photo named by the "FilePath" extra on a drawing board, where the user paints over it
 * with a water-pen marker. A Timer posts a message every second to a Handler on the main thread,
 * and the first tick that finds drawLayout measured stops the timer and loads the board. Touches
 * set the edited flag. With no drawing, saving returns the original path in the "editImgPath"
 * result extra. After drawing, it writes the result to a new JPEG and passes its path to
 * onPhotoSaved. onDestroy cancels the timer and recycles the bitmaps held by the board and the
 * activity.
 */
package com.beldetor.business.aution.activity.common.photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.activity.common.CWBaseActivity;
import com.beldetor.business.aution.activity.common.PictureActivity;
import com.beldetor.business.aution.view.photoedit.scrawl.DrawingBoardView;
import com.beldetor.business.aution.view.photoedit.scrawl.ScrawlPainter;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class CWSmearActivity extends CWBaseActivity implements DialogInterface.OnClickListener, View.OnClickListener {
    private ScrawlPainter scrawler = null;
    private String filePath;

    private DrawingBoardView drawingBoard;

    private LinearLayout drawLayout;

    private TextView clearButton = null;
    private TextView saveButton = null;
    /**
     * Same key that CWBasePhotoActivity reads from a request-code-100 result.
     */
    public final String editImgPathKey = "editImgPath";

    /**
     * Set by any touch on the board and reset on every load, so Clear also leaves the photo
     * counted as unedited.
     */
    private boolean edited;

    /**
     * Fires first after 10 ms and then every 1000 ms on the timer's own thread. It only posts
     * message 1, so all view access stays on the handler's thread.
     */
    Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    };
    private Bitmap photoBitmap;
    private Bitmap markerBitmap;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smear_picture);

        filePath = getIntent().getStringExtra("FilePath");

        clearButton = (TextView) findViewById(R.id.tvClear);
        saveButton = (TextView) findViewById(R.id.tvSavePhoto);
        drawingBoard = (DrawingBoardView) findViewById(R.id.drawView);
        drawLayout = (LinearLayout) findViewById(R.id.drawLayout);


        timer.schedule(timerTask, 10, 1000);

        clearButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        drawingBoard.setTouchEvent(new DrawingBoardView.OnTouchedListener() {
            @Override
            public void onTouched() {
                edited = true;
            }
        });
        initHandler();
    }

    private Handler handler;

    /**
     * The Handler binds to the looper of the calling thread, which is the main thread when this
     * runs from onCreate.
     */
    private void initHandler() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // 等待布局完成后再加载画板
                        if (drawLayout.getWidth() != 0) {
                            // Cancelling before loading stops later ticks from reloading the board
                            // and discarding strokes.
                            timer.cancel();
                            loadDrawingBoard();
                        }

                        break;
                }
            }

        };
    }

    /**
     * Decodes the photo at full size, sizes the board to its pixel width and height, and builds a
     * new ScrawlPainter that uses the marker bitmap as its pen. Clear and a successful activity
     * result call this again, which replaces the painter and drops earlier strokes.
     */
    private void loadDrawingBoard() {
        edited = false;
        photoBitmap = BitmapFactory.decodeFile(filePath);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoBitmap.getWidth(), photoBitmap.getHeight());
        drawingBoard.setLayoutParams(params);
        scrawler = new ScrawlPainter(CWSmearActivity.this, drawingBoard, photoBitmap);
        markerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.marker);
        scrawler.setPaint(com.beldetor.business.aution.view.photoedit.scrawl.PaintAttribute.PaintStyle.PEN_WATER, markerBitmap, -1);

        drawingBoard.invalidate();
    }

    /**
     * Clear reloads the original image. Save after edits renders the painter's result into a new
     * JPEG at quality 100 and recycles the rendered bitmap. Without edits, it returns the
     * unchanged original path and finishes.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tvClear) {
            loadDrawingBoard();

        } else if (v.getId() == R.id.tvSavePhoto) {
            if (edited) {

                Bitmap resultBitmap = scrawler.getResultBitmap();

                File file = PictureActivity.createJpgFile();
                com.beldetor.business.aution.view.photoedit.util.BitmapUtils.saveBitmap(resultBitmap, file.getAbsolutePath(), 100);
                resultBitmap.recycle();
                System.gc();
                onPhotoSaved(file.getAbsolutePath());

            } else {
                setResult(RESULT_OK, new Intent().putExtra(editImgPathKey, filePath));
                finish();
            }
        }
    }

    private void onPhotoSaved(String imgPath) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            loadDrawingBoard();
        }
    }

    /**
     * Dialog item 0 becomes type 1 and item 1 becomes type 2, and the type is also used as the
     * request code. Any other item sends type 0.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent(CWSmearActivity.this, EmbellishActivity.class);
        intent.putExtra("camera_path", filePath);
        int type = 0;
        switch (which) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
        }

        intent.putExtra("type", type);//要根据position传1和2进去
        startActivityForResult(intent, type);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and pending message 1 are cleared before the views are released, so no tick
        // reaches the handler afterward.
        timer.cancel();
        handler.removeMessages(1);
        handler = null;
        timer = null;
        timerTask = null;

        //释放 drawingBoard 的背景图片和前景（画笔）图片
        drawingBoard.setBackgroundResource(0);
        Bitmap backgroundBitmap = drawingBoard.getBackgroundBitmap();
        if (drawingBoard.getBackgroundBitmap() != null) {
            drawingBoard.getBackgroundBitmap().recycle();
            drawingBoard.setBackgroundBitmap(null);
        }
        // Bitmaps are recycled and their references dropped so their pixel memory can be freed
        // before System.gc() runs.
        if (drawingBoard.getPaintBitmap() != null) {
            drawingBoard.getPaintBitmap().recycle();
            drawingBoard.setPaintBitmap(null);
        }
        drawingBoard = null;
        //清除使用到的资源图片 markerBitmap photoBitmap
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
        if (markerBitmap != null) {
            markerBitmap.recycle();
            markerBitmap = null;
        }
        System.gc();
    }

}
