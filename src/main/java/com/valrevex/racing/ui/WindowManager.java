/*
 * A singleton window cache behind WindowLoader. loadWindow looks a name up in table, and on a miss
 * createWindow builds the matching window and stores it under that window's own getName value.
 * Both lookup and insert run under the instance lock, so repeated loads of one name return the
 * same cached object. The private constructor and the eagerly built static instance keep one
 * shared table.
 */
package com.valrevex.racing.ui;

import com.valrevex.racingengine.ui.WindowLoader;
import com.valrevex.racingengine.ui.Window2;
import com.valrevex.racingengine.ui.WindowManager.WindowException;
import com.valrevex.racing.ui.window.ChartWindow;
import com.valrevex.racing.ui.window.GameMenuWindow;
import com.valrevex.racing.ui.window.GameOverPanel;
import com.valrevex.racing.ui.window.GamePanel;
import com.valrevex.racing.ui.window.LoadingPanel;
import com.valrevex.racing.ui.window.PausePanel;
import com.valrevex.racing.ui.window.SelectMotoWindow;
import com.valrevex.racing.ui.window.StoreWindow;
import com.valrevex.racing.ui.window.selectMoto.ConfirmBuyWindow;
import com.valrevex.racing.ui.window.selectMoto.CoinsNotEnoughWindow;
import com.valrevex.racing.ui.window.selectMoto.RateWindow;

import java.util.HashMap;

public class WindowManager implements WindowLoader {

	private static WindowManager instance = new WindowManager();
	private HashMap<String, Window2> table = new HashMap<String, Window2>();

	private WindowManager() {}

	public static WindowManager getInstance() {
		synchronized (WindowManager.class) {
			return instance;
		}
	}

	/**
	 * Maps eleven fixed names to window classes. An unrecognised name leaves window null, so the
	 * getName call below throws NullPointerException.
	 */
	private Window2 createWindow(String name) {
		Window2 window = null;
		if (name.equals("GameMenu")) {
			window = new GameMenuWindow();
		}
		else if (name.equals("GameOver")) {
			window = new GameOverPanel();
		}
		else if (name.equals("GamePanel")) {
			window = new GamePanel();
		}
		else if (name.equals("PausePanel")) {
			window = new PausePanel();
		}
		else if (name.equals("SelectMoto")) {
			window = new SelectMotoWindow();
		}
		else if (name.equals("LoadingPanel")) {
			window = new LoadingPanel();
		}
		else if (name.equals("ChartWindow")) {
			window = new ChartWindow();
		}
		else if (name.equals("StoreWindow")) {
			window = new StoreWindow();
		}
		else if (name.equals("ConfirmBuyWindow")){
			window = new ConfirmBuyWindow();
		}
		else if(name.equals("CoinsNotEnoughWindow")){
			window = new CoinsNotEnoughWindow();
		}
		else if(name.equals("RateWindow")){
			window = new RateWindow();
		}
		// The lock is re-entrant; loadWindow already holds it on this path.
		synchronized (this) {
			// The key is the window's getName, not the requested name. If the two differ, a later
			// load of the requested name misses table and builds again, and this check then throws
			// WindowException for the duplicate.
			if (table.containsKey(window.getName())) {
				throw new WindowException("already registered a window name: "
						+ window.getName());
			}
			table.put(window.getName(), window);
		}

		return window;
	}

	private Window2 findWindow(String name) {
		synchronized (this) {
			return table.get(name);
		}
	}

	@Override
	public final Window2 loadWindow(String name) {
		synchronized (this) {
			Window2 el = findWindow(name);
			if (el == null) {
				el = createWindow(name);
			}
			// Callers get the same instance each time, so state left on a window carries over to
			// its next use.
			return el;
		}
	}

}
