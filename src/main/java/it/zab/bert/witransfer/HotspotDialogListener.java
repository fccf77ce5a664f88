/*
 * Handles the choice made in the hotspot problem dialog: index 0 opens the system Wi-Fi settings,
 * index 1 turns the hotspot on in the background, and any other index does nothing.
 */
package it.zab.bert.witransfer;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.provider.Settings;

import it.zab.bertolamidev.witransfer_pro.R;

/**
 * Listener per il problema dell'hotspot. Mostra gli altri dialog
 */
final class HotspotDialogListener implements OnClickListener {

	ActivityFileManagerInvio activity;

	HotspotDialogListener(ActivityFileManagerInvio a) {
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
			// The progress dialog is shown before the worker starts, because HotspotEnableRunnable
			// later cancels this same dialog through the activity handler.
			ProgressDialog pd = new ProgressDialog(activity);
			pd.setTitle(R.string.attendere);
			pd.setMessage(activity
					.getString(R.string.configurazione_hotspot));
			pd.show();

			new Thread(new HotspotEnableRunnable(this, pd)).start();
			break;
		default:
			break;
		}
	}

}
