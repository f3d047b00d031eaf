/*
 * Keeps one TextLoader of its own, created on the first load and scaled to two thirds. Every later
 * call returns that same renderer, whatever context is passed.
 */
package com.ixvidex.framework.text.arabic.glyph;

import android.content.Context;

import com.ixvidex.framework.arabic.ArabicTextRenderer;
import com.ixvidex.framework.glyph.TextLoader;

/**
 * TextLoader's glyph set drawn at two thirds of its size, for a container whose longer side
 * is under 400 px. It draws the codes that TextLoader encoded.
 */
public final class SmallGlyphSet
{
    private static TextLoader instance = null;

    public static ArabicTextRenderer load(Context context)
    {
        if (instance == null)
        {
            instance = new TextLoader(context);
            // The scale is set only at creation, so it never changes afterwards.
            instance.scale = 2.0 / 3;
        }
        return instance;
    }
}
