/*
 * Hosts the game's GL view in a FrameLayout and places banner ads along the bottom edge. Which ad
 * networks run is set by a bit mask from AppState: 1 is AdMob, 2 is Amazon and 4 is MoPub.
 * onCreate stores static references, then sets up game services, sound, preferences and the SDKs.
 * onStart builds the game states on the first start, rebuilds the layout through startAdNetwork,
 * and starts a thread that reloads the Amazon banner. The other lifecycle methods pause and resume
 * the view, music and ads, and save progress. Ad views and the adEnabled flag are held in
 * FrameRenderer.instance, where listeners, the refresh thread and onDestroy all read them.
 */
package com.velredex.bubbleshooterredux;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.applovin.sdk.AppLovinSdk;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.BannerAdListener;

import java.util.ArrayList;
import java.util.List;

public class BubbleShooterReduxGLSurfaceViewStandardActivity extends Activity {
	/**
	 * Static and shared; it is created in onCreate and moved into each new rootLayout by
	 * startAdNetwork.
	 */
	protected static GameSurfaceView gameView;
	static Context activityContext;
	/**
	 * Set in onCreate; the Amazon AdLayout in startAdNetwork is built with this instance.
	 */
	static BubbleShooterReduxGLSurfaceViewStandardActivity activityInstance;
	static SoundManager soundManager;
	/**
	 * In the code shown, only onPause writes this, and it sets it to false.
	 */
	static boolean paused = false;

	/**
	 * Replaced with a new FrameLayout on every onStart; ad listeners add and remove banners on it
	 * later.
	 */
	static FrameLayout rootLayout;
	/**
	 * The ad refresh loop runs while this field holds its own thread. onStop clears it, and the
	 * loop notices within about 250 ms, even when the next onStart has already started another.
	 */
	static Thread adRefreshThread;

	/**
	 * When the service is ready, game pop-ups are placed at the top centre; both callbacks log
	 * under the tag GC.
	 */
	AmazonGamesCallback amazonGamesCallback = new AmazonGamesCallback() {
		@Override
		public void onServiceNotReady(AmazonGamesStatus arg0) {
			Log.w("GC", "onServiceNotReady " + arg0);

		}

		@Override
		public void onServiceReady(AmazonGamesClient arg0) {
			arg0.setPopUpLocation(PopUpLocation.TOP_CENTER);
			Log.w("GC", "onServiceReady " + arg0);

		}
	};

