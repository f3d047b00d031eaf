package com.ixvidex.framework;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of the list rows, loaded once from assets and kept.
 */
public final class FontManager
{
    private static Typeface typeface = null;

    public static Typeface getTypeface(Context context)
    {
        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/secondary.ttf");
        return typeface;
    }
}
