package com.ixvidex.framework.arabic;

import android.content.Context;

import app.draw.CanvasPainter;

import com.ixvidex.framework.font.BitmapFont;
import com.ixvidex.framework.font.Font12;
import com.ixvidex.framework.font.Font14;
import com.ixvidex.framework.font.Font20;
import com.ixvidex.framework.layout.CharStream;

import java.util.Vector;

/**
 * Draws along the y axis: each glyph ends at y, then y drops by its scaled width. Codes above 200
 * overlay the previous glyph and take no width of their own.
 */
public abstract class ArabicTextRenderer extends PageRenderer {

	protected boolean shapingEnabled = false;

	/**
	 * With shapingEnabled, codeFirst or codeSecond followed by codeThird, codeFourth or codeFifth
	 * is drawn as one glyph at variantOffset plus 0 to 5.
	 */
	protected short codeFirst, codeSecond, codeThird, codeFourth, codeFifth;
	
	protected int variantOffset;

	// Palette level handed to the Latin fonts for ^...^ runs; 0 is their plain sheet.
	protected int fontColor;

	public ArabicTextRenderer(Context context, byte level) {
		super(context, level);
	}
	
	/**
	 * glyphOffsets holds each glyph's start in page, so offsets 40 and 52 give 12 before scaling.
	 * -2 is 2 wide, and -3, -4 and codes above 200 are 0.
	 */
	private int glyphWidth(short n) {
		int w;
		if (n == -2) // استثناء.. فضاء
			w = 2;
		else if (n <= 200 && n != -3 && n != -4)
			w = glyphOffsets[n + 1] - glyphOffsets[n];
		else
			w = 0;
		return (int) (w * scale);
	}
	
	/**
	 * تبحث هذه الطريقة عن الفاصلة في النص الخام وتجد مكانها في النص المنسق
	 * 
	 * @param buffer
	 *            النص الخام
	 * @param text
	 *            النص المنسق
	 * @param separator
	 *            النص المبحوث عنه
	 * @param cursor
	 *            موضع بدء البحث في النص الخام
	 * @return بداية المقطع ونهايته في النص المنسق، وموضعه في النص الخام
	 */
	public static int[] normalizeAndLocate(StringBuffer buffer, StringBuffer text, String separator, int cursor) {

		// تستبدل هذه العناصر في النص المنسق بما يقابلها، مع تصحيح حدود المقطع
		String[] patterns = { "\u0651\u064e", "\u0651\u0650", "\u0651\u064f", "\u0651\u064b", "\u0651\u064d", "\u0651\u064c", "\n\r", "\r\n", "\n", "\u200c", "\u200f", "\u06a9", "\u06cc", "\u0640", ",", "\u0649", "\u0652\u0621" };
		String[] replacements = { "a", "b", "c", "d", "e", "f", "\r", "\r", "\r", " ", " ", "\u0643", "\u064a", "", "\u060c", "\u064a", "\u0621" };	

		int n;

		// Works on a copy of text, so both buffers stay unchanged. Returns {start, end, raw
		// index}, or three -1s when separator is not found from cursor on.
		String line = buffer.toString();
		int found = line.indexOf(separator, cursor);
		if (found != -1) {
			int end = found + separator.length();
			StringBuffer line2 = new StringBuffer(text.toString());
			String str = line2.toString();
			// i grows inside the next loop, so the characters each shift exposes are checked too.
			int i = found;
			// الحركات والحروف a..f لا تقابلها حروف في النص الخام، فتزاح الحدود بقدرها
			for (n = 0; n < i; ++n) {
				char c = str.charAt(n);
				if (c == '\u064e' || c == '\u064f' || c == '\u0650' || c == '\u064b' || c == '\u064c' || c == '\u064d' || c == '\u0651' || c == '\u0652' || c == 'a' || c == 'b' || c == 'c' || c == 'd' || c == 'e' || c == 'f') {
					++i;
					++end;
				}
			}
			for (n = i + 1; n < end; ++n) {
				char c = str.charAt(n);
				if (c == '\u064e' || c == '\u064f' || c == '\u0650' || c == '\u064b' || c == '\u064c' || c == '\u064d' || c == '\u0651' || c == '\u0652' || c == 'a' || c == 'b' || c == 'c' || c == 'd' || c == 'e' || c == 'f')
					++end;
			}
			// Each pass restarts at 0 and stops at the first match at or past end. It ends only
			// because no replacement contains its own pattern. For example, "\r\n" to "\r" moves a
			// later bound back by 1.
			for (n = 0; n < patterns.length; ++n) {
				for (;;) {
					int t = line2.toString().indexOf(patterns[n]);
					if (t >= 0) {
						if (t < i)
							i = i - patterns[n].length() + replacements[n].length();
						if (t < end) {
							end = end - patterns[n].length() + replacements[n].length();
							line2.delete(t, t + patterns[n].length());
							line2.insert(t, replacements[n]);
						} else
							break;
					} else
						break;
				}
			}
			
			return new int[] { i, end, found };
		} else
			return new int[] { -1, -1, -1 };
	}

	/**
	 * Level 13 picks Font14, and anything above 14 picks Font20.
	 */
	private BitmapFont chooseEncoder() {
		return level <= 12 ? Font12.getInstance(fontColor) : level <= 14 ? Font14.getInstance(fontColor) : Font20.getInstance(fontColor);
	}
	
