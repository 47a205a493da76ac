/*
 * A screen where a signed-in user enters a first, last and nick name for commenting, then gets
 * signed into the LandaZo comment service. The save starts in saveUserCommentSettings, which
 * copies the trimmed field text into sFirstName, sLastName and sNickName. If no email is stored,
 * GetUserEmailData runs first. SaveCommentsData then posts the names, and LandaZoSSOLogin,
 * GetCodeB, handleCodeBResponse and SaveDataAndRedirect each start the next step from their
 * callback. The later steps read those shared fields and sEmail, not the live inputs. When a nick
 * name is already stored, the form submits itself on open.
 */
package il.co.evrebex.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import il.co.evrebex.android.Objects.MenuBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import landaZo.common.SpotCallback;
import landaZo.common.SpotException;
import landaZo.common.SpotVoidCallback;
import landaZo.common.model.StartSSOResponse;
import landaZo.sdk.LandaZo;

/**
 * Collects first, last and nick name, saves them to the app server, then runs LandaZo SSO: init,
 * startSSO yields codeA, the server exchanges it for codeB, completeSSO, then preferences are
 * saved and the comments screen opens.
 */
public class UserCommentSettings extends AppCompatActivity {

	/**
	 * This activity, kept so anonymous listeners, SDK callbacks and the static GetCodeB task can
	 * reach Helper preferences.
	 */
	private Context ctx;
	/**
	 * Read once in onCreate. sEmail can later be replaced by the GetUserEmailData reply and by the
	 * anonymous fallback in the startSSO callback.
	 */
	private String sUserID="",sUserSecret="",sEmail="";
	Typeface tf3=null, tf4=null;
	private ViewGroup actionBarLayout;
	private DrawerLayout drawer;
	private LinearLayout llMain;
	/**
	 * Filled only in saveUserCommentSettings, so text edited after a save is not sent to the SSO
	 * handler or written to the settings JSON.
	 */
	private String sFirstName="",sLastName="",sNickName="";
	/**
	 * Taken from the "didToGetComments" extra and may be null. It is passed on both to the
	 * comments screen and to the article screen.
	 */
	private String didToReturn ="";
	/**
	 * Taken from the "ErrorSSOType" extra. When non-empty, initializeControls shows it in a toast
	 * and skips the automatic submit.
	 */
	private String ssoErrorType ="";
	private ProgressBar pbLoadComments;

	private EditText etFirstName, etLastName, etNickName;
	/**
	 * The checks on this bound differ. A tap accepts length >= 2, but the red button, the
	 * automatic submit and the stored names need length > 2. So "ab" can be submitted by hand, but
	 * "abc" is the shortest value that turns the button red.
	 */
	private int MinTextLength=2;

	/**
	 * Matched against the server reply after lowercasing and trimming it, so this value must
	 * itself stay lowercase and untrimmed of nothing.
	 */
	private String ErrorMessageNickNameExistsTemplate="error nick name";
	private Button btnSave;

