/*
 * Looks up the transfer by the "id" extra in ServizioInvio.tasks and ServizioRicezione.tasks and
 * pauses it while the dialog is open. If both maps hold the id, the send task is the one acted on.
 */
package it.zab.bert.witransfer.servizi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import it.zab.bertolamidev.witransfer_pro.R;

/**
 * Aperta dalla notifica di un trasferimento: lo mette in pausa e chiede se interromperlo.
 * Confermando lo annulla, altrimenti lo riprende.
 */
public class ActivityStopTransfer extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	private SendTask sendTask;
	private ReceiveTask receiveTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
		// A missing extra gives -1, which is then looked up like any other id.
		int id = getIntent().getIntExtra("id", -1);
		sendTask = ServizioInvio.tasks.get(id);
		receiveTask = ServizioRicezione.tasks.get(id);
		
		// Trasferimento già concluso.
		if(sendTask == null && receiveTask == null){
			finish();
			return;
		}
		
		if(sendTask != null) sendTask.pause();
		else receiveTask.pause();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.confermare_l_interruzione));
		builder.setPositiveButton(getString(R.string.interrompi), this);
		builder.setNegativeButton(getString(R.string.annulla), this);
		builder.setOnCancelListener(this);
		builder.create().show();
		
	}
	
	public final void onClick(DialogInterface dialog, int which){
		
		if(which == DialogInterface.BUTTON_POSITIVE){
			if(sendTask != null) sendTask.cancel();
			else receiveTask.cancel();
		}
		else {
			if(sendTask != null) sendTask.resume();
			else receiveTask.resume();
		}
		
		finish();
		
	}
	
	/**
	 * Back or a tap outside counts as the negative button, so the transfer is resumed and not left
	 * paused.
	 */
	public final void onCancel(DialogInterface dialog){
		
		onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		
	}
	
}
