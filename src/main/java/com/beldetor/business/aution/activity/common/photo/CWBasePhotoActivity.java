/*
 * Lets a subclass get a photo from a custom camera screen, the platform picture flow, the gallery
 * or an edit screen, optionally crop it, upload it, and receive the server path through
 * onImageUploaded. The dialogs from showImageSourceDialog and showPhotoMenu start the source
 * activities. onActivityResult then routes each returned result by request code to cropping,
 * onImageReady or uploadPhoto. The fields photoFile and cropUri carry file state from a launch to
 * its result, so a result branch reads what the launching method stored. uploadPhoto shows a
 * shared progress dialog and calls onImageUploaded only when the response holds a non-empty image
 * path.
 */
package com.beldetor.business.aution.activity.common.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beldetor.business.aution.activity.common.CWCommonBaseActivity;
import com.beldetor.business.aution.activity.common.PhotoBrowserActivity;
import com.beldetor.business.aution.activity.common.PictureActivity;
import com.beldetor.business.aution.http.HttpApiClient;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.http.callback.ProgressListener;
import com.beldetor.business.aution.entity.common.CWImageEntity;
import com.beldetor.business.aution.utils.ImageUtils2;
import com.beldetor.business.aution.view.uploadfileview.UploadFileInfo;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机、相册选择
 */
public abstract class CWBasePhotoActivity extends CWCommonBaseActivity implements DialogInterface.OnClickListener {
    protected String photoType = "Car";
    /**
     * Holds the most recent launch intent; each of openCamera, pickFromGallery and cropPhoto
     * overwrites it.
     */
    private Intent intent = null;
    //使用自定义相机
    protected boolean customerPhotoEnabled = true;

    /**
     * Source URI last passed to cropPhoto. It is the final fallback when a crop result has no data
     * URI, no existing photoFile and no "data" bitmap.
     */
    private Uri cropUri;
    /**
     * Target JPEG created before the gallery or crop screen is launched. onActivityResult reads it
     * when the result intent carries no data URI.
     */
    private File photoFile;
    private File tempFile;

