package com.veldalin.flipview;

/**
 * Static helpers only; every message goes out under the "FlipView" log tag.
 */
public final class FlipViewLog
{

    /**
     * One StringFormatter per thread, so format can be called from any thread without sharing a
     * formatter.
     */
    private static final ThreadLocal instances = new PerThreadHelper();

    private FlipViewLog()
    {
    }

    public static String format(String s, Object... aobj)
    {
        return ((StringFormatter)instances.get()).format(s, aobj);
    }

    public static void logDebug(String s)
    {
        android.util.Log.d("FlipView", s);
    }

    public static void logWarning(String s)
    {
        android.util.Log.w("FlipView", s);
    }

    public static void logDebugFormat(String s, Object... aobj)
    {
        android.util.Log.d("FlipView", format(s, aobj));
    }

    public static void logError(String s)
    {
        android.util.Log.e("FlipView", s);
    }

    public static void logErrorFormat(String s, Object... aobj)
    {
        android.util.Log.e("FlipView", format(s, aobj));
    }
}
