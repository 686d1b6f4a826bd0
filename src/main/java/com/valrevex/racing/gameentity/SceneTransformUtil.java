/*
 * Copies the translation and rotation of a Transform onto a scene node. It uses a pooled Vector3
 * and Quaternion and recycles both before returning; only translation and rotation are set on the
 * node.
 */
package com.valrevex.racing.gameentity;

import com.valrevex.racing.racingengine.math.Quaternion;
import com.valrevex.racing.racingengine.math.Transform;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racingengine.scene.TypedNode;

public final class SceneTransformUtil {
	public static void applyTransform(Transform transform,
			TypedNode node) {

		Quaternion q = Quaternion.obtain();
		Vector3 v = Vector3.obtain();

		transform.getTranslation(v);
		node.setTranslation(v);

		transform.getRotation(q);
		node.setRotation(q);
		
		Vector3.recycle(v);
		Quaternion.recycle(q);
	}
}
