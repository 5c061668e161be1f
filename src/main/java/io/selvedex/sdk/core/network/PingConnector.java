package io.selvedex.sdk.core.network;

/**
 * Holds what to do when the ping endpoint answers or fails.
 */
public final class PingConnector {
    /**
     * The holder invokes one of these two methods after each ping attempt.
     */
    public final ConnectListener callback;

    public PingConnector(ConnectListener callback) {
        this.callback = callback;
    }

    public interface ConnectListener {
        void onConnected();

        void onFailed();
    }
}
