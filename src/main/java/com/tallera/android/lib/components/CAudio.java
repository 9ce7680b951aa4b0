/*
 * A tappable audio row built from JSON data. getView inflates the row, sets its background from
 * its neighbours, shows the title through StringManager and calls play on click; receiveCommand
 * can also trigger play by name. play looks up the file's location and path with FileLoader on a
 * background task, showing a progress dialog only when a download starts. Once that finishes, it
 * plays the audio from assets through a file descriptor or from the filesystem through a path, or
 * shows a missing-file alert when no location was found.
 */
package com.tallera.android.lib.components;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bertak.miscandroid.MiscMethods;
import com.tallera.android.lib.R;
import com.tallera.android.lib.files.FileLoader;
import com.tallera.android.lib.files.Location;
import com.tallera.android.lib.fragments.ComponentPageFragment;
import com.tallera.android.lib.pages.Tab;
import com.tallera.android.lib.strings.StringManager;

import java.util.Locale;

import org.json.simple.JSONObject;

public class CAudio extends Component {

	private static final String COMPONENT_KEY_TITLE	= "title";
	private static final String COMPONENT_KEY_FILE	= "file";
	public static final int VERSION = 1;

	public enum AudioCommands {
		PLAY
	}

	public CAudio(final JSONObject componentData, final Tab holder) {
		super(componentData, holder);
	}

	@Override
	public String receiveCommand(final Context context, final String command) {
		// The command is upper-cased, so "play" matches PLAY; valueOf throws
		// IllegalArgumentException for any name that is not an AudioCommands constant.
		AudioCommands commandID = AudioCommands.valueOf(command.toUpperCase(Locale.getDefault()));
		switch (commandID) {
		case PLAY:
			play(context);
			break;
		}
		// The result is always null, since no command returns a reply.
		return null;
	}

	@Override
	public boolean isCompatible() {
		// Compatible when the data's required level is at most VERSION: a level of 1 passes and 2
		// fails.
		return (VERSION >= getCompatibility());
	}

	@Override
	public View getView(final Context context, final ViewGroup container, final ComponentPageFragment listener) {
		// Stays null when the component is hidden or incompatible, and that null is returned to
		// the caller.
		LinearLayout view = null;
		if (isVisible() && isCompatible()) {
			view = (LinearLayout) LayoutInflater.from(Components.getContext()).inflate(R.layout.caudio, container, false);

			// Adjust background based on sibling type
			if ((Sibling.NONE == getPreviousSiblingType() || Sibling.HR == getPreviousSiblingType())
					&& (Sibling.NONE == getNextSiblingType() || Sibling.HR == getNextSiblingType())) {
				// A neighbour that is NONE or HR ends the group. Both ends give single, only the
				// previous gives first, only the next gives last, and none gives middle.
				view.setBackgroundResource(R.drawable.component_background_single_selector);
			} else if (Sibling.NONE == getPreviousSiblingType() || Sibling.HR == getPreviousSiblingType()) {
				view.setBackgroundResource(R.drawable.component_background_first_selector);
			} else if (Sibling.NONE == getNextSiblingType()|| Sibling.HR == getNextSiblingType()) {
				view.setBackgroundResource(R.drawable.component_background_last_selector);
			} else {
				view.setBackgroundResource(R.drawable.component_background_middle_selector);
			}

			TextView tvwTitle = view.findViewById(R.id.caudio_tvwTitle);

			View.OnClickListener audioOnClickListener = new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					play(context);
				}
			};

			StringManager strMgr = StringManager.getInstance();
			tvwTitle.setText(strMgr.getString(getTitle()));

			view.setOnClickListener(audioOnClickListener);
			// Stores this component on the view as its tag.
			view.setTag(this);
		}
		return view;
	}

	private void play(final Context context) {
		// The file name is read on the calling thread and passed through StringManager before the
		// task starts.
		final String filename = getFile(context);

		MiscMethods.startTask(new AsyncTask<Object, Object, Object>() {
			// These fields are written in doInBackground and read in onProgressUpdate and
			// onPostExecute.
			ProgressDialog dialog = null;
			String filePath;
			Location location;

			@Override
			protected void onProgressUpdate(final Object... values) {
				// The dialog is built only once, on DOWNLOAD_STARTED, so files that need no
				// download play without one. The user cannot cancel it.
				if (values[0] instanceof FileLoader.RemoteListener.RemoteInfo
						&& values[0] == FileLoader.RemoteListener.RemoteInfo.DOWNLOAD_STARTED
						&& null == dialog) {
					StringManager strMgr = StringManager.getInstance();
					dialog = new ProgressDialog(context);
					dialog.setCancelable(false);
					dialog.setTitle(strMgr.getString("caudio_loading_title"));
					dialog.setMessage(strMgr.getString("caudio_loading_msg"));
					dialog.setIndeterminate(true);
					dialog.show();
				}
			}

			@Override
			protected Object doInBackground(final Object... params) {
				FileLoader.RemoteListener remoteListener = new FileLoader.RemoteListener() {
					@Override
					public void onRemoteInfo(final FileLoader.RemoteListener.RemoteInfo info) {
						// publishProgress passes the info to onProgressUpdate on the UI thread,
						// where the dialog can be shown.
						publishProgress(info);
					}
				};
				// Both lookups pass the same listener, so a download reported by either call opens
				// the dialog.
				location = FileLoader.getInstance().getLocation(context, filename, remoteListener);
				filePath = FileLoader.getInstance().getPath(context, filename, remoteListener);
				return null;
			}
			
			@Override
			protected void onPostExecute(final Object result) {
				super.onPostExecute(result);

				if (null != dialog) {
					dialog.dismiss();
				}

				StringManager strMgr = StringManager.getInstance();

				// A null location is treated as a missing file: an alert with an OK button is
				// shown and nothing plays.
				if (null == location) {
					new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Tallera_Theme_Dialog))
						.setTitle(strMgr.getString("caudio_missing_file_title"))
						.setMessage(strMgr.getString("caudio_missing_file_message"))
						.setPositiveButton(strMgr.getString("dialog_ok"), null)
						.create().show();
					return;
				}

				// Only the ASSETS and FILESYSTEM cases play audio, and each passes the same four
				// dialog strings.
				switch (location) {
					case ASSETS:
						AssetFileDescriptor assetsFileDescriptor = FileLoader.getInstance().getAssetsFileDescriptor(context, filePath);
						MiscMethods.playAudio(context, assetsFileDescriptor,
								strMgr.getString("dialog_playing_audio"),
								strMgr.getString("dialog_pause"),
								strMgr.getString("dialog_stop"),
								strMgr.getString("dialog_continue"));
						break;
					case FILESYSTEM:
						MiscMethods.playAudio(context, filePath,
								strMgr.getString("dialog_playing_audio"),
								strMgr.getString("dialog_pause"),
								strMgr.getString("dialog_stop"),
								strMgr.getString("dialog_continue"));
						break;
				}
			}

		});
	}

	public String getTitle() {
		// The cast returns null when the title key is absent.
		return (String) getJsonObject().get(COMPONENT_KEY_TITLE);
	}

	public String getFile(final Context context) {
		String file = (String) getJsonObject().get(COMPONENT_KEY_FILE);
		// The stored value goes through StringManager, so the JSON may hold a string key instead
		// of a literal file name.
		return StringManager.getInstance().getString(file);
	}
}
