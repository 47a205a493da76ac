// Stand-in for the AWS region names.
package com.amazonaws.regions;

public enum Regions {
	US_WEST_1("us-west-1");

	final String name;

	Regions(String name) {
		this.name = name;
	}
}
