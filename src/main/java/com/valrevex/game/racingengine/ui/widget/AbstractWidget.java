/*
 * Base for widgets drawn from a progress value in [0, 1]: setProgress clamps the value and marks
 * the geometry dirty, and draw rebuilds it once before drawing.
 */
package com.valrevex.game.racingengine.ui.widget;

import com.valrevex.racingengine.scene.flat.FlatScene2;
import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractWidget extends FlatScene2 {

	protected float progress=1.0f;
	
	protected boolean dirty=true;

	protected abstract void updateGeometry();
	
	@Override
	public final void draw(GL10 gl) {
		
		if(dirty){
			updateGeometry();
			dirty=false;
		}
		
		super.draw(gl);
	}
	
	
	/**
	 * @param value percent complete of the effect. 0-1
	 */
	public final void setProgress(float value) {

		// clamp to [0, 1]
		if (value > 1) {
			value = 1;
		} else if (value < 0) {
			value = 0;
		}

		// An unchanged value leaves dirty alone, so no rebuild follows.
		if (progress != value) {
			progress = value;
			dirty = true;
		}
	}
}
