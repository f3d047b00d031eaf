package com.veldalin.flipview;

/**
 * Gives each thread its own StringFormatter, created on that thread's first get.
 */
final class PerThreadHelper extends ThreadLocal
{

    PerThreadHelper()
    {
    }

    @Override
    protected final Object initialValue()
    {
        return new StringFormatter();
    }
}
