/*
 * Lays out and paints text from one bitmap strip of glyphs: a code indexes both chars and
 * glyphOffsets, and glyph code covers columns glyphOffsets[code] up to glyphOffsets[code + 1] of
 * page. encode turns a StringBuffer into such codes, and measureCodes and drawCodes work on those
 * arrays. measurePage and drawPage do the same for a range of a CharStream. A subclass must fill
 * chars and glyphOffsets before any call, and page must be loaded before anything is drawn.
 */
package com.ixvidex.framework.font;

import app.draw.CanvasPainter;
import com.ixvidex.framework.arabic.PageRenderer;
import com.ixvidex.framework.layout.CharStream;

import java.util.Vector;

/**
 * Codes index chars and the glyphOffsets table; negatives are markers: -1 for a char not in
 * chars, -2 for a space, -4 for a line break.
 */
public abstract class BitmapFont extends PageRenderer
{
	public String chars;
	
	public BitmapFont(byte size)
	{
		super(size);
	}
	
	/**
	 * The unscaled slice width is returned as the pen advance, and marker codes draw nothing and
	 * return 0. When highlight isn't -1, a rect in that colour, scaled like the glyph, is filled
	 * behind the slice first.
	 */
	private int drawGlyph(CanvasPainter painter, int y, int x, short code, int highlight)
	{
		if(code == -2 || code == -1 || code == -4)
		{
			return 0;
		}
		int sliceWidth = glyphOffsets[(code + 1)] - glyphOffsets[code];
		if(highlight != -1)
		{
			painter.setColor(highlight);
			painter.fillRect(x, y, (int)(sliceWidth * scale), (int)(pageHeight * scale));
		}
		painter.drawScaledBitmap(page, glyphOffsets[code], sliceWidth, pageHeight, x, y, scale);
		return sliceWidth;
	}
	
	public final int charWidth(char letter)
	{
		// A width comes from two neighbouring offsets, so in Font12 'A' has index 0 and is 9 - 1 =
		// 8 wide, while a space is a fixed 4.
		if(letter == -3 || letter == -4)
		{
			return 0;
		}
		if(letter == ' ')
		{
			return 4;
		}
		short code = (short)chars.indexOf(letter);
		return glyphOffsets[(code + 1)] - glyphOffsets[code];
	}
	
	@Override
	public final int drawPage(CanvasPainter painter, int y, int x, CharStream chars, int from, int to, Vector highlights)
	{
		int totalW = 0;
		int[] highlight = new int[2];
		for(int i = from; i < to; i++)
		{
			short code = chars.valueAt(i);
			// Of the two slots, only highlight[0] is passed on to drawGlyph, as the colour.
			fillHighlight(highlight, highlights, i);
			// A char missing from the font takes a space's step, as measurePage counts it.
			if(code == -2 || code == -1)
			{
				x += 4;
				totalW += 4;
			}
			else if(code != -4)
			{
				int walk = drawGlyph(painter, y, x, code, highlight[0]);
				x += walk;
				totalW += walk;
			}
		}
		return totalW;
	}
	
	public final int drawCodes(CanvasPainter painter, int y, int x, short[] line)
	{
		int totalW = 0;
		for(int i = 0; i < line.length; i++)
		{
			short code = line[i];
			// Unlike drawPage, a -1 code is not given a space's step here; it goes to drawGlyph
			// and adds no width.
			if(code == -2)
			{
				x += 4;
				totalW += 4;
			}
			else if(code != -4)
			{
				int walk = drawGlyph(painter, y, x, code, -1);
				x += walk;
				totalW += walk;
			}
		}
		return totalW;
	}
	
	@Override
	public final int measurePage(CharStream chars, int from, int to)
	{
		int totalW = 0;
		// Any exception ends the loop, and the width summed up to that point is returned.
		try
		{
			for(int i = from; i < to; i++)
			{
				short code = chars.valueAt(i);
				if(code == -3 || code == -4)
				{
					totalW += 0;
				}
				else if(code == -2)
				{
					totalW += 4;
				}
				else if(code == -1)
				{
					totalW += 4;
				}
				else
				{
					totalW += glyphOffsets[(code + 1)] - glyphOffsets[code];
				}
			}
		}
		catch(Exception localException) {}
		return totalW;
	}
	
	public final int measureCodes(short[] codes)
	{
		int totalW = 0;
		for(int i = 0; i < codes.length; i++)
		{
			short code = codes[i];
			if(code == -2)
			{
				totalW += 4;
			}
			else if(code == -4)
			{
				totalW += 0;
			}
			else
			{
				// If a lookup fails, as for -1 where glyphOffsets[-1] is out of range, the
				// exception is caught and the code adds nothing, just as drawCodes adds nothing
				// for it.
				try
				{
					totalW += glyphOffsets[(code + 1)] - glyphOffsets[code];
				}
				catch(Exception localException) {}
			}
		}
		return totalW;
	}
	
	// Normalizes line breaks to '\r', then maps each char to its glyph index (-2 for a space, -4 for a line break).
	public final short[] encode(StringBuffer text)
	{
		// The two-char pairs must be collapsed before a lone "\n", or "\r\n" would become "\r\r"
		// and count as two breaks. For example "a\r\nb" ends as "a\rb". The caller's buffer is
		// changed in place.
		String[] lineBreaks = { "\n\r", "\r\n", "\n" };
		String[] replacements = { "\r", "\r", "\r" };
		for(int breakIndex = 0; breakIndex < lineBreaks.length; breakIndex++)
		{
			for(;;)
			{
				int spot = text.toString().indexOf(lineBreaks[breakIndex]);
				if(spot < 0)
				{
					break;
				}
				text.delete(spot, spot + lineBreaks[breakIndex].length());
				text.insert(spot, replacements[breakIndex]);
			}
		}
		short[] codes = new short[text.length()];
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// indexOf gives -1 for a char not in chars, which is the missing-char marker; a space
			// or '\r' then has its code overwritten.
			codes[i] = ((short)this.chars.indexOf(c));
			if(c == ' ')
			{
				codes[i] = -2;
			}
			else if(c == '\r')
			{
				codes[i] = -4;
			}
		}
		return codes;
	}
}//end class BitmapFont
