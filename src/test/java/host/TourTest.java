/*
 * Runs a whole scripted session from a file through the frame driver, printing to standard output.
 */
package host;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the game on the frame driver, running the script -Dtour names (default: tour.txt, which ends in the selection). */
@RunWith(RobolectricTestRunner.class)
public class TourTest {
	@Test
	public void tour() throws Exception {
		Game game = new Game(System.out);
		String tour = System.getProperty("tour");
		// The try block closes the reader once the script has run.
		try (BufferedReader script = Files.newBufferedReader(Paths.get(tour == null ? "tour.txt" : tour))) {
			game.driver.run(script);
		}
		// Only the default script's end is checked; a custom tour passes if it runs without
		// throwing.
		if (tour == null) assertEquals("SelectMotoScene", game.scene());
	}
}
