/*
 * Records licence acceptance under the per-version key, closes the dialog and runs EulaDialog's
 * onAccepted callback a single time.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class AcceptEulaListener implements DialogInterface.OnClickListener {
	private final SharedPreferences prefs;
	private final String key;
	private EulaDialog eula;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, true);
		editor.commit();
		dialog.dismiss();
		if (eula.onAccepted != null) {
			eula.onAccepted.run();
			// Cleared after running so a second click cannot run the callback again.
			eula.onAccepted = null;
		}
	}

	AcceptEulaListener(EulaDialog parent, SharedPreferences prefs, String key) {
		eula = parent;
		this.prefs = prefs;
		this.key = key;
	}
}
