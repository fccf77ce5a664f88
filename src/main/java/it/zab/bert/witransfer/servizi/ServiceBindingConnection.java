/*
 * Connection callback that stores the bound reception service on the broadcast service, where the
 * connection handler polls for it. It clears the field again when the binding drops.
 */
package it.zab.bert.witransfer.servizi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ServiceBindingConnection implements ServiceConnection {

	private ServizioBroadcast rParent;
	
	ServiceBindingConnection(ServizioBroadcast parent){
		
		rParent = parent;
		
	}
	
	
	public final void onServiceConnected(ComponentName className,
            							 IBinder service) {

            // The binder must be a ReceptionServiceBinder; any other type throws ClassCastException.
            ReceptionServiceBinder binder = (ReceptionServiceBinder) service;
            rParent.receptionService = binder.getService();

    }

    public final void onServiceDisconnected(ComponentName className) {

        // The field is shared, so one connection's disconnect clears it for every handler that
        // reads it.
        rParent.receptionService = null;
    
    }


	
}
