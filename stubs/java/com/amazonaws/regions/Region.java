// Stand-in for an AWS region.
package com.amazonaws.regions;

public final class Region {
	private final String name;

	private Region(String name) {
		this.name = name;
	}

	public static Region getRegion(Regions region) {
		return new Region(region.name);
	}
}
