/*
 * Robolectric tests that drive the app through its screens as a user would and check the effects
 * on a fake backend. They cover publishing a classified-board thread with a picture, viewing and
 * saving feed photos and videos, recording or trimming a video for a pai post and running its
 * upload, uploading a profile photo, sharing a post, and opening a taxi link. setUp takes the
 * backend from AppDriver, grants storage and phone-state permissions and empties the fake media
 * store. The system never runs an upload here: runUpload takes the service intent the app started
 * and runs UpLoadService by hand, so a test must trigger the upload before calling it. Gallery
 * answers media store queries, and VideoDecoder reads video metadata only in the tests that name
 * it in @Config.
 */
package com.pelmevex.app104275.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.pelmevex.app104275.AppDriver.find;
import static com.pelmevex.app104275.AppDriver.press;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import com.pelmevex.app104275.AppDriver;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.ForumPlateActivity;
import com.pelmevex.app104275.activity.Forum.ForumPublishActivity;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.activity.Forum.SelectTypeActivity;
import com.pelmevex.app104275.activity.Forum.SystemPostActivity;
import com.pelmevex.app104275.activity.My.EditPersonInfoActivity;
import com.pelmevex.app104275.activity.Pai.PaiFriendActivity;
import com.pelmevex.app104275.activity.Pai.PaiPublishActivity;
import com.pelmevex.app104275.activity.Pai.Pai_NewForumSquareActivity;
import com.pelmevex.app104275.activity.Pai.UploadVideoActivity;
import com.pelmevex.app104275.activity.StartActivity;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.activity.photo.PhotoSeeAndSaveActivity;
import com.pelmevex.app104275.activity.video.EditVideoActivity;
import com.pelmevex.app104275.activity.video.RecordVideoActivity;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.data.forum.ForumListViewState;
import com.pelmevex.app104275.entity.pai.Pai_PublishEntity;
import com.pelmevex.app104275.service.DraftService;
import com.pelmevex.app104275.service.UpLoadService;
import com.pelmevex.app104275.wedgit.YcNineImageLayout.YcNineGridView;
import com.pelmevex.app104275.wedgit.dialog.ChatRedPacketDialog;

