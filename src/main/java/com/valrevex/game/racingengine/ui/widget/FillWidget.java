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

		// Drops the previous geometry before the new quad is clipped in.
		mesh.clear();

		Vec2 a = Vec2.obtain();
		Vec2 b = Vec2.obtain();
		Vec2 u = Vec2.obtain();
		Vec2 v = Vec2.obtain();

		// Landscape reveals from the left across the width; Portrait reveals down the height. For
		// example, progress 0.5 on a 200×50 texture in Landscape gives a half-width quad that
		// samples texels 0–100.
		if (orientation == Orientation.Landscape) {
			a.set(0, 0);
			b.set(getWidth() * progress, getHeight());
			u.set(0, 0);
			v.set(texture.width * progress, texture.height);
		} else {
			a.set(0, 0);
			b.set(getWidth(), getHeight() * progress);
			u.set(0, 0);
			v.set(texture.width, texture.height * progress);
		}

		SpriteBuilder builder = SpriteBuilder.getInstance();
		builder.clipQuad(a, b, u, v, texture, mesh);

		Vec2.recycle(a);
		Vec2.recycle(b);
		Vec2.recycle(u);
		Vec2.recycle(v);
		mesh.clear();
	}

}
