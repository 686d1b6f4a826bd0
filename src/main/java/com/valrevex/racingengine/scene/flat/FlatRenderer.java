/*
 * Draws meshes through an OpenGL ES 1.x context using one shared static instance. A RenderState
 * records which client arrays, buffer objects, texture, color and scissor are current, so GL calls
 * that would change nothing are skipped. init must run first: it stores the GL object, sets up
 * blending, texturing and the vertex array, and brings the cached values in line with GL. draw
 * then points GL at either buffer objects or client-side arrays for a mesh and issues the draw
 * call. Paired push and pop calls nest color and scissor changes on stacks.
 */
package com.valrevex.racingengine.scene.flat;

import com.valrevex.racing.racingengine.GameContext.Display;
import com.valrevex.racing.racingengine.math.Color;
import com.valrevex.racing.racingengine.math.Rect;
import com.valrevex.racing.racingengine.model.Mesh;
import com.valrevex.racing.racingengine.texture.BindableTexture;
import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.texture.TextureUtil;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Facilitates high-level rendering operations, especially aimed for 2D
 * rendering.
 */
public final class FlatRenderer {

	// -------------------------------------------------------------------------
	// Singleton properties
	// -------------------------------------------------------------------------
	private static FlatRenderer instance;

	public static FlatRenderer getInstance() {
		return instance;
	}

	static {
		instance = new FlatRenderer();
	}

	// -------------------------------------------------------------------------
	// Instance properties
	// -------------------------------------------------------------------------
	private GL10 gl;
	private boolean statsEnabled = false;
	/**
	 * Both counters only grow while statsEnabled is true; each draw adds the mesh's vertex count
	 * and one call.
	 */
	protected int drawnVertexCount = 0;
	protected int drawCallCount = 0;

	// Useful caches
	Mesh scratchModel = new Mesh();
	Color scratchColor = new Color();
	int whiteColor = Integer.valueOf("FFFFFF", 16);

	public RenderState state = null;

	private FlatRenderer() {
		state = new RenderState();
	}

	/**
	 * The bind is skipped when the cached id already matches, so the cache stays correct only
	 * while array-buffer binds go through here, init or reset.
	 */
	private void bindArrayBuffer(int vboId) {
		if (state.boundArrayBuffer != vboId) {
			((GL11) gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, vboId);
			state.boundArrayBuffer = vboId;
		}
	}

	private void bindTextureBuffer(Texture texture) {
		if (texture != null) {
			// getBufferId uploads a texture requested since the last flush.
			texture.getBufferId();
			bindTexture(texture.getSource());
		}
	}

	private void bindIndexBuffer(int vboId) {
		if (state.boundIndexBuffer != vboId) {
			((GL11) gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, vboId);
			state.boundIndexBuffer = vboId;
		}
	}

	private void applyColor(Color color) {
		state.currentColor = color;
		gl.glColor4f(color.red,
			color.green,
			color.blue,
			color.alpha);
		// Alpha below 1 blends with GL_SRC_ALPHA, so the color fades the fragment. At alpha 1 the
		// source factor is GL_ONE, the same blend init sets.
		if (color.alpha < 1f) {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	/**
	 * Disables gl color array.
	 */
	private void disableColorArray() {
		if (state.colorArrayEnabled) {
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			state.colorArrayEnabled = false;
		}
	}

	/**
	 * Disables gl texture coordinate array.
	 */
	private void disableTexCoordArray() {
		// Texturing and the texture coordinate array are switched together under this one flag.
		if (state.textureEnabled) {
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			state.textureEnabled = false;
		}
	}

	/**
	 * Enables gl color array.
	 */
	private void enableColorArray() {
		if (!state.colorArrayEnabled) {
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			state.colorArrayEnabled = true;
		}
	}

	/**
	 * Enables gl texture coordinate array.
	 */
	private void enableTexCoordArray() {
		if (!state.textureEnabled) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
				GL10.GL_MODULATE);
			state.textureEnabled = true;
		}
	}

	/**
	 * Pushes a color; it is applied unless it is the identity color.
	 *
	 * @param c the color
	 */
	public final void pushColor(Color c) {
		// Identity is stacked too, so that each pushColor pairs with exactly one popColor.
		state.colorStack.push(c);
		if (!c.equals(Color.IDENTITY)) {
			applyColor(c);
		}
	}

	public final void pushScissor(Rect box) {
		state.scissorStack.push(box);
		if (!state.scissorEnabled) {
			gl.glEnable(GL11.GL_SCISSOR_TEST);
			state.scissorEnabled = true;
		}
		// The newest rectangle replaces the previous scissor region rather than intersecting it,
		// and fractional values are truncated to ints.
		Rect scissor = state.scissorStack.peek();
		gl.glScissor((int) scissor.x, (int) scissor.y, (int) scissor.width, (int) scissor.height);
	}

