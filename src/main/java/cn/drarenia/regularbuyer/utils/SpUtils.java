/*
 * Stores a bitmap as text in SharedPreferences and styles tab items. put compresses the bitmap to
 * PNG, writes that byte array through an object stream, Base64-encodes the result and commits it
 * under the key, in a preferences file named after the same key. get reverses those steps in the
 * opposite order. The two selector methods build state lists so that a view's text colour or icon
 * switches when the view is selected.
 */
package cn.drarenia.regularbuyer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Bitmaps kept in preferences (each key in a preferences file of the same name, as PNG bytes
 * written with an object stream and Base64 text) and the selected/normal styling of tab items.
 */
public class SpUtils {

    /**
     * Each call opens, in private mode, the preferences file whose name is passed in.
     */
    public static SharedPreferences getSp(String name, Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * A null bitmap is not stored.
     */
    public static void put(Context context, String key, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the stored bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(png.toByteArray());
            oos.close();
        } catch (IOException e) {
            Log.e("SpUtils", "bitmap not stored: " + e);
            return;
        }
        // commit writes synchronously, so the value is on disk when put returns.
        getSp(key, context).edit().putString(key, Base64.encode(bos.toByteArray())).commit();
    }

    /**
     * Null when nothing (or an empty string) is stored under the key.
     */
    public static Bitmap get(Context context, String key) throws IOException, ClassNotFoundException {
        // The empty default makes a missing key take the same null path as a stored empty string.
        String text = getSp(key, context).getString(key, "");
        if (text == null || text.isEmpty()) {
            return null;
        }
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text)));
        try {
            // The stored object must be a byte array or the cast throws; decodeByteArray returns
            // null if the bytes are not a decodable image.
            byte[] png = (byte[]) ois.readObject();
            return BitmapFactory.decodeByteArray(png, 0, png.length);
        } finally {
            ois.close();
        }
    }

    public static void setSelectorColor(TextView textView, int normalColor, int selectedColor) {
        // ColorStateList uses the first state set that matches. The empty set matches every state,
        // so it must come last, or the selected colour would never show.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
        textView.setTextColor(new ColorStateList(states, new int[]{selectedColor, normalColor}));
    }

    public static void setSelectorDrawable(ImageView imageView, Drawable normal, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        // Same ordering rule: the catch-all empty state goes after the selected one.
        drawable.addState(new int[]{}, normal);
        imageView.setImageDrawable(drawable);
    }
}
