/*
 * Runs a full-screen camera preview with the old Camera API and either saves one JPEG or records
 * an MP4 through MediaRecorder, then passes the file to done(). Both the surface callbacks and the
 * permission result call openCamera, which goes ahead only when the surface exists, the camera
 * permission is granted and no camera is open. During a recording the recorder borrows the camera:
 * startRecording unlocks it, and releaseRecorder locks it back. A main-thread ticker counts whole
 * seconds, updates the clock and ends a recording at the limit. Stopping, back, pause and loss of
 * the surface each end a recording.
 */
package com.pelmevex.app104275.activity.video;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Pai.PaiPublishActivity;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 拍摄 / 录制
 * <p>
 * The camera, full screen. With "is_record_video" false it takes a photo, otherwise it records a
 * video (3 to 60 seconds; tap to start, tap again to stop). What is taken goes on as follows:
 * <ul>
 * <li>"from_type" "from_forum" (a thread or reply part) or "from_edit_info" (profile, group or
 * avatar pictures): the file ("file://" path) is added to MyApplication's selected list and the
 * screen returns RESULT_OK with BACK_POSITION (the ADD_POSITION given), "orientation" and, for a
 * photo, "photo" (the plain path);</li>
 * <li>"type_webview" (a photo for a web page): as above;</li>
 * <li>otherwise (a pai post): the pai editor is opened with the photo added to the selected list,
 * or with the video ("path", "width", "height").</li>
 * </ul>
 */
