package it.zab.bert.witransfer.servizi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Servizio di ricezione. Le connessioni in arrivo restano in sockets, dove la loro posizione fa da
 * chiave; ActivityMessaggioRicezione imposta i dati del trasferimento accettato.
 */
public class ServizioRicezione extends Service {

	static ArrayList<Socket> sockets = new ArrayList<Socket>();
	// Dispari, così gli id non coincidono mai con quelli di ServizioInvio.
	static int lastNotificationId = 1;
	static Map<Integer, ReceiveTask> tasks = new ConcurrentHashMap<Integer, ReceiveTask>();
	static int activeTransfers = 0;
	
	int socketKey;
	String senderName;
	long totalSize;
	String savePath;
	
	@Override
	public IBinder onBind(Intent intent){
		
		return new ReceptionServiceBinder(this);
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		
		return START_NOT_STICKY;
		
	}
	
	final void addSocket(Socket socket){
		
		synchronized(sockets){
			sockets.add(socket);
		}
		
	}
	
	final int getSocketPosition(Socket socket){
		
		synchronized(sockets){
			return sockets.indexOf(socket);
		}
		
	}
	
}
