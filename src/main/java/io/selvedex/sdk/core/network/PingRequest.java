/*
 * Posts the payload once to the host and port packed into ipPort and keeps only the response code;
 * send blocks the calling thread for up to the two 5-second timeouts.
 */
package io.selvedex.sdk.core.network;

import io.selvedex.sdk.component.AbxLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts the ping payload to the address in ipPort: four 3-digit groups of the IPv4 address and a
 * 5-digit port, e.g. "12700000000104200" is 127.0.0.1:4200. responseCode is -1 until an answer
 * came.
 */
public final class PingRequest {
    public final String ipPort;
    public final String payload;
    public int responseCode = -1;

    public PingRequest(String ipPort, String payload) {
        this.ipPort = ipPort;
        this.payload = payload;
    }

    public void send() {
        HttpURLConnection connection = null;
        try {
            String host = Integer.parseInt(ipPort.substring(0, 3)) + "." + Integer.parseInt(ipPort.substring(3, 6))
                    + "." + Integer.parseInt(ipPort.substring(6, 9)) + "." + Integer.parseInt(ipPort.substring(9, 12));
            int port = Integer.parseInt(ipPort.substring(12, 17));
            connection = (HttpURLConnection) new URL("http", host, port, "/").openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // String.valueOf turns a null payload into the text "null" instead of failing.
                out.write(String.valueOf(payload).getBytes(StandardCharsets.UTF_8));
            }
            responseCode = connection.getResponseCode();
        } catch (IOException | RuntimeException e) {
            AbxLog.d("PingRequest: " + e, true);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
