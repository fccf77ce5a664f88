/*
 * Cancels the failure dialog that RenameSelectedListener shows when renameTo returns false; the
 * listener passed to the constructor is not stored.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Listener per il messaggio di fallimento rinomina
 */
final class RenameSelectedFailDismissListener implements OnClickListener {

	RenameSelectedFailDismissListener(RenameSelectedListener renameSelectedListener) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
