/*
 * Robolectric tests run with native graphics so drawn head bitmaps can be checked pixel by pixel.
 * Each case builds its state through the helpers and fields of Device and ScreensTest, then
 * asserts on stored rows, the reply registry, started services and activities, broadcasts, toasts,
 * the clipboard and the views inside the open head. stored seeds history that counts as read, so
 * later deliveries are the only unread messages, and draw renders any drawable into a fixed bitmap
 * for the pixel checks.
 */
package com.pelneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.RemoteInput;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.flipkart.chatheads.ChatHeadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * What the chat heads do, each case starting from a notification delivered to the listener as
 * the system would deliver it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatHeadsTest extends Device {
    /**
     * A fixed 100 by 100 size makes coordinates such as (50, 80) or (98, 50) the same spot on
     * every head.
     */
    static Bitmap draw(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 100, 100);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Messages stored before the test, already read. */
    void stored(String title, int count) {
        // Texts run from "old 0" to "old count-1", so a test can name the oldest message as "old
        // 0".
        String[] messages = new String[count];
        for (int i = 0; i < count; i++) {
            messages[i] = "old " + i;
        }
        ScreensTest.addConversation(database, title, messages);
    }

    @Test
    public void incomingMessageIsStoredAndShownAsAHead() {
        deliver("Ann", "Hi there");
        // One delivery leaves a count of 1 because setCount defaults to true.
        assertEquals(1, (int) database.getTitleCount("Ann"));
        Chats stored = database.getLastChatByTitle("Ann").get(0);
        assertEquals("Hi there", stored.Text);
        assertEquals("in", stored.direction);
        assertNotNull(NotificationRegistry.getInstance().getNotificationByConverName("Ann"));
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A head's key is the conversation id as text, not its name.
        assertEquals(String.valueOf(database.getTitleId("Ann")), head(0).getKey());
        Bitmap face = draw(head(0).getDrawable());
        // The face colour is picked from the material palette by that key; (20, 20) must be red
        // for the unread badge and (98, 50) white for the border at the right edge.
        assertEquals(ColorGenerator.MATERIAL.getColor(head(0).getKey()), face.getPixel(50, 80));
        assertEquals(Color.RED, face.getPixel(20, 20));
        assertEquals(Color.WHITE, face.getPixel(98, 50));
    }

    @Test
    public void foregroundNotificationOpensMain() {
        deliver("Ann", "Hi");
        assertEquals(1002, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("You have new messages", notification.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the foreground notification must open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void expandedHeadShowsLatestThirtyWithUnreadMarker() {
        // 40 read plus 5 delivered make 45 messages; the last 30 are shown, so rows 0 to 24 are
        // old and row 25 is "new 0", the first unread, labelled with the count of 5.
        stored("Ann", 40);
        for (int i = 0; i < 5; i++) {
            deliver("Ann", "new " + i);
        }
        open(0);
        assertEquals(30, list().getAdapter().getItemCount());
        View firstUnread = list().getLayoutManager().findViewByPosition(25);
        assertEquals("5 UNREAD MESSAGES", ScreensTest.text(firstUnread, R.id.textViewunread));
        assertEquals("new 0", ScreensTest.text(firstUnread, R.id.tv_message));
        // A message delivered during the run is labelled "Today, " followed by its time.
        assertTrue(ScreensTest.text(firstUnread, R.id.tv_time).startsWith("Today, "));
    }

    @Test
    public void moreThanThirtyUnreadAreAllShown() {
        stored("Ann", 50);
        // Forcing the count to 39 makes the next delivery the 40th unread of 51 messages, and
        // every unread row must appear even past the 30 limit.
        database.updateTitleCount(database.getTitleId("Ann"), 39);
        deliver("Ann", "last");
        open(0);
        assertEquals(40, list().getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshLoadsThirtyOlderDownToTheFirst() throws Exception {
        stored("Ann", 69);
        deliver("Ann", "last");
        open(0);
        // The refresh listener is a private field, so reflection calls it directly in place of a
        // swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout refresh = service.chatHeadView.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        idle();
        // 69 stored plus 1 delivered make 70: the first view holds 30, one refresh adds 30 to
        // reach 60, and the next adds only the 10 left, reaching 70 with "old 0" on top.
        assertEquals(60, list().getAdapter().getItemCount());
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        idle();
        assertEquals(70, list().getAdapter().getItemCount());
        assertEquals("old 0", ((ChatDetailAdapter) list().getAdapter()).getItem(0));
    }

    @Test
    public void replyGoesOutThroughTheNotification() {
        deliver("Ann", "Coming?");
        View chat = open(0);
        ((TextView) chat.findViewById(R.id.et_message)).setText("Yes");
        chat.findViewById(R.id.btn_send).performClick();
        idle();
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        // The broadcast must carry the typed text as a remote-input result under "reply_text".
        assertEquals("Yes", RemoteInput.getResultsFromIntent(sent).getCharSequence("reply_text").toString());
        Chats out = database.getLastChatByTitle("Ann").get(0);
        assertEquals("Yes", out.Text);
        assertEquals("out", out.direction);
        // Sending clears the unread count, and the list then holds the incoming message and the
        // reply.
        assertEquals(0, (int) database.getTitleCount("Ann"));
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void emptyReplyDoesNothing() {
        deliver("Ann", "Coming?");
        open(0).findViewById(R.id.btn_send).performClick();
        idle();
        // With an empty field no broadcast goes out, nothing is stored and no toast appears.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals(1, database.getChatsByTitle("Ann").size());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void replyWithoutStoredNotificationFails() {
        // This notification leaves no handle in the registry, so sending must fail with a toast
        // and store nothing.
        deliver("com.whatsapp", chat("Nora", "Hi", false));
        View chat = open(0);
        ((TextView) chat.findViewById(R.id.et_message)).setText("Yes");
        chat.findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals("Unable To Send, Try Again Later", ShadowToast.getTextOfLatestToast());
        assertEquals(1, database.getChatsByTitle("Nora").size());
    }

    @Test
    public void longPressCopiesTheMessage() {
        deliver("Ann", "Hi there");
        open(0);
        ScreensTest.touch(list(), 0, true);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The long-pressed row's text becomes the clipboard's primary clip.
        assertEquals("Hi there", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newMessageReloadsTheOpenConversation() {
        deliver("Ann", "Hi");
        open(0);
        deliver("Ann", "Still there?");
        // A delivery to the open conversation reloads its list in place, adding the new message as
        // row 1.
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Still there?", ((ChatDetailAdapter) list().getAdapter()).getItem(1));
        assertEquals(1, (int) database.getTitleCount("Ann"));
    }

    @Test
    public void smallConversationOpenedAfterALargeOneShowsItsNewMessages() {
        stored("Ann", 69);
        deliver("Ann", "last");
        open(0);
        head(0).performClick();
        stored("Bob", 29);
        deliver("Bob", "hi");
        open(1);
        head(1).performClick();
        open(1);
        list().scrollToPosition(0);
        idle();
        deliver("Bob", "more");
        // Bob ends with 31 messages and the view keeps the latest 30, so "old 0" drops off, "old
        // 1" is on top and "more" sits at 29; no window size carries over from Ann's paged
        // conversation.
        assertEquals("more", ((ChatDetailAdapter) list().getAdapter()).getItem(29));
        assertEquals("old 1", ScreensTest.text(list().getLayoutManager().findViewByPosition(0), R.id.tv_message));
    }

    @Test
    public void collapseClearsTheBadgeAndLastRemovalStopsTheService() {
        deliver("Ann", "Hi");
        View chat = open(0);
        head(0).performClick();
        idle();
        // Collapsing detaches the chat view and clears the count, which removes the red badge.
        assertNull(chat.getParent());
        assertEquals(0, (int) database.getTitleCount("Ann"));
        assertNotEquals(Color.RED, draw(head(0).getDrawable()).getPixel(20, 20));
        // Long-clicking the only head removes it, and with no heads left the service stops itself.
        head(0).performLongClick();
        idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void openInAppShowsTheChatDetailAndRemovesHeads() {
        deliver("Ann", "Hi");
        deliver("Bob", "Yo");
        open(1).findViewById(R.id.go_to_app).performClick();
        idle();
        // Opening in the app writes the same "title" and "id" keys MainActivity writes before
        // starting DetailedChat.
        assertEquals("Bob", service.preferences.getString("title", null));
        assertEquals((int) database.getTitleId("Bob"), service.preferences.getInt("id", -1));
        assertEquals(DetailedChat.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void audioButtonOpensVoiceNotesAndRemovesHeads() {
        deliver("Ann", "Hi");
        open(0).findViewById(R.id.go_to_audio).performClick();
        idle();
        assertEquals(AudioActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void headSizeBorderAndPositionComeFromPreferences() {
        // Size is given in dp, colorType sets the border colour, and the stored vertical value
        // places the head.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("bubbles_size", 40)
                .putString("colorType", "#00ff00").putBoolean("key_bubble_position", true).commit();
        app.getSharedPreferences("Preferences", 0).edit().putInt("vertical", 300).commit();
        deliver("Ann", "Hi");
        assertEquals(ChatHeadUtils.dpToPx(app, 40), head(0).getLayoutParams().width);
        assertEquals(300, (int) head(0).getVerticalSpring().getCurrentValue());
        assertEquals(Color.GREEN, draw(head(0).getDrawable()).getPixel(98, 50));
        long now = SystemClock.uptimeMillis();
        head(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 10, 0));
        head(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 110, 0));
        head(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 110, 0));
        // Dragging from y 10 to y 110 moves the head 100 pixels, so the saved vertical value goes
        // from 300 to 400.
        assertEquals(400, app.getSharedPreferences("Preferences", 0).getInt("vertical", 0));
    }

    @Test
    public void oldestHeadGoesBeyondTheMaximum() {
        // 50 dp heads with 2 dp spacing on a 320 dp screen: 6 fit, 5 are allowed.
        for (String title : new String[]{"A1", "A2", "A3", "A4", "A5", "A6"}) {
            deliver(title, "Hi");
        }
        // Six deliveries with room for five: A1, the earliest, is dropped, so A2 moves to slot 0
        // and A6 fills slot 4.
        assertEquals(String.valueOf(database.getTitleId("A2")), head(0).getKey());
        assertEquals(String.valueOf(database.getTitleId("A6")), head(4).getKey());
        assertNull(head(5));
    }

    @Test
    public void otherAppsAndGroupSummariesAreSkipped() {
        deliver("com.example.mail", chat("Ann", "Hi", true));
        Notification summary = chat("Ann", "2 new messages", true);
        summary.flags |= Notification.FLAG_GROUP_SUMMARY;
        // Another app's notification and the chat app's own summary are both ignored, so no title
        // is stored and no service starts.
        deliver("com.whatsapp", summary);
        assertTrue(database.getAllTitles().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void groupMessagesShowTheSenderAndCopyTheText() {
        // In a group the text before the colon is shown as the sender and the rest as the message;
        // the copy keeps the space after the colon, giving " see you".
        Notification group = chat("Family", "Ann: see you", true);
        group.extras.putBoolean(Notification.EXTRA_IS_GROUP_CONVERSATION, true);
        deliver("com.whatsapp", group);
        open(0);
        View row = list().getLayoutManager().findViewByPosition(0);
        assertEquals("Ann", ScreensTest.text(row, R.id.tv_title));
        assertEquals("see you", ScreensTest.text(row, R.id.tv_message));
        ScreensTest.touch(list(), 0, true);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(" see you", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void photoMessageShowsTheNewestImageAndOpensIt() throws IOException {
        File storage = new File(app.getFilesDir(), "storage/emulated/0");
        // External storage points into the app's files folder so the images folder can be filled;
        // IMG-2 is given 2000 against IMG-1's 1000, making it the newest.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        File images = new File(storage, "WhatsApp/Media/WhatsApp Images");
        ScreensTest.note(images, "IMG-1.jpg", 1000);
        File newer = ScreensTest.note(images, "IMG-2.jpg", 2000);
        // A real PNG is written so the row can decode and show it; the timestamp is set again
        // because writing the file changes it.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(newer));
        newer.setLastModified(2000);
        deliver("Ann", "\uD83D\uDCF7 Photo");
        // The outgoing message, pointing at a file that does not exist, becomes row 1; only its
        // text is checked there.
        database.insertChat(new Chats("Ann", "\uD83D\uDCF7 Photo", ScreensTest.TODAY, database.getTitleId("Ann"),
                new File(images, "Sent/deleted.jpg").getPath(), "out", "false"));
        open(0);
        assertEquals("\uD83D\uDCF7 Photo", ScreensTest.text(list().getLayoutManager().findViewByPosition(1), R.id.tv_message));
        ImageView image = list().getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        Intent viewer = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // Tapping the image must open a viewer for the newest image's file, the one picked when
        // the notification arrived.
        assertEquals(Uri.fromFile(newer), viewer.getData());
    }
}
