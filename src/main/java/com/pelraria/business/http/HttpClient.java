/*
 * Sends form-encoded POSTs on a shared thread pool and hands each result back through the
 * main-thread handler. On a worker thread, a request writes the URL-encoded params and reads the
 * body only for a 200 answer. Any other status, or an IOException, becomes an error text instead.
 * The callback then gets either the body or that error text.
 */
package com.pelraria.business.http;

import com.pelraria.lib.common.utils.MainHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {

    /**
     * A cached pool starts a thread for each concurrent request and reuses idle threads, so posts
     * do not queue behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Posts params as a form on a worker thread. The callback, which may be null, gets the body of
     * a 200 answer, or else the error, on the main thread.
     */
    public static void post(final String url, final Map<String, String> params, final HttpCallback callback) {
        EXECUTOR.execute(() -> {
            String body = null;
            String error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(encode(params).getBytes("UTF-8"));
                }
                // Any status other than 200, other 2xx codes included, becomes an error such as
                // "HTTP 404", and the body is not read.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    body = read(connection.getInputStream());
                } else {
                    error = "HTTP " + connection.getResponseCode();
                }
                connection.disconnect();
            } catch (IOException e) {
                // String.valueOf turns a null exception message into the text "null". This keeps
                // the error non-null, so the failure is still reported as an error.
                error = String.valueOf(e.getMessage());
            }
            if (callback == null) {
                return;
            }
            // The values are copied into final locals for the lambda. On the main thread, a null
            // message is what marks success.
            final String data = body;
            final String message = error;
            MainHandler.getInstance().post(() -> {
                if (message == null) {
                    callback.onSuccess(data);
                } else {
                    callback.onError(message);
                }
            });
        });
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as empty, and keys and values are encoded in UTF-8. For
            // example, {a=1, b=x y} gives a=1&b=x+y, in whatever order the map iterates.
            String value = entry.getValue() == null ? "" : entry.getValue();
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return form.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the stream 4 KB at a time until it ends. The whole body is then decoded as UTF-8
        // at once, so multibyte characters split across chunks stay intact.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
