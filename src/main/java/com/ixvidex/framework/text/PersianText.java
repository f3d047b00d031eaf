/*
 * Rewrites Persian yeh and keheh to their Arabic code points, and finds a token in text. For the
 * search, findTokenBounds builds two parallel copies of the input and passes both to
 * ArabicTextRenderer.normalizeAndLocate. It then widens the returned span outward to the nearest
 * delimiter on each side, using the copy that keeps diacritics.
 */
package com.ixvidex.framework.text;

import com.ixvidex.framework.arabic.ArabicTextRenderer;

public final class PersianText
{
  private static short[] codeTable = {
    175, 174, 174, 175, 173, 172, 172, 173, 171, 170,
    170, 171, 169, 168, 168, 169, 165, 164, 166, 167,
    161, 160, 162, 163, 157, 156, 158, 159, 153, 152,
    154, 155, 149, 148, 150, 151, 145, 144, 146, 147,
    141, 140, 142, 143, 137, 136, 138, 139,
    135, 134, 134, 135, 133, 132, 132, 133, 131, 130,
    130, 131, 129, 128, 128, 129, 127, 126, 126, 127,
    123, 122, 124, 125, 119, 118, 120, 121, 115, 114,
    116, 117, 111, 110, 112, 113, 107, 106, 108, 109,
    103, 102, 104, 105, 99, 98, 100, 101,
    95, 94, 96, 97, 91, 90, 92, 93, 87, 86,
    88, 89, 83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76,
    77, 71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64, 65,
    63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56, 53,
    52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47, 45, 44, 46, 43,
    172, 172, 172, 33, 172, 172, 172, 34, 172, 172, 172, 35,
    172, 172, 172, 36, 172, 172, 172, 37, 172, 172, 172, 38,
    172, 172, 172, 39, 172, 172, 172, 40, 172, 172, 172, 41,
    172, 172, 172, 42, 172, 172, 172, 32, 172, 172, 172, 31,
    172, 172, 172, 30, 172, 172, 172, 29, 172, 172, 172, 28,
    172, 172, 172, 27, 172, 172, 172, 26, 172, 172, 172, 25,
    172, 172, 172, 24, 172, 172, 172, 23, 172, 172, 172, 22,
    172, 172, 172, 21, 172, 172, 172, 20, 172, 172, 172, 19,
    172, 172, 172, 18, 172, 172, 172, 17, 172, 172, 172, 16,
    172, 172, 172, 15, 172, 172, 172, 14, 172, 172, 172, 13,
    172, 172, 172, 12, 172, 172, 172, 11, 172, 172, 172, 10,
    172, 172, 172, 9, 172, 172, 172, 8, 172, 172, 172, 7,
    172, 172, 172, 6, 172, 172, 172, 5, 172, 172, 172, 4,
    172, 172, 172, 3, 172, 172, 172, 2, 172, 172, 172, 1,
    172, 172, 172, 0, 172, 172, 172, -1
  };
  private static String symbolTable =
    "\u0622\u0623\u0625\u0627\u0628\u067E\u062A\u062B\u062C\u0686\u062D\u062E\u062F"
    + "\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063A\u0641"
    + "\u0642\u0643\u06AF\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u064A\u064A\u0626"
    + "\u06210123456789:=-%/[]{}.\u060C\u061B)(\u00AB\u00BB!\u061F'\"\u0652\u0651\u064E"
    + "\u0650\u064F\u064B\u064D\u064Cabcdef";

  /** Replaces Persian yeh and keheh with their Arabic forms. */
  public static String normalize (String s)
  {
    // Both replacements edit this one buffer in place before it is turned back into a String.
    StringBuffer stringBuffer = new StringBuffer (s);
    replaceAll (stringBuffer, "\u06CC", "\u064A");
    replaceAll (stringBuffer, "\u06A9", "\u0643");
    return stringBuffer.toString();
  }

  private static void replaceAll (StringBuffer stringBuffer, String target, String replacement)
  {
    // Starting at -2 makes the first search begin at -1, which indexOf treats as 0; each later
    // search resumes one past the last match, so the scan keeps moving forward.
    int startAt = -2;
    while (true)
    {
      startAt = stringBuffer.toString().indexOf (target, startAt + 1);
      if (startAt < 0)
      {
        break;
      }
      // delete and insert return the same buffer, so the caller's StringBuffer is changed in
      // place; the one-character targets used here keep the length unchanged.
      stringBuffer = stringBuffer.delete (startAt, startAt + target.length()).insert (startAt, replacement);
    }
  }

  /**
   * Locates the token in the text without diacritics and widens the match
   * to the surrounding delimiters.
   */
  public static int[] findTokenBounds (String s, String token)
  {
    int length = s.length();
    // skipable keeps every character, while buffer also drops diacritics and the letters a to f;
    // both get the same parenthesis padding.
    StringBuffer skipable = new StringBuffer();
    StringBuffer buffer = new StringBuffer();
    int ch;
    for (int i = 0; i < length; i++)
    {
      char c;
      switch (c = s.charAt (i))
      {
        // Two spaces go before an opening parenthesis and one before a closing one in both copies;
        // after a closing parenthesis, i is advanced so the next input character is not read.
        case '(':
          skipable.append ("  ");
          buffer.append ("  ");
          break;
        case ')':
          skipable.append (' ');
          buffer.append (' ');
          ++i;
          break;
      }
      skipable.append (c);
      switch (c)
      {
        case '\u064E':
        case '\u064F':
        case '\u0650':
        case '\u064B':
        case '\u064C':
        case '\u064D':
        case '\u0651':
        case '\u0652':
        case 'a':
        case 'b':
        case 'c':
        case 'd':
        case 'e':
        case 'f':
          break;
        default:
          buffer.append (c);
      }
    }
    // The returned pair is used below as start and end indices into skipable.
    int[] bounds = ArabicTextRenderer.normalizeAndLocate (buffer, skipable, token, 0);
    int pos;
    // Walks left from the match start to the nearest delimiter or index 0; the bound becomes the
    // position after the delimiter, or 0 when none comes first.
    for (pos = bounds[0], ch = skipable.charAt (pos); pos > 0 && "(),. \"';:[]".indexOf (ch) < 0; ch = skipable.charAt (--pos))
    {
      ;
    }
    // Example: with skipable "ab cd" and a match starting at 4, the walk stops on the space at 2,
    // so bounds[0] becomes 3.
    bounds[0] = "(),. \"';:[]".indexOf (ch) < 0 ? pos : pos + 1;
    // Scans right to the first delimiter or to the input's own length; bounds[1] is that exclusive
    // end, so "ab cd" yields 3 to 5.
    for (pos = bounds[0]; pos < length && "(),. \"';:[]".indexOf (ch = skipable.charAt (pos)) < 0; pos++)
    {
      ;
    }
    bounds[1] = pos;
    return bounds;
  }
}
