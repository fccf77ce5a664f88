/*
 * Links ActivityElencoDestinatari to its bound service. On connect it stores the service from the
 * ServiceBinder and hands it the activity's listView and progressDialog; on disconnect it clears
 * the reference.
 */
package it.zab.bert.witransfer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import it.zab.bert.witransfer.servizi.ServiceBinder;

final class DestinationServiceConnection implements ServiceConnection
{
    private ActivityElencoDestinatari activity;
    
    DestinationServiceConnection(ActivityElencoDestinatari activityElencoDestinatari) {
        activity = activityElencoDestinatari;
    }

	@Override
	public final void onServiceConnected(ComponentName className, IBinder binder)
    {
        activity.broadcastService = ((ServiceBinder)binder).getService();
        activity.broadcastService.setListView(activity.listView);
        // Both views must already exist in the activity when the binding completes.
        activity.broadcastService.setProgressDialog(activity.progressDialog);
    }

	@Override
	public final void onServiceDisconnected(ComponentName className)
    {
        activity.broadcastService = null;
    }
}
