/*
 * Keeps an optional texture and mesh per node; the spriteMesh flag decides whether texture and
 * size changes rebuild the mesh as a quad through SpriteBuilder or leave a mesh given by setMesh
 * alone. draw pushes a GL matrix, applies the pivot-based transform, then calls init, which pushes
 * a color, and draws the mesh at its offset, then the children recursively, then calls release and
 * pops the matrix, so every init is paired with a release inside one push/pop. update only
 * recurses into running children. The nested accessor lets tweens drive y, scale and alpha through
 * the node's setters.
 */
package com.valrevex.racingengine.scene.flat;

import aurelienribon.tweenengine.TweenAccessor;

import com.valrevex.racing.racingengine.math.Color;
import com.valrevex.racing.racingengine.model.Mesh;
import com.valrevex.racing.racingengine.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * The drawable node every widget extends: an optional texture and mesh drawn through FlatRenderer
 * at the node's transform, then its children in order (later ones on top). A node that only gets a
 * texture is drawn as a quad of its size, rebuilt when the texture or the size changes. Stopped
 * nodes (not running) are neither updated nor drawn; hidden ones are not drawn. Alpha multiplies
 * down the tree.
 */
public class FlatScene2 extends FlatScene {
	protected Texture texture;
	protected Mesh mesh;
	/** The mesh is the quad that this node builds from its texture. */
	private boolean spriteMesh;
	/** The node is updated and drawn. */
	protected boolean running = true;
	/**
	 * One Color per node, overwritten by every init call, so no new object is made per frame.
	 */
	private final Color color = new Color();
	private float offsetX, offsetY;

	/** Tween accessor for the types callers animate: 2 y, 7 scale, 10 alpha. */
	public static final class FlatSceneAccessor implements TweenAccessor<FlatScene2> {
		/**
		 * These ids must match the tween types callers pass; any other id throws in both getValues
		 * and setValues.
		 */
		public static final int Y = 2, SCALE = 7, ALPHA = 10;

		@Override
		public int getValues(FlatScene2 target, int tweenType, float[] values) {
			switch (tweenType) {
			case Y:
				values[0] = target.getY();
				return 1;
			case SCALE:
				// Reads scaleX alone, while setValues writes through setScale, so a scale tween
				// starts from scaleX whatever scaleY holds.
				values[0] = target.scaleX;
				return 1;
			case ALPHA:
				values[0] = target.alpha;
				return 1;
			default:
				throw new IllegalArgumentException("tween type " + tweenType);
			}
		}

		@Override
		public void setValues(FlatScene2 target, int tweenType, float[] values) {
			switch (tweenType) {
			case Y:
				target.setY(values[0]);
				break;
			case SCALE:
				target.setScale(values[0]);
				break;
			case ALPHA:
				target.setAlpha(values[0]);
				break;
			default:
				throw new IllegalArgumentException("tween type " + tweenType);
			}
		}
	}

	public final FlatScene2 getChild(int index) {
		return (FlatScene2) children.get(index);
	}

	public final Texture getTexture() {
		return texture;
	}

	/** Sets the texture of the mesh; without a mesh of its own the node draws it as a quad. */
	public final void setTexture(Texture texture) {
		this.texture = texture;
		// With no mesh, or with the quad this node built, the node keeps owning a quad and refresh
		// rebuilds it; a mesh from setMesh keeps its geometry and only takes the texture, e.g.
		// after setMesh(m), setTexture(t) calls m.setTexture(t) and builds no quad.
		if (mesh == null || spriteMesh) {
			spriteMesh = true;
			refresh();
		} else {
			mesh.setTexture(texture);
		}
	}

	/** Shifts the node's own mesh inside its box, e.g. to move the glyphs of a text onto 0, 0. */
	public final void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public final Mesh getMesh() {
		return mesh;
	}

	public final void setMesh(Mesh mesh) {
		this.mesh = mesh;
		// Clearing the flag stops refresh and size changes from replacing this mesh.
		spriteMesh = false;
	}

	/** Rebuilds the quad of a textured node for the current texture and size. */
	public void refresh() {
		// The current mesh is passed as the last argument; with a null texture nothing is rebuilt
		// even for a sprite node.
		if (spriteMesh && texture != null) mesh = SpriteBuilder.buildSprite(texture, width, height, mesh);
	}

