package io.selvedex.sdk.component;

public interface Logger {
    void debug(String content);

    void error(String content);

    void warning(String content);

    /**
     * Priorities follow android.util.Log.
     */
    enum LogLevel {
        VERBOSE(2);

        public final int priority;

        LogLevel(int priority) {
            this.priority = priority;
        }
    }
}
