/*
 * Builds the game as a test host. A shadow accelerometer is registered before RacingActivity goes
 * through Robolectric's setup, the activity is handed to a FrameDriver that prints to the given
 * stream, and the driver's tilt hook is wired to send sensor events. run feeds script lines to the
 * driver, and scene names the active scene.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.racingengine.GameContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The game started as Android would (once per test JVM), on the frame driver with a tilt sensor. */
public final class Game {
	public final RacingActivity activity;
	public final FrameDriver driver;

	public Game(PrintStream out) {
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ShadowSensorManager sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
		sensors.addSensor(acc);
		activity = Robolectric.buildActivity(RacingActivity.class).setup().get();
		driver = new FrameDriver(activity, out);
		// A tilt of x becomes the reading x, 0, 9.8, sent to every registered listener.
		driver.tilt = x -> sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {(float) x, 0, 9.8f}).build());
	}

	/** Started quietly. */
	public Game() {
		// The null stream discards everything the driver prints.
		this(new PrintStream(OutputStream.nullOutputStream()));
	}

	/** Runs script lines (see FrameDriver), after the first frames. */
	public Game run(String... lines) throws IOException {
		driver.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return this;
	}

	public String scene() {
		// String.valueOf gives "null" when no scene is active.
		return String.valueOf(GameContext.sceneManager2.getActiveScene());
	}
}
