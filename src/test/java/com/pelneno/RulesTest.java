/*
 * Checks three layers under the screens: Database's store rules (last match wins on duplicate
 * names, empty or null results for missing rows, deletes scoped to their rows),
 * CustomChatHeadConfig's head size taken from preferences with a floor and a switch, and the
 * equality contract of the library's Tag. Robolectric gives each test a new application, so the
 * store and preferences start empty; missingRowsGiveEmptyResults depends on that.
 */
package com.pelneno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.firebase.client.core.Tag;
import com.flipkart.chatheads.ChatHeadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules beneath the screens and chat heads: the store, the chat head sizes and the library's Tag.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    final Context context = RuntimeEnvironment.getApplication();
    final Database database = new Database(context);

    @Test
    public void lookupsByNameTakeTheLastMatch() {
        // Two titles share the name Ann and get ids 1 and 2; every lookup by name returns the
        // second row, so id 2, count 5 and photo {2}.
        database.insertTitle(new Titles(null, "Ann", new byte[]{1}, 1, "d"));
        database.insertTitle(new Titles(null, "Ann", new byte[]{2}, 5, "d"));
        assertEquals(2, (int) database.getTitleId("Ann"));
        assertEquals(5, (int) database.getTitleCount("Ann"));
        assertArrayEquals(new byte[]{2}, database.getTitlePhoto("Ann"));
        // Of two chats under the same title, getLastChatByTitle puts the later insert, "second",
        // first.
        database.insertChat(new Chats("Ann", "first", "d", 2, "", "in", "false"));
        database.insertChat(new Chats("Ann", "second", "d", 2, "", "out", "false"));
        assertEquals("second", database.getLastChatByTitle("Ann").get(0).Text);
    }

    @Test
    public void missingRowsGiveEmptyResults() {
        assertTrue(database.getAllTitles().isEmpty());
        assertTrue(database.getLastChatByTitle("Nobody").isEmpty());
        assertEquals(0, (int) database.getTitleCount("Nobody"));
        // A null name gives a count of 0, not an exception.
        assertEquals(0, (int) database.getTitleCount(null));
        // Id, name, photo and bitmap lookups give null for a missing row, unlike the count, which
        // gives 0.
        assertNull(database.getTitleId("Nobody"));
        assertNull(database.getTitleName(7));
        assertNull(database.getTitlePhoto("Nobody"));
        assertNull(database.getTitleBitmap(7));
    }

    @Test
    public void countsAreSetAndReset() {
        database.insertTitle(new Titles(null, "Ann", null, 3, "d"));
        database.insertTitle(new Titles(null, "Bob", null, 4, "d"));
        // updateTitleCount is keyed by id: 1 is Ann, the first insert, so Bob's 4 is untouched.
        database.updateTitleCount(1, 9);
        assertEquals(9, (int) database.getTitleCount("Ann"));
        assertEquals(4, (int) database.getTitleCount("Bob"));
        // resetCounts zeroes every title at once, not just one.
        database.resetCounts();
        assertEquals(0, (int) database.getTitleCount("Ann"));
        assertEquals(0, (int) database.getTitleCount("Bob"));
    }

    @Test
    public void deletesTouchOnlyTheirRows() {
        database.insertTitle(new Titles(null, "Ann", null, 0, "d"));
        database.insertTitle(new Titles(null, "Bob", null, 0, "d"));
        database.insertChat(new Chats("Ann", "a1", "d", 1, "", "in", "false"));
        database.insertChat(new Chats("Ann", "a2", "d", 1, "", "in", "false"));
        database.insertChat(new Chats("Bob", "b1", "d", 2, "", "in", "false"));
        // Removing Ann's title row leaves her two chats in place; chats must be removed
        // separately, as deleteChatsByTitleId does below.
        database.deleteTitle(1);
        assertEquals("Bob", database.getAllTitles().get(0).Title);
        assertEquals(2, database.getChatsByTitle("Ann").size());
        // Deletes a1, the first of Ann's chats in insertion order, by its row ID, leaving a2.
        database.deleteChat(database.getChatsByTitle("Ann").get(0).ID);
        assertEquals("a2", database.getChatsByTitle("Ann").get(0).Text);
        // Removes Ann's remaining chat through her title id 1, so only Bob's b1 is left.
        database.deleteChatsByTitleId(1);
        assertTrue(database.getChatsByTitle("Ann").isEmpty());
        assertEquals(1, database.getAllChats().size());
    }

    @Test
    public void bubbleSizeComesFromPreferencesWithAFloor() {
        // commit, not apply, so the value is written before the config reads it in its
        // constructor.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("bubbles_size", 80).commit();
        assertEquals(ChatHeadUtils.dpToPx(context, 80), new CustomChatHeadConfig(context, 0, 0).getHeadWidth());
        // 20 dp is below the floor and is raised to 30 dp.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("bubbles_size", 20).commit();
        CustomChatHeadConfig config = new CustomChatHeadConfig(context, 0, 0);
        assertEquals(ChatHeadUtils.dpToPx(context, 30), config.getHeadWidth());
        // 30 dp heads with 2 dp spacing: 320 / 32 = 10 fit, one fewer is allowed.
        assertEquals(9, config.getMaxChatHeads(ChatHeadUtils.dpToPx(context, 320), 0));
        // With key_bubble off, the stored size of 20 is ignored and the width falls back to 50 dp.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_bubble", false).commit();
        assertEquals(ChatHeadUtils.dpToPx(context, 50), new CustomChatHeadConfig(context, 0, 0).getHeadWidth());
    }

    @Test
    public void tagsAreEqualByNumber() {
        // Tags with the same number are equal and hash alike.
        assertEquals(new Tag(7), new Tag(7));
        assertEquals(new Tag(7).hashCode(), new Tag(7).hashCode());
        assertNotEquals(new Tag(7), new Tag(8));
        // An anonymous subclass with the same number is not equal, so equals compares exact
        // classes, not instanceof.
        assertNotEquals(new Tag(7), new Tag(7) { });
        // The hash folds the long's high and low halves together as Long.hashCode does: 1L << 32
        // has low half 0 and high half 1, giving 1.
        assertEquals(1, new Tag(1L << 32).hashCode());
        assertEquals("Tag{tagNumber=7}", new Tag(7).toString());
    }
}
