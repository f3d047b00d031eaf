package com.ixvidex.framework;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import app.draw.AssetBitmap;
import app.draw.CanvasPainter;

import com.ixvidex.framework.arabic.PageRenderer;
import com.ixvidex.framework.layout.CharStream;
import com.ixvidex.framework.layout.PageBuilder;
import com.ixvidex.framework.layout.RenderNode;
import com.zallebex.alghadir.app.AppTest;

import org.junit.Test;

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

        @Override
        public int measurePage(CharStream stream, int from, int to) {
            int w = 0;
            for (int i = from; i < to; i++)
                w += stream.valueAt(i) >= 0 ? 10 : 0;
            return w;
        }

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

    private static int skip(int... values) {
        CharStream stream = new CharStream(codes(values));
        stream.skipTag();
        return stream.position;
    }

    @Test
    public void skipTagEndsASegmentAfterItsSpaceOrBreak() {
        assertEquals(3, skip(1, 2, -2, 3, 4));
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
        assertLine(builder.nextPage(), 0, 8, 10);
        assertLine(builder.nextPage(), 8, 15, 2);
        assertNull(builder.nextPage());
        // A line break ends a line, and a word wider than a line stands alone on one.
        builder = new PageBuilder(codes(1, 1, -4, 1, 1, 1, 1, 1, 1, 1, 1, -2, 1), 70, 0, new Units());
        assertLine(builder.nextPage(), 0, 3, 2);
        assertLine(builder.nextPage(), 3, 12, 2);
        assertLine(builder.nextPage(), 12, 13, 2);
    }
}
