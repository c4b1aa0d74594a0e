/*
 * A simple publish/subscribe list whose instance is owned by BaseApplication. post queues delivery
 * on the main looper, so subscribers run on the main thread afterwards, even when posting from the
 * main thread itself. post(key, type) wraps the two values in an EventMessage with a null third
 * argument.
 */
package com.quavizo.app.utils.bus;

import android.os.Handler;
import android.os.Looper;

import com.quavizo.app.core.BaseApplication;
import com.quavizo.app.core.event.bus.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every posted event to every registered subscriber, on the main thread (one bus per
 * application object).
 */
public class EventBusHelper {
    private final List<Subscriber> subscribers = new ArrayList<>();

    public static EventBusHelper getInstance() {
        return BaseApplication.getInstance().getEventBus();
    }

    public void register(Subscriber subscriber) {
        // There is no duplicate check, so a subscriber registered twice receives each event twice;
        // unregister removes one copy.
        subscribers.add(subscriber);
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(String key, int type) {
        post(new EventMessage(key, type, null));
    }

    public void post(EventMessage message) {
        // The subscriber list is read when the queued task runs, not when post is called. A
        // subscriber registered in between still receives the event, and one removed in between
        // does not.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The loop runs over a copy, so a subscriber may unregister itself inside onEvent.
            for (Subscriber subscriber : new ArrayList<>(subscribers)) {
                subscriber.onEvent(message);
            }
        });
    }

    public interface Subscriber {
        void onEvent(EventMessage message);
    }
}
