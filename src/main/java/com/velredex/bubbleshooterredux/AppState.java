/*
 * Keeps the game's settings, ad choices and per-level score tables, persisted in SharedPreferences
 * under fixed keys. load must run first: it makes this object the static instance and current,
 * stores the preferences and GameState, fills every field from storage, writes first-run defaults
 * when no save marker exists, and then checks the score services. recordScore copies a game's
 * figures into the tables, and save submits scores to the platform service and writes the fields
 * back. getAdMode picks the ad layout from the screen shape.
 */
package com.velredex.bubbleshooterredux;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.common.GooglePlayServicesUtil;

public final class AppState
{
	/**
	 * When set, load's default guide step is 1 and the first-run defaults turn music on.
	 */
	static boolean isTv = false;
	static boolean legacyFlag = false;

	static AppState instance;
	public static AppState current;

	/**
	 * Set by load; recordScore reads the current level and scores from it.
	 */
	GameState game;

	/**
	 * Set by load; save needs load to have run first.
	 */
	SharedPreferences preferences;

	int sfxEnabled;
	int musicEnabled;
	int guideStep;

	int colorMark;
	int gameCenterEnabled;
	int gameCircleEnabled;
	int googlePlayEnabled;

	int sfxVolume;
	int musicVolume;

	int style;

	/**
	 * Score tables have 20 slots, but load and save move only slots 0 to 9, and recordScore
	 * indexes them by game.currentLevel.
	 */
	long[] highScores = new long[20];
	int[] highLevels = new int[20];

	long[] lastScores = new long[20];
	int[] lastLevels = new int[20];

	long[] bestScores = new long[20];
	int[] scoreLevels = new int[20];

	/**
	 * Only slots 1 to 7 are stored, under cmb1 to cmb7; slot 0 and slots 8 onward live only in
	 * memory.
	 */
	int[] combos = new int[20];

	int adPhone;
	int adPad;
	int adSantos;
	boolean adOn;
	boolean adSmart;

	/**
	 * Receive the same stored values as the fields above during load; save writes adPhone, adPad,
	 * adSantos, adOn and adSmart, not these.
	 */
	int adPhoneShown;
	int adPadShown;
	int adSantosShown;
	boolean adOnShown;
	boolean adSmartShown;

	public AppState()
	{
	}

