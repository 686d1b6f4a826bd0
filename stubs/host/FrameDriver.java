// A stand-in for Android's GL thread and input (no device here): it draws the activity's frames and feeds touches, keys and tilt; it holds no game logic.
package host;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valrevex.game.racingengine.ui.widget.TextWidget;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.math.Rect;
import com.valrevex.racingengine.scene.flat.FlatScene;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.ui.Window2;
import com.valrevex.sdk.racingengine.ui.scene.BaseScene;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.DoubleConsumer;

/**
 * Script lines: {@code tap <texture>}, {@code tap <x> <y>} (screen pixels, y from the top), {@code back},
 * {@code hold <x> <y>}, {@code release}, {@code tilt <x>}, {@code frames <n>}; {@code #} starts a comment.
 * Each input line is followed by {@value #SETTLE} frames; then the screen is printed.
 */
public final class FrameDriver {
	public static final int SETTLE = 30, H = 800;
	private final Activity activity;
	private final StandInGL gl = new StandInGL();
	private final PrintStream out;
	/** Delivers an accelerometer x value to the registered sensor listener (set by the host). */
	public DoubleConsumer tilt;
	private long downTime, last;
	private float holdX, holdY;

	/** Plays the first surface: created, then sized 480 x 800. */
	public FrameDriver(Activity activity, PrintStream out) {
		this.activity = activity;
		this.out = out;
		// The renderer gets a null EGLConfig here, where GLSurfaceView would pass the config it
		// chose, and the size is fixed at 480 x 800 rather than the view's own.
		GameContext.renderTarget.onSurfaceCreated(gl.gl, null);
		GameContext.renderTarget.onSurfaceChanged(gl.gl, 480, H);
	}

	/** Draws n frames 16 ms apart, as vsync would, on SystemClock (Robolectric's: sleep advances it) and the wall clock. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			SystemClock.sleep(16);
			for (long t; (t = last + 16 - System.currentTimeMillis()) > 0;) LockSupport.parkNanos(t * 1000000);
			last = System.currentTimeMillis();
			gl.calls.clear();
			gl.args.clear();
			// Frames are drawn on the caller's thread, and only when frames is called, unlike
			// GLSurfaceView, which calls onDrawFrame from its own GL thread.
			GameContext.renderTarget.onDrawFrame(gl.gl);
		}
	}

	private void touch(int action, float x, float y) {
		if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Runs the script, printing each line and then the screen. */
	public void run(BufferedReader script) throws IOException {
		frames(SETTLE);
		print();
		for (String line; (line = script.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) continue;
			out.println("> " + line.trim());
			int n = SETTLE;
			switch (w[0]) {
			case "tap":
				float[] p = w.length > 2 ? new float[] {Float.parseFloat(w[1]), Float.parseFloat(w[2])} : centre(w[1]);
				touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
				frames(1);
				touch(MotionEvent.ACTION_UP, p[0], p[1]);
				break;
			case "back":
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				break;
			case "hold":
				touch(MotionEvent.ACTION_DOWN, holdX = Float.parseFloat(w[1]), holdY = Float.parseFloat(w[2]));
				break;
			case "release":
				touch(MotionEvent.ACTION_UP, holdX, holdY);
				break;
			case "tilt":
				tilt.accept(Double.parseDouble(w[1]));
				break;
			case "frames":
				n = Integer.parseInt(w[1]);
				break;
			default:
				throw new IllegalArgumentException("unknown script line: " + line);
			}
			frames(n);
			print();
		}
	}

	private BaseScene scene() {
		return GameContext.sceneManager2.getActiveScene();
	}

	/** The visible (and running) nodes of the top window: the last window of the scene's window manager. */
	private ArrayList<FlatScene2> shown() {
		FlatScene2 top = null;
		for (FlatScene c : scene().getLayout().getChildren()) if (c instanceof Window2) top = (Window2) c;
		ArrayList<FlatScene2> found = new ArrayList<FlatScene2>();
		walk(top, found);
		return found;
	}

	private static void walk(FlatScene2 node, ArrayList<FlatScene2> found) {
		if (node == null || !node.isVisible() || !node.isActive()) return;
		found.add(node);
		for (int i = 0; i < node.getChildCount(); i++) walk(node.getChild(i), found);
	}

	private static String shortName(FlatScene2 s) {
		String name = s.getTexture() == null ? "" : s.getTexture().getName();
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/** The screen point (y from the top) at the centre of the top window's visible sprite of that texture. */
	private float[] centre(String texture) {
		for (FlatScene2 s : shown()) {
			if (texture.equals(shortName(s))) {
				Rect r = s.computeBounds(new Rect());
				return new float[] {r.x + r.width / 2, H - (r.y + r.height / 2)};
			}
		}
		throw new IllegalArgumentException("no visible sprite " + texture);
	}

	/** Prints the scene, its windows (top last), and the visible sprites and texts of the top window. */
	public void print() {
		StringBuilder windows = new StringBuilder(), sprites = new StringBuilder(), texts = new StringBuilder();
		for (FlatScene c : scene().getLayout().getChildren()) if (c instanceof Window2) windows.append(' ').append(c.getName());
		for (FlatScene2 s : shown()) {
			if (s instanceof TextWidget) texts.append(" \"").append(((TextWidget) s).getText()).append('"');
			else if (s.getTexture() != null) sprites.append(' ').append(shortName(s));
		}
		out.println("  scene " + scene() + (GameContext.sceneManager.isSceneReady() ? "" : " (switching)") + ", windows:" + windows);
		out.println("  sprites:" + sprites);
		out.println("  texts:" + texts);
	}
}
