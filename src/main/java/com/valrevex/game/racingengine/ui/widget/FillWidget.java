/*
 * Reveals a texture in proportion to progress by clipping one quad from the origin, across the
 * width for Landscape or along the height for Portrait. The constructor loads the named texture,
 * sets it on a sprite mesh and sizes the widget to the texture. The inherited draw then calls
 * updateGeometry whenever progress has changed.
 */
package com.valrevex.game.racingengine.ui.widget;

import com.valrevex.racing.racingengine.math.Vec2;
import com.valrevex.racing.racingengine.model.Mesh;
import com.valrevex.racingengine.scene.flat.SpriteBuilder;
import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.texture.TextureManager;

public final class FillWidget extends AbstractWidget {

	public enum Orientation {
		Landscape, Portrait
	}

	private Orientation orientation;

	public FillWidget(final String name) {
		this(name, Orientation.Landscape);
	}

	private FillWidget(final String name, Orientation direction) {
		orientation = direction;

		Mesh geom = SpriteBuilder.getInstance().prepareModel(1, null);
		geom.init();
		setMesh(geom);

		Texture texture = TextureManager.getInstance().getTexture(name);
		setTexture(texture);

		setSize(texture.width, texture.height);

		setProgress(progress);
	}

	@Override
	public final void updateGeometry() {
		Mesh mesh = getMesh();
		Texture texture = mesh.getTexture();

		mesh.clear();

		// Pooled vectors; each one is returned to the pool after the quad is clipped.
		Vec2 posMin = Vec2.obtain();
		Vec2 posMax = Vec2.obtain();
		Vec2 uvMin = Vec2.obtain();
		Vec2 uvMax = Vec2.obtain();

		if (orientation == Orientation.Landscape) {
			posMin.set(0, 0);
			// With a widget width of 200 and progress 0.25, the quad spans x from 0 to 50 at full
			// height, and the UV end is texture.width * 0.25.
			posMax.set(getWidth() * progress, getHeight());
			uvMin.set(0, 0);
			uvMax.set(texture.width * progress, texture.height);
		} else {
			posMin.set(0, 0);
			posMax.set(getWidth(), getHeight() * progress);
			uvMin.set(0, 0);
			uvMax.set(texture.width, texture.height * progress);
		}

		SpriteBuilder builder = SpriteBuilder.getInstance();
		builder.clipQuad(posMin, posMax, uvMin, uvMax, texture, mesh);

		Vec2.recycle(posMin);
		Vec2.recycle(posMax);
		Vec2.recycle(uvMin);
		Vec2.recycle(uvMax);
		mesh.clear();
	}

}
