/*
 * Runnable that shows a long toast with the connection-interrupted string, using the send task's
 * service as its context; SendTask posts it to a handler when its socket times out.
 */
package it.zab.bert.witransfer.servizi;

import android.view.Gravity;
import android.widget.Toast;

import it.zab.bertolamidev.witransfer_pro.R;

final class ConnectionLostToast implements Runnable {
    private SendTask sendTask;

    ConnectionLostToast(SendTask sendTask) {
        this.sendTask = sendTask;
    }

    @Override
    public final void run() {
        Toast t = Toast.makeText(sendTask.service,
                sendTask.service.getString(R.string.connessione_interrotta),
                Toast.LENGTH_LONG);
        t.setGravity(Gravity.NO_GRAVITY, 0, 0);
        t.show();
    }
}
