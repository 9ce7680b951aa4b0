/*
 * Places FileLoader.getLocation can report; it returns null when neither holds the file.
 */
package com.tallera.android.lib.files;

public enum Location {
	ASSETS, FILESYSTEM
}
