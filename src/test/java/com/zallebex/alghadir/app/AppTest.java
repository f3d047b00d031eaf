/*
 * Shared Robolectric steps for the activity tests: dropping singletons, launching an activity
 * until it has focus, taking the intents an activity started, tapping rows, clicking views,
 * swiping and counting pixels. Tests chain these steps. For example, openChapter taps a home row,
 * takes the IndexPage it started, taps an index row and takes the ContentPage.
 */
package com.zallebex.alghadir.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvidex.framework.cache.SqliteKeyValueStore;
import com.zallebex.alghadir.data.BookmarkManager;
import com.zallebex.alghadir.data.ReaderSettings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Shared steps of the activity tests. Each test starts from a clean store, as after a first
 * install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void cleanStore() throws Exception {
        // Static fields survive from one test to the next in the same process, so clearing them
        // first keeps an earlier test's state out.
        restart();
    }

    /** Drops the app's singletons, as a new process does; what was stored stays. */
    public static void restart() throws Exception {
        for (Class<?> c : new Class<?>[] {SqliteKeyValueStore.class, ReaderSettings.class, BookmarkManager.class}) {
            // Each listed class must declare a static field named instance. If one is renamed,
            // getDeclaredField throws and every test fails in setup.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            // A null receiver is allowed because the field is static.
            f.set(null, null);
        }
    }

    public static void idle() {
        // Runs everything queued on the main looper, so posted work finishes before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts an activity as the system does, until its window has focus and is laid out. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> c, Intent intent) {
        // setup takes the activity through create, start, resume and visible, and focus is given
        // afterwards. Each step is followed by idle, so the work it posts has run.
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        idle();
        controller.windowFocusChanged(true);
        idle();
        return controller;
    }

    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        return launch(c, intent).get();
    }

    /** Starts the activity started last of those not yet taken. */
    public static <T extends Activity> T next(Activity from, Class<T> c) {
        // started checks that the intent names class c before the activity is started with it.
        return start(c, started(from, c));
    }

    public static Intent started(Activity from, Class<?> c) {
        // Taking an intent removes it, so each can be taken once, and the most recent comes first.
        // That is why tests take ContentPage before the IndexPage started just before it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static Activity tap(Activity a, int listId, int row) {
        ListView lv = (ListView) a.findViewById(listId);
        // The row view is built fresh from the adapter, so the row need not be on screen, and the
        // listener receives the adapter's own id for that row.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, lv.getAdapter().getItemId(row));
        return a;
    }

    public static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        return a;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A home list row, then a row of that book's index, as a user taps them. */
    static ContentPage openChapter(int row, int indexRow) {
        IndexPage index = next(tap(start(FirstPage.class, null), R.id.book_titles, row), IndexPage.class);
        // Both steps go through real taps, so the intents carry what the list pages really put in
        // them.
        return next(tap(index, R.id.book_titles, indexRow), ContentPage.class);
    }

    /** The view that shows the pages: the flip view in ContentPage's container. */
    static View flipView(ContentPage page) {
        return ((android.view.ViewGroup) page.findViewById(R.id.content_textview_container)).getChildAt(0);
    }

    /** A horizontal swipe across the view by dx pixels; positive is to the right. */
    public static void swipe(View view, float dx) {
        // The gesture is centred: on a view 480 pixels wide with dx 200, the finger goes down at
        // 140 and up at 340. The two events are 10 ms apart, with no moves between them.
        float x = view.getWidth() / 2f - dx / 2, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** How many pixels of the view's drawing have the given colour. */
    static int pixels(View view, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The view draws into an offscreen bitmap of its own size. Only exact colour matches
        // count, so blended edge pixels are left out.
        view.draw(new Canvas(bitmap));
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                n += bitmap.getPixel(x, y) == colour ? 1 : 0;
        return n;
    }
}
