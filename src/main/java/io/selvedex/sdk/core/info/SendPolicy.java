package io.selvedex.sdk.core.info;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Which events EventBatcher sends at once instead of waiting for a full package or the upload
 * timer: the open events and the session end, after which the app may be gone before the next
 * tick.
 */
public final class SendPolicy {
    /**
     * Names must match exactly, and a null name is never immediate.
     */
    private final Set<String> immediateEvents = new HashSet<>(Arrays.asList("first_open", "deeplink_open", "end_session"));

    public boolean isImmediate(String eventName) {
        return immediateEvents.contains(eventName);
    }
}
