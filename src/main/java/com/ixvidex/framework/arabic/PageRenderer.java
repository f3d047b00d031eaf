/*
 * Base for renderers that draw encoded text from one page bitmap chosen by a colour level.
 * setLevel asks the subclass's loadPage for the bitmap, createPage lets subclasses recolour a
 * bitmap while keeping its alpha, and fillHighlight picks the colours for one character from a
 * range list. Subclasses supply drawing and measuring.
 */
package com.ixvidex.framework.arabic;

import android.content.Context;
import android.graphics.Bitmap;

import app.draw.AssetBitmap;
import app.draw.CanvasPainter;

import com.ixvidex.framework.layout.CharStream;

import java.io.IOException;
import java.util.Vector;

public abstract class PageRenderer {
	protected final int mode;
	protected final Context context;
	public double scale = 1.0D;
	protected int level;
	protected int[] glyphOffsets;
	protected AssetBitmap page = null;
	public int pageHeight;

	public PageRenderer(byte drawMode) {
		context = null;
		mode = drawMode;
		// This calls setLevel and so the subclass's loadPage before any subclass field initializer
		// or constructor body has run.
		setLevel(0);
	}

	public PageRenderer(Context context, byte drawMode) {
		this.context = context;
		mode = drawMode;
		setLevel(0);
	}

	/**
	 * Copies the source's pixels and recolours them. The width and height checks throw before any
	 * Bitmap is created.
	 */
	protected static AssetBitmap createPage(AssetBitmap src, int mask) {
		int width = src.getBitmapWidth();
		int height = src.getBitmapHeight();
		
		int[] pixels = new int[width * height];
		
		if (width > 0 && height > 0) {
			if (width > src.getBitmapWidth() || height > src.getBitmapHeight()) {
				throw new IllegalArgumentException("Specified area exceeds bounds of image");
			}
			int absStride = width < 0 ? -width : width;
			if (absStride < width) {
				throw new IllegalArgumentException(
						"abs value of scanlength is less than width");
			}
			if (width > pixels.length) {
				throw new ArrayIndexOutOfBoundsException();
			}
			if (width < 0) {
				if (((height - 1) * width) < 0) {
					throw new ArrayIndexOutOfBoundsException();
				}
			} else if (((height - 1) * width + width) > pixels.length) {
				throw new ArrayIndexOutOfBoundsException();
			}
			src.getBitmap().getPixels(pixels, 0, width, 0, 0, width, height);
		}
		
		// keep the alpha channel and set the color to the mask
		int len = pixels.length;
		int i = 0;
		int px;
		while (i < len) {
			px = pixels[i];
			// Alpha is kept and the colour bits are replaced: px 0x80123456 with mask 0xAA0000
			// gives 0x80AA0000.
			pixels[i] = ((px & 0xFF000000) + mask);
			i++;
		}
		AssetBitmap r = null;
		if ((width > 0) && (height > 0)) {
			r = new AssetBitmap(Bitmap.createBitmap(pixels, width, height,
					Bitmap.Config.ARGB_8888));
			System.gc();
		} else {
			throw new IllegalArgumentException();
		}
		return r;
	}

	// Sets both colors to -1 unless a range covers the current index.
	public static void fillHighlight(int[] color, Vector highlights, int current) {
		color[0] = -1;
		color[1] = -1;
		if (highlights != null) {
			StyledRange r;
			for (int i = 0; i < highlights.size(); i++) {
				r = (StyledRange) highlights.elementAt(i);
				// Ranges are half-open, and because every range is checked, the last matching one
				// in the vector sets both colours.
				if ((current >= r.firstIndex) && (current < r.lastIndex)) {
					color[0] = r.backColor;
					color[1] = r.fontColor;
				}
			}
		}
	}

	public final int getScaledWidth() {
		// Uses the page bitmap's height, so a 20 pixel tall page at scale 1.5 gives 30; a page
		// must already be loaded.
		return (int) (page.getBitmapHeight() * scale);
	}

	public abstract int drawPage(CanvasPainter g, int x, int y,
			CharStream stream, int from, int to, Vector highlights);

	public int drawCode(CanvasPainter g, int x, int y, short n,
			int color) {
		return 0;
	}

	public abstract int measurePage(CharStream stream, int from, int to);

	protected abstract AssetBitmap loadPage(int color) throws IOException;

	public final void setLevel(int newLevel) {
		// Negative levels act as their absolute value, so setLevel(-2) loads the same colour as
		// setLevel(2).
		if (newLevel < 0)
			newLevel = -newLevel;
		if ((newLevel == level) && (page != null))
			return;
		level = newLevel;
		// Levels above 10 are passed straight to loadPage as the colour; 0 to 4 map to fixed
		// colours, and 5 to 10 keep the current page.
		if ((newLevel > 10) && (newLevel != 1)) {
			try {
				page = loadPage(newLevel);
				pageHeight = page.getBitmapHeight();
				return;
			} catch (IOException e) {
			}
		} else {
			switch (newLevel) {
			case 0:
				try {
					page = loadPage(0);
				} catch (IOException e) {
				}
				break;
			case 1:
				try {
					page = loadPage(0xFFFFFF);
				} catch (IOException e) {
				}
				break;
			case 2:
				try {
					page = loadPage(0xAA0000);
				} catch (IOException e) {
				}
				break;
			case 3:
				try {
					page = loadPage(0xFFFFFF);
				} catch (IOException e) {
				}
				break;
			case 4:
				try {
					page = loadPage(0xFFFFFF);
				} catch (IOException e) {
				}
				break;
			default:
				break;
			}
		}
		// Reached for levels 0 to 10 and after a failed load above 10; a failed load leaves the
		// earlier page in place.
		pageHeight = page.getBitmapHeight();
	}
}
