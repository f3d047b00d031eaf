/*
 * Fills the view with the background colour and draws each RenderNode through the given renderer,
 * placing node i at a fixed step along x from the margin.
 */
package com.ixvidex.framework.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import app.draw.CanvasPainter;
import com.ixvidex.framework.PageAdapter;

import java.util.Vector;

public final class PageView extends View {
    public static int COLOR_BACKGROUND = 0xfff7f4e9;
	private Vector items, selections;
	private Renderer renderer;
	private int yOffset;

	public PageView(Context context, Vector nodes, MarkedRenderer renderer, int y,
			Vector selections) {
		super(context);
		items = nodes;
		this.renderer = renderer;
		yOffset = y;
		this.selections = selections;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Get it started
		CanvasPainter dr = new CanvasPainter(canvas);

		// Clear to background color
		dr.setColor(COLOR_BACKGROUND);
		dr.fillRect(0, 0, getWidth(), getHeight());

		int e = items.size();
		// Every node gets the painter before any is drawn, since renderers draw through
		// node.canvas.
		for (int i = 0; i < e; i++) {
			RenderNode rn = (RenderNode) items.elementAt(i);
			rn.canvas = dr;
		}

		// Go through the pending node and render them
		for (int i = 0; i < e; ++i) {
			RenderNode node = (RenderNode) items.elementAt(i);
			if (node != null)
			{
				// Get it rendered now
				int xPos = PageAdapter.margin + (yOffset + PageAdapter.spacing) * i;
				// Every node shares the same limit, set in from the view's width.
				int yLimit = getWidth() - PageAdapter.margin;
				node.drawer.setLevel(node.width);
				renderer.render(node, xPos, yLimit, selections);					
			}
		}
	}
}
