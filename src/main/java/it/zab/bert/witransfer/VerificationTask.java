/*
 * Runs the license check on a background thread and stores its outcome in the send activity's
 * static preferences.
 */
package it.zab.bert.witransfer;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import it.zab.bert.license.LicenseManager;

/**
 * Classe per verificare la licenza asincronicamente e salvare lo stato.
 */
final class VerificationTask extends AsyncTask<Object, Object, Boolean> {
	VerificationTask(ActivityFileManagerInvio activity) {}

	private static boolean verifica() {
		// Up to 20 checks 500 ms apart, so about ten seconds at most; the first true from
		// LicenseManager.hasError ends the loop with true, and an interrupted sleep is printed
		// while the loop goes on.
		for (int i = 0; i < 20; i++) {
			ActivityFileManagerInvio.licenseChecker.checkLicense();
			if (LicenseManager.hasError())
				return true;
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return verifica();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		SharedPreferences.Editor prefsEdit = ActivityFileManagerInvio.preferences.edit();
		// Only a true result writes the "verificato" flag; false leaves the preferences untouched.
		if (result) {
			prefsEdit.putBoolean("verificato", true);
			prefsEdit.commit();
		}
	}
}
