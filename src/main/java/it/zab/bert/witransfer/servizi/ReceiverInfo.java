/*
 * Display name and IP address of one discovered destination.
 */
package it.zab.bert.witransfer.servizi;

final class ReceiverInfo {

	public String name;
	public String ip;
	
	public ReceiverInfo(ServizioBroadcast rParent, String name, String ip){
		
		this.name = name;
		this.ip = ip;
		
	}
	
}
