/*
 * Keeps a queue of event packages waiting to go out. On construction it reloads packages saved in
 * settings, sends them through an EventSink, and can save them back. A failed package returns to
 * the tail unless its id was already reported as sent. Reloading and merging both rebuild the
 * queue as batches of 10 from at most the 1000 newest events.
 */
package io.selvedex.sdk.component;

import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.domain.model.Event;
import io.selvedex.sdk.domain.model.EventPackage;
import io.selvedex.sdk.domain.model.InitState;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.utils.NetworkUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventQueue {
    private DataRegistry settings;
    Queue<EventPackage> packages;
    /**
     * Ids of packages reported as sent. enqueue ignores any package whose id is here.
     */
    HashSet<String> sentIds;
    private EventSink sender;

    public EventQueue(EventSink sender, DataRegistry settings) {
        this.settings = settings;
        this.sender = sender;
        this.packages = loadPackages();
        AbxLog.d("getPreviousPackageQueue : " + packages.size(), true);
        this.sentIds = new HashSet<>();
    }

    /**
     * Flattens every package's events in order and then drops events from the front until 1000
     * remain. For example, 3 packages of 400 events make 1200 events; the first 200 are removed
     * and the remaining 1000 become 100 packages of 10.
     */
    private static Queue<EventPackage> repackage(Queue<EventPackage> packages) {
        Queue<Event> events = new ConcurrentLinkedQueue<>();
        for (EventPackage eventPackage : packages) {
            events.addAll(eventPackage.events);
        }

        while (events.size() > 1000) {
            events.poll();
        }

        return toPackages(events);
    }

    /**
     * Groups events in order into packages of 10, with any remainder in a last, smaller package.
     * For example, 23 events give packages of 10, 10 and 3.
     */
    private static Queue<EventPackage> toPackages(Queue<Event> events) {
        Queue<EventPackage> packages = new ConcurrentLinkedQueue<>();
        Queue<Event> pending = new ConcurrentLinkedQueue<>();
        int batchSize = 10;
        for (Event event : events) {
            pending.add(event);
            if (pending.size() == batchSize) {
                packages.add(new EventPackage(pending));
                pending = new ConcurrentLinkedQueue<>();
            }
        }
        if (!pending.isEmpty()) {
            packages.add(new EventPackage(pending));
        }
        return packages;
    }

    private Queue<EventPackage> loadPackages() {
        // A missing key gives an empty queue.
        String unsentPackages = this.settings.getString(DataKey.STRING_UNSENT_EVENTPACKAGES, null);
        if (unsentPackages == null) {
            return new ConcurrentLinkedQueue<>();
        }

        JSONArray unsentPackagesJson = null;
        try {
            unsentPackagesJson = new JSONArray(unsentPackages);
        } catch (JSONException e) {
            AbxLog.d(Arrays.toString(e.getStackTrace()), true);
        }
        // Text that is not a JSON array is logged and also gives an empty queue.
        if (unsentPackagesJson == null) {
            return new ConcurrentLinkedQueue<>();
        }

        Queue<EventPackage> unsentPackageQueue = new ConcurrentLinkedQueue<>();
        try {
            for (int i = 0; i < unsentPackagesJson.length(); i++) {
                JSONObject jo = unsentPackagesJson.getJSONObject(i);
                EventPackage eventPackage = EventPackage.fromJson(jo);
                // Entries for which fromJson returns null are skipped. An exception stops the loop
                // but keeps the packages read before it.
                if (eventPackage != null) {
                    unsentPackageQueue.offer(eventPackage);
                }
            }

        } catch (Exception e) {
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
        }
        return repackage(unsentPackageQueue);
    }

    private void sendPackage(EventPackage eventPackage) {
        // A success records the id. A failure puts the package back at the tail, where the next
        // sendAll will pick it up.
        this.sender.send(eventPackage, new EventSink.Callback() {
            @Override
            public void onSuccess(EventPackage eventPackage) {
                sentIds.add(eventPackage.id);
            }

            @Override
            public void onFailure(EventPackage eventPackage) {
                enqueue(eventPackage);
            }
        });
    }

    /**
     * Saves every queued package as one JSON array under the unsent-packages key, replacing what
     * was stored. A package whose toJson throws is left out. The queue itself is not emptied.
     */
    public void persist() {
        // store
        JSONArray persistData = new JSONArray();
        Iterator<EventPackage> iterator = packages.iterator();
        while (iterator.hasNext()) {
            EventPackage eventPackage = iterator.next();
            try {
                persistData.put(eventPackage.toJson());
            } catch (JSONException e) {
                AbxLog.e(Arrays.toString(e.getStackTrace()), true);
            }
        }

        DataUnit unit = new DataUnit(
                DataKey.STRING_UNSENT_EVENTPACKAGES,
                persistData.toString(),
                5,
                getClass().getName(),
                true
        );
        settings.put(unit);
        settings.save();
    }

    public void merge(EventPackage pkg) {
        if (pkg == null) return;
        try {
            Queue<EventPackage> merged = new ConcurrentLinkedQueue<>();
            Queue<EventPackage> copyQueue = new ConcurrentLinkedQueue<>(packages);
            // The new package goes ahead of the existing ones, so after repackaging its events
            // lead the queue. Past 1000 events, they are also the first to be dropped.
            merged.offer(pkg);

            while (!copyQueue.isEmpty()) {
                merged.offer(copyQueue.poll());
            }
            this.packages = repackage(merged);
            AbxLog.d("Merging v1 events and v2 events is finished. EventQueue Size : " + packages.size(), true);
        } catch (Exception e) {
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
        }

    }

    public void sendAll() {
        if (NetworkUtils.getInitState(this.settings) == InitState.RESTART_NOT_SYNCED) {
            AbxLog.d("Initializing restart not synced! Cannot send events.", true);
            return;
        }
        // Only the packages present at the start are polled. A package put back by a failure
        // callback that runs during the loop, as EventSender does when offline, waits for the next
        // call instead of being retried here.
        int len = packages.size();
        for (int i = 0; i < len; i++) {
            EventPackage eventPackage = packages.poll();
            sendPackage(eventPackage);
        }
    }

    public void enqueue(EventPackage pkg) {
        // A package is added only if its id has not been reported as sent.
        if (!sentIds.contains(pkg.id)) {
            packages.offer(pkg);
        }
    }
}
