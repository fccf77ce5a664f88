package it.zab.bert.witransfer;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Closes the "already exists" alert. The constructor argument is unused.
 */
final class RenameExistsDismissListener implements OnClickListener {

	RenameExistsDismissListener(RenameClickListener2 renameClickListener2) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
