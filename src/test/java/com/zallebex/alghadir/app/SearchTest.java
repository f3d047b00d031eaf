/*
 * Drives the app's search end to end under Robolectric: it opens FirstPage, types a word into its
 * search box, follows the SearchContentResultPage that the click starts, and polls that page's
 * background task until it ends. The tests check the list of hits, the coloured word in a snippet,
 * and what opening a hit starts. They check that the opened hit is still the last position after
 * restart(). They also cover stopping a running search, searching again from the result page's own
 * box, and the cap that cancels a search with too many hits. The inherited helpers come from
 * AppTest.
 */
package com.zallebex.alghadir.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallebex.alghadir.ui.BookTitleAdapter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The search over all volumes, its hits and its own box. */
public class SearchTest extends AppTest {

    // A word of two chapters of b1.i (twice in one) and one of b2.i.
    static final String WORD = "\u062f\u0627\u0646\u0634";
    /** The background that PageAdapter gives a search hit. */
    static final int HIGHLIGHT = 0xFF86C9BA;

    /** The search page, from FirstPage's search box, with its search run to the end. */
    static SearchContentResultPage search(String word) throws Exception {
        FirstPage home = start(FirstPage.class, null);
        click(home, R.id.main_btn_search);
        ((EditText) home.findViewById(R.id.search_textbox_content)).setText(word);
        SearchContentResultPage page = next(click(home, R.id.search_btn_id), SearchContentResultPage.class);
        waitFor(page);
        return page;
    }

