/*
 * Maps a string resource name to its text through the Context in Components, which must be set
 * first.
 */
package com.tallera.android.lib.strings;

import android.content.Context;

import com.tallera.android.lib.components.Components;

public class StringManager {

	public static StringManager getInstance() {
		return new StringManager();
	}

	public String getString(final String key) {
		Context context = Components.getContext();
		int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
		// Unknown names come back unchanged.
		return 0 == id ? key : context.getString(id);
	}
}
