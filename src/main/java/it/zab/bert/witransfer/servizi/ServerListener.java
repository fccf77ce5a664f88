/*
 * Accepts TCP connections on a port and hands each one to a TransferConnectionHandler on its own
 * thread, so one transfer never holds up later accepts. stop() clears the flag and closes the
 * server socket, which breaks a blocked accept() with a SocketException.
 */
package it.zab.bert.witransfer.servizi;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

final class ServerListener implements Runnable {

	private ServizioBroadcast rService;
	
	private volatile boolean running;
	
	private ServerSocket serverSocket;
	
	/**
	 * If the port cannot be bound, serverSocket stays null, the failure is only printed and run()
	 * ends at once.
	 */
	public ServerListener(ServizioBroadcast service, int port){
		
		rService = service;
		running = true;
		
		try {
			
			serverSocket = new ServerSocket(port);
			
		} 
		catch (IOException e) {
		
			e.printStackTrace();
			running = false;
			
		}
		
	}
	
	public final boolean isRunning(){
		
		return(running);
		
	}
	
	public final void stop(){
		
		running = false;
		
		try {
			
			if(serverSocket != null) serverSocket.close();
			
		} 
		catch (IOException e) {
			
			e.printStackTrace();
			
		}
		
	}
	
	public final void run(){
	
		while(running){
			
			try {
				
				Socket socket = serverSocket.accept();
				// Reads that see no data for 120000 ms (two minutes) throw SocketTimeoutException,
				// which the handler receives as an IOException.
				socket.setSoTimeout(120000);
				
				new Thread(new TransferConnectionHandler(rService, socket)).start();
				
			} 
			catch(SocketException e) {
				
			}
			catch(IOException e){
				
				e.printStackTrace();
				
			}
			
		}
		
	}
	
}
