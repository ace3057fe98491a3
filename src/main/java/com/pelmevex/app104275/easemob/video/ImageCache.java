/*
 * Keeps bitmaps in an in-memory LRU cache counted in kilobytes, and keeps one cache alive across
 * configuration changes by storing it in a retained, headless fragment. getInstance finds or adds
 * that fragment, then returns the cache stored there or builds one from the params. Each entry
 * that leaves the cache is either marked uncached or, where reuse is supported, has its bitmap put
 * into a shared soft-reference set.
 */
package com.pelmevex.app104275.easemob.video;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import android.support.v4.util.LruCache;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelmevex.app104275.easemob.video.BitmapSupport;
import com.pelmevex.app104275.easemob.video.CachedBitmapDrawable;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ImageCache {
    public ImageCacheParams params;
    public LruCache<String, BitmapDrawable> memCache;
    /**
     * Null unless the memory cache is enabled and BitmapSupport.canReuseBitmaps() is true at init;
     * it is synchronized because entryRemoved adds to it.
     */
    public Set<SoftReference<Bitmap>> reusableBitmaps;

    public static Set getReusableBitmaps(ImageCache cache) {
        return cache.reusableBitmaps;
    }

    /**
     * cacheParams is used only when no cache is stored yet; on later calls, for example after a
     * rotation, the retained cache and its first params come back unchanged.
     */
    public static ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams cacheParams) {
        RetainFragment retainFragment = getRetainFragment(fragmentManager);
        ImageCache imageCache = (ImageCache) retainFragment.getRetainedObject();
        if (imageCache == null) {
            imageCache = new ImageCache(cacheParams);
            retainFragment.setRetainedObject(imageCache);
        }
        return imageCache;
    }

    public ImageCache(ImageCacheParams cacheParams) {
        init(cacheParams);
    }

    public final void init(ImageCacheParams cacheParams) {
        this.params = cacheParams;
        if (this.params.memoryCacheEnabled) {
            if (BitmapSupport.canReuseBitmaps()) {
                this.reusableBitmaps = Collections.synchronizedSet(new HashSet<>());
            }
            // Capacity is in kilobytes because sizeOf returns KB, so the default maxSize of 5120
            // allows 5120 KB of bitmaps.
            this.memCache = new LruCache<String, BitmapDrawable>(this.params.maxSize) {
                @Override
                public void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                    if (CachedBitmapDrawable.class.isInstance(oldValue)) {
                        ((CachedBitmapDrawable) oldValue).setCached(false);
                    } else if (BitmapSupport.canReuseBitmaps()) {
                        ImageCache.this.reusableBitmaps.add(new SoftReference<>(oldValue.getBitmap()));
                    }
                }

                @Override
                public int sizeOf(String key, BitmapDrawable value) {
                    int i = ImageCache.getBitmapSize(value) / 1024;
                    // Rounds down to whole kilobytes but never below 1: 40000 bytes counts as 39,
                    // and 500 bytes counts as 1.
                    return i == 0 ? 1 : i;
                }
            };
        }
    }

    public void clearCache() {
        if (this.memCache != null) {
            this.memCache.evictAll();
        }
    }

    @TargetApi(19)
    public static int getBitmapSize(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        if (BitmapSupport.hasByteCount()) {
            return bitmap.getByteCount();
        }
        // Fallback size: 400 row bytes times 100 rows gives 40000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static RetainFragment getRetainFragment(FragmentManager fragmentManager) {
        RetainFragment retainFragment = (RetainFragment) fragmentManager.findFragmentByTag("ImageCache");
        if (retainFragment == null) {
            retainFragment = new RetainFragment();
            // The tag is the lookup key for later calls; commitAllowingStateLoss avoids an
            // exception when the manager's state was already saved.
            fragmentManager.beginTransaction().add(retainFragment, "ImageCache").commitAllowingStateLoss();
        }
        return retainFragment;
    }

    public static class RetainFragment extends Fragment {
        public Object retainedObject;

        public void setRetainedObject(Object object) {
            this.retainedObject = object;
        }

        public Object getRetainedObject() {
            return this.retainedObject;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps retainedObject, and with it the cache, when the
            // activity is recreated.
            setRetainInstance(true);
        }
    }

    public static class ImageCacheParams {
        public int maxSize = 5120;

        public boolean memoryCacheEnabled = true;

        public void setMemCacheSizePercent(float percent) {
            if ((percent < 0.01F) || (percent > 0.8F)) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
            }
            // maxMemory is in bytes, so dividing by 1024 matches sizeOf's kilobytes: 0.25 of
            // 268435456 bytes gives 65536.
            this.maxSize = Math.round(percent * (float) Runtime.getRuntime().maxMemory() / 1024.0F);
        }
    }
}
