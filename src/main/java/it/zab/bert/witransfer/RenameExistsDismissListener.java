/*
 * Closes the name-already-exists dialog from RenameSelectedListener by cancelling it; the
 * constructor argument is not kept.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class RenameExistsDismissListener implements OnClickListener {

	RenameExistsDismissListener(RenameSelectedListener renameSelectedListener) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
