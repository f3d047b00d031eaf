/*
 * Decodes an array of glyph codes back into text. Each ordinary code is looked up by a linear scan
 * of codeTable, and its position divided by four picks a character from charTable. Marker codes
 * give a space (-2), a line break (-4) or toggle a mode (-5) in which codes are copied as plain
 * chars. Runs of digits are collected separately and written reversed. The placeholders a..f
 * expand to shadda plus a vowel mark.
 */
package com.ixvidex.framework.arabic;

/**
 * هذا الصنف يقوم بنوع من التفكيك العكسي من حيث أن دخله هي رموز خطية مع ما يرافقها من وسوم البياض، و خرجه هو سلسلة نصية تتضمن الحروف بوضع مترتب أقرب الحالات إلى أصل النص.
 */
public final class ArabicDecoder {

	// كل أربعة رموز متتالية تقابل حرفا واحدا من charTable
	private static short[] codeTable =
    {
       175, 174, 174, 175,
       173, 172, 172, 173,
       171, 170, 170, 171,
       169, 168, 168, 169,
       165, 164, 166, 167,
       161, 160, 162, 163,
       157, 156, 158, 159,
       153, 152, 154, 155,
       149, 148, 150, 151,
       145, 144, 146, 147,
       141, 140, 142, 143,
       137, 136, 138, 139,
       135, 134, 134, 135,
       133, 132, 132, 133,
       131, 130, 130, 131,
       129, 128, 128, 129,
       127, 126, 126, 127,
       123, 122, 124, 125,
       119, 118, 120, 121,
       115, 114, 116, 117,
       111, 110, 112, 113,
       107, 106, 108, 109,
       103, 102, 104, 105,
       99, 98, 100, 101,
       95, 94, 96, 97,
       91, 90, 92, 93,
       87, 86, 88, 89,
       83, 82, 84, 85,
       79, 78, 80, 81,
       75, 74, 76, 77,
       71, 70, 72, 73,
       67, 66, 68, 69,
       65, 64, 64, 65,
       63, 62, 62, 63,
       59, 58, 60, 61,
       59, 58, 57, 56,
       53, 52, 54, 55,
       49, 48, 50, 51,
       45, 44, 46, 47,
       45, 44, 46, 43,

       172, 172, 172, 33,
       172, 172, 172, 34,
       172, 172, 172, 35,
       172, 172, 172, 36,
       172, 172, 172, 37,
       172, 172, 172, 38,
       172, 172, 172, 39,
       172, 172, 172, 40,
       172, 172, 172, 41,
       172, 172, 172, 42,
       172, 172, 172, 32,
       172, 172, 172, 31,
       172, 172, 172, 30,
       172, 172, 172, 29,
       172, 172, 172, 28,
       172, 172, 172, 27,
       172, 172, 172, 26,
       172, 172, 172, 25,
       172, 172, 172, 24,
       172, 172, 172, 23,
       172, 172, 172, 22,
       172, 172, 172, 21,
       172, 172, 172, 20,
       172, 172, 172, 19,
       172, 172, 172, 18,
       172, 172, 172, 17,
       172, 172, 172, 16,
       172, 172, 172, 15,
       172, 172, 172, 14,
       172, 172, 172, 13,
       172, 172, 172, 12,
       172, 172, 172, 11,
       172, 172, 172, 10,
       172, 172, 172, 9,
       172, 172, 172, 8,
       172, 172, 172, 7,
       172, 172, 172, 6,
       172, 172, 172, 5,
       172, 172, 172, 4,
       172, 172, 172, 3,
       172, 172, 172, 2,
       172, 172, 172, 1,
       172, 172, 172, 0,
       172, 172, 172, -1
    };

       /**
        * Holds one character per group of four codeTable entries, so table index 9 selects
        * charAt(2).
        */
       private static String charTable = "" +
       "\u0622\u0623\u0625\u0627" +
       "\u0628\u067e\u062a\u062b" +
       "\u062c\u0686\u062d\u062e" +
       "\u062f\u0630\u0631\u0632" +
       "\u0698\u0633\u0634\u0635" +
       "\u0636\u0637\u0638\u0639" +
       "\u063a\u0641\u0642\u0643" +
       "\u06af\u0644\u0645\u0646" +
       "\u0648\u0624\u0647\u0629" +
       "\u064a\u064a\u0626\u0621" +
       "01234" +
       "56789" +
       ":=-%/" +
       "[]{}." +
       "\u060c\u060c)(" +
       "\u00ab\u00bb!\u061f" +
       "'\"" +
       "\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064c" +
       "abcde" +
       "f";


	public static StringBuffer decodeGlyphs(short[] codes) {
		StringBuffer store = new StringBuffer();
		int i;
		int count = codes.length;
		int index, row = 0;
		boolean insideDigit = false, latin = false;
		String digits = "";
		for (i = 0; i < count; i++) {
			short code = codes[i];
			// A space or line break ends a number too, so the number is written before it.
			if (insideDigit && (code == -2 || code == -4)) {
				store.append(digits);
				insideDigit = false;
			}
			// While the -5 mode is on, each code is appended as its char value, and the -5 itself
			// produces no output.
			if (code == -5) {
				latin = !latin;
			} else if (latin)
				store.append((char) code);
			else if (code == -2)
				store.append(' ');
			else if (code == -4)
				store.append("\r\n");
			else {
				// Codes above 200 decode like their base code, so 205 is looked up as 5.
				if (code > 200)
					code -= 200;
				// Where a code appears in several groups, the first match wins: 172 matches at
				// index 5, which is group 1.
				for (index = 0; index < codeTable.length; index++)
					if (codeTable[index] == code)
						break;
				if (index == codeTable.length)
					index = -1;
				// An unfound code leaves index at -1, and -1/4 truncates to 0, so it decodes as
				// the first character of charTable.
				row = index / 4;
				char character = charTable.charAt(row);

				// A number starts only with a digit, while '/', the Arabic comma and ':' can only
				// continue a number already open.
				if (character >= '0' && character <= '9' || insideDigit && (character == '/' || character == '\u060c' || character == ':')) {
					if (!insideDigit) {
						insideDigit = true;
						digits = "";
					}
					// Prepending reverses the run, so codes for '1', '2', '3' yield "321".
					digits = character + digits;
				} else if (insideDigit) {
					// Any other character ends the number, which is written before that character.
					store.append(digits);
					insideDigit = false;
				}

				if (!insideDigit) {
					// الحروف a..f تكتب بعد الشدة مع حركتها
					if (character == 'a') {
						store.append("\u0651\u064e");
					} else if (character == 'b') {
						store.append("\u0651\u0650");
					} else if (character == 'c') {
						store.append("\u0651\u064f");
					} else if (character == 'd') {
						store.append("\u0651\u064b");
					} else if (character == 'e') {
						store.append("\u0651\u064d");
					} else if (character == 'f') {
						store.append("\u0651\u064c");
					} else {
						store.append(character);
					}
				}

			}
		}
		// A number still open when the input ends is flushed here.
		if (insideDigit)
			store.append(digits);

		return store;
	}

}
