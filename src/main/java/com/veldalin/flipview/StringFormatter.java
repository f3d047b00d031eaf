/*
 * Runs a Formatter over a StringBuilder it owns and returns each result as its own String.
 */
package com.veldalin.flipview;

import java.util.Formatter;

/**
 * Formats into one reused buffer, so an instance must not be shared between threads.
 */
final class StringFormatter
{

    private final StringBuilder buffer = new StringBuilder();

    private final Formatter formatter = new Formatter(buffer);

    final String format(String format, Object... args)
    {
        // Without clearing, each result would carry all the earlier output. toString copies the
        // buffer, so returned strings stay intact when the buffer is reused.
        buffer.setLength(0);
        formatter.format(format, args);
        return buffer.toString();
    }
}
