/*
 * Keeps game settings in static fields mirrored in the private SharedPreferences file named
 * config. loadSettings must run first: it stores the Context that the save helpers use and reads
 * every key with a default. It also passes coins, owned car, crystals and strength to
 * PlayerProfile. Each setter updates its field and then commits that one key; getters read only
 * the fields.
 */
package com.valrevex.racing;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrevex.racing.data.driver.PlayerProfile;

public final class SettingsStore {
	private static boolean soundEnabled;
	public static boolean isSoundEnabled() {
		return soundEnabled;
	}
	public static boolean isNoviceTutorial() {
		// False until completeNoviceTutorial runs. After that it stays true, even across restarts,
		// because the value is saved.
		return noviceTutorial;
	}

	private static int coinCount;
	public static int getBestScore() {
		return bestScore;
	}

	private static int carOwn;
	public static void setCarOwn(int id) {
		carOwn = id;
		saveInt("config", "car_own", carOwn);
	}
	
	private static int strengthCount;
	private static long strengthSaveTime;
	/**
	 * loadSettings reads -1 for the time when it has never been saved.
	 */
	public static void saveStrength(int count, long time) {
		strengthCount = count;
		strengthSaveTime = time;
		saveInt("config", "strength_count", strengthCount);
		saveLong("config", "strength_save_time", strengthSaveTime);
	}
	
	private static int crystalCount;
	private static int bestScore;
	private static boolean noviceTutorial;
	private static int selectedMoto;
	public static int getSelectedMoto() {
		return selectedMoto;
	}

	private static boolean rateIt;
	private static long lastRateWindowTime;
	
	/**
	 * Set only by loadSettings. Every save helper uses it, so a setter called before loadSettings
	 * throws NullPointerException.
	 */
	private static Context appContext;
	
	//sound_enabled: bool
	//coin_count: int
	public static void loadSettings(Context ctx) {
		appContext = ctx;
		SharedPreferences prefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Defaults used when a key is absent: sound on, tutorial not done, 1000 coins, car 1, 5
		// crystals, 20 strength, strength time -1, best score 20000, moto 0, not rated and
		// rate-window time 0.
		soundEnabled = prefs.getBoolean("sound_enabled", true);
		noviceTutorial = prefs.getBoolean("novice_tutorial", false);
		coinCount = prefs.getInt("coin_count", 1000);
		carOwn = prefs.getInt("car_own", 1);
		crystalCount = prefs.getInt("crystal_count", 5);
		strengthCount = prefs.getInt("strength_count", 20);
		strengthSaveTime = prefs.getLong("strength_save_time", -1);
		bestScore = prefs.getInt("best_score", 20000);
		selectedMoto = prefs.getInt("selected_moto", 0);
		rateIt = prefs.getBoolean("rate_it", false);
		lastRateWindowTime = prefs.getLong("last_rate_window_time", 0);
		
		// PlayerProfile gets these values only here; the setters below update this class and the
		// preferences file.
		PlayerProfile.getInstance().load(coinCount, carOwn, crystalCount, strengthCount, strengthSaveTime);
	}
	
	private static void saveInt(String storeName, String key, int value) {
		SharedPreferences prefs = appContext.getSharedPreferences(storeName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		// commit writes synchronously on the calling thread, unlike apply.
		editor.commit();
	}
	
	private static void saveLong(String storeName, String key, long value) {
		SharedPreferences prefs = appContext.getSharedPreferences(storeName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	private static void saveBoolean(String storeName, String key, boolean value) {
		SharedPreferences prefs = appContext.getSharedPreferences(storeName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static void setSoundEnabled(boolean b) {
		soundEnabled = b;
		saveBoolean("config", "sound_enabled", b);
	}
	
	public static void setCoinCount(int count) {
		coinCount = count;
		saveInt("config", "coin_count", coinCount);
	}
	
	public static void setCrystalCount(int count) {
		crystalCount = count;
		saveInt("config", "crystal_count", crystalCount);
	}
	
	public static void setBestScore(int s) {
		bestScore = s;
		saveInt("config", "best_score", bestScore);
	}
	
	public static void setSelectedMoto(int idx) {
		selectedMoto = idx;
		saveInt("config", "selected_moto", selectedMoto);
	}
	
	public static boolean shouldShowRateWindow() {
		// Times are whole seconds since the epoch, and 60*60*24*2 is 172800 seconds, or two days.
		// If the last time was 1000 and now is 173800, the gap is exactly 172800, which is not
		// greater, so the result is false; one second later it is true. The default of 0 makes the
		// first check true unless the game is already rated.
		long now = System.currentTimeMillis() / 1000;
		return !rateIt && (now - lastRateWindowTime) > 60 * 60 * 24 * 2;
	}
	
	public static void touchRateWindowTime() {
		// Stamps the current time, so shouldShowRateWindow returns false for the next two days.
		lastRateWindowTime = System.currentTimeMillis() / 1000;
		saveLong("config", "last_rate_window_time", lastRateWindowTime);
	}
	
	public static void setRated() {
		// From now on shouldShowRateWindow returns false whatever the time.
		rateIt = true;
		saveBoolean("config", "rate_it", rateIt);
	}
	
	public static void completeNoviceTutorial() {
		noviceTutorial = true;
		saveBoolean("config", "novice_tutorial", noviceTutorial);
	}
}
