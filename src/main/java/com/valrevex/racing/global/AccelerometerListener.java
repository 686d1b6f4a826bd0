package com.valrevex.racing.global;

import android.hardware.SensorListener;
import com.valrevex.racing.controller.GameController;

public final class AccelerometerListener implements SensorListener {
	private float tilt;
	
	@Override
	public final void onAccuracyChanged(int sensor, int accuracy) {}

	@Override
	public final void onSensorChanged(int sensor, float[] values) {
		// values[0] is taken as the tilt. Its sign is flipped before it reaches the controller.
		this.tilt = values[0];
		GameController.getInstance().setTilt(-this.tilt);
	}
}
