/*
 * Holds one NotificationHandle per conversation name in a HashMap behind a single eagerly created
 * instance. Both methods synchronize on it, so the listener's writes and the replier's reads may
 * come from different threads.
 */
package com.pelneno;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store of the latest reply action of each conversation, by conversation name.
 */
public class NotificationRegistry {
    private static final NotificationRegistry instance = new NotificationRegistry();
    /**
     * Nothing in this class removes entries, so a name keeps its handle until a newer one replaces
     * it.
     */
    private final Map<String, NotificationHandle> handles = new HashMap<>();

    public static NotificationRegistry getInstance() {
        return instance;
    }

    /**
     * A newer notification of the same conversation replaces the one kept before.
     */
    public synchronized void putNotification(String converName, NotificationHandle handle) {
        handles.put(converName, handle);
    }

    public synchronized NotificationHandle getNotificationByConverName(String converName) {
        return handles.get(converName);
    }
}
