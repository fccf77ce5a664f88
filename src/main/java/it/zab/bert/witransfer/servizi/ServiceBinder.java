/*
 * Binder that hands a bound client the ServizioBroadcast instance it was built with, so the client
 * can call it directly.
 */
package it.zab.bert.witransfer.servizi;

import android.os.Binder;

public final class ServiceBinder extends Binder {
	
        private ServizioBroadcast rParent;
        
        public ServiceBinder(ServizioBroadcast parent){
        	
        	rParent = parent;
        	
        }

        public final ServizioBroadcast getService() {
        	
        	return(rParent);
        
        }
}
