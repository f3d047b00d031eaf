/*
 * Carries one line's drawing inputs: the range from position to end in a shared CharStream, plus
 * the drawer, painter and spacing that renderers read from its public fields.
 */
package com.ixvidex.framework.layout;

import app.draw.CanvasPainter;
import com.ixvidex.framework.arabic.PageRenderer;

public final class RenderNode {

    public int position;
    public int end;
    public int start;
    /**
     * Renderers move this stream's position while drawing, so position and end are what fix the
     * line.
     */
    public CharStream content;
    public PageRenderer drawer;
    public int spacing;
    public CanvasPainter canvas;
    private int baseIndent;
    private int pageIndex;
    public int width;

    /**
     * The arguments come in another order than the fields they are stored in.
     */
    public RenderNode(CanvasPainter canvas, int pageIndex, CharStream content, int position, int end, PageRenderer drawer, int start, int spacing, int baseIndent, int width) {
        this.content = content;
        this.position = position;
        this.end = end;
        this.start = start;
        this.drawer = drawer;
        this.spacing = spacing;
        this.baseIndent = baseIndent;
        this.pageIndex = pageIndex;
        this.width = width;
        this.canvas = canvas;
    }
}
