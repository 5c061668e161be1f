package io.selvedex.sdk.core.network;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.domain.ApiEndpoints;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one request over HTTP and tells the listener the outcome: a 2xx answer with its body, or
 * the failing response code (-1 when no answer came).
 */
public final class HttpClient {
    private final ResponseListener listener;

    public HttpClient(ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the request on the calling thread.
     */
    public void execute(RequestFactory request) {
        HttpURLConnection connection = null;
        try {
            // A path is resolved against the configured server; a full URL stays as it is.
            URL url = new URL(new URL(ApiEndpoints.serverUrl), request.url);
            connection = (HttpURLConnection) url.openConnection();
            // Both connecting and reading give up after 10 s each.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(request.method.name());
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // A GET, or a POST without a body, sends no body.
            if (request.method == RequestFactory.HttpMethod.POST && request.body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // A code outside 2xx reports only the code, and the error body is not read.
            if (code >= 200 && code < 300) {
                listener.onConnectSuccess(read(connection.getInputStream()), code);
            } else {
                listener.onConnectFail(code);
            }
        } catch (IOException e) {
            AbxLog.e("HttpClient: " + e, true);
            listener.onConnectFail(-1);
        } finally {
            // The connection is closed even when the listener throws.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Runs the request on a thread of its own.
     */
    public void send(RequestFactory request) {
        // Each call starts its own thread, so requests sent one after another may finish in any
        // order.
        new Thread(() -> execute(request)).start();
    }

    private static String read(InputStream in) throws IOException {
        // The stream is closed here, and the body is decoded as UTF-8.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    public interface ResponseListener {
        void onConnectFail(int responseCode);

        void onConnectSuccess(String response, int responseCode);
    }
}
