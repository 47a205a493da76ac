// Stand-in for a Play Billing purchase-history record; the stand-in client has no history.
package com.android.billingclient.api;

public abstract class PurchaseHistoryRecord {
	PurchaseHistoryRecord() {
	}

	public abstract String getOriginalJson();
}
