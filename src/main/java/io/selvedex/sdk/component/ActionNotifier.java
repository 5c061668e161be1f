/*
 * Packs an action's id, type, argument and closed flag into a map and hands it to every registered
 * observer on the main thread. One shared instance is reached through Holder, and any code can add
 * observers to the public list.
 */
package io.selvedex.sdk.component;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ActionNotifier {
    /**
     * Bound to the main looper, so each dispatch runs on the UI thread, whichever thread called
     * postAction.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public List<IObserver<HashMap<String, Object>>> observers = new ArrayList<>();

    private ActionNotifier() {
    }

    /**
     * Only ever called from the posted runnable, so the observer list is walked on the main
     * thread.
     */
    private void dispatch(HashMap action) {
        for (IObserver<HashMap<String, Object>> observer : observers) {
            observer.update(action);
        }
    }

    public static final class Holder {
        private static final ActionNotifier INSTANCE = new ActionNotifier();

        public static ActionNotifier getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The map has the keys actionId, actionType, actionArg and isClosed. Observers get it later,
     * on the main thread, after postAction has returned, and in the order the actions were posted.
     */
    public void postAction(String id, String type, String arg, boolean isClosed) {
        HashMap<String, Object> action = new HashMap<>();
        action.put("actionId", id);
        action.put("actionType", type);
        action.put("actionArg", arg);
        action.put("isClosed", isClosed);

        handler.post(() -> {
            dispatch(action);
        });
    }
}
