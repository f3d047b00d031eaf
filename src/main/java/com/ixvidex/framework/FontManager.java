/*
 * Hands list rows FontProvider's secondary typeface. Every row then shares the one instance
 * FontProvider loads on first use and keeps afterwards.
 */
package com.ixvidex.framework;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of the list rows: FontProvider's secondary typeface, so the font is loaded once.
 */
public final class FontManager
{
    public static Typeface getTypeface(Context context)
    {
        return FontProvider.getSecondaryTypeface(context);
    }
}
