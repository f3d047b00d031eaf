/*
 * Drives FirstPage through its book list, search box, about button and layout choice. Each tap is
 * followed by inspecting the intents FirstPage started. Calling restart and then building a new
 * FirstPage shows what was stored, as opposed to what was only held in memory.
 */
package com.zallebex.alghadir.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zallebex.alghadir.data.ReaderSettings;
import com.zallebex.alghadir.ui.BookTitleAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

/** The home screen: its book list, search box, about button and layouts. */
public class HomeTest extends AppTest {

    static int background(ListView lv, int row) {
        View view = lv.getAdapter().getView(row, null, lv).findViewById(R.id.list_item_back_id);
        // Gives the drawable resource the row's background was created from, or 0 when the row has
        // no background.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void tappingABookRowMarksItOpensItsIndexAndSavesIt() throws Exception {
        FirstPage home = start(FirstPage.class, null);
        ListView lv = (ListView) home.findViewById(R.id.book_titles);
        assertEquals(12, lv.getAdapter().getCount());
        tap(home, R.id.book_titles, 2);
        Intent index = started(home, IndexPage.class);
        // Home row 2 maps to book id 1, and the title comes from the same row of
        // BookTitleAdapter.titles.
        assertEquals(1, index.getIntExtra("bookId", -1));
        assertEquals(BookTitleAdapter.titles[2], index.getStringExtra("bookTitle"));
        assertEquals(R.drawable.selected_background, background(lv, 2));
        // The overview row opens b12.i.
        tap(home, R.id.book_titles, 0);
        // started takes the most recent intent, which is the one from row 0.
        assertEquals(11, started(home, IndexPage.class).getIntExtra("bookId", -1));
        restart();
        ListView again = (ListView) start(FirstPage.class, null).findViewById(R.id.book_titles);
        // After the singletons are dropped, a new page still marks row 0, so the last tapped row
        // was stored; ReaderSettings.lastPage holds that row.
        assertEquals(R.drawable.selected_background, background(again, 0));
        assertEquals(0, ReaderSettings.getInstance(home).lastPage);
    }

    @Test
    public void searchBoxChecksTheQueryAndBackClosesIt() {
        FirstPage home = start(FirstPage.class, null);
        View box = home.findViewById(R.id.search_box_id);
        EditText query = (EditText) home.findViewById(R.id.search_textbox_content);
        click(home, R.id.main_btn_search);
        assertEquals(View.VISIBLE, box.getVisibility());
        click(home, R.id.search_btn_id);
        // An empty query is answered with a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u0639\u0628\u0627\u0631\u062a"));
        query.setText("\u062f");
        click(home, R.id.search_btn_id);
        // A one-letter query gets a different toast and starts nothing.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u062e\u0637\u0627!"));
        assertNull(shadowOf(home).getNextStartedActivity());
        query.setText("\u062f\u0627");
        click(home, R.id.search_btn_id);
        // Two letters are accepted: the query goes to the result page as filterStr, and the box is
        // hidden.
        assertEquals("\u062f\u0627", started(home, SearchContentResultPage.class).getStringExtra("filterStr"));
        assertEquals(View.GONE, box.getVisibility());

        click(home, R.id.main_btn_search);
        // With the box open, the first Back only hides it; the second Back finishes the page.
        home.onBackPressed();
        assertEquals(View.GONE, box.getVisibility());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aboutButtonOpensAboutPage() {
        AboutPage about = next(click(start(FirstPage.class, null), R.id.main_btn_about), AboutPage.class);
        assertTrue(text(about, R.id.content_textview).startsWith(about.getString(R.string.app_name)));
    }

    /** FirstPage as it is, telling which layout it set. */
    public static class RecordingFirstPage extends FirstPage {
        int layout;

        @Override
        public void setContentView(int layoutResID) {
            layout = layoutResID;
            super.setContentView(layoutResID);
        }
    }

    private static RecordingFirstPage home() {
        // Builds a new activity on each call, so it picks up the qualifiers and rotation set just
        // before.
        return Robolectric.buildActivity(RecordingFirstPage.class).setup().get();
    }

    @Test
    public void layoutFollowsRotationHeightAndConfigurationChanges() {
        // Robolectric's default screen is 470 px high, under 500: the compact layout.
        RecordingFirstPage home = home();
        assertEquals(R.layout.main_mini, home.layout);
        Configuration config = new Configuration(home.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        home.onConfigurationChanged(config);
        // The orientation change swaps the layout at once, and the list in the new layout gets its
        // click listener back.
        assertEquals(R.layout.main_land, home.layout);
        assertNotNull(((ListView) home.findViewById(R.id.book_titles)).getOnItemClickListener());

        RuntimeEnvironment.setQualifiers("h640dp");
        // At 640dp high, portrait takes the full layout.
        assertEquals(R.layout.main, home().layout);
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        home.onConfigurationChanged(config);
        assertEquals(R.layout.main, home.layout);

        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // A display rotated by 90 degrees is enough for a new page to take the landscape layout.
        assertEquals(R.layout.main_land, home().layout);
    }
}
