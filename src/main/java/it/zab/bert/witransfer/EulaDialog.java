/*
 * Shows the licence dialog when the current app version has not been accepted yet. Acceptance is
 * kept in the default shared preferences under a key built from the version code, so each new
 * version asks again. The accept listener stores that key and runs onAccepted, while the decline
 * button or any key press ends the process.
 */
package it.zab.bert.witransfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import it.zab.bert.witransfer.e.AppStorage;

public final class EulaDialog {

	/**
	 * Returns null when the package manager cannot find this app's own package.
	 */
	private static PackageInfo getPackageInfo(Activity activity) {
	    PackageInfo pi = null;
	    try {
	        pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
	                PackageManager.GET_ACTIVITIES);
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return pi;
	}

	private static String EULA_PREFIX = "eula_";

	/**
	 * Runs at most once, after acceptance in this dialog. It is not run when the version was
	 * already accepted, because no dialog is shown then.
	 */
	Runnable onAccepted = null;

	public final void show(final Activity activity) {
	    PackageInfo versionInfo = getPackageInfo(activity);
	    // Example: versionCode 12 gives the key eula_12.
	    final String eulaKey = EULA_PREFIX + versionInfo.versionCode;
	    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
	    boolean accepted = preferences.getBoolean(eulaKey, false);
	    
	    new AppStorage(activity);
	    if (accepted == false) {
	        String title = activity.getString(it.zab.bertolamidev.witransfer_pro.R.string.app_name) + " v " + versionInfo.versionName;
	        String message = activity.getString(it.zab.bertolamidev.witransfer_pro.R.string.aggiornamenti) + "\n\n"+ activity.getString(it.zab.bertolamidev.witransfer_pro.R.string.eula);
	        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
	                .setTitle(title)
	                .setMessage(message)
	                .setPositiveButton(it.zab.bertolamidev.witransfer_pro.R.string.agree, new AcceptEulaListener(this, preferences, eulaKey))
	                .setNegativeButton(it.zab.bertolamidev.witransfer_pro.R.string.disagree, new DenyEulaListener(this, activity))
	                .setOnKeyListener(new BlockBackKeyListener(this));
	        builder.create().show();
	    }
	}

	/**
	 * Imposta un Runnable da eseguire quando l'utente accetta l'EULA.
	 */
	public final void setOnAccepted(Runnable r) {
		this.onAccepted = r;
	}
}
