/*
 * Reveals a texture as a pie sector that starts at straight up and sweeps through decreasing
 * angles, making a full turn as progress goes from 0 to 1. onLayout caches the center, the
 * texture-to-widget scale, the texture bounds in widget space and eight boundary angles: the four
 * edge midpoints and the four corners. updateGeometry emits one triangle for each angle range the
 * sweep passes, from two edge points to the center.
 */
package com.valrevex.game.racingengine.ui.widget;

import com.valrevex.racing.racingengine.math.MathUtil;
import com.valrevex.racing.racingengine.math.Rect;
import com.valrevex.racing.racingengine.math.Vec2;
import com.valrevex.racing.racingengine.model.Mesh;
import com.valrevex.racingengine.scene.flat.SpriteBuilder;
import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.texture.TextureManager;
import com.valrevex.game.racingengine.vos.UV;

public final class SectorWidget extends AbstractWidget {

	private float centerX;
	private float centerY;
	/**
	 * Texture pixels per widget unit on each axis, set in onLayout.
	 */
	private float scaleX;
	private float scaleY;

	/** angles of corner from 12 o'clock **/
	private float[] angles;

	/** texture bounds in widget space **/
	private Rect bounds;

	private boolean visible = true;

	public SectorWidget(String textureName) {

		angles = new float[8];
		bounds = new Rect();

		visible = true;

		Mesh geom = new Mesh();
		geom.init();
		setMesh(geom);

		Texture texture = TextureManager.getInstance().getTexture(textureName);
		setTexture(texture);

		setSize(texture.width, texture.height);

		setProgress(progress);
	}

	/**
	 * Takes a point in widget space, scales it into texture pixels to look up its UV, and emits
	 * the unscaled point with that UV.
	 */
	private void emitVertex(float x, float y, Texture texture, Mesh mesh) {
		Vec2 origin = Vec2.obtain();
		Vec2 point = Vec2.obtain();
		UV uv = UV.obtain();

		origin.set(x, y);

		origin.scaleInto(scaleX, scaleY, point);
		texture.mapUv(point.x, point.y, uv);

		SpriteBuilder.getInstance().emitVertex(origin, uv, mesh);

		UV.recycle(uv);
		Vec2.recycle(point);
		Vec2.recycle(origin);
	}

	/**
	 * x value of intersection of a line from the center at the given angle with
	 * 'bounds' edges.
	 */
	private float edgeX(float angle) {
		// Picks the edge from the angle's range: right between the top-right and bottom-right
		// corners, then bottom, then left, and top for everything else. The top case also covers
		// angles below angles[7], down to -3π/2, because tan repeats every π.
		if (angle <= angles[1] && angle > angles[3])
			return bounds.getRight();
		if (angle <= angles[3] && angle > angles[5])
			return centerX + (bounds.getBottom() - centerY) / MathUtil.tan(angle);
		if (angle <= angles[5] && angle > angles[7])
			return bounds.getLeft();
		return centerX + (bounds.getTop() - centerY) / MathUtil.tan(angle);
	}

	/**
	 * y value of intersection of a line from the center at the given angle with
	 * 'bounds' edges.
	 */
	private float edgeY(float angle) {
		// Uses the same ranges as edgeX. On a vertical edge, y follows from the edge's x offset
		// times tan.
		if (angle <= angles[1] && angle > angles[3])
			return centerY + (bounds.getRight() - centerX) * MathUtil.tan(angle);
		if (angle <= angles[3] && angle > angles[5])
			return bounds.getBottom();
		if (angle <= angles[5] && angle > angles[7])
			return centerY + (bounds.getLeft() - centerX) * MathUtil.tan(angle);
		return bounds.getTop();
	}

	@Override
	protected final void onLayout() {
		super.onLayout();

		// The center and scale depend on the current size, so every relayout must recompute the
		// angles below.
		centerX = width / 2.0f;
		centerY = height / 2.0f;
		scaleX = getTexture().width / width;
		scaleY = getTexture().height / height;

		Rect rect = Rect.obtain();
		getTexture().getBounds(rect);

		// Dividing by the scale turns texture-pixel bounds into widget space.
		float left = rect.getLeft() / scaleX;
		float bottom = rect.getBottom() / scaleY;
		float right = rect.getRight() / scaleX;
		float top = rect.getTop() / scaleY;

		Rect.recycle(rect);

		bounds.setEdges(left, bottom, right, top);

		// Top; the corner angles lie between the midpoints, and the left half is shifted by −π so
		// that the list falls steadily from π/2 to a value just above −3π/2.
		angles[0] = 1.5707964F;

		angles[1] = MathUtil.atan((bounds.getTop() - centerY)
				/ (bounds.getRight() - centerX));

		angles[2] = 0;

		angles[3] = MathUtil.atan((bounds.getBottom() - centerY)
				/ (bounds.getRight() - centerX));

		angles[4] = -1.5707964F;

		angles[5] = MathUtil.atan((bounds.getBottom() - centerY)
				/ (bounds.getLeft() - centerX))
				- 3.1415927F;

		angles[6] = -3.1415927F;

		angles[7] = MathUtil.atan((bounds.getTop() - centerY)
				/ (bounds.getLeft() - centerX))
				- 3.1415927F;
	}

	@Override
	public final void updateGeometry() {
		Texture texture = getMesh().getTexture();
		Mesh mesh = getMesh();

		// Progress 0 gives π/2 (straight up), 0.25 gives 0 and 1 gives −3π/2, which is straight up
		// again after a full turn.
		float progressAngle = 1.5707964F - 2 * (3.1415927F * progress);

		// find the count of relevant angles
		int count = 0;
		// count becomes the index of the first boundary at or below the sweep. At progress 0.25
		// (angle 0), angles[0] and angles[1] lie above it and angles[2] is 0, so count is 2 and
		// two triangles are drawn.
		while (count < angles.length) {
			if (progressAngle >= angles[count]) {
				break;
			}
			count++;
		}

		float endAngle, startAngle;

		SpriteBuilder builder = SpriteBuilder.getInstance();
		builder.ensureBuffers(count * 3, mesh);

		for (int i = 0; i < count; i++) {

			// The last slice ends at the sweep angle instead of the next boundary, so at progress
			// 0 count is 0 and nothing is emitted.
			if (i + 1 >= count) {
				startAngle = angles[i];
				endAngle = progressAngle;
			} else {
				startAngle = angles[i];
				endAngle = angles[i + 1];
			}

			// triangle: end edge point, start edge point, center
			emitVertex(edgeX(endAngle), edgeY(endAngle), texture, mesh);
			emitVertex(edgeX(startAngle), edgeY(startAngle), texture, mesh);
			emitVertex(centerX, centerY, texture, mesh);
		}

		// Three vertices per slice were emitted, and the mesh is refreshed with that count.
		mesh.clear();
		mesh.setVertexCount(count * 3);
		mesh.refresh();
	}

}
