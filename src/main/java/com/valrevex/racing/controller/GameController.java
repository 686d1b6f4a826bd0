/*
 * Singleton that owns the current game mode and the race state, and forwards lifecycle calls to
 * that mode. startGame picks a mode from the settings and, only when that mode differs from the
 * current one, loads the game panel, unloads the old mode, clears the scene graph and loads the
 * new mode. It then starts the mode and sets PLAYING. update forwards ticks only while PLAYING.
 * pause and resume move between PAUSE and PLAYING, and STOP blocks resume until startGame runs
 * again.
 */
package com.valrevex.racing.controller;

import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.data.driver.PlayerProfile;
import com.valrevex.racing.gameentity.GameEntity;
import com.valrevex.racing.gamemode.GameModeCallbacks;
import com.valrevex.racing.gamemode.StandardMode;
import com.valrevex.racing.gamemode.TutorialGameMode;
import com.valrevex.racing.gamemode.TutorialMode;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.global.SoundEffects;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.SettingsStore;
import com.valrevex.racing.ui.WindowManager;
import com.valrevex.racing.ui.window.GamePanel;

/** Controls game progression and launches the appropriate game mode. */
public final class GameController {

	public enum GameState {
		LOADING_TEXTURE, LOADING_MODEL, PAUSE, STOP, PLAYING;
	}

	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static GameController instance = new GameController();

	public float tilt;

	private GamePanel gamePanel;

	private GameState state = GameState.STOP;

	/**
	 * Scales collect rewards: collectItem shows (level + 1) * 10, so level 0 shows 10 and level 2
	 * shows 30.
	 */
	public int level = 0;

	public boolean enabled = true;
	
	/**
	 * 游戏模式
	 */
	private GameModeCallbacks gameMode = null;

	/**
	 * 模式编号: 0 StandardMode, 2 TutorialMode, 4 TutorialGameMode
	 */
	private int modeId = 0;

	private GameController() {
	}

	public static GameController getInstance() {
		return instance;
	}

	/**
	 * Returns -1 when no mode exists, which never matches 0 or 2, so the first startGame always
	 * takes the full load path.
	 */
	private int getModeId() {
		return gameMode != null ? gameMode.getModeId() : -1;
	}

	public final void setTilt(float tilt) {
		this.tilt = tilt;
	}

	public final void collectItem(GameEntity item) {
		RacingActivity.playSound(SoundEffects.overtakeSound);
		
		// Each collected item adds a flat 100 to the shared race distance, whatever its kind.
		RaceState.distance += 100.0f;
		gamePanel.showCollect(item.getKind(), (level + 1) * 10);
	}

	public final void finishTutorial() {
		if (gameMode != null && gameMode instanceof TutorialMode)
			((TutorialMode) gameMode).finishTutorial();
	}

	public final GameModeCallbacks getGameMode() {
		return gameMode;
	}

	public final GamePanel getGamePanel() {
		return gamePanel;
	}

	public final GameState getState() {
		return state;
	}

	public final float getProgress() {
		return gameMode != null ? gameMode.getProgress() : 0.0f;
	}

	public final boolean isInTutorial() {
		// Mode 4 always counts as a tutorial and mode 2 asks the mode itself. Any other mode, or no
		// mode, gives false.
		return getModeId() == 4 ? true
				: (getModeId() == 2 ? ((TutorialMode) gameMode)
						.isTutorialActive() : false);
	}

	public final void pause() {
		RacingActivity.stopSound();
		// With no mode, or when already stopped, pause leaves the state at STOP rather than PAUSE,
		// so a later resume does nothing.
		if (gameMode != null && state != GameState.STOP) {
			state = GameState.PAUSE;
			gameMode.onHomeKey();
		} else
			state = GameState.STOP;
	}

	public final void resume() {
		if (gameMode != null && state != GameState.STOP) {
			state = GameState.PLAYING;
			gameMode.onFocusLost();
		}
	}

	public final void exitToSelect() {
		state = GameState.STOP;
		PlayerProfile.getInstance().clearPendingReward();
		GameContext.sceneManager2.switchScene("SelectMotoScene");
	}

	public final void showHud() {
		gamePanel.showHud();
	}

	public final void hideHud() {
		gamePanel.hideHud();
	}

	public final void startGame() {
		// A false setting selects mode 2 (TutorialMode) and a true one selects mode 0
		// (StandardMode).
		if (!SettingsStore.isNoviceTutorial()) {
			modeId = 2;
		} else {
			modeId = 0;
		}
		state = GameState.STOP;
		// For example, gameMode is null, so the first call sees 0 against -1 and loads. A second
		// call with the same setting skips to start.
		if (modeId != getModeId()) {
			// gamePanel is assigned only here, so showHud, hideHud and collectItem need startGame
			// to have run once.
			gamePanel = (GamePanel) WindowManager.getInstance().loadWindow(
					"GamePanel");
			// The old mode is unloaded before the scene graph is reset and cleared, so the new
			// mode loads into an empty graph.
			if (gameMode != null)
				gameMode.onUnload();
			GameContext.sceneGraph.reset();
			GameContext.sceneGraph.clearRoots();
			switch (modeId) {
			default:
				break;

			case 0:
				if (gameMode == null || gameMode.getModeId() != modeId)
					gameMode = new StandardMode();
				break;

			case 4:
				if (gameMode == null || gameMode.getModeId() != modeId)
					gameMode = new TutorialGameMode();
				break;

			case 2:
				if (gameMode == null || gameMode.getModeId() != modeId)
					gameMode = new TutorialMode();
				break;
			}
			// LOADING_MODEL is set only while load runs. PAUSE then holds until start returns and
			// PLAYING is set.
			state = GameState.LOADING_MODEL;
			gameMode.load();
			state = GameState.PAUSE;
		}
		gameMode.start();
		state = GameState.PLAYING;
	}

	public final void update() {
		if (state == GameState.PLAYING && gameMode != null) {
			gameMode.update();
		}
	}
}
