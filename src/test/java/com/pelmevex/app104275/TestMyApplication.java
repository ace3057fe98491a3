package com.pelmevex.app104275;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.AppConstants;
import com.squareup.okhttp.Dispatcher;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import org.robolectric.TestLifecycleApplication;

/**
 * Robolectric uses "Test" + the manifest's application class by itself.
 * Fresco under Robolectric: SoLoader's test mode (no native library dir), then the pipeline again with
 * native code disabled (Java memory chunks, BitmapFactory decoding).
 * Static fields outlive a test (one class loader for all tests), so the app's singletons (which hold
 * the previous test's application, preferences, screens, session and click time) and its static lists
 * (chosen pictures, publish parts) start afresh; after each test the app's requests have been answered
 * and the files it wrote under its fixed folders are gone, so nothing of one test reaches the next.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {
    private static final String[] SINGLETONS = {"MyApplication", "util.AppConfig", "util.AppConfig2", "util.UserSession",
            "util.ActivityStack", "util.ActivityStack2", "util.ScreenUtil", "util.CacheStore", "util.ClickTracker",
            "util.MapUtil", "util.pos.PosHelper", "AppManager", "easemob.EaseMobHelper", "base.HttpDownloader",
            "base.ImageLoader", "base.download.DownloadManager", "wedgit.dialog.gift.GiftSelector",
            "wedgit.dialog.gift.GiftDisplayManager"};

    @Override
    public void onCreate() {
        resetSingletons();
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * An answer that came after the test would run in the next one, against that test's app: the test
     * ends once no request is in flight (the answers then waiting on the main looper are dropped with
     * it). The app's folders (AppConstants: fixed at first use, so in the first test's storage) are emptied.
     */
    @Override
    public void afterTest(Method method) {
        Dispatcher calls = ImageLoader.getClient().getDispatcher();
        long end = System.currentTimeMillis() + 15000;
        while (calls.getRunningCallCount() > 0 || calls.getQueuedCallCount() > 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("requests still in flight 15 s after " + method.getName());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        delete(new File(AppConstants.appRootPath));
        delete(new File(AppConstants.picturesAppPath));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static void resetSingletons() {
        try {
            for (String name : SINGLETONS) {
                for (Field field : Class.forName("com.pelmevex.app104275." + name).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                        field.setAccessible(true);
                        Object value = field.getType().isPrimitive() ? null : field.get(null);
                        if (field.getType() == long.class) {
                            field.setLong(null, 0L);
                        } else if (value instanceof Collection) {
                            ((Collection<?>) value).clear();
                        } else if (value instanceof Map) {
                            ((Map<?, ?>) value).clear();
                        } else if (!field.getType().isPrimitive()) {
                            field.set(null, null);
                        }
                    }
                }
            }
            // ButterKnife's click debouncer (static) turns itself on again from a runnable posted to the main
            // looper: one an earlier test left unrun kept every later @OnClick from firing
            Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
