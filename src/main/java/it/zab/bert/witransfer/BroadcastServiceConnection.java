/*
 * Links the activity to the bound broadcast service: on connect it stores the service in
 * activity.service and attaches the activity, and on disconnect it clears that field.
 */
package it.zab.bert.witransfer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import it.zab.bert.witransfer.servizi.ServiceBinder;

final class BroadcastServiceConnection implements ServiceConnection {
	private ActivityFileManagerInvio activity;

	@Override
	public final void onServiceConnected(ComponentName className, IBinder binder) {
		// Assumes the binder is a ServiceBinder; any other type throws ClassCastException.
		activity.service = ((ServiceBinder) binder).getService();
		activity.service.attach(activity);
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		activity.service = null;
	}

	BroadcastServiceConnection(ActivityFileManagerInvio activity) {
		this.activity = activity;
	}
}
