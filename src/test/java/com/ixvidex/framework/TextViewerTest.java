/*
 * Launches the framework's own viewer and checks three things: its content is a flip view holding
 * page views, a swipe turns to page 1, and pausing and resuming keeps both the position and the
 * page view.
 */
package com.ixvidex.framework;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.ixvidex.framework.layout.PageView;
import com.veldalin.flip.FlipViewController;
import com.zallebex.alghadir.app.AppTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The framework's own viewer. */
public class TextViewerTest extends AppTest {

    @Test
    public void builtInTextIsPagedAndFlippedAcrossPauseAndResume() {
        ActivityController<AkamTextViewerActivity> controller = launch(AkamTextViewerActivity.class, null);
        ViewGroup content = (ViewGroup) controller.get().findViewById(android.R.id.content);
        FlipViewController flip = (FlipViewController) content.getChildAt(0);
        assertTrue(flip.getChildAt(0) instanceof PageView);
        // A 200-pixel swipe to the right moves the selection from 0 to 1.
        swipe(flip, 200);
        assertEquals(1, flip.getSelectedItemPosition());
        controller.pause().resume();
        assertEquals(1, flip.getSelectedItemPosition());
        assertTrue(flip.getChildAt(0) instanceof PageView);
    }
}
