/*
 * Checks the text rules below reading and search: little-endian reading, shaping letters by their
 * position in the word, decoding codes back to text, mapping a match in plain text onto marked
 * text, and widening a match to its word. Every encode here goes through the shared TextLoader
 * instance, not a scaled glyph set.
 */
package com.ixvidex.framework;

import static org.junit.Assert.*;

import com.ixvidex.framework.arabic.ArabicDecoder;
import com.ixvidex.framework.arabic.ArabicTextRenderer;
import com.ixvidex.framework.cache.DataReader;
import com.ixvidex.framework.glyph.TextLoader;
import com.ixvidex.framework.text.PersianText;
import com.zallebex.alghadir.app.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** The text rules that reading and search rest on. */
public class TextRulesTest extends AppTest {

    private static short[] encode(String text) {
        return TextLoader.getInstance(RuntimeEnvironment.getApplication()).encodeString(text);
    }

    @Test
    public void dataReaderIsLittleEndianAndSwapsMirroredMarks() throws Exception {
        byte[] data = {3, 0, 0, 0, 0x29, 0x06, 0x5C, 0, (byte) 0xBC, 0, 1, 0, 1, 0};
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // The string is read first, so the integer comes from the bytes left after it.
        assertEquals("\u0628]\u00ab", DataReader.readString(in).toString());
        assertEquals(65537, DataReader.readUInt32(in));
    }

    @Test
    public void encoderShapesLettersByTheirPlaceInTheWord() {
        // beh: initial 165, medial 164, final 166, alone 167; alef joins nothing after it.
        assertArrayEquals(new short[] {165, 164, 166, -2, 167}, encode("\u0628\u0628\u0628 \u0628"));
        assertArrayEquals(new short[] {169, 167}, encode("\u0627\u0628"));
        // The \r\n pair becomes one -4 code, and the break leaves each beh standing alone.
        assertArrayEquals(new short[] {167, -4, 167}, encode("\u0628\r\n\u0628"));
    }

    @Test
    public void decoderReadsBackWordsDigitRunsAndEscapes() {
        String text = "\u0627\u0632 \u0633\u0627\u0644 1390/12";
        short[] codes = encode(text);
        // The digit run is stored reversed, as a right-to-left line draws it.
        assertEquals(encode("2")[0], codes[7]);
        assertEquals(text, ArabicDecoder.decodeGlyphs(codes).toString());
        short[] escaped = encode("^Ab 1^ \u0628");
        // Inside the markers each character keeps its own value: the space stays ' ' rather than
        // -2, and the digit is not reversed.
        assertArrayEquals(new short[] {-5, 'A', 'b', ' ', '1', -5, -2, 167}, escaped);
        // Decoding drops the markers and gives the run back as it was written.
        assertEquals("Ab 1 \u0628", ArabicDecoder.decodeGlyphs(escaped).toString());
        // A space ends a number, and a shadda with its vowel reads back without its placeholder.
        String marked = "\u0633\u0627\u0644 1390 \u0628\u0651\u064e\u0627";
        assertEquals(marked, ArabicDecoder.decodeGlyphs(encode(marked)).toString());
    }

    @Test
    public void locateMapsAPlainMatchOntoTheMarkedText() {
        StringBuffer plain = new StringBuffer("\u0643\u062a\u0627\u0628 \u0639\u0644\u0645 \u0639\u0644\u0645");
        // A kasra before the match and one inside it move the bounds.
        StringBuffer marked = new StringBuffer("\u0643\u0650\u062a\u0627\u0628 \u0639\u0650\u0644\u0645 \u0639\u0644\u0645");
        String word = "\u0639\u0644\u0645";
        // From -1 the first match is found at plain index 5. The kasra before it moves its marked
        // bounds to 6 and 10.
        assertArrayEquals(new int[] {6, 10, 5}, ArabicTextRenderer.normalizeAndLocate(plain, marked, word, -1));
        // From 8 the match at plain index 9 is found. The two kasras before it give marked bounds
        // of 11 to 14.
        assertArrayEquals(new int[] {11, 14, 9}, ArabicTextRenderer.normalizeAndLocate(plain, marked, word, 8));
        // No match is found from 10 on, so all three values are -1.
        assertArrayEquals(new int[] {-1, -1, -1}, ArabicTextRenderer.normalizeAndLocate(plain, marked, word, 10));
        // A line break pair counts once, as the encoder collapses it.
        StringBuffer lines = new StringBuffer("\u0627\r\n\u0639\u0644\u0645");
        // The word starts at index 3 of the raw buffer, which is the third value. The marked
        // bounds 2 to 5 count the \r\n pair once.
        assertArrayEquals(new int[] {2, 5, 3}, ArabicTextRenderer.normalizeAndLocate(lines, lines, word, 0));
    }

    @Test
    public void tokenBoundsWidenTheMatchToTheWholeWord() {
        String text = "\u062f\u0631 \u0643\u0650\u062a\u0627\u0628\u062e\u0627\u0646\u0647.";
        int[] bounds = PersianText.findTokenBounds(text, "\u0643\u062a\u0627\u0628");
        // The query matches even though the text has a kasra after its first letter. The bounds
        // grow to the whole word and stop before the full stop.
        assertEquals("\u0643\u0650\u062a\u0627\u0628\u062e\u0627\u0646\u0647", text.substring(bounds[0], bounds[1]));
        String first = "\u0643\u062a\u0627\u0628 \u062e\u0648\u0628";
        bounds = PersianText.findTokenBounds(first, "\u0643\u062a\u0627\u0628");
        // With the word at the start of the text, the bounds end at the following space.
        assertEquals("\u0643\u062a\u0627\u0628", first.substring(bounds[0], bounds[1]));
    }
}
