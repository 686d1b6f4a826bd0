/*
 * Shows one line of text as a single textured quad over its row of a shared buffer texture.
 * setText sizes the node, rebuilds the quad's texture coordinates and marks the row dirty. draw,
 * on the GL thread, renders the text into a bitmap as wide as the buffer and uploads it over the
 * row before drawing the quad.
 */
package com.valrevex.racing.racingengine.ui.font.ttf.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrevex.racing.racingengine.math.Vec2;
import com.valrevex.racing.racingengine.model.Mesh;
import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.texture.TextureUtil;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.scene.flat.SpriteBuilder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * A one-line text drawn with a typeface into its own row of the text buffer texture (rows run down
 * from the top of the buffer). The node is as wide as the text (at most the buffer) and as high as
 * the row. The row is drawn and uploaded on the GL thread, at the next draw after a change.
 */
public final class TextFrame extends FlatScene2 {
	private final Paint paint;
	private final Texture buffer;
	private final int row, rowHeight;
	private String text;
	private boolean dirty;

	public TextFrame(Paint paint, Texture buffer, int row, int rowHeight, String text) {
		this.paint = paint;
		this.buffer = buffer;
		this.row = row;
		this.rowHeight = rowHeight;
		Mesh m = new Mesh();
		m.setTexture(buffer);
		setMesh(m);
		setText(text);
	}

	public final void setText(String s) {
		// Unchanged text skips both the mesh rebuild and the upload; the constructor's first call
		// always goes through, since text starts null.
		if (s.equals(text))
			return;
		text = s;
		// Rounded up so the last pixel of the text is inside the quad; text wider than the buffer
		// is cut at its right edge.
		float w = Math.min((float) Math.ceil(paint.measureText(s)), buffer.width);
		setSize(w, rowHeight);
		SpriteBuilder.prepareModel(1, mesh);
		Vec2 p0 = Vec2.obtain(), p1 = Vec2.obtain().set(w, rowHeight);
		// Rows count down from the top and texture space counts up: with buffer height 256, row 24
		// and rowHeight 24, the quad takes texture rows 208 to 232.
		Vec2 t0 = Vec2.obtain().set(0, buffer.height - row - rowHeight), t1 = Vec2.obtain().set(w, buffer.height - row);
		SpriteBuilder.clipQuad(p0, p1, t0, t1, buffer, mesh);
		Vec2.recycle(p0);
		Vec2.recycle(p1);
		Vec2.recycle(t0);
		Vec2.recycle(t1);
		mesh.rewind();
		dirty = true;
	}

	/** Draws the row again at the next draw. */
	public final void refresh() {
		dirty = true;
	}

	@Override
	public final void draw(GL10 gl) {
		if (dirty) {
			dirty = false;
			// the whole row, so the old text is wiped
			int w = (int) buffer.width;
			Bitmap bitmap = Bitmap.createBitmap(w, rowHeight, Bitmap.Config.ARGB_8888);
			// The baseline sits at -top, so the highest ascent touches the bitmap's first row.
			new Canvas(bitmap).drawText(text, 0, -paint.getFontMetricsInt().top, paint);
			ByteBuffer pixels = ByteBuffer.allocateDirect(w * rowHeight * 4).order(ByteOrder.nativeOrder());
			bitmap.copyPixelsToBuffer(pixels);
			pixels.rewind();
			bitmap.recycle();
			// Called for its side effect: a buffer texture not yet on the GPU is flushed on before
			// the sub-image is written.
			buffer.getBufferId();
			TextureUtil.uploadSubImage(buffer.getSource(), pixels, 0, row, w, rowHeight);
		}
		super.draw(gl);
	}
}