	@Override
	protected void onSizeChanged() {
		super.onSizeChanged();
		// Keeps a sprite quad the same size as the node after every resize.
		refresh();
	}

	public final void setActive(boolean active) {
		running = active;
	}

	public final boolean isActive() {
		return running;
	}

	/** Lays the node out in its new parent. */
	@Override
	protected void onActivate() {
		onLayout();
	}

	/** Places the contents for the node's size. */
	protected void onLayout() {
	}

	/** Frees the tree: removes the children, which deactivates them. */
	public void release() {
		removeAllChildren();
	}

	/** Advances the running children; elapsed time in milliseconds. */
	public void update(long elapsedTime) {
		// A stopped child is skipped together with its whole subtree; this node does no other work
		// of its own here.
		for (int i = 0; i < children.size(); i++) {
			FlatScene2 child = getChild(i);
			if (child.running) child.update(elapsedTime);
		}
	}

	/** Alpha times the alpha of every parent. */
	private float getWorldAlpha() {
		float a = alpha;
		// Example: alpha 0.5 under a parent of 0.8 under a root of 1 gives 0.5 × 0.8 × 1 = 0.4.
		for (FlatScene p = parent; p != null; p = p.parent) a *= p.alpha;
		return a;
	}

	/**
	 * Draws the node and its children: applyView, the node's transform, init, the mesh, the
	 * children, release.
	 */
	public void draw(GL10 gl) {
		// Returns before applyView and before the children, so a hidden or stopped node hides its
		// whole subtree.
		if (!visible || !running) return;
		applyView(gl);
		gl.glPushMatrix();
		// Pivot fractions become local units: pivotX 0.5 with width 100 gives px 50.
		float px = pivotX * width, py = pivotY * height;
		// Moves to the pivot, then rotates and scales, then moves back by the pivot, so the turn
		// and scale happen about the pivot. Example: position.x 200, alignX 0.5, width 100, pivotX
		// 0.5 gives 200 − 50 + 50 = 200, then −50, so the box spans 150 to 250 before any turn.
		gl.glTranslatef(position.x - alignX * width + px, position.y - alignY * height + py, 0f);
		// glRotatef turns counterclockwise for a positive angle; negating it makes a positive
		// rotation turn clockwise on the y-up axes that applyProjection sets.
		gl.glRotatef(-rotation, 0f, 0f, 1f);
		gl.glScalef(scaleX, scaleY, 1f);
		gl.glTranslatef(-px, -py, 0f);
		// Called after the transform and before the mesh so the pushed color covers the mesh and
		// all children; each child's init pushes its own color on top.
		init(gl);
		if (mesh != null) {
			// The offset is undone right after the mesh so the children are not shifted by it.
			gl.glTranslatef(offsetX, offsetY, 0f);
			FlatRenderer.getInstance().draw(mesh);
			gl.glTranslatef(-offsetX, -offsetY, 0f);
		}
		for (int i = 0; i < children.size(); i++) {
			getChild(i).draw(gl);
		}
		// Pops the color before the matrix, in the reverse order of init and the push.
		release(gl);
		gl.glPopMatrix();
	}

	/** Sets the view of a node that has one (a viewport); plain nodes draw in their parent's. */
	public void applyView(GL10 gl) {
	}

	/** Starts drawing the node: its color (white at its world alpha) goes on the color stack. */
	protected void init(GL10 gl) {
		color.set(Color.IDENTITY);
		color.alpha = getWorldAlpha();
		FlatRenderer.getInstance().pushColor(color);
	}

	/** Ends drawing the node, undoing init. */
	protected void release(GL10 gl) {
		FlatRenderer.getInstance().popColor();
	}

	/** An orthographic projection of the node's size, with the modelview left current. */
	protected final void applyProjection(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// y runs from 0 at the bottom to height at the top, and depth from −1 to 1.
		gl.glOrthof(0f, width, 0f, height, -1f, 1f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	/** Flat drawing needs no depth test. */
	protected final void applyDepth(GL10 gl) {
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDepthMask(false);
	}

	protected final void applyLighting(GL10 gl) {
		gl.glDisable(GL10.GL_LIGHTING);
	}

	/** Textures modulated by the color, blended as premultiplied alpha. */
	protected final void applyTextureState(GL10 gl) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		gl.glEnable(GL10.GL_BLEND);
		// A source factor of one means the texture colors are expected to be multiplied by their
		// alpha already.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
}