public class RecordVideoActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 1;
    /**
     * The ticker stops a recording when it reaches 60 seconds; stopRecording throws away anything
     * under 3 seconds.
     */
    private static final int MAX_SECONDS = 60;
    private static final int MIN_SECONDS = 3;

    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R.id.imv_close)
    ImageView imvClose;
    @BindView(R.id.imv_switch)
    ImageView imvSwitch;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_record)
    TextView tvRecord;

    /**
     * Defaults to true, so without the extra the screen records video.
     */
    private boolean recordVideo;
    private String fromType;
    /**
     * -1 when the extra is absent; it is sent back unchanged as BACK_POSITION.
     */
    private int addPosition;
    /**
     * True when "from_type" is present with any value, or "type_webview" is present. Then the
     * screen returns a result; otherwise it opens the pai editor.
     */
    private boolean forResult;

    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Kept by the surface callbacks, because the preview can only be attached to a surface that
     * exists.
     */
    private boolean surfaceReady = false;
    private MediaRecorder recorder;
    private File videoFile;
    private boolean recording = false;
    private int seconds = 0;
    /**
     * Bound to the main looper so the ticker can update views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * First posted one second after recording starts, it then reposts itself each second. Example:
     * at seconds 59 it shows 00:59 and reposts; at 60 it shows 01:00 and stops.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            seconds++;
            tvTime.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            if (seconds >= MAX_SECONDS) {
                stopRecording();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void initView() {
        setBarStatus(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_record_video);
        ButterKnife.bind(this);
        recordVideo = getIntent().getBooleanExtra("is_record_video", true);
        fromType = getIntent().getStringExtra("from_type");
        addPosition = getIntent().getIntExtra("ADD_POSITION", -1);
        // Presence is all that counts for "type_webview"; its value is never read.
        forResult = fromType != null || getIntent().hasExtra("type_webview");
        tvRecord.setText(recordVideo ? "录制" : "拍照");
        surfaceView.getHolder().addCallback(this);
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching is refused while recording or on a device with a single camera. The
                // current camera is released before the other one is opened.
                if (!recording && Camera.getNumberOfCameras() > 1) {
                    cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                            ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                    releaseCamera();
                    openCamera();
                }
            }
        });
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one button takes a photo, starts a recording or stops it, depending on the
                // mode and the state.
                if (!recordVideo) {
                    takePhoto();
                } else if (recording) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
        // Audio permission is asked for only when recording video.
        String[] permissions = recordVideo
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // One request covers the whole list as soon as any permission is missing. When all are
        // granted, the camera opens from surfaceCreated instead.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
                break;
            }
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // Only the camera permission decides; if only audio or storage is denied, the screen
            // stays open.
            if (hasCameraPermission()) {
                openCamera();
            } else {
                Toast.makeText(this, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // This may do nothing when permission is still pending; the permission result then opens
        // the camera.
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Stopping first releases the recorder and locks the camera back before the camera itself
        // is released.
        if (recording) {
            stopRecording();
        }
        releaseCamera();
    }

    private void openCamera() {
        // This guard lets surfaceCreated, the permission result and switching all call here
        // without opening the camera twice.
        if (camera != null || !surfaceReady || !hasCameraPermission()) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(90);
            // The preview display has to be set before startPreview.
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing a half-opened camera leaves camera null, so a later openCamera can try
            // again.
            releaseCamera();
            Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The camera is released even when stopPreview threw.
            camera.release();
            camera = null;
        }
    }

    private File newFile(String dir, String suffix) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Named by the current time in milliseconds; the folder is created first if it is missing.
        return new File(folder, System.currentTimeMillis() + suffix);
    }

    private void takePhoto() {
        if (camera == null) {
            return;
        }
        // Disabled so a second tap cannot call takePicture before the callback runs. It is
        // re-enabled on failure; on success the screen finishes.
        tvRecord.setEnabled(false);
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    File photo = newFile(AppConstants.takePhotoPath, ".jpg");
                    try {
                        FileOutputStream out = new FileOutputStream(photo);
                        try {
                            if (data != null) {
                                out.write(data);
                            }
                        } finally {
                            out.close();
                        }
                        done(photo, false, 0, 0);
                    } catch (IOException e) {
                        e.printStackTrace();
                        tvRecord.setEnabled(true);
                        Toast.makeText(RecordVideoActivity.this, "照片保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            tvRecord.setEnabled(true);
        }
    }

    private void startRecording() {
        if (camera == null) {
            return;
        }
        try {
            videoFile = newFile(AppConstants.videoRecordPath, ".mp4");
            // The camera must be unlocked before MediaRecorder.setCamera can use it.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // setProfile sets the output format and encoders, so it must come after both sources
            // and before the output file.
            recorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P));
            // Front-camera frames need 270 and back-camera frames 90 for the file to play upright
            // in portrait.
            recorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            // The state changes only after start() succeeds; a failure leaves recording false.
            recording = true;
            seconds = 0;
            tvTime.setText("00:00");
            tvRecord.setText("停止");
            imvSwitch.setVisibility(View.GONE);
            handler.postDelayed(ticker, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecording() {
        // The ticker is removed even when not recording, so no late tick can run.
        handler.removeCallbacks(ticker);
        if (!recording) {
            return;
        }
        recording = false;
        boolean saved = true;
        try {
            // MediaRecorder.stop throws when no valid data was captured, which can happen with
            // very short clips.
            recorder.stop();
        } catch (RuntimeException e) {
            saved = false;
        }
        releaseRecorder();
        tvRecord.setText("录制");
        imvSwitch.setVisibility(View.VISIBLE);
        // Example: stopped at 2 seconds, the file is deleted; stopped at 3, it is kept.
        if (!saved || seconds < MIN_SECONDS) {
            if (videoFile != null) {
                videoFile.delete();
            }
            tvTime.setText("");
            Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: with a 720x480 profile, done receives width 480 and height 720.
        CamcorderProfile profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
        // recorded upright: the frame's height is the picture's width
        done(videoFile, true, profile.videoFrameHeight, profile.videoFrameWidth);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // Afterwards the camera is locked back so the activity owns it again for the preview
            // or for release.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                // lock() can throw when the camera was never unlocked, for example when setup
                // failed early; that is caught.
                camera.lock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the photo or video on to whoever asked for it.
     */
    private void done(File file, boolean video, int width, int height) {
        String url = "file://" + file.getAbsolutePath();
        if (forResult) {
            // In the result case, both photos and videos are added to the shared selected list.
            MyApplication.getmSeletedImg().add(url);
            Intent data = new Intent();
            data.putExtra("BACK_POSITION", addPosition);
            data.putExtra("orientation", 1);
            if (!video) {
                data.putExtra("photo", file.getAbsolutePath());
            }
            setResult(RESULT_OK, data);
        } else {
            Intent intent = new Intent(this, PaiPublishActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Only a photo goes into the selected list here; a video is passed by path and size.
            if (video) {
                intent.putExtra("path", file.getAbsolutePath());
                intent.putExtra("width", width);
                intent.putExtra("height", height);
            } else {
                MyApplication.getmSeletedImg().add(url);
            }
            intent.putExtra("need_start_photo_select_activity", false);
            startActivity(intent);
        }
        // The screen finishes in both branches.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing runs the normal stop, so a recording of 3 seconds or more is still passed on and
        // the screen finishes.
        if (recording) {
            stopRecording();
        }
    }

    @Override
    protected void onDestroy() {
        // releaseRecorder runs before releaseCamera because it locks the camera back.
        handler.removeCallbacks(ticker);
        releaseRecorder();
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Going back throws the recording away: the file is deleted and done() is never called.
        if (recording) {
            handler.removeCallbacks(ticker);
            recording = false;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            releaseRecorder();
            if (videoFile != null) {
                videoFile.delete();
            }
        }
        finish();
        // Plays the slide-down exit instead of the default transition.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }
}
