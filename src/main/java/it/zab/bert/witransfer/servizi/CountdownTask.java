/*
 * Timer tick that counts the service's countdown down to zero and posts a refresh to the handler
 * if one is set. At zero it turns discoverability off and signals expiry.
 */
package it.zab.bert.witransfer.servizi;

import it.zab.bert.witransfer.ActivityFileManagerInvio;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	
	private ServizioBroadcast rParent;
	
	CountdownTask(ServizioBroadcast parent){
		
		rParent = parent;
		
	}
	
	public final void run(){
		
		if(rParent.countdown > 0) rParent.countdown--;
		
		if(ActivityFileManagerInvio.handler != null) ActivityFileManagerInvio.handler.post(rParent.countdownUpdateTask);
		
		// The count stays at zero, so expiry is signalled again on every later tick.
		if(rParent.countdown == 0) {
				
			rParent.discoverable = false;
			rParent.onCountdownExpired();
			
		}
		
		rParent.onCountdownTick();
		
	}

}
