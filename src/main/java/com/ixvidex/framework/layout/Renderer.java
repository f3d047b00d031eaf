package com.ixvidex.framework.layout;

import java.util.Vector;

public abstract class Renderer {

    /**
     * st and ww are the placement values computed by PageView, and sel holds the highlight ranges
     * handed on to the font.
     */
    public abstract void render(RenderNode node, int st, int ww, Vector sel);
}
