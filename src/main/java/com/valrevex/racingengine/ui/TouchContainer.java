/*
 * Routes touch events down a tree of scene nodes and tracks each node's last touch outcome.
 * handleTouch sorts a MotionEvent into down, move, up or cancel, inside or outside via contains,
 * and calls the matching TouchListener methods. It then stores the outcome in lastTouch and passes
 * the event to child containers through dispatchTouch, which rewrites the coordinates into each
 * child's local space. TouchEvent objects come from a shared pool. layout and relayout recurse
 * over child containers and require a parent.
 */
package com.valrevex.racingengine.ui;

import android.view.MotionEvent;

import com.valrevex.racing.racingengine.math.Rect;
import com.valrevex.racing.racingengine.math.Vec2;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racing.racingengine.util.ObjectPool;

import java.util.ArrayList;

public abstract class TouchContainer extends FlatScene2 {
    /**
     * 用于管理container的状态
     * 
     */
    public static enum ViewState {
        DEFAULT, PRESSED, SELECTED, DISABLED
    }

    /**
     * 触发结果
     * 
     */
    public static enum TouchAction {
        TOUCH_DOWN_INSIDE, TOUCH_DOWN_OUTSIDE, MOVE_INSIDE, MOVE_OUTSIDE, TOUCHUP_INSIDE, TOUCHUP_OUTSIDE, TOUCH_CANCLE
    }

    public static final class TouchEvent {
        /**
         * Shared by every TouchEvent; obtain casts whatever the pool hands out, so create must
         * keep returning TouchEvent objects.
         */
        private static TouchEventPool pool = new TouchEventPool();

        /**
         * 当前所处的坐标
         */
        public float x, y;

        /**
         * 当前的触点数据
         */
        public MotionEvent event;

        public TouchContainer target;

        public static TouchEvent obtain() {
            return (TouchEvent) pool.obtain();
        }

        /**
         * Fills a pooled event with all four fields; the MotionEvent reference is shared, not
         * cloned.
         */
        public static TouchEvent copy(TouchEvent other) {
            TouchEvent result = TouchEvent.obtain();
            result.target = other.target;
            result.x = other.x;
            result.y = other.y;
            result.event = other.event;
            return result;
        }

        /**
         * 回收
         * 
         * @param event
         */
        public static void recycle(TouchEvent event) {
            pool.recycle(event);
        }

        public final void setEvent(MotionEvent event) {
            this.event = event;
        }

        public final int getAction() {
            return event.getAction();
        }

        public final MotionEvent getEvent() {
            return event;
        }

        @Override
        public final String toString() {
            // Reads event.getX, so printing an event whose MotionEvent is null throws
            // NullPointerException.
            return "{screen = [" + event.getX() + ", " +
                   event.getY() +
                   "], current = [" +
                   x +
                   ", " +
                   y +
                   "] event = " +
                   event +
                   " }";
        }

        private final static class TouchEventPool extends ObjectPool {

            @Override
            public final Object create() {
                return new TouchEvent();
            }

        }
    }

    /**
     * Used to handle view touch event
     * 
     */
    public static interface TouchListener {
        /**
         * 取消事件
         */
        public boolean onTouchCancel();

        /**
         * 底下事件
         */
        public boolean onTouchDown();

        /**
         * 最后事件在外部时触发
         */
        public boolean onMoveOutside();

        /**
         * 最后事件在内部时触发
         */
        public boolean onMoveInside();

        /**
         * 触点在内部释放
         */
        public boolean onTouchUp();

        /**
         * 触点在外部释放
         */
        public boolean onTouchUpOutside();
    }

    /**
     * TouchListener的adapter
     * 
     */
    public static class TouchListenerAdapter implements TouchListener {
        /**
         * Null when the no-argument constructor is used; Button's listener passes it to onClick.
         */
        protected TouchContainer owner;

