/*
 * Sends a form POST on a new background thread and reports the outcome to an HttpHandler on the
 * main thread. post joins the params into a body, writes it as UTF-8 and reads the reply only on
 * status 200. Any other status or any exception becomes a fail call carrying a short text. Each
 * post starts its own thread, so handler calls for separate posts may arrive in any order.
 */
package com.icbc.ndf.jft.httpclient;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 异步HTTP请求: posts a form off the main thread and answers on the main thread.
 */
public class AsyncHttp {

    /**
     * In milliseconds; used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 30000;

    public interface HttpHandler {

        void success(String response);

        void fail(String response);
    }

    /**
     * @param params form fields; the callers have URL-encoded the values already
     */
    public void post(final String url, final Map<String, String> params, final HttpHandler handler) {
        // Bound to the main Looper, so the handler runs on the main thread whichever thread called
        // post.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                boolean ok;
                try {
                    StringBuilder form = new StringBuilder();
                    // Values are appended as given, with no encoding: {a=1, b=x} gives "a=1&b=x",
                    // in the map's iteration order, and an empty map sends an empty body.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(entry.getKey()).append('=').append(entry.getValue());
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    ok = code == HttpURLConnection.HTTP_OK;
                    // A status of 500, for example, passes "HTTP 500" to fail without reading the
                    // error body.
                    body = ok ? read(connection.getInputStream()) : "HTTP " + code;
                    connection.disconnect();
                } catch (Exception e) {
                    // A bad URL, a timeout or an I/O error all reach fail as the exception's
                    // toString.
                    ok = false;
                    body = e.toString();
                }
                // Copied into final locals because the anonymous Runnable can only capture
                // effectively final variables.
                final boolean success = ok;
                final String result = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.success(result);
                        } else {
                            handler.fail(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads to end of stream in 4 KB chunks, closes the stream, then decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
