/*
 * Screen that launches the camera right away, captures to a temporary file, re-encodes the photo
 * and returns its file URI. onCreate starts the capture only on a fresh start, and
 * onSaveInstanceState keeps the temp file path so a recreated screen can still find the photo.
 * When the capture returns, the file is passed to ImageUtils2.cropSquareFile with 800. If that
 * yields no bitmap, the call is retried with the path the media store records. The bitmap is then
 * written as JPEG quality 80 into a new temp file and returned with result code 31. Otherwise the
 * default result 10 set in onCreate is what the caller receives.
 */
package com.beldetor.business.aution.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.config.AppStoragePaths;
import com.beldetor.business.aution.utils.ImageUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureActivity extends Activity {
    /**
     * onActivityResult tells the capture and crop replies apart by these two codes.
     */
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 30;
    private static final int REQUEST_CODE_CROP = 40;

    /**
     * 拍照原始数据文件
     */
    private File tempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_activity_picture);
        // Only a fresh start opens the camera. After recreation, for example when the system
        // destroyed this screen while the camera was in front, the saved path is restored so the
        // coming result can be matched to its file.
        if (savedInstanceState == null) {
            launchCamera();
        } else {
            String path = savedInstanceState.getString("tempFile");
            if (path != null) {
                tempFile = new File(path);
            }
        }
        // The default result for the caller. A successful capture replaces it with 31 before
        // finishing.
        this.setResult(10);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            // Without this, the path would be lost on recreation and the captured photo could not
            // be found.
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    /**
     * 创建临时jpg文件
     *
     * @return
     */
    public static File createJpgFile() {
        return createImageFile(".jpg");
    }


    /**
     * 创建图片文件
     *
     * @param ext 后缀名，如：.jpg
     * @return
     */
    public static File createImageFile(String ext) {
        File dir = new File(AppStoragePaths.tempDir);
        // A mkdirs failure is only logged, and the file object is still returned.
        if (!dir.exists()) {
            boolean sucess = dir.mkdirs();
            Log.i(PictureActivity.class.getSimpleName(), "创建目录 " + dir.getAbsolutePath() + " " + (sucess ? "成功" : "失败"));
        }

        // The millisecond timestamp is the file name, so two calls in the same millisecond produce
        // the same name.
        return new File(dir, System.currentTimeMillis() + ext);
    }

    /**
     * 拍照
     */
    public void launchCamera() {
        tempFile = createJpgFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Log.i(PictureActivity.class.getSimpleName(), "capture to temp file : " + tempFile.getAbsolutePath());
        // The camera writes the full photo to this file URI instead of returning a small bitmap.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_PHOTO);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
            Bitmap mBitmap = ImageUtils2.cropSquareFile(tempFile.getAbsolutePath(), 800);
            // A null result from the original path triggers a second attempt with the path the
            // media store reports.
            if(mBitmap == null){
                String path = getImagePath(tempFile);
                // getImagePath keeps its initial value on any failure, which skips the retry.
                if (!"".equals(path)) {
                    mBitmap = ImageUtils2.cropSquareFile(path, 800);
                }
            }
            if (mBitmap == null) {
                finish();
                return;
            }
            // A fresh temp file is used so the cropped copy does not overwrite the original
            // capture while it is written.
            tempFile = createJpgFile();
            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(tempFile);
                // If both crop attempts return null, the activity has already finished above with
                // result 10.
                if(mBitmap != null){
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout);
                }
                fout.flush();
                fout.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                finish();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                finish();
                return;
            }
            // The URI points to the re-encoded file, not to the original capture.
            final Uri imgUri = Uri.fromFile(tempFile);
            Intent intent = new Intent();
            intent.putExtra("imgUri", imgUri);
            // Result 31 tells the caller a photo was produced, and its URI is in the imgUri extra.
            setResult(31, intent);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CROP) {
            // The crop reply carries its bitmap in the data extra, which is written to a system
            // temp file.
            Bitmap mBitmap = data.getParcelableExtra("data");
            System.out.println("裁剪图片结果: " + mBitmap);

            FileOutputStream fout = null;
            try {
                File tmpFile = File.createTempFile("crop", ".jpg");
                fout = new FileOutputStream(tmpFile);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout);
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if (fout != null)
                    try {
                        fout.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
            }
        } else {
            // A cancelled capture, or any other reply, closes the screen with the default result
            // 10.
            finish();
        }
    }

    public String getImagePath(File file) {
        String path = "";
        try {
            // insertImage copies the file into the media store and returns a content URI string.
            // If it returns null, parse throws and the generic catch leaves the path at its
            // initial value.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), null, null));

            // Reads back the file path the media store recorded for the inserted image, taken from
            // the first row.
            Cursor actualimagecursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            path = actualimagecursor.getString(actual_image_column_index);

            System.out.println(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return path;
    }
}
