/*
 * Converts text into glyph codes. A first pass merges certain mark pairs into single codes, a
 * second rewrites line breaks and a few characters, and a last pass maps each character through
 * indexMap to one of four glyphMap slots chosen by its place in a word, so glyphMap needs four
 * entries per indexMap position.
 */
package com.ixvidex.framework.arabic;

import com.ixvidex.framework.text.DebugLog;

public final class TextEncoder {
	// letters that do not join to the following letter
	private static String letters = "\u0627\u062f\u0630\u0631\u0632\u0698\u0648\u0622\u0624\u0623\u0625";
	// vowel marks and the combined shadda codes
	private static String marks = "\u0651\u0652\u064e\u064f\u0650\u064b\u064c\u064dabcdef";
	private static char escapeChar = '^';

	/**
	 * Returns null for a null text. Otherwise the output has one entry per character after the
	 * rewrites: -5 escape marker, -2 space, -4 line break, the raw char while escaped, or a glyph
	 * code.
	 */
	private static short[] encodeText(String indexMap, short[] glyphMap,
			StringBuffer text) {
		// Positions of the three separators that may sit inside a digit run; -1 when indexMap
		// lacks one.
		short slashIndex = (short) indexMap.indexOf("/");
		short commaIndex = (short) indexMap.indexOf("\u060C");
		short colonIndex = (short) indexMap.indexOf(":");
		if (text != null) {
			int len = text.length();
			StringBuffer str = new StringBuffer();
			for (int i = 0; i < len; i++) {
				char c = text.charAt(i);
				// U+0652 directly before U+0621 is dropped and only U+0621 is kept.
				if ((i < len - 1) && (c == '\u0652')
						&& (text.charAt(i + 1) == '\u0621')) {
					i++;
					str.append('\u0621');
				} else if ((i < len - 1) && (c == '\u0651')) {
					// shadda followed by a vowel mark becomes one combined code
					switch (text.charAt(i + 1)) {
					case '\u064e':
						c = 'a';
						break;
					case '\u064f':
						c = 'c';
						break;
					case '\u0650':
						c = 'b';
						break;
					default:
						str.append(c);
						continue;
					case '\u064b':
						c = 'd';
						break;
					case '\u064c':
						c = 'f';
						break;
					case '\u064d':
						c = 'e';
						break;
					}
					i++;
					str.append(c);
				} else {
					str.append(c);
				}
			}
			// Each pattern is replaced everywhere before the next one; the two-character line
			// endings come first, so "a\r\nb" becomes "a\rb" rather than two breaks.
			String[] patterns = new String[] { "\n\r", "\r\n", "\n", "\u200c", "\u200f",
					"\u06a9", "\u0640", ",", "\u0649" };
			String[] replacements = new String[] { "\r", "\r", "\r", " ", " ",
					"\u0643", "", "\u060c", "\u06cc" };
			for (int k = 0; k < patterns.length; k++)
				while (true) {
					int index = str.toString().indexOf(patterns[k]);
					if (index < 0)
						break;
					str.delete(index, index + patterns[k].length());
					str.insert(index, replacements[k]);
				}
			char lastChar = ' ';
			len = str.length();
			short[] ret = new short[len];
			boolean wordStart = true;
			boolean escapeMode = false;

			int run;
			for (int i = 0; i < len; i++)
				try {
					lastChar = str.charAt(i);
					short index = (short) indexMap.indexOf(lastChar);
					// Escape markers toggle raw mode; characters between a pair are stored as
					// their own char values.
					if (lastChar == escapeChar) {
						escapeMode = !escapeMode;
						ret[i] = -5;
					} else if (escapeMode) {
						ret[i] = (short) lastChar;
					} else if (lastChar == ' ') {
						ret[i] = -2;
						wordStart = true;
					} else if (lastChar == '\r') {
						ret[i] = -4;
						wordStart = true;
					} else {
						// Slot 0 is a joining letter at word start, 1 a joining letter inside a
						// word, 3 a non-joining letter at word start and 2 a non-joining letter
						// inside a word.
						run = 4 * index;
						if ((index >= 39) && (index <= 49)) {
							// a run of digits and separators is stored in reverse order
							int j = 0;
							while (i + j < len) {
								char c = str.charAt(i + j);
								index = (short) indexMap.indexOf(c);
								if (((index < 39) || (index > 49))
										&& (index != slashIndex)
										&& (index != commaIndex)
										&& (index != colonIndex))
									break;
								j++;
							}
							// The run is written reversed in slot 3, so a two-character run x y
							// stores y's glyph, then x's; i then skips past the run.
							for (int k = 0; k < j; k++)
								ret[i + k] = glyphMap[(4 * indexMap
										.indexOf(str.charAt(i + j - k - 1)) + 3)];
							wordStart = true;

							i += j - 1;
						} else if (index < 39) {
							// the letter joins to the next one: initial or medial form
							if ((i != len - 1)
									&& (str.charAt(i + 1) != ' ')
									&& (str.charAt(i + 1) != '\r')
									&& ((indexMap.indexOf(str.charAt(i + 1)) < 39) || (marks
											.indexOf(str.charAt(i + 1)) != -1))
									&& (((i != len - 2)
											&& ((i >= len - 2)
													|| ((str.charAt(i + 2) != ' ')
															&& (str.charAt(i + 2) != '\r')
															&& ((indexMap.indexOf(str.charAt(i + 2)) <= 49) || (marks
																	.indexOf(str.charAt(i + 2)) != -1)))))
											|| (marks.indexOf(str.charAt(i + 1)) < 0))) {
								// The joining form needs a next character that continues the word;
								// when that character is a mark, the one after it must continue
								// the word too.
								if (wordStart)
									ret[i] = glyphMap[run];
								else
									ret[i] = glyphMap[(run + 1)];
								wordStart = false;
							} else if (wordStart) {
								ret[i] = glyphMap[(run + 3)];
							} else {
								ret[i] = glyphMap[(run + 2)];
							}
							// A letter from the non-joining set makes the next letter start a
							// word.
							for (int k = 0; k < letters.length(); k++)
								if (lastChar == letters.charAt(k)) {
									wordStart = true;
									break;
								}
						} else {
							// Marks get 200 added to their slot-3 glyph; any code below 200
							// afterwards ends the word.
							short pos = (short) (marks.indexOf(lastChar) >= 0 ? 200
									: 0);
							ret[i] = ((short) (pos + glyphMap[(run + 3)]));
							if (ret[i] < 200)
								wordStart = true;
						}
					}
				} catch (Exception e) {
					// A character missing from indexMap gives index -1 and a negative glyphMap
					// index, so it lands here and is stored as a space code.
					ret[i] = -2;
					DebugLog.debug("error for:" + str);
					DebugLog.debug("error at: " + i);
					DebugLog.debug("error char: " + lastChar);
					DebugLog.debug("error ascii: " + (int) (byte) lastChar);
				}
			return ret;
		}
		return null;
	}

	public static short[] encode(String indexMap, short[] glyphMap, StringBuffer text) {
		return encodeText(indexMap, glyphMap, text);
	}
}
