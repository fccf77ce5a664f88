/*
 * Runnable, posted from discovery, that dismisses the service's waiting dialog; when no dialog is
 * set it does nothing.
 */
package it.zab.bert.witransfer.servizi;

final class DialogDismissTask implements Runnable {

	private ServizioBroadcast rParent;
	
	DialogDismissTask(ServizioBroadcast parent){
		
		rParent = parent;
		
	}
	
	public final void run(){
		
		if(rParent.waitingDialog != null){
			
			rParent.waitingDialog.dismiss();
			
		}
		
	}
	
}
