/*
 * Simulates a device around the app for Robolectric tests. Before each test, startServices sends
 * AsyncTask work to a paused executor, creates ChatHeadService, registers its binder so
 * bindService reaches that same instance, and creates the NotificationListener. Tests then call
 * deliver, which posts a notification through the listener and calls idle to drain background
 * tasks and the main looper. overlay, head, open and list read the resulting heads' window and
 * conversation back from the service. startServices must run before any of these, since they all
 * read the service and listener it sets.
 */
package com.pelneno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.flipkart.chatheads.ui.ChatHead;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * Plays the system's part for the app: posts chat notifications to the app's listener, binds
 * ChatHeadService for it, runs background tasks and reads the heads' overlay window.
 */
abstract class Device {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same Application the services run in, so tests can read what the listener and
     * service stored.
     */
    final Database database = new Database(app);
    /**
     * The paused executor holds every submitted task until runAll, so background work only
     * advances inside idle.
     */
    final PausedExecutorService background = new PausedExecutorService();
    ChatHeadService service;
    NotificationListener listener;

    @Before
    public void startServices() {
        // This has to come before the services are created so any AsyncTask they start lands in
        // background and not on a real thread.
        ShadowPausedAsyncTask.overrideExecutor(background);
        service = Robolectric.buildService(ChatHeadService.class).create().get();
        // bindService for this ComponentName now hands back this instance's binder, so the app
        // talks to the same service the tests inspect; onBind gets a null intent here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatHeadService.class), service.onBind(null));
        listener = Robolectric.buildService(NotificationListener.class).create().get();
    }

    /**
     * Three rounds because a background task can post to the main looper, whose callbacks can
     * start further tasks; each round drains the executor and then the looper, so chains deeper
     * than three hops stay queued.
     */
    void idle() {
        for (int i = 0; i < 3; i++) {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Static so tests can build notifications without a device; withReply adds a Reply action
     * carrying a RemoteInput keyed "reply_text", while without it the notification has no actions.
     */
    static Notification chat(String title, String text, boolean withReply) {
        Application app = RuntimeEnvironment.getApplication();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, "chats")
                .setSmallIcon(R.drawable.invisiblechaticon).setContentTitle(title).setContentText(text);
        if (withReply) {
            PendingIntent reply = PendingIntent.getBroadcast(app, 0, new Intent("reply"), 0);
            builder.addAction(new NotificationCompat.Action.Builder(0, "Reply", reply)
                    .addRemoteInput(new RemoteInput.Builder("reply_text").build()).build());
        }
        return builder.build();
    }

    void deliver(String packageName, Notification notification) {
        // Every delivery uses id 1, tag null and uid 0, so successive notifications differ only in
        // package, content and post time; idle then lets the listener's background work and any
        // new head appear before deliver returns.
        listener.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        idle();
    }

    void deliver(String title, String text) {
        // Shorthand for a reply-capable chat from a fixed package.
        deliver("com.whatsapp", chat(title, text, true));
    }

    /** The heads' overlay window. */
    ViewGroup overlay() {
        // Takes the most recently added window, so this relies on the heads' window being the last
        // one the service added; with no windows, get(-1) throws.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(WindowManager.class))).getViews();
        return (ViewGroup) windows.get(windows.size() - 1);
    }

    @SuppressWarnings("unchecked")
    ChatHead<String> head(int index) {
        // The overlay's first child holds the heads in the order they were added, so index 0 is
        // the oldest; the cast is unchecked because getChildAt returns a plain View.
        return (ChatHead<String>) ((ViewGroup) overlay().getChildAt(0)).getChildAt(index);
    }

    View open(int index) {
        // A click toggles that head's conversation, and idle lets it load before chatHeadView is
        // read.
        head(index).performClick();
        idle();
        return service.chatHeadView;
    }

    RecyclerView list() {
        // Finds the conversation list inside the view the service currently shows.
        return service.chatHeadView.findViewById(R.id.recyclerView);
    }

}
