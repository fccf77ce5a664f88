/*
 * Sends the service's announce message as a UDP broadcast on a fixed port once per second until
 * stopped. stop() only clears the volatile flag, so the loop ends after the current send and sleep
 * finish. A SocketException or an interrupt also ends the loop, without printing anything.
 */
package it.zab.bert.witransfer.servizi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

final class BroadcastSender implements BroadcastWorker {

	private ServizioBroadcast rParent;
	private DatagramSocket socket;
	private int port;
	private volatile boolean running;
	
	public BroadcastSender(ServizioBroadcast rParent, int port){
		
		this.rParent = rParent;
		this.running = true;
		this.port = port;
		
	}
	
	public final void stop(){
		
		this.running = false;
		
	}
	
	public final boolean isRunning(){
		
		return this.running;
		
	}
	
	public final void run(){
		
		try {
			socket = new DatagramSocket();
			socket.setBroadcast(true);
			
			while(running){
				
				// The message and the broadcast address are read again on every round, so a change
				// in the service shows up in the next packet.
				byte[] sendData = rParent.announceMessage.getBytes();
				DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, rParent.getBroadcastAddress(), port);
				socket.send(sendPacket);
				Thread.sleep(1000);
			}
			
		} 
		catch (SocketException e) {} 
		catch (InterruptedException e) {} 
		catch (UnknownHostException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			// Chiude il socket anche quando un invio fallisce.
			if(socket != null) socket.close();
		}
		
	}
	
}
