/*
 * Downloads a URL to a file with the shared HTTP client and reports the outcome to a listener. The
 * request is enqueued asynchronously. On success the body is streamed to saveFilePath in 8 KB
 * chunks, and a progress percentage is posted to the main thread whenever it changes. After the
 * streams and the response are closed, success or failure is reported once per download.
 */
package com.syderix.manage.utils;

import android.os.Handler;
import android.os.Looper;

import com.syderix.manage.retrofit.RetrofitManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载（应用更新的安装包）。
 * onDownloadSuccess / onDownloadFailed 在下载线程回调，调用方需自行切回主线程；
 * onDownloading 的进度（0～100）投递到主线程，可直接刷新控件。
 */
public class DownloadUtil {

    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void download(String url, final String saveFilePath, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once. Both callbacks run on the HTTP client's background threads.
        RetrofitManager.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body ends the download. The response is closed so
                // its connection is released, and the HTTP code goes to the failure message.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed("下载失败：" + response.code());
                    return;
                }
                File file = new File(saveFilePath);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // contentLength is -1 when the server does not send a length. In that case no
                    // progress is reported, but the file is still written in full.
                    long total = body.contentLength();
                    is = body.byteStream();
                    // Creates the file or truncates an existing one at the same path.
                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int lastProgress = -1;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // sum*100 is computed in long, so large files do not overflow before
                            // the division. Example: 4096 bytes of 8192 gives 50.
                            final int progress = (int) (sum * 100 / total);
                            // Posts only when the integer percentage changes, so the main thread
                            // receives at most 101 progress updates however many chunks arrive.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                MAIN_HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    // Returning here skips onDownloadSuccess. The finally block still closes the
                    // streams and the response.
                    listener.onDownloadFailed(e.getMessage());
                    return;
                } finally {
                    // Close failures are swallowed, so cleanup never replaces the outcome already
                    // chosen.
                    closeQuietly(is);
                    closeQuietly(fos);
                    response.close();
                }
                // Reached only after the loop ends without an IOException and after the finally
                // block has closed the file.
                listener.onDownloadSuccess(file.getAbsolutePath());
            }
        });
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Callers implement this to learn the result. Progress calls arrive on the main thread, and
     * each finished download ends with either one success call or one failure call.
     */
    public interface OnDownloadListener {
        /**
         * @param path 保存的文件路径
         */
        void onDownloadSuccess(String path);

        /**
         * @param progress 下载进度 0～100
         */
        void onDownloading(int progress);

        void onDownloadFailed(String msg);
    }
}
