// Stand-in for Play Billing product details; the stand-in store has no price list, so the price is empty.
package com.android.billingclient.api;

public final class SkuDetails {
	private final String sku;

	SkuDetails(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return "";
	}
}
