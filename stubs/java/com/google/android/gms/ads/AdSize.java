// Stand-in for a Mobile Ads banner size: a fixed width x height, or FLUID.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize FLUID = new AdSize(-1, -1);
	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public boolean isFluid() {
		return this == FLUID;
	}

	@Override
	public String toString() {
		return isFluid() ? "fluid" : width + "x" + height;
	}
}
