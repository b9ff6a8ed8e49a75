/*
 * Delivers each posted EventBean to two groups of subscribers. EventBus gets the bean first. The
 * locally held subscribers then get it by reflection on the main thread. register, unregister and
 * delivery share one lock on the local list. Delivery works on a copy, so a subscriber added while
 * an event is being delivered first hears the next post. Both reflective lookups walk up the class
 * chain and stop at platform classes.
 */
package com.zenbefen.android.library;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus. Subscribers receive {@link EventBean}s in onEventMainThread(EventBean).
 * A subscriber whose class marks that method with @Subscribe is registered with greenrobot
 * EventBus; any other subscriber is kept here and its onEventMainThread is called on the main
 * thread for every posted event. Each subscriber is held in one of the two places only, so it
 * receives every event once.
 */
public class EventUtil {

    /**
     * The method looked up by reflection, with exactly one EventBean parameter.
     */
    private static final String METHOD_NAME = "onEventMainThread";

    private static EventUtil instance;

    private final EventBus eventBus;
    private final List<Object> plainSubscribers = new ArrayList<>();
    /**
     * Events posted from other threads are queued here so the local subscribers run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventUtil() {
        // The shared default bus, so annotated subscribers are registered where any other
        // EventBus.getDefault() user posts too.
        eventBus = EventBus.getDefault();
    }

    /**
     * Lazy and synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized EventUtil getInstance() {
        if (instance == null) {
            instance = new EventUtil();
        }
        return instance;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (plainSubscribers) {
            // Identity decides duplicates, so registering the same object twice is ignored
            // wherever it is held.
            if (containsSubscriber(subscriber) || eventBus.isRegistered(subscriber)) {
                return;
            }
            // One @Subscribe method anywhere in the chain sends the whole object to EventBus, and
            // its onEventMainThread is then not called from here.
            if (hasSubscribeAnnotation(subscriber.getClass())) {
                eventBus.register(subscriber);
            } else if (findEventMethod(subscriber.getClass()) != null) {
                // An object with neither an annotation nor the event method is silently not
                // registered.
                plainSubscribers.add(subscriber);
            }
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (plainSubscribers) {
            // Removal from both places is tried, because the caller need not know which one holds
            // the subscriber.
            if (eventBus.isRegistered(subscriber)) {
                eventBus.unregister(subscriber);
            }
            // The loop runs backwards so remove(i) does not shift entries still to be visited.
            for (int i = plainSubscribers.size() - 1; i >= 0; i--) {
                if (plainSubscribers.get(i) == subscriber) {
                    plainSubscribers.remove(i);
                }
            }
        }
    }

    /**
     * Posts an event whose sign is the action itself.
     */
    public void post(String action, Object object) {
        // For example, post("login", user) gives sign "login", action "login" and payload user.
        post(new EventBean(action, action, object));
    }

    public void post(String sign, String action, Object object) {
        post(new EventBean(sign, action, object));
    }

    public void post(final EventBean eventBean) {
        if (eventBean == null) {
            return;
        }
        // EventBus receives the bean on the posting thread before any local subscriber does.
        eventBus.post(eventBean);
        // On the main thread the local subscribers run before post returns; from another thread
        // they run later, through the handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(eventBean);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(eventBean);
                }
            });
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an event with a null sign matches a null sign
     * argument.
     */
    public static boolean isEvent(EventBean eventBean, String sign, String action) {
        return eventBean != null && TextUtils.equals(eventBean.sign, sign)
                && TextUtils.equals(eventBean.action, action);
    }

    private void deliver(EventBean eventBean) {
        List<Object> snapshot;
        synchronized (plainSubscribers) {
            // The copy lets a callback register or unregister without changing the list being
            // looped over, and no lock is held while callbacks run.
            snapshot = new ArrayList<>(plainSubscribers);
        }
        for (Object subscriber : snapshot) {
            // A subscriber unregistered by an earlier one during this delivery is skipped.
            synchronized (plainSubscribers) {
                if (!containsSubscriber(subscriber)) {
                    continue;
                }
            }
            // The method is looked up again on every delivery; the nearest class in the chain that
            // declares it wins.
            Method method = findEventMethod(subscriber.getClass());
            if (method == null) {
                continue;
            }
            try {
                method.invoke(subscriber, eventBean);
            } catch (IllegalAccessException e) {
                // A RuntimeException or Error from a subscriber is rethrown as it is, and a
                // checked one is wrapped. Either one stops delivery to the remaining subscribers
                // of this event.
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }

    private boolean containsSubscriber(Object subscriber) {
        // Identity comparison, so two distinct but equal objects can both be registered.
        for (Object o : plainSubscribers) {
            if (o == subscriber) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasSubscribeAnnotation(Class<?> clazz) {
        // Declared methods of every class up to the first platform superclass are scanned,
        // whatever their visibility.
        for (Class<?> c = clazz; c != null && !isSystemClass(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Method findEventMethod(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && !isSystemClass(c); c = c.getSuperclass()) {
            try {
                // getDeclaredMethod finds private methods too, and setAccessible lets invoke call
                // them.
                Method m = c.getDeclaredMethod(METHOD_NAME, EventBean.class);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        return null;
    }

    /**
     * The prefix test stops both walks at classes such as android.app.Activity, so their methods
     * are never scanned.
     */
    private static boolean isSystemClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.");
    }
}
