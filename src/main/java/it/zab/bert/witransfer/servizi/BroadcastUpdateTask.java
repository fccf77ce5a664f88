/*
 * Runnable that passes the service's status value, read when it runs, to its status display.
 */
package it.zab.bert.witransfer.servizi;

final class BroadcastUpdateTask implements Runnable {
	
	private ServizioBroadcast rParent;
	
	BroadcastUpdateTask(ServizioBroadcast parent){
		
			rParent = parent;
			
	}

	public final void run(){

		rParent.statusDisplay.update(rParent.statusValue);
	
	}
	
}
