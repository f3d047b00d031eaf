/*
 * Checks what survives restart() in SqliteKeyValueStore. The raw store replaces a value by key.
 * ReaderSettings and BookmarkManager write their state under "settings" and "bookmarks" and read
 * it back after a restart. A blob cut short still loads, keeping what was read before its end and
 * defaults for the rest.
 */
package com.zallebex.alghadir.data;

import static org.junit.Assert.*;

import android.content.Context;

import com.ixvidex.framework.cache.SqliteKeyValueStore;
import com.zallebex.alghadir.app.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/** What the app stores, and how it reads it back after a restart. */
public class StoreRulesTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storeReplacesAKeyAndMissesAnUnknownOne() {
        SqliteKeyValueStore store = SqliteKeyValueStore.getInstance(context);
        // put returns true for both a new key and a replaced one; the second value wins, and a key
        // never written gives null.
        assertTrue(store.put("k", new byte[] {1}));
        assertTrue(store.put("k", new byte[] {2, 3}));
        assertArrayEquals(new byte[] {2, 3}, store.get("k"));
        assertNull(store.get("other"));
    }

    @Test
    public void settingsRoundTripAndAShortBlobKeepsTheDefaults() throws Exception {
        ReaderSettings st = ReaderSettings.getInstance(context);
        // A fresh install starts in mode 1.
        assertEquals(1, st.getMode());
        st.lastPage = 3;
        st.lastChapter = 104;
        st.lastQuery = "\u0641\u0635\u0644";
        st.windowY = 7;
        // The other fields were set as plain fields, yet they come back after the restart, so
        // setMode saves the whole settings object.
        st.setMode(context, 0);
        restart();
        st = ReaderSettings.getInstance(context);
        assertEquals(0, st.getMode());
        assertEquals(104, st.lastChapter);
        assertEquals("\u0641\u0635\u0644", st.lastQuery);
        assertEquals(7, st.windowY);

        // A blob of just two big-endian ints, 0 then 5: the reader takes 5 as lastPage and,
        // reaching the end, leaves lastChapter at -1 and lastQuery empty.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeInt(5);
        SqliteKeyValueStore.getInstance(context).put("settings", bytes.toByteArray());
        restart();
        st = ReaderSettings.getInstance(context);
        assertEquals(5, st.lastPage);
        assertEquals(-1, st.lastChapter);
        assertEquals("", st.lastQuery);
    }

    @Test
    public void bookmarksRoundTripAndATruncatedBlobKeepsWhatWasRead() throws Exception {
        BookmarkManager marks = BookmarkManager.getInstance(context);
        Bookmark first = marks.findOrAdd(1, 101, 2, "\u0627\u0644\u0641", 0, 3);
        // A second findOrAdd with the same first three arguments returns the stored bookmark and
        // ignores its new label and offsets.
        assertSame(first, marks.findOrAdd(1, 101, 2, "other", 9, 9));
        marks.findOrAdd(2, 201, 0, "\u0628", 1, 0);
        marks.findOrAdd(2, 202, 4, "\u067e", 1, 0);
        marks.removeBookmark(marks.indexOf(2, 201, 0));
        restart();
        marks = BookmarkManager.getInstance(context);
        // Of the three bookmarks, the removed one is gone and the other two keep their order, so
        // (2, 202, 4) is at index 1.
        assertEquals(2, marks.getBookmarks().size());
        Bookmark read = (Bookmark) marks.getBookmarks().elementAt(0);
        assertEquals("\u0627\u0644\u0641", read.label);
        assertEquals(3, read.endOffset);
        assertEquals(1, marks.indexOf(2, 202, 4));
        assertEquals(-1, marks.indexOf(2, 201, 0));

        byte[] blob = SqliteKeyValueStore.getInstance(context).get("bookmarks");
        // Cutting 6 bytes off the end breaks the last record, and the loader keeps the one
        // complete record before it.
        SqliteKeyValueStore.getInstance(context).put("bookmarks", java.util.Arrays.copyOf(blob, blob.length - 6));
        restart();
        assertEquals(1, BookmarkManager.getInstance(context).getBookmarks().size());
    }
}
