/*
 * Wraps one shared OkHttpClient for asynchronous form POSTs, GETs, multipart uploads and file
 * downloads. Requests are built by request(), which adds a token header when a token is given.
 * POST, GET and upload go through enqueue, which turns non-2xx responses into failures and runs
 * the callback on the OkHttp worker thread, or on the activity's UI thread when an Activity is
 * supplied. download reports progress and results straight from the worker thread. openFile hands
 * a saved file to another app by MIME type.
 */
package com.evlario.wusylibrary.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp网络请求工具类（单例）。token放在请求头token中。
 */
public class OkHttpUtil {
    private static OkHttpUtil okHttpUtil;
    /**
     * A single client serves every call, so its connection pool and dispatcher threads are shared
     * across requests.
     */
    private OkHttpClient client;

    private OkHttpUtil() {
        client = new OkHttpClient();
    }

    public static synchronized OkHttpUtil getInstance() {
        if (okHttpUtil == null) okHttpUtil = new OkHttpUtil();
        return okHttpUtil;
    }

    /**
     * 请求结果回调
     */
    public interface ResultCallBack {
        void successListener(Call call, String responseStr);

        /**
         * Also receives non-2xx responses, as an IOException with the message "HTTP <code>"; the
         * response body is not passed on.
         */
        void failListener(Call call, IOException e);
    }

    /**
     * 下载回调
     */
    public interface OnDownloadListener {
        /**
         * downfile and file are the same File object in every call.
         */
        void onDownloadSuccess(File downfile, File file, String fileId);

        /**
         * progress runs from 0 to 100, or stays 0 throughout when the server sends no content
         * length.
         */
        void onDownloading(int progress, File file, String fileId);

        void onDownloadFailed(String error, String fileId);
    }

    /**
     * Sends no token, and the callback runs on the OkHttp worker thread because no activity is
     * given.
     */
    public void asynPost(String url, Map<String, String> maps, ResultCallBack callBack) {
        asynPost(url, null, null, maps, callBack);
    }

    /**
     * The callback runs on the OkHttp worker thread because no activity is given.
     */
    public void asynPost(String url, String token, Map<String, String> maps, ResultCallBack callBack) {
        asynPost(url, null, token, maps, callBack);
    }

    /**
     * 回调在activity的UI线程中执行
     */
    public void asynPost(String url, Activity activity, String token, Map<String, String> maps, ResultCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        // maps must not be null, since iterating it throws NullPointerException; an empty map
        // sends an empty form.
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        enqueue(request(url, token).post(form.build()).build(), activity, callBack);
    }

    /**
     * A GET has no body, so any parameters must already be in the url; the callback runs on the
     * worker thread.
     */
    public void asynGet(String url, String token, ResultCallBack callBack) {
        enqueue(request(url, token).get().build(), null, callBack);
    }

    /**
     * 上传文件，表单参数与文件一起提交
     */
    public void upLoadFile(String url, List<File> files, Map<String, String> maps, ResultCallBack callBack) {
        // Form fields are added before the files. Every file uses the same part name "file" and
        // the generic octet-stream type, whatever its extension.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (File file : files) {
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        // Uploads carry no token header, and the callback runs on the worker thread.
        enqueue(request(url, null).post(body.build()).build(), null, callBack);
    }

    /**
     * 下载文件到saveDir/fileName，下载过程中回调进度
     */
    public void download(String url, final String saveDir, final String fileName, final String fileId, final OnDownloadListener listener) {
        // Does not use enqueue, because it needs the raw byte stream rather than the body as a
        // string; every listener call happens on the worker thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e.getLocalizedMessage(), fileId);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(saveDir, fileName);
                // try-with-resources closes the stream and the response on every path, including
                // the HTTP error thrown on the next line.
                try (Response r = response; InputStream is = r.body().byteStream()) {
                    // A non-2xx status reaches onDownloadFailed as "HTTP <code>" through the catch
                    // below, and nothing is written to disk.
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    file.getParentFile().mkdirs();
                    // contentLength is -1 when the server does not send a length; the check below
                    // then keeps progress at 0.
                    long total = r.body().contentLength();
                    long sum = 0;
                    byte[] buf = new byte[2048];
                    int len;
                    try (OutputStream os = new FileOutputStream(file)) {
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                            sum += len;
                            // Multiplying before dividing keeps integer precision: for a total of
                            // 10000 bytes, the first 2048-byte read gives 2048*100/10000 = 20. The
                            // listener is called once per read, not once per percent.
                            listener.onDownloading(total > 0 ? (int) (sum * 100 / total) : 0, file, fileId);
                        }
                    }
                    // Reached only after the output stream has closed, so the file is complete
                    // when the listener sees it.
                    listener.onDownloadSuccess(file, file, fileId);
                } catch (IOException e) {
                    listener.onDownloadFailed(e.getLocalizedMessage(), fileId);
                }
            }
        });
    }

    /**
     * 用能打开该类型文件的应用打开文件
     */
    public void openFile(File file, Activity activity) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the viewer in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        activity.startActivity(intent);
    }

    /**
     * The header is added only when token is non-null; an empty string still sends an empty token
     * header.
     */
    private Request.Builder request(String url, String token) {
        Request.Builder builder = new Request.Builder().url(url);
        if (token != null) builder.header("token", token);
        return builder;
    }

    /**
     * Sends the request and routes the outcome to callBack on the thread chosen by onThread;
     * successful bodies are delivered as one string.
     */
    private void enqueue(Request request, final Activity activity, final ResultCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                onThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        callBack.failListener(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // Closing the response here releases the connection on both the error and the
                // success path.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // Routed through onFailure, so callers see statuses such as 404 or 500
                        // only as failures, and their bodies are never read.
                        onFailure(call, new IOException("HTTP " + r.code()));
                        return;
                    }
                    // The body is read in full on the worker thread, before the response closes at
                    // the end of this block; only the resulting string crosses to the UI thread.
                    final String body = r.body().string();
                    onThread(activity, new Runnable() {
                        @Override
                        public void run() {
                            callBack.successListener(call, body);
                        }
                    });
                }
            }
        });
    }

    private void onThread(Activity activity, Runnable runnable) {
        // With no activity the callback runs directly on OkHttp's worker thread, so callers of
        // asynGet, upLoadFile and the overloads without an activity must switch threads themselves
        // before touching views.
        if (activity == null) {
            runnable.run();
        } else {
            activity.runOnUiThread(runnable);
        }
    }
}