        /**
         * 缺省不处理事件，由子类绑定owner
         */
        public TouchListenerAdapter() {
        }

        /**
         * 传入绑定的owner
         * 
         * @param owner
         */
        public TouchListenerAdapter(TouchContainer owner) {
            this.owner = owner;
        }

        @Override
        public boolean onTouchCancel() {
            return false;
        }

        @Override
        public boolean onTouchDown() {
            return false;
        }

        @Override
        public boolean onMoveOutside() {
            return false;
        }

        @Override
        public boolean onMoveInside() {
            return false;
        }

        @Override
        public boolean onTouchUp() {
            return false;
        }

        @Override
        public boolean onTouchUpOutside() {
            return false;
        }

    }

    /**
     * 是否可以产生触点事件
     */
    protected boolean enabled = true;
    protected ViewState state = ViewState.DEFAULT;

    /**
     * Touch事件响应范围
     */
    protected Rect bounds;

    /**
     * 上次touch事件的状态
     */
    protected TouchAction lastTouch = TouchAction.TOUCH_CANCLE;

    /**
     * Created by the first addListener; while null, handleTouch skips the listener pass.
     */
    protected ArrayList<TouchListener> listeners;

    /**
     * 添加TouchListener
     * 
     * @param l
     */
    public final void addListener(TouchListener l) {
        // Duplicates are kept, so a listener added twice gets every callback twice.
        if (listeners == null) listeners = new ArrayList<TouchListener>();
        listeners.add(l);
    }

