/*
 * Android service that hands each start Intent to a new SendTask on its own thread and returns
 * START_NOT_STICKY, so a killed process is not restarted to repeat it. It returns no binder, so it
 * cannot be bound.
 */
package it.zab.bert.witransfer.servizi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Servizio di invio: ogni avvio esegue un SendTask su un nuovo thread.
 */
public class ServizioInvio extends Service {

	static int lastNotificationId = 0;
	static Map<Integer, SendTask> tasks = new ConcurrentHashMap<Integer, SendTask>();
	static int activeTransfers = 0;
	
	@Override
	public IBinder onBind(Intent intent){
		
		return null;
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		
		new Thread(new SendTask(this, intent)).start();
		return START_NOT_STICKY;
		
	}
	
}