/**
 * Classified info (in this version: the classified fields of a board's publish screen), the photo viewer and
 * saving, recording / trimming a video for a pai post, the background upload service, sharing, the
 * didi link.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    /**
     * The Robolectric application of the running test; its shadow grants permissions and records
     * the services and activities the app starts.
     */
    private Application app;
    /**
     * The fake backend. Tests read its state() to check what the app sent, and call stop() to make
     * later requests fail.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppDriver.backend();
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so the app's checks for these permissions see them
        // held from its first screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Gallery's lists are static, so they are reset here; otherwise a picture or video
        // registered by an earlier test would still reach this test's picker.
        Gallery.pictures = new String[0];
        Gallery.videos = new String[0];
    }

    /** The program from its launcher icon to the main screen. */
    private ActivityController<MainTabActivity> startApp() {
        // The launcher's intent: ACTION_MAIN with CATEGORY_LAUNCHER, aimed at StartActivity by
        // class name.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, StartActivity.class.getName());
        AppDriver.start(StartActivity.class, launcher);
        // Advances the clock by 4000 ms so the start screen's timed work is done before the
        // activity it started is taken.
        AppDriver.advance(4000);
        // Builds MainTabActivity from the intent the start screen sent, so its extras carry over.
        // setup takes it through create, start and resume.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, AppDriver.nextStarted()).setup();
        // Waits for the main screen's first requests to be answered before a test touches it.
        AppDriver.waitForServer();
        return main;
    }

    /** Runs the upload the app just started, as the system runs an IntentService. */
    private void runUpload(int type) {
        // getNextStartedService returns the oldest started service intent not yet taken, so
        // runUpload calls must follow the order in which the app started uploads.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        // The type extra selects the kind of upload, and the default of -1 makes a missing extra
        // fail the check. In these tests 10 is a classified picture, 9 a thread, 3 a pai video and
        // 5 a profile photo.
        assertEquals(type, upload.getIntExtra("type", -1));
        // create then handleIntent runs onHandleIntent on this thread, so the service's work has
        // returned by the time the call does.
        Robolectric.buildIntentService(UpLoadService.class, upload).create().handleIntent();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text null, so equals and startsWith on the
        // result never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches depth-first in child order and returns the first visible view of the type, the root
     * included, or null if none matches. Only each view's own visibility is checked, so a hidden
     * match is skipped but its children are still searched.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the upload service reports on the app's bus (the captions of its ForumListViewState events). */
    public static class Reports {
        /**
         * A copy-on-write list, so the bus can add events while the test polls has() from another
         * thread.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        /**
         * Registering in the constructor means only events posted afterwards are seen, so a
         * Reports must be made before the upload it watches.
         */
        Reports() {
            MyApplication.getBus().register(this);
        }

        /**
         * Called by the bus for each ForumListViewState; only the caption is kept.
         */
        public void onEvent(ForumListViewState state) {
            seen.add(state.getCaption());
        }

        boolean has(String caption) {
            return seen.contains(caption);
        }
    }

    /** A picture in the phone's gallery (the media store the picker reads). */
    static File pictureInGallery(String name) throws Exception {
        // Written under the app's external pictures folder, which the storage permissions from
        // setUp cover.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        // A solid 60 x 40 picture; the profile test expects these sizes back as the saved photo's
        // width and height.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(20, 120, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The list is replaced, not added to, so the gallery then holds exactly this one picture.
        Gallery.pictures = new String[] {file.getPath()};
        // Registers Gallery under the media store authority, so the app's queries on MediaStore
        // URIs reach it.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        return file;
    }

    /** The phone's media store: the pictures and videos given. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so a test can set them before Robolectric creates the provider; setUp resets both
         * to empty.
         */
        static String[] pictures = {};
        static String[] videos = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns are whatever projection the app asks for, but rows are filled by position
            // only. The values must therefore line up with that projection, and a projection of
            // another length makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (String path : pictures) {
                    // The date is given in seconds: lastModified is in milliseconds, so
                    // 1700000000123 ms becomes 1700000000.
                    cursor.addRow(new Object[] {path, new File(path).lastModified() / 1000});
                }
            } else if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < videos.length; i++) {
                    // 100 + i gives each video its own value in the last column, starting at 100
                    // for the first video.
                    cursor.addRow(new Object[] {videos[i], 2L, 8000, 100L + i});
                }
            }
            // Any other URI gets an empty cursor with the requested columns rather than null.
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; there is no state to set up.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert, delete and update change nothing: insert returns null, and delete and update
            // report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- classified info ----

    /** The publish screen of the classified board "二手闲置", reached from the forum tab. */
    private ForumPublishActivity classifiedPublishScreen() {
        // The login is set before startApp, so the app starts already signed in.
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = startApp().get();
        main.findViewById(R.id.ll_forum).performClick();
        // The board list comes from the backend, so the test waits until the board's name is on
        // screen before pressing it.
        AppDriver.waitFor(() -> find(main.getWindow().getDecorView(), "二手闲置") != null);
        press(main.getWindow().getDecorView(), "二手闲置");
        ForumPlateActivity board = AppDriver.follow(ForumPlateActivity.class);
        AppDriver.waitForServer();
        board.findViewById(R.id.iv_publish).performClick();
        AppDriver.follow(SelectTypeActivity.class);
        AppDriver.waitForServer();
        // Lets 400 ms of clock pass after the type screen's requests, before the publish screen it
        // opens is followed.
        AppDriver.advance(400);
        ForumPublishActivity publish = AppDriver.follow(ForumPublishActivity.class);
        AppDriver.waitForServer();
        ((EditText) publish.findViewById(R.id.forum_publish_et_title)).setText("转让自行车");
        ((EditText) publish.findViewById(R.id.et_content)).setText("骑了一年，便宜转让");
        return publish;
    }

    @Test
    public void classifiedInfoIsPublishedWithItsFieldsAndPicture() throws Exception {
        // The picture has to be in the gallery before the picker opens and reads the media store.
        pictureInGallery("bike.png");
        ForumPublishActivity publish = classifiedPublishScreen();
        // Made before the picture upload, because a Reports only hears events posted after it
        // registers.
        Reports reports = new Reports();
        ViewGroup fields = publish.findViewById(R.id.ll_classify_info);
        // The field labels, one per line. Required markers print as their own "*" line and are
        // removed here, leaving only the item field and the picture field.
        assertEquals("物品\n实物图\n", AppDriver.texts(fields).replace("*\n", ""));
        ((EditText) fields.getChildAt(0).findViewById(R.id.et_num_content)).setText("九成新自行车");

        // the picture field: picker, then the picture goes up at once (upload type 10)
        ((RecyclerView) fields.getChildAt(1).findViewById(R.id.rv_add_image)).getChildAt(0).findViewById(R.id.item_image).performClick();
        // The intent the picture cell started, kept to pass back as the request in receiveResult.
        Intent pick = AppDriver.nextStarted();
        PhotoActivity photos = AppDriver.start(PhotoActivity.class, pick);
        RecyclerView grid = photos.findViewById(R.id.recyclerView);
        // The grid fills only after the media store is read, so the test waits for the single
        // gallery picture's cell.
        AppDriver.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        photos.findViewById(R.id.btn_commit).performClick();
        // Robolectric does not return activity results by itself, so the picker's result is
        // delivered to the publish screen here. The screen then starts the picture upload.
        shadowOf(publish).receiveResult(pick, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        // Type 10 uploads the picture alone, as soon as it is picked and before the thread is
        // published.
        runUpload(10);
        // This caption on the bus means the picture's key is back, and publishing needs that key
        // to fill the picture field.
        AppDriver.waitFor(() -> reports.has("classify_qiniu_image_key"));

        publish.findViewById(R.id.tv_forum_publish).performClick();
        // Type 9 uploads the thread itself, with the picture's key already among its classified
        // values.
        runUpload(9);
        // Polled, because the thread reaches the backend from the service's work rather than the
        // test thread.
        AppDriver.waitFor(() -> server.state().threads.first(t -> t.getIntValue("fid") == 5) != null);
        JSONObject thread = server.state().threads.first(t -> t.getIntValue("fid") == 5);
        assertEquals(1, thread.getIntValue("sortid"));
        // typeoption is a JSON array in a string; its second entry is the picture field, whose
        // image.url holds the uploaded key.
        String key = JSON.parseArray(thread.getString("typeoption")).getJSONObject(1).getJSONObject("image").getString("url");
        // The key is a path on the backend, and reading one byte from it shows the picture was
        // stored there.
        try (InputStream in = new URL(app.getString(R.string.base_url) + key).openStream()) {
            assertTrue(in.read() >= 0);
        }

        // the thread's page (its link, as shared) shows the classified values
        AppDriver.waitForServer();
        // Opens the thread through its custom-scheme link, the way a shared link arrives.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pelmevex://thread/?tid=" + thread.getIntValue("tid")))
                .setClassName(app, PostActivity.class.getName());
        PostActivity opening = AppDriver.start(PostActivity.class, link);
        // PostActivity only forwards: it finishes once it has started the screen that shows the
        // thread.
        AppDriver.waitFor(() -> opening.isFinishing());
        SystemPostActivity post = AppDriver.follow(SystemPostActivity.class);
        WebView web = post.findViewById(R.id.webview);
        // The thread page is set through loadDataWithBaseURL only after the thread is fetched, so
        // the test waits for it.
        AppDriver.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("物品：九成新自行车"));
        assertTrue(page, page.contains(key));
        // Lets the remaining requests finish so none of them runs into the next test.
        AppDriver.waitForServer();
    }

    // ---- photos and videos ----

    @Test
    public void feedPhotoIsOpenedFullScreenAndSavedToThePhone() throws Exception {
        MainTabActivity main = startApp().get();
        main.findViewById(R.id.ll_pai).performClick();
        View root = main.getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(root).contains("今天的晚霞"));
        // Clicks the first cell of the first visible nine-picture grid, which belongs to the first
        // post shown.
        first(root, YcNineGridView.class).getChildAt(0).performClick();
        PhotoSeeAndSaveActivity viewer = AppDriver.follow(PhotoSeeAndSaveActivity.class);
        // "1/1" means the post has one picture and it is the one opened.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_num)).getText().toString());

        // The images folder is shared by every test of the run, so only files added after this
        // listing count.
        List<File> before = files(AppConstants.imagesPath);
        // Each try presses save again, and the loop ends at the first press that shows the success
        // toast.
        AppDriver.waitFor(() -> {  // saved once the picture is in the disk cache
            viewer.findViewById(R.id.btn_save).performClick();
            return "保存成功".equals(toast());
        });
        List<File> saved = files(AppConstants.imagesPath);
        // removeAll leaves only the new files; for example, three files before and four after
        // leave one.
        saved.removeAll(before);
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getName().endsWith(".png") && saved.get(0).length() > 0);
    }

    /** The files of a folder of the app (the folders are shared by every test of the run). */
    private static List<File> files(String folder) {
        // listFiles returns null when the folder does not exist yet, which is read here as empty.
        // The result is a new ArrayList so callers can remove from it.
        File[] files = new File(folder).listFiles();
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    // ---- record a video, its upload ----

    /**
     * The phone's video decoder: every video file the app has is 8 s long, 480 x 640, and any frame of it is a
     * picture of that size (Robolectric's own retriever knows only sources registered beforehand).
     */
    @Implements(MediaMetadataRetriever.class)
    public static class VideoDecoder extends ShadowMediaMetadataRetriever {
        /**
         * The path of the last accepted source. It stays null until setDataSource succeeds, and
         * until then frames come back null.
         */
        private String path;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            // A path that does not exist is refused, so a test fails if the app reads a video file
            // it never wrote.
            if (!new File(path).exists()) {
                throw new IllegalArgumentException("no file " + path);
            }
            this.path = path;
        }

        @Implementation
        @Override
        protected String extractMetadata(int key) {
            // Only duration, width and height are answered; every other key returns null.
            switch (key) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    return "8000";
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    return "480";
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    return "640";
                default:
                    return null;
            }
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            // Time and option are ignored. 48 x 64 keeps the 3:4 shape of 480 x 640 at one tenth
            // per side.
            return path == null ? null : Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime() {
            // Same as asking for time 0 with option 0.
            return getFrameAtTime(0, 0);
        }
    }

    /** The camera: a back camera recording 480p; the surface of the preview is there. */
    private static void cameraReady(RecordVideoActivity camera) {
        // Registers a 480p profile for camera 0 so the recorder can read its settings: 640 x 480
        // video at 30 frames and 1000000 bit/s.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(8, CamcorderProfile.QUALITY_480P, 2, 2, 1000000, 30, 640, 480, 3, 96000, 44100, 1));
        SurfaceView preview = camera.findViewById(R.id.surface_view);
        // Robolectric never creates the preview surface itself, so every callback the screen
        // registered on it is told the surface now exists.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    /**
     * Kept so the upload-row test can pause and resume the main screen that camera() started.
     */
    private ActivityController<MainTabActivity> main;

    /** From the pai tab's publish button ("拍小视频") to the camera, ready to record. */
    private RecordVideoActivity camera() {
        // Camera and microphone are granted before the camera screen starts, since it records
        // video with sound.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        main = startApp();
        main.get().findViewById(R.id.ll_pai).performClick();
        // A condition that is already true makes AppDriver.waitFor return after a single check.
        AppDriver.waitFor(() -> true);
        main.get().getWindow().getDecorView().findViewById(R.id.imv_pai).performClick();
        // The pai publish button opens a dialog of choices, and its video choice leads to the
        // camera.
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍小视频");
        RecordVideoActivity camera = AppDriver.follow(RecordVideoActivity.class);
        cameraReady(camera);
        return camera;
    }

    /**
     * Records a 4 s video from the pai tab, writes it up in the pai editor and publishes it: the upload service is
     * started (run by the caller) and the screen telling the publishing state is open. Returns that screen.
     */
    private Pai_NewForumSquareActivity recordAndPublish(String text) throws Exception {
        RecordVideoActivity camera = camera();
        // The first press starts recording and the second, 4000 ms later, stops it. Four seconds
        // is accepted, while two seconds is refused as too short in tooShortRecordingIsDropped.
        camera.findViewById(R.id.tv_record).performClick();
        AppDriver.advance(4000);
        camera.findViewById(R.id.tv_record).performClick();
        // Stopping starts the editor, with the recording's file in its path extra.
        Intent editor = AppDriver.nextStarted();
        // Nothing is recorded under Robolectric, so 2048 zero bytes are written at that path;
        // VideoDecoder refuses paths that do not exist.
        try (FileOutputStream out = new FileOutputStream(editor.getStringExtra("path"))) {
            out.write(new byte[2048]);  // what the camera wrote
        }
        PaiPublishActivity publish = AppDriver.start(PaiPublishActivity.class, editor);
        AppDriver.waitForServer();
        ((EditText) publish.findViewById(R.id.paiPublish_et_input)).setText(text);
        publish.findViewById(R.id.btn_publish).performClick();
        Pai_NewForumSquareActivity state = AppDriver.follow(Pai_NewForumSquareActivity.class);
        // Publishing opens this screen, with its state line saying publishing is under way.
        assertEquals("正在发布...", ((TextView) state.findViewById(R.id.tv_publish_state)).getText().toString());
        return state;
    }

    @Test
    @Config(shadows = VideoDecoder.class)
    public void recordedVideoIsCompressedUploadedAndPublishedAsAPai() throws Exception {
        AppDriver.loginAs("admin", "admin123");
        Pai_NewForumSquareActivity state = recordAndPublish("公园里的鸽子");
        // Type 3 compresses and uploads the video in a single service call.
        runUpload(3);
        View stateLine = state.findViewById(R.id.tv_publish_state);
        // The state line is hidden once publishing is done.
        AppDriver.waitFor(() -> stateLine.getVisibility() == View.GONE);
        JSONObject side = server.state().sides.first(x -> "公园里的鸽子".equals(x.getString("content")));
        JSONObject attach = side.getJSONArray("attaches").getJSONObject(0);
        // Attach type 1 is a video, and its url must point at the uploaded .mp4.
        assertEquals(1, attach.getIntValue("type"));
        assertTrue(attach.getString("url").endsWith(".mp4"));
        // No Pai_PublishEntity rows may remain after a successful publish.
        assertEquals(0, new Select().from(Pai_PublishEntity.class).execute().size());
        AppDriver.waitForServer();
    }

    @Test
    @Config(shadows = VideoDecoder.class)
    public void videoUploadIsShownInThePaiTabAndItsFailureKeptAsADraft() throws Exception {
        AppDriver.loginAs("admin", "admin123");
        Pai_NewForumSquareActivity state = recordAndPublish("没有网络时发的");

        // back in the pai tab while the system runs the upload service: the upload row counts the video
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, UpLoadService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        // Pausing and resuming make the tab check again, as when the user comes back to it.
        main.pause().resume();
        View row = main.get().findViewById(R.id.rl_upload);
        assertEquals(View.VISIBLE, row.getVisibility());
        // The row counts one video waiting to upload.
        assertEquals("1", ((TextView) main.get().findViewById(R.id.tv_upload_size)).getText().toString());
        row.performClick();
        UploadVideoActivity list = AppDriver.follow(UploadVideoActivity.class);
        // The upload has not run yet, so the list shows the video as compressing.
        assertTrue(AppDriver.texts(list.getWindow().getDecorView()).contains("压缩中..."));

        // With the backend stopped, the upload's requests fail.
        server.stop();
        runUpload(3);
        AppDriver.waitFor(() -> "发布失败，已存入草稿箱".equals(((TextView) state.findViewById(R.id.tv_publish_state)).getText().toString()));
        // The failure toast starts with the text built around the app's pai_name string.
        assertTrue(toast(), toast().startsWith("发布" + app.getString(R.string.pai_name) + "失败"));
        assertTrue(AppDriver.texts(list.getWindow().getDecorView()).contains("没有正在上传的视频"));
        assertEquals(View.GONE, row.getVisibility());
        Pai_PublishEntity draft = new Select().from(Pai_PublishEntity.class).executeSingle();
        assertEquals("没有网络时发的", draft.getContent());
        // A failed publish is stored as a draft in state 4, and the draft box lists it.
        assertEquals(4, draft.getState());
        assertEquals("the draft box shows it as failed", 1, DraftService.getDrafts().size());
    }

    @Test
    @Config(shadows = VideoDecoder.class)
    public void videoFromTheGalleryIsTrimmedAndPublished() throws Exception {
        // A fake clip of 4096 zero bytes; VideoDecoder only checks that the file exists.
        File clip = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "beach.mp4");
        // mkdirs, because the movies folder may not exist yet in a fresh run.
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[4096]);
        }
        Gallery.videos = new String[] {clip.getPath()};
        // Registered so this test's gallery, now holding the clip, answers the media store URIs.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        // Thumbnails of the clip come from this stub bitmap.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = startApp().get();
        main.findViewById(R.id.ll_pai).performClick();
        AppDriver.waitFor(() -> true);
        main.getWindow().getDecorView().findViewById(R.id.imv_pai).performClick();
        // The picture choice opens the editor, and the editor then opens the picker, which also
        // lists the clip.
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发布图片");
        AppDriver.follow(PaiPublishActivity.class);
        AppDriver.waitForServer();
        // Lets 400 ms pass so the editor has started the picker before it is followed.
        AppDriver.advance(400);
        PhotoActivity photos = AppDriver.follow(PhotoActivity.class);
        RecyclerView grid = photos.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // Picking a video opens the trim screen instead of going back to the editor.
        EditVideoActivity trim = AppDriver.follow(EditVideoActivity.class);
        Button commit = trim.findViewById(R.id.btn_commit);
        AppDriver.waitFor(() -> commit.hasOnClickListeners());  // thumbnail and length read
        commit.performClick();
        // The test waits until trimming has started the editor again.
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        PaiPublishActivity editor = AppDriver.follow(PaiPublishActivity.class);
        AppDriver.waitForServer();
        ((EditText) editor.findViewById(R.id.paiPublish_et_input)).setText("海边剪的一段");
        editor.findViewById(R.id.btn_publish).performClick();
        AppDriver.follow(Pai_NewForumSquareActivity.class);
        runUpload(3);
        AppDriver.waitFor(() -> server.state().sides.first(x -> "海边剪的一段".equals(x.getString("content"))) != null);
        assertEquals(1, server.state().sides.first(x -> "海边剪的一段".equals(x.getString("content")))
                .getJSONArray("attaches").getJSONObject(0).getIntValue("type"));
        // The source clip must still exist after trimming.
        assertTrue("the gallery's video is left as it was", clip.exists());
        AppDriver.waitForServer();
    }

    /** A finger tap on a view (lists that react to touches, not to clicks). */
    private static void tap(View view) {
        // Finds the centre of the view in window coordinates; for example, left 100 and width 200
        // give x 200.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        // Sent to the root so the touch is routed like a real one and reaches touch listeners,
        // which performClick would skip.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP 50 ms after the DOWN, at the same point, reads as a tap rather than a long press
        // or a drag.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.waitFor(() -> true);
    }

    @Test
    public void newDatingPhotoIsUploadedBeforeTheProfileIsSaved() throws Exception {
        // Sets the backend's friend mode to 0 before the app starts and reads its settings.
        server.state().setting("base_setting").put("pai_friend_mode", 0);
        pictureInGallery("me.png");
        // Signed in as the user whose record is users.get(2) in the checks below.
        AppDriver.loginAs("小白", "xiaobai123");
        MainTabActivity main = startApp().get();
        main.findViewById(R.id.ll_pai).performClick();
        AppDriver.waitFor(() -> true);
        main.getWindow().getDecorView().findViewById(R.id.rl_block_friend).performClick();
        View friends = AppDriver.follow(PaiFriendActivity.class).getWindow().getDecorView();
        press(friends, "我的资料");
        EditPersonInfoActivity profile = AppDriver.follow(EditPersonInfoActivity.class);
        AppDriver.waitForServer();
        RecyclerView photosGrid = profile.findViewById(R.id.rv_content);
        // The last cell of the photo grid is tapped rather than clicked, since this list reacts to
        // touches.
        tap(photosGrid.getChildAt(photosGrid.getChildCount() - 1));
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent pick = AppDriver.nextStarted();
        PhotoActivity photos = AppDriver.start(PhotoActivity.class, pick);
        RecyclerView grid = photos.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        photos.findViewById(R.id.btn_commit).performClick();
        shadowOf(profile).receiveResult(pick, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");  // not as my avatar

        // The screen waits for the upload by re-posting a check to the main thread until the picture's key is back,
        // so the service must be ready before saving (creating it runs the main looper).
        UpLoadService service = Robolectric.buildIntentService(UpLoadService.class, null).create().get();
        profile.findViewById(R.id.ll_save).performClick();
        // Saving starts a type 5 upload for the picked photo.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(5, upload.getIntExtra("type", -1));
        // onHandleIntent is protected, so it is called by reflection on the service created before
        // saving.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, upload));
        // Polled until the profile's photos on the backend are no longer empty.
        AppDriver.waitFor(() -> !server.state().users.get(2).getJSONObject("meet").getJSONArray("photos").isEmpty());
        JSONObject saved = server.state().users.get(2).getJSONObject("meet").getJSONArray("photos").getJSONObject(0);
        // 60 x 40 is the size pictureInGallery drew, so the saved photo keeps the picture's real
        // size.
        assertEquals(60, saved.getIntValue("width"));
        assertEquals(40, saved.getIntValue("height"));
        try (InputStream in = new URL(app.getString(R.string.base_url) + saved.getString("url")).openStream()) {
            assertTrue(in.read() >= 0);
        }
        AppDriver.waitForServer();
    }

    @Test
    public void tooShortRecordingIsDropped() {
        AppDriver.loginAs("admin", "admin123");
        RecordVideoActivity camera = camera();
        // Stopped after 2000 ms, which the screen refuses as too short.
        camera.findViewById(R.id.tv_record).performClick();
        AppDriver.advance(2000);
        camera.findViewById(R.id.tv_record).performClick();
        assertEquals("录制时间太短", toast());
        // Nothing was started, so no editor opens for a dropped recording.
        assertNull(AppDriver.nextStarted());
    }

    // ---- share ----

    /** The share sheet of the pai feed row showing this text. */
    private View shareSheet(View feed, String text) {
        // Walks up from the text to the view whose parent is the RecyclerView, that is the feed
        // row, and presses its share button. A text that is not on screen fails the test here.
        View row = find(feed, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_share).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Waits until the sheet's targets are laid out.
        AppDriver.waitFor(() -> find(sheet, "朋友圈") != null);
        return sheet;
    }

    @Test
    public void paiPostSharedToMomentsIsCountedAndOffersItsRedPacket() {
        // a share red packet of 小白's sunset post
        server.state().packets.add(JSON.parseObject("{\"uid\":2,\"type\":1,\"source\":4,\"source_id\":1,\"num\":1,\"sum\":100,"
                + "\"msg\":\"分享有礼\",\"shares\":[100],\"grabs\":[],\"status\":1,\"created\":0,\"expire\":4102444800}"));
        // The packet added above belongs to the post with this text; sharing that post should
        // offer it.
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = startApp().get();
        main.findViewById(R.id.ll_pai).performClick();
        View feed = main.getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(feed).contains("今天的晚霞"));

        // Weibo is not on the phone: refused before anything is sent
        press(shareSheet(feed, "今天的晚霞 #随手拍#"), "微博");
        // No client for this target is installed, so the share fails with a toast before anything
        // is sent.
        assertEquals("分享失败，未安装微博客户端", toast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = app.getString(R.string.wechat_package_name);
        // Installing a package under the wechat_package_name resource makes the app find that
        // client.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        press(shareSheet(feed, "今天的晚霞 #随手拍#"), "朋友圈");
        // The backend's second post counts one share once the app reports it.
        AppDriver.waitFor(() -> server.state().sides.get(1).getIntValue("shares") == 1);
        AppDriver.waitForServer();
        assertEquals("分享成功", toast());
        // After sharing, the red packet dialog is among the main screen's fragments.
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ChatRedPacketDialog));
    }

    @Test
    public void feedVideoIsPlayedAndSavedWithALongPress() {
        // A post with one video attachment (type 1), created now in seconds.
        server.state().sides.add(JSON.parseObject("{\"user_id\":3,\"content\":\"江边散步\",\"address\":\"\",\"created\":" + (System.currentTimeMillis() / 1000)
                + ",\"likes\":[],\"attaches\":[{\"url\":\"static/walk.mp4\",\"cover\":\"static/walk-cover.png\",\"width\":360,\"height\":640,\"type\":1}]}"));
        MainTabActivity main = startApp().get();
        main.findViewById(R.id.ll_pai).performClick();
        View feed = main.getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(feed).contains("江边散步"));
        View row = find(feed, "江边散步");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        first(row, YcNineGridView.class).getChildAt(0).performClick();
        PhotoSeeAndSaveActivity viewer = AppDriver.follow(PhotoSeeAndSaveActivity.class);
        View page = viewer.findViewById(R.id.rl_root);
        // The long-press listener is only set once the video is ready, so its presence is the
        // signal to go on.
        AppDriver.waitFor(() -> page.hasOnLongClickListeners());  // downloaded, playing
        page.performLongClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The saved-videos folder is shared by every test, so only files added after this listing
        // count.
        List<File> before = files(AppConstants.saveVideosPath);
        press(sheet, "保存视频");
        assertEquals("保存成功", toast());
        List<File> saved = files(AppConstants.saveVideosPath);
        saved.removeAll(before);
        assertEquals(1, saved.size());
        // The saved file must hold exactly the bytes the fake backend served for that url.
        assertEquals("video clip static/walk.mp4", new String(readAll(saved.get(0)), StandardCharsets.UTF_8));
    }

    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            // Rethrown as an AssertionError so callers need no throws clause and a failed read
            // fails the test.
            throw new AssertionError(e);
        }
    }

    // ---- didi ----

    @Test
    public void didiLinkAsksForTheLocationThenOpensTheTaxiPage() {
        ActivityController<MainTabActivity> main = startApp();
        // newIntent delivers the link to the running main screen, which first asks for location.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pelmevex://didi")));
        ShadowActivity.PermissionsRequest asked = shadowOf(main.get()).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Answers the location request as denied.
        main.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("没有定位权限无法进行操作哦", toast());

        // With both location permissions granted, the link goes on, and the taxi service reports
        // itself unavailable.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pelmevex://didi")));
        assertEquals("滴滴打车服务不可用", toast());

        // the same link starting the app
        ShadowToast.reset();
        // The same link as the launch intent of a new main screen must reach the same toast.
        Robolectric.buildActivity(MainTabActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("pelmevex://didi"))
                .setClassName(app, MainTabActivity.class.getName())).setup();
        assertTrue(ShadowToast.showedToast("滴滴打车服务不可用"));
    }
}
