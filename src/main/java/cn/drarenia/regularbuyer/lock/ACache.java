package cn.drarenia.regularbuyer.lock;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small file cache with a lifetime per entry, kept in the app's cache folder under "ACache". Each
 * entry is one file named after the key's hash; it starts with the header
 * "savedAtMillis-lifetimeSeconds " followed by the value.
 */
public class ACache {
    private static final String TAG = "ACache";
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "can't make " + dir);
        }
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * Stores the value under the key for saveTime seconds, replacing any earlier value.
     */
    public void put(String key, byte[] value, int saveTime) {
        byte[] header = (System.currentTimeMillis() + "-" + saveTime + " ").getBytes(StandardCharsets.US_ASCII);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            out.write(header);
            out.write(value);
        } catch (IOException e) {
            Log.e(TAG, "put " + key, e);
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
