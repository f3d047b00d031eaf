/*
 * Logging helpers that send messages to android.util.Log under the fixed tag "FlipView" at debug,
 * warning and error levels. The Format variants build the message through format first. format
 * takes the calling thread's StringFormatter from a ThreadLocal, so each thread reuses its own
 * instance.
 */
package com.veldalin.flipview;

public final class FlipViewLog
{

    private static final ThreadLocal<StringFormatter> instances = new PerThreadHelper();

    private FlipViewLog()
    {
    }

    public static String format(String format, Object... args)
    {
        return instances.get().format(format, args);
    }

    public static void logDebug(String message)
    {
        android.util.Log.d("FlipView", message);
    }

    public static void logWarning(String message)
    {
        android.util.Log.w("FlipView", message);
    }

    public static void logDebugFormat(String format, Object... args)
    {
        android.util.Log.d("FlipView", format(format, args));
    }

    public static void logError(String message)
    {
        android.util.Log.e("FlipView", message);
    }

    public static void logErrorFormat(String format, Object... args)
    {
        android.util.Log.e("FlipView", format(format, args));
    }
}
