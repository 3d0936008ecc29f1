/*
 * Stand-in for a host gap: the native GIF decoder of pl.droidsonroids.gif, whose JNI library exists only for
 * Android ABIs. Used by the start and the tests.
 */
package cn.drarenia.regularbuyer.host;

import android.graphics.Bitmap;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for a host gap: the native GIF decoder of pl.droidsonroids.gif (android-gif-drawable), whose JNI library
 * exists only for Android ABIs. Used by the start and the tests.
 *
 * android-gif-drawable decodes in JNI code built only for Android ABIs. This shadow replaces the
 * native side so GifDrawable/GifImageView can be created under Robolectric (a 1x1, 1-frame GIF).
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    @Implementation protected static void __staticInitializer__() { }
    @Implementation protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginal) { return 1; }
    @Implementation protected static int getNativeFileDescriptor(FileDescriptor fd, boolean closeOriginal) { return 1; }
    @Implementation protected static long openNativeFileDescriptor(int fd, long offset) { return 1; }
    @Implementation protected static int extractNativeFileDescriptor(FileDescriptor fd, boolean closeOriginal) { return 1; }
    @Implementation protected static int createTempNativeFileDescriptor() { return 1; }
    @Implementation protected static long openByteArray(byte[] bytes) { return 1; }
    @Implementation protected static long openDirectByteBuffer(ByteBuffer buffer) { return 1; }
    @Implementation protected static long openStream(InputStream stream) { return 1; }
    @Implementation protected static long openFile(String path) { return 1; }
    @Implementation protected static long renderFrame(long ptr, Bitmap frameBuffer) { return -1; }
    @Implementation protected static void free(long ptr) { }
    @Implementation protected static boolean reset(long ptr) { return true; }
    @Implementation protected static int getLoopCount(long ptr) { return 0; }
    @Implementation protected static int getDuration(long ptr) { return 100; }
    @Implementation protected static int getCurrentPosition(long ptr) { return 0; }
    @Implementation protected static int getCurrentFrameIndex(long ptr) { return 0; }
    @Implementation protected static int getCurrentLoop(long ptr) { return 0; }
    @Implementation protected static int getNativeErrorCode(long ptr) { return 0; }
    @Implementation protected static boolean isAnimationCompleted(long ptr) { return false; }
    @Implementation protected static int getFrameDuration(long ptr, int index) { return 100; }
    @Implementation protected static int getWidth(long ptr) { return 1; }
    @Implementation protected static int getHeight(long ptr) { return 1; }
    @Implementation protected static int getNumberOfFrames(long ptr) { return 1; }
    @Implementation protected static boolean isOpaque(long ptr) { return false; }
    @Implementation protected static long getAllocationByteCount(long ptr) { return 4; }
    @Implementation protected static long getMetadataByteCount(long ptr) { return 0; }
    @Implementation protected static long getSourceLength(long ptr) { return 0; }
}
