/*
 * Walks the reading path: the chapter index, paging and flipping in ContentPage, the glyph set
 * chosen by container size, Latin runs drawn in their own colour, bookmarks and the bookmarks
 * page, the last-position button and the font dialog. Most tests reopen a page after restart, to
 * show that a position, bookmark or choice was stored and not only held in memory. Chapter ids
 * follow the taps: home row 1 with index row 1 gives 101, and home row 2 with index row 0 gives
 * 201.
 */
package com.zallebex.alghadir.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.draw.CanvasPainter;

import com.ixvidex.framework.FontProvider;
import com.ixvidex.framework.font.Font12;
import com.ixvidex.framework.layout.PageView;
import com.ixvidex.framework.layout.RenderNode;
import com.zallebex.alghadir.data.BookmarkManager;
import com.zallebex.alghadir.data.ReaderSettings;
import com.zallebex.alghadir.ui.BookTitleAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Vector;

/** The index, the reading page and its bookmarks and font dialog. */
public class ReadingTest extends AppTest {

    static int pageCount(ContentPage page) {
        // The pager shows current/total, so the total is the part after the slash.
        return Integer.parseInt(text(page, R.id.pager_id).split("/")[1]);
    }

    static int iconOf(ContentPage page) {
        // The bookmark icon is told apart by the drawable resource its background was created
        // from.
        return shadowOf(((ImageView) page.findViewById(R.id.bookmark_img)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void indexListsTheChaptersMarksTheLastAndOpensOne() throws Exception {
        IndexPage index = next(tap(start(FirstPage.class, null), R.id.book_titles, 1), IndexPage.class);
        assertEquals(BookTitleAdapter.titles[1], text(index, R.id.content_header_title));
        ListView lv = (ListView) index.findViewById(R.id.book_titles);
        assertEquals(5, lv.getAdapter().getCount());
        // Row 0 is a section heading: it is disabled and drawn with the section background.
        assertFalse(lv.getAdapter().isEnabled(0));
        assertEquals(R.drawable.list_section, HomeTest.background(lv, 0));
        tap(index, R.id.book_titles, 0);
        // performItemClick reaches the listener even for a disabled row, so the null shows that
        // the page itself ignores a tap on a section.
        assertNull(shadowOf(index).getNextStartedActivity());
        tap(index, R.id.book_titles, 2);
        Intent content = started(index, ContentPage.class);
        // Index row 2 of book row 1 opens content 102, titled with the row's own text.
        assertEquals(102, content.getIntExtra("contentId", -1));
        TextView row = (TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.list_item_row_title_id);
        assertEquals(row.getText().toString(), content.getStringExtra("title"));
        restart();
        ListView again = (ListView) start(IndexPage.class, index.getIntent()).findViewById(R.id.book_titles);
        // After restart, a new index built from the same intent marks the chapter opened last.
        assertEquals(R.drawable.selected_background, HomeTest.background(again, 2));
    }

    @Test
    public void chapterIsPagedFlippedAndReopenedOnItsPage() throws Exception {
        ContentPage page = openChapter(1, 1);
        int pages = pageCount(page);
        // There are at least three pages, so a second page exists to flip to.
        assertTrue(pages >= 3);
        assertEquals("1/" + pages, text(page, R.id.pager_id));
        swipe(flipView(page), 200);
        assertEquals("2/" + pages, text(page, R.id.pager_id));
        page.onBackPressed();
        restart();
        // Back was pressed before restart, and the chapter reopens on page 2.
        assertEquals("2/" + pages, text(start(ContentPage.class, page.getIntent()), R.id.pager_id));
    }

    private static double glyphScale(ContentPage page) throws Exception {
        // Reads the first page view's private items list by reflection. The drawer of its first
        // node tells which glyph set drew the page.
        Field items = PageView.class.getDeclaredField("items");
        items.setAccessible(true);
        PageView view = (PageView) ((ViewGroup) flipView(page)).getChildAt(0);
        return ((RenderNode) ((Vector) items.get(view)).get(0)).drawer.scale;
    }

    @Test
    public void containerSizePicksTheGlyphSet() throws Exception {
        Intent intent = openChapter(1, 1).getIntent();
        // The default screen leaves a container under 400 px: the small set.
        assertEquals(2.0 / 3, glyphScale(start(ContentPage.class, intent)), 1e-9);
        RuntimeEnvironment.setQualifiers("h560dp");
        assertEquals(5.0 / 6, glyphScale(start(ContentPage.class, intent)), 1e-9);
        RuntimeEnvironment.setQualifiers("h800dp");
        assertEquals(1.0, glyphScale(start(ContentPage.class, intent)), 1e-9);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void latinRunIsDrawnWithTheLatinSheet() {
        // Chapter 101 opens with a ^Latin^ run: the Latin sheet is a colour of its own.
        View pageView = ((ViewGroup) flipView(openChapter(1, 1))).getChildAt(0);
        int latin = pixels(pageView, 0xFF263238);
        // More than 100 exact matches shows the run was really drawn with that sheet, not only
        // laid out.
        assertTrue(latin > 100);
        // The colour of the rest of the text must cover more pixels than the Latin run does.
        assertTrue(pixels(pageView, 0xFF3E2723) > latin);
        // Only a search hit is highlighted.
        assertEquals(0, pixels(pageView, SearchTest.HIGHLIGHT));
        // Another palette recolours the Latin sheet and keeps its glyphs' shapes.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Font12 red = Font12.getInstance(2);
        // Palette 2 draws into a bitmap of its own, so the check sees only that one glyph.
        red.drawCodes(new CanvasPainter(new Canvas(bitmap)), 0, 0, red.encode(new StringBuffer("A")));
        Font12.getInstance(0);
        // The pixel at 3,5 must be in palette 2's colour.
        assertEquals(0xFFAA0000, bitmap.getPixel(3, 5));
    }

    @Test
    public void bookmarkIconTogglesAndTheBookmarkOutlivesARestart() throws Exception {
        ContentPage page = openChapter(1, 1);
        // The first page is not bookmarked.
        assertEquals(R.drawable.bookmark_item, iconOf(page));
        swipe(flipView(page), 200);
        click(page, R.id.bookmark_img);
        // Clicking on page 2 adds a bookmark there and switches the icon.
        assertEquals(R.drawable.bookmark_item_selected, iconOf(page));
        restart();
        page = start(ContentPage.class, page.getIntent());
        // Reopened without a Back press, the page shows the plain icon. The icon turns on only
        // once the swipe reaches the bookmarked page 2.
        assertEquals(R.drawable.bookmark_item, iconOf(page));
        swipe(flipView(page), 200);
        assertEquals(R.drawable.bookmark_item_selected, iconOf(page));
        click(page, R.id.bookmark_img);
        // A second click on the bookmarked page removes the bookmark, and after restart nothing is
        // stored.
        assertEquals(R.drawable.bookmark_item, iconOf(page));
        restart();
        assertTrue(BookmarkManager.getInstance(page).getBookmarks().isEmpty());
    }

    @Test
    public void bookmarksPageListsTheBookmarksAndOpensOneOnItsPage() throws Exception {
        // Home row 2 with index row 0 opens chapter 201, which belongs to book id 1.
        ContentPage page = openChapter(2, 0);
        swipe(flipView(page), 200);
        click(page, R.id.bookmark_img);
        restart();
        BookmarksPage marks = next(click(start(FirstPage.class, null), R.id.main_btn_bookmarks), BookmarksPage.class);
        ListView lv = (ListView) marks.findViewById(R.id.book_titles);
        assertEquals(1, lv.getAdapter().getCount());
        TextView row = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.list_item_row_title_id);
        assertEquals(page.getIntent().getStringExtra("title"), row.getText().toString());
        tap(marks, R.id.book_titles, 0);
        // ContentPage was started last, so it is taken first, and IndexPage is taken next.
        ContentPage opened = next(marks, ContentPage.class);
        assertEquals(1, started(marks, IndexPage.class).getIntExtra("bookId", -1));
        assertEquals(201, opened.getIntent().getIntExtra("contentId", -1));
        // The bookmark reopens the chapter on page 2 with the icon on.
        assertEquals("2/" + pageCount(page), text(opened, R.id.pager_id));
        assertEquals(R.drawable.bookmark_item_selected, iconOf(opened));
    }

    @Test
    public void lastPositionButtonReopensTheLastChapterOnItsPage() throws Exception {
        // Home row 2 with index row 1 opens chapter 202.
        ContentPage page = openChapter(2, 1);
        swipe(flipView(page), 200);
        page.onBackPressed();
        restart();
        FirstPage home = start(FirstPage.class, null);
        click(home, R.id.main_btn_lastpos);
        // The last-position button starts IndexPage and then ContentPage, as BookmarksPage does,
        // so ContentPage is taken first here too.
        ContentPage again = next(home, ContentPage.class);
        Intent index = started(home, IndexPage.class);
        assertEquals(1, index.getIntExtra("bookId", -1));
        assertEquals(BookTitleAdapter.titles[2], index.getStringExtra("bookTitle"));
        assertEquals(202, again.getIntent().getIntExtra("contentId", -1));
        assertEquals("2/" + pageCount(page), text(again, R.id.pager_id));
    }

    @Test
    public void optionsMenuOpensTheFontDialogWhoseChoiceIsStored() throws Exception {
        ContentPage page = openChapter(1, 1);
        RoboMenu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        // The menu has a single item, and that item opens the font dialog.
        assertEquals(1, menu.size());
        page.onOptionsItemSelected(menu.getItem(0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getItem(0).getTitle(), shadowOf(dialog).getTitle());
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TextView textView = (TextView) page.findViewById(R.id.content_textview);
        // assertSame holds because FontProvider keeps one instance, so item 0 picked the secondary
        // typeface.
        assertSame(FontProvider.getSecondaryTypeface(page), textView.getTypeface());
        restart();
        // Item 0 is stored as mode 0 and survives the restart.
        assertEquals(0, ReaderSettings.getInstance(page).getMode());

        page.onOptionsItemSelected(menu.getItem(0));
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Choosing item 1 and then the negative button leaves fontSize at 0, both on this page and
        // on a page reopened from the same intent.
        assertEquals(0, page.fontSize);
        assertEquals(0, start(ContentPage.class, page.getIntent()).fontSize);
    }
}