    /**
     * Polls at most 400 times with 25 ms sleeps, about ten seconds, calling idle() between sleeps
     * so results posted to the main looper are delivered. It stops early once the AsyncTask
     * reports FINISHED, which a cancelled task also reaches. Checking that the spinner is GONE
     * makes a search that never ended fail here.
     */
    static void waitFor(SearchContentResultPage page) throws Exception {
        for (int i = 0; i < 400 && page.searchTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals(View.GONE, page.findViewById(R.id.wait_progress).getVisibility());
    }

    static ListView hits(SearchContentResultPage page) {
        return (ListView) page.findViewById(R.id.content_listview);
    }

    /**
     * Builds a fresh row from the adapter, with no view to recycle, so the result does not depend
     * on which rows the ListView has laid out, and reads the book title from that row.
     */
    static String bookOfHit(SearchContentResultPage page, int hit) {
        return ((TextView) hits(page).getAdapter().getView(hit, null, hits(page)).findViewById(R.id.search_verse)).getText().toString();
    }

    /**
     * Native graphics mode makes Robolectric really draw views, which the highlight pixel count
     * below needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hitsOfTwoBooksAreListedAndOneOpensOnItsPage() throws Exception {
        SearchContentResultPage page = search(WORD);
        assertEquals(3, hits(page).getAdapter().getCount());
        assertEquals(BookTitleAdapter.titles[1], bookOfHit(page, 0));
        assertEquals(BookTitleAdapter.titles[1], bookOfHit(page, 1));
        assertEquals(BookTitleAdapter.titles[2], bookOfHit(page, 2));
        // The progress showed each volume in turn, the last one last.
        assertEquals(BookTitleAdapter.titles[11], text(page, R.id.search_progress_txt_surah));
        // The first ForegroundColorSpan in the snippet must cover exactly WORD, so the colouring
        // marks the match itself.
        TextView snippet = (TextView) hits(page).getAdapter().getView(0, null, hits(page)).findViewById(R.id.title_row_index);
        Spanned spanned = (Spanned) snippet.getText();
        ForegroundColorSpan colour = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        assertEquals(WORD, spanned.subSequence(spanned.getSpanStart(colour), spanned.getSpanEnd(colour)).toString());

        // Tapping a hit starts both IndexPage and ContentPage. bookId is 0 for the book titled
        // titles[1], so the ids count from zero while titles start at index 1.
        tap(page, R.id.content_listview, 0);
        ContentPage content = next(page, ContentPage.class);
        Intent index = started(page, IndexPage.class);
        assertEquals(0, index.getIntExtra("bookId", -1));
        assertEquals(BookTitleAdapter.titles[1], index.getStringExtra("bookTitle"));
        ListView chapters = (ListView) start(IndexPage.class, index).findViewById(R.id.book_titles);
        // Row 2 of that book's chapter list carries the selected background, and the content page
        // opens chapter 102.
        assertEquals(R.drawable.selected_background, HomeTest.background(chapters, 2));
        assertEquals(102, content.getIntent().getIntExtra("contentId", -1));
        // The hit lies past the first page, and that page shows it highlighted.
        assertFalse(text(content, R.id.pager_id).startsWith("1/"));
        // More than 300 pixels of the highlight colour in the shown page means a band was drawn,
        // not a stray pixel.
        assertTrue(pixels(((ViewGroup) flipView(content)).getChildAt(0), HIGHLIGHT) > 300);

        // Opening the hit made it the last position, under home row 1.
        content.onBackPressed();
        // After restart() the home page still marks row 1, and the last-position button reopens
        // chapter 102 of bookId 0.
        restart();
        FirstPage home = start(FirstPage.class, null);
        assertEquals(R.drawable.selected_background, HomeTest.background((ListView) home.findViewById(R.id.book_titles), 1));
        click(home, R.id.main_btn_lastpos);
        assertEquals(102, started(home, ContentPage.class).getIntExtra("contentId", -1));
        assertEquals(0, started(home, IndexPage.class).getIntExtra("bookId", -1));
    }

    @Test
    public void stopButtonStopsAndTheOwnBoxSearchesAgain() throws Exception {
        FirstPage home = start(FirstPage.class, null);
        click(home, R.id.main_btn_search);
        ((EditText) home.findViewById(R.id.search_textbox_content)).setText(WORD);
        // The search is not waited for here, so its task is still running when the stop button is
        // checked and clicked.
        SearchContentResultPage page = next(click(home, R.id.search_btn_id), SearchContentResultPage.class);
        ImageView back = (ImageView) page.findViewById(R.id.back_btn);
        assertEquals(R.drawable.btn_stop, shadowOf(back.getDrawable()).getCreatedFromResId());
        // While a search runs, back_btn cancels it instead of finishing the page, then shows the
        // back icon and enables the page's own search box again.
        click(page, R.id.back_btn);
        waitFor(page);
        assertTrue(page.searchTask.isCancelled());
        assertFalse(page.isFinishing());
        assertEquals(R.drawable.btn_back, shadowOf(back.getDrawable()).getCreatedFromResId());
        assertTrue(page.findViewById(R.id.search_textbox).isEnabled());

        EditText box = (EditText) page.findViewById(R.id.search_textbox);
        // An empty query and a one-letter query each end in a toast; only the toast's start is
        // compared.
        box.setText("");
        click(page, R.id.search_btn_id);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u0639\u0628\u0627\u0631\u062a"));
        box.setText("\u062f");
        click(page, R.id.search_btn_id);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u062e\u0637\u0627!"));
        box.setText(WORD);
        click(page, R.id.search_btn_id);
        waitFor(page);
        assertEquals(3, hits(page).getAdapter().getCount());
        // Once no search runs, the same button finishes the page.
        click(page, R.id.back_btn);
        assertTrue(page.isFinishing());
    }

    @Test
    public void pastTheLimitTheSearchStopsWithOneToast() throws Exception {
        // The sample chapters hold this prefix more than 201 times.
        SearchContentResultPage page = search("\u0645\u064a");
        // The task cancels itself with exactly 201 hits kept, and only one toast is shown although
        // more matches remain.
        assertTrue(page.searchTask.isCancelled());
        assertEquals(201, page.adapter.getCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u062a\u0639\u062f\u0627\u062f"));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
