package cn.drarenia.regularbuyer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * Bitmap cache by url: soft references in the given map and, if enabled, PNG files named by the
 * url's MD5 in a cache folder.
 */
public class LoaderImpl {
    private final Map<String, SoftReference<Bitmap>> imageCache;
    private boolean cache2File = false;
    private String cachedDir;

    public LoaderImpl(Map<String, SoftReference<Bitmap>> imageCache) {
        this.imageCache = imageCache;
    }

    public void setCache2File(boolean flag) {
        cache2File = flag;
    }

    public void setCachedDir(String dir) {
        cachedDir = dir;
    }

    /**
     * The cached bitmap, or null. A bitmap found only in the file cache is put back in memory.
     */
    public Bitmap getBitmapFromMemory(String url) {
        SoftReference<Bitmap> ref;
        synchronized (imageCache) {
            ref = imageCache.get(url);
        }
        Bitmap bitmap = ref == null ? null : ref.get();
        if (bitmap == null && cache2File && cachedDir != null) {
            File file = cacheFile(url);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    synchronized (imageCache) {
                        imageCache.put(url, new SoftReference<Bitmap>(bitmap));
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Caches the bitmap in memory and, if enabled, on file: at once when immediately is true,
     * otherwise on a background thread.
     */
    public void cacheBitmapUrl(final String url, boolean immediately, final Bitmap bitmap) {
        if (url == null || bitmap == null) {
            return;
        }
        synchronized (imageCache) {
            imageCache.put(url, new SoftReference<Bitmap>(bitmap));
        }
        if (!cache2File || cachedDir == null) {
            return;
        }
        if (immediately) {
            writeFile(url, bitmap);
        } else {
            new Thread() {
                @Override
                public void run() {
                    writeFile(url, bitmap);
                }
            }.start();
        }
    }

    private File cacheFile(String url) {
        return new File(cachedDir, MD5.encodeByMD5(url));
    }

    private void writeFile(String url, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cacheFile(url));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            Log.e("LoaderImpl", "cache file not written: " + e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e("LoaderImpl", "cache file not closed: " + e);
                }
            }
        }
    }
}