    /**
     * 路由list中的所有元素，判断点击事件落在哪个元素上。
     * 
     * @param touch
     * @return true if success,or false
     */
    protected final boolean dispatchTouch(TouchEvent touch) {
        float x = touch.x, y = touch.y;
        Vec2 localPoint = Vec2.obtain();
        // Walks from the highest index down, so the most recently added child is offered the touch
        // first.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            FlatScene2 target = getChild(i);
            if (target instanceof TouchContainer) {
                TouchContainer child = (TouchContainer) target;
                // Each child gets the original x, y in its own local space. Afterwards touch.x and
                // touch.y hold the last tried child's coordinates.
                child.toLocal(x, y, localPoint);
                touch.x = localPoint.x;
                touch.y = localPoint.y;
                // The first child reporting handled ends the search; the pooled vector is recycled
                // on both exits.
                if (child.handleTouch(touch)) {
                    Vec2.recycle(localPoint);
                    return true;
                }
            }
        }
        Vec2.recycle(localPoint);
        return false;
    }

    /**
     * 处理触点事件，若在举行内部，则触发事件
     * 
     * @param touch
     * @return true if success, or false
     */
    protected boolean handleTouch(TouchEvent touch) {
        // A disabled or hidden container returns false at once, so its listeners and children see
        // nothing and lastTouch keeps its old value.
        if (!enabled || !isVisible()) return false;
        boolean handled = false;
        float x = touch.x, y = touch.y;
        // last holds the previous outcome so move callbacks fire only when a move crosses the
        // edge.
        TouchAction last = lastTouch;
        TouchAction current = lastTouch;
        switch (touch.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (contains(x, y))
                current = TouchAction.TOUCH_DOWN_INSIDE;
            else
                current = TouchAction.TOUCH_DOWN_OUTSIDE;
            break;

        case MotionEvent.ACTION_UP:
            if (contains(x, y))
                current = TouchAction.TOUCHUP_INSIDE;
            else
                current = TouchAction.TOUCHUP_OUTSIDE;
            break;

        case MotionEvent.ACTION_MOVE:
            if (contains(x, y))
                current = TouchAction.MOVE_INSIDE;
            else
                current = TouchAction.MOVE_OUTSIDE;
            break;

        case MotionEvent.ACTION_CANCEL:
            current = TouchAction.TOUCH_CANCLE;
            break;
        }
        // 优先使用自身的listener进行处理touch事件
        if (listeners != null) {
            int len = listeners.size();
            for (int i = 0; i < len; i++) {
                TouchListener l = listeners.get(i);
                // 只有按下事件的返回值计入处理结果
                boolean handledByListener = false;
                // Example: after a move outside, a move landing inside calls onMoveOutside, and a
                // further move inside calls nothing because last is then MOVE_INSIDE. A down
                // inside followed by a move outside calls nothing, since last is
                // TOUCH_DOWN_INSIDE.
                switch (current) {
                case TOUCH_DOWN_INSIDE:
                    // Only this return value counts toward handled; the other callbacks' results
                    // are ignored, and a down outside calls no listener.
                    handledByListener = l.onTouchDown();
                    break;

                case TOUCH_DOWN_OUTSIDE:
                    break;

                case MOVE_INSIDE:
                    if (last == TouchAction.MOVE_OUTSIDE) l.onMoveOutside();
                    break;

                case MOVE_OUTSIDE:
                    if (last == TouchAction.MOVE_INSIDE) l.onMoveInside();
                    break;

                case TOUCHUP_INSIDE:
                    l.onTouchUp();
                    break;

                case TOUCHUP_OUTSIDE:
                    l.onTouchUpOutside();
                    break;

                case TOUCH_CANCLE:
                    l.onTouchCancel();
                    break;
                }
                if (handledByListener) handled = true;
            }
        }
        // Children are dispatched even when a listener already handled the event, so one press can
        // reach both this container and a child.
        lastTouch = current;
        // owner是否处理完touch事件后，再传递给子容器统一处理
        if (dispatchTouch(touch)) {
            handled = true;
        }
        return handled;
    }

    public TouchContainer() {
    }

    /**
     * 选取默认范围
     */
    @Override
    protected final void onSizeChanged() {
        super.onSizeChanged();
        if (bounds != null) {
            // Centers the bounds: a 100x50 container with 60x30 bounds places them at (20, 10).
            // Bounds larger than the container get a negative offset.
            float diffWidth = (getWidth() - bounds.width) / 2;
            float diffHeight = (getHeight() - bounds.height) / 2;
            // 居中选取
            bounds.setPosition(diffWidth, diffHeight);
        }
    }

    /**
     * 判断点击事件是否落在容器中
     */
    @Override
    public final boolean contains(float x, float y) {
        // With touchable false nothing hits, so not even a down inside reaches onTouchDown.
        if (!touchable) return false;
        if (bounds != null)
            return bounds.contains(x, y);
        else
            return super.contains(x, y);
    }

    /**
     * Request layout for the container's children
     * 
     * @see #onLayout()
     */
    public final void layout() {
        if (parent == null)
            throw new RuntimeException("You should add it to scene tree before it can be layout");
        // Every child container is laid out before this container's own onLayout runs.
        layoutChildren();
        onLayout();
    }

    /**
     * Layout this view according to the size and place of the contents
     * This method is invoked by {@link #layout()}
     */
    protected void onLayout() {
    }

    /**
     * Request relayout for the container's children
     * 
     * @see #onPreLayout()
     */
    public final void relayout() {
        if (parent == null)
            throw new RuntimeException("You should add it to scene tree before it can be layout");
        // Unlike layout, this container's onPreLayout runs before its children relayout.
        onPreLayout();
        relayoutChildren();
    }

    /**
     * Do some preparatory work before relayout children
     * 
     * @see #relayout()
     */
    protected void onPreLayout() {
    }

    private void layoutChildren() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            FlatScene2 child = getChild(i);
            // Only TouchContainer children are visited; other scene nodes are skipped.
            if (child instanceof TouchContainer) {
                ((TouchContainer) child).layout();
            }
        }
    }

    private void relayoutChildren() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            FlatScene2 child = getChild(i);
            if (child instanceof TouchContainer) {
                ((TouchContainer) child).relayout();
            }
        }
    }

}//~ TouchContainer
