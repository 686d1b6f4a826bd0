/*
 * Checks FlatScene2 three ways. First, points and bounds are converted through a scaled, pivoted
 * parent and then through the child's own rotation and alignment. Second, a small tree is drawn
 * through a GL proxy that answers every call with zero, false or null, so the renderer runs
 * without a device, and an init hook records each node's alpha. Third, SpriteBuilder.clipQuad
 * trims a quad that reaches outside its texture's region.
 */
package com.valrevex.racingengine.scene.flat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.valrevex.racing.racingengine.math.Rect;
import com.valrevex.racing.racingengine.math.Vec2;
import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.texture.TextureImage;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;

public class FlatSceneTest {
	private static FlatScene2 node(float x, float y, float w, float h) {
		FlatScene2 n = new FlatScene2();
		n.setPosition(x, y);
		n.setSize(w, h);
		return n;
	}

	private static void assertRect(Rect r, float x, float y, float w, float h) {
		assertEquals(x, r.x, 1e-4f);
		assertEquals(y, r.y, 1e-4f);
		assertEquals(w, r.width, 1e-4f);
		assertEquals(h, r.height, 1e-4f);
	}

	@Test
	public void convertsThroughParentWithPositionScaleAndPivot() {
		FlatScene2 parent = node(10, 20, 100, 100);
		parent.setPivot(.5f, .5f);
		parent.setScale(2);
		FlatScene2 child = node(5, 5, 10, 20);
		parent.addChild(child);
		// The parent scales by 2 about its pivot at 50, 50 of its size, so the child's corner 5, 5
		// lands at (5 − 50) × 2 + 50 + 10 = −30 across and (5 − 50) × 2 + 50 + 20 = −20 up. The
		// bounds are the 10 × 20 size doubled.
		Vec2 v = child.screenToLocal(-30, -20, new Vec2());
		assertEquals(0, v.x, 1e-4f);
		assertEquals(0, v.y, 1e-4f);
		assertRect(child.computeBounds(new Rect()), -30, -20, 20, 40);

		child.setRotation(90); // clockwise about pivot 0, 0
		// Turned a quarter clockwise with y up, the 10 × 20 node spans 20 across and 10 down from
		// its pivot. With the position 5, 5 that is 5 to 25 and −5 to 5, so fillBounds is in the
		// parent's space without the parent's scale.
		assertRect(child.fillBounds(new Rect()), 5, -5, 20, 10);
		// Taking off the position leaves 20, 0, and turning that back a quarter counterclockwise
		// gives 0, 20.
		child.toLocal(25, 5, v);
		assertEquals(0, v.x, 1e-4f);
		assertEquals(20, v.y, 1e-4f);

		FlatScene2 label = node(50, 50, 10, 20);
		// With alignment 1, .5 the position is the right-middle point of the 10 × 20 node, so 50,
		// 50 is local 10, 10.
		label.setAlignment(1, .5f);
		label.toLocal(50, 50, v);
		assertEquals(10, v.x, 1e-4f);
		assertEquals(10, v.y, 1e-4f);
	}

	@Test
	public void drawMultipliesAlphaDownAndSkipsHiddenAndStopped() {
		GL10 gl = (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(),
			new Class<?>[] {GL10.class, GL11.class}, (p, m, a) -> {
				Class<?> t = m.getReturnType();
				return t == int.class ? 0 : t == boolean.class ? false : t == float.class ? 0f : null;
			});
		FlatRenderer.getInstance().init(gl);
		final float[] seen = {-1, -1, -1, -1, -1};
		FlatScene2[] n = new FlatScene2[5];
		for (int i = 0; i < 5; i++) {
			final int k = i;
			n[i] = new FlatScene2() {
				@Override
				protected void init(GL10 g) {
					super.init(g);
					seen[k] = FlatRenderer.getInstance().state.currentColor.alpha;
				}
			};
		}
		n[0].setAlpha(.5f);
		n[1].setAlpha(.5f);
		n[2].setVisible(false);
		n[3].setActive(false);
		n[0].addChild(n[1]);
		n[0].addChild(n[2]);
		// An index of −2 puts n3 at position 1, between n1 and n2, as getChild(1) checks.
		n[0].addChild(n[3], -2);
		n[1].addChild(n[4]);
		assertSame(n[3], n[0].getChild(1));
		n[0].draw(gl);
		// A drawn node's alpha is its own times its ancestors': n1 gets .5 × .5, and n4 inherits
		// that .25. The hidden and the inactive nodes never reach init, so their slots stay at −1.
		// After the pass the renderer's colour is back to 1.
		assertEquals(.5f, seen[0], 1e-6f);
		assertEquals(.25f, seen[1], 1e-6f);
		assertEquals(-1, seen[2], 0);
		assertEquals(-1, seen[3], 0);
		assertEquals(.25f, seen[4], 1e-6f);
		assertEquals(1f, FlatRenderer.getInstance().state.currentColor.alpha, 0);
	}

	@Test
	public void quadPartlyPastTheTextureIsClippedInProportion() {
		// 80 x 100 pixels at x 10 of a 100 x 100 image; the quad asks for texels 0..50 over 100 units.
		Texture tex = new Texture("t", new TextureImage(null, 128, 128), 0, 0, 80, 100, false, true, 10, 0, 100, 100);
		Vec2 p0 = new Vec2(), p1 = new Vec2(100, 100), u0 = new Vec2(), u1 = new Vec2(50, 100);
		SpriteBuilder.clipQuad(p0, p1, u0, u1, tex, SpriteBuilder.prepareModel(1, null));
		// 100 units span 50 texels, so there are two units per texel. The region begins at texel
		// 10, so u0 moves to 10 and p0 moves by 10 × 2 = 20. Texel 50 lies inside the region, so
		// p1 stays at 100.
		assertEquals(20, p0.x, 1e-4f);
		assertEquals(10, u0.x, 1e-4f);
		assertEquals(100, p1.x, 1e-4f);
	}
}
