package com.ixvidex.framework.layout;

import java.util.Vector;

public abstract class Renderer {

    /**
     * xPos and yLimit are the placement values computed by PageView, and selections holds the
     * highlight ranges handed on to the font.
     */
    public abstract void render(RenderNode node, int xPos, int yLimit, Vector selections);
}
