/*
 * Checks how CharStream cuts a code stream into segments and how PageBuilder fills lines, using a
 * renderer whose widths are easy to count. Then checks that the small glyph set measures a code as
 * wide as it draws it. Negative codes are the markers the encoder writes: -2 a space, -4 a line
 * break and -5 the edge of an escaped run.
 */
package com.ixvidex.framework;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.draw.AssetBitmap;
import app.draw.CanvasPainter;

import com.ixvidex.framework.arabic.ArabicTextRenderer;
import com.ixvidex.framework.arabic.PageRenderer;
import com.ixvidex.framework.font.Font12;
import com.ixvidex.framework.glyph.TextLoader;
import com.ixvidex.framework.layout.CharStream;
import com.ixvidex.framework.layout.PageBuilder;
import com.ixvidex.framework.layout.RenderNode;
import com.ixvidex.framework.text.arabic.glyph.SmallGlyphSet;
import com.zallebex.alghadir.app.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

/** How a stream of codes is cut into segments and lines. */
public class LayoutRulesTest extends AppTest {

    /** Ten units a code, none a tag. */
    static final class Units extends PageRenderer {
        Units() {
            super((byte) 0);
        }

        @Override
        protected AssetBitmap loadPage(int color) {
            return new AssetBitmap(Bitmap.createBitmap(1, 10, Bitmap.Config.ARGB_8888));
        }

        /**
         * Every non-negative code is 10 wide and every negative marker 0. A three-code word
         * therefore measures 30, and spaces between words add nothing.
         */
        @Override
        public int measurePage(CharStream stream, int from, int to) {
            int w = 0;
            for (int i = from; i < to; i++)
                w += stream.valueAt(i) >= 0 ? 10 : 0;
            return w;
        }

        /**
         * Returns 0 without drawing, since these tests only lay out.
         */
        @Override
        public int drawPage(CanvasPainter g, int x, int y, CharStream stream, int from, int to, Vector range) {
            return 0;
        }
    }

    private static short[] codes(int... values) {
        short[] s = new short[values.length];
        for (int i = 0; i < values.length; i++)
            s[i] = (short) values[i];
        return s;
    }

    /**
     * Returns where the stream stands after one skipTag from the start, which is the end of the
     * first segment.
     */
    private static int skip(int... values) {
        CharStream stream = new CharStream(codes(values));
        stream.skipTag();
        return stream.position;
    }

    @Test
    public void skipTagEndsASegmentAfterItsSpaceOrBreak() {
        // Codes 1 and 2 form the word, and the space at index 2 ends it, so the segment stops at
        // 3.
        assertEquals(3, skip(1, 2, -2, 3, 4));
        // Only the first of two spaces joins the word; the second begins the next segment at index
        // 2.
        assertEquals(2, skip(1, -2, -2, 5));
        // Spaces before a line break go with it.
        assertEquals(4, skip(1, -2, -2, -4, 5));
        // A marked section is one segment, whatever it holds.
        assertEquals(5, skip(-5, 65, -4, -5, -2, 7));
    }

    private static void assertLine(RenderNode line, int position, int end, int spacing) {
        assertEquals(position, line.position);
        assertEquals(end, line.end);
        assertEquals(spacing, line.spacing);
    }

    @Test
    public void pageBuilderFillsLinesAndSpreadsTheFreeWidth() {
        // Words of 30 units: two fit in 70, and the 10 left over go between them.
        PageBuilder builder = new PageBuilder(codes(1, 1, 1, -2, 1, 1, 1, -2, 1, 1, 1, -2, 1, 1, 1), 70, 0, new Units());
        // Two words are 60 wide in a 70 line, so the line ends after the space at 7, and the 10
        // left over become the spacing.
        assertLine(builder.nextPage(), 0, 8, 10);
        // The final line holds the last two words and is not spread. Like the break-ended and
        // overwide lines below, it reports spacing 2.
        assertLine(builder.nextPage(), 8, 15, 2);
        assertNull(builder.nextPage());
        // A line break ends a line, and a word wider than a line stands alone on one.
        builder = new PageBuilder(codes(1, 1, -4, 1, 1, 1, 1, 1, 1, 1, 1, -2, 1), 70, 0, new Units());
        // The break at index 2 ends the first line at 3.
        assertLine(builder.nextPage(), 0, 3, 2);
        // Codes 3 to 10 form one 80-unit word, too wide for 70, so it takes a line of its own
        // together with its trailing space.
        assertLine(builder.nextPage(), 3, 12, 2);
        assertLine(builder.nextPage(), 12, 13, 2);
    }

    @Test
    public void aSmallGlyphSetMeasuresWhatItDraws() {
        ArabicTextRenderer small = SmallGlyphSet.load(RuntimeEnvironment.getApplication());
        CanvasPainter painter = new CanvasPainter(new Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888)));
        // The space code -2 is measured through measurePage and drawn through drawCode, and at two
        // thirds scale both must give the same width.
        assertEquals(small.measurePage(new CharStream(codes(-2)), 0, 1), small.drawCode(painter, 0, 200, (short) -2, -1));
        // A Latin run is drawn by its font at full size, so it measures at full size too.
        short[] latin = TextLoader.getInstance(RuntimeEnvironment.getApplication()).encodeString("^Abcd^");
        Font12 font = Font12.getInstance(0);
        assertEquals(font.measureCodes(font.encode(new StringBuffer("Abcd"))), small.measurePage(new CharStream(latin), 0, latin.length));
    }
}
