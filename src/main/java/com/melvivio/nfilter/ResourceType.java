package com.melvivio.nfilter;

import java.util.Locale;

/**
 * Kinds of resource looked up by name.
 */
public enum ResourceType {
	DRAWABLE, ID, LAYOUT;

	// The type name Resources.getIdentifier takes.
	@Override
	public String toString() {
		// Locale.ROOT keeps ID as "id" even under a Turkish locale.
		return name().toLowerCase(Locale.ROOT);
	}
}