	private TextView txtTitle;
	private TextView txtSubTitle;
	private TextView txtLink1;
	private TextView txtLink2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_comment_settings);
		ctx =this;
		// Read before any check, because the branch below depends on whether an id is stored.
		sUserID = Helper.getUserID(UserCommentSettings.this);
		sUserSecret = Helper.getUserSecret(ctx);
		sEmail = Helper.getUserEmail(ctx);
		Helper.Log("UserCommentSettings sUserID: " + sUserID + "===sEmail: "+ sEmail);

		// With no stored id, the screen goes home and skips all control setup, so the field views
		// stay null.
		if(TextUtils.isEmpty(sUserID)) {
			Helper.goHome(UserCommentSettings.this);
		}
		else {
			// Either extra may be missing; later checks use TextUtils.isEmpty, which treats null
			// as empty.
			didToReturn = getIntent().getStringExtra("didToGetComments");
			ssoErrorType = getIntent().getStringExtra("ErrorSSOType");
			Helper.Log("UserCommentSettings onCreate didToGetComments: " + didToReturn);

			Helper.SetActivityDirection(UserCommentSettings.this);
			// Must run before createActionBarMenu, which uses the drawer and actionBarLayout
			// assigned here.
			initializeControls();
			createActionBarMenu();

			// Written only when nothing is stored yet, so the first id seen is kept and later ids
			// never replace it.
			String globes_previous_user_id = Helper.getPref(ctx, "globes_previous_user_id_v_3");
			if(TextUtils.isEmpty(globes_previous_user_id)) {
				Helper.savePref(ctx, "globes_previous_user_id_v_3", sUserID);
			}
		}

	}

	/**
	 * Finds the views, styles them, fills them from stored values, wires the listeners, and may
	 * fire the save at once. One try covers everything, so an exception stops the rest of the
	 * setup and is only logged.
	 */
	private void initializeControls() {
		try {
			tf3 = Helper.setFontType(UserCommentSettings.this, 3);
			tf4 = Helper.setFontType(UserCommentSettings.this, 4);
			drawer = findViewById(R.id.drawer_layout);
			LayoutInflater layoutInflater = (LayoutInflater) getLayoutInflater();
			// Inflated with no parent. createActionBarMenu later adds it to the toolbar.
			actionBarLayout = (ViewGroup) layoutInflater.inflate(R.layout.actionbar_custom_news_agent_view, null);
			llMain = (LinearLayout)findViewById(R.id.llMain);
			txtTitle = findViewById(R.id.txtTitle);
			txtSubTitle = findViewById(R.id.txtSubTitle);
			txtLink1 = findViewById(R.id.txtLink1);
			txtLink2 = findViewById(R.id.txtLink2);
			etFirstName = findViewById(R.id.etFirstName);
			etLastName = findViewById(R.id.etLastName);
			etNickName = findViewById(R.id.etNickName);
			btnSave = findViewById(R.id.btnSave);
			pbLoadComments= (ProgressBar)findViewById(R.id.pbLoadComments);

			if(txtTitle!=null) {
				txtTitle.setTypeface(tf3);
			}

			if(txtSubTitle!=null) {
				txtSubTitle.setTypeface(tf3);
			}

			if(txtLink1!=null) {
				txtLink1.setTypeface(tf4);
				// ORing the flag adds an underline and keeps the paint flags already set.
				txtLink1.setPaintFlags(txtLink1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				txtLink1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							Helper.openExtLink(UserCommentSettings.this, Definitions.aboutComment, false);
						} catch (Exception e) {
							Helper.Err("txtLink1 click", e.toString());
						}
					}
				});
			}

			if(txtLink2!=null) {
				txtLink2.setTypeface(tf4);
				txtLink2.setPaintFlags(txtLink2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				txtLink2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							Helper.openExtLink(UserCommentSettings.this, Definitions.commentPolicy, false);
						} catch (Exception e) {
							Helper.Err("txtLink2 click", e.toString());
						}
					}
				});
			}


			if(etFirstName!=null) {
				etFirstName.setTypeface(tf3);
				// A stored first name is shown and the field is locked. The user cannot change it
				// here, and the save sends the stored value again.
				String savedFirstName = Helper.getUserFirstName(ctx);
				Helper.Log("CommentSettings savedFirstName: " + savedFirstName);
				if (!TextUtils.isEmpty(savedFirstName)) {
					etFirstName.setText(savedFirstName);
					try {
						etFirstName.setEnabled(false);
						// Styling failures are swallowed, so the text and the disabled state still
						// stand.
						etFirstName.setBackground(getResources().getDrawable(R.drawable.border_disabled));
						etFirstName.setTextColor(getResources().getColorStateList(R.color.grey__lines_log_in));
					}
					catch (Exception x){}
				}
				etFirstName.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
			}

			if(etLastName!=null) {
				etLastName.setTypeface(tf3);
				final String savedLastName = Helper.getUserLastName(ctx);
				Helper.Log("CommentSettings savedLastName: " + savedLastName);
				if (!TextUtils.isEmpty(savedLastName)) {
					// Same lock as the first name: once a last name is stored, it is fixed on this
					// screen.
					etLastName.setText(savedLastName);
					try {
						etLastName.setEnabled(false);
						etLastName.setBackground(getResources().getDrawable(R.drawable.border_disabled));
						etLastName.setTextColor(getResources().getColorStateList(R.color.grey__lines_log_in));
					}
					catch (Exception x){}
				}
			}

			if(etNickName!=null) {
				etNickName.setTypeface(tf3);
				final String savedNickName = Helper.getUserNickName(ctx);
				if (!TextUtils.isEmpty(savedNickName)) {
					// A stored nick name stays editable, unlike the other two names.
					etNickName.setText(savedNickName);
				}
				etNickName.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Runs on each keystroke and reads the field itself rather than s. A
						// length above MinTextLength gives a red button with white text; anything
						// else gives grey.
						if(etNickName.getText().length()> MinTextLength) {
							btnSave.setBackground(getResources().getDrawable(R.color.red2));
							btnSave.setTextColor(ctx.getResources().getColorStateList(R.color.white));
						}
						else{
							btnSave.setBackground(getResources().getDrawable(R.color.grey_7));
							btnSave.setTextColor(ctx.getResources().getColorStateList(R.color.grey_8));
						}
					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
			}
			//Change save button color according to the given nick name
			if(etNickName!=null) {
				// Styles a prefilled nick name at once, since the watcher fires only when the text
				// changes.
				if(etNickName.getText().length()>MinTextLength) {
					btnSave.setBackground(getResources().getDrawable(R.color.red2));
					btnSave.setTextColor(ctx.getResources().getColorStateList(R.color.white));
				}
			}


			if(btnSave!=null) {
				btnSave.setTypeface(tf4);
				btnSave.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Rejects a nick name that is blank after trimming or shorter than
						// MinTextLength, such as "a" or "   ". The field turns pink, and after
						// 2000 ms it gets its black border back.
						if(etNickName!=null && (TextUtils.isEmpty(etNickName.getText().toString().trim()) || etNickName.length()<MinTextLength)) {
							etNickName.setBackgroundColor(getResources().getColor(R.color.pink_transparent));
							final Handler handler0 = new Handler();
							handler0.postDelayed(new Runnable() {
								@Override
								public void run() {
									etNickName.setBackground(getResources().getDrawable(R.drawable.border_black));
								}
							}, 2000);
						}
						else if (etNickName != null && etNickName.length() >= MinTextLength) {
							// The save request is sent before the button is disabled. The button
							// is disabled so a second tap cannot start a second request while this
							// one runs.
							saveUserCommentSettings();
							btnSave.setClickable(false);
							btnSave.setEnabled(false);
							btnSave.setBackground(getResources().getDrawable(R.color.grey_7));
							btnSave.setTextColor(ctx.getResources().getColorStateList(R.color.grey_8));
							// After 7000 ms the button is enabled and red again, whatever the
							// request's outcome, so the user can retry.
							final Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									Helper.Log("btnResendEmail after timeout");
									btnSave.setClickable(true);
									btnSave.setEnabled(true);
									btnSave.setBackground(getResources().getDrawable(R.color.red2));
									btnSave.setTextColor(ctx.getResources().getColorStateList(R.color.white));
								}
							}, 7000);
						}

					}
				});

				//Submit automatically when a nick name is already set
				if(!TextUtils.isEmpty(ssoErrorType)) {
					// Shows the error passed in by the caller. The form stays visible and waits
					// for a manual save.
					Toast.makeText(ctx, "Error: " + ssoErrorType, Toast.LENGTH_LONG).show();
				}
				else if(etNickName!=null && etNickName.getText().length()>MinTextLength) {
					if(llMain!=null) {
						// The form is hidden while the automatic save runs, so only the progress
						// bar shows.
						llMain.setVisibility(LinearLayout.GONE);
					}
					// Runs the same click handler as a tap, with its validation and its 7000 ms
					// lock. The pressed/invalidate pair briefly draws the button as pressed.
					btnSave.performClick();
					btnSave.setPressed(true);
					btnSave.invalidate();
					btnSave.setPressed(false);
					btnSave.invalidate();

					Helper.Log("etNickNameClick");
				}
			}

		}
		catch (Exception ex){
			Helper.Err("UserCommentSettings initializeControls", ex.toString());
		}
	}

	/**
	 * Starts a save. It needs all three fields non-null, since it reads their text directly.
	 */
	private void saveUserCommentSettings() {
		try {
			Helper.Log("saveUserCommentSettings");
			// Hidden again only when the nick name is taken or after the redirect. On other
			// failures it stays visible.
			pbLoadComments.setVisibility(View.VISIBLE);
			sFirstName = etFirstName.getText().toString().trim();
			sLastName = etLastName.getText().toString().trim();
			sNickName = etNickName.getText().toString().trim();
			boolean isEmailEmpty = TextUtils.isEmpty(sEmail);
			// The order first, last, nick matches the indexes 0 to 2 that SaveCommentsData reads.
			final String [] paramsForTask = new String[3];
			paramsForTask[0] = sFirstName;
			paramsForTask[1] = sLastName;
			paramsForTask[2] = sNickName;

			if(isEmailEmpty) {
				// The email is fetched first only when both id and secret are known. Either branch
				// leads to exactly one SaveCommentsData run.
				if (!TextUtils.isEmpty(sUserID) && !TextUtils.isEmpty(sUserSecret)) {
					GetUserEmailData(sUserID, sUserSecret, paramsForTask);
				}
				else {
					new SaveCommentsData(UserCommentSettings.this).execute(paramsForTask);
				}
				// Logged before the async reply, so sEmail is usually still empty here.
				Helper.Log("GetUserEmailData start: " + sEmail);
			}
			else {
				new SaveCommentsData(UserCommentSettings.this).execute(paramsForTask);
			}
		}
		catch (Exception ex) {
			Helper.Err("UserCommentSettings saveUserCommentSettings", ex.toString());
		}
	}

	/**
	 * Posts os, uid and secret as form fields through the loopj client. Both callbacks then start
	 * SaveCommentsData, so a missing email never blocks the save. An exception while building the
	 * request is swallowed, and no save task is started.
	 */
	public void GetUserEmailData(String sUserID, String sUserSecret, final String[] paramsForTask) {
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("os", "android");
			params.put("uid", sUserID);
			params.put("secret", sUserSecret);
			Helper.Log("GetUserEmailData: ==="+sUserID);

			client.post( Definitions.landaZoUserDataAPIURL, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int ErrorCode, Header[] headers, byte[] responseBody) {
					// The whole body is taken as the email. It is written to sEmail even without
					// an '@', but persisted only with one. The startSSO callback later swaps any
					// value without an '@' for the anonymous address.
					String response = new String(responseBody);
					sEmail = response;
					if(!TextUtils.isEmpty(sEmail) && sEmail.contains("@")) {
						Helper.setUserEmail(ctx, sEmail);
					}
					Helper.Log("GetUserEmailData onSuccess: "+ErrorCode+"==="+response);
					new SaveCommentsData(UserCommentSettings.this).execute(paramsForTask);
				}

				@Override
				public void onFailure(int ErrorCode, Header[] responseHandler, byte[] errorResponse, Throwable e) {
					// The error body may be null, so an empty string stands in for logging.
					String response = errorResponse != null ? new String(errorResponse) : "";
					Helper.Log("GetUserEmailData onFailure: "+ErrorCode+"==="+response);
					new SaveCommentsData(UserCommentSettings.this).execute(paramsForTask);
				}

			});

		} catch (Exception ex){
		}
	}

	/**
	 * Posts the names to the app login URL off the main thread. It holds the activity only weakly,
	 * and onPostExecute does nothing once the activity is gone.
	 */
	private static class SaveCommentsData extends AsyncTask<String,Void,String> {
		private final WeakReference<UserCommentSettings> _uc;
		public SaveCommentsData(UserCommentSettings uc) {
			_uc = new WeakReference<UserCommentSettings>(uc);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				String strFirstName = params[0];
				String strLastName = params[1];
				String strNickName = params[2];
				Helper.Log("SaveCommentsData: "+_uc.get().sUserID + "==="+strFirstName + "==="+strLastName+ "==="+strNickName);
				URL url = new URL(Definitions.APP_LOGIN_URL);
				// A LinkedHashMap keeps the insertion order, so the body reads
				// action=updatedetails&user_id=…&first_name=…&last_name=…&nick_name=…. Each key
				// and value is UTF-8 URL-encoded, with spaces becoming '+'.
				Map<String,Object> params_to_add = new LinkedHashMap<>();
				params_to_add.put("action", "updatedetails");
				params_to_add.put("user_id", _uc.get().sUserID);
				params_to_add.put("first_name", strFirstName);
				params_to_add.put("last_name", strLastName);
				params_to_add.put("nick_name", strNickName);
				StringBuilder postData = new StringBuilder();
				for (Map.Entry<String,Object> param : params_to_add.entrySet()) {
					if (postData.length() != 0) postData.append('&');
					postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
					postData.append('=');
					postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
				}
				// Content-Length counts bytes, not chars. A two-letter Hebrew name encodes to 4
				// bytes before escaping.
				byte[] postDataBytes = postData.toString().getBytes("UTF-8");
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				Reader in = null;
				try {
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
				conn.setDoOutput(true);
				try (OutputStream os = conn.getOutputStream()) { os.write(postDataBytes); }
				in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				StringBuilder sb = new StringBuilder();
				// Reads one char at a time until the stream returns -1, so the whole reply body
				// becomes the result.
				for (int c; (c = in.read()) >= 0; )
					sb.append((char)c);
				String response = sb.toString();
				Helper.Log("SaveCommentsData response: " + response);
				return response;
				} finally {
					// Runs on success and on exception, closing the reader if it was opened and
					// always disconnecting.
					if (in != null) {
						in.close();
					}
					conn.disconnect();
				}
			}
			catch (Exception ex) {
				Helper.Err("SaveCommentsData doInBackground", ex.toString());
				// Any network or parse failure yields null, which onPostExecute still hands to
				// LandaZoSSOLogin.
				return null;
			}
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null result is passed on unchanged, and LandaZoSSOLogin still continues to SSO.
			UserCommentSettings uc = _uc.get();
			if (uc != null) {
				uc.LandaZoSSOLogin(result);
			}
		}

	}

	/**
	 * Receives the SaveCommentsData reply. Only a nick-name-taken reply stops the flow; every
	 * other reply goes on to LandaZo init.
	 */
	private void LandaZoSSOLogin(String result) {

		try {
			Helper.Log("LandaZoSSOLogin start: "+result);
			String SSOResultMessage = result;
			// Example: a reply of " Error Nick Name " lowercases and trims to the template, so
			// this branch runs.
			if(!TextUtils.isEmpty(SSOResultMessage) && SSOResultMessage.toLowerCase().trim().equals(ErrorMessageNickNameExistsTemplate)) {
				pbLoadComments.setVisibility(View.GONE);
				Helper.Log("SSO Error Message: "+ErrorMessageNickNameExistsTemplate);
				etNickName.setBackgroundColor(getResources().getColor(R.color.pink_transparent));
				// Setting the message fires the nick name watcher, so the button colour follows
				// the message length. After 2000 ms the field is cleared, which turns the button
				// grey.
				etNickName.setText(Definitions.SSOErrorMessageNickNameExists);

				final Handler handler0 = new Handler();
				handler0.postDelayed(new Runnable() {
					@Override
					public void run() {
						etNickName.setBackground(getResources().getDrawable(R.drawable.border_black));
						etNickName.setText("");
					}
				}, 2000);

				return;
			}
			else {
				// Only an exact "success" body updates the stored names, and only for fields
				// longer than MinTextLength (more than 2 chars); any other body, or none after a
				// failed request, still continues to SSO with the stored names left unchanged.
				if(SSOResultMessage != null && SSOResultMessage.toLowerCase().trim().equals("success")) {
					// Lengths are checked on the untrimmed field text, but the trimmed text is
					// what gets stored.
					if(etFirstName.getText().length()> MinTextLength) {
						Helper.setUserFirstName(ctx, etFirstName.getText().toString().trim());
					}
					if(etLastName.getText().length()> MinTextLength) {
						Helper.setUserLastName(ctx, etLastName.getText().toString().trim());
					}
					if(etNickName.getText().length()> MinTextLength) {
						Helper.setUserNickName(ctx, etNickName.getText().toString().trim());
					}
				}
			}



			Helper.Log("LandaZo_ LandaZoID: "+Definitions.LandaZoID);
			// Each LandaZo failure is only logged; the progress bar stays visible and the user
			// stays on this screen.
			LandaZo.INSTANCE.init(ctx, Definitions.LandaZoID, new SpotVoidCallback() {
				@Override
				public void onSuccess() {
					Helper.Log("LandaZoInit Success");
					// startSSO is called only after init succeeds, because it runs inside init's
					// success callback.
					LandaZo.INSTANCE.startSSO(new SpotCallback<StartSSOResponse>() {
						@Override
						public void onSuccess(StartSSOResponse startSSOResponse) {

							String codeA = startSSOResponse.getCodeA();
							Helper.Log("LandaZo_ startSSO GetCodeA: " + codeA);

							// An empty codeA ends the flow silently, with the progress bar still
							// showing.
							if(!TextUtils.isEmpty(codeA)) {
								Helper.Log("LandaZo_ startSSO getUserEmail: "+sEmail);
								//If email is missing
								if(TextUtils.isEmpty(sEmail) || sEmail.indexOf("@")==-1) {
									sEmail = Definitions.SPOT_IM_ANON_EMAIL;
								}
								Helper.Log("LandaZo_ startSSO final email: "+sEmail);
								// Six slots, in the order codeA, user id, first, last, nick,
								// email, matching GetCodeB's indexes 0 to 5.
								final String [] paramsForTask = new String[6];
								paramsForTask[0] = codeA;
								paramsForTask[1] = sUserID;
								paramsForTask[2] = sFirstName;
								paramsForTask[3] = sLastName;
								paramsForTask[4] = sNickName;
								paramsForTask[5] = sEmail;
								new GetCodeB(UserCommentSettings.this).execute(paramsForTask);
							}
						}

						@Override
						public void onFailure(SpotException e) {
							Helper.Log("LandaZo LandaZoSSOLogin startSSO onFailure: "+e.getMessage());
						}
					});


				}
				@Override
				public void onFailure(SpotException e) {
					Helper.Log("LandaZoInit onFailure");
				}
			});

		}
		catch (Exception ex) {
			Helper.Err("LandaZoSSOLogin", ex.toString());
		}
	}

	/**
	 * Posts codeA and the profile to the SSO handler URL. The raw reply body is then treated as
	 * codeB.
	 */
	private static class GetCodeB extends AsyncTask<String,Void,String> {
		private final WeakReference<UserCommentSettings> _ca;
		public GetCodeB(UserCommentSettings ca) {
			_ca = new WeakReference<UserCommentSettings>(ca);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) { //0-codeA, 1-user id
			try {

				String codeA = params[0];
				String sUserID = params[1];
				String sFirstName = params[2];
				String sLastName = params[3];
				String sNickName = params[4];
				String sEmail = params[5];
				Helper.Log("LandaZo_ GetCodeB: "+codeA +"==="+sUserID+"==="+sFirstName+"==="+sLastName+"==="+sNickName+"==="+sEmail);
				String sUserStatus = Helper.getUserStatus(_ca.get().ctx);
				// The user counts as a subscriber only when the stored status, trimmed and
				// lowercased, equals "paid".
				boolean isSubscriber = !TextUtils.isEmpty(sUserStatus) && sUserStatus.trim().toLowerCase().equals("paid");

				URL url = new URL(Definitions.SPOT_IM_HANDLER);
				Map<String,Object> params_to_add = new LinkedHashMap<>();
				params_to_add.put("codeA", codeA);
				params_to_add.put("user_id", sUserID);
				params_to_add.put("first_name", sFirstName);
				params_to_add.put("last_name", sLastName);
				params_to_add.put("nick_name", sNickName);
				params_to_add.put("email", sEmail);
				// The boolean is encoded through String.valueOf, so the form carries
				// subscriber=true or subscriber=false.
				params_to_add.put("subscriber", isSubscriber);

				StringBuilder postData = new StringBuilder();
				for (Map.Entry<String,Object> param : params_to_add.entrySet()) {
					if (postData.length() != 0) postData.append('&');
					postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
					postData.append('=');
					postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
				}
				byte[] postDataBytes = postData.toString().getBytes("UTF-8");
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				Reader in = null;
				try {
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
				conn.setDoOutput(true);
				try (OutputStream os = conn.getOutputStream()) { os.write(postDataBytes); }
				in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				StringBuilder sb = new StringBuilder();
				for (int c; (c = in.read()) >= 0; )
					sb.append((char)c);
				String response = sb.toString();
				Helper.Log("LandaZo_ GetCodeB response: " + response);
				return response;
				} finally {
					if (in != null) {
						in.close();
					}
					conn.disconnect();
				}
			}
			catch (Exception ex) {
				Helper.Err("SendGlobesData_ doInBackground", ex.toString());
				// A null result makes handleCodeBResponse do nothing, which ends the flow.
				return null;
			}
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			UserCommentSettings ca = _ca.get();
			if (ca != null) {
				// Skipped when the activity has already been collected.
				ca.handleCodeBResponse(result);
			}
		}
	}

	/**
	 * Completes SSO with the handler's reply. A null or empty codeB ends the flow, and a
	 * completeSSO failure is only logged.
	 */
	private void handleCodeBResponse(String result) {
		try {
			final String codeB = result;
			Helper.Log("LandaZo_ handleCodeBResponse: " + codeB);
			if(!TextUtils.isEmpty(codeB)) {
				LandaZo.INSTANCE.completeSSO(codeB, new SpotCallback<String>() {
					@Override
					public void onSuccess(String result) {
						Helper.Log("LandaZo_ completeSSO: " + result);
						// The validated flag is saved before SaveDataAndRedirect, so it stays set
						// even if that method does not redirect.
						Helper.savePrefBool(ctx, "comment_user_settings_validated_v_3", true);
						SaveDataAndRedirect(codeB);
					}

					@Override
					public void onFailure(SpotException e) {
						Helper.Log("LandaZo completeSSO onFailure: " + e.getMessage());
					}
				});
			}
		}
		catch (Exception ex) {
			Helper.Err("ArticleCommentsActivity handleCodeBResponse", ex.toString());
		}

	}

	/**
	 * codeB is only logged here. Without a nick name captured at save time, nothing is saved and
	 * the screen stays as it is.
	 */
	private void SaveDataAndRedirect(String codeB) {
		try {
			Helper.Log("SaveDataAndRedirect: "+codeB);
			if (!TextUtils.isEmpty(sNickName)) {
				JSONObject jUserSettings = new JSONObject();
				try {
					jUserSettings.put("firstname", sFirstName);
					jUserSettings.put("lastname", sLastName);
					jUserSettings.put("nickname", sNickName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Helper.Log("SaveDataAndRedirect 2: " + jUserSettings.toString());
				// Stores the names as one JSON string with the keys firstname, lastname and
				// nickname.
				Helper.savePref(ctx, "comment_user_settings_v_3", jUserSettings.toString());

				Intent i = new Intent(ctx, ArticleCommentsActivity.class);
				// Hands back the same id under the same extra key this screen received it with.
				i.putExtra("didToGetComments", didToReturn);
				startActivity(i);
				pbLoadComments.setVisibility(View.GONE);
				// Finishing removes this screen, so going back from the comments screen does not
				// return here.
				finish();
			}
		}
		catch (Exception ex) {
			Helper.Err("SaveDataAndRedirect", ex.toString());
		}
	}


	private void createActionBarMenu() {
		try {
			getApplicationContext();
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			// The side menu sits at the END edge, and the toggle below opens and closes it there.
			drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			ImageView imageViewBtnHome = (ImageView) actionBarLayout.findViewById(R.id.btn_home);
			ImageView sidemenuimage = (ImageView) actionBarLayout.findViewById(R.id.imageView_actionBar_center_logo);
			ImageView ivTagiotSearch = (ImageView) actionBarLayout.findViewById(R.id.ivTagiotSearch);
			RelativeLayout sideMenu = (RelativeLayout) actionBarLayout.findViewById(R.id.rlOpenSideMenu);

			// Fills the side menu items for this activity.
			MenuBuilder.getInstance(UserCommentSettings.this, UserCommentSettings.this).setSideMenuItems();
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			LinearLayout llSubmenu = actionBarLayout.findViewById(R.id.llSubmenu);

			if(ivTagiotSearch!=null) {
				// The search icon is hidden on this screen.
				ivTagiotSearch.setVisibility(View.GONE);
			}

			// The custom bar fills the toolbar, and the zero insets let it reach both edges.
			toolbar.addView(actionBarLayout, params);
			toolbar.setContentInsetsAbsolute(0, 0);

			//Side menu open button
			if (sideMenu != null) {
				sideMenu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						try {
							if (drawer != null) {
								// Tapping toggles the drawer: it closes if already open and opens
								// otherwise.
								if (drawer.isDrawerOpen(GravityCompat.END)) {
									drawer.closeDrawer(GravityCompat.END);
								} else {
									drawer.openDrawer(GravityCompat.END);
								}
							}
						} catch (Exception e) {
							Helper.Err("NewsAgentActivity sidemenuimage setOnClickListener", e.toString());
						}
					}

				});
			}


			//click on center logo
			if(sidemenuimage!=null) {
				sidemenuimage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					try {
						// The center logo goes home, while the home button returns to the article
						// through BackToArticle.
						Helper.goHome(UserCommentSettings.this);
					} catch (Exception e) {
						Helper.Err("NewsAgentActivity imageViewBtnHome setOnClickListener", e.toString());
					}
					}

				});
			}

			//click on home button
			if(imageViewBtnHome!=null) {
				imageViewBtnHome.setVisibility(View.VISIBLE);
				imageViewBtnHome.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					try {
						Helper.Log("imageViewBtnHome pressed 1: "+didToReturn);
						BackToArticle();

					} catch (Exception e) {
						Helper.Err("UserCommentSettings imageViewBtnHome setOnClickListener", e.toString());
					}
					}

				});
			}

		} catch (Exception ex) {
			Helper.Err("UserCommentSettings createActionBarMenu", ex.toString());
		}
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, and then the article screen is started.
		super.onBackPressed();
		BackToArticle();
	}

	private void BackToArticle() {
		try {
			Helper.Log("BackToArticle: "+didToReturn);
			// Reopens the article by didToReturn, passing opener -1.
			Intent i = new Intent(ctx, DocumentSingleActivity.class);
			i.putExtra("did", didToReturn);
			i.putExtra("opener",-1);
			try {
				startActivity(i);
			}
			catch (Exception ex) {
				// If the plain start throws, it is retried once as a new task.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}

			// Finishing keeps this settings screen out of the back stack.
			finish();
		}
		catch (Exception ex) {
			Helper.Err("UserCommentSettings BackToArticle", ex.toString());
		}


	}
}
