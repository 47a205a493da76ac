// Stand-in for the Play Billing client (SkuDetails era): it connects and describes the products asked for, holds no purchase, and every purchase flow ends USER_CANCELED.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
	public interface BillingResponseCode {
		int SERVICE_TIMEOUT = -3;
		int FEATURE_NOT_SUPPORTED = -2;
		int SERVICE_DISCONNECTED = -1;
		int OK = 0;
		int USER_CANCELED = 1;
		int SERVICE_UNAVAILABLE = 2;
		int BILLING_UNAVAILABLE = 3;
		int ITEM_UNAVAILABLE = 4;
		int ITEM_ALREADY_OWNED = 7;
		int ITEM_NOT_OWNED = 8;
	}

	public interface SkuType {
		String SUBS = "subs";
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private final PurchasesUpdatedListener listener;
	private boolean ready;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public boolean isReady() {
		return ready;
	}

	public void startConnection(BillingClientStateListener l) {
		main.post(() -> {
			ready = true;
			l.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
		});
	}

	/**
	 * Returns details for every id asked for, known or not, while Play Billing leaves out ids the
	 * store does not list.
	 */
	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
		List<SkuDetails> list = new ArrayList<>();
		for (String sku : params.skus)
			list.add(new SkuDetails(sku));
		main.post(() -> l.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list));
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Purchase cancelled"), null));
		return new BillingResult(BillingResponseCode.OK, "");
	}

	public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener l) {
		main.post(() -> l.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>()));
	}

	public void queryPurchasesAsync(String skuType, PurchasesResponseListener l) {
		main.post(() -> l.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>()));
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
		main.post(() -> l.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase holds this token")));
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		public Builder enablePendingPurchases() {
			return this;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Builds in any case, unlike Play Billing, whose build() throws when no listener was set
		 * or pending purchases were not enabled.
		 */
		public BillingClient build() {
			return new BillingClient(listener);
		}
	}
}
