package com.valrevex.racingengine.scene.flat;

import com.valrevex.racing.racingengine.math.Rect;
import com.valrevex.racing.racingengine.math.Vec2;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racing.racingengine.model.Mesh;
import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.util.BufferUtil;
import com.valrevex.game.racingengine.vos.UV;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class SpriteBuilder {

	private final static short[] indexPattern = {
		0, 1, 1, 2, 2, 3, 3, 0
	};

	private static SpriteBuilder instance;

	/**
	 * Builds a mesh for a sprite quad of the given size, textured with the
	 * given texture.
	 * @param texture Source texture
	 * @param width Width
	 * @param height Height
	 * @param sprite Mesh to reuse, or null to create a new one
	 * @return Mesh which displays an unscaled portion of the given texture
	 */
	public static Mesh buildSprite(Texture texture,
		float width, float height, Mesh sprite) {
		// One quad needs 6 vertices, which is 18 position floats and 12 texture floats.
		sprite = prepareModel(1, sprite);
		sprite.setTexture(texture);
		sprite.refresh();

		final Vec2 posMin = Vec2.obtain();
		final Vec2 posMax = Vec2.obtain();
		final Vec2 uvMin = Vec2.obtain();
		final Vec2 uvMax = Vec2.obtain();

		posMin.set(0, 0);
		posMax.set(width, height);
		uvMin.set(0, 0);
		// Texture coordinates are given in the texture's width and height units, and mapUv
		// converts each corner.
		uvMax.set(texture.width, texture.height);

		// Fit the quad to the texture bounds and emit its vertices.
		clipQuad(posMin, posMax, uvMin, uvMax, texture, sprite);

		// The vectors return to the pool only after clipQuad has copied their values into the
		// mesh.
		Vec2.recycle(posMin);
		Vec2.recycle(posMax);
		Vec2.recycle(uvMin);
		Vec2.recycle(uvMax);

		sprite.refresh();
		return sprite;
	}

	public static SpriteBuilder getInstance() {
		if (instance == null) {
			instance = new SpriteBuilder();
		}
		return instance;
	}

	/**
	 * A buffer is replaced only when it is missing or smaller than needed, so a larger one keeps
	 * its capacity. Floats per vertex are 3 for position, 2 for texture and 4 for color, so 6
	 * vertices need 18, 12 and 24.
	 */
	public static void ensureBuffers(int vertexCount, Mesh mesh) {
		FloatBuffer tempBuffer;

		tempBuffer = mesh.getVertices();
		mesh.setVertices(ensureCapacity(tempBuffer, vertexCount * 3));
		
		if (mesh.hasTexCoords()) {
			tempBuffer = mesh.getTexCoords();
			mesh.setTexCoords(ensureCapacity(tempBuffer, vertexCount * 2));
		}

		if (mesh.hasColors()) {
			tempBuffer = mesh.getColors();
			mesh.setColors(ensureCapacity(tempBuffer, vertexCount * 4));
		}

		if (mesh.isIndexed()) {
			ShortBuffer shortTempBuffer = mesh.getIndices();
			if (shortTempBuffer == null || shortTempBuffer.capacity() < 0) {
				shortTempBuffer = BufferUtil.createShortBuffer(0);
			}
			mesh.setIndices(shortTempBuffer);
		}
		mesh.refresh();
	}

	/**
	 * Modifies posMin, posMax, uvMin and uvMax in place, then appends exactly six vertices at the
	 * model's current buffer positions, so the model needs room for six more.
	 */
	public static void clipQuad(Vec2 posMin, Vec2 posMax, Vec2 uvMin, Vec2 uvMax,
		Texture texture, Mesh model) {
		Rect texBounds = Rect.obtain();
		texture.getBounds(texBounds);
		
		Rect uvRect = Rect.obtain();
		Rect posRect = Rect.obtain();
		
		uvRect.setFromPoints(uvMin, uvMax);
		posRect.setFromPoints(posMin, posMax);

		// When texBounds.encloses(uvRect) is true, no coordinate is changed and the quad is
		// emitted as given.
		if (!texBounds.encloses(uvRect)) {

			// A quad wholly beyond an edge of the texture collapses onto that edge; any other quad
			// is clipped proportionally below.
			if (uvRect.getRight() <= texBounds.getLeft() || uvRect.getLeft() >= texBounds.getRight()
					|| uvRect.getBottom() >= texBounds.getTop() || uvRect.getTop() <= texBounds.getBottom()) {
				// Collapse the quad onto the texture edge it lies beyond,
				// then clamp the texture coordinates to the bounds.

				// Horizontal
				if (uvRect.getRight() <= texBounds.getLeft()) {
					uvMin.x = uvMax.x = texBounds.getLeft();
					posMin.x = posMax.x = posRect.getRight();
				} else if (uvRect.getLeft() >= texBounds.getRight()) {
					uvMin.x = uvMax.x = texBounds.getRight();
					posMin.x = posMax.x = posRect.getLeft();
				}

				// Vertical
				if (uvRect.getBottom() >= texBounds.getTop()) {
					uvMin.y = uvMax.y = texBounds.getTop();
					posMin.y = posMax.y = posRect.getBottom();
				} else if (uvRect.getTop() <= texBounds.getBottom()) {
					uvMin.y = uvMax.y = texBounds.getBottom();
					posMin.y = posMax.y = posRect.getTop();
				}
				
				if (uvMin.x < texBounds.getLeft()) {
					uvMin.x = texBounds.getLeft();
				}
				if (uvMin.y < texBounds.getBottom()) {
					uvMin.y = texBounds.getBottom();
				}
				if (uvMax.x > texBounds.getRight()) {
					uvMax.x = texBounds.getRight();
				}
				if (uvMax.y > texBounds.getTop()) {
					uvMax.y = texBounds.getTop();
				}
			} else {
				// Clip each side that extends past the texture bounds and move
				// the matching position proportionally.
				Rect clipRect = Rect.obtain();
				clipRect.copyFrom(uvRect);

				// Clip left side
				if (uvRect.getLeft() < texBounds.getLeft()) {
					clipRect.setLeft(texBounds.getLeft());
					uvMin.x = clipRect.getLeft();
					// Position moves by the same fraction as the clipped texture edge. For
					// example, a position width of 100 over a uv width of 50 is 2 units per texel,
					// so clipping uv left from -10 to 0 moves posMin.x right by 20.
					posMin.x = posRect.getLeft()
						+ ((clipRect.getLeft() - uvRect.getLeft())
							* (posRect.getWidth() / uvRect.getWidth()));
					// Storing the clipped edge in both rectangles makes the later sides measure
					// from the already clipped edges.
					uvRect.setLeft(clipRect.getLeft());
					posRect.setLeft(posMin.x);
				}
				// Clip right side
				if (uvRect.getRight() > texBounds.getRight()) {
					clipRect.setRight(texBounds.getRight());
					uvMax.x = clipRect.getRight();
					posMax.x = posRect.getRight()
						+ ((clipRect.getRight() - uvRect.getRight())
							* (posRect.getWidth() / uvRect.getWidth()));
					uvRect.setRight(clipRect.getRight());
					posRect.setRight(posMax.x);
				}
				// Clip top side
				if (uvRect.getTop() > texBounds.getTop()) {
					clipRect.setTop(texBounds.getTop());
					uvMax.y = clipRect.getTop();
					posMax.y = posRect.getTop()
						+ ((clipRect.getTop() - uvRect.getTop())
							* (posRect.getHeight() / uvRect.getHeight()));
					uvRect.setTop(clipRect.getTop());
					posRect.setTop(posMax.y);
				}
				// Clip bottom side
				if (uvRect.getBottom() < texBounds.getBottom()) {
					clipRect.setBottom(texBounds.getBottom());
					uvMin.y = clipRect.getBottom();
					posMin.y = posRect.getBottom()
						+ ((clipRect.getBottom() - uvRect.getBottom())
							* (posRect.getHeight() / uvRect.getHeight()));
					uvRect.setBottom(clipRect.getBottom());
					posRect.setBottom(posMin.y);
				}
				Rect.recycle(clipRect);
			}
		}
		Rect.recycle(posRect);
		Rect.recycle(uvRect);
		Rect.recycle(texBounds);

		final Vec2 pos = Vec2.obtain();
		final UV uv = UV.obtain();

		// Emit the quad as two triangles

		// First triangle
		pos.set(posMin.x, posMin.y);
		texture.mapUv(uvMin.x, uvMin.y, uv);
		emitVertex(pos, uv, model);
		
		pos.set(posMax.x, posMin.y);
		texture.mapUv(uvMax.x, uvMin.y, uv);
		emitVertex(pos, uv, model);
		
		pos.set(posMin.x, posMax.y);
		texture.mapUv(uvMin.x, uvMax.y, uv);
		emitVertex(pos, uv, model);
		
		// Second triangle
		pos.set(posMax.x, posMin.y);
		texture.mapUv(uvMax.x, uvMin.y, uv);
		emitVertex(pos, uv, model);
		
		pos.set(posMax.x, posMax.y);
		texture.mapUv(uvMax.x, uvMax.y, uv);
		emitVertex(pos, uv, model);

		pos.set(posMin.x, posMax.y);
		texture.mapUv(uvMin.x, uvMax.y, uv);
		emitVertex(pos, uv, model);
		
		UV.recycle(uv);
		Vec2.recycle(pos);
	}

	/**
	 * Relative puts advance both buffers by one vertex per call, and z is always 0. java.nio
	 * throws BufferOverflowException if either buffer is full.
	 */
	public static void emitVertex(Vec2 pos, UV uv, Mesh model) {
		// Append the position and texture coordinate to the mesh buffers
		final Vector3 v3 = Vector3.obtain();
		v3.set(pos.x, pos.y, 0f);
		FloatBuffer buffer = model.getVertices();
		buffer.put(v3.x);
		buffer.put(v3.y);
		buffer.put(v3.z);
		buffer = model.getTexCoords();
		buffer.put(uv.u);
		buffer.put(uv.v);
		Vector3.recycle(v3);
	}

	/**
	 * Builds and returns a Mesh ready for drawing quads. Each quad takes six
	 * vertices; the number of quads is supplied to compute the buffer sizes
	 * beforehand.
	 *
	 * @param numPatches The number of quads
	 * @param m The used model if any
	 * @return Prepared model for drawing quads
	 */
	public static Mesh prepareModel(int numPatches, Mesh m) {
		if (m == null) {
			m = new Mesh();
		}

		m.setColored(false);
		m.clearBuffers();
		m.clearIndexBuffer();
		m.setIndexed(false);

		final int numVertices = numPatches * 6;

		ensureBuffers(numVertices, m);
		m.setVertexCount(numVertices);

		return m;
	}

	private static FloatBuffer ensureCapacity(FloatBuffer b, int needed) {
		if (b == null || b.capacity() < needed) {
			return BufferUtil.createFloatBuffer(needed);
		} else {
			return b;
		}
	}
}
