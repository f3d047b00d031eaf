package com.ixvidex.framework.layout;

import app.draw.CanvasPainter;
import com.ixvidex.framework.arabic.PageRenderer;

import java.util.Hashtable;

public final class PageBuilder {
	public PageRenderer drawer;
	private int pageNumber;
	private boolean wrapEnabled;
	private int segmentCount;
	private int maxPage;
	private int maxWidth;
	private int height;
	private CanvasPainter canvas;
	private Hashtable pageStarts;

	public CharStream stream = null;

	public PageBuilder(short[] content, int maxWidth, int height, PageRenderer drawer) {
		pageNumber = -1;
		maxPage = -1;
		this.maxWidth = maxWidth;
		this.height = height;
		this.drawer = drawer;
		wrapEnabled = true;
		segmentCount = 0;
		canvas = null;
		pageStarts = new Hashtable();
		stream = new CharStream(content);
	}
	
	/**
	 * Builds the next line from the current stream position, or returns null once the stream is
	 * exhausted.
	 */
	public final RenderNode nextPage() {
		if (stream.atEnd()) {
			return null;
		} else {
			int curWidth = 0;
			int numSegments = 0;
			int startPos = stream.position;
			int segmentStartPos = startPos;
			int segWidth;
			int selWidth;
			int topSpace = 0;
			int spacing = 2;
			boolean lineBreak = false;

			// Keep adding words until the page is full
			while (!stream.atEnd()) {

				// Get the width of the current word
				stream.skipTag();

				segWidth = drawer.measurePage(stream, segmentStartPos,
						stream.position);

				// An overlong first segment stays whole on its own line, since moving it to the
				// next line could never make it fit.
				if ((segWidth > maxWidth) && (numSegments == 0)) {
					break;
				}

				selWidth = curWidth + segWidth;
				// Does the word fit?
				if (selWidth > maxWidth) {
					// Rewinding here makes the segment that did not fit start the next line.
					stream.position = segmentStartPos;
					if (wrapEnabled && (numSegments > 1)) {
						// spread the free width evenly between the segments
						int freeWidth = maxWidth - topSpace;
						// topSpace sums the segment widths without gaps. With maxWidth 300 and
						// four segments totalling 270, spacing becomes 10.
						spacing = freeWidth / (numSegments - 1);
					}
					break;
				}

				// curWidth adds a 2-unit gap after each segment, matching the default spacing.
				curWidth += segWidth + 2;
				topSpace += segWidth;

				segmentStartPos = stream.position;

				numSegments++;

				// Is it a line break or end of file?
				if (stream.valueAt(segmentStartPos - 1) == CharStream.LINE_BREAK) {
					lineBreak = true;
				}
				segWidth = 0;

				if (lineBreak)
					break;
				else if(segmentStartPos < stream.length)
				{
					// Also stops when the next segment starts with a line break.
					if (stream.valueAt(segmentStartPos) == CharStream.LINE_BREAK)
						break;
				}
			}
			pageNumber++;
			if (pageNumber > maxPage) {
				maxPage = pageNumber;
			}
			// Record page's start position
			pageStarts.put(new Integer(pageNumber), new Integer(startPos));

			// Create the render item for this line.
			return new RenderNode(canvas, pageNumber, stream, startPos,
					stream.position, drawer, maxWidth, spacing, height, segmentCount);
		}
	}
}
