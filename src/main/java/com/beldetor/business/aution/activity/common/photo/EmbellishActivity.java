/*
 * Adjusts one tonal property of a photo decoded from the "camera_path" extra. ImageAdjuster wraps
 * the decoded original. The seek bar's value is stored on every change but applied only on
 * release, when a new adjusted bitmap is created for the current editType and shown. A title-bar
 * action switches the type through a dialog. The finish button saves any result to a new file and
 * returns its path.
 */
package com.beldetor.business.aution.activity.common.photo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.activity.common.PictureActivity;
import com.beldetor.business.aution.activity.common.CWBaseActivity;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.view.photoedit.adjust.ImageAdjuster;
import com.beldetor.business.aution.view.photoedit.util.BitmapUtils;

/**
 * @Description 照片美化
 */
public class EmbellishActivity extends CWBaseActivity implements DialogInterface.OnClickListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;
    private Bitmap resultBitmap = null, originalBitmap;
    private ImageView imageView;
    private int editType;// 图片美化类型(0:饱和度, 1:亮度, 2:对比度)
    private int progress = 0;// 滑动进度条
    private String cameraPath;
    private ImageAdjuster photoEditor;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmbellish);

        Intent intent = getIntent();

        new TitleBarHelper(this).showTitleBar("图像处理", true);
        // 传递从相机拍照的照片路径
        cameraPath = intent.getStringExtra("camera_path");
        editType = getIntent().getIntExtra("type", -1);
        // 原图片
        originalBitmap = BitmapFactory.decodeFile(cameraPath);

        // initViews must run after the decode, because it builds the ImageAdjuster from
        // originalBitmap.
        initViews();
        imageView.setImageBitmap(originalBitmap);

        new TitleBarHelper(this).showTitleBarWithRight("图像处理", true, "选择", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(EmbellishActivity.this).setItems(new String[]{"\n\t亮\t度\n", "\n\t对\t比\t度\n", "\n\t饱\t和\t度\n"}, EmbellishActivity.this).create().show();
            }
        });
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.ivEnhancePicture);
        seekBar = (SeekBar) findViewById(R.id.sbEmbellish);
        // The range is 0 to 255 with the midpoint 128. The listener is attached afterwards, so
        // this initial 128 never reaches the progress field, which stays 0 until the user moves
        // the bar.
        seekBar.setMax(255);
        seekBar.setProgress(128);
        seekBar.setOnSeekBarChangeListener(this);

        photoEditor = new ImageAdjuster(originalBitmap);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener is attached by now, so moving the bar to 100 also sets the progress field
        // through onProgressChanged. The list order maps 0→1, 1→2, 2→0, matching
        // EditPictureActivity's menu.
        progress = 100;
        seekBar.setProgress(progress);

        switch (which) {
            case 0:
                editType = 1;
                break;
            case 1:
                editType = 2;
                break;
            case 2:
                editType = 0;
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Work happens only when the finger lifts, not on every step. An editType with no case
        // here applies no setter before the bitmap is rebuilt.
        switch (editType) {
            case 0:
                photoEditor.setSaturation(progress);
                break;
            case 1:
                photoEditor.setBrightness(progress);
                break;
            case 2:
                photoEditor.setContrast(progress);
                break;
        }

        resultBitmap = photoEditor.createAdjustedBitmap(editType);
        imageView.setImageBitmap(resultBitmap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 完成
            case R.id.tvEmbellish:
                // Writes the adjustment to a new JPEG at quality 100; the source file at cameraPath
                // stays as it was. If no adjustment was made, nothing is written. The result carries
                // the path under "editImgPath", the key EditPictureActivity reads.
                if (resultBitmap != null) {
                    cameraPath = PictureActivity.createJpgFile().getAbsolutePath();
                    BitmapUtils.saveBitmap(resultBitmap, cameraPath, 100);
                }

                Intent intent = new Intent();
                intent.putExtra("editImgPath", cameraPath);
                setResult(RESULT_OK, intent);

                // Both bitmaps are recycled before finishing, so the image view is cleared first
                // and nothing may draw them after this.
                imageView.setImageDrawable(null);
                recycleBitmaps();
                finish();
                break;

            // 原图
            case R.id.tvOriginal:
                // This only shows a fresh decode of the file. photoEditor and resultBitmap keep
                // the last adjustment, so pressing finish afterwards still saves it.
                originalBitmap = BitmapFactory.decodeFile(cameraPath);
                imageView.setImageBitmap(originalBitmap);
                break;
            default:
                break;
        }
    }

    /**
     * 回收图片
     */
    private void recycleBitmaps() {
        // References are nulled after recycling, so a second call does nothing.
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }
}
