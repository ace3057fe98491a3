/*
 * Runs a camera preview on a SurfaceView and decodes QR codes from it, or from one album picture
 * picked through PhotoActivity. startCamera is called from onResume, surfaceCreated and the
 * permission result. It opens the camera only when there is no camera yet, the surface is ready
 * and camera permission is granted. onPause and surfaceDestroyed release the camera. Preview
 * frames are throttled and decoded on a worker thread, and the result returns to the main thread.
 * handleResult acts only on the first result, guarded by the handled flag.
 */
package com.pelmevex.app104275.activity.photo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.scanner.decode.BitmapEncoder;
import com.pelmevex.app104275.util.UriUtils;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.wedgit.ConfirmDialog;

import java.io.ByteArrayOutputStream;

/**
 * 扫一扫
 * <p>
 * Shows the camera and reads a QR code from the picture about twice a second; "相册" reads one
 * from a picture chosen in the album instead. What a code says decides where it leads: an app link
 * (e.g. a group's code, "&lt;app&gt;://group?gid=…", opens the join screen) or a web address is
 * opened; any other text is shown.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    /**
     * Minimum gap in milliseconds between two frames sent for decoding.
     */
    private static final long DECODE_INTERVAL = 500;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_album)
    TextView tvAlbum;

    private Camera camera;
    private boolean surfaceReady = false;
    /**
     * True while a worker thread is decoding a frame; new frames are dropped until it clears.
     */
    private boolean decoding = false;
    /**
     * Set once a result has been acted on, so later frames and album results are ignored. It is
     * cleared in onResume and when the text dialog is confirmed.
     */
    private boolean handled = false;
    private long lastDecodeTime = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        surfaceView.getHolder().addCallback(this);
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album picker returns its choice through MyApplication's shared selected
                // list, so that list is emptied first. PHOTO_NUM 1 limits the pick to one picture.
                MyApplication.getmSeletedImg().clear();
                Intent intent = new Intent(CaptureActivity.this, PhotoActivity.class);
                intent.putExtra("PHOTO_NUM", 1);
                intent.putExtra("show_take_photo", false);
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, startCamera returns early. The camera is then started from
            // onRequestPermissionsResult once permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen re-arms scanning.
        handled = false;
        startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                Toast.makeText(this, "没有相机权限，可从相册选择二维码图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopCamera();
    }

    private void startCamera() {
        // The early return keeps a single camera instance and avoids opening before the surface
        // exists, which setPreviewDisplay needs.
        if (camera != null || !surfaceReady
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null on a device
            // without one.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Rotates only the on-screen preview for portrait; the frame bytes given to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    long now = System.currentTimeMillis();
                    // Example: with frames every 33 ms, a frame at t=1000 is decoded and frames
                    // before t=1500 are dropped. Later frames are also dropped while that decode
                    // is still running.
                    if (decoding || handled || now - lastDecodeTime < DECODE_INTERVAL || data == null) {
                        return;
                    }
                    lastDecodeTime = now;
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    decodeFrame(data, size.width, size.height);
                }
            });
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a camera that opened but failed to start, so the next startCamera call can
            // try again.
            stopCamera();
            Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopCamera() {
        if (camera != null) {
            try {
                // The callback is removed before stopping, so no frame arrives for a released
                // camera.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * Reads a code from one preview frame (NV21) off the main thread.
     */
    private void decodeFrame(final byte[] data, final int width, final int height) {
        // Set on the main thread before the worker starts, so the very next preview frame already
        // sees it.
        decoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    YuvImage yuv = new YuvImage(data, ImageFormat.NV21, width, height, null);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Converts the NV21 frame into a full-frame JPEG at quality 90, then into a
                    // Bitmap for the decoder.
                    yuv.compressToJpeg(new Rect(0, 0, width, height), 90, out);
                    byte[] jpeg = out.toByteArray();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                    text = BitmapEncoder.decode(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String result = text;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reset on the main thread. A failed or empty decode simply lets the next
                        // eligible frame be tried.
                        decoding = false;
                        if (!TextUtils.isEmpty(result)) {
                            handleResult(result);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with at least one picture in the shared list is read. The list is
        // cleared after the first path is taken.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && MyApplication.getmSeletedImg().size() > 0) {
            String path = UriUtils.getRealPath(MyApplication.getmSeletedImg().get(0));
            MyApplication.getmSeletedImg().clear();
            String text = null;
            try {
                // This decode runs on the main thread, unlike the preview-frame decodes.
                text = BitmapEncoder.decode(BitmapFactory.decodeFile(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
            } else {
                handleResult(text);
            }
        }
    }

    /**
     * Opens what the code leads to, or shows its text.
     */
    private void handleResult(String text) {
        // Both the worker's result and the album result arrive here. The flag keeps a second
        // result from opening another screen or dialog.
        if (handled) {
            return;
        }
        handled = true;
        stopCamera();
        // Matches the app's own scheme (the app_name_pinyin string plus "://") and plain web
        // addresses. These open through UrlOpener, and the scanner then closes.
        String appScheme = getString(R.string.app_name_pinyin) + "://";
        if (text.startsWith(appScheme) || text.startsWith("http://") || text.startsWith("https://")) {
            UrlOpener.openUrl(this, text, null);
            finish();
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.showInfo(text, "确定");
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming re-arms scanning: handled is cleared and the camera, stopped above,
                // is reopened.
                handled = false;
                startCamera();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
