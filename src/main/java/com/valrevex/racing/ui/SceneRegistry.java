package com.valrevex.racing.ui;

import com.valrevex.sdk.racingengine.ui.scene.BaseScene;
import com.valrevex.sdk.racingengine.ui.scene.SceneProvider;

import java.util.HashMap;

/**
 * Creates scenes lazily and caches one per name for the registry's lifetime.
 */
public abstract class SceneRegistry implements SceneProvider {
	private HashMap<String, BaseScene> scenes = new HashMap<String, BaseScene>();

	private BaseScene findScene(String name) {
		synchronized (this) {
			return scenes.get(name);
		}
	}

	/**
	 * createScene must return a non-null scene whose getName equals the requested name. A null
	 * return fails on getName. A mismatched name misses the cache on the next call and then hits
	 * the duplicate-name exception.
	 */
	@Override
	public final BaseScene getScene(String name) {
		synchronized (this) {
			BaseScene el = findScene(name);
			if (el == null) {
				el = createScene(name);
				// Re-entering the same monitor is allowed, so this nested block does not block.
				synchronized (this) {
					if (scenes.containsKey(el.getName())) {
						throw new RuntimeException(
								"already registered a scene name: "
										+ el.getName());
					}
					scenes.put(el.getName(), el);
				}
			}
			return el;
		}
	}

	protected abstract BaseScene createScene(String name);
}
