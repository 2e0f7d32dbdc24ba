/*
 * Hosts a chain of image edits by tracking two paths. filePath is the original from the "FilePath"
 * extra, and currentPath is the latest edited version. The embellish button opens a four-item list
 * whose choices launch EmbellishActivity or CWSmearActivity on currentPath. onActivityResult
 * adopts each returned "editImgPath", so every edit builds on the previous one. Clear points back
 * to the original, and save returns currentPath to the caller.
 */
package com.beldetor.business.aution.activity.common.photo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.activity.common.CWBaseActivity;

public class EditPictureActivity extends CWBaseActivity implements DialogInterface.OnClickListener, View.OnClickListener {

    //清除、保存、美化
    private TextView clearText = null;
    private TextView savePhotoText = null;
    private TextView embellishText = null;
    /**
     * The same key is read from child results and written into this screen's own result, so
     * callers and editors share one contract.
     */
    public final String editImgPathKey = "editImgPath";
    public String filePath;
    private String currentPath;
    public DisplayMetrics displayMetrics;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_picture);

        Intent intent = getIntent();
        filePath = currentPath = intent.getStringExtra("FilePath");

        //find view by id
        clearText = (TextView) findViewById(R.id.tvClear);
        savePhotoText = (TextView) findViewById(R.id.tvSavePhoto);
        embellishText = (TextView) findViewById(R.id.tvEmbellish);
        //set onclick listener
        clearText.setOnClickListener(this);
        savePhotoText.setOnClickListener(this);
        savePhotoText.setOnClickListener(this);
        embellishText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvClear) {
            // Only the path is reset; the edited files stay on disk.
            currentPath = filePath;
        } else if (v.getId() == R.id.tvSavePhoto) {
            // A path that was never edited is returned unchanged as the original FilePath.
            setResult(RESULT_OK, new Intent().putExtra(editImgPathKey, currentPath));
            finish();
        } else if (v.getId() == R.id.tvEmbellish) {
            new AlertDialog.Builder(this).setItems(new String[]{"\n\t亮\t度\n", "\n\t对\t比\t度\n", "\n\t饱\t和\t度\n", "\n\t涂\t抹\n"}, this).create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. A cancelled edit or one without the key keeps the current
        // path.
        if (data != null && resultCode == RESULT_OK) {
            if (data.hasExtra(editImgPathKey)) {
                currentPath = data.getStringExtra(editImgPathKey);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // List positions map to editor types as 0→1 (brightness), 1→2 (contrast), 2→0 (saturation)
        // and 3→smear, with the request code equal to the type.
        switch (which) {
            case 0://亮度
                Intent i = new Intent(EditPictureActivity.this, EmbellishActivity.class);
                i.putExtra("camera_path", currentPath);
                i.putExtra("type", 1);
                startActivityForResult(i, 1);

                break;
            case 1://对比度
                Intent i1 = new Intent(EditPictureActivity.this, EmbellishActivity.class);
                i1.putExtra("camera_path", currentPath);
                i1.putExtra("type", 2);
                startActivityForResult(i1, 2);

                break;
            case 2://饱和度
                Intent i2 = new Intent(EditPictureActivity.this, EmbellishActivity.class);
                i2.putExtra("camera_path", currentPath);
                i2.putExtra("type", 0);
                startActivityForResult(i2, 0);

                break;
            case 3://涂抹
                Intent i3 = new Intent(EditPictureActivity.this, CWSmearActivity.class);
                i3.putExtra("FilePath", currentPath);
                i3.putExtra("type", 3);
                startActivityForResult(i3, 3);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
