/*
 * Handles the choice in the Wi-Fi problem dialog: index 0 opens Wi-Fi settings, 1 turns the
 * hotspot off on a worker thread behind a progress dialog, 2 opens wireless settings, and any
 * other index does nothing.
 */
package it.zab.bert.witransfer;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.provider.Settings;

import it.zab.bertolamidev.witransfer_pro.R;

/**
 * Listener per la gestione del problema wifi abbassato. Mostra all'utente il
 * menu per attivare il wifi
 */
final class WifiDialogListener implements OnClickListener {

	ActivityFileManagerInvio activity;

	WifiDialogListener(ActivityFileManagerInvio a) {
		this.activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent in = new Intent(Settings.ACTION_WIFI_SETTINGS);
			activity.startActivity(in);
			break;
		case 1:
			// Shown before the thread starts, because HotspotDisableRunnable cancels this dialog
			// through the activity handler after turning the hotspot off.
			ProgressDialog pd = new ProgressDialog(activity);
			pd.setTitle(activity.getString(R.string.configurazione_hotspot));
			pd.setMessage(activity.getString(R.string.attendere));
			pd.show();
			new Thread(new HotspotDisableRunnable(this, pd)).start();
			break;
		case 2:
			Intent in2 = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			activity.startActivity(in2);
			break;
		default:
			break;
		}
	}
}
