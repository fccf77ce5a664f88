/*
 * Shows a short centred toast saying for how many minutes receiving is on, taking the number from
 * the TIMER preference.
 */
package it.zab.bert.witransfer;

import android.view.Gravity;
import android.widget.Toast;

final class TimerToast implements Runnable {
	private ServiceToggler owner;

	@Override
	public final void run() {
		// Falls back to "3" when the preference is unset, so the toast then reads 3 minutes.
		String timer = ActivityFileManagerInvio.preferences.getString("TIMER", "3");
		Toast toast = Toast.makeText(owner.activity, owner.activity.getString(it.zab.bertolamidev.witransfer_pro.R.string.ricezione_attivata_per)
						+ " " + timer + " " + owner.activity.getString(it.zab.bertolamidev.witransfer_pro.R.string.minuti),
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	TimerToast(ServiceToggler toggler) {
		owner = toggler;
	}
}
