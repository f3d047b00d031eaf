package com.ixvidex.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvidex.framework.arabic.PageRenderer;
import com.ixvidex.framework.arabic.StyledRange;
import com.ixvidex.framework.layout.MarkedRenderer;
import com.ixvidex.framework.layout.PageBuilder;
import com.ixvidex.framework.layout.PageView;
import com.ixvidex.framework.layout.RenderNode;

import java.util.Vector;

/**
 * Splits an encoded character stream into rendered pages once, then groups them into screens of
 * perRow pages for a flip view. The constructor builds a PageBuilder, computes perRow from item
 * and view width, and drains every page into a vector; getCount, getView and pageForX only index
 * that vector. The highlight vector is handed to each PageView built afterwards.
 */
public final class PageAdapter extends BaseAdapter {
	public static int margin = 3;
	public static int spacing = 3;
	private int perRow;
	private Vector pages;
	private Vector highlights;
	private final Context context;
	private final int viewWidth;
	private boolean ready;
	private PageBuilder pageSource;
	private MarkedRenderer markedRenderer;

	public PageAdapter(Context context, int highlightColor,
			short[] charstream, PageRenderer renderer,
			int pageWidth, int viewWidth) {
		this.context = context;
		this.viewWidth = viewWidth;
		ready = false;
		// The page width minus both margins is the width PageBuilder lays text into.
		pageSource = new PageBuilder(charstream,
				pageWidth - margin * 2, highlightColor, renderer);
		layoutItems();
		markedRenderer = new MarkedRenderer();
	}

	private int getItemWidth() {
		return pageSource.drawer.getScaledWidth();
	}

	private void layoutItems() {
		int itemWidth = getItemWidth();
		// Counts items that each take spacing plus width, then adds one if the last fits without
		// trailing spacing: viewWidth 118, margin 3, spacing 3 and width 20 give 112 / 23 = 4 with
		// 20 left over, so 5.
		perRow = (viewWidth - margin * 2) / (spacing + itemWidth);
		if (viewWidth - margin * 2 - perRow * (spacing + itemWidth) >= itemWidth) {
			perRow++;
		}
		pages = new Vector();
		loadItems();
		ready = true;
	}

	private void loadItems() {
		RenderNode page;
		while ((page = pageSource.nextPage()) != null)
			pages.addElement(page);
	}

	public final void setHighlights(int[] range) {
		if (!ready) {
			layoutItems();
		}
		if (range == null) {
			highlights = null;
		} else {
			StyledRange r = new StyledRange(range[0], range[1], 0xFF86C9BA);
			// The first range also inserts a base range with colour -1 over the whole stream ahead
			// of it; fillHighlight lets the last matching range win, so added ranges override the
			// base.
			if (highlights == null) {
				highlights = new Vector();
				highlights.addElement(new StyledRange(0,
						pageSource.stream.length, -1));
			}
			highlights.addElement(r);
		}
	}

	/**
	 * Returns the screen holding the first page whose end is not before range[0]; an index past
	 * every page maps to pages.size() / perRow.
	 */
	public final int pageForX(int[] range) {
		if (!ready) {
			layoutItems();
		}
		int i = range[0];
		int pageNumber;
		for (pageNumber = 0; pageNumber < pages.size()
				&& i > ((RenderNode) pages.elementAt(pageNumber)).end; pageNumber++) {
		}
		return pageNumber / perRow;
	}

	@Override
	public final int getCount() {
		// Screens rounded up, and always at least 1, even when there are no pages.
		return Math.max(1, (pages.size() + perRow - 1) / perRow);
	}

	@Override
	public final Object getItem(int position) {
		return new Integer(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Vector pagesView = new Vector();
		// Takes this screen's slice of pages; the last screen may hold fewer than perRow, and the
		// list is empty when there are no pages.
		for (int i = 0; i < perRow && perRow * position + i < pages.size(); i++) {
			pagesView.add(pages.elementAt(perRow * position + i));
		}
		return new PageView(context, pagesView, markedRenderer,
				getItemWidth(), highlights);
	}
}
