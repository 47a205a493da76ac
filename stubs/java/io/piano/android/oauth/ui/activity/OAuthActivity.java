// Stand-in for Piano's sign-in screen: a sign-in service that is not here, so it ends cancelled at once.
package io.piano.android.oauth.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Extras are ignored and callers always get RESULT_CANCELED without data, whereas Piano's screen
 * shows a sign-in form.
 */
public class OAuthActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}

	public static class Builder {
		private final Context context;
		private final Intent intent;
		private int requestCode;

		public Builder(Context context, String clientId) {
			this.context = context;
			intent = new Intent(context, OAuthActivity.class).putExtra("client_id", clientId);
		}

		public Builder requestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public Builder sandbox(boolean sandbox) {
			intent.putExtra("sandbox", sandbox);
			return this;
		}

		public void start() {
			if (context instanceof Activity) ((Activity) context).startActivityForResult(intent, requestCode);
			else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
