package it.zab.bert.witransfer;

import android.content.Context;
import android.content.Intent;

import it.zab.bert.witransfer.servizi.ServizioBroadcast;

/**
 * Runs off the main thread, so every toast and icon change is posted to the activity's handler.
 * Each run flips the shared static receiving flag.
 */
final class ServiceToggler extends Thread {
	ActivityFileManagerInvio activity;

	@Override
	public final void run() {
		ActivityFileManagerInvio.receiving = !ActivityFileManagerInvio.receiving;
		if (ActivityFileManagerInvio.receiving)
			ActivityFileManagerInvio.handler.post(new TimerToast(this));
		else
			ActivityFileManagerInvio.handler.post(new ServiceOffToast(this));

		activity.setReceivingState(ActivityFileManagerInvio.receiving);

		Intent i = new Intent(activity, ServizioBroadcast.class);
		// Turning off only sends servizio=1 and does not bind.
		if (!ActivityFileManagerInvio.receiving) {
			i.putExtra("servizio", 1);
			activity.startService(i);
		} else {
			if (!activity.hotspotManager.hasAddress()) {
				// Receiving did not start: clear receiving too, so the next tap turns it on.
				activity.setReceivingState(false);
				ActivityFileManagerInvio.handler.post(new ServiceIconUpdate(this));
				return;
			}

			if (ActivityFileManagerInvio.receiving) {
				i.putExtra("servizio", 0);
				activity.startService(i);
				// The bind delivers the service to serviceConnection.
				activity.bindService(i, activity.serviceConnection, Context.BIND_AUTO_CREATE);
			}
		}
	}

	ServiceToggler(ActivityFileManagerInvio activity) {
		this.activity = activity;
	}
}
