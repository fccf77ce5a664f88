/*
 * Listens on a UDP port for discovery messages whose first character marks their kind. Each loop
 * round opens a fresh socket, takes the service's receive lock and waits for one packet. It then
 * acts on the packet, releases the lock and closes the socket. While the service is searching, y
 * or z messages add the sender to the destination list shown in the UI. While the service is
 * discoverable, x or z messages get the announce message sent back to the sender on the same port.
 */
package it.zab.bert.witransfer.servizi;

import android.widget.SimpleAdapter;

import it.zab.bertolamidev.witransfer_pro.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

final class DiscoveryReceiver implements BroadcastWorker {

	private ServizioBroadcast rParent;
	private volatile boolean running;
	private int port;
	private volatile DatagramSocket socket;
	/**
	 * Keyed by sender IP, so a repeat announcement from the same host replaces that host's entry
	 * instead of adding a second row.
	 */
	private HashMap destHashMap;
	
	public DiscoveryReceiver(ServizioBroadcast parent, int port){
		
		this.rParent = parent;
		this.running = true;
		this.port = port;
		this.destHashMap = new HashMap();
		
	}
	
	
	public final boolean isRunning(){
		
		return(this.running);
		
	}
	
	public final void stop(){
		
		running = false;
		
		// Closing the socket makes a blocked receive() throw SocketException, which the loop
		// swallows before it checks running again.
		if(socket != null) { 
	
				socket.close();
		
		}
		
	}
	
	
	public final void run(){
		
		while(running){
			
			try {
				
					socket = new DatagramSocket(port);
					// stop() may have run before the socket existed.
					if(!running) break;
					socket.setBroadcast(true);
			
					byte[] recvData = new byte[1024];
					DatagramPacket rPacket = new DatagramPacket(recvData, recvData.length);
					
					// Held across the blocking receive and any reply, until release in finally.
					rParent.receiveLock.acquire();
					
					socket.receive(rPacket);
			
					InetAddress localAddress = rParent.networkHelper.getAddress();
					InetAddress recvAddress = rPacket.getAddress();
				
					// Packets sent from this device's own address are ignored.
					if(!localAddress.equals(recvAddress)){
					
							// trim() removes the zero padding of the 1024-byte buffer; the name
							// follows the first character, e.g. "yPhone" gives "Phone". An empty
							// message gives an empty name and matches no kind below.
							String message = new String(rPacket.getData()).trim();
							String nomeDest = message.substring(Math.min(1, message.length()));
							String ipDest = recvAddress.getHostAddress();
								
							// running is checked again here so that a packet received just before
							// stop() does not update the list.
							if(rParent.searching && running && (message.startsWith("y") || message.startsWith("z"))){
								
								rParent.destinationsView.post(rParent.dialogDismissTask);	
								
								destHashMap.put(ipDest, new ReceiverInfo(rParent, nomeDest, ipDest));
								// The whole list is rebuilt from the map on every accepted packet,
								// so the adapter always shows every host heard from since this
								// receiver was created.
								Collection values = destHashMap.values();
								Iterator iterator = values.iterator();
								
								ArrayList arrayList = new ArrayList();
								
								while(iterator.hasNext()){
									
									ReceiverInfo receiver = (ReceiverInfo) iterator.next();
									HashMap resultsMap = new HashMap();
									resultsMap.put("nome", receiver.name);
									resultsMap.put("ip", receiver.ip);
									
									arrayList.add(resultsMap);
									
								}
								
								rParent.destinationsAdapter = new SimpleAdapter(rParent, arrayList, R.layout.item_destinatari, new String[] {"nome", "ip"}, new int[] {R.id.textViewNome2, R.id.textViewDescrizione});
								// The new adapter is only stored here; View.post runs
								// adapterUpdateTask on the view's thread, and that task installs
								// it.
								rParent.destinationsView.post(rParent.adapterUpdateTask);	
								
							}
								
							// A z message takes both branches: for example, "zLaptop" adds Laptop
							// to the list and also gets an announce reply.
							if(rParent.discoverable && (message.startsWith("x") || message.startsWith("z"))){
								
								byte[] sendData = rParent.announceMessage.getBytes();
								DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, recvAddress, port);
								socket.send(sendPacket);
								
							}	
						
					}
					
			} 
			catch(SocketException e){
				
			}
			catch(IOException e){
				
				e.printStackTrace();
				
			}
			finally {
			
				rParent.receiveLock.release();
				
				// The socket is closed on every round, so the port is free to bind again at the
				// top of the loop.
				if(socket != null) { 
						
						socket.close();
				
				}
							
			
			}
			
		}
		
	}
	
	
}
