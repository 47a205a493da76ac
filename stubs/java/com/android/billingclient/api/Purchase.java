// Stand-in for a Play Billing purchase; the stand-in client holds none, and only this package could make one.
package com.android.billingclient.api;

import java.util.List;

public abstract class Purchase {
	public interface PurchaseState {
		int PURCHASED = 1;
	}

	Purchase() {
	}

	public abstract int getPurchaseState();

	public abstract String getPurchaseToken();

	public abstract long getPurchaseTime();

	public abstract List<String> getSkus();

	public abstract boolean isAcknowledged();

	public abstract boolean isAutoRenewing();

	public abstract String getOrderId();
}
