/*
 * Scans the bundled chapter texts of eleven pages for the query and reports each hit to a
 * SearchListener. For every page it reads a chapter index resource. It then decodes each chapter's
 * text into a raw buffer and a normalized buffer, hands both to
 * ArabicTextRenderer.normalizeAndLocate, and repeats the lookup from just past each hit. The
 * listener is both the output and the stop switch: isCancelled is polled before each page and each
 * hit, after a 10 ms sleep.
 */
package com.zallebex.alghadir.search;

import com.ixvidex.framework.arabic.ArabicTextRenderer;
import com.ixvidex.framework.cache.DataReader;
import com.zallebex.alghadir.app.FirstPage;
import com.zallebex.alghadir.ui.ChapterEntry;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class PageSearcher
{
    /**
     * Receives page progress and hits, and is polled to stop the search early.
     */
    private final SearchListener listener;
    
    /**
     * Text being searched for; its length sets where the next lookup in a chapter resumes.
     */
    private String query;
    
    public PageSearcher(SearchListener listener, String query)
    {
        this.listener = listener;
        this.query = query;
    }
    
    public final void search()
    {
        int i;
        
        // Resource folder segment: "f" when FirstPage.editionIndex is 0, and "a" for any other
        // value.
        String edition = "a";
        if (FirstPage.editionIndex == 0)
        {
            edition = "f";
        }
        // Pages are reported to the listener as 0 to 10, while their index resources are b1.i to
        // b11.i.
        for (int p = 0; p < 11; p++)
        {
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {}
            if (listener.isCancelled())
            {
                return;
            }
            listener.onPageChanged(p);
            //ensure there is enough memory to allocate space for new data
            System.gc();
            
            Vector chapters = new Vector();
            // Reads index records (a 32-bit chapter number, a string, a flag) until end of stream;
            // any other exception is swallowed, leaving the page with the chapters read so far,
            // possibly none.
            try
            {
                InputStream iStream = getClass().getResourceAsStream("/assets/c/" + edition + "/b" + (p + 1) + ".i");
                DataInputStream is = new DataInputStream(iStream);
                try
                {
                    while (true)
                    {
                        int chapterNumber = DataReader.readUInt32(is);
                        String name = DataReader.readString(is).toString();
                        boolean isWiki = is.readBoolean();
                        chapters.add(new ChapterEntry(chapterNumber, name, isWiki));
                    }
                }
                catch (EOFException eof)
                {
                    iStream.close();
                }
            }
            catch (Exception e)
            {}
            
            for (i = 0; i < chapters.size(); i++)
            {
                ChapterEntry entry = (ChapterEntry) chapters.elementAt(i);
                
                InputStream iStream2 = getClass().getResourceAsStream("/assets/c/" + edition + "/c" + entry.id + ".c");
                DataInputStream is2 = new DataInputStream(iStream2);
                
                int bufferSize = 0, c;
                
                StringBuffer normalized = new StringBuffer();
                StringBuffer raw = new StringBuffer();
                try
                {
                    //character count of the chapter, stored in four bytes
                    bufferSize = is2.readUnsignedByte();
                    // Little-endian: bytes 0x10 0x02 0x00 0x00 give 16 + 2*256 = 528 characters.
                    bufferSize += (is2.readUnsignedByte() * 256);
                    bufferSize += (is2.readUnsignedByte() * 256 * 256);
                    bufferSize += (is2.readUnsignedByte() * 256 * 256 * 256);
                    
                    for (int j = 0; j < bufferSize; j++)
                    {
                        //read next character
                        c = is2.readUnsignedByte();
                        // Each character is a little-endian 16-bit value stored one higher, so
                        // bytes 0x47 0x06 decode to 0x47 + 0x600 - 1 = 0x646.
                        c += is2.readUnsignedByte() * 256 - 1;
                        // An opening parenthesis gets two spaces in front of it in both buffers
                        // and is then appended itself as well.
                        if (c == '(')
                        {
                            raw.append("  ");
                            normalized.append("  ");
                        }
                        else if (c == ')')
                        {
                            raw.append(' ');
                            normalized.append(' ');
                            // A closing parenthesis also discards the next stored character and
                            // counts it against the total, except when it is the last one, so the
                            // reads never run past the count.
                            if (j < bufferSize - 1)
                            {
                                is2.readShort();
                                j++;
                            }
                        }
                        
                        // raw keeps every decoded character while normalized drops the ones tested
                        // below, so positions in the two buffers can differ.
                        raw.append((char) c);
                        
                        //diacritics and markers are left out of the searchable text
                        if ((c == '\u064e') ||
                                    (c == '\u064f') ||
                                    (c == '\u0650') ||
                                    (c == '\u064b') || (c == '\u064c') || (c == '\u064d') || (c == '\u0651') || (c == '\u0652') || (c == 'a') || (c == 'b') || (c == 'c') || (c == 'd') || (c == 'e') || (c == 'f'))
                        {
                            continue;
                        }
                        normalized.append((char) c);
                    }
                    is2.close();
                }
                catch (IOException e)
                {
                    // On a read failure the chapter is still searched with whatever text was
                    // decoded before it.
                    e.printStackTrace();
                }
                
                // A start of -1 begins at the chapter's start; the loop below runs while
                // output[2], the hit position, is non-negative.
                int[] output = ArabicTextRenderer.normalizeAndLocate(
                            normalized,
                            raw,
                            query,
                            -1);
                while (output[2] >= 0)
                {
                    try{
                        Thread.sleep(10);
                    }
                    catch(InterruptedException e){
                        
                    }
                    if (listener.isCancelled())
                    {
                        return;
                    }
                    // The next lookup resumes after the length of the matched query.
                    final int offset = output[2] + query.length();
                    // The snippet is up to 50 normalized characters starting 10 before the hit,
                    // clamped at 0. A hit at 4 gives characters 0 to 49 and one at 100 gives 90 to
                    // 139, both cut short at the buffer's end.
                    int start = Math.max(0, output[2] - 10);
                    StringBuffer subRaw = new StringBuffer();
                    for (int j = 0; j < 50 && j + start < normalized.length(); j++)
                    {
                        subRaw.append(normalized.charAt(start + j));
                    }
                    //hit in this chapter
                    listener.onMatchFound(p, entry.title, entry.id, subRaw.toString(), output);
                    output = ArabicTextRenderer.normalizeAndLocate(
                                normalized,
                                raw,
                                query,
                                offset);
                }
            }
        }
    }
    
}
