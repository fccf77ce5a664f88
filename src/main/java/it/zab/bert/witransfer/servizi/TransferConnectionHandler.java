/*
 * Handles one accepted transfer connection by reading the sender's name and the total size.
 * Oversized transfers on installs without the upgrade are refused. Otherwise the socket goes to
 * the reception service, and the prompt asking the user to accept is opened. The reception service
 * is started, bound and then polled for, because binding completes asynchronously through
 * ServiceBindingConnection.
 */
package it.zab.bert.witransfer.servizi;

import android.content.Context;
import android.content.Intent;

import it.zab.bert.witransfer.ActivityFileManagerInvio;
import it.zab.bert.witransfer.f.InboundTransfer;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;
import java.net.Socket;

public final class TransferConnectionHandler implements Runnable {

	private Socket connessioneSocket;
	private ServizioBroadcast rParent;
	
	public TransferConnectionHandler(ServizioBroadcast parent, Socket connessioneSocket){
		
		rParent = parent;
		this.connessioneSocket = connessioneSocket;
		
	}
	
	
	
	public final void run(){

		try {

			InputStream is = connessioneSocket.getInputStream();
			InboundTransfer reader = new InboundTransfer(is);
			
			// The header order is fixed: the name string comes first, then the total size as a
			// long.
			String nomeMittente = reader.readString();
			long dimTot = reader.readLong();
			
			// The limit is 210,000,000 bytes. For example, 250,000,000 without the upgrade opens
			// the limit message and closes the connection without a reply.
			if(dimTot > 210000000L && !ActivityFileManagerInvio.isUpgraded()){
				
				Intent messageLimitIntent = new Intent(rParent, ActivityMessaggioLimite.class);
				messageLimitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				rParent.startActivity(messageLimitIntent);
				
				connessioneSocket.close();
				
			}
			else if(nomeMittente != null){
				
				// Each connection binds and unbinds its own ServiceConnection.
				ServiceBindingConnection receptionConnection = new ServiceBindingConnection(rParent);
			
				Intent serviceIntent = new Intent(rParent, ServizioRicezione.class);
				serviceIntent.putExtra("dimTot", dimTot);
				// Starting the service keeps it alive after the unbind below; binding only gives
				// this thread a reference to it.
				rParent.startService(serviceIntent);
				rParent.bindService(serviceIntent, receptionConnection, Context.BIND_AUTO_CREATE);
				
				int attesePositivo = 0;
				
				// wait up to 20 seconds for the service to be bound
				while(rParent.receptionService == null && attesePositivo < 200){
					
					try {
						
						Thread.sleep(100);
						
					} 
					catch (InterruptedException e) {

						e.printStackTrace();
						
					}
					
					// The counter grows even after an interrupt, so an interrupted wait still ends
					// at the limit.
					attesePositivo++;
					
				}
				
				ServizioRicezione service = rParent.receptionService;
				// Not bound in time: the connection is closed without any reply.
				if(service == null){
					rParent.unbindService(receptionConnection);
					connessioneSocket.close();
					return;
				}
				service.addSocket(connessioneSocket);
				service = rParent.receptionService;
				// The prompt activity gets the socket's position in the service's list, which lets
				// it refer to this connection without holding the socket.
				int socketPos = service.getSocketPosition(connessioneSocket);			
				
				Intent messageIntent = new Intent(rParent, ActivityMessaggioRicezione.class);
				messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				messageIntent.putExtra("nome", nomeMittente);
				messageIntent.putExtra("socketPos", socketPos);
				messageIntent.putExtra("dimTot", dimTot);
				rParent.startActivity(messageIntent);
				
				// Unbinding once the socket is handed over does not stop the service, because it
				// was also started.
				rParent.unbindService(receptionConnection);
			
			}
			
		} 
		catch (StreamCorruptedException e) {
			
			e.printStackTrace();
			
		} 
		catch (IOException e) {
			
			e.printStackTrace();
			
			// The header could not be read: nothing else will close this connection.
			try {
				connessioneSocket.close();
			}
			catch (IOException e1) {
			}
			
		}
		
	}
	
}
