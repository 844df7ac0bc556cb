/*
 * A process-wide singleton holding one subscriber list. register and unregister lock the hub, and
 * post delivers on the caller's thread.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: screens subscribe, and a posted event name reaches every subscriber.
 */
public final class EventHub {

    /** Receives every posted event. */
    public interface Subscriber {
        void onEvent(String event);
    }

    private static final EventHub instance = new EventHub();

    private final List<Subscriber> subscribers = new ArrayList<Subscriber>();

    private EventHub() {}

    public static EventHub getInstance() {
        return instance;
    }

    public synchronized void register(Subscriber subscriber) {
        // contains uses equals, so registering twice, as two resumes without a pause would, still
        // delivers each event once.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(String event) {
        List<Subscriber> current;
        synchronized (this) {
            // Copying under the lock and calling subscribers outside it lets a subscriber register
            // or unregister during onEvent without a ConcurrentModificationException.
            current = new ArrayList<Subscriber>(subscribers);
        }
        for (Subscriber subscriber : current) {
            subscriber.onEvent(event);
        }
    }
}
