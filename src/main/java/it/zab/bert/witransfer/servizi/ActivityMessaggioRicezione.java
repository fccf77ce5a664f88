/*
 * Shows a non-cancelable accept or refuse dialog built from the intent's sender name, socket index
 * and total size. On accept it binds ServizioRicezione, copies those values and the save path into
 * it, then starts a ReceiveTask thread. On refuse it answers the sender over the socket that
 * ServizioRicezione.sockets holds at that index.
 */
package it.zab.bert.witransfer.servizi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;

import it.zab.bert.witransfer.ActivityPreferenze;
import it.zab.bert.witransfer.f.OutboundTransfer;
import it.zab.bert.witransfer.g.FileSizes;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * Chiede se accettare un trasferimento in arrivo. Accettando, i dati passano a ServizioRicezione e
 * parte un ReceiveTask; rifiutando, il mittente riceve "rifiuta" e la connessione si chiude.
 */
public class ActivityMessaggioRicezione extends Activity implements DialogInterface.OnClickListener, ServiceConnection {

	private String nome;
	private int socketPos;
	private long dimTot;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		nome = intent.getStringExtra("nome");
		// Defaults to -1 when the extra is missing. The value indexes ServizioRicezione.sockets,
		// both here and in the service.
		socketPos = intent.getIntExtra("socketPos", -1);
		// Defaults to 0 and is shown through FileSizes.formatSize in the prompt.
		dimTot = intent.getLongExtra("dimTot", 0);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(nome + " " + getString(R.string.vuole_inviare) + " " + FileSizes.formatSize(dimTot));
		builder.setPositiveButton(getString(R.string.conferma), this);
		builder.setNegativeButton(getString(R.string.annulla), this);
		builder.setCancelable(false);
		builder.create().show();
		
	}
	
	public final void onClick(DialogInterface dialog, int which){
		
		if(which == DialogInterface.BUTTON_POSITIVE){
			
			Intent serviceIntent = new Intent(this, ServizioRicezione.class);
			// Started before binding, so the service keeps running after onServiceConnected
			// unbinds. A service that is only bound is destroyed when its last client unbinds.
			startService(serviceIntent);
			bindService(serviceIntent, this, BIND_AUTO_CREATE);
			
		}
		else {
			
			// Read on the UI thread and made final so the inner runnable can use it.
			final Socket socket = ServizioRicezione.sockets.get(socketPos);
			
			// Fuori dal thread UI, che non può usare la rete.
			new Thread(new Runnable(){
				public void run(){
					try {
						new OutboundTransfer(socket.getOutputStream()).writeString("rifiuta");
						socket.close();
					}
					catch(IOException e){
						e.printStackTrace();
					}
				}
			}).start();
			
			// Finishes at once, without waiting for the refusal thread to write or close.
			finish();
			
		}
		
	}
	
	public final void onServiceConnected(ComponentName className, IBinder binder){
		
		// The cast relies on the service's binder being a ReceptionServiceBinder.
		ServizioRicezione service = ((ReceptionServiceBinder) binder).getService();
		service.socketKey = socketPos;
		service.senderName = nome;
		service.totalSize = dimTot;
		service.savePath = PreferenceManager.getDefaultSharedPreferences(this).getString("PERCORSO_SALVATAGGIO", ActivityPreferenze.defaultSavePath(this));
		// Creates the save folder and any missing parents before the task writes; the result of
		// mkdirs is ignored.
		new File(service.savePath).mkdirs();
		
		// Service fields are filled before the thread starts, so the task sees them when it
		// begins.
		new Thread(new ReceiveTask(service)).start();
		
		unbindService(this);
		finish();
		
	}
	
	public final void onServiceDisconnected(ComponentName className){
		
	}
	
}
