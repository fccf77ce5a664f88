package it.zab.bert.witransfer;

import android.app.AlertDialog;

import it.zab.bertolamidev.witransfer_pro.R;

final class NoNetworkDialogTask implements Runnable
{
	DestinationCheckRunnable owner;
	
    NoNetworkDialogTask(DestinationCheckRunnable destinationCheckRunnable) {
    	owner = destinationCheckRunnable;
    }

	@Override
	public final void run()
    {
        owner.activity.sendIntentReady = false;
        // The progress dialog is dismissed (not cancelled: its cancel listener would finish the
        // activity) before the alert appears. In the alert, Connect opens the Wi-Fi settings and
        // Cancel finishes the activity.
        owner.activity.progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setTitle(owner.activity.getString(R.string.connessione_alla_rete_assente));
        builder.setMessage(owner.activity.getString(R.string.connettersi_ad_una_rete));
        builder.setPositiveButton(owner.activity.getString(R.string.connetti), new WifiSettingsListener(this));
        builder.setNegativeButton(owner.activity.getString(R.string.annulla), new FinishDialogListener(this));
        builder.create().show();
        return;
    }
}
