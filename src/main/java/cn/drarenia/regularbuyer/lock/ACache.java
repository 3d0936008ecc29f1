package cn.drarenia.regularbuyer.lock;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small file cache with a lifetime per entry, kept in the app's cache folder under "ACache". Each
 * entry is one file named after the key's hash; it starts with the header
 * "savedAtMillis-lifetimeSeconds " followed by the value. An entry read after its lifetime is
 * deleted and reads as null.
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

    /**
     * The value stored under the key, or null when there is none or its lifetime has passed.
     */
    public byte[] getAsBinary(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            byte[] data = buf.toByteArray();
            int space = 0;
            while (space < data.length && data[space] != ' ') {
                space++;
            }
            String[] header = new String(data, 0, space, StandardCharsets.US_ASCII).split("-");
            long savedAt = Long.parseLong(header[0]);
            long lifetime = Long.parseLong(header[1]);
            if (System.currentTimeMillis() > savedAt + lifetime * 1000) {
                close(in);
                in = null;
                f.delete();
                return null;
            }
            byte[] value = new byte[data.length - space - 1];
            System.arraycopy(data, space + 1, value, 0, value.length);
            return value;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "read " + key, e);
            return null;
        } finally {
            close(in);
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
