/*
 * Holds up to ten timestamped touch positions, oldest first and ended by a zero timestamp, plus
 * the last computed velocity; ScrollView fills and reads these fields directly.
 */
package com.valrevex.racingengine.ui.widget.scrollview;

public final class VelocityTracker {

    final float[] positionsX = new float[10];
    final float[] positionsY = new float[10];
    final long[] timestamps = new long[10];
    float velocityX, velocityY;

    private VelocityTracker() {

    }

    public static VelocityTracker create() {
        VelocityTracker vt = new VelocityTracker();
        vt.timestamps[0] = 0L;
        return vt;
    }
}
