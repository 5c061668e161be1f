/*
 * Process-wide broadcast point: its single instance, reached through SingletonHolder, keeps a
 * public mutable list of string observers and hands each message to every one in list order.
 */
package io.selvedex.sdk.component;

import java.util.ArrayList;
import java.util.List;

public final class ObserverHub {
    public List<IObserver<String>> observers = new ArrayList<>();

    private ObserverHub() {
    }

    public static final class SingletonHolder {
        private static final ObserverHub instance = new ObserverHub();

        public static ObserverHub getInstance() {
            return instance;
        }
    }

    public final void notifyObservers(String message) {
        for (IObserver<String> observer : observers) {
            observer.update(message);
        }
    }

}
