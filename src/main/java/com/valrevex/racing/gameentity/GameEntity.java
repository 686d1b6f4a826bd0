/*
 * Builds a traffic vehicle as a five-faced textured box centred on the node origin with its base
 * at z 0, and moves it each frame by a velocity in km/h. createMesh turns a flat list of quads
 * into an indexed, textured mesh, and Road uses it too. The collision object is made on the first
 * setCollisionWorld and reused afterwards. place resets passed and positions the box by its front
 * or back end, and front() feeds EntityManager's overtake and removal checks.
 */
package com.valrevex.racing.gameentity;

import com.valrevex.racing.gameentity.EntityCatalog.EntityKind;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.core.IndexBuffer;
import com.valrevex.racing.racingengine.core.TexCoordBuffer;
import com.valrevex.racing.racingengine.core.VertexAttributes;
import com.valrevex.racing.racingengine.core.VertexBuffer;
import com.valrevex.racing.racingengine.material.Material;
import com.valrevex.racing.racingengine.material.MaterialLayers;
import com.valrevex.racing.racingengine.material.MaterialPass;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racing.racingengine.physics.collision.CollisionObject;
import com.valrevex.racing.racingengine.physics.collision.CollisionShape;
import com.valrevex.racing.racingengine.physics.collision.CollisionWorld;
import com.valrevex.racingengine.scene.Mesh;
import com.valrevex.racingengine.scene.TypedNode;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A body on the road: a node that moves along its velocity (km/h; x across, y along the road) and
 * a collision shape in a CollisionWorld. Traffic is a textured box; Motorcycle brings its own.
 */
public class GameEntity {
	/** The end of an entity that place() puts at the given point. */
	public enum Anchor { FRONT, BACK }

	/**
	 * Texture corners of one quad in corner order, scaled by u and v in createMesh.
	 */
	private static final float[] UV = { 0, 0, 1, 0, 1, 1, 0, 1 };
	/**
	 * Two triangles per quad, corners 0-1-2 and 0-2-3, offset by 4 for each quad.
	 */
	private static final short[] QUAD = { 0, 1, 2, 0, 2, 3 };

	private final Vector3 velocity = new Vector3();
	private EntityKind kind;
	private TypedNode node;
	private float width, length;
	private CollisionObject body;
	/** Set once the moto has gone past it. */
	boolean passed;

	/**
	 * For subclasses that build their own node; kind, node and the sizes stay null or zero here.
	 */
	protected GameEntity() {
	}

	/** A box of the kind's size with one of its textures, standing on the road. */
	GameEntity(EntityKind kind, String texture) {
		this.kind = kind;
		float[] s = EntityCatalog.SIZES[kind.ordinal()];
		width = s[0];
		length = s[1];
		float x = width / 2, y = length / 2, z = s[2];
		node = new TypedNode(kind.name());
		// Top, front, back, left and right faces only: no bottom face is built.
		node.setEntity(createMesh(new float[] { -x, -y, z, x, -y, z, x, y, z, -x, y, z, // top
				-x, y, 0, x, y, 0, x, y, z, -x, y, z, // front
				x, -y, 0, -x, -y, 0, -x, -y, z, x, -y, z, // back
				-x, -y, 0, -x, y, 0, -x, y, z, -x, -y, z, // left
				x, y, 0, x, -y, 0, x, -y, z, x, y, z }, texture, 1, 1));
	}

