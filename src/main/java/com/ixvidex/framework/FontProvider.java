/*
 * Loads each of two typefaces from a fixed asset path the first time it is asked for. Each is kept
 * in a static field, so later calls return that same instance for the rest of the process.
 */
package com.ixvidex.framework;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The two reading typefaces, each loaded once from assets and kept, as the glyph sheets are.
 */
public final class FontProvider
{
    private static Typeface primary = null;
    private static Typeface secondary = null;

    /**
     * The context only supplies the assets on the first call; after that it is ignored.
     */
    public static Typeface getPrimaryTypeface(Context context)
    {
        if (primary == null)
            primary = Typeface.createFromAsset(context.getAssets(), "fonts/primary.ttf");
        return primary;
    }

    public static Typeface getSecondaryTypeface(Context context)
    {
        if (secondary == null)
            secondary = Typeface.createFromAsset(context.getAssets(), "fonts/secondary.ttf");
        return secondary;
    }
}
