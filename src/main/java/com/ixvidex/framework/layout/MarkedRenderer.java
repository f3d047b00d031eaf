package com.ixvidex.framework.layout;

import app.draw.CanvasPainter;
import com.ixvidex.framework.arabic.PageRenderer;
import com.ixvidex.framework.font.BitmapFont;

import java.util.Vector;

/**
 * * Handles marking tags and draws the line's segments from right to left **
 */
public final class MarkedRenderer extends Renderer {
    private static MarkedRenderer markedRenderer = null;
    private NormalRenderer normalRenderer;
    private String mode = "normal";

    @Override
    public final void render(RenderNode node, int xPos, int yLimit, Vector selections) {

        // BitmapFont drawers go through NormalRenderer instead, so marking tags are only handled
        // for other PageRenderer types.
        if (!BitmapFont.class.isAssignableFrom(node.drawer.getClass())) {
            CanvasPainter dr = node.canvas;
            node.drawer.setLevel(node.width);
            // Stream position to restore when done
            int savedPosition = node.content.position;
            PageRenderer font = node.drawer;
            int i;
            int startM;
            int endM;
            // Holds positions of the marking tags
            Vector marked = new Vector();
            int pos = node.position;
            int endPos = node.end;
            int[] range = new int[2];

            node.content.position = node.position;

            while (node.content.position < node.end) {
                // A TAG_MARK opens a run of consecutive marked sections, and the start of each
                // section in the run is collected.
                if (node.content.valueAt(node.content.position) == CharStream.TAG_MARK) {
                    // Always add the beginPos position
                    marked.addElement(new Integer(pos));
                    endM = pos;

                    while ((pos < node.end)
                            && (node.content.valueAt(pos) == CharStream.TAG_MARK)) {
                        node.content.skipTag();
                        pos = node.content.position;
                        if ((pos < node.end)
                                && (node.content.valueAt(pos) == CharStream.TAG_MARK)) {
                            marked.addElement(new Integer(pos));
                            endM = pos;
                        }
                    }
                    // Starts are popped last-first, so the final marked section of a run is drawn
                    // at the current yLimit and each earlier one at a smaller yLimit.
                    for (i = marked.size(); i > 0; i = marked.size()) {
                        node.content.position = ((Integer) marked.lastElement())
                                .intValue();
                        marked.removeElementAt(marked.size() - 1);
                        startM = node.content.position;
                        // Move to the closing tag so that the viewer will
                        // understand that this chunk goes up to that tag
                        node.content.skipTag();
                        // Marked sections get a null selection, so they are drawn without
                        // highlights.
                        font.drawPage(dr, xPos, yLimit, node.content, startM, node.content.position, null);
                        // yLimit shrinks by each drawn segment's measured width plus node.spacing,
                        // so successive segments are placed at decreasing yLimit.
                        yLimit -= font.measurePage(node.content, startM, node.content.position) + node.spacing;
                    }
                    // Resumes at the last marked start and skips past that section, so plain text
                    // after the run goes through the else branch.
                    node.content.position = endM;
                    // Go to the closing tag
                    if (!node.content.atEnd())
                        node.content.skipTag();
                    pos = node.content.position;
                } else {
                    node.content.skipTag();
                    font.drawPage(dr, xPos, yLimit, node.content, pos, node.content.position, selections);
                    yLimit -= font.measurePage(node.content, pos, node.content.position) + node.spacing;
                    
					// The spacing gap after a segment is filled only when the positions on both
					// sides of it are highlighted, so a selection stays continuous across gaps. A
					// range[0] of -1 counts as unhighlighted.
					if (node.content.position + 1 <= endPos) {
                        // Fill the gap when both neighbouring positions are highlighted
                        PageRenderer.fillHighlight(range, selections, node.content.position);
                        int bgcolor = range[0];
						PageRenderer.fillHighlight(range, selections, node.content.position + 1);
						int nextBgcolor = range[0];
						if ((bgcolor != -1) && (nextBgcolor != -1)) {
							dr.setColor(bgcolor);
							dr.fillRect(yLimit, xPos, node.spacing,
									(int) (font.pageHeight * font.scale));
                        }
                    }
                    pos = node.content.position;
                }

            }

            // Restore the old position
            node.content.position = savedPosition;
        } else {
            // A single NormalRenderer is created lazily and reused for every BitmapFont node.
            if (normalRenderer == null)
                normalRenderer = new NormalRenderer();
            normalRenderer.render(node, xPos, yLimit, selections);
        }
    }
}
