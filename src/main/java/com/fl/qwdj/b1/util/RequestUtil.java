/*
 * Runs a blocking HTTP GET on a new thread for each call and reports one outcome to the callback.
 * A non-200 status or any IOException gives onFailure with a message, and a full read gives
 * onCallback with the body decoded as UTF-8. The shared instance is created lazily under the class
 * lock and keeps no per-request state.
 */
package com.fl.qwdj.b1.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET requests, each on its own thread. The callbacks arrive on that thread, so callers post
 * back to the main thread themselves.
 */
public class RequestUtil {

    private static RequestUtil instance;

    public interface RequestCallBack {
        void onFailure(String e);

        void onCallback(String result);
    }

    public static synchronized RequestUtil getInstance() {
        if (instance == null) {
            instance = new RequestUtil();
        }
        return instance;
    }

    public void makeRequest(final String url, final RequestCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        int code = connection.getResponseCode();
                        // Any status other than 200, other 2xx codes included, counts as a
                        // failure; the finally block still disconnects after this return.
                        if (code != HttpURLConnection.HTTP_OK) {
                            callBack.onFailure("请求失败: " + code + " " + url);
                            return;
                        }
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        // Copies the stream in 8 KB chunks until read returns -1 at the end of the
                        // stream.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                        body = out.toString("UTF-8");
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    callBack.onFailure("请求失败: " + e);
                    return;
                }
                // Reached only after the whole body was read and the connection closed; it still
                // runs on the worker thread.
                callBack.onCallback(body);
            }
        }).start();
    }
}