	public void load(SharedPreferences prefs, GameState gt, Activity activity)
	{
		current = this;
		instance = this;
		instance.game = gt;

		GameState game = instance.game;

		preferences = prefs;

		// 0 means no save marker; only save writes 1, so the first-run defaults below apply on
		// every load until save has run once.
		int version = preferences.getInt("save-ver1", 0);

		instance.adPhone = instance.adPhoneShown = preferences.getInt("adPhone", 0);
		instance.adPad = instance.adPadShown = preferences.getInt("adPad", 0);
		instance.adSantos = instance.adSantosShown = preferences.getInt("adSantos", 0);
		instance.adOn = instance.adOnShown = preferences.getBoolean("adOn", false);
		instance.adSmart = instance.adSmartShown = preferences.getBoolean("adSmart", true);

		instance.sfxEnabled = preferences.getInt("sfx", 0);
		instance.musicEnabled = preferences.getInt("music", 0);
		instance.guideStep = preferences.getInt("guide", isTv ? 1 : 0);

		if (game != null)
		{
			// Only the level carries over: the stored mode is replaced by 1, and a stored level
			// outside 1 to 3, such as the default 0, becomes 1.
			game.gameMode = preferences.getInt("mode", 0);
			game.currentLevel = preferences.getInt("subMode", 0);
			game.gameMode = 1;

			if (game.currentLevel != 1 && game.currentLevel != 2 && game.currentLevel != 3)
				game.currentLevel = 1;
		}

		instance.style = preferences.getInt("style", 0);
		instance.gameCenterEnabled = preferences.getInt("gameCenter", 0);
		instance.gameCircleEnabled = preferences.getInt("gameCircle", 0);
		instance.googlePlayEnabled = preferences.getInt("googlePlay", 0);

		instance.colorMark = preferences.getInt("colorMark", 0);

		instance.musicVolume = preferences.getInt("musicVolume", 0);
		instance.sfxVolume = preferences.getInt("sfxVolume", 0);

		//possible combo moves
		instance.combos[1] = preferences.getInt("cmb1", 0);
		instance.combos[2] = preferences.getInt("cmb2", 0);
		instance.combos[3] = preferences.getInt("cmb3", 0);
		instance.combos[4] = preferences.getInt("cmb4", 0);
		instance.combos[5] = preferences.getInt("cmb5", 0);
		instance.combos[6] = preferences.getInt("cmb6", 0);
		instance.combos[7] = preferences.getInt("cmb7", 0);

		//reset tutorial
		instance.guideStep = 0;

		// First-run defaults are style 1, effects on, music off except on TV, every score service
		// off, effect volume 100, music volume 25 and combos 1 to 7 in their own slots; ad fields
		// and score tables keep what was read.
		if (version <= 0)
		{
			SharedPreferences.Editor editor = preferences.edit();

			instance.style = 1;
			editor.putInt("style", instance.style);

			instance.sfxEnabled = 1;
			editor.putInt("sfx", instance.sfxEnabled);

			instance.musicEnabled = 0;

			if(isTv)
				instance.musicEnabled = 1;

			editor.putInt("music", instance.musicEnabled);

			instance.gameCenterEnabled = 0;
			editor.putInt("gameCenter", instance.gameCenterEnabled);

			instance.gameCircleEnabled = 0;

			if ("Google".equals("Amazon"))
				instance.gameCircleEnabled = 1;

			editor.putInt("gameCircle", instance.gameCircleEnabled);

			instance.googlePlayEnabled = 0;
			editor.putInt("googlePlay", instance.googlePlayEnabled);

			instance.sfxVolume = 100;
			editor.putInt("sfxVolume", instance.sfxVolume);

			instance.musicVolume = 25;
			editor.putInt("musicVolume", instance.musicVolume);

			//combos
			for (int i = 0; i < 20; i++)
				instance.combos[i] = 0;

			// Each stored combo slot n starts as n, so slot 3 holds 3.
			instance.combos[1] = 1;
			instance.combos[2] = 2;
			instance.combos[3] = 3;
			instance.combos[4] = 4;
			instance.combos[5] = 5;
			instance.combos[6] = 6;
			instance.combos[7] = 7;

			editor.putInt("cmb1", instance.combos[1]);
			editor.putInt("cmb2", instance.combos[2]);
			editor.putInt("cmb3", instance.combos[3]);
			editor.putInt("cmb4", instance.combos[4]);
			editor.putInt("cmb5", instance.combos[5]);
			editor.putInt("cmb6", instance.combos[6]);
			editor.putInt("cmb7", instance.combos[7]);

			// apply writes asynchronously; the fields already hold the new values, so nothing here
			// waits on it.
			editor.apply();
		}

		// Reads the ten persisted slots of each table; a missing key gives 0.
		for (int i = 0; i < 10; i++)
		{
			instance.highScores[i] = preferences.getLong("hs" + i, 0);
			instance.highLevels[i] = preferences.getInt("hl" + i, 0);

			instance.lastScores[i] = preferences.getLong("ls" + i, 0);
			instance.scoreLevels[i] = preferences.getInt("sl" + i, 0);

			// A stored level below 1, including a missing key, is raised to 1, so slots 0 to 9 of
			// scoreLevels leave load at 1 or more.
			if (instance.scoreLevels[i] < 1)
				instance.scoreLevels[i] = 1;

			instance.lastLevels[i] = preferences.getInt("ll" + i, 0);

			instance.bestScores[i] = preferences.getLong("bs" + i, 0);
		}

		// Service checks run only when a GameState was given. Any availability result other than
		// 0, which is ConnectionResult.SUCCESS, turns Google Play off, and the next save writes
		// that off state back.
		if (game != null)
		{
			if (current.googlePlayEnabled == 1)
				if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == 0)
				{

				}
				else
					current.googlePlayEnabled = 0;

			// isAmazonDevice and isGooglePlayDevice are exact opposites, so exactly one of these
			// two calls runs.
			if (PlatformChecker.isAmazonDevice())
				GameCircleHelper.instance.init();

			if (PlatformChecker.isGooglePlayDevice())
				GooglePlayGamesManager.instance.onDisconnected();

			if (current.googlePlayEnabled == 1)
				if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == 0)
				{

				}
				else
					current.googlePlayEnabled = 0;
		}
	}

	/**
	 * Submits scores first, then writes every setting, the ten-slot tables and combos 1 to 7
	 * through one editor; the game argument supplies only mode and level, and all other values
	 * come from the static instance.
	 */
	public void save(GameState game)
	{
		//API
		if (PlatformChecker.isAmazonDevice())
			GameCircleHelper.instance.submitScores(game);

		if (PlatformChecker.isGooglePlayDevice())
			GooglePlayGamesManager.instance.submitScores(game);

		SharedPreferences.Editor editor = preferences.edit();

		// Marks the store as saved, so later loads skip the first-run defaults.
		editor.putInt("save-ver1", 1);

		editor.putInt("mode", game.gameMode);
		editor.putInt("subMode", game.currentLevel);
		editor.putInt("style", instance.style);
		editor.putInt("sfx", instance.sfxEnabled);
		editor.putInt("music", instance.musicEnabled);
		editor.putInt("guide", instance.guideStep);

		editor.putInt("colorMark", instance.colorMark);

		editor.putInt("gameCenter", instance.gameCenterEnabled);
		editor.putInt("gameCircle", instance.gameCircleEnabled);
		editor.putInt("googlePlay", instance.googlePlayEnabled);

		editor.putInt("musicVolume", instance.musicVolume);
		editor.putInt("sfxVolume", instance.sfxVolume);

		editor.putInt("adPhone", instance.adPhone);
		editor.putInt("adPad", instance.adPad);
		editor.putInt("adSantos", instance.adSantos);
		editor.putBoolean("adOn", instance.adOn);
		editor.putBoolean("adSmart", instance.adSmart);

		for (int i = 0; i < 10; i++)
		{
			editor.putLong("hs" + i, instance.highScores[i]);
			editor.putInt("hl" + i, instance.highLevels[i]);

			editor.putLong("ls" + i, instance.lastScores[i]);
			editor.putInt("sl" + i, instance.scoreLevels[i]);
			editor.putInt("ll" + i, instance.lastLevels[i]);

			editor.putLong("bs" + i, instance.bestScores[i]);
		}

		//combos
		editor.putInt("cmb1", instance.combos[1]);
		editor.putInt("cmb2", instance.combos[2]);
		editor.putInt("cmb3", instance.combos[3]);
		editor.putInt("cmb4", instance.combos[4]);
		editor.putInt("cmb5", instance.combos[5]);
		editor.putInt("cmb6", instance.combos[6]);
		editor.putInt("cmb7", instance.combos[7]);

		editor.apply();
	}

	/**
	 * Copies best and latest score and level into the slot for game.currentLevel, which load keeps
	 * within 1 to 3; bestScores and scoreLevels are left alone.
	 */
	void recordScore()
	{
		instance.highScores[game.currentLevel] = game.bestScore;
		instance.highLevels[game.currentLevel] = game.bestLevel;

		instance.lastScores[game.currentLevel] = game.score;
		instance.lastLevels[game.currentLevel] = game.level;
	}

	/**
	 * Lazily creates an instance when none exists; such an instance has no preferences or game
	 * until load runs on it.
	 */
	static AppState getInstance()
	{
		if(instance == null)
			instance = new AppState();
		return instance;
	}

	//ad mode: 0 in landscape, otherwise depends on the edition
	public int getAdMode(Context context)
	{
		// A package name ending in ultimate gives 0 and any other gives 3; a wider-than-tall
		// display then forces 0, so 1920 by 1080 gives 0 while 1080 by 1920 keeps the edition
		// value.
		int mode = "com.velredex.bubbleshooterreduxspinner".endsWith("ultimate") ? 0 : 3;

		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		boolean landscape = display.getWidth() > display.getHeight();
		mode = landscape ? 0 : mode;

		Log.d("adMode", ""+mode+" "+display.getWidth()+" "+display.getHeight());
		return mode;
	}
}
