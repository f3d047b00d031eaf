/*
 * Static helpers: one check throws when the caller is not on the main looper, and one recycle call
 * skips null and only logs a warning for a bitmap that is already recycled.
 */
package com.veldalin.flipview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public final class FlipViewUtils
{

    private static Handler mainHandler = null;

    public static void assertMainThread()
    {
        if(Looper.myLooper() != Looper.getMainLooper())
            throw new RuntimeException("Main thread assertion failed");
    }

    public static void recycleBitmap(Bitmap bitmap)
    {
        if(bitmap != null)
            if(bitmap.isRecycled())
                FlipViewLog.logWarning("Bitmap is recycled already?");
            else
                bitmap.recycle();
    }
}
