/*
 * Runs a screen where the user turns push notifications on or off and sees a list of notification
 * topics. onCreate binds the views, reads the saved "notificationsPref" flag once, sets fonts, and
 * wires the back button and side-menu icon before seeding the switch. Each onResume rebuilds the
 * topic list, enabled or disabled to match the stored flag, and refreshes the person icon.
 * Toggling the switch saves the flag, changes topic subscriptions and rebuilds the list, dimming
 * the scroll view to 0.3 alpha while off. Exceptions are caught and logged rather than thrown.
 */
package il.co.evrebex.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import il.co.evrebex.android.Adapters.PushMenuAdapter;
import il.co.evrebex.android.Objects.MenuBuilder;
import il.co.evrebex.android.Objects.NonScrollListView;

public class NotificationsActivity extends Activity{

	private NonScrollListView lstPushlMenuItems;
	private Switch swEnableNotification;
	/**
	 * Snapshot taken once in onCreate and used only to seed the switch; later changes to the
	 * preference are not re-read into it.
	 */
	private boolean isPrefExists;
	private boolean lastSavedNotificationPref;
	private ScrollView svMain;
	private RelativeLayout rlMain;
	private Context ctx;
	private DrawerLayout drawer;
	private ImageView imageViewBtnPerson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All setup shares one try, so an exception partway leaves later fields null; the null
		// checks in showSideMenu and onResume allow for that.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_notifications);

			Helper.SetActivityDirection(this);

			ctx = this;
			drawer = (DrawerLayout) this.findViewById(R.id.drawer_layout);
			svMain = (ScrollView) findViewById(R.id.svMain);
			rlMain = (RelativeLayout) findViewById(R.id.rlMain);
			TextView tvNotificationsTitle = (TextView) findViewById(R.id.tvNotificationsTitle);
			TextView tvTopTitle = (TextView) findViewById(R.id.tvTopNotificationsTitle);
			TextView tvMainSectiontitle = (TextView) findViewById(R.id.tvMainSectiontitle);
			ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
			swEnableNotification = (Switch) findViewById(R.id.swEnableNotification);
			lstPushlMenuItems = (NonScrollListView) findViewById(R.id.lstPushlMenuItems);
			ImageView imageView_actionBar_right_icon = (ImageView) findViewById(R.id.imageView_actionBar_right_icon);
			imageViewBtnPerson = (ImageView) findViewById(R.id.btn_person);
            // Both reads must happen before setSwitchPushHandler runs, since it seeds the switch
            // from them.
            isPrefExists = Helper.isPrefExists(ctx,"notificationsPref");
			lastSavedNotificationPref = Helper.getPrefBool(ctx,"notificationsPref");

			MenuBuilder.getInstance(this, this).setSideMenuItems();

			if(imageView_actionBar_right_icon != null){
				imageView_actionBar_right_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showSideMenu();
					}
				});
			}


			if (tvNotificationsTitle != null) {
				tvNotificationsTitle.setTypeface(Helper.setFontType(ctx,
						4));
			}
			if (tvTopTitle != null) {
				tvTopTitle.setTypeface(Helper.setFontType(ctx,
						3));
			}

			if (tvMainSectiontitle != null) {
				tvMainSectiontitle.setTypeface(Helper.setFontType(ctx,
						4));
			}

			if (btn_back != null) {
				btn_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}

			if (swEnableNotification != null) {
				setSwitchPushHandler();
			}

		} catch (Exception e) {
			Helper.Err("NotificationsActivity onCreate", e.toString());
		}
	}

	public void showSideMenu() {
		try {
			// The side menu drawer sits at the end edge
			if (drawer != null) {
				if (drawer.isDrawerOpen(Gravity.END))
					drawer.closeDrawer(Gravity.END);
				else
					drawer.openDrawer(Gravity.END);
			}
		} catch (Exception e) {
			Helper.Err("showSideMenu", e.toString());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (lstPushlMenuItems != null) {
				// Defaults to true when nothing is saved, matching the switch, which starts
				// checked in that case.
				boolean isPush = PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("notificationsPref", true);

				// Dim and disable the topic list while notifications are off
				if (isPush == false) {
					BuildPushMainMenu(true);
					if (svMain != null) {
						svMain.setAlpha((float) 0.3);
					}
				} else {
					BuildPushMainMenu(false);
					if (svMain != null) {
						svMain.setAlpha((float) 1.0);
					}
				}
			}

			// The icon and its click listener are set on every resume, so a user ID that became
			// set or empty while away is shown on return.
			if (imageViewBtnPerson != null) {
				Helper.Log("NotificationsActivity onResume: " + Helper.getUserID(ctx));
				// A non-empty user ID shows the filled icon; null or "" shows the plain one.
				if (!TextUtils.isEmpty(Helper.getUserID(ctx))) {
					imageViewBtnPerson.setImageResource(R.drawable.nav_person_filled);
				} else {
					imageViewBtnPerson.setImageResource(R.drawable.nav_person);
				}

				imageViewBtnPerson.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Helper.OpenSettingsActivity(ctx);
					}
				});
			}
		} catch (Exception e) {
			Helper.Err("NotificationsActivity onResume", e.toString());
		}
	}

	/**
	 * Swaps in a brand-new adapter on each call instead of updating the current one; isDisable is
	 * passed straight to the adapter.
	 */
	private void BuildPushMainMenu(boolean isDisable) {
		try {
			PushMenuAdapter adapter = new PushMenuAdapter(ctx, 1, isDisable);

			lstPushlMenuItems.setAdapter(adapter);

		} catch (Exception e) {
			Helper.Err("BuildPushMainMenu", e.toString());
		}
	}

	/**
	 * Expects swEnableNotification to be non-null, which onCreate checks before calling.
	 */
	private void setSwitchPushHandler() {
		try {

			// Notifications are on by default until the user saves a choice
			if(isPrefExists == false) {
				swEnableNotification.setChecked(true);
			}else{
				swEnableNotification.setChecked(lastSavedNotificationPref);
			}
			// The listener is attached only after setChecked above, so seeding the initial state
			// does not save the preference or touch subscriptions.
			swEnableNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {

						try {
							 if(svMain != null){
								svMain.setAlpha((float) 1.0);
							}
							// Order here: save the flag as on, subscribe to the saved topics, then
							// rebuild the list as enabled.
							Helper.savePrefBool(ctx, "notificationsPref",
									true);
							Helper.SubscribeToAllSavedTopics(ctx);
							BuildPushMainMenu(false);
						} catch (Exception e) {
							// Errors are only logged; the switch keeps its new position even if
							// saving or subscribing failed.
							Helper.Log("setSwitchPushHandler Push error 1: "
									+ e);
						}

					} else {
							try {

								if(svMain != null){
									svMain.setAlpha((float) 0.3);
								}

								// Mirror of the on branch: save the flag as off, drop all topic
								// subscriptions, then rebuild the list as disabled.
								Helper.savePrefBool(ctx,
										"notificationsPref", false);

								Helper.Log("FirebaseInstanceId deleat all!!!");

								Helper.UnsubscribeFromAllTopics(ctx, true);
								BuildPushMainMenu(true);

							} catch (Exception e) {
								Helper.Log("setSwitchPushHandler Push error 2: "
										+ e);
							}

					}
				}
			});

		} catch (Exception e) {
			Helper.Err("NotificationsActivity setSwitchPushHandler", e.toString());
		}
	}
}
