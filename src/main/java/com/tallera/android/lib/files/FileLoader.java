/*
 * Resolves a name to a file in the app's files folder or in the bundled assets, downloading http
 * or https names into the files folder first; getLocation and getPath both go through getFile, so
 * either can start a download.
 */
package com.tallera.android.lib.files;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class FileLoader {

	public interface RemoteListener {
		enum RemoteInfo {
			DOWNLOAD_STARTED
		}

		void onRemoteInfo(RemoteInfo info);
	}

	public static FileLoader getInstance() {
		return new FileLoader();
	}

	public Location getLocation(final Context context, final String filename, final RemoteListener listener) {
		if (null != getFile(context, filename, listener)) {
			return Location.FILESYSTEM;
		}
		try {
			context.getAssets().open(filename).close();
			return Location.ASSETS;
		} catch (final IOException e) {
			return null;
		}
	}

	public String getPath(final Context context, final String filename, final RemoteListener listener) {
		File file = getFile(context, filename, listener);
		return null == file ? filename : file.getPath();
	}

	public AssetFileDescriptor getAssetsFileDescriptor(final Context context, final String path) {
		try {
			return context.getAssets().openFd(path);
		} catch (final IOException e) {
			return null;
		}
	}

	private File getFile(final Context context, final String filename, final RemoteListener listener) {
		boolean remote = filename.matches("https?://.+");
		File file = new File(context.getFilesDir(), remote ? new File(filename).getName() : filename);
		if (remote && !file.exists()) {
			// The listener is called only here and must be non-null for a remote name not yet
			// saved.
			listener.onRemoteInfo(RemoteListener.RemoteInfo.DOWNLOAD_STARTED);
			try (InputStream in = new URL(filename).openStream()) {
				Files.copy(in, file.toPath());
			} catch (final IOException e) {
				// A failed download removes any partial file so the next call retries instead of
				// using it.
				file.delete();
			}
		}
		// Directories count as absent.
		return file.isFile() ? file : null;
	}
}
