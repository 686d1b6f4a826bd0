/*
 * A title scene whose root layout is the cached GameMenu window. createView sets the scene name to
 * the same CoverScene key that SceneFactory matches.
 */
package com.valrevex.racing.ui.scene;

import com.valrevex.racingengine.ui.Window2;
import com.valrevex.sdk.racingengine.ui.scene.SceneView;
import com.valrevex.racing.ui.WindowManager;

public final class CoverScene extends BaseScene {
	@Override
	public final Window2 createRootLayout() {
		return WindowManager.getInstance().loadWindow("GameMenu");
	}

	@Override
	protected final SceneView createView() {
		SceneView view = new SceneView(this);
		this.name = "CoverScene";
		return view;
	}
}
