/*
 * Shows a fading logo while a background task downloads and parses the main folder JSON, then
 * sends the user to the right screen. The request is started in onCreate, and the reply is passed
 * on through onPostExecute and onParsingFinished. If parsing succeeded, startMainFlow reads push
 * extras, loads an interstitial, routes with startApp, and starts the remote config and user
 * status calls. handleSchemeIntent, run from onResume, fills the scheme fields that startApp later
 * reads. Several paths can end in redirectToHomePage: the freeze timer, the ad fallback and the ad
 * callbacks. The shared static Definitions.isSplashShownAlready makes sure only the first of them
 * opens MainActivity.
 */
package il.co.evrebex.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.FontManager;
import il.co.evrebex.android.Objects.GA;
import il.co.evrebex.android.Objects.InstrumentSearchManager;
import il.co.evrebex.android.Objects.Interfaces;
import il.co.evrebex.android.Objects.MostPopularTagiotManager;
import il.co.evrebex.android.Objects.SmartAds;
import il.co.evrebex.android.Objects.TagiotSearchManager;
import il.co.evrebex.android.Objects.UserTagiotManager;
import il.co.evrebex.android.Objects.WritersSearchManager;
import il.co.evrebex.android.Parsers.HttpHandler;
import il.co.evrebex.android.Parsers.MainFolderParser;
import il.co.evrebex.android.Receivers.NetworkStateReceiver;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives connectivity changes through NetworkStateReceiver, which is registered in onCreate
 * and unregistered in onDestroy.
 */
public class SplashScreen extends Activity implements NetworkStateReceiver.NetworkStateReceiverListener {
	private final Handler handler = new Handler();
	/**
	 * Written on the AsyncTask's background thread and read later by startApp and
	 * onParsingFinished. Because it is static, it keeps its value from an earlier instance in the
	 * same process until the next parse sets it.
	 */
	private static boolean isParserSucceed = false;
	/**
	 * 0 means success; doInBackground sets 3 when the parser returns false, 5 on malformed JSON, 6
	 * on an empty reply and 7 on any other exception. onCreate resets it because the static value
	 * outlives the activity.
	 */
	private static int ErrorCode = 0;
	private ProgressDialog pd;

	private static Context ctx;
	private static boolean isActive;
	/**
	 * Set only by checkForPushNotificationClicks. When true, it suppresses the interstitial, the
	 * ad fallback timer and the MainActivity redirect, because startApp opens the push target
	 * itself.
	 */
	private boolean isFromPushApp = false;
	private static boolean isFromPushTaboolaArticle;
	private ImageView ivAnimLogo;
	private ImageView ivSplash;
	private Animation scale;
	/**
	 * Set by every recognised branch of handleSchemeIntent. It blocks both the interstitial and
	 * redirectToHomePage, so the deep-link target opened by startApp is not covered by the home
	 * page.
	 */
	private boolean isArticleFromScheme = false;
	private boolean isFolderFromScheme = false;
	/**
	 * cleanUnnecessaryDataAndFinish sets these to null, which is why startApp null-checks
	 * schemeDocID and uses TextUtils.isEmpty for the others.
	 */
	private String schemeDocID = "";
	private String schemeQuery = "";
	private boolean schemeLogin = false;
	private String schemeTagitID = "";
	private String schemeTagitName = "";

	private static int Splash_Timeout = 5000; // 5 seconds
	/**
	 * Counts delayed retries of startApp while parsing has not succeeded; the fifth failed retry
	 * shows a toast instead of scheduling another.
	 */
	private static int iAttemptsToRunApp = 0;
	/**
	 * Set after MainActivity is launched and cleared in onDestroy. startApp uses it to finish the
	 * splash when no other route applies.
	 */
	private static boolean isMainActivityAlreadyOpened = false;
	private ProgressBar progressBar;
	private NetworkStateReceiver networkStateReceiver;
	private long tStart;
	/**
	 * Makes networkUnavailable show its error at most once for this activity instance.
	 */
	private boolean _isErrorMessageShown = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Helper.Log("SplashScreen onCreate!!!");
			tStart = System.currentTimeMillis();
			ctx = getApplicationContext();
			// Arms the fallback redirect first, so the splash still leaves after
			// Definitions.androidHomePageRedirectDelayOnFreeze even if the request, parser or ad
			// never answers.
			waitAndRedirectOnFreeze();
			if (Definitions.ctxApp == null)
				Definitions.ctxApp = ctx;
			isActive = true;
			Helper.getAdvertiserID(ctx);
			Helper.getAppInfo(ctx);