	/**
	 * TV devices get landscape and other devices get portrait; on API 9 and above the sensor
	 * variants also allow the flipped direction. It is reapplied in onCreate, onStart, onRestart
	 * and onResume.
	 */
	void updateOrientation() {
		Log.w("devIsTv", "devIsTv=" + AppState.isTv);
		if (AppState.isTv) {
			if (Build.VERSION.SDK_INT < 9) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		} else {
			if (Build.VERSION.SDK_INT < 9) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}

		}
	}

	protected void onCreate(final Bundle savedInstanceState) {
		activityContext = this;
		activityInstance = this;
		// Makes the first onResume after creation load the saved game once.
		firstResume = true;
		super.onCreate(savedInstanceState);

		// The helpers are created here and their instance is used by initClient further down, so
		// this step must come first.
		if (PlatformChecker.isAmazonDevice())
			GameCircleHelper.create();

		if (PlatformChecker.isGooglePlayDevice())
			GooglePlayGamesManager.create();

		updateOrientation();
		gameView = new GameSurfaceView();

		soundManager = new SoundManager();
		soundManager.init(this, getBaseContext());

		final SharedPreferences preferences = getSharedPreferences("orbwars.conf", 0);
		// Loads with no game, because onStart creates the GameState and then loads the preferences
		// again with it.
		AppState.getInstance().load(preferences, null, this);

		if (PlatformChecker.isAmazonDevice())
			GameCircleHelper.instance.initClient(this);
		if (PlatformChecker.isGooglePlayDevice())
			GooglePlayGamesManager.instance.initClient(this);

		// Analytics setup catches Error as well as Exception, so a failure here does not stop
		// startup.
		try {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(getApplicationContext());
			analytics.setLocalDispatchPeriod(1800);
			Tracker tracker = analytics.newTracker(AdConfig.trackingId());
			tracker.enableAdvertisingIdCollection(true);
			tracker.enableAutoActivityTracking(true);

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error er) {
			er.printStackTrace();
		}
	
		// bit flags: 1 = AdMob, 2 = Amazon, 4 = MoPub
		final int adMode = AppState.getInstance().getAdMode(this);

		// Amazon registration runs when either the Amazon bit or the MoPub bit is set. For
		// example, adMode 5 (AdMob plus MoPub) registers, while adMode 1 does not.
		if ((adMode & 2) != 0 || (adMode & 4) != 0) {
			Log.d("AD", "Init Amazon");
			AdRegistration.setAppKey(AdConfig.amazonAppKey());
		
			
			AdRegistration.registerApp(getApplicationContext());
		}
		if ((adMode & 4) != 0) {
			AppLovinSdk.initializeSdk(this);
			
			// Enable the logging. It is useful when debugging your integration.
			new FlurryAgent.Builder().withLogEnabled(true).build(this, "YOUR_FLURRY_API_KEY");
			
			
			try {
				com.millennialmedia.MMSDK.initialize(getApplication());
			} catch (com.millennialmedia.MMException e)
			{
				e.printStackTrace();
			}
			
		}

	}

	/**
	 * -1 means no reload is pending. Both Amazon listener callbacks store the time of their
	 * answer, and the refresh thread sets it back to -1 before it reloads, so each answer allows
	 * only one reload.
	 */
	long lastAdLoadTime = -1;

	protected void onStart() {
		super.onStart();

		updateOrientation();

		if (PlatformChecker.isAmazonDevice())
			GameCircleHelper.instance.onStart(this);

		if (PlatformChecker.isGooglePlayDevice())
			GooglePlayGamesManager.instance.onStart(this);

		final Display display = getWindowManager().getDefaultDisplay();
		// Read on every start, so the renderer always gets the current display size.
		FrameRenderer.screenWidth = display.getWidth();
		FrameRenderer.screenHeight = display.getHeight();

		// Runs only while no game exists: it builds the main game and three menu states with
		// levels 1 to 3, then seeds them.
		if (FrameRenderer.instance.game == null) {
			FrameRenderer.instance.game = new GameState(0);
			final SharedPreferences preferences = getSharedPreferences("orbwars.conf", 0);
			AppState.getInstance().load(preferences, FrameRenderer.instance.game, this);

			PlatformChecker.getInstance().init();

			FrameRenderer.instance.menuButtonA = new GameState(1);
			FrameRenderer.instance.menuButtonA.currentLevel = 1;

			FrameRenderer.instance.menuButtonB = new GameState(2);
			FrameRenderer.instance.menuButtonB.currentLevel = 2;

			FrameRenderer.instance.menuButtonC = new GameState(3);
			FrameRenderer.instance.menuButtonC.currentLevel = 3;

			// The game and menuButtonB share each seed, offset from the current time in
			// milliseconds; the cast to int drops the high bits before the constant is added.
			FrameRenderer.instance.game.randomSeedB = FrameRenderer.instance.menuButtonB.randomSeedB = (int) System
					.currentTimeMillis()
					+ 34354;

			FrameRenderer.instance.game.randomSeedA = FrameRenderer.instance.menuButtonB.randomSeedA = (int) System
					.currentTimeMillis()
					+ 1232121;

			FrameRenderer.instance.game.randomSeedC = FrameRenderer.instance.menuButtonB.randomSeedC = (int) System
					.currentTimeMillis()
					+ 657565;

			FrameRenderer.instance.menuButtonB.gameMode = FrameRenderer.instance.game.gameMode;
		}

		// Because of this reset, createLayout is true on every start, so each start builds a fresh
		// root layout and banners.
		rootLayout = null;

		boolean createLayout = false;
		if (rootLayout == null) {

			rootLayout = new FrameLayout(this);
			createLayout = true;
		}

		final int adMode = AppState.getInstance().getAdMode(this);
		// Ad setup errors are caught, so the game view can still be shown when an ad SDK fails.
		try {

			startAdNetwork(adMode, createLayout);

		} catch (Exception e) {
			System.out.println("startAdNetwork exception, initial");
		} catch (Error e) {
			System.out.println("startAdNetwork error, initial");
		}

		// A thread starts only when none is running and ads are on. onStop clears the field, so
		// each start after a stop creates a new thread.
		if ((adRefreshThread == null) && (adMode != 0)) {

			adRefreshThread = new Thread() {
				public void run() {
					try {
						// Runs while the field still points to this thread; the four 250 ms sleeps
						// make about one check per second.
						while (adRefreshThread == this) {
							for (int i = 0; i < 4; i++) {
								try {
									Thread.sleep(250);
								} catch (InterruptedException e) {
									break;
								}
								// Leaves the sleep early once onStop has cleared the field or
								// another thread has replaced it.
								if (adRefreshThread != this)
									break;

							}

							// reload the Amazon banner 30 seconds after its last answer, fill or no fill
							if ((lastAdLoadTime > 0) && (!adExpanded) && (System.currentTimeMillis() > lastAdLoadTime + 30000L)) {
								// For example, with an answer at time t and no ad opened, the
								// reload happens at the first check after t + 30000 ms; adExpanded
								// holds it back while an ad is open.
								if (FrameRenderer.instance.amazonAdLayout != null) {
									lastAdLoadTime = -1;
									FrameRenderer.instance.amazonAdLayout.loadAd(new AdTargetingOptions());
								}

							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					}

				}

			};
			adRefreshThread.start();
		}

	}

	/**
	 * Does nothing when createAdLayout is false. It puts the game view at full size, sets the
	 * content view, then builds a banner for each bit that is set. When the Amazon bit is set, the
	 * MoPub and AdMob branches show the Amazon layout and keep their own view as a fallback for
	 * when Amazon fails to load.
	 */
	public void startAdNetwork(final int adMode, boolean createAdLayout) {
		if (createAdLayout) {
			if (createAdLayout) {
				new SurfaceView(getApplication());

				final FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT);
				// After a restart gameView is still in the layout of the last onStart.
				if (gameView.getParent() != null)
					((ViewGroup) gameView.getParent()).removeView(gameView);
				// Added before any banner, so banners added later are drawn over the game.
				rootLayout.addView(gameView, params2);
			}

			if (createAdLayout) {
				final LayoutParams params2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				setContentView(rootLayout, params2);

			}

			if (adMode != 0) {
				// Amazon ads
				if ((adMode & 2) != 0) {
					// Not added to the layout here; the MoPub init callback or the AdMob branch
					// below adds and loads it when bit 2 is set.
					FrameRenderer.instance.amazonAdLayout = new AdLayout(
							BubbleShooterReduxGLSurfaceViewStandardActivity.activityInstance, AdConfig
									.amazonAdSize(BubbleShooterReduxGLSurfaceViewStandardActivity.activityInstance));
					FrameRenderer.instance.amazonAdLayout.setListener(new AdListener() {
						@Override
						public void onAdCollapsed(Ad arg0) {
						}

						@Override
						public void onAdDismissed(Ad arg0) {
						}

						@Override
						public void onAdExpanded(Ad arg0) {
						}

						@Override
						public void onAdLoaded(Ad arg0, AdProperties arg1) {
							try {

								// Starts the 30 s countdown that the refresh thread checks.
								BubbleShooterReduxGLSurfaceViewStandardActivity.this.lastAdLoadTime = System.currentTimeMillis();

								// adEnabled records that the Amazon banner is showing; on the
								// first fill it takes the AdMob view's place.
								if (!FrameRenderer.instance.adEnabled) {
									FrameRenderer.instance.adEnabled = true;
									rootLayout.removeView(FrameRenderer.instance.adView);
									final FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
											LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
											Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
									rootLayout.addView(FrameRenderer.instance.amazonAdLayout, params2);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onAdFailedToLoad(Ad arg0, AdError arg1) {
							System.out.println("Amazon am.onAdFailedToLoad");
							try {

								BubbleShooterReduxGLSurfaceViewStandardActivity.this.lastAdLoadTime = System.currentTimeMillis();

								// The flag makes this swap happen once per failure streak: Amazon
								// is removed, the AdMob view is put back and reloaded, and MoPub
								// is reloaded too.
								if (FrameRenderer.instance.adEnabled) {
									FrameRenderer.instance.adEnabled = false;

									rootLayout.removeView(FrameRenderer.instance.amazonAdLayout);
									if (FrameRenderer.instance.adView != null) {
										final FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
												LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
												Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
										rootLayout.addView(FrameRenderer.instance.adView, params2);
									}
									if (FrameRenderer.instance.adView != null)
										FrameRenderer.instance.adView.loadAd(new AdRequest.Builder().build());

									if (FrameRenderer.instance.mopubView != null) {
										FrameRenderer.instance.mopubView.loadAd();

									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					});

				}

				// MoPub ads
				if ((adMode & 4) != 0) {

					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);

					int deviceSize = dm.widthPixels;
					int deviceHeight = dm.heightPixels;
					float scaledDensity = dm.scaledDensity;
					float density = dm.density;

					// Sizes are in pixels. For example, 1536x2048 at density 2 gives 2048 - 180 =
					// 1868, which is at least 1024, so bannerPad is true. 768x1024 at density 1
					// gives 934, so it is false. adPad is only logged.
					boolean adPad = ((deviceSize >= 728) && (deviceHeight >= 1024));
					boolean bannerPad = ((deviceSize >= 728) && (deviceHeight - 90 * density >= 1024));

					System.out.println("AD_X " + deviceSize + "x" + deviceHeight + " " + density + " " + scaledDensity + " PAD="
							+ adPad + " BANNER_PAD=" + bannerPad);
					// The tablet unit is kept only when bannerPad is true; otherwise the phone
					// unit is used.
					String mopubUnitId = "YOUR_MOPUB_TABLET_AD_UNIT_ID";
					if ("Google".equals("Google")) {
						if (!bannerPad) {
							mopubUnitId = "YOUR_MOPUB_PHONE_AD_UNIT_ID";
						}
					} else if (bannerPad) {
						mopubUnitId = "YOUR_MOPUB_ALT_TABLET_AD_UNIT_ID";
					} else {
						mopubUnitId = "YOUR_MOPUB_ALT_PHONE_AD_UNIT_ID";
					}
					final String unitId = mopubUnitId;
					// The MoPub view is built only once SDK initialisation finishes, which can be
					// after this method has returned.
					SdkInitializationListener initListener = new SdkInitializationListener() {

						@Override
						public void onInitializationFinished() {

							FrameRenderer.instance.mopubView = new MoPubView(
									BubbleShooterReduxGLSurfaceViewStandardActivity.this);

							FrameRenderer.instance.mopubView.setAdUnitId(unitId);
							FrameRenderer.instance.mopubView.loadAd();

							FrameRenderer.instance.mopubView.setBannerAdListener(new BannerAdListener() {

								@Override
								public void onBannerLoaded(MoPubView arg0) {
									System.out.println("mopub onBannerLoaded");
								}

								@Override
								public void onBannerFailed(MoPubView arg0, MoPubErrorCode arg1) {
									System.out.println("mopub onBannerFailed " + arg1.toString());

								}

								@Override
								public void onBannerClicked(MoPubView arg0) {
									System.out.println("mopub onBannerClicked");

								}

								@Override
								public void onBannerExpanded(MoPubView arg0) {
									System.out.println("mopub onBannerExpanded");
									// While a banner is expanded, the Amazon refresh thread holds
									// back its reload.
									adExpanded = true;
								}

								@Override
								public void onBannerCollapsed(MoPubView arg0) {
									System.out.println("mopub onBannerCollapsed");
									adExpanded = false;
								}

							});
							// With the Amazon bit also set, the Amazon banner is shown instead of
							// the MoPub view, which then loads only when Amazon fails.
							if ((adMode & 2) != 0) {

								FrameRenderer.instance.adEnabled = true;
								final FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
								rootLayout.addView(FrameRenderer.instance.amazonAdLayout, params2);

								FrameRenderer.instance.amazonAdLayout.loadAd(new AdTargetingOptions());
							} else if ((adMode & 4) != 0) {

								FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

								float scale = FrameRenderer.instance.mopubView.getContext().getResources().getDisplayMetrics().density;

								// The banner is 50 dp on phones and 90 dp on tablets; at scale 2
								// that is 100 or 180 px.
								int mLayoutHeight = (!bannerPad) ? ((int) (50 * scale))
										: ((int) (90 * scale));
								params.height = mLayoutHeight;
								rootLayout.addView(FrameRenderer.instance.mopubView, params);

								FrameRenderer.instance.mopubView.loadAd();

							}
						}
					};
					// The list is empty, so no extra networks are named for initialisation.
					List<String> additionalNetworks = new ArrayList<>();
					SdkConfiguration.Builder builder = new SdkConfiguration.Builder(unitId);
					SdkConfiguration configuration = builder.withNetworksToInit(additionalNetworks).build();

					MoPub.initializeSdk(this, configuration, initListener);

				}

				// AdMob ads
				if ((adMode & 1) != 0) {
					Log.e("ADMOB", "ADMOB");
					// Uses a smart banner when AppState's adSmart is set, and the size from
					// AdConfig otherwise.
					AdSize adMobBannerSize = AppState.instance.adSmart ? AdSize.SMART_BANNER : AdConfig
							.adMobBannerSize(this);
					FrameRenderer.instance.adView = new AdView(this);
					FrameRenderer.instance.adView.setAdUnitId(AdConfig.adMobUnitId(this));

					FrameRenderer.instance.adView.setAdSize(adMobBannerSize);

					// Opened, closed and left-application events update adExpanded, which the
					// refresh thread reads.
					FrameRenderer.instance.adView.setAdListener(new com.google.android.gms.ads.AdListener() {
						@Override
						public void onAdClosed() {
							adExpanded = false;
						}

						@Override
						public void onAdLeftApplication() {
							adExpanded = false;
						}

						@Override
						public void onAdLoaded() {
						}

						@Override
						public void onAdOpened() {
							adExpanded = true;
						}
					});

					// When Amazon is enabled, its banner is shown first and this AdMob view is
					// only placed by onAdFailedToLoad.
					if ((adMode & 2) != 0) {

						FrameRenderer.instance.adEnabled = true;
						final FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
						rootLayout.addView(FrameRenderer.instance.amazonAdLayout, params2);

						FrameRenderer.instance.amazonAdLayout.loadAd(new AdTargetingOptions());
					} else if ((adMode & 1) != 0) {

						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

						rootLayout.addView(FrameRenderer.instance.adView, params);
						FrameRenderer.instance.adView.loadAd(new AdRequest.Builder().build());
					}
				}

			}
		}
	}

	boolean adExpanded = false;

	boolean firstResume = false;

	/**
	 * On restart the game-service helpers get their onResume.
	 */
	protected void onRestart() {
		super.onRestart();
		updateOrientation();
		if (PlatformChecker.isAmazonDevice())
			GameCircleHelper.instance.onResume(this);

		if (PlatformChecker.isGooglePlayDevice())
			GooglePlayGamesManager.instance.onResume(this);

	}

	/**
	 * Each step has its own try, so one failure cannot skip the later save and the stopping of the
	 * services.
	 */
	protected void onPause() {
		Log.w("AZ", "onPause");
		super.onPause();
		try {
			if (FrameRenderer.instance.adView != null)
				FrameRenderer.instance.adView.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The background texture and vertex count of the game and menuButtonB are reset to zero
		// while paused.
		FrameRenderer.instance.game.backgroundTexture = 0;
		FrameRenderer.instance.game.boardVertexCount = 0;
		if (FrameRenderer.instance.menuButtonB != null) {
			FrameRenderer.instance.menuButtonB.backgroundTexture = 0;
			FrameRenderer.instance.menuButtonB.boardVertexCount = 0;
		}
		try {
			FrameRenderer.instance.game.stopMusic();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gameView.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			AppState.getInstance().save(FrameRenderer.instance.game);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paused = false;

		// The game snapshot is written only when dragTime is 0.
		if (FrameRenderer.instance.game.dragTime == 0) {

			try {
				FrameRenderer.instance.game.saveGame();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {

			if (PlatformChecker.isAmazonDevice())
				GameCircleHelper.instance.onStop(this);

			if (PlatformChecker.isGooglePlayDevice())
				GooglePlayGamesManager.instance.onStop(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			gameView.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.w("AZ", "onPause-end");
	}

	/**
	 * Clearing the field first ends the refresh loop within about 250 ms.
	 */
	protected void onStop() {
		adRefreshThread = null;
		super.onStop();
		try {
			FrameRenderer.instance.game.stopMusic();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gameView.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onResume() {
		Log.w("AZ", "onResume");
		updateOrientation();
		super.onResume();

		// Music starts outside any try, unlike the other resume steps.
		FrameRenderer.instance.game.startMusic();
		try {
			gameView.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only the first resume after onCreate restores the saved game.
		if (firstResume && FrameRenderer.instance.game.hasSavedGame()) {
			FrameRenderer.instance.game.loadGame();
		}
		
		firstResume = false;
		FrameRenderer.instance.sendAnalytics(this, "BubbleShooterReduxSpinner", false);

		try {

			if (PlatformChecker.isAmazonDevice())
				GameCircleHelper.instance.onPause(this);

			if (PlatformChecker.isGooglePlayDevice()) {
				GooglePlayGamesManager.instance.onPause(this);
				GooglePlayGamesManager.instance.onStart(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Pairs with the adView.pause call in onPause.
		if (FrameRenderer.instance.adView != null)
			FrameRenderer.instance.adView.resume();
		Log.w("AZ", "onResume-end");

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Nulling the shared fields means the next start builds new banners, and the refresh
		// thread skips its Amazon reload while amazonAdLayout is null.
		if (FrameRenderer.instance.adView != null) {
			FrameRenderer.instance.adView.destroy();
			FrameRenderer.instance.adView = null;
		}

		if (FrameRenderer.instance.amazonAdLayout != null) {
			FrameRenderer.instance.amazonAdLayout.destroy();
			FrameRenderer.instance.amazonAdLayout = null;
		}

	}

}
