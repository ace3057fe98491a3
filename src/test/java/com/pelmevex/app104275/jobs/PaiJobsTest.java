package com.pelmevex.app104275.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import java.io.File;
import java.io.FileOutputStream;
import backend.BackendServer;
import com.pelmevex.app104275.activity.Pai.PaiPublishActivity;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.service.UpLoadService;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.AppDriver;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.StartActivity;
import com.pelmevex.app104275.fragment.PaiFragment;
import com.pelmevex.app104275.fragment.pai.PaiFriendDynamicFragment;
import com.pelmevex.app104275.wedgit.PaiViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PaiJobsTest {

    /** The program from its start to the main screen, with the pai tab chosen. */
    static MainTabActivity openPaiTab() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
        AppDriver.start(StartActivity.class, launcher);
        AppDriver.advance(4000);
        MainTabActivity main = AppDriver.follow(MainTabActivity.class);
        AppDriver.waitFor(() -> true);
        main.findViewById(R.id.ll_pai).performClick();
        AppDriver.waitFor(() -> true);
        return main;
    }

    static PaiFragment paiFragment(MainTabActivity main) {
        return (PaiFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PaiFragment).findFirst().get();
    }

    @Test
    public void j28_paiFeed() {
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = openPaiTab();
        View root = main.getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(root).contains("今天的晚霞"));
        System.out.println(AppDriver.texts(root));
        click(root, "好友动态");
        Fragment pai = paiFragment(main);
        Fragment friends = pai.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof PaiFriendDynamicFragment).findFirst().get();
        PaiViewPager pager = pai.getView().findViewById(R.id.viewPager);
        System.out.println("current " + pager.getCurrentItem());
        AppDriver.waitFor(() -> AppDriver.texts(friends.getView()).contains("今天的晚霞"));
        System.out.println(AppDriver.texts(friends.getView()));
    }

    @Test
    public void j29_publishPhotoPost() throws Exception {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        File photo = photoInGallery();
        MainTabActivity main = openPaiTab();
        paiFragment(main).getView().findViewById(R.id.imv_pai).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发布图片");
        PaiPublishActivity publish = AppDriver.follow(PaiPublishActivity.class);
        AppDriver.waitFor(() -> true);
        AppDriver.advance(400);
        Intent pick = AppDriver.nextStarted();
        PhotoActivity photos = AppDriver.start(PhotoActivity.class, pick);
        RecyclerView grid = photos.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        photos.findViewById(R.id.btn_commit).performClick();
        shadowOf(publish).receiveResult(pick, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        ((EditText) publish.findViewById(R.id.paiPublish_et_input)).setText("新开的咖啡馆 #随手拍#");
        publish.findViewById(R.id.btn_publish).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(UpLoadService.class, upload).create().handleIntent();
        AppDriver.waitFor(() -> server.state().sides.first(x -> x.getString("content").startsWith("新开的咖啡馆")) != null);
        System.out.println(server.state().sides.first(x -> x.getString("content").startsWith("新开的咖啡馆")));
    }

    @Test
    public void j30_likeReplyAndDeleteReplyInTheFeed() {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        View feed = paiFragment(openPaiTab()).getView();
        AppDriver.waitFor(() -> AppDriver.texts(feed).contains("今天的晚霞"));
        row(feed, "社区活动现场 #社区活动#").findViewById(R.id.ll_zan_operation).performClick();
        AppDriver.waitFor(() -> server.state().sides.get(2).getJSONArray("likes").contains(1));

        row(feed, "今天的晚霞 #随手拍#").findViewById(R.id.tv_pinglun).performClick();
        AppDriver.advance(300);
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_input)).setText("真好看");
        box.findViewById(R.id.btn_send).performClick();
        AppDriver.waitFor(() -> find(row(feed, "今天的晚霞 #随手拍#"), "admin: 真好看") != null);
        assertEquals(3, server.state().sideReplies.size());

        find(row(feed, "今天的晚霞 #随手拍#"), "admin: 真好看").performLongClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        AppDriver.waitFor(() -> server.state().sideReplies.size() == 2);
        assertNull(find(row(feed, "今天的晚霞 #随手拍#"), "admin: 真好看"));
    }

    /** The row of a feed list that shows this text. */
    static View row(View list, String text) {
        View view = find(list, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** One picture in the phone's gallery (the media store PhotoActivity reads). */
    static File photoInGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cafe.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.pictures = new String[] {file.getPath()};
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        return file;
    }

    /** The media store of the phone: the pictures given, no videos. */
    public static class Gallery extends ContentProvider {
        static String[] pictures = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (String path : pictures) {
                    cursor.addRow(new Object[] {path, new File(path).lastModified() / 1000});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    /** The visible view showing exactly this text. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the visible view showing this text (or its nearest clickable parent). */
    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.waitFor(() -> true);
    }
}
