/*
 * Does nothing on click; the alert's positive button closes the dialog by itself, so no extra work
 * is needed here.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class OkClickListener implements OnClickListener {

	OkClickListener(AlertNothingSelectedRunnable alertNothingSelectedRunnable) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
