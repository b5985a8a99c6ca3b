/*
 * Sends the app's HTTP requests through one shared OkHttp client and reports each result to a
 * RequestCallback under the caller's request id. The three public calls check the address with
 * parseUrl, build a GET, a form POST or a file upload, and pass it to execute, which queues it.
 * Every outcome, including a bad address, reaches the callback through a post to the main looper,
 * so the callback never runs inside the calling method.
 */
package com.obletro.oldmen.api;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.model.HttpParams;

import java.io.File;
import java.io.IOException;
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

/**
 * 网络请求：GET 参数放在地址里，POST 以表单提交，文件以 multipart 上传（字段名 file）。
 * 回调在主线程：HTTP 成功时给原始响应体，网络或 HTTP 出错时给一条提示。
 */
public class RequestManager {

    /**
     * One client for all calls shares its connection pool; it waits up to 15 s to connect and 30 s
     * for each read or write.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static void get(int requestId, String url, HttpParams params, RequestCallback callback) {
        // HttpUrl.parse returns null for an address it cannot read, such as one without http or
        // https.
        HttpUrl httpUrl = parseUrl(url);
        if (httpUrl == null) {
            fail(requestId, "请求地址错误", callback);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            // Each parameter is added as an encoded query pair after whatever query the address
            // already holds.
            for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        execute(requestId, new Request.Builder().url(builder.build()).get().build(), callback);
    }

    public static void post(int requestId, String url, HttpParams params, RequestCallback callback) {
        HttpUrl httpUrl = parseUrl(url);
        if (httpUrl == null) {
            fail(requestId, "请求地址错误", callback);
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        execute(requestId, new Request.Builder().url(httpUrl).post(form.build()).build(), callback);
    }

    public static void post(int requestId, String url, File file, RequestCallback callback) {
        HttpUrl httpUrl = parseUrl(url);
        if (httpUrl == null) {
            fail(requestId, "请求地址错误", callback);
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file))
                .build();
        execute(requestId, new Request.Builder().url(httpUrl).post(body).build(), callback);
    }

    /**
     * 有的地址以 "?" 结尾，参数另行拼接，去掉它
     */
    private static HttpUrl parseUrl(String url) {
        if (url.endsWith("?")) {
            url = url.substring(0, url.length() - 1);
        }
        return HttpUrl.parse(url);
    }

    private static void execute(final int requestId, Request request, final RequestCallback callback) {
        // OkHttp runs these callbacks on its own threads, so both outcomes go through fail or a
        // main-looper post.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(requestId, "网络连接失败，请检查网络！", callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any reply outside the 2xx range ends as a failure; for example, a 500 gives
                    // "服务器异常（500）".
                    if (!response.isSuccessful()) {
                        fail(requestId, "服务器异常（" + response.code() + "）", callback);
                        return;
                    }
                    // The body is read in full here, on the worker thread, before finally closes
                    // the response.
                    final String body = response.body().string();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccessCallback(requestId, body);
                        }
                    });
                } catch (IOException e) {
                    fail(requestId, "网络连接失败，请检查网络！", callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final int requestId, final String message, final RequestCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailureCallback(requestId, message);
            }
        });
    }
}
