/*
 * Holds the scene objects queued for one draw order, in the order they were added; RenderQueue
 * keeps one bucket per order and empties it at the start of each frame.
 */
package com.valrevex.racingengine.render;

import com.valrevex.racingengine.scene.SceneObject;

import java.util.ArrayList;

public final class RenderBucket 
{
    private ArrayList<SceneObject> items = new ArrayList<SceneObject>();
    private int order;
    private int count;

    public RenderBucket(int order) 
    {
        this.order = order;
    }

    public final SceneObject get(int index) 
    {
        return items.get(index);
    }

    public final void clear() 
    {
        items.clear();
        count = 0;
    }

    public final void add(SceneObject item) 
    {
        items.add(item);
    }

    /**
     * Refreshes count from the list before returning it, so count is only current after this call
     * or after clear.
     */
    public final int size() 
    {
        count = items.size();
        return count;
    }

    public final int getOrder() 
    {
        return order;
    }
}
