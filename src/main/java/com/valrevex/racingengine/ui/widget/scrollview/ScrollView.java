/*
 * Scrolls one content container inside a clipped view by turning touch drags into offsets on two
 * ScrollAxis objects, one per axis. handleTouch records a press, feeds move samples into a
 * VelocityTracker and, once the finger has moved far enough, drags the scrollable axes. On release
 * it averages the samples into a velocity and either flicks or snaps each scrollable axis. update
 * advances the axes each frame and copies their currMoveValue into the content position.
 * updateLayout derives each axis's bounds from the content size and margins, so content must be
 * set and sized first.
 */
package com.valrevex.racingengine.ui.widget.scrollview;

import android.view.MotionEvent;

import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.math.MathUtil;
import com.valrevex.racing.racingengine.math.Rect;
import com.valrevex.racing.racingengine.math.Vec2;
import com.valrevex.racingengine.scene.flat.FlatRenderer;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Children receive the press directly. They are sent a cancel once a drag passes the threshold,
 * and they get the release only if it never did.
 */
public class ScrollView extends TouchContainer {

    public enum ScrollState {
        Stopped,
        Dragging,
        Flicking,
        Backing
    }

    /**
     * Chooses which axes update. For Auto, each axis scrolls only when the content is at least as
     * long as the view along it.
     */
    public enum ScrollDirection {
        Horizontal,
        Vertical,
        All,
        Auto
    }

    public enum BoundsMode {
        StopAtGrids,
        StopAtBounds,
        DragOverBounds,
        DragAndOvershootBounds
    }

    public interface ScrollStateListener {
        public void onStateChanged(ScrollState state);
    }

    /**
     * Must be set through setContent before layout, update or touch handling, since all of them
     * dereference it.
     */
    protected TouchContainer content;
    protected ScrollAxis horizontalScroller;
    protected ScrollAxis verticalScroller;
    /**
     * Position of the press, from which dragDelta is always measured, so the axes receive the
     * total displacement since the press rather than per-move steps.
     */
    private Vec2 touchDown = new Vec2();
    private Vec2 previousTouch = new Vec2();
    private Vec2 currentTouch = new Vec2();
    private Vec2 dragDelta = new Vec2();
    protected boolean dragging = false;
    /**
     * True once the drag has passed the 144-unit threshold. From then on moves scroll the axes,
     * and the release flicks or snaps instead of reaching the children.
     */
    protected boolean flinging = false;
    private boolean dragEnabled = true;
    /**
     * Holds up to ten recent move samples for the current gesture and is reset on each press by
     * zeroing its first timestamp.
     */
    private VelocityTracker velocityTracker = VelocityTracker.create();
    private Rect transform = new Rect();
    private ScrollParam param;

    /**
     * Both axes share the same ScrollParam instance, so its settings apply to both.
     */
    public ScrollView(ScrollParam param) {
        super();
        this.param = param;

        horizontalScroller = new ScrollAxis(this.param);
        verticalScroller = new ScrollAxis(this.param);
    }

    /**
     * Sends children a cancel copy of the given event, then restores touch's x, y and action so
     * the caller can still dispatch the original afterwards. The copied TouchEvent and MotionEvent
     * are recycled here, so children must not keep references to them.
     */
    private void dispatchCancel(TouchEvent touch) {
        float oldX = touch.x;
        float oldY = touch.y;
        int oldAction = touch.getAction();

        TouchEvent cancel = TouchEvent.copy(touch);
        MotionEvent cancelMotionEvent = MotionEvent.obtain(touch.getEvent());
        cancelMotionEvent.setAction(MotionEvent.ACTION_CANCEL);
        cancel.setEvent(cancelMotionEvent);
        dispatchTouch(cancel);
        TouchEvent.recycle(cancel);
        cancelMotionEvent.recycle();

        touch.x = oldX;
        touch.y = oldY;
        touch.event.setAction(oldAction);
    }

    /**
     * Limits a flick velocity to plus or minus 600 per second: 950 becomes 600, -1200 becomes -600
     * and 300 passes unchanged.
     */
    private static float clampVelocity(float velocity) {
        if (velocity > 600F)
            velocity = 600F;
        else if (velocity < -600F)
            velocity = -600F;
        return velocity;
    }

    public final TouchContainer getContent() {
        return content;
    }

    public final ScrollAxis getHorizontalScroller() {
        return horizontalScroller;
    }

    public final ScrollAxis getVerticalScroller() {
        return verticalScroller;
    }

    /**
     * In Auto mode the axis scrolls when the content is at least as wide as the view, so 480-wide
     * content in a 480-wide view counts as scrollable. Otherwise only Horizontal and All enable
     * it.
     */
    public final boolean isHorizontalScrollable() {
        return param.scrollType == ScrollDirection.Auto
                ? content.getLayoutWidth() >= getWidth()
                : param.scrollType == ScrollDirection.Horizontal
                        || param.scrollType == ScrollDirection.All;
    }

