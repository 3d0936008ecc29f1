/*
 * Downloads a URL to a file through one shared OkHttpClient held by a lazily created singleton.
 * The request is enqueued, and save streams the response body to disk while reporting percentage
 * progress. An invalid URL, a network error, a bad status, an uncreatable folder or a write error
 * all end in onDownloadFailed. Success is reported only after the response has been closed.
 */
package cn.drarenia.regularbuyer.version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into a folder with OkHttp. The listener is called on OkHttp's worker thread:
 * progress 0..100 whenever the percentage changes, then success with the file or failure.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Same as downloadByOkHttp.
     */
    public void download(String url, String saveDir, String fileName, OnDownloadListener listener) {
        downloadByOkHttp(url, saveDir, fileName, listener);
    }

    /**
     * Saves url as saveDir/fileName (the folder is created if missing). A failed HTTP status counts
     * as a failure, and a partly written file is deleted.
     */
    public void downloadByOkHttp(String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        Request request;
        try {
            // An invalid URL throws here, and the failure is then reported on the caller's own
            // thread rather than OkHttp's.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed(e);
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(saveDir);
                File file = new File(dir, fileName);
                try {
                    save(response, dir, file, listener);
                } catch (IOException e) {
                    // Also removes any earlier file at the same path when the status check fails
                    // before writing starts.
                    file.delete();
                    listener.onDownloadFailed(e);
                    return;
                } finally {
                    response.close();
                }
                // Reached only when save returned normally.
                listener.onDownloadSuccess(file);
            }
        });
    }

    private void save(Response response, File dir, File file, OnDownloadListener listener) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException("HTTP " + response.code());
        }
        // If the path exists as a plain file, mkdirs fails and the download is reported as failed.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // This is -1 when the server sends no length.
        long total = body.contentLength();
        InputStream is = body.byteStream();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long sum = 0;
            // Starting at -1 means even a first progress of 0 is reported.
            int last = -1;
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // With no known length the progress stays 0 until success.
                int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                // Example with total 20000 and 8192-byte reads: the updates are 40, 81, then 100.
                // A read that leaves the percentage unchanged triggers no callback.
                if (progress != last) {
                    last = progress;
                    listener.onDownloading(progress);
                }
            }
            fos.flush();
        } finally {
            // Both streams are closed even when a write throws.
            fos.close();
            is.close();
        }
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * 下载进度, 0..100
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