			// for connectivity receiver
			networkStateReceiver = new NetworkStateReceiver();
			networkStateReceiver.addListener(this);
			// CONNECTIVITY_ACTION broadcasts reach networkUnavailable, which shows error code 2
			// the first time the network drops.
			this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			try {
				WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
				// setStatusBarContrastEnforced and setNavigationBarContrastEnforced exist only
				// from API 29, hence the version guard.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					try {
						Window window = getWindow();
						window.setStatusBarContrastEnforced(false);
						window.setNavigationBarContrastEnforced(false);
					} catch (Exception ex) {
					}
				}
				setContentView(R.layout.activity_splash_screen_2018);
				/* animation start section */
				ivAnimLogo = (ImageView) findViewById(R.id.ivSplashLogo);
				// A fade from fully transparent to opaque over 1000 ms. It is not started here;
				// startAnimations starts it from onResume.
				scale = new AlphaAnimation(0.0f, 1.0f);
				scale.setInterpolator(new DecelerateInterpolator());
				scale.setDuration(1000);
				/* animation end section */

			} catch (Exception ex) {
				Helper.Err("SplashScreen setContentView", ex.toString());
			}

			//Checking that the user is assigned to an AB Test group
			Definitions.abTestGroup = Helper.getPref(ctx, "abTestGroupNumber_v1");
			if (TextUtils.isEmpty(Definitions.abTestGroup)) {
				Definitions.abTestGroup = String.valueOf(Helper.setUserABTestGroup());
				Helper.savePref(ctx, "abTestGroupNumber_v1", Definitions.abTestGroup);
			}
			Helper.Log("SplashScreenData: " + Definitions.abTestGroup);

			ErrorCode = 0;
			JsonReader jsonRender = new JsonReader(this);
			String userID = Helper.getUserID(ctx);
			String secret = Helper.getUserSecret(ctx);
			// Blanks replace nulls because String.format would otherwise put the text "null" into
			// the URL.
			userID = TextUtils.isEmpty(userID) ? "" : userID;
			secret = TextUtils.isEmpty(secret) ? "" : secret;
			// The in-app purchase flag was saved by an earlier remote config fetch in
			// getUserStatusAndSendStat, so on the first launch it is sent blank.
			String sAndroidInAppPurchase = Helper.getPref(ctx, "android_in_app_purchase");
			sAndroidInAppPurchase = TextUtils.isEmpty(sAndroidInAppPurchase) ? "" : sAndroidInAppPurchase;

			// Runs asynchronously. The result reaches onParsingFinished through onPostExecute on
			// the UI thread, not through the code that follows here.
			jsonRender.execute(String.format(Definitions.mapURLWithMap, 0, Definitions.CURRENT_APP_VERSION_NAME, Definitions.CURRENT_APP_VERSION_CODE, Definitions.DeviceID, userID, secret, Definitions.abTestGroup, sAndroidInAppPurchase));
			Helper.Log("SplashScreenDataIsParserSucceed 0: " + isParserSucceed);
			// Theme, tablet and font setup run on the UI thread while the request is still in
			// flight.
			getDiffSettings();
		} catch (Exception e) {
			Helper.Err("SplashScreen onCreate JsonReader", e.toString());
		}
	}

	/**
	 * Posts a one-shot redirect. redirectToHomePage itself decides whether this ends in a
	 * MainActivity launch, a plain finish, or nothing at all on push and scheme launches.
	 */
	private void waitAndRedirectOnFreeze() {
		try {
			Helper.Log("waitAndRedirectOnFreeze start: " + Definitions.isMainFolderParserSucceed);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// This method will be executed once the timer is over
					Helper.Log("waitAndRedirectOnFreeze redirect: isMainFolderParserSucceed: " + Definitions.isMainFolderParserSucceed + "===isSplashShownAlready: " + Definitions.isSplashShownAlready + "===isFromPushApp: " + isFromPushApp + "===isArticleFromScheme: " + isArticleFromScheme);
					redirectToHomePage();
				}
			}, Definitions.androidHomePageRedirectDelayOnFreeze);
		} catch (Exception ex) {
			Helper.Err("SplashScreen waitAndRedirectOnFreeze", ex.toString());
		}
	}

	private void showSplashInterstitial() {
		try {
			Helper.Log("showSplashInterstitial step 1: " + isFromPushApp + "===" + Definitions.isSplashShownAlready + "===" + isArticleFromScheme + "===" + schemeDocID + "===" + schemeTagitName);
			// Push launches, scheme launches and an already-shown splash all skip the ad, because
			// each of them navigates elsewhere.
			if (isFromPushApp || Definitions.isSplashShownAlready || isArticleFromScheme) {
				return;
			}
			Helper.Log("showSplashInterstitial step2");
			Interfaces.AdsInterface adsInterface = new Interfaces.AdsInterface() {
				@Override
				public void onInterstitialLoaded() {
					Helper.Log("showSplashInterstitial adsInterface Node");
				}
			};
			SmartAds.getInstance(SplashScreen.this).showInterstitial(SplashScreen.this, adsInterface, 0, 0, null, Definitions.userTypeDfp);
		} catch (Exception ex) {
			Helper.Log("BeforeRedirect 1");
			// Any failure while showing the ad still moves the user on, instead of leaving them on
			// the splash.
			redirectToHomePage();
			Helper.Err("showSplashInterstitial", ex.toString());
		}
	}

	private void loadSplashInterstitial() {
		try {
			Helper.Log("loadSplashInterstitial: " + isFromPushApp + "===" + Definitions.androidHomePageRedirectDelayOnFreeze);
			// This local handler owns the fallback runnable, so the ad callbacks can cancel
			// exactly that runnable with removeCallbacks.
			Handler handler = new Handler();
			Runnable delayedRunnable = new Runnable() {
				@Override
				public void run() {
					Helper.Log("AffffffTer");
					// This method will be executed once the timer is over
					if (!Definitions.isSplashShownAlready) {
						Helper.Log("BeforeRedirect 2");
						redirectToHomePage();
					}
				}
			};

			// On push launches no fallback is posted, since startApp has already opened the push
			// target.
			if (!isFromPushApp) {
				handler.postDelayed(delayedRunnable, Definitions.androidHomePageRedirectDelayOnFreeze);
			}

			Interfaces.AdsLoadedInterface adsLoadedInterface = new Interfaces.AdsLoadedInterface() {
				@Override
				public void onAdLoaded() {
					Helper.Log("SplashAdsInterface success loaded");
					// The fallback is cancelled before showing the ad, so it cannot redirect while
					// the interstitial is on screen; the redirect then comes from
					// onAdDismissedFullScreenContent.
					handler.removeCallbacks(delayedRunnable);
					showSplashInterstitial();
				}

				@Override
				public void onAdFailedToLoad() {
					Helper.Log("SplashAdsInterface error loaded");
					Helper.Log("BeforeRedirect 3");
					handler.removeCallbacks(delayedRunnable);
					redirectToHomePage();
				}

				@Override
				public void onAdDismissedFullScreenContent() {
					Helper.Log("SplashAdsInterface onAdDismissedFullScreenContent");
					Helper.Log("BeforeRedirect 4");
					redirectToHomePage();
				}
			};
			SmartAds.getInstance(ctx).loadInterstitialAd(adsLoadedInterface);
		} catch (Exception ex) {
			Helper.Err("SplashScreen loadSplashInterstitial", ex.toString());
			Helper.Log("BeforeRedirect 5");
			redirectToHomePage();
		}
	}

	private void dynamicLinksHandlerStat() {
		try {
			Helper.Log("dynamicLinksHandlerStat start!!!");

			// Reads a pending Firebase dynamic link from the launching intent. The listeners are
			// bound to this activity, so Play services drops them when the activity stops.
			FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
					.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
						@Override
						public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
							if (pendingDynamicLinkData != null) {
								Uri deepLink = pendingDynamicLinkData.getLink();
								String sUtmSource = deepLink.getQueryParameter("utm_source");
								String sUtmMedium = deepLink.getQueryParameter("utm_medium");
								String sUtmCampaign = deepLink.getQueryParameter("utm_campaign");

								Helper.Log("dynamicLinksHandlerStat deepLink: " + deepLink + " sUtmSource: " + sUtmSource);
								// Campaign events are logged only when both utm_source and
								// utm_medium are present; utm_campaign may still be null in the
								// bundle.
								if (!TextUtils.isEmpty(sUtmSource) && !TextUtils.isEmpty(sUtmMedium)) {
									//save sUtmSource, sUtmMedium, sUtmCampaign
									Bundle uTM = new Bundle();
									uTM.putString(FirebaseAnalytics.Param.SOURCE, sUtmSource);
									uTM.putString(FirebaseAnalytics.Param.MEDIUM, sUtmMedium);
									uTM.putString(FirebaseAnalytics.Param.CAMPAIGN, sUtmCampaign);

									FirebaseAnalytics fbAnalytics = FRB.getDefaultTracker(ctx);
									if (fbAnalytics != null) {
										fbAnalytics.logEvent("campaign_details", uTM);
										fbAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, uTM);
									}
								}
							}
						}
					}).addOnFailureListener(this, new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					Helper.Err("dynamicLinksHandlerStat", e.toString());
				}
			});
		} catch (Exception ex) {
			Helper.Err("SplashScreen dynamicLinksHandler", ex.toString());
		}
	}

	private void getDiffSettings() {
		try {
			Helper.Log("getDiffSettings!!!");
			Definitions.IThemeMainBackgroundColor = ContextCompat.getColor(ctx, R.color.mobile);//new color (for buttons, shadows)
			// The mask drops the alpha byte before formatting, so 0xFF1A2B3C becomes "#1a2b3c".
			Definitions.ThemeMainBackgroundColor = "#" + Integer.toHexString(Definitions.IThemeMainBackgroundColor & 0x00ffffff);
			Definitions.IS_TABLET = Helper.isTablet(ctx);
			FontManager.init(ctx, getApplicationContext().getAssets());

			// Because the catch below is empty, an exception in any earlier step silently skips
			// the dynamic link statistics as well.
			dynamicLinksHandlerStat();
		} catch (Exception ex) {
		}
	}

	private void startMainFlow() {
		try {
			if (scale != null)
				scale.hasEnded();
			Helper.Log("before startApp() startMainFlow");
			Helper.registerFBPush(SplashScreen.this);
			//check for push notifications intent
			checkForPushNotificationClicks();
			// Kept in its own try so that a failing ad load cannot stop startApp and the calls
			// after it.
			try {
				loadSplashInterstitial();
			} catch (Exception ex) {
			}
			startApp();
			populateGlobalObjects();
			getUserStatusAndSendStat();
			Helper.TryGetPianoUserDefFromServer(SplashScreen.this);
		} catch (Exception ex) {
			Helper.Err("startMainFlow", ex.toString());
			Helper.SaveAppErr(ctx, "SplashScreen startMainFlow error: " + ex.getMessage());
		}
	}

	private void getUserStatusAndSendStat() {
		try {
			Helper.Log("getUserStatusAndSendStat");

			try {
				FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
				// Remote values are fetched again at most once every 600 seconds (10 minutes);
				// between fetches, fetchAndActivate serves the cached values.
				remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
						.setMinimumFetchIntervalInSeconds(600)
						.build());

				remoteConfig.fetchAndActivate().addOnCompleteListener(SplashScreen.this, new OnCompleteListener<Boolean>() {
					@Override
					public void onComplete(Task<Boolean> task) {
						if (task.isSuccessful()) {
							Definitions.RC_UpdateRequired = remoteConfig.getBoolean("android_force_update_required");
							Definitions.RC_AppVer = remoteConfig.getLong("android_force_update_current_version");
							Definitions.RC_UpdateType = remoteConfig.getLong("android_force_update_required_type");
							Definitions.RC_PathToApp = remoteConfig.getString("android_force_update_store_url");
							Definitions.RC_MessageTitle = remoteConfig.getString("android_force_update_message_title");
							Definitions.RC_MessageBody = remoteConfig.getString("android_force_update_message_body");
							Definitions.RC_MessagePositiveButton = remoteConfig.getString("android_force_update_message_positive_button");
							Definitions.RC_MessageNegativeButton = remoteConfig.getString("android_force_update_message_negative_button");
							Definitions.RC_AndroidInAppPurchase = remoteConfig.getString("android_in_app_purchase");
							// Persisting the flag lets the next launch send it in the map URL
							// built in onCreate.
							Helper.savePref(ctx, "android_in_app_purchase", Definitions.RC_AndroidInAppPurchase);
							Helper.Log("RC_AndroidInAppPurchase: " + Definitions.RC_AndroidInAppPurchase);
							// An empty value leaves androidPurchaseEnable as it was. Otherwise
							// only "true", ignoring case and surrounding spaces, enables it; for
							// example "TRUE " enables it and "yes" disables it.
							if (!TextUtils.isEmpty(Definitions.RC_AndroidInAppPurchase)) {
								if (Definitions.RC_AndroidInAppPurchase.trim().toLowerCase().equals("true"))
									Definitions.androidPurchaseEnable = true;
								else
									Definitions.androidPurchaseEnable = false;
							}

							Map<String, FirebaseRemoteConfigValue> listFireBaseRC = remoteConfig.getAll();
							// Rebuilt on every successful fetch. It keeps only the in-app purchase
							// key and keys starting with "abtest_" in any case, so "ABTest_Color"
							// is included and "force_update" is not.
							Definitions.jsABTestRemoteConfig = new JSONObject();
							for (Map.Entry<String, FirebaseRemoteConfigValue> entry : listFireBaseRC.entrySet()) {
								String key = entry.getKey();
								FirebaseRemoteConfigValue val = entry.getValue();
								Helper.Log("FirebaseRemoteConfigValue: " + key + "===" + val.asString());
								if (!TextUtils.isEmpty(key)) {
									try {
										if (key.toLowerCase().trim().equals(("android_in_app_purchase").toLowerCase().trim()) || key.toLowerCase().trim().startsWith("abtest_")) {
											Definitions.jsABTestRemoteConfig.put(key, val.asString());
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							// Success, failure and an exception while setting up the fetch all end
							// in getUserDataFromServer, so the user status is always evaluated
							// once the fetch path has been entered.
							getUserDataFromServer();
							return;
						}

						getUserDataFromServer();
					}
				});
			} catch (Exception ex) {
				Helper.Err("FirebaseRemoteConfig_ ", ex.toString());
				getUserDataFromServer();
			}
		} catch (Exception ex) {
			Helper.Err("getUserStatusAndSendStat", ex.toString());
		}
	}

	private void getUserDataFromServer() {
		try {
			String sUserName = Helper.getUserID(ctx); //userID
			String ssID = Helper.getUserSecret(ctx);  //gst
			Helper.Log("getUserDataFromServer: " + sUserName + "===" + Definitions.DeviceID);
			// No request is made here. A stored ID with a secret marks a logged-in user; otherwise
			// a guest visit event is sent and the status is set to "anon".
			if (!TextUtils.isEmpty(sUserName) && !TextUtils.isEmpty(ssID)) {
				Definitions.shouldDelayDrawIconOnResume = true;
			} else {
				FRB.sendVisitAppEvent(SplashScreen.this, "guest", "");
				Helper.setUserStatus(ctx, "anon");
			}
		} catch (Exception ex) {
			Helper.Err("getUserDataFromServer", ex.toString());
		}
	}

	private void populateGlobalObjects() {
		try {
			// Each search manager is initialised only when its URL is non-empty, while the
			// favourites request runs unconditionally.
			if (!TextUtils.isEmpty(Definitions.ALL_INSTRUMENTS_URL))
				InstrumentSearchManager.init(getApplicationContext());

			if (!TextUtils.isEmpty(Definitions.ALL_WRITERS_URL))
				WritersSearchManager.init(getApplicationContext());

			if (!TextUtils.isEmpty(Definitions.ALL_TAGIOT_URL))
				TagiotSearchManager.init(getApplicationContext());

			if (!TextUtils.isEmpty(Definitions.MOST_POPULAR_TAGIOT_URL))
				MostPopularTagiotManager.init(getApplicationContext());

			if (!TextUtils.isEmpty(Definitions.USER_TAGIOT_EXTENDED_URL))
				UserTagiotManager.init(getApplicationContext());

			Helper.getFavListItemsFromServer(getApplicationContext());
		} catch (Exception ex) {
			Helper.Err("populateGlobalObjects", ex.toString());
		}
	}

	private void startAnimations() {
		try {
			// The hasStarted check keeps later resumes from restarting the fade. A null animation
			// after a layout failure lands in the catch.
			if (!scale.hasStarted())
				ivAnimLogo.startAnimation(scale);
		} catch (Exception ex) {
			Helper.Err("startAnimations", ex.toString());
		}
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			startAnimations();
			//handleSchemeIntent
			Intent mIntent = getIntent();
			if (mIntent != null) {
				String sData = mIntent.getDataString();
				if (!TextUtils.isEmpty(sData))
					handleSchemeIntent(sData);
			}
		} catch (Exception ex) {
			Helper.Err("SplashScreen onResume", ex.toString());
		}
	}

	private void checkForPushNotificationClicks() {
		try {

			Bundle extras = getIntent().getExtras();
			Helper.Log("checkForPushNotificationClicks start!!! ");
			if (extras != null)
				try {
					Helper.Log("checkForPushNotificationClicks: push_topics");
					String sDID = extras.getString("did", "");
					String sDSID = extras.getString("push_sender_id", "");
					String sDSTP = extras.getString("push_topics", "");
					boolean isPush = extras.getBoolean("from_push", false);
					boolean isMivzak = extras.getBoolean("is_mivzak", false);
					// A launch counts as a push click only when from_push is true and a document
					// ID is present; the values are copied to Definitions for the activities
					// opened afterwards.
					if (isPush && !TextUtils.isEmpty(sDID)) {
						isFromPushApp = true;
						Definitions.PushAppDid = sDID;
						Definitions.PushAppSenderID = sDSID;
						Definitions.PushAppTopics = sDSTP;
						Definitions.PushAppIsMivzak = isMivzak;

					}
				} catch (Exception ex) {
					Helper.Err("checkForPushNotificationClicks", ex.toString());
				}
		} catch (Exception ex) {
			Helper.Err("checkForPushNotificationClicks", ex.toString());
		}
	}

	@Override
	protected void onPause() {
		Helper.Log("wwwwwww onPause!!!");
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
		isMainActivityAlreadyOpened = false;
		// pd is checked for null because it is only set if a progress dialog was ever created.
		if (pd != null)
			if (pd.isShowing())
				pd.dismiss();

		// unregisterReceiver throws if the receiver was never registered, for example when
		// onCreate failed before registering it, so the call is wrapped in a try.
		try {
			if (networkStateReceiver != null) {
				networkStateReceiver.removeListener(this);
				this.unregisterReceiver(networkStateReceiver);
			}
		} catch (Exception ex) {
			Helper.Err("SplashScreen onDestroy", ex.toString());
		}
		Helper.Log("onDestroy SplashScreen");
	}

	private class JsonReader extends AsyncTask<String, Void, Void> {
		/**
		 * Holds the activity weakly, so a slow request does not keep a destroyed splash in memory.
		 */
		private final WeakReference<SplashScreen> _sp;

		public JsonReader(SplashScreen context) {
			_sp = new WeakReference<>(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				Helper.Log("SplashScreen JsonReader onPreExecute start");
			} catch (Exception ex) {
				Helper.Err("SplashScreen JsonReader onPreExecute", ex.toString());
			}
		}

		@Override
		protected Void doInBackground(String... SplashLoadUrl) {
			try {
				HttpHandler httpHandler = new HttpHandler();
				Helper.Log("SplashScreen JsonReader doInBackground start");
				// Making a request to url and getting response
				String jsonStr = httpHandler.ServiceCall(SplashLoadUrl[0]);
				Helper.Log("SplashScreen SplashLoadUrl: " + SplashLoadUrl[0]);
				Helper.Log("MapJsonStr: " + jsonStr);
				if (!TextUtils.isEmpty(jsonStr)) {
					Definitions.LastParsedItemID = String.valueOf(0);

					Helper.Log("JsonReader from SplashScreen: " + SplashLoadUrl[0]);
					try {
						JSONObject jsonObj = new JSONObject(jsonStr);

						MainFolderParser parser = new MainFolderParser(jsonObj, true);
						// The result goes both to the static field, which startApp reads, and to
						// Definitions, which the freeze timer logs.
						isParserSucceed = parser.StartParsing();
						Definitions.isMainFolderParserSucceed = isParserSucceed;
						if (!isParserSucceed) {
							ErrorCode = 3;
							Helper.Log("SplashScreen JsonReader doInBackground isParserSucceed is false!!!");
							Helper.SaveAppErr(ctx, "SplashScreen JsonReader doInBackground isParserSucceed=false");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ErrorCode = 5;
						Helper.Err("SplashScreen JsonReader doInBackground error", e.toString());
						Helper.SaveAppErr(ctx, "SplashScreen JsonReader doInBackground error: " + e.getMessage());
					}
				} else {
					ErrorCode = 6;
					Helper.Log("SplashScreen JsonReader doInBackground StringIsEmpty!");
					Helper.SaveAppErr(ctx, "SplashScreen JsonReader doInBackground jsonStr IsEmpty. URL: " + SplashLoadUrl[0]);
				}

			} catch (Exception ex) {
				ErrorCode = 7;
				Helper.Err("SplashScreen JsonReader", ex.toString());
				Helper.SaveAppErr(ctx, "SplashScreen JsonReader doInBackground main error: " + ex.getMessage());
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				SplashScreen sp = _sp.get();
				if (sp != null) {
					sp.onParsingFinished();
				} else
					onParsingFinished();
			} catch (Exception ex) {
				Helper.Err("SplashScreen JsonReader onPostExecute", ex.toString());
				Helper.SaveAppErr(ctx, "SplashScreen JsonReader onPostExecute error: " + ex.getMessage());
			}
		}
	}

	private void startApp() {
		try {
			Helper.Log("isMainActivityAlreadyOpened:" + isMainActivityAlreadyOpened + "=== isFromPushApp: " + isFromPushApp);

			// Retries once a second: attempts 0 to 4 each schedule a retry that increments the
			// counter, and when the count reaches 5 the toast is shown and nothing more is
			// scheduled.
			if (!isParserSucceed) {
				if (iAttemptsToRunApp < 5) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// This method will be executed once the timer is over
							iAttemptsToRunApp++;
							startApp();
						}
					}, 1000);
				} else
					Toast.makeText(ctx, Definitions.ErrorLoadJson, Toast.LENGTH_LONG).show();
				return;
			}
			// Routing order is push first, then document ID, login, tag name, tag ID, and finally
			// an already-open MainActivity. The return after the push route stops any scheme route
			// from also running.
			if (isFromPushApp)
				try {
					Helper.Log("FromPush did: " + Definitions.PushAppDid);

					Definitions.REFERRER_PAGE = "push";

					// DocumentSwipeActivity activity
					openFolderOrArticle(Helper.tryParseToInt(Definitions.PushAppDid), true);
					cleanUnnecessaryDataAndFinish();
					return;
				} catch (Exception ex) {
					Helper.Err("SplashScreen PushApp DocumentSwipeActivity", ex.toString());
				}

			//DocumentSingleActivity from schemeDocID
			if (schemeDocID != null && Helper.tryParseToInt(schemeDocID) > 0) {
				Definitions.LastParsedDid = 0;
				Intent iDocument = new Intent(ctx, DocumentSingleActivity.class);
				iDocument.putExtra("did", schemeDocID);
				iDocument.putExtra("opener", String.valueOf(-1));
				iDocument.putExtra("query", schemeQuery);
				iDocument.putExtra("newdoc", "organic");

				try {
					startActivity(iDocument);
				} catch (Exception ex) {
					iDocument.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(iDocument);
				}
				cleanUnnecessaryDataAndFinish();
			}
			//Login
			else if (schemeLogin) {
				Intent iDocument = new Intent(ctx, Login.class);
				try {
					startActivity(iDocument);
				} catch (Exception ex) {
					iDocument.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(iDocument);
				}
				cleanUnnecessaryDataAndFinish();
			}
			//Tagit name
			else if (!TextUtils.isEmpty(schemeTagitName)) {
				Helper.goHome(this);

				Helper.Log("RedirectToTagit: " + schemeTagitName);
				Intent iNode = new Intent(ctx, NodeSingleActivity.class);
				iNode.putExtra("caller", "tagit");
				iNode.putExtra("did", 0);
				iNode.putExtra("tagit_name", schemeTagitName);
				// NEW_TASK is needed because ctx is the application context, and starting an
				// activity from outside an activity requires that flag.
				iNode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(iNode);
				cleanUnnecessaryDataAndFinish();
			}

			//Tagit ID
			else if (!TextUtils.isEmpty(schemeTagitID)) {
				Helper.goHome(this);
				Intent iNode = new Intent(ctx, NodeSingleActivity.class);
				iNode.putExtra("caller", "tagit");
				// The tag ID is passed as a String under "did", while the tag name route passes
				// the int 0 under the same key.
				iNode.putExtra("did", schemeTagitID); //tagit_id
				iNode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(iNode);
				cleanUnnecessaryDataAndFinish();
			} else if (isMainActivityAlreadyOpened) {
				cleanUnnecessaryDataAndFinish();
			}
		} catch (Exception ex) {
			Helper.Err("SplashScreen startApp", ex.toString());
		}
	}

	private void redirectToHomePage() {
		Helper.Log("redirectToHomePage: " + isFromPushApp + "===" + isArticleFromScheme + "===" + Definitions.isSplashShownAlready);
		// Once MainActivity has been opened, any later caller, such as the second of the two
		// timers, only finishes the splash.
		if (Definitions.isSplashShownAlready) {
			cleanUnnecessaryDataAndFinish();
		} else if (!isFromPushApp && !Definitions.isSplashShownAlready && !isArticleFromScheme) {
			Intent iMain = new Intent(this, MainActivity.class);
			iMain.putExtra("opener", "splash_v1");
			try {
				// The flag is set before startActivity, so a redirect arriving later cannot open
				// MainActivity a second time. It stays true even when the NEW_TASK retry below is
				// used.
				Definitions.isSplashShownAlready = true;
				iMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(iMain);
				cleanUnnecessaryDataAndFinish();
				isMainActivityAlreadyOpened = true;
			} catch (Exception ex) {
				iMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(iMain);
			}
		}
	}

	private void openFolderOrArticle(int iDid, boolean isPush) {
		try {
			Helper.Log("openFolderOrArticle: " + iDid);
			// For push launches the original string from the push is passed on, rather than the
			// re-formatted int.
			String sDID = isPush ? Definitions.PushAppDid : String.valueOf(iDid);
			boolean openMivzak = isPush ? Definitions.PushAppIsMivzak : false;
			Helper.Log("FirebaseMessagingService openMivzak: " + openMivzak);
			// IDs below 1000000 open MainActivity with the ID as "fid"; larger ones open
			// DocumentSwipeActivity. For example, 12345 goes to MainActivity and 1234567 goes to
			// the document screen.
			if (iDid < 1000000) {
				Intent iMain = new Intent(ctx, MainActivity.class);
				iMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				iMain.putExtra("homepagePressed", false);
				iMain.putExtra("fid", iDid);
				iMain.putExtra("from_push", isFromPushApp);
				iMain.putExtra("push_topics", Definitions.PushAppTopics);
				try {
					startActivity(iMain);
				} catch (Exception ex) {
					iMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(iMain);
				}
			} else {
				Helper.Log("DeepLinkArticleRedirect: " + sDID);
				Intent iDocument = new Intent(ctx, DocumentSwipeActivity.class);
				iDocument.putExtra("did", sDID);
				iDocument.putExtra("opener", 0);
				iDocument.putExtra("from_push", true);
				iDocument.putExtra("push_topics", Definitions.PushAppTopics);
				try {
					startActivity(iDocument);
				} catch (Exception ex) {
					iDocument.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(iDocument);
				}
			}

		} catch (Exception ex) {
			Helper.Err("openFolderOrArticle", ex.toString());
		}
	}

	private void cleanUnnecessaryDataAndFinish() {
		// Clearing the scheme fields keeps a later startApp call in this instance, such as a
		// pending retry, from routing again.
		schemeDocID = null;
		schemeQuery = null;
		schemeLogin = false;
		schemeTagitID = null;
		schemeTagitName = null;
		finish();
	}

	private void showMainSplashBanner() {
		try {
			Helper.Log("showMainSplashBanner: " + Definitions.AdsMode);
			if (!Definitions.AdsMode) {
				return;
			}
			Definitions.IS_MAIN_SPLASH_SHOWN = true;

			Helper.Log("MainInterstitialAd: " + Definitions.DFP_INTERSTITIAL_MAIN);
		} catch (Exception ex) {
			Helper.Err("SplashScreen showMainSplashBanner", ex.toString());
		}
	}

	private void handleSchemeIntent(String sData) {
		try {
			Helper.Log("handleSchemeIntent: " + sData);
			Definitions.OPENER_URL_SCHEME = sData;
			// Checks run on the lowercased data, and only the first match applies. For example,
			// ".../article.aspx?did=123&x=1" gives schemeDocID "123" and schemeQuery
			// "did=123&x=1".
			if (sData.toLowerCase().contains("article.aspx?did=")) {
				Uri linkUri = Uri.parse(sData);
				schemeDocID = linkUri.getQueryParameter("did");
				schemeQuery = linkUri.getQuery();
				isArticleFromScheme = true;
				Helper.Log("handleSchemeIntent query: " + linkUri.getQuery() + "===" + schemeDocID);
			} else if (sData.toLowerCase().contains("article.aspx?tid=")) {
				Uri linkUri = Uri.parse(sData);
				schemeTagitID = linkUri.getQueryParameter("tid");
				schemeQuery = linkUri.getQuery();
				isArticleFromScheme = true;
			} else if (sData.toLowerCase().contains("loginpiano")) {
				// Data is split on ':' and at least six parts are needed, with parts 2 to 5 read
				// as user ID, secret, email and document ID. For example,
				// "a:loginpiano:U1:G1:E1:42" stores U1, G1 and E1 and opens document 42. With
				// fewer parts nothing is stored and no flag is set.
				String[] arrDataParams = sData.split(":");

				//handle deepLink login from web to app
				String pianoUid = "";
				String gst = "";
				String email = "";
				String did = "";

				if (arrDataParams.length > 5) {
					pianoUid = arrDataParams[2].trim();
					gst = arrDataParams[3].trim();
					email = arrDataParams[4].trim();
					did = arrDataParams[5].trim();

					Helper.setUserID(ctx, pianoUid);
					Helper.setUserSecret(ctx, gst);
					Helper.setUserEmail(ctx, email);
					// The email is stored both as the user email and as the user name.
					Helper.setUserName(ctx, email);

					schemeDocID = did;
					isArticleFromScheme = true;
					Helper.Log("handleSchemeIntent PianoLoign: " + pianoUid + "===" + email);
				}
			} else if (sData.toLowerCase().equals("globes:login")) {
				schemeLogin = true;
				isArticleFromScheme = true;
			} else if (sData.toLowerCase().contains(".tag")) {
				// The decoded data is cut to its last '/' segment and then to the text before the
				// first dot, so ".../Foo%20Bar.tag" gives the tag name "Foo Bar".
				String[] arrDataParams = URLDecoder.decode(sData, "UTF-8").split("/");
				schemeTagitName = arrDataParams[arrDataParams.length - 1];
				arrDataParams = schemeTagitName.split("\\.");
				schemeTagitName = arrDataParams[0];
				isArticleFromScheme = true;
				Helper.Log("handleSchemeIntent is Tagit: " + schemeTagitName);
			}
			//send data to google analytics
			GA.writeLinkToGoogleAnalytics(ctx, sData);
		} catch (Exception ex) {
			Helper.Err("handleSchemeIntent", ex.toString());
		}
	}

	private void showProgressBar() {
		try {
			if (progressBar != null)
				progressBar.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			Helper.Err("showProgressBar", ex.toString());
		}
	}

	private void hideProgressBar() {
		try {
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
		} catch (Exception ex) {
			Helper.Err("hideProgressBar", ex.toString());
		}
	}

	private void onParsingFinished() {
		try {
			// Any error code shows a message and stops the flow; startMainFlow runs only with no
			// error and a successful parse.
			if (ErrorCode > 0) {
				Helper.Log("ErrorMessage ErrorCode: " + ErrorCode);
				Helper.ErrorMessage(getApplicationContext(), ErrorCode);
			} else {
				if (isParserSucceed)
					startMainFlow();
			}
		} catch (Exception ex) {
			Helper.Err("onParsingEnded", ex.toString());
			Helper.SaveAppErr(ctx, "SplashScreen onParsingFinished error: " + ex.getMessage());
		}
	}

	/*########## Receiver SECTION  ###################*/
	@Override
	public void networkAvailable() {
	}

	@Override
	public void networkUnavailable() {
		try {
			// Error code 2 is passed to Helper.ErrorMessage, and the flag limits it to the first
			// disconnection seen by this instance.
			if (!_isErrorMessageShown) {
				Helper.Log("network_SplashScreen_Unavailable!!!");
				Helper.ErrorMessage(SplashScreen.this, 2);
				_isErrorMessageShown = true;
			}
		} catch (Exception ex) {
			Helper.Err("SplashScreen networkUnavailable", ex.toString());
		}
	}
}
