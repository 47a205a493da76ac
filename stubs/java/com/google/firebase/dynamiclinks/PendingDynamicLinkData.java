// Stand-in for the data of a received Firebase dynamic link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public abstract class PendingDynamicLinkData {
	public abstract Uri getLink();
}
