/*
 * Gathers events into a pending batch and moves a batch to the EventQueue once it holds batchSize
 * events, or at once for events the SendPolicy marks immediate. It also listens to UploadTimer:
 * each tick calls update, which flushes and sends. flushAll moves what is pending and persists the
 * queue instead of sending it.
 */
package io.selvedex.sdk.component;

import io.selvedex.sdk.core.info.SendPolicy;
import io.selvedex.sdk.domain.model.Event;
import io.selvedex.sdk.domain.model.EventPackage;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class EventBatcher implements IObserver {
    private int batchSize = 10;
    private SendPolicy sendPolicy;
    private EventQueue queue;
    /**
     * Stays null until the first add or flushAll, so a flush before then does nothing, not even a
     * send.
     */
    private Queue<Event> pending = null;

    public EventBatcher(EventQueue eventQueue, SendPolicy sendPolicy) {
        this.queue = eventQueue;
        this.sendPolicy = sendPolicy;
        // Registers with the shared timer when built, so every tick flushes this batcher.
        UploadTimer.Holder.getInstance().observers.add(this);
    }

    private synchronized void flushPending() {
        if (this.pending == null) return;

        synchronized(pending) {
            if (pending.size() > 0) {
                queue.enqueue(new EventPackage(pending));
                queue.sendAll();
                // The queue is replaced rather than cleared, so the queue handed to the package is
                // never added to again.
                pending = new ConcurrentLinkedQueue<>();
            } else {
                // An empty batch still triggers a send of packages queued earlier.
                queue.sendAll();
            }
        }
    }

    private void flushIfFull() {
        if (this.pending == null) return;

        synchronized (pending) {
            // With batchSize 10, the tenth event added makes one package of 10 and starts a fresh
            // batch.
            if (pending.size() >= this.batchSize) {
                queue.enqueue(new EventPackage(pending));
                pending = new ConcurrentLinkedQueue<>();
            }
        }
    }

    public void flush() {
        flushPending();
    }

    public synchronized void add(Event event) {
        // A batch left full by an earlier call is moved out before the new event joins it.
        if (pending == null) {
            pending = new ConcurrentLinkedQueue<>();
        } else {
            flushIfFull();
        }

        pending.add(event);

        if (sendPolicy.isImmediate(event.eventName)) {
            flushPending();
        } else {
            flushIfFull();
        }
    }

    public void tryUpload() {
        UploadTimer uploadTimer = UploadTimer.Holder.getInstance();
        Queue<EventPackage> packages = queue.packages;
        AbxLog.d("EventQueue size : " + packages.size(), true);
        uploadTimer.start();
        // With minEvents 30, a send happens once at least 3 packages are waiting. The timer is
        // started before that check in every case.
        if (packages.peek() != null && packages.size() >= uploadTimer.minEvents / 10) {
            AbxLog.d("Trying to upload " + uploadTimer.minEvents + " events.", true);
            queue.sendAll();
        }
    }

    public synchronized void flushAll() {
        if (pending == null) {
            pending = new ConcurrentLinkedQueue<>();
        }

        if (pending.size() > 0) {
            queue.enqueue(new EventPackage(pending));
            queue.persist();
            pending = new ConcurrentLinkedQueue<>();
        } else {
            queue.persist();
        }

    }


    @Override
    public void update(Object t) {
        flush();
    }
}
