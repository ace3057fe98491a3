package com.pelmevex.app104275;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.Dispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.StartActivity;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.UserSession;

/**
 * Drives the app under Robolectric as the host would: the backend replacement on the address of the
 * app's own base-url setting, activities started from the intents the app sends, the main looper run
 * while the app waits for its server.
 */
public final class AppDriver {
    private AppDriver() {}

    /** Starts (or resets) the backend replacement on the port of R.string.base_url. */
    public static BackendServer backend() {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(BackendServer.portOf(app.getString(R.string.base_url)));
        server.reset();
        return server;
    }

    /**
     * The program's start as a user makes it: the launcher's intent to StartActivity, its ad time, then the
     * main screen once the site's settings it asks for have come (its tabs, menus and the drawer read them).
     */
    public static MainTabActivity openApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        start(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, StartActivity.class.getName()));
        advance(4000);
        MainTabActivity main = follow(MainTabActivity.class);
        waitFor(() -> !AppConfig2.getInstance().getForumSortType().isEmpty());
        return main;
    }

    /** Logs in through LoginActivity as a user would: name, password, the login button. */
    public static void loginAs(String username, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> UserSession.getInstance().isLoggedIn());
        while (nextStarted() != null) {
            // the screens login opens (main tab) are not part of the caller's test
        }
    }

    /**
     * Runs the main looper (and waits for background work) until the condition holds or 15 s pass; the
     * looper's clock moves on with the waiting, so what the app posts with a delay (e.g. after an answer) runs.
     * Once it holds, the answers to the requests still in flight are let in too (the app's requests run side
     * by side, their answers come in any order: what the test reads next is then there, whichever came first).
     */
    public static void waitFor(BooleanSupplier condition) {
        Dispatcher calls = ImageLoader.getClient().getDispatcher();
        long end = System.currentTimeMillis() + 15000;
        boolean met = false;
        while (true) {
            if (met) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                met = condition.getAsBoolean();
            }
            if (met && calls.getRunningCallCount() == 0 && calls.getQueuedCallCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(met ? "requests still in flight after 15 s" : "condition not met in 15 s");
            }
            try {
                Thread.sleep(met ? 5 : 20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until no request to the server is in flight and every answer has been handled. */
    public static void waitForServer() {
        waitFor(() -> true);
    }

    /** Advances the main looper's clock, running what falls due (timers, delayed posts). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts an activity the way the system would start it for this intent, and shows it. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The next activity the app asked the system to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Follows the next started intent to its activity, which must be of the given type. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> type) {
        Intent intent = nextStarted();
        if (intent == null || intent.getComponent() == null
                || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, was " + intent);
        }
        return start(type, intent);
    }

    /** The visible texts of a view tree, one per line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /** The visible texts of a screen, one per line. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The text a screen's text view shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Puts the text into a screen's text box. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The first visible text view of the tree showing exactly this text, or null. */
    public static View find(View root, String text) {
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

    /** Clicks the visible view showing exactly this text, or the nearest parent that listens for the click. */
    public static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text + " in " + texts(root));
        }
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Presses the visible view showing this text (or its nearest clickable parent) and lets the app settle. */
    public static void press(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitFor(() -> true);
    }

    private static long lastClick;

    /** A click once the screens' double-click guard (ScreenUtil.isFastClick: 1 s of wall time) lets it through. */
    public static void slowClick(View view) {
        long wait = lastClick + 1010 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastClick = System.currentTimeMillis();
        view.performClick();
    }

    /**
     * Starts the next started screen, opens its emoji panel with the given button, lets the system recreate
     * the screen (as on rotation) and gives the number of cells on the panel's first page then.
     */
    public static int emojiCellsAfterRecreate(Class<? extends Activity> type, int button, int pager) {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, nextStarted()).setup();
        screen.get().findViewById(button).performClick();
        waitFor(() -> ((ViewGroup) screen.get().findViewById(pager)).getChildCount() > 0);
        screen.recreate();
        ViewGroup emoji = screen.get().findViewById(pager);
        waitFor(() -> emoji.getChildCount() > 0);
        return ((AdapterView<?>) emoji.getChildAt(0)).getAdapter().getCount();
    }

    /** A square picture (PNG) of the given size in the screen's cache folder; its path. */
    public static String picture(Activity activity, String name, int size) throws Exception {
        File picture = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture.getAbsolutePath();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
