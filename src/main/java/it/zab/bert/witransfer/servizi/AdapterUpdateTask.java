/*
 * Runnable that installs the service's current destinations adapter on the destinations view when
 * it runs.
 */
package it.zab.bert.witransfer.servizi;

final class AdapterUpdateTask implements Runnable {
	
	private ServizioBroadcast rParent;
	
	AdapterUpdateTask(ServizioBroadcast parent){
		rParent = parent;
	}
	
	public final void run(){
		
		rParent.destinationsView.setAdapter(rParent.destinationsAdapter);
		
	}
	
}
