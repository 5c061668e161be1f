package io.selvedex.sdk.core.info;

import io.selvedex.sdk.component.EventQueue;
import io.selvedex.sdk.component.Registry;
import io.selvedex.sdk.component.SqlCacheHelper;
import io.selvedex.sdk.domain.model.EventPackage;
import io.selvedex.sdk.inappmessage2.DataRegistry;

/**
 * The stores one session works with: settings, user properties, the older event database and the
 * upload queue.
 */
public final class SessionInfo {
    public final DataRegistry settings;
    public final Registry registry;
    public final SqlCacheHelper cache;
    public final EventQueue queue;

    public SessionInfo(DataRegistry settings, Registry registry, SqlCacheHelper cache, EventQueue queue) {
        this.settings = settings;
        this.registry = registry;
        this.cache = cache;
        this.queue = queue;
    }

    /**
     * Moves the events of the older database into the upload queue, ahead of the queued ones, and
     * deletes them there, so that they are sent once.
     */
    public void mergeOldEvents() {
        // Without the older tables there is nothing to move.
        if (!cache.hasTables()) {
            return;
        }
        EventPackage oldEvents = cache.loadEvents();
        if (oldEvents.events.isEmpty()) {
            return;
        }
        // The queue is written to storage before the old rows are deleted. A stop between the two
        // steps sends events twice rather than losing them.
        queue.merge(oldEvents);
        queue.persist();
        cache.database.delete("events", null, null);
    }
}
