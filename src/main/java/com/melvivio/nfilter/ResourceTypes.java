package com.melvivio.nfilter;

public class ResourceTypes {

	// The keypad's images and backgrounds are drawables.
	public static final ResourceType DEFAULT_TYPE = ResourceType.DRAWABLE;
}
