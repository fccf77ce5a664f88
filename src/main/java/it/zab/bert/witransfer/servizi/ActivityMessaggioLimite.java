/*
 * Hosts only the limit alert: it shows the message and finishes when OK is pressed.
 */
package it.zab.bert.witransfer.servizi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import it.zab.bertolamidev.witransfer_pro.R;

/**
 * Avvisa che i trasferimenti oltre 210.000.000 byte richiedono l'applicazione con licenza.
 */
public class ActivityMessaggioLimite extends Activity implements DialogInterface.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.messaggio_limite));
		builder.setPositiveButton(getString(R.string.ok), this);
		// Not cancelable, so Back can't dismiss the dialog and leave an empty activity open; the
		// OK button is the one way out, through onClick.
		builder.setCancelable(false);
		builder.create().show();
		
	}
	
	public final void onClick(DialogInterface dialog, int which){
		
		finish();
		
	}
	
}
