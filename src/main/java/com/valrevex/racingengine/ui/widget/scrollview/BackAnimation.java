package com.valrevex.racingengine.ui.widget.scrollview;

import com.valrevex.racing.racingengine.scene.flat.animation.Animation;

/**
 * Moves back to a target position, slowing down towards the end.
 */
public final class BackAnimation extends Animation {

    /** Time from start to end positions. */
    private float start;

    /** Total duration of the animation. */
    private float duration;

    /** End position */
    private float target;

    /** Distance to the end position. */
    private float distance;

    public BackAnimation() {
        reset();
    }

    // / <summary>
    // / Sets the goal of the animation.
    // / </summary>
    // / <param name="from">The position to start from.</param>
    // / <param name="to">The position to go toward.</param>
    // / <param name="duration">The duration of the flip.</param>
    public void start(float from, float to, float duration) {

        // start holds the duration, so p in getPosition runs from 1 down to 0.
        this.start = duration;
        this.distance = to - from;
        this.duration = duration;
        this.target = to;

        this.setDuration(this.duration);
        super.play();
    }

    public float getPosition() {
        float pos;
        if (state == State.Stopped)
            pos = target;
        else {
            // Eases out with pos = target - p²·distance. Example: from 100 to 0 (distance -100),
            // halfway p = 0.5 gives d = -25 and pos 25. Once stopped, pos is exactly target.
            float p = (duration - elapsed) / start;
            float d = p * p * distance;
            pos = target - d;
        }
        return pos;
    }

}
