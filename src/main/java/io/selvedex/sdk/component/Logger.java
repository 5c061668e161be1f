/*
 * Logging interface with three message levels, plus a level enum whose priority holds the matching
 * android.util.Log constant.
 */
package io.selvedex.sdk.component;

import android.util.Log;

public interface Logger {
    void debug(String content);

    void error(String content);

    void warning(String content);

    /**
     * Priorities follow android.util.Log.
     */
    enum LogLevel {
        VERBOSE(Log.VERBOSE);

        public final int priority;

        LogLevel(int priority) {
            this.priority = priority;
        }
    }
}
