package com.valrevex.racingengine.ui.widget.scrollview;

import com.valrevex.racing.racingengine.scene.flat.animation.Animation;

/**
 * Animates a flick deceleration effect.
 */
public final class FlickAnimation extends Animation {

    /** Position where the flick should stop. */
    private float stopPos;

    /** Time required to get from current position to stop position. */
    private float stopTime;

    /** Time from start to end positions. */
    private float startTime;

    /** Flick acceleration value. */
    private float accel;

    /** Constant deceleration applied to flicks */
    private float decel;

    /** Position reported once the animation has stopped. */
    private float startPos;

    public FlickAnimation(float decel) {
        this.decel = decel;
        this.reset();
    }

    // / <summary>
    // / Sets the start position and velocity of the flick.
    // / </summary>
    // / <param name="from">Starting position of the flick.</param>
    // / <param name="velocity">Velocity of the flick.</param>
    public void start(float from, float velocity) {
        // accel takes the sign of velocity, so stopTime = velocity/accel is never negative. A zero
        // velocity gives zero stopTime and stopPos = from.
        if (velocity > 0)
            this.accel = decel;
        else
            this.accel = -decel;

        this.stopTime = velocity / accel;
        // Distance under uniform deceleration is v·t/2. Example: from 0, velocity 600 and decel
        // 600 give stopTime 1 and stopPos 300.
        this.stopPos = from + velocity * this.stopTime / 2.0f;

        this.startTime = this.stopTime;
        this.startPos = this.stopPos;

        this.setDuration(this.startTime);
        super.play();
    }

    /**
     * Inverse of the stop distance, v = ±sqrt(2·|delta|·decel). A delta of 300 with decel 600
     * gives 600.
     */
    public float getVelocityForDistance(float delta) {
        float velocity;
        if (delta < 0)
            velocity = -(float) Math.sqrt(-2.0F * delta * decel);
        else
            velocity = (float) Math.sqrt(2.0F * delta * decel);
        return velocity;
    }

    public float getPosition() {
        float pos;
        if (state == State.Stopped)
            pos = startPos;
        else {
            // Equals accel·(stopTime - elapsed)²/2, so the position is from when elapsed is 0 and
            // reaches stopPos at stopTime.
            float d = accel * (stopTime * stopTime / 2.0F - stopTime * elapsed + elapsed * elapsed / 2.0F);

            pos = stopPos - d;
        }
        return pos;
    }
}
