/*
 * A settings screen that shows a greeting and person icon based on whether a user ID is stored,
 * the app version, and a personal menu list. onCreate binds views, applies fonts and fills these
 * from Helper lookups, then builds the menu through BuildSettingsMenu. Logout clears the session,
 * resets the greeting and icon, shows a sliding message and returns home after one second. The
 * user status read in onCreate and changed in Logout is passed to the menu adapter.
 */
package il.co.evrebex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import il.co.evrebex.android.Adapters.SettingsMenuAdapter;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.NonScrollListView;

public class SettingsActivity  extends Activity
{
	private Context				ctx;
	private ImageView 			imageViewBack;
	private ImageView 			ivPerson;
	private TextView 			tvUserName;
	private TextView 			tvEventMessage;
	private RelativeLayout 		llTopMessage;
	private LinearLayout		llTopDataMessage;
	private TextView			txtTopDataMessage;
	private NonScrollListView	lstPersonalMenuItems;
	/**
	 * Read from Helper in onCreate and set to "anon" by Logout; given to the menu adapter.
	 */
	private String                _userStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Everything after this sits in one try, so any failure is logged and the screen stays
		// only partly set up.
		super.onCreate(savedInstanceState);
		try
		{
			Helper.Log("SettingsActivity onCreate");
			ctx = this;
			// Android requires this call before setContentView; afterwards it throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_settings);
			Helper.SetActivityDirection(this);
			// Read before the menu is built, since case 1 of BuildSettingsMenu passes it to the
			// adapter.
			_userStatus = Helper.getUserStatus(ctx);

			imageViewBack = (ImageView) findViewById(R.id.btn_back);
			ivPerson = (ImageView) findViewById(R.id.ivPerson);
			TextView tvProfileSettings = (TextView) findViewById(R.id.tvProfileSettings);
			tvUserName = (TextView) findViewById(R.id.tvUserName);
			TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
			TextView tvMessage = (TextView) findViewById(R.id.tvMessage);
			tvEventMessage = (TextView) findViewById(R.id.tvEventMessage);
			llTopMessage = (RelativeLayout) findViewById(R.id.llTopMessage);
			lstPersonalMenuItems = (NonScrollListView) findViewById(R.id.lstPersonalMenuItems);
			llTopDataMessage = (LinearLayout) findViewById(R.id.llTopDataMessage);
			txtTopDataMessage = (TextView) findViewById(R.id.txtTopDataMessage);

			Typeface regular = Helper.setFontType(ctx, 3);
			Typeface medium = Helper.setFontType(ctx, 4);

			// Runs after ivPerson is bound; if ivPerson were null, the exception is caught and
			// logged inside the method.
			redrawPersonalIcon();

			if (tvProfileSettings != null)
			{
				tvProfileSettings.setTypeface(medium);
			}
			if (txtTopDataMessage != null)
			{
				txtTopDataMessage.setTypeface(medium);
			}
			// A validated user never sees the top data message.
			if ((llTopDataMessage != null) && (Helper.getIsValidated(ctx)))
			{
				llTopDataMessage.setVisibility(View.GONE);
			}
			if (tvVersion != null)
			{
				tvVersion.setTypeface(regular);
				String txt = Helper.getStringFromResources(ctx, "version_num");
				// The resource text holds the placeholder AAA, which is replaced by the version
				// name.
				txt = txt.replace("AAA", String.valueOf(Definitions.CURRENT_APP_VERSION_NAME));
				tvVersion.setText(txt);
				// for debug need to send email
				final int[] iCounter = {0};
				tvVersion.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// Post-increment compares the old value: taps one to four see 0 to 3, the
						// fifth sees 4 and opens the email chooser, and the reset lets another
						// five taps do it again.
						if (iCounter[0]++ == 4)
						{
							iCounter[0] = 0;
							try
							{
								String[] addressee = null;
								// With an empty list no recipients extra is added and only the
								// mailto address is used; otherwise the list is split on
								// semicolons.
								if (!TextUtils.isEmpty(Definitions.LOG_EMAIL_LIST))
									addressee = Definitions.LOG_EMAIL_LIST.split(";");
								Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
								if (addressee != null) 
									emailIntent.putExtra(Intent.EXTRA_EMAIL, addressee);
								emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Push tokens (android)");
								emailIntent.putExtra(Intent.EXTRA_TEXT, "HWID: "+Definitions.DeviceID+"\n\nPush Token: "+Definitions.pushFBToken+"\n\n");
								startActivity(Intent.createChooser(emailIntent, "Send email..."));
								return;
							}
							catch(Exception e)
							{
								Helper.Err("SettingsActivity Version onClick", e.toString()); 
							}
						}
					}
				});
			}
			if (tvEventMessage != null)
			{
				tvEventMessage.setTypeface(regular);
			}
			if (tvUserName != null)
			{
				// Greeting prefix, later followed by the name, the email's local part or the guest
				// word.
				String username = "שלום, ";
				if (!TextUtils.isEmpty(Helper.getUserID(ctx)))
				{
					String userStr = Helper.getUserName(ctx);
					if (TextUtils.isEmpty(userStr))
					{
						String emailStr = Helper.getUserEmail(ctx);
						if (!TextUtils.isEmpty(emailStr))
						{
							// Keeps the part before the at sign, so abc@host gives abc; with no
							// name and no email only the prefix is shown.
							username += emailStr.split("@")[0];
						}
					}
					else
					{
						username += userStr;
					}
				}
				else
				{
					username += "אורח";
				}
				tvUserName.setTypeface(regular);
				tvUserName.setText(username);
			}
			if (lstPersonalMenuItems != null)
			{
				// building menu
				BuildSettingsMenu(1);
			}
			if (imageViewBack != null)
			{
				imageViewBack.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						finish();
					}
				});
			}
		}
		catch (Exception e)
		{
			Helper.Err("SettingsActivity onCreate", e.toString());
		}
	}

    @Override
    public void onResume()
    {
        super.onResume();
        // Reports the screen each time the activity returns to the foreground, not just on
        // creation.
        FRB.sendCurrentScreen2(SettingsActivity.this, "Personal_Zone/","Personal Zone");
    }

	/**
	 * Public and called from outside the code shown here.
	 */
	public void Logout()
	{
		try
		{
			Helper.Log("MenuLogout");
			Helper.LogOut(ctx);
			FRB.sendUserEvent(ctx, false, -1, false);
			// redraw menu
			if (ivPerson != null)
			{
				ivPerson.setImageResource(R.drawable.nav_person);
			}
			if (tvUserName != null)
			{
				tvUserName.setText("שלום, אורח");
			}
			Helper.SlideAnimation(ctx, llTopMessage, tvEventMessage, Helper.getStringFromResources(ctx, "logout_message_2"), true);
			Definitions.isBackFromCustomFolrdersOrderPage = true;
			// Status and menu are updated here so the screen matches the logged-out state during
			// the delay below.
			_userStatus = "anon";
			BuildSettingsMenu(2);
			// go home after a short delay
			Handler h = new Handler();
			h.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					Helper.goHome(SettingsActivity.this);
				}
			}, 1000);
		}
		catch (Exception e)
		{
			Helper.Err("SettingsActivity Logout", e.toString());
		}
	}

	@Override
	public void onBackPressed()
	{
		try
		{
			super.onBackPressed();
			Helper.Log("SettingsActivity onBackPressed");
		}
		catch (Exception e)
		{
			Helper.Err("SettingsActivity onBackPressed", e.toString());
		}
	}

	private void redrawPersonalIcon()
	{
		try
		{
			// A non-empty user ID counts as logged in, the same test used for the greeting and the
			// menu.
			if (!TextUtils.isEmpty(Helper.getUserID(ctx)))
			{
				ivPerson.setImageResource(R.drawable.nav_person_filled);
			}
			else
			{
				ivPerson.setImageResource(R.drawable.nav_person);
			}
		}
		catch (Exception e)
		{
			Helper.Err("MainActivity redrawPersonalIcon", e.toString());
		}
	}

	@Override
	public void onDestroy()
	{
		// Detaches the adapter before the view reference is dropped.
		lstPersonalMenuItems.setAdapter(null);
		lstPersonalMenuItems = null;
		super.onDestroy();
	}

	/**
	 * Only type 1 builds an adapter, from the login flag and the current user status; any other
	 * value leaves the list as it is.
	 */
	private void BuildSettingsMenu(int type)
	{
		switch (type)
		{
			case 1:     //    init menu
				try
				{
					boolean isUserLogined = !TextUtils.isEmpty(Helper.getUserID(ctx));
					SettingsMenuAdapter settings_menu_adapter = new SettingsMenuAdapter(ctx, isUserLogined, _userStatus);
					lstPersonalMenuItems.setAdapter(settings_menu_adapter);
				}
				catch (Exception e)
				{
					Helper.Err("BuildSettingsMenu", e.toString());
				}
				break;
			default:
				break;
		}
    }
} // end of class
