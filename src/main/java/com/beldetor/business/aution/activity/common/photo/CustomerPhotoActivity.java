/*
 * Runs a full-screen photo capture screen on the legacy android.hardware.Camera API and returns
 * the saved JPEG to the caller. onCreate reads the launch extras, can shrink the preview frame to
 * a centred box for scan mode, opens camera 0 and registers this activity as the SurfaceHolder
 * callback. If the camera cannot be opened, it shows a permission dialog and finishes instead. The
 * surface callbacks attach the preview, pick preview and picture sizes, set JPEG quality and focus
 * mode, then start the preview. The shared camera field is released in onPause, surfaceDestroyed
 * and onDestroy, and reopened by onResume or surfaceChanged. A capture tap ends in
 * pictureCallback, which writes the file, sets the result and finishes.
 */
package com.beldetor.business.aution.activity.common.photo;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.activity.common.PictureActivity;
import com.beldetor.business.aution.utils.DensityUtils;
import com.beldetor.business.aution.utils.DeviceUtils;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CustomerPhotoActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    private String description;
    private Intent intent;
    private SurfaceView surfaceView;
    private FrameLayout frameSurface;
    private TextView photoNameText;
    private TextView cameraText;
    private TextView cancelText;
    private TextView foregroundText;
    private Camera camera;
    @SuppressWarnings("deprecation")
    private OrientationEventListener orientationListener;
    private Boolean isPortrait = true; // 是否竖屏

    /**
     * Default values that apply when the matching extra is absent; hasScan switches both the frame
     * size and the size-selection strategy.
     */
    private boolean hasModel = true;
    private boolean hasScan = false;

    private void initViews() {
        frameSurface = (FrameLayout) findViewById(R.id.flSurfaceView);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceViewPhoto);
        photoNameText = (TextView) findViewById(R.id.tvPhotoName);
        cancelText = (TextView) findViewById(R.id.tvCancel);
        cameraText = (TextView) findViewById(R.id.tvCamera);
        foregroundText = (TextView) findViewById(R.id.tvForground);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_photo);

        initViews();

        intent = getIntent();
		/*
		 * 启动时传入的title
		 */
        if (intent != null) {
            if (intent.hasExtra("imgDesc")) {
                description = intent.getStringExtra("imgDesc");
            }
            if (intent.hasExtra("hasModel")) {
                hasModel = intent.getBooleanExtra("hasModel", true);
            }
            if (intent.hasExtra("hasScan")) {
                hasScan = intent.getBooleanExtra("hasScan", false);
                if (hasScan) {
                    // The frame is 400 x 300 dp centred on screen; leftX and rightX cancel out, so
                    // the width passed is just panelWidth. For example, 1200 px on a 1080 px wide
                    // screen gives leftX = 540 - 600 = -60 and rightX = 1140, which is still a
                    // width of 1200.
                    int panelWidth = DensityUtils.dp2px(this, 400.0F);
                    int panelHeight = DensityUtils.dp2px(this, 300.0F);
                    int leftX = DensityUtils.getScreenSize(this).x / 2 - panelWidth / 2;
                    int leftY = DensityUtils.getScreenSize(this).y / 2 - panelHeight / 2;
                    int rightX = leftX + panelWidth;
                    int rightY = leftY + panelHeight;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rightX - leftX, rightY - leftY, Gravity.CENTER);
                    frameSurface.setLayoutParams(params);
                }
            }
        } else {
            description = "拍照";
        }

        photoNameText.setText(description);
        if (description != null && hasModel) {
            foregroundText.setBackgroundDrawable(null);
        } else {
            foregroundText.setBackgroundDrawable(null);
        }

        cameraText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // 旋转监听事件
        initOrientationListener();

        // Camera 0 is opened by index on API 9 and above; older devices only offer the no-argument
        // open. A failure here usually means the permission is missing or the camera is busy.
        if (camera == null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    camera = Camera.open(0);
                } else {
                    camera = Camera.open();
                }
            } catch (Exception e) {
                // On API 23 and above, the user is offered a jump to this app's details page in
                // system settings, built from a package: URI. Either button finishes the screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    final String packageName = DeviceUtils.getAppPackageName(this);
                    AppUtils.showOkCancelDialog(this, "亲，你没有拍照权限", "确定去应用管理中心打开拍照权限吗？", "确定", "取消", new AppUtils.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Intent localIntent = new Intent();
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", packageName, null));

                            startActivity(localIntent);
                            CustomerPhotoActivity.this.finish();
                        }

                        @Override
                        public void onCancel() {
                            AppUtils.showToast(CustomerPhotoActivity.this, "退出");
                            CustomerPhotoActivity.this.finish();
                        }
                    });
                } else {
                    AppUtils.showInfoDialog(CustomerPhotoActivity.this, "亲，你没有拍照权限, 请去系统设置界面打开拍照权限", new AppUtils.ActionListener() {
                        @Override
                        public void onAction() {
                            CustomerPhotoActivity.this.finish();
                        }
                    });
                }
                // Returning here skips registering the surface callback, so no preview setup runs
                // with a null camera.
                return;
            }
        }

        if (camera != null) {
            SurfaceHolder holder = surfaceView.getHolder();
            // PUSH_BUFFERS is required for camera preview surfaces on pre-Honeycomb Android and is
            // ignored on later versions.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            holder.addCallback(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvCamera) {
            try {
                // The JPEG bytes arrive later in pictureCallback. If the camera was released, for
                // example after a failed startPreview, the NullPointerException is caught and the
                // tap does nothing.
                camera.takePicture(shutterCallback, null, pictureCallback);
            } catch (Exception e) {
                //拍照异常
            }
        } else if (view.getId() == R.id.tvCancel) {
            AppUtils.showConfirmDialog(this, null, "你确定退出拍照页面吗?", new AppUtils.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    private final void initOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Angles within 45 degrees of upright or upside down count as portrait, and 46 to
                // 134 or 226 to 314 count as landscape. ORIENTATION_UNKNOWN (-1) matches neither
                // branch, so the last value is kept.
                if (((rotation >= 0) && (rotation <= 45)) || (rotation >= 315) || ((rotation >= 135) && (rotation <= 225))) {
                    isPortrait = true;
                } else if (((rotation > 45) && (rotation < 135)) || ((rotation > 225) && (rotation < 315))) {
                    isPortrait = false;
                }
            }
        };
        orientationListener.enable();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                // If attaching fails, the exception is only logged and the preview stays blank.
                camera.setPreviewDisplay(holder);
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            // The camera is null here after onPause or surfaceDestroyed released it, so it is
            // reopened. If that fails, configuration is skipped.
            if (camera == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    camera = Camera.open(0);
                } else {
                    camera = Camera.open();
                }
            }
        } catch (Exception e) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size previewSize = null;
        // Scan mode asks CameraSizeSelector for a size near 800; if that throws, it falls back to
        // the largest supported preview area.
        if (hasScan) {
            try {
                previewSize = CameraSizeSelector.getInstance().getPreviewSize(parameters.getSupportedPreviewSizes(), 800);
            } catch (Exception e) {
                //获取适合预览大小
                previewSize = pickLargestSize(parameters.getSupportedPreviewSizes());
            }
        } else {
            //获取适合预览大小
            previewSize = pickLargestSize(parameters.getSupportedPreviewSizes());
        }
        parameters.setPreviewSize(previewSize.width, previewSize.height);

        Camera.Size pictureSize = null;
        // The picture size follows the same split as the preview: the selector in scan mode,
        // otherwise the largest supported area.
        if (hasScan) {
            pictureSize = CameraSizeSelector.getInstance().getPictureSize(parameters.getSupportedPictureSizes(), 800);
        } else {
            pictureSize = pickLargestSize(parameters.getSupportedPictureSizes());
        }
        parameters.setPictureSize(pictureSize.width, pictureSize.height);

        // 100 is the highest JPEG quality. Continuous-picture focus is set only when the device
        // lists it, because setParameters can reject unsupported values.
        parameters.setJpegQuality(100);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        try {
            camera.startPreview();
        } catch (Exception e) {
            // A failed preview releases and nulls the camera, so later capture taps fall into the
            // caught exception in onClick.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera == null || holder == null) {
            return;
        }
        // The callback is removed and the preview stopped before release; nulling the field marks
        // the camera for reopening in onResume or surfaceChanged.
        holder.removeCallback(this);
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.lock();
        camera.release();
        camera = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // On the first resume, onCreate has already opened the camera, so this only runs after
            // onPause released it. If the surface is still valid, no new surfaceCreated or
            // surfaceChanged will come, so both are invoked by hand; the zero sizes are not read.
            if (camera == null) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    camera = Camera.open(0);
                } else {
                    camera = Camera.open();
                }
                SurfaceHolder holder = surfaceView.getHolder();
                if (holder.getSurface() != null && holder.getSurface().isValid()) {
                    surfaceCreated(holder);
                    surfaceChanged(holder, 0, 0, 0);
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on every pause so other apps can use it. The null value is what
        // triggers reopening later.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };
    private File imageFile;
    /**
     * Each capture writes to a new file from PictureActivity.createJpgFile. On success the result
     * is code 31 with the file Uri under "uri"; an IOException gives code 10. finish() sits in
     * finally, so the screen closes after every capture either way.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            FileOutputStream fos = null;
            imageFile = PictureActivity.createJpgFile();

            try {
                //将拍摄到的照片写入文件
                fos = new FileOutputStream(imageFile);
                fos.write(data);
                setResult(31,
                        new Intent().putExtra("uri", Uri.fromFile(imageFile)));
            } catch (IOException e) {
                e.printStackTrace();
                setResult(10);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                finish();
            }
        }
    };

    @SuppressWarnings("deprecation")
    private Camera.Size pickLargestSize(List<Camera.Size> sizes) {
        // Picks the size with the largest width x height, keeping the earliest on ties. For
        // example, 1920x1080 (2,073,600) beats 1600x1200 (1,920,000). An empty list throws
        // IndexOutOfBoundsException at get(0).
        Camera.Size selected = sizes.get(0);
        int selectedArea = selected.height * sizes.get(0).width;
        for (Camera.Size size : sizes) {
            int area = size.width * size.height;
            if (area > selectedArea) {
                selected = size;
                selectedArea = area;
            }
        }
        return (selected);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops orientation sensor updates and releases the camera if no earlier callback did.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        //关闭摄像头
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
