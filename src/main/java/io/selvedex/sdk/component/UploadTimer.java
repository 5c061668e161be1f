/*
 * Runs one shared repeating timer that calls every registered observer on each tick. EventBatcher
 * registers to flush on those ticks, and reads minEvents as its package threshold.
 */
package io.selvedex.sdk.component;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UploadTimer implements Lifecycle {

    /**
     * EventBatcher sends when at least minEvents / 10 packages wait, so 3 by default.
     */
    public int minEvents = 30;
    public int intervalMillis = 60000;
    private Timer timer;
    /**
     * A copy-on-write list, so observers can be added while a tick is walking the list.
     */
    CopyOnWriteArrayList<IObserver<Void>> observers = new CopyOnWriteArrayList<>();

    private UploadTimer() {
        CompositeLifecycle.Holder.getInstance().register(this);
    }

    public void start() {
        // Repeated calls do nothing while a timer runs. The interval is read once here, so
        // changing intervalMillis later affects only the log text until the next start.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AbxLog.d("Trying to upload events every " + (intervalMillis / 1000)+  " seconds.", true);
                    notifyObservers();
                }
            }, intervalMillis, intervalMillis);
        }
    }

    public void notifyObservers() {
        for (IObserver<Void> observer : observers) {
            observer.update(null);
        }
    }

    @Override
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            // Observers are cleared only when a timer was running, so batchers registered before
            // stop are not notified after a restart.
            observers.clear();
        }
    }

    public static final class Holder {
        private static final UploadTimer INSTANCE = new UploadTimer();

        public static UploadTimer getInstance() {
            return INSTANCE;
        }
    }
}