	@Override
	public final int drawPage(CanvasPainter g, int x, int y, CharStream stream, int from, int to, Vector styleRanges) {
	
		// highlight[0] is the background colour passed to drawCode. Overlay codes get -1, so they
		// draw no background.
		int[] highlight = new int[2];
	
		while (from < to) {
			short n = stream.valueAt(from);
			if (n <= 200) {
				fillHighlight(highlight, styleRanges, from);
			} else {
				highlight[0] = highlight[1] = -1;
			}
			if (n == -5) { // مقطع محصور بين علامتين يرسم بالخط النقطي
				// A closing -5 must follow, since this loop has no bound. The step at the loop end
				// then moves past it.
				do {
					from++;
				} while (stream.valueAt(from) != -5);
				BitmapFont encoder = chooseEncoder();		
				
				StringBuffer buff = new StringBuffer();
				// Walks back from the closing marker, inserting at the front, so buff reads in
				// stream order.
				int i = from - 1;
				while (stream.valueAt(i) != -5) {
					buff.insert(0, (char) stream.valueAt(i));
					i--;
				}
				short[] codes = encoder.encode(buff);
				int w = encoder.measureCodes(codes);
				encoder.drawCodes(g, x + 2, y - w, codes);
				y -= w;
			} else if (n == -3 || n == -4) {
			} else if (n > 200) {
				n -= 200;
				drawCode(g, x, y + glyphWidth(n), n, -1);
			} else {
	
				// استبدال عناصر الشكل: الحرف مع ما يليه يرسمان برمز واحد
				boolean substituted = false;
				if (shapingEnabled && (n == codeFirst || n == codeSecond)) {
					
					short nextGlyph = stream.valueAt(from + 1);
	
					if (nextGlyph > 200) { // التوصل إلى الحرف اللاحق
						nextGlyph = stream.valueAt(from + 2);
						if (nextGlyph == codeThird || nextGlyph == codeFourth || nextGlyph == codeFifth)
							substituted = true;
					} else if (nextGlyph == codeThird || nextGlyph == codeFourth || nextGlyph == codeFifth)
						substituted = true;
					if (substituted) {
						int delta;
						// Even offsets go with codeFirst and odd ones with codeSecond. With
						// variantOffset 50, codeSecond then codeFifth draws 53.
						if (n == codeFirst) {
							if (nextGlyph == codeFourth)
								delta = 0;
							else if (nextGlyph == codeFifth)
								delta = 2;
							else
								delta = 4;
						} else {
							if (nextGlyph == codeFourth)
								delta = 1;
							else if (nextGlyph == codeFifth)
								delta = 3;
							else
								delta = 5;
						}
						int w = drawCode(g, x, y, (short) (delta + variantOffset), highlight[0]);
						if (stream.valueAt(from + 1) > 200) {
							short blank = (short) (stream.valueAt(from + 1) - 200);
							// The overlay code between the pair is centred on the combined glyph.
							drawCode(g, x, y + glyphWidth(blank) - w / 2, blank, -1);
							from++;
						}
						from++;
						y -= w;
					}
				}
				if (!substituted)
					y -= drawCode(g, x, y, n, highlight[0]);
			}
			from++;
		}
		return 0;
	}

	/**
	 * رسم رمز واحد من صفحة الخط، مع تلوين خلفيته إن لم يكن اللون -1
	 * 
	 * @param x
	 *            إحداثي الرسم
	 * @param y
	 *            إحداثي الرسم، ويرسم الرمز قبله
	 * @param color
	 *            لون الخلفية، أو -1 بلا خلفية
	 * @return العرض المرسوم بعد التحجيم
	 */
	@Override
	public final int drawCode(CanvasPainter g, int x, int y, short n, int color) {
		int w = 0;
	
		// Any failure reports width 0, so the caller's y does not move.
		try {
			if (n == -2) {
				w = glyphWidth(n);
				if (color != -1) {
					g.setColor(color);
					g.fillRect(y - w, x, w, (int) (pageHeight * scale));
				}
			} else if (n != -3 && n != -4) {
				w = (int) ((glyphOffsets[n + 1] - glyphOffsets[n]) * scale);
	
				if (color != -1) {
					g.setColor(color);
					g.fillRect(y - w, x, w, (int) (pageHeight * scale));
				}
	
				// Both values are truncated. At scale 1.5, width 7 gives w 10 and dw 6, so 9 is
				// returned.
				int dw = (int) (w / scale);
	
				g.drawScaledBitmap(page, glyphOffsets[n], dw, pageHeight, (int) (y - dw * scale), x, scale);
				w = (int) (dw * scale);
			}
		} catch (Exception ex) {
			w = 0;
		}
	
		return w;
	}
	
	/**
	 * @return العرض الكلي بعد التحجيم
	 */
	@Override
	public final int measurePage(CharStream stream, int from, int to) {
		short n;
		int w = 0, latin = 0;
		while (from < to) {
			try {
				n = stream.valueAt(from);
				if (n == -5) {
					BitmapFont encoder = chooseEncoder();
					from++;
					n = stream.valueAt(from);
					while (n != -5) {
						latin += encoder.charWidth((char) n);
						from++;
						n = stream.valueAt(from);
					}
				} else if (n > 200 || n == -3 || n == -4)
					;
				else if (n == -2)
					w += 2;
				else
					w += glyphOffsets[n + 1] - glyphOffsets[n];
			} catch (Exception ex) {
				break;
			}
			from++;
		}
		// Scaling is done once on the sum, so it can exceed what drawPage advances after per-glyph
		// truncation. Latin runs are drawn unscaled, so their width is added as it is. A failure
		// ends the count early.
		return (int) (w * scale) + latin;
	}
	
	public final short[] encodeString(String text) {
	    StringBuffer buffer = new StringBuffer(text);
	    return encodeBuffer(buffer);
	}
	
	/**
	 * @return رموز النص المشفر
	 */
	public abstract short[] encodeBuffer(StringBuffer buffer);
}