    public final boolean isVerticalScrollable() {
        return param.scrollType == ScrollDirection.Auto
                ? content.getLayoutHeight() >= getHeight()
                : param.scrollType == ScrollDirection.Vertical
                        || param.scrollType == ScrollDirection.All;
    }

    /**
     * Recomputes both axes' limits, lengths and starting value from the content's current size and
     * margins. Each bound is the content position LayoutUtils computes for one anchor pair and
     * margin offset, and each pooled Vec2 is recycled right after its coordinate is copied.
     */
    protected void updateLayout() {
        horizontalScroller.reset();
        verticalScroller.reset();
        {
            Vec2 minOffset = Vec2.obtain();
            // Right-top anchors with the content pulled in by endMargin give the smallest x the
            // content should reach, used as the minimum bound.
            LayoutUtils.layoutRelativeTo(content, Anchor.RIGHT_TOP.getX(),
                    Anchor.RIGHT_TOP.getY(), Anchor.RIGHT_TOP.getX(),
                    Anchor.RIGHT_TOP.getY(),
                    -horizontalScroller.endMargin,
                    0f, minOffset);
            horizontalScroller.setMinBound(minOffset.x);
            Vec2.recycle(minOffset);
        }
        {
            Vec2 maxOffset = Vec2.obtain();
            // Left-top anchors pushed in by startMargin give the largest x, the maximum bound.
            LayoutUtils.layoutRelativeTo(content, Anchor.LEFT_TOP.getX(),
                    Anchor.LEFT_TOP.getY(), Anchor.LEFT_TOP.getX(),
                    Anchor.LEFT_TOP.getY(), horizontalScroller.startMargin,
                    0f, maxOffset);
            horizontalScroller.setMaxBound(maxOffset.x);
            Vec2.recycle(maxOffset);
        }

        horizontalScroller.axisLength = content.getLayoutWidth();
        horizontalScroller.visibleLength = getWidth();

        {
            Vec2 minOffset = Vec2.obtain();
            // Vertically the minimum comes from the LEFT_TOP pair offset by -endMargin and the
            // maximum from the LEFT_BOTTOM pair offset by startMargin.
            LayoutUtils.layoutRelativeTo(content, Anchor.LEFT_TOP.getX(),
                    Anchor.LEFT_TOP.getY(), Anchor.LEFT_TOP.getX(),
                    Anchor.LEFT_TOP.getY(),
                    0f, -verticalScroller.endMargin, minOffset);
            verticalScroller.setMinBound(minOffset.y);
            Vec2.recycle(minOffset);
        }
        {
            Vec2 maxOffset = Vec2.obtain();
            LayoutUtils.layoutRelativeTo(content, Anchor.LEFT_BOTTOM.getX(),
                    Anchor.LEFT_BOTTOM.getY(), Anchor.LEFT_BOTTOM.getX(),
                    Anchor.LEFT_BOTTOM.getY(), 0f,
                    verticalScroller.startMargin, maxOffset);
            verticalScroller.setMaxBound(maxOffset.y);
            Vec2.recycle(maxOffset);
        }

        verticalScroller.axisLength = content.getLayoutHeight();
        verticalScroller.visibleLength = getHeight();

        // Seeds the axes with the content's present position, so scrolling continues from where
        // the content sits, for example after onLayout moved it to the top-left.
        horizontalScroller.currMoveValue = content.getX();
        verticalScroller.currMoveValue = content.getY();
    }

    /**
     * Advances the axes selected by scrollType by the frame time in seconds (16 ms becomes 0.016),
     * then moves the content to their values. Auto advances both axes whether or not each is
     * currently scrollable.
     */
    @Override
    public void update(long elapsedTimeMs) {
        super.update(elapsedTimeMs);

        float timeInSec = elapsedTimeMs / 1000f;

        switch (param.scrollType) {

            case Horizontal: {
                horizontalScroller.update(timeInSec);
            }
            break;

            case Vertical: {
                verticalScroller.update(timeInSec);
            }
            break;

            case All: {
                horizontalScroller.update(timeInSec);
                verticalScroller.update(timeInSec);
            }
            break;

            case Auto: {
                horizontalScroller.update(timeInSec);
                verticalScroller.update(timeInSec);
            }
            break;
        }

        if (content.getPosition().x != horizontalScroller.currMoveValue)
            content.setX(horizontalScroller.currMoveValue);
        if (content.getPosition().y != verticalScroller.currMoveValue)
            content.setY(verticalScroller.currMoveValue);
    }

