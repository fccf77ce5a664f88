/*
 * Ends the whole process on every key event the dialog receives, whatever the key code, and
 * reports the event as consumed.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BlockBackKeyListener implements DialogInterface.OnKeyListener {
	final public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		android.os.Process.killProcess(android.os.Process.myPid());
		return true;
	}

	BlockBackKeyListener(EulaDialog parent) {
	}
}
