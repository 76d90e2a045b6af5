/*
 * Handles each posted notification from the chat app: other apps, notifications lacking title or
 * text, and group summaries are dropped. The conversation row is created once by name, the message
 * is stored as incoming, the conversation's date is moved to the post time, and the unread count
 * rises unless setCount is false. The first action carrying remote input, wearable actions checked
 * before plain ones, goes into NotificationRegistry under the conversation name for
 * NotificationReplier. Finally ChatHeadService is started and bound just long enough to add the
 * conversation's head.
 */
package com.pelneno;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reads the chat app's notifications as they are posted: stores the conversation and the message,
 * counts it as unread while no head is open, keeps the reply action in NotificationRegistry and
 * shows the conversation's chat head.
 */
public class NotificationListener extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        // Group summaries repeat messages that arrive on their own notifications too.
        if (!"com.whatsapp".equals(sbn.getPackageName()) || title == null || text == null
                || (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }
        final String conversation = title.toString();
        String message = text.toString();
        // Stored as the text "true" or "false"; an absent extra gives "false".
        String isGroup = String.valueOf(extras.getBoolean(Notification.EXTRA_IS_GROUP_CONVERSATION));
        // The post time, not the time of handling, dates the message, in 12-hour English format
        // whatever the device locale.
        String date = new SimpleDateFormat("dd MM yyyy, h:mm:ss a", Locale.ENGLISH).format(new Date(sbn.getPostTime()));
        // Any text containing "Photo" counts, and the picture is taken to be the newest file in
        // the images folder, not read from the notification.
        String photo = message.contains("Photo") ? newestImage() : "";

        Database database = new Database(this);
        if (database.getTitleId(conversation) == null) {
            // A new conversation starts with count 0 and the contact's icon bytes, which may be
            // null.
            database.insertTitle(new Titles(null, conversation, largeIcon(notification), 0, date));
        }
        int id = database.getTitleId(conversation);
        database.insertChat(new Chats(conversation, message, date, id, photo, "in", isGroup));
        database.updateTitleDate(new Titles(id, conversation, null, 0, date));
        // ChatHeadService turns setCount off while a head is open.
        if (getSharedPreferences("Preferences", MODE_PRIVATE).getBoolean("setCount", true)) {
            // Read-modify-write of the count: a stored 3 becomes 4.
            database.updateTitleCount(id, database.getTitleCount(conversation) + 1);
        }

        // Plain actions are scanned only when no wearable action carries remote input.
        NotificationCompat.Action reply = firstReplyAction(new NotificationCompat.WearableExtender(notification).getActions());
        if (reply == null) {
            List<NotificationCompat.Action> actions = new ArrayList<>();
            for (int i = 0; i < NotificationCompat.getActionCount(notification); i++) {
                actions.add(NotificationCompat.getAction(notification, i));
            }
            reply = firstReplyAction(actions);
        }
        if (reply != null) {
            // Without a reply action nothing is stored, and any earlier handle for the
            // conversation stays in place.
            NotificationRegistry.getInstance().putNotification(conversation, new NotificationHandle(reply));
        }

        Intent intent = new Intent(this, ChatHeadService.class);
        // Starting before binding keeps the service running after unbindService; a bind alone
        // would end with the last unbind.
        startService(intent);
        bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((ChatHeadService.LocalBinder) service).getService().addChatHead(conversation);
                // Unbinding inside the callback makes each connection one-shot; every notification
                // creates a fresh one.
                unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, BIND_AUTO_CREATE);
    }

    private static NotificationCompat.Action firstReplyAction(List<NotificationCompat.Action> actions) {
        for (NotificationCompat.Action action : actions) {
            // The first action in list order with at least one RemoteInput wins.
            if (action.getRemoteInputs() != null && action.getRemoteInputs().length > 0) {
                return action;
            }
        }
        return null;
    }

    /**
     * Path of the newest file the chat app saved in its images folder, or "" when there is none.
     */
    private static String newestImage() {
        File[] images = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Images").listFiles();
        File newest = null;
        if (images != null) {
            for (File image : images) {
                // The strict comparison keeps the first file seen among equal timestamps;
                // directories are skipped.
                if (image.isFile() && (newest == null || image.lastModified() > newest.lastModified())) {
                    newest = image;
                }
            }
        }
        return newest == null ? "" : newest.getPath();
    }

    /**
     * The contact's photo as PNG bytes, or null when the notification has none.
     */
    private byte[] largeIcon(Notification notification) {
        Bitmap bitmap = notification.largeIcon;
        // The Icon is only consulted from API 23 when the bitmap field is empty, and only
        // bitmap-backed drawables are used.
        if (bitmap == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notification.getLargeIcon() != null) {
            Drawable drawable = notification.getLargeIcon().loadDrawable(this);
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
