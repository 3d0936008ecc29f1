/*
 * One cache is created per process on first use. Volley's ImageLoader reads bitmaps through
 * getBitmap and stores them through putBitmap, and the least recently used entries are evicted
 * once their byte total passes the limit.
 */
package cn.drarenia.regularbuyer.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley image cache shared by the whole app: an LRU of decoded bitmaps using up to an eighth of
 * the heap.
 */
public class LruImageCache implements ImageLoader.ImageCache {
    private static LruImageCache lruImageCache;
    private final LruCache<String, Bitmap> mMemoryCache;

    private LruImageCache() {
        // maxMemory is in bytes, so a 256 MB heap gives 32 MB; sizeOf must count in the same unit.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mMemoryCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * Synchronized so that two threads calling this first still share one instance.
     */
    public static synchronized LruImageCache instance() {
        if (lruImageCache == null) {
            lruImageCache = new LruImageCache();
        }
        return lruImageCache;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mMemoryCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mMemoryCache.put(url, bitmap);
    }
}
