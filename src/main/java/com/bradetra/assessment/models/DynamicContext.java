/*
 * A lazily created, single shared instance that holds two public doubles, gLat and gLong, both
 * starting at 0.
 */
package com.bradetra.assessment.models;

public class DynamicContext {

	private static DynamicContext instance;

	public double gLat=0;
	public double gLong=0;

	protected DynamicContext(){}

	public static DynamicContext getInstance() {
		if(instance == null) {
			instance = new DynamicContext();
		}

		return instance;
	}
}
