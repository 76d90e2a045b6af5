/*
 * Wraps one notification action so NotificationReplier can later read its remote inputs and fire
 * its PendingIntent.
 */
package com.pelneno;

import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

/**
 * The reply action of one chat notification, kept so that a reply can be sent later.
 */
public class NotificationHandle {
    private final NotificationCompat.Action action;

    public NotificationHandle(NotificationCompat.Action action) {
        this.action = action;
    }

    public NotificationCompat.Action getAction() {
        return action;
    }

    public RemoteInput[] getRemoteInputs() {
        // Delegates on each call, returning whatever inputs the wrapped action holds.
        return action.getRemoteInputs();
    }
}
