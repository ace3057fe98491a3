package com.pelmevex.app104275;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric uses "Test" + the manifest's application class by itself.
 * Fresco under Robolectric: SoLoader's test mode (no native library dir), then the pipeline again with
 * native code disabled (Java memory chunks, BitmapFactory decoding).
 * Static fields outlive a test (one class loader for all tests), so the app's singletons (which hold
 * the previous test's application, preferences, screens, session and click time) start afresh.
 */
public class TestMyApplication extends MyApplication {
    private static final String[] SINGLETONS = {"util.AppConfig", "util.AppConfig2", "util.UserSession",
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

    private static void resetSingletons() {
        try {
            for (String name : SINGLETONS) {
                for (Field field : Class.forName("com.pelmevex.app104275." + name).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                        field.setAccessible(true);
                        if (field.getType() == long.class) {
                            field.setLong(null, 0L);
                        } else if (!field.getType().isPrimitive()) {
                            field.set(null, null);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
