/*
 * Handles the disagree button: it finishes the activity and then kills the app's own process.
 */
package it.zab.bert.witransfer;

import android.app.Activity;
import android.content.DialogInterface;

final class DenyEulaListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	final public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	DenyEulaListener(EulaDialog parent, Activity activity) {
		this.activity = activity;
	}
}
