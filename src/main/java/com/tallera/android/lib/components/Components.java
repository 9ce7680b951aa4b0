/*
 * Process-wide Context holder read by StringManager; it stays null until setContext is called.
 */
package com.tallera.android.lib.components;

import android.content.Context;

public class Components {

	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(final Context context) {
		Components.context = context;
	}
}
