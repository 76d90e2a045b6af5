/*
 * Starts IntroActivity, MainActivity, DetailedChat and AudioActivity through Robolectric and
 * checks what they show and what taps and long-presses do. Each test stores its data first,
 * through Database, SharedPreferences or voice-note files, and only then starts the screen.
 * Robolectric's paused main looper runs posted work only when told to, so idle is called after
 * each step, and touch builds real down and up events so the list's own click and long-press
 * handling runs.
 */
package com.pelneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/**
 * The app's screens, started as the system starts them, on data stored through Database.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Today's date with a fixed time of 9:05:00 AM, computed once when the class loads; the detail
     * screen is expected to show it as "Today, 9:05 AM".
     */
    static final String TODAY = new SimpleDateFormat("dd MM yyyy", Locale.ENGLISH).format(new Date()) + ", 9:05:00 AM";

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, or a long-press, on the row at position, as a finger would give it. */
    static void touch(RecyclerView list, int position, boolean longPress) {
        // Idling first lets the list lay out, because findViewByPosition returns null for a row
        // not yet laid out, and the next line would throw.
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // Touches 5 px inside the row's left edge, halfway down the row.
        float x = row.getLeft() + 5, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Advancing the clock 2 seconds between down and up goes well past the platform's
            // long-press timeout, so the long-press fires; without it the gesture is a tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // The up event keeps the down event's downTime so the list treats both as one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static View content(Activity activity) {
        // The first child of the content frame is the view the activity set as its content; the
        // tests cast it to a list, so these screens use a list as their root.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Stores a title with count 0 and then its messages as incoming chats; the id is read back by
     * name, so with a duplicate name it is the last match's id.
     */
    static int addConversation(Database database, String title, String... messages) {
        database.insertTitle(new Titles(null, title, null, 0, TODAY));
        int id = database.getTitleId(title);
        for (String message : messages) {
            database.insertChat(new Chats(title, message, TODAY, id, "", "in", "false"));
        }
        return id;
    }

    @Test
    public void introShowsThreeSlidesAndDoneOpensMain() {
        IntroActivity intro = Robolectric.setupActivity(IntroActivity.class);
        idle();
        assertEquals(3, intro.getSlides().size());
        // Without listener access, the intro starts nothing by itself.
        assertNull(shadowOf(intro).getNextStartedActivity());
        // Moves to the last of the three slides, index 2, before pressing done.
        intro.getPager().setCurrentItem(2);
        idle();
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void introWithAccessOpensMainAtOnce() {
        // The secure setting holds the flattened ComponentName, package/class, of the app's
        // listener, which marks notification access as granted before the intro is created.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners", "com.pelneno/com.pelneno.NotificationListener");
        // The system stops at onCreate for an activity that finishes there.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void accessButtonOpensListenerSettings() {
        IntroActivity intro = Robolectric.setupActivity(IntroActivity.class);
        idle();
        // The access button sits on the second slide, index 1.
        intro.getSlides().get(1).getView().findViewById(R.id.btn_access).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(intro).getNextStartedActivity().getAction());
    }

    @Test
    public void mainListsOpensAndDeletesConversations() {
        Database database = new Database(RuntimeEnvironment.getApplication());
        // Ann is stored first and takes row position 0; her row shows her last message, "See you".
        int ann = addConversation(database, "Ann", "Hi", "See you");
        addConversation(database, "Bob", "Yes");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = (RecyclerView) content(main);
        idle();
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Ann", text(first, R.id.tv_title));
        assertEquals("See you", text(first, R.id.tv_message));

        // A tap stores the title and id in the "Preferences" file and then starts DetailedChat.
        touch(list, 0, false);
        SharedPreferences preferences = main.getSharedPreferences("Preferences", 0);
        assertEquals("Ann", preferences.getString("title", null));
        assertEquals(ann, preferences.getInt("id", -1));
        assertEquals(DetailedChat.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A long-press on Ann removes her row from the adapter, her title from the store and all
        // her chats, leaving only Bob.
        touch(list, 0, true);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, database.getAllTitles().size());
        assertTrue(database.getChatsByTitle("Ann").isEmpty());
    }

    @Test
    public void detailShowsSavedConversationAndDeletesMessage() {
        Database database = new Database(RuntimeEnvironment.getApplication());
        addConversation(database, "Ann", "Hi", "See you");
        // DetailedChat picks its conversation by the "title" string in "Preferences", so this must
        // be written before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", 0).edit().putString("title", "Ann").commit();
        DetailedChat detail = Robolectric.setupActivity(DetailedChat.class);
        RecyclerView list = (RecyclerView) content(detail);
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        View last = list.getLayoutManager().findViewByPosition(1);
        assertEquals("See you", text(last, R.id.tv_message));
        // The stored TODAY date and time is shown as "Today" with hours and minutes.
        assertEquals("Today, 9:05 AM", text(last, R.id.tv_time));

        // A long-press on the first message removes "Hi" from both the list and the store.
        touch(list, 0, true);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("See you", database.getChatsByTitle("Ann").get(0).Text);
    }

    @Test
    public void audioListsVoiceNotesNewestFirstAndPlays() throws IOException {
        // One note is placed in a subfolder and one at the top level, so both count only if the
        // listing descends into subfolders.
        File notes = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Voice Notes");
        File older = note(new File(notes, "202612"), "PTT-old.opus", 1000);
        File newer = note(notes, "PTT-new.opus", 2000);
        // Robolectric's MediaPlayer needs media info registered for a data source before it can be
        // prepared: a duration of 1000 ms and a preparation delay of 0; only the newer note has
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(newer.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioActivity audio = Robolectric.setupActivity(AudioActivity.class);
        ListView list = (ListView) content(audio);
        assertEquals(2, list.getCount());
        // Items are file names sorted by modification time: 2000 ms comes before 1000 ms.
        assertEquals(newer.getName(), list.getItemAtPosition(0));
        assertEquals(older.getName(), list.getItemAtPosition(1));
        // Clicking position 0 plays the newer note, the one with registered media info.
        list.performItemClick(null, 0, 0);
        assertTrue(audio.player.isPlaying());
    }

    /**
     * Writes an empty file and sets its modification time, the only property the ordering check
     * uses; mkdirs also creates missing parent folders.
     */
    static File note(File dir, String name, long modified) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        new FileOutputStream(file).close();
        file.setLastModified(modified);
        return file;
    }
}
