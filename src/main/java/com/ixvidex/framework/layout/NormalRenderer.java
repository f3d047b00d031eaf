package com.ixvidex.framework.layout;

import app.draw.CanvasPainter;
import com.ixvidex.framework.arabic.PageRenderer;

import java.util.Vector;

/**
 * * Simply converts data to printable strings and prints it on the canvas **
 */
public final class NormalRenderer extends Renderer {
    private static NormalRenderer normalRenderer = null;
    @SuppressWarnings("unused")
    private String name = "normal";

    /**
     * Draws the node's segments one after another.
     *
     * @param node       The node containing this line's info
     * @param selections Information about highlighted text ranges
     */
    @Override
    public final void render(RenderNode node, int xPos, int yLimit, Vector selections) {
        // Start at the far end of the line, measured back from the limit
        int y = yLimit - node.start + 2;
        CanvasPainter dr = node.canvas;
        node.drawer.setLevel(node.width);
        PageRenderer font = node.drawer;
        // All nodes share one CharStream, so its position must be reset to this node's start
        // before reading.
        node.content.position = node.position;

        int i = node.content.position;

        while (node.content.position < node.end) {
            // Advance to the end of the next segment
            node.content.skipTag();

            // Each segment's returned extent plus node.spacing moves y forward to where the next
            // segment is drawn.
            y += font.drawPage(dr, xPos, y, node.content, i, node.content.position, selections)
                    + node.spacing;
            i = node.content.position;
        }
        node.content.position = i;
    }
}
