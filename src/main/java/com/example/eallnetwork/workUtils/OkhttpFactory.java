/*
 * Builds OkHttp requests for GET, form POST, multipart uploads and downloads, and sends them all
 * through one shared client. Each public entry point builds a Request and turns a malformed URL
 * into a fail message, then hands the request to enqueue. enqueue reads the whole body into memory
 * on OkHttp's thread and posts text, a byte stream or an error message to the main thread. Upload
 * progress comes from ProgressBody counting bytes as they are written. downloadFile(InputStream,
 * File, ...) is separate: it copies a stream to disk on the caller's thread.
 */
package com.example.eallnetwork.workUtils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.listener.DownProgressListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * The HTTP factory over OkHttp: GET (4097), form POST (4098), multipart uploads and downloads.
 * Every answer is read whole on OkHttp's thread and handed to the callbacks on the main thread.
 */
public class OkhttpFactory implements NetworkFactory {
    /**
     * Every uploaded file part gets this generic binary type, whatever the file holds.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
    /**
     * Created on the first getInstance call, which is synchronized so two threads cannot each
     * create one.
     */
    private static OkhttpFactory instance;
    /**
     * One client serves every request, so all calls share its connection pool; a connect gives up
     * after 15 s and a stalled read after 60 s, and both end in onFailure.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OkhttpFactory getInstance() {
        if (instance == null) {
            instance = new OkhttpFactory();
        }
        return instance;
    }

    /**
     * Any method other than POST (4098) is sent as a GET. Null map values become empty strings, so
     * {page=2, q=null} on a GET yields ?page=2&q=. A URL that OkHttp cannot parse throws
     * IllegalArgumentException while the request is built, and that becomes a fail message rather
     * than reaching the caller.
     */
    @Override
    public void start(int method, String url, Map<String, ?> params, SuccessfulCallback success, FailCallback fail) {
        Request request;
        try {
            if (method == POST) {
                FormBody.Builder body = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, ?> e : params.entrySet()) {
                        body.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                    }
                }
                request = new Request.Builder().url(url).post(body.build()).build();
            } else {
                // The parameters are added to any query the url already has, and the builder
                // encodes them.
                HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
                if (params != null) {
                    for (Map.Entry<String, ?> e : params.entrySet()) {
                        httpUrl.addQueryParameter(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                    }
                }
                request = new Request.Builder().url(httpUrl.build()).build();
            }
        } catch (IllegalArgumentException e) {
            deliverFail(fail, "地址错误: " + url);
            return;
        }
        enqueue(request, success, fail, false);
    }

    public void post_file(Activity activity, String url, Map<String, ?> params, File file,
                          SuccessfulCallback success, FailCallback fail, String fileFieldName) {
        // Passing a null bar skips the ProgressBody wrapper.
        post_file(activity, null, null, url, params, file, success, fail, fileFieldName);
    }

    /**
     * Uploads one file; the progress bar (0..100) and text show how much is sent.
     */
    public void post_file(Activity activity, final ProgressBar progressBar, final TextView progressText, String url,
                          Map<String, ?> params, File file, SuccessfulCallback success, FailCallback fail, String fileFieldName) {
        // The text fields come first. With a null file only the fields are sent, and with neither
        // fields nor file the builder has no parts, so OkHttp's build throws
        // IllegalStateException.
        MultipartBody.Builder body = multipart(params);
        if (file != null) {
            body.addFormDataPart(fileFieldName, file.getName(), RequestBody.create(FILE_TYPE, file));
        }
        RequestBody requestBody = body.build();
        // Progress is tracked only when a bar is given. The listener runs on OkHttp's writing
        // thread, so each update is posted to the main thread; 0.456 shows as 45 and "45%",
        // because the cast truncates.
        if (progressBar != null) {
            requestBody = new ProgressBody(requestBody, new DownProgressListener() {
                @Override
                public void onProgress(final double progress) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress((int) (progress * 100));
                            if (progressText != null) {
                                progressText.setText((int) (progress * 100) + "%");
                            }
                        }
                    });
                }
            });
        }
        post(url, requestBody, success, fail);
    }

    /**
     * Uploads the files of each key (a File[], a File or a path) under that key, with the fields.
     */
    public void post_mapfiles(Activity activity, String url, Map<String, ?> params, Map<String, ?> fileMap,
                              SuccessfulCallback success, FailCallback fail) {
        // fileMap must not be null, since its entrySet is read directly.
        MultipartBody.Builder body = multipart(params);
        for (Map.Entry<String, ?> e : fileMap.entrySet()) {
            Object value = e.getValue();
            // Each value becomes an array: a File[] is used as is, a File is wrapped, null gives
            // none, and anything else is taken as a path, so "/sdcard/a.jpg" becomes one File.
            File[] files = value instanceof File[] ? (File[]) value
                    : value instanceof File ? new File[]{(File) value}
                    : value == null ? new File[0] : new File[]{new File(String.valueOf(value))};
            for (File f : files) {
                // Null entries and missing files are skipped silently; several files under one key
                // become several parts with the same name.
                if (f != null && f.exists()) {
                    body.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(FILE_TYPE, f));
                }
            }
        }
        post(url, body.build(), success, fail);
    }

    @Override
    public void downloadFile(String url, SuccessfulCallback success, FailCallback fail) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            deliverFail(fail, "地址错误: " + url);
            return;
        }
        // With stream set, enqueue gives the body to success(InputStream, long) as a
        // ByteArrayInputStream over bytes already in memory, with their exact count.
        enqueue(request, success, fail, true);
    }

    /**
     * Copies the stream into dest, reporting progress; onProgress(1) once it is all written.
     */
    public void downloadFile(InputStream in, File dest, DownProgressListener listener) {
        // Both streams close when the block ends, including the caller's stream. The total is
        // in.available(), and progress is reported only while fewer bytes than that have been
        // written. With available()=10000, reads of 8192 and then 1808 report 0.8192 once, and the
        // final 1 comes after the loop.
        try (InputStream input = in; OutputStream out = new FileOutputStream(dest)) {
            long total = in.available();
            long done = 0;
            byte[] buf = new byte[8192];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > done && listener != null) {
                    listener.onProgress((double) done / total);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy deletes the partial file and skips the final onProgress(1).
            dest.delete();
            return;
        }
        if (listener != null) {
            listener.onProgress(1);
        }
    }

    private MultipartBody.Builder multipart(Map<String, ?> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        return body;
    }

    private void post(String url, RequestBody body, SuccessfulCallback success, FailCallback fail) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            deliverFail(fail, "地址错误: " + url);
            return;
        }
        enqueue(request, success, fail, false);
    }

    /**
     * The response is closed in finally once its body is read, and its status code can still be
     * read after that. So a non-2xx answer such as 404 reaches fail with its code, while an error
     * reading the body reaches fail with the exception message.
     */
    private void enqueue(Request request, final SuccessfulCallback success, final FailCallback fail, final boolean stream) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFail(fail, "网络连接失败: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final byte[] bytes;
                try {
                    bytes = response.body().bytes();
                } catch (IOException e) {
                    deliverFail(fail, "网络连接失败: " + e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    deliverFail(fail, "服务器错误: " + response.code());
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the text path catches and prints exceptions from the callback, such
                        // as a JSONException thrown while parsing; the body is always decoded as
                        // UTF-8.
                        if (stream) {
                            success.success(new ByteArrayInputStream(bytes), bytes.length);
                            return;
                        }
                        try {
                            success.success(new String(bytes, "UTF-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * A null fail drops the message; every other message is delivered on the main thread.
     */
    private void deliverFail(final FailCallback fail, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fail != null) {
                    fail.fail(message);
                }
            }
        });
    }

    /**
     * A request body that reports how much of it has been written.
     */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final DownProgressListener listener;

        ProgressBody(RequestBody body, DownProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // If the length is unknown (-1) or zero, every write reports 0. Each writeTo call
            // starts a fresh counter, so a body that is written again starts from 0.
            final long total = contentLength();
            // Okio.buffer gathers the inner body's writes into chunks, and each chunk passes
            // through write here, so written grows to the total.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    listener.onProgress(total > 0 ? (double) written / total : 0);
                }
            });
            body.writeTo(counting);
            // Flushing pushes the last buffered bytes to the real sink; without it they would be
            // neither sent nor counted, and progress would stop short of 1.
            counting.flush();
        }
    }
}