    /**
     * Replaces any previous content and inserts the new one at child index 0, ahead of children
     * added later such as scroll bars.
     */
    public final void setContent(TouchContainer content) {
        if (this.content != null)
            removeChild(this.content);
        this.content = content;
        addChild(this.content, 0);
    }

    /**
     * Returns true only for a press inside the view; every other handled action falls through to
     * return false.
     */
    @Override
    protected final boolean handleTouch(TouchEvent touch) {
        if (!enabled || !isTouchable()) {
            return false;
        }

        float x = touch.x, y = touch.y;

        switch (touch.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                // Bounds are recomputed on each press so the drag uses the current layout, and
                // pressPos keeps each axis's starting value.
                if (contains(x, y)) {

                    dragging = true;
                    flinging = false;
                    // A new gesture starts with no velocity samples.
                    velocityTracker.timestamps[0] = 0L;
                    updateLayout();
                    horizontalScroller.pressPos = horizontalScroller.currMoveValue;
                    verticalScroller.pressPos = verticalScroller.currMoveValue;
                    this.touchDown.set(touch.x, touch.y);
                    this.currentTouch.set(touch.x, touch.y);
                    this.previousTouch.set(touch.x, touch.y);

                    // Children get a cancel and then the press, so a tap can still reach them
                    // unless it turns into a drag.
                    dispatchCancel(touch);
                    dispatchTouch(touch);
                    return true;

                } else {
                    dragging = false;
                    flinging = false;
                    return false;
                }
            }

            case MotionEvent.ACTION_MOVE: {
                if (dragging && dragEnabled) {
                    this.previousTouch.set(this.currentTouch.x, this.currentTouch.y);
                    this.currentTouch.set(touch.x, touch.y);

                    // Record the sample, dropping the ones older than 200 ms
                    VelocityTracker tracker = velocityTracker;
                    // Samples are stored oldest first and end at the first zero timestamp. The
                    // loop counts them and finds the last one older than 200 ms, and everything up
                    // to it is shifted out. For example, five samples with indices 0 and 1 stale
                    // give lastStale 1: three samples move to the front, count becomes 3, and the
                    // new sample goes in slot 3.
                    float sampleX = currentTouch.x;
                    float sampleY = currentTouch.y;
                    long eventTime = touch.event.getEventTime();
                    int lastStale = -1;
                    long[] times = tracker.timestamps;
                    int count;
                    for (count = 0; count < 10 && times[count] != 0L; count++) {
                        if (times[count] < eventTime - 200L) {
                            lastStale = count;
                        }
                    }
                    // A full buffer with nothing stale still drops its oldest sample, so with ten
                    // samples the first is shifted out and the new one lands in slot 9.
                    if (count == 10 && lastStale < 0) {
                        lastStale = 0;
                    }
                    if (lastStale == count) {
                        lastStale--;
                    }
                    float[] xs = tracker.positionsX;
                    float[] ys = tracker.positionsY;
                    if (lastStale >= 0) {
                        int start = lastStale + 1;
                        int length = 10 - lastStale - 1;
                        System.arraycopy(xs, start, xs, 0, length);
                        System.arraycopy(ys, start, ys, 0, length);
                        System.arraycopy(times, start, times, 0, length);
                        lastStale++;
                        count -= lastStale;
                    }
                    xs[count] = sampleX;
                    ys[count] = sampleY;
                    times[count] = eventTime;
                    // The zero after the last sample marks the end. When all ten slots are in use
                    // no marker is written, because the loops stop at 10.
                    if (++count < 10) {
                        times[count] = 0L;
                    }

                    // dragDelta is the total movement since the press, not since the previous
                    // move.
                    this.currentTouch.subtract(this.touchDown, this.dragDelta);
                    // Scrolling starts only after the finger moves more than 144 units from the
                    // press. A 100 by 110 move (length about 149) starts it, and children are then
                    // sent a cancel so they drop the press.
                    if (!flinging && dragDelta.length() > 144F) {
                        flinging = true;
                        dispatchCancel(touch);
                    }

                    if (flinging) {
                        // Each scrollable axis receives the total delta along it.
                        if (isHorizontalScrollable())
                            horizontalScroller.drag(dragDelta.x);
                        if (isVerticalScrollable())
                            verticalScroller.drag(dragDelta.y);
                    }
                } else {
                    // Moves without an active press, or with dragEnabled false, are left
                    // unhandled.
                    return false;
                }
            }
            break;

            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    // A release after a scroll drag becomes a flick or a snap. A release before
                    // the threshold is forwarded so children see a complete tap.
                    if (flinging) {
                        this.currentTouch.set(touch.x, touch.y);
                        this.currentTouch.subtract(this.touchDown, this.dragDelta);

                        // Average the velocity over the recorded samples
                        VelocityTracker tracker = velocityTracker;
                        float[] xs = tracker.positionsX;
                        float[] ys = tracker.positionsY;
                        long[] times = tracker.timestamps;
                        float firstX = xs[0];
                        float firstY = ys[0];
                        long firstTime = times[0];
                        float velX = 0f;
                        float velY = 0f;
                        int count;
                        // Counts the recorded samples. With more than three, the newest is left
                        // out of the estimate.
                        for (count = 0; count < 10 && times[count] != 0L; count++) {
                        }
                        if (count > 3) {
                            count--;
                        }
                        // Each sample's velocity is measured from the first sample in units per
                        // second and averaged with the running value, so later samples weigh more.
                        // With the first sample at 0 ms and x 0, a sample at 10 ms and x 5 gives
                        // 500; one at 20 ms and x 20 gives 1000, averaged to 750.
                        for (int i = 1; i < count; i++) {
                            int dt = (int) (times[i] - firstTime);
                            // A sample with the same timestamp as the first would divide by zero,
                            // so it is skipped.
                            if (dt == 0) {
                                continue;
                            }
                            float vx = (xs[i] - firstX) / dt * 1000f;
                            // A running value of exactly zero is replaced rather than averaged.
                            if (velX != 0f) {
                                vx = (vx + velX) * 0.5f;
                            }
                            float vy = (ys[i] - firstY) / dt * 1000f;
                            if (velY != 0f) {
                                vy = (vy + velY) * 0.5f;
                            }
                            velX = vx;
                            velY = vy;
                        }
                        tracker.velocityX = velX;
                        tracker.velocityY = velY;

                        if (isHorizontalScrollable()) {
                            // A flick needs both enough speed and enough total travel along the
                            // axis; otherwise the axis snaps to its bounds.
                            if (MathUtil.abs(velocityTracker.velocityX) >= param.minimumFlickVelocity
                                    && MathUtil.abs(dragDelta.x) >= param.flickThreshold) {

                                horizontalScroller.flick(clampVelocity(
                                        velocityTracker.velocityX));
                            } else {
                                horizontalScroller.snapToBound();
                            }
                        }

                        if (isVerticalScrollable()) {
                            if (MathUtil.abs(velocityTracker.velocityY) >= param.minimumFlickVelocity
                                    && MathUtil.abs(dragDelta.y) >= param.flickThreshold) {

                                verticalScroller.flick(clampVelocity(
                                        velocityTracker.velocityY));
                            } else {
                                verticalScroller.snapToBound();
                            }
                        }
                    } else {
                        dispatchTouch(touch);
                    }
                }
                // Any release ends the gesture, whether or not it started inside the view.
                dragging = false;
                flinging = false;
            }
            break;

            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture ends without a flick: the axes snap back and the children
                // get the cancel.
                if (dragging) {
                    if (isHorizontalScrollable())
                        horizontalScroller.snapToBound();
                    if (isVerticalScrollable())
                        verticalScroller.snapToBound();
                    dispatchCancel(touch);
                }
                dragging = false;
                flinging = false;
            }
            break;

            default:
                return false;
        }

        return false;
    }

    /**
     * Pushes a scissor rect covering this view, mapped by the scene manager, and release pops it,
     * so the two must stay paired.
     */
    @Override
    protected final void init(GL10 gl) {
        super.init(gl);
        computeBounds(transform);
        GameContext.sceneManager.mapRect(transform, transform);
        FlatRenderer.getInstance().pushScissor(transform);
    }

    @Override
    protected final void release(GL10 gl) {
        super.release(gl);
        FlatRenderer.getInstance().popScissor();
    }

    /**
     * Moves the content back to the top-left when isAutoAlign is set or when the configured axes
     * cannot all scroll, then recomputes bounds. In All mode both scrollability checks return
     * true, so only isAutoAlign triggers the reset.
     */
    @Override
    protected void onLayout() {
        super.onLayout();

        boolean isResetLocation = false;
        if (param.isAutoAlign) {
            isResetLocation = true;
        } else {
            switch (param.scrollType) {
                case Horizontal:
                    if (!this.isHorizontalScrollable())
                        isResetLocation = true;
                    break;
                case Vertical:
                    if (!this.isVerticalScrollable())
                        isResetLocation = true;
                    break;
                case All:
                    if (!(this.isHorizontalScrollable() && this
                            .isVerticalScrollable()))
                        isResetLocation = true;
                    break;
                case Auto:
                    if (!(this.isHorizontalScrollable() && this
                            .isVerticalScrollable()))
                        isResetLocation = true;
                    break;
            }
        }
        if (isResetLocation)
            LayoutUtils.layoutWithinParent(content, Anchor.LEFT_TOP, Anchor.LEFT_TOP);

        // Runs after any reset so the axes start from the content's final position.
        updateLayout();
    }

}