	/**
	 * Draws a model (does not change any matrices).
	 *
	 * @param m the mesh to draw
	 */
	public final void draw(Mesh m) {
		// Ignore empty models
		if (m.getVertexCount() == 0) {
			return;
		}

		// Array and buffer setup runs only when the mesh differs from the cached one; init and
		// reset clear the cache to null.
		if (state.currentModel != m) {
			// Mode 2 draws from vertex buffer objects
			if (m.getMode() == 2) {
				final GL11 gl = (GL11) this.gl;

				// Create the buffers on first use
				if (m.getVertexVboId() <= 0) {
					m.createBuffers(gl);
				}

				bindArrayBuffer(m.getVertexVboId());

				if (m.isIndexed()) {
					bindIndexBuffer(m.getIndexVboId());
				} else {
					bindIndexBuffer(0);
				}

				if (m.hasTexCoords()) {
					enableTexCoordArray();
					bindTextureBuffer(m.getTexture());
					// In buffer mode the pointers are byte offsets into the bound buffer: vertices
					// start at 0, and texcoords and colors start at the mesh's own offsets.
					gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m.getTexCoordOffset());
				} else {
					disableTexCoordArray();
				}

				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);

				if (m.hasColors()) {
					enableColorArray();
					gl.glColorPointer(4, GL10.GL_FLOAT, 0, m.getColorOffset());
				} else {
					disableColorArray();
				}
			} else {
				// Set array mode
				bindIndexBuffer(0);
				// With buffer id 0 bound, GL reads the pointers below as client memory instead of
				// as offsets.
				bindArrayBuffer(0);

				if (m.hasTexCoords()) {
					enableTexCoordArray();
					bindTextureBuffer(m.getTexture());
					gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m.getTexCoords());
				} else {
					disableTexCoordArray();
				}

				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, m.getVertices());

				if (m.hasColors()) {
					enableColorArray();
					gl.glColorPointer(4, GL10.GL_FLOAT, 0, m.getColors());
				} else {
					disableColorArray();
				}
			}
		}

		// The draw call runs every time, even when setup was skipped. For indexed meshes,
		// getVertexCount is the number of unsigned short indices read.
		if (m.getMode() == 2) {
			if (m.isIndexed()) {
				((GL11) gl).glDrawElements(
					m.getPrimitiveType(),
					m.getVertexCount(),
					GL10.GL_UNSIGNED_SHORT,
					0
				);
			} else {
				((GL11) gl).glDrawArrays(
					m.getPrimitiveType(),
					0,
					m.getVertexCount()
				);
			}
		} else {
			if (m.isIndexed()) {
				gl.glDrawElements(
					m.getPrimitiveType(),
					m.getVertexCount(),
					GL10.GL_UNSIGNED_SHORT,
					m.getIndices()
				);
			} else {
				gl.glDrawArrays(
					m.getPrimitiveType(),
					0,
					m.getVertexCount()
				);
			}
		}

		if (statsEnabled) {
			drawnVertexCount += m.getVertexCount();
			drawCallCount++;
		}
	}

	/**
	 * The texture is bound before its parameters are set, because GL applies glTexParameter to the
	 * texture currently bound. markUploaded stops the parameters being set again.
	 */
	public final void bindTexture(BindableTexture texture) {
		int textureId = texture.getTextureId();
		if (state.boundTexture != textureId) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			state.boundTexture = textureId;
		}
		if (texture.needsUpload()) {
			TextureUtil.setTextureParameters(texture);
			texture.markUploaded();
		}

	}

	/**
	 * Initializes graphics.
	 */
	public final void init(GL10 gl) {
		// Every other method uses this field, so it must be set before any of them is called.
		this.gl = gl;
		// Basic set up
		gl.glViewport(0, 0, Display.getWidth(), Display.getHeight());
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_ALPHA_TEST);
		gl.glClearDepthf(1f);
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		// Enable transparency
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Enable vertex arrays
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// Enable texture coords
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

		// Texture state
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		state.textureEnabled = true;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		state.boundTexture = 0;

		// Disable color array
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		state.colorArrayEnabled = false;

		// Disable normal array
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		state.normalArrayEnabled = false;

		// Enable vertex array
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		state.vertexArrayEnabled = true;

		// Clear buffers
		((GL11) gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		state.boundArrayBuffer = 0;
		((GL11) gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		state.boundIndexBuffer = 0;

		// Initialize current color
		state.currentColor.set(Color.IDENTITY);
		// applyColor later replaces this reference with the pushed Color object instead of copying
		// into it.
		gl.glColor4f(
			state.currentColor.red,
			state.currentColor.green,
			state.currentColor.blue,
			state.currentColor.alpha
		);

		// Reset caches
		state.colorStack.clear();
		// This base entry lets popColor after a single pushColor still peek a color to restore.
		// Popping it empties the stack, and peek then throws EmptyStackException.
		state.colorStack.push(state.currentColor);

		state.scissorStack.clear();
		state.scissorEnabled = false;
		gl.glDisable(GL11.GL_SCISSOR_TEST);

		state.currentModel = null;
	}

	/**
	 * Removes the last pushed color and restores the previous one.
	 */
	public final void popColor() {
		final Color c = state.colorStack.pop();
		// Only a non-identity pop restores the color below, since pushing identity sent nothing to
		// GL.
		if (!c.equals(Color.IDENTITY)) {
			applyColor(state.colorStack.peek());
		}
	}

	public final void popScissor() {
		state.scissorStack.pop();
		// Popping the last rectangle turns the scissor test off; otherwise the rectangle now on
		// top is applied again.
		if (state.scissorStack.size() == 0) {
			gl.glDisable(GL11.GL_SCISSOR_TEST);
			state.scissorEnabled = false;
		} else {
			Rect scissor = state.scissorStack.peek();
			gl.glScissor((int) scissor.x, (int) scissor.y, (int) scissor.width, (int) scissor.height);
		}
	}

	/**
	 * Resets rendering so that subsequent rendering operations do not depend
	 * upon previous ones.
	 */
	public final void reset() {
		// Returns to the defaults init sets: color array off, texturing on, no buffers bound and
		// identity color. It also forces the next draw to set up its mesh again.
		disableColorArray();

		enableTexCoordArray();
		bindArrayBuffer(0);
		bindIndexBuffer(0);
		applyColor(Color.IDENTITY);

		state.currentModel = null;
	}
}