    /**
     * Sent to the custom camera as "hasScan". When true, a camera result is uploaded directly
     * instead of being cropped first.
     */
    private boolean hasScan = false;
    /**
     * Forwarded to the custom camera as the "hasModel" extra; it is protected, so subclasses can
     * change it before openCamera runs.
     */
    protected boolean hasModel = true;
    private ProgressDialog progressDialog2;
    private String description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles the dialog built in showImageSourceDialog. Index 0 ("相机") opens the camera and
     * index 1 ("图片") opens the gallery.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                openCamera();
                break;
            }
            case 1: {
                // A fresh JPEG file is passed as EXTRA_OUTPUT. If the picker returns no data URI,
                // the request-code-103 branch reads this file instead.
                photoFile = PictureActivity.createJpgFile();
                pickFromGallery(Uri.fromFile(photoFile));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows the actions for one uploaded photo: view, retake, pick again, or delete. position
     * indexes uploadFiles and is used only by view and delete. Retake and pick again run the same
     * result flow as a new photo, so the subclass's onImageUploaded decides what replaces the
     * entry. Delete does nothing when listener is null.
     */
    protected void showPhotoMenu(final List<UploadFileInfo> uploadFiles, final int position, final PhotoDeleteListener listener) {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"查看", "重新拍照", "重新选择图片", "删除"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0: {
                                        // Passes the whole list so the browser can page through
                                        // every image, starting at the tapped one.
                                        openPhotoBrowser(uploadFiles, uploadFiles.get(position).getImageUrl());
                                        break;
                                    }
                                    case 1: {
                                        openCamera();
                                        break;
                                    }
                                    case 2: {
                                        photoFile = PictureActivity.createJpgFile();
                                        pickFromGallery(Uri.fromFile(photoFile));
                                        break;
                                    }
                                    case 3: {
                                        if (listener != null) {
                                            listener.onPhotoDelete(position);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }

                        }).create().show();


    }

    /**
     * Callback for the delete action of showPhotoMenu; it receives the index the menu was opened
     * for.
     */
    public interface PhotoDeleteListener {
        void onPhotoDelete(int position);
    }


    /**
     * This activity is passed as the listener, so the item order here must match the cases in
     * onClick(DialogInterface, int): index 0 is the camera and index 1 the gallery.
     */
    protected void showImageSourceDialog() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"\n\t相\t机\n", "\n\t图\t片\n"},
                        this)
                .create().show();

    }


    /**
     * Builds a "|"-separated list of full image URLs and the index of the tapped image for
     * PhotoBrowserActivity. Entries that are null or have an empty URL are skipped. The tapped URL
     * gets the same host prefix as the list entries so that indexOf can match it. If it is not
     * found, only the raw clickUrl is sent, with index 0. Example: valid URLs a, b and c with
     * clickUrl matching b give "a|b|c" and index 1.
     */
    private void openPhotoBrowser(List<UploadFileInfo> uploadFileList, String clickUrl) {
        List<String> urlList = new ArrayList<>();
        for (UploadFileInfo fileInfo : uploadFileList) {
            if (fileInfo != null && AppUtils.isNotEmptyString(fileInfo.getImageUrl())) {
                urlList.add(ImageUtils2.addPcImageHost(this, fileInfo.getImageUrl()));
            }
        }

        int index = urlList.indexOf(ImageUtils2.addPcImageHost(this, clickUrl));
        StringBuffer stringBuffer = new StringBuffer();
        if (index < 0) {
            stringBuffer.append(clickUrl);
            index = 0;
        } else {
            int listSize = urlList.size();
            for (int i = 0; i < listSize; i++) {
                if (i == listSize - 1) {
                    stringBuffer.append(urlList.get(i));
                } else {
                    stringBuffer.append(urlList.get(i) + "|");
                }
            }
        }
        startActivity(new Intent(CWBasePhotoActivity.this, PhotoBrowserActivity.class)
                .putExtra("imgUrls", stringBuffer.toString())
                .putExtra("selectedIndex", index));

        // Clearing the buffer after toString() does not change the string already placed in the
        // intent.
        stringBuffer.setLength(0);
    }


    /**
     * The custom camera answers under request code 102 with result code 31. The other branch hands
     * off to ImageUtils2. Its result is read in the ImageUtils2.REQUEST_PICTURE branch with result
     * code 31, via the "imgUri" extra.
     */
    private void openCamera() {
        if (customerPhotoEnabled) {
            intent = new Intent(this, CustomerPhotoActivity.class);
            intent.putExtra("imgDesc", description);
            intent.putExtra("hasModel", hasModel);
            intent.putExtra("hasScan", hasScan);
            startActivityForResult(intent, 102);
        } else {
            ImageUtils2.startPictureActivity(this);
        }
    }

    /**
     * Opens a picker for images in external storage under request code 103. The uri goes out as
     * EXTRA_OUTPUT, and onActivityResult falls back to photoFile when no data URI comes back.
     */
    private void pickFromGallery(Uri uri) {
        intent = new Intent(
                Intent.ACTION_PICK);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 103);
    }

    /**
     * Requests a 4:3 crop scaled to 1280x960 and written as JPEG into a new photoFile instead of
     * returned as a bitmap; the result arrives under request code 40. The source uri is kept in
     * cropUri as the last fallback for that result.
     */
    public void cropPhoto(Uri uri) {
        cropUri = uri;
        intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 1280);
        intent.putExtra("outputY", 960);
        intent.putExtra("scale", true);
        photoFile = PictureActivity.createJpgFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 40);
    }


    /**
     * Routes results by request code: 103 gallery, ImageUtils2.REQUEST_PICTURE platform picture
     * flow, 40 crop, 102 custom camera, 100 an "editImgPath" result. Both camera flows report
     * success with result code 31. Any other code and result combination is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent date) {
        super.onActivityResult(requestCode, resultCode, date);
        if (requestCode == 103
                && resultCode == Activity.RESULT_OK) {
            Uri filePathUri = null;
            if (date != null && date.getData() != null) {
                filePathUri = date.getData();
                // The picked content URI is resolved to a file path so the image can be checked
                // and uploaded as a File.
                File sourceFile = new File(ImageUtils2.getFilePathFromUri(this, filePathUri));
                if (sourceFile.exists()) {
                    // Both outcomes of isStandardRatio end in uploadPhoto; onImageReady only turns
                    // the file URI back into a File first.
                    if (ImageUtils2.isStandardRatio(sourceFile.getAbsolutePath())) {
                        onImageReady(Uri.fromFile(sourceFile));
                    } else {
                        uploadPhoto(sourceFile);
                    }
                } else {
                    AppUtils.showToast(this, "获取图片失败！");
                }
            } else {
                // With no data URI, the picker may have written into photoFile through
                // EXTRA_OUTPUT.
                if (photoFile != null && photoFile.isFile() && photoFile.exists()) {
                    try {
                        // The file is decoded before the output stream is opened, because
                        // FileOutputStream truncates the file. It is then re-encoded in place as
                        // JPEG at quality 80 before cropping.
                        Bitmap bitmap = BitmapFactory
                                .decodeFile(photoFile.toString());
                        FileOutputStream out = new FileOutputStream(photoFile);
                        if (bitmap != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        }
                        out.flush();
                        out.close();
                        tempFile = PictureActivity.createJpgFile();
                        cropPhoto(Uri.fromFile(photoFile));

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The flow continues when the crop result comes back under request code 40.
                    return;
                } else {
                    AppUtils.showToast(this, "获取图片失败！");
                }

            }
        } else if (requestCode == ImageUtils2.REQUEST_PICTURE && resultCode == 31) {
            // The picture flow returns the image in the "imgUri" extra rather than through
            // getData().
            Uri imgUri = date.getParcelableExtra("imgUri");
            if (imgUri != null) {
                Uri newUri = Uri.fromFile(new File(ImageUtils2.getFilePathFromUri(this, imgUri)));
                onImageReady(newUri);
            }
        } else if (requestCode == 40
                && resultCode == Activity.RESULT_OK) {
            Bitmap bitmap;
            // A crop result is taken in this order: data URI, then photoFile written through
            // EXTRA_OUTPUT, then a "data" bitmap in the extras, then the uncropped cropUri.
            if (date != null && date.getData() != null) {
                Uri selectedUri = date.getData();
                if (selectedUri != null) {
                    onImageReady(Uri.fromFile(new File(ImageUtils2.getFilePathFromUri(this, selectedUri))));
                }
            } else {
                if (photoFile != null && photoFile.exists()) {
                    onImageReady(Uri.fromFile(photoFile));
                } else {
                    Bundle bundle = date.getExtras();
                    if (bundle != null) {
                        bitmap = bundle.getParcelable("data");
                        if (bitmap == null) {
                            if (cropUri != null) {
                                onImageReady(cropUri);
                            }
                            return;
                        }
                        // The returned bitmap is saved to a new JPEG at quality 80 so it can be
                        // uploaded as a file.
                        photoFile = PictureActivity.createJpgFile();
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(photoFile);
                            if (bitmap != null) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                            }
                            fos.flush();
                            fos.close();
                            Uri uri = Uri.fromFile(photoFile);
                            if (uri == null || !photoFile.exists()) {
                                return;
                            }

                            tempFile = PictureActivity.createJpgFile();

                            onImageReady(Uri.fromFile(photoFile));

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } else if (requestCode == 102 && resultCode == 31) {
            // The custom camera returns its image in the "uri" extra. With hasScan the photo is
            // uploaded uncropped; otherwise cropPhoto runs and the flow resumes under request code
            // 40.
            final Uri imgUri = date.getParcelableExtra("uri");
            if (imgUri != null) {
                Uri newUri = Uri.fromFile(new File(ImageUtils2.getFilePathFromUri(this, imgUri)));
                if (hasScan) {
                    uploadPhoto(new File(newUri.getPath()));
                } else {
                    cropPhoto(newUri);
                }

            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // A valid "editImgPath" is uploaded directly. A missing or invalid path falls through
            // to the failure toast.
            if (date != null && date.hasExtra(("editImgPath"))) {
                String editImgPath = date.getStringExtra("editImgPath");
                if (AppUtils.isValidString(editImgPath)) {
                    uploadPhoto(new File(editImgPath));
                    return;
                }
            }
            AppUtils.showToast(this, "获取图片失败");
        }

    }

    /**
     * uri.getPath() is a usable file path only for file URIs, and every caller here builds its URI
     * with Uri.fromFile.
     */
    private void onImageReady(Uri uri) {
        uploadPhoto(new File(uri.getPath()));
    }

    /**
     * Called after a successful upload with the server's image path and the absolute path of the
     * local file that was sent.
     */
    protected abstract void onImageUploaded(String imgPath, String imgLocalPath);

    /**
     * The progress dialog is created once and reused across uploads. It is dismissed in onSuccess
     * and in onFailure.
     */
    protected void uploadPhoto(final File file) {
        if (progressDialog2 == null) {
            progressDialog2 = AppUtils.createCancelableProgressDialog(this, "照片上传中...");
        }
        progressDialog2.show();
        new HttpApiClient(activity).upload(file.getAbsolutePath(),

                new ProgressListener() {
                    @Override
                    public void onProgress(int progress, long speed, long done, boolean isDone) {
                        super.onProgress(progress, speed, done, isDone);
                    }

                    @Override
                    public void onSuccess(String msg, ResponseData data) {
                        super.onSuccess(msg, data);

                        progressDialog2.dismiss();
                        // parseJsonData extracts the payload from the body before fastjson maps it
                        // to CWImageEntity. A missing entity or an empty imagePath shows the same
                        // failure dialog as a network error.
                        String dataText = AppUtils.parseJsonData(data.getBody());
                        CWImageEntity entity = JSON.parseObject(dataText, CWImageEntity.class);
                        if (entity != null && !TextUtils.isEmpty(entity.getImagePath())) {
                            onImageUploaded(entity.getImagePath(), file.getAbsolutePath());
                        } else {
                            AppUtils.showSimpleDialog(CWBasePhotoActivity.this, "图片上传失败");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        progressDialog2.dismiss();
                        AppUtils.showSimpleDialog(CWBasePhotoActivity.this, "图片上传失败");
                    }
                });
    }
}
