// Stand-in for outside code that no registry serves.
package com.bertak.miscandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

public class MiscMethods {

	public static void startTask(final AsyncTask<Object, ?, ?> task) {
		task.execute();
	}

	public static void playAudio(final Context context, final AssetFileDescriptor descriptor, final String title,
			final String pause, final String stop, final String resume) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(descriptor);
			player.prepare();
			play(context, player, title, pause, stop, resume);
		} catch (final IOException e) {
			player.release();
		}
	}

	public static void playAudio(final Context context, final String path, final String title,
			final String pause, final String stop, final String resume) {
		MediaPlayer player = MediaPlayer.create(context, Uri.parse(path));
		if (null != player) {
			play(context, player, title, pause, stop, resume);
		}
	}

	private static void play(final Context context, final MediaPlayer player, final String title,
			final String pause, final String stop, final String resume) {
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
			.setPositiveButton(pause, null).setNegativeButton(stop, null)
			.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(final DialogInterface dialogInterface) {
					player.release();
				}
			})
			.create();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(final MediaPlayer mediaPlayer) {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (player.isPlaying()) {
					player.pause();
					((Button) view).setText(resume);
				} else {
					player.start();
					((Button) view).setText(pause);
				}
			}
		});
		player.start();
	}
}
