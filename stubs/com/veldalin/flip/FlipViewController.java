/*
 * Stand-in for the page-flip library's FlipViewController, an OpenGL page-curl view that no
 * registry serves. It has no renderer and draws no curl: it shows the adapter's view for the
 * selected position, filling itself, and a horizontal swipe turns the page. Written from this
 * project's callers only.
 */
package com.veldalin.flip;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class FlipViewController extends FrameLayout
{
    // A shorter horizontal move is a tap, not a swipe.
    private static final int SWIPE_DISTANCE = 40;

    private Adapter adapter;
    private int position;
    private ViewFlipListener listener;
    private float downX;

    public FlipViewController(Context context, byte flipMode)
    {
        super(context);
    }

    public void setAdapter(Adapter adapter)
    {
        this.adapter = adapter;
        setSelection(0);
    }

    public int getSelectedItemPosition()
    {
        return position;
    }

    public void setSelection(int position)
    {
        // The page is built first, so a position the adapter refuses changes nothing.
        View page = adapter.getView(position, null, this);
        this.position = position;
        removeAllViews();
        addView(page);
    }

    public void setOnViewFlipListener(ViewFlipListener listener)
    {
        this.listener = listener;
    }

    // Without a renderer there is nothing to pause or resume.
    public void onPause()
    {
    }

    public void onResume()
    {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            downX = event.getX();
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // The books read right to left: a swipe to the right turns to the next page, one to
            // the left back to the previous one.
            float dx = event.getX() - downX;
            int next = dx > SWIPE_DISTANCE ? position + 1 : dx < -SWIPE_DISTANCE ? position - 1 : position;
            if (next != position && next >= 0 && next < adapter.getCount())
            {
                setSelection(next);
                if (listener != null)
                    listener.onViewFlipped();
            }
        }
        return true;
    }
}
