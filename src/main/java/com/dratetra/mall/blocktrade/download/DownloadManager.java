/*
 * Singleton that downloads one URL at a time with OkHttp into the public Downloads directory and
 * reports progress to a single listener on the main thread. start cancels any running call, then
 * streams the response body to the file in 8 KB chunks. report posts every callback through a
 * main-looper Handler. pause cancels the call, and the failure paths check isCanceled so a
 * cancelled download reports nothing. The listener and the current call are shared mutable state,
 * replaced on each setProgressListener or start.
 */
package com.dratetra.mall.blocktrade.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载（单例）：把 url 存到公共 Download 目录下的 fileName。
 * 进度在主线程交给最后设置的 ProgressListener：知道总长时按百分比报告 (已读, 总长, false)，
 * 完成时报告 (总长, 总长, true)；失败时报告 (已读, -1, false)。pause() 停止当前下载，不再回调。
 */
public class DownloadManager {

    public interface ProgressListener {
        void progressChanged(String fileName, long read, long contentLength, boolean done);
    }

    private static DownloadManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressListener progressListener;
    /**
     * The call in progress. It is null when nothing is running or after pause.
     */
    private Call call;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void start(Context context, String url, String fileName) {
        // Cancelling first keeps only one download live. The old call's failure callbacks then see
        // isCanceled and stay silent.
        pause();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also ends up here, and the isCanceled check keeps pause from
                // being reported as an error.
                if (!call.isCanceled()) {
                    report(fileName, 0, -1, false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long read = 0;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        report(fileName, 0, -1, false);
                        return;
                    }
                    long total = body.contentLength();
                    // The mkdirs result is not checked. If the directory cannot be made, opening
                    // the FileOutputStream throws an IOException, which is reported as an error
                    // below.
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long percent = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            read += len;
                            // 百分比变化时才报告
                            if (total > 0 && read * 100 / total != percent) {
                                percent = read * 100 / total;
                                report(fileName, read, total, false);
                            }
                        }
                    }
                    // Both read and contentLength carry the byte count actually read, so listeners
                    // see read equal to total even when the server sent no length.
                    report(fileName, read, read, true);
                } catch (IOException e) {
                    // read still holds the bytes written before the error, so the failure report
                    // shows how far the download got.
                    if (!call.isCanceled()) {
                        report(fileName, read, -1, false);
                    }
                }
            }
        });
    }

    public void pause() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    private void report(String fileName, long read, long contentLength, boolean done) {
        mainHandler.post(() -> {
            if (progressListener != null) {
                progressListener.progressChanged(fileName, read, contentLength, done);
            }
        });
    }
}
