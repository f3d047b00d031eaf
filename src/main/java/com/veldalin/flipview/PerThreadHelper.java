/*
 * ThreadLocal whose initialValue makes a new StringFormatter the first time each thread calls get.
 */
package com.veldalin.flipview;

final class PerThreadHelper extends ThreadLocal<StringFormatter>
{

    PerThreadHelper()
    {
    }

    @Override
    protected final StringFormatter initialValue()
    {
        return new StringFormatter();
    }
}