	/**
	 * A mesh of quads (four corners x, y, z each), every quad taking the texture u by v times,
	 * drawn with its own material.
	 */
	public static Mesh createMesh(float[] corners, String texture, float u, float v) {
		// Each quad takes 12 floats, so Road's single quad gives 8 UVs and 6 indices, and the
		// box's 60 floats give 5 quads and 30 indices.
		int quads = corners.length / 12;
		float[] uv = new float[quads * 8];
		short[] index = new short[quads * 6];
		for (int q = 0; q < quads; q++) {
			for (int k = 0; k < 8; k++)
				uv[q * 8 + k] = UV[k] * (k % 2 == 0 ? u : v);
			for (int k = 0; k < 6; k++)
				index[q * 6 + k] = (short) (q * 4 + QUAD[k]);
		}
		MaterialPass pass = new MaterialPass();
		pass.setTexture(GameContext.textureManager.getTexture(texture));
		MaterialLayers layers = new MaterialLayers();
		layers.addPass(pass);
		Material material = new Material(texture);
		material.setLayers(layers);
		Mesh mesh = new Mesh();
		mesh.setMaterial(material);
		mesh.setAttachment(new com.valrevex.racing.racingengine.core.Mesh(new VertexAttributes(
				new VertexBuffer(FloatBuffer.wrap(corners), 3), new TexCoordBuffer(FloatBuffer.wrap(uv), 2)),
				new IndexBuffer(ShortBuffer.wrap(index), quads * 2)));
		return mesh;
	}

	public TypedNode getRoot() {
		return node;
	}

	public EntityKind getKind() {
		return kind;
	}

	/** Puts the entity's collision shape (made once by attachCollision) into the world. */
	public void setCollisionWorld(CollisionWorld world) {
		// The body is built only once, so re-adding a pooled vehicle reuses the same object and
		// shape.
		if (body == null) {
			body = new CollisionObject();
			attachCollision(body);
		}
		world.add(body);
	}

	/** The collision object that stands for the entity in the world (after setCollisionWorld). */
	public final CollisionObject getBody() {
		return body;
	}

	/** Gives the object the entity's box, which follows the node; its own contacts need no action. */
	public void attachCollision(CollisionObject root) {
		CollisionShape<GameEntity> shape = new CollisionShape<GameEntity>(length + width, length + width,
				width, length) {
			@Override
			public void update() {
				Vector3 p = Vector3.obtain();
				// Copies the node's world transform into the collision object's position and the
				// shape's transform on every collision update, so the body follows the node with
				// no extra calls.
				owner.setPosition(entity.getRoot().getWorldTransform().getTranslation(p));
				Vector3.recycle(p);
				bodyTransform.set(entity.getRoot().getWorldTransform());
			}

			@Override
			public void onCollisionEnter(CollisionShape<GameEntity> shape, CollisionShape<GameEntity> partner) {
			}

			@Override
			public void onCollisionExit(CollisionShape<GameEntity> shape, CollisionShape<GameEntity> partner) {
			}
		};
		shape.entity = this;
		root.collisionShape = shape;
	}

	/**
	 * Puts the given end (anchor) of the entity at position and sets its velocity (km/h). The node
	 * takes its world place at once, so a collision step right after sees it there.
	 */
	public void place(Anchor anchor, Vector3 position, Vector3 velocity) {
		this.velocity.set(velocity);
		passed = false;
		Vector3 t = Vector3.obtain().set(position);
		// The node origin is the box centre, so the BACK anchor adds half the length: a sedan (210
		// long) placed by its back at y 4000 is centred at 4105.
		t.y += anchor == Anchor.FRONT ? -length / 2 : length / 2;
		node.setTranslation(t);
		Vector3.recycle(t);
		node.updateWorld();
	}

	/** Moves along the velocity for the frame: km/h times hours is km, 100000 scene units each. */
	public void update() {
		Vector3 t = Vector3.obtain();
		// Example: at 60 km/h and a 1/60 s frame, hours is 1/216000, so the move is 60 * 100000 /
		// 216000 ≈ 27.8 units.
		velocity.mul(GameContext.engine.getStopwatch().getHours() * 1000 * 100, t);
		node.setTranslation(t.add(node.getTranslation()));
		Vector3.recycle(t);
	}

	/** The y of the front end. */
	final float front() {
		// Reads the local translation, so the result is in the parent node's frame.
		return node.getTranslation().y + length / 2;
	}
}
