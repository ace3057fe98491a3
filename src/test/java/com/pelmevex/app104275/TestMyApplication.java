package com.pelmevex.app104275;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses "Test" + the manifest's application class by itself.
 * Fresco under Robolectric: SoLoader's test mode (no native library dir), then the pipeline again with
 * native code disabled (Java memory chunks, BitmapFactory decoding).
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }
}
