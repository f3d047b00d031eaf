/*
 * Loads one typeface from a fixed asset path on first request and keeps it in a static field. The
 * header accessor delegates to the content accessor, so both always return the same instance.
 */
package com.ixvidex.framework;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The Lato typeface, loaded once from assets and kept; content and headers share it.
 */
public final class Lato
{
    private static Typeface typeface = null;

    public static Typeface getContentTypeface(Context context)
    {
        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato.ttf");
        return typeface;
    }

    public static Typeface getHeaderTypeface(Context context)
    {
        return getContentTypeface(context);
    }
}
