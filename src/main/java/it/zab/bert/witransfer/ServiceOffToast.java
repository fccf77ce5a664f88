/*
 * Shows a short toast, centred vertically, saying that receiving has been turned off;
 * ServiceToggler posts it to the main handler.
 */
package it.zab.bert.witransfer;

import android.view.Gravity;
import android.widget.Toast;

final class ServiceOffToast implements Runnable {
	private ServiceToggler owner;

	@Override
	public final void run() {
		Toast toast = Toast.makeText(owner.activity, owner.activity.getString(it.zab.bertolamidev.witransfer_pro.R.string.ricezione_disattivata),
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	ServiceOffToast(ServiceToggler toggler) {
		owner = toggler;
	}
}
