package com.ixvidex.framework.layout;

import app.draw.CanvasPainter;
import com.ixvidex.framework.arabic.PageRenderer;

/**
 * Describes one laid-out line: the stream range from position up to end, plus the values used to
 * draw it.
 */
public final class RenderNode {

    public int position;
    public int end;
    public int start;
    public CharStream content;
    public PageRenderer drawer;
    public int spacing;
    public CanvasPainter canvas;
    private int baseIndent;
    private int pageIndex;
    public int width;

    /**
     * Arguments are stored out of order: h becomes position, w end, fhh start, sw spacing, ww
     * baseIndent, i pageIndex and l width.
     */
    public RenderNode(CanvasPainter canvas, int i, CharStream s, int h, int w, PageRenderer font, int fhh, int sw, int ww, int l) {
        content = s;
        position = h;
        end = w;
        start = fhh;
        drawer = font;
        spacing = sw;
        baseIndent = ww;
        pageIndex = i;
        width = l;
        this.canvas = canvas;
    }
}
