/*
 * Prints prefixed messages to standard output only while debugEnabled is true.
 */
package com.ixvidex.framework.text;

public final class DebugLog
{
  private static boolean debugEnabled = false;

  public static void debug (String s)
  {
    if (debugEnabled)
    {
      System.out.println (">>>DEBUG " + s);
    }
  }
}
