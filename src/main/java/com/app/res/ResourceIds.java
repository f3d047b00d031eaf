/*
 * Holds a shared static array of two theme attribute identifiers.
 */
package com.app.res;

public final class ResourceIds
{
  public static final int[] themeAttrs = { 2130771968, 2130771969 };
}
