/*
 * Looks up the stored handle for a conversation, fills a fresh intent with the reply text as
 * remote-input results and sends the action's PendingIntent with that intent as fill-in. Because
 * the registry is the shared instance, replies only reach conversations whose notification the
 * listener has already seen in this process.
 */
package com.pelneno;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

/**
 * Replies through the reply action of a stored notification, which is looked up by conversation
 * name.
 */
public class NotificationReplier {
    private NotificationRegistry notificationStore = NotificationRegistry.getInstance();

    private Context context;

    public NotificationReplier(Context context) {
        this.context = context;
    }


    /**
     * Sends a reply to the person specified in the arguments.
     * @param from - the person who sent the message
     * @param message - the reply
     * @return true if the notification is sent, false if there was an issue
     */
    public boolean replyToConversation(String from, String message) {
        NotificationHandle handle = notificationStore.getNotificationByConverName(from);
        // No handle means no notification with a reply action has been seen for this name.
        if (handle == null) return false;

        Intent sendIntent = new Intent();
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle msg = new Bundle();

        // The same text goes under every remote input's result key, so the target app finds it
        // whichever key it reads.
        for(RemoteInput remoteIn : handle.getRemoteInputs()){
            msg.putCharSequence(remoteIn.getResultKey(), message);
        }
        // The results bundle is packed into the intent so the receiving app can read it back with
        // getResultsFromIntent.
        RemoteInput.addResultsToIntent(handle.getRemoteInputs(), sendIntent, msg);

        // Returns false when the handle has no action or its PendingIntent has been cancelled.
        // Success only means the intent was sent.
        try {
            NotificationCompat.Action action = handle.getAction();
            if (action != null) {
                // sendIntent acts as fill-in, its extras merged into the action's own intent when
                // sent.
                action.actionIntent.send(context, 0, sendIntent);
            } else {
                return false;
            }
        } catch (PendingIntent.CanceledException e) {
            return false;
        }

        return true;
    }
}
