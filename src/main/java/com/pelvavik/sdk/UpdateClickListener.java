/*
 * Handles the update button: it queues a download of the new build, closes the dialog and opens
 * UpdateDialogActivity.
 */
package com.pelvavik.sdk;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.download.DownloadBean;
import com.pelvavik.sdk.download.DownloadControl;
import com.pelvavik.sdk.ui.UpdateDialogActivity;

class UpdateClickListener implements DialogInterface.OnClickListener {
	final UpdateCheckTask task;
	final ResponseData info;

	UpdateClickListener(UpdateCheckTask task, ResponseData info) {
		this.task = task;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DownloadBean down = new DownloadBean();
		// The name is the apk name in the URL plus the version; for example, .../game.apk with
		// version 7 gives game_7.
		down.name = task.manager.getFileName(info.extra, info.version);
		down.url = info.extra;

		DownloadControl.getImpl().updateVersion(down);

		dialog.dismiss();
		dialog.cancel();

		// Cleared so recycle does not try to cancel a dialog that is already closed.
		YTSDKManager.mUpdateDialog = null;
		Intent i = new Intent(task.context, UpdateDialogActivity.class);
		// Starts the activity from the update task's context.
		task.context.startActivity(i);
	}
}
