/*
 * A singleton factory that SceneRegistry calls on a cache miss. It maps each of the three known
 * scene names to a new scene instance.
 */
package com.valrevex.racing.ui;

import com.valrevex.sdk.racingengine.ui.scene.BaseScene;
import com.valrevex.racing.ui.scene.CoverScene;
import com.valrevex.racing.ui.scene.GameScene;
import com.valrevex.racing.ui.scene.SelectMotoScene;

public class SceneFactory extends SceneRegistry {
	private static SceneFactory instance = new SceneFactory();

	public static SceneFactory getInstance() {
		synchronized (SceneFactory.class) {
			return instance;
		}
	}

	@Override
	protected final BaseScene createScene(String name) {
		// Any other name leaves scene null and returns it.
		BaseScene scene = null;
		if ("CoverScene".equals(name))
			scene = new CoverScene();
		else if ("GameScene".equals(name))
			scene = new GameScene();
		else if ("SelectMotoScene".equals(name))
			scene = new SelectMotoScene();

		return scene;
	}
}
