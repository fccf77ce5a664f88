/*
 * Answers start commands by changing the searching and discoverable flags, then calls
 * updateWorkers. Receiving also runs a one-second countdown Timer and a ServerListener on the TCP
 * port. updateWorkers rebuilds the announce message and starts the DiscoveryReceiver and
 * BroadcastSender threads as a pair, or stops them and the service when neither flag is set. The
 * countdown is shown through countdownUpdateTask posted on ActivityFileManagerInvio's static
 * handler, and the methods that change this state are synchronized on the service.
 */
package it.zab.bert.witransfer.servizi;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import it.zab.bert.witransfer.ActivityFileManagerInvio;
import it.zab.bert.witransfer.hotspot.HotspotClient;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Timer;

/**
 * Servizio di ricerca e ricezione. Extra "servizio": 0 avvia la ricezione, 1 la ferma, 2 avvia la
 * ricerca, 3 la ferma. I worker UDP girano finché si cerca o si è visibili, poi il servizio si ferma.
 */
public class ServizioBroadcast extends Service {

	String announceMessage;
	WifiManager.MulticastLock receiveLock;
	HotspotClient networkHelper;
	
	/**
	 * Volatile, so a value written while handling a command is visible to other threads without
	 * locking.
	 */
	volatile boolean searching = false;
	volatile boolean discoverable = false;
	
	ListView destinationsView;
	SimpleAdapter destinationsAdapter;
	ProgressDialog waitingDialog;
	AdapterUpdateTask adapterUpdateTask = new AdapterUpdateTask(this);
	DialogDismissTask dialogDismissTask = new DialogDismissTask(this);
	
	int countdown;
	BroadcastUpdateTask countdownUpdateTask = new BroadcastUpdateTask(this);
	ActivityFileManagerInvio statusDisplay;
	int statusValue;
	
	volatile ServizioRicezione receptionService;
	
	private SharedPreferences preferences;
	private Timer timer;
	private ServerListener serverListener;
	private DiscoveryReceiver discoveryReceiver;
	private BroadcastSender broadcastSender;
	
	@Override
	public void onCreate(){
		
		super.onCreate();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		networkHelper = new HotspotClient(this);
		receiveLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).createMulticastLock("ServizioBroadcast");
		// Un solo release libera il lock, per quanti acquire siano rimasti senza release.
		receiveLock.setReferenceCounted(false);
		
	}
	
	@Override
	public IBinder onBind(Intent intent){
		
		return new ServiceBinder(this);
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		
		// An intent without the extra gives -1, which matches no case; updateWorkers still runs
		// and may stop the service.
		switch(intent.getIntExtra("servizio", -1)){
		case 0:
			startReceiving();
			break;
		case 1:
			stopReceiving();
			break;
		case 2:
			searching = true;
			break;
		case 3:
			searching = false;
			break;
		}
		
		updateWorkers();
		// START_NOT_STICKY: if the system kills the service, it is not recreated, so the workers
		// stay off until a new command arrives.
		return START_NOT_STICKY;
		
	}
	
	@Override
	public void onDestroy(){
		
		// Stops the countdown and the TCP listener first, then the UDP workers.
		stopReceiving();
		stopWorkers();
		super.onDestroy();
		
	}
	
	public final void setListView(ListView listView){
		
		destinationsView = listView;
		
	}
	
	public final void setProgressDialog(ProgressDialog progressDialog){
		
		waitingDialog = progressDialog;
		
	}
	
	public final void attach(ActivityFileManagerInvio activity){
		
		statusDisplay = activity;
		
	}
	
	/**
	 * Indirizzo di broadcast della rete Wi-Fi, da indirizzo e netmask del DHCP.
	 */
	InetAddress getBroadcastAddress() throws IOException {
		
		DhcpInfo dhcp = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
		int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
		byte[] quads = new byte[4];
		
		for(int k = 0; k < 4; k++){
			quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
		}
		
		return InetAddress.getByAddress(quads);
		
	}
	
	final void onCountdownTick(){
		
		statusValue = countdown;
		
	}
	
	/**
	 * Synchronized like the start and stop methods, so expiry can't interleave with a receive
	 * command. The attached activity is told first, then updateWorkers may stop the service.
	 */
	final synchronized void onCountdownExpired(){
		
		stopReceiving();
		
		if(statusDisplay != null) statusDisplay.setReceivingState(false);
		
		updateWorkers();
		
	}
	
	private synchronized void startReceiving(){
		
		discoverable = true;
		// TIMER is in minutes: the default "3" gives 180 seconds. A non-numeric value makes
		// parseInt throw.
		countdown = Integer.parseInt(preferences.getString("TIMER", "3")) * 60;
		statusValue = countdown;
		
		// Cancels the previous timer so a repeated start restarts the countdown instead of running
		// two at once.
		if(timer != null) timer.cancel();
		timer = new Timer();
		// First tick after one second, then one tick per second.
		timer.scheduleAtFixedRate(new CountdownTask(this), 1000, 1000);
		
		// Only one ServerListener exists at a time, so a repeated start keeps the running one. Its
		// port comes from TCP_KEY_PORT, default 2181.
		if(serverListener == null){
			
			serverListener = new ServerListener(this, Integer.parseInt(preferences.getString("TCP_KEY_PORT", "2181")));
			new Thread(serverListener).start();
			
		}
		
	}
	
	private synchronized void stopReceiving(){
		
		discoverable = false;
		
		if(timer != null){
			
			timer.cancel();
			timer = null;
			
		}
		
		if(serverListener != null){
			
			serverListener.stop();
			serverListener = null;
			
		}
		
		// Cancella il conto alla rovescia mostrato.
		countdown = 0;
		statusValue = 0;
		// Posted only when an activity is attached; the static handler set by that activity's
		// onCreate runs the update.
		if(statusDisplay != null) ActivityFileManagerInvio.handler.post(countdownUpdateTask);
		
	}
	
	/**
	 * Aggiorna il messaggio di annuncio e avvia o ferma i worker UDP secondo searching e discoverable.
	 */
	private synchronized void updateWorkers(){
		
		String nome = preferences.getString("NOME_VISUALIZZATO", getString(R.string.app_name));
		// Prefix "z" means searching and visible, "x" searching only, and "y" not searching; the
		// display name follows. Example: searching only, with name "Tab", gives "xTab".
		announceMessage = (searching ? (discoverable ? "z" : "x") : "y") + nome;
		
		if(searching || discoverable){
			
			// Receiver and sender are created and stopped as a pair, so checking one covers both.
			// Both use UDP_KEY_PORT, default 2182.
			if(discoveryReceiver == null){
				
				int port = Integer.parseInt(preferences.getString("UDP_KEY_PORT", "2182"));
				discoveryReceiver = new DiscoveryReceiver(this, port);
				broadcastSender = new BroadcastSender(this, port);
				new Thread(discoveryReceiver).start();
				new Thread(broadcastSender).start();
				
			}
			
		}
		else {
			
			stopWorkers();
			// With nothing left to do, the service stops itself, for example after a stop-search
			// command while receiving is off.
			stopSelf();
			
		}
		
	}
	
	private synchronized void stopWorkers(){
		
		if(discoveryReceiver != null){
			
			discoveryReceiver.stop();
			broadcastSender.stop();
			discoveryReceiver = null;
			broadcastSender = null;
			
		}
		
		receiveLock.release();
		
	}
	
}
