/*
 * Drops messages below the set level, compared against android.util.Log priorities. With VERBOSE
 * as the default every message passes, and all three kinds are written through AbxLog.d.
 */
package io.selvedex.sdk.component;

import android.util.Log;

public final class LevelLogger implements Logger {
    private Logger.LogLevel level = Logger.LogLevel.VERBOSE;

    @Override
    public final void debug(String content) {
        if (level.priority <= Log.DEBUG) {
            AbxLog.d(content, true);
        }
    }

    @Override
    public final void error(String content) {
        if (level.priority <= Log.ERROR) {
            AbxLog.d(content, true);
        }
    }

    @Override
    public final void warning(String content) {
        if (level.priority <= Log.WARN) {
            AbxLog.d(content, true);
        }
    }
}
