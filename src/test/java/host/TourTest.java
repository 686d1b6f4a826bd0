package host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.racingengine.GameContext;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The start: the game on the frame driver, running the script -Dtour names (default: tour.txt, which ends in the selection). */
@RunWith(RobolectricTestRunner.class)
public class TourTest {
	@Test
	public void tour() throws Exception {
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ShadowSensorManager sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
		sensors.addSensor(acc);
		FrameDriver driver = new FrameDriver(Robolectric.buildActivity(RacingActivity.class).setup().get(), System.out);
		driver.tilt = x -> sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {(float) x, 0, 9.8f}).build());
		String tour = System.getProperty("tour");
		try (BufferedReader script = Files.newBufferedReader(Paths.get(tour == null ? "tour.txt" : tour))) {
			driver.run(script);
		}
		if (tour == null) assertEquals("SelectMotoScene", String.valueOf(GameContext.sceneManager2.getActiveScene()));
	}
}
