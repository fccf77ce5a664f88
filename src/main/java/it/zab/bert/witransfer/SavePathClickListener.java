/*
 * Stores the folder currently shown as the save destination.
 */
package it.zab.bert.witransfer;

import android.view.View;
import android.widget.Toast;

import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;

/**
 * Imposta la cartella corrente
 * come percorso di salvataggio
 */
final class SavePathClickListener implements View.OnClickListener {

    private ActivityFileManagerSalvataggio activity;

    SavePathClickListener(ActivityFileManagerSalvataggio
                                  activityFileManagerSalvataggio) {
        this.activity = activityFileManagerSalvataggio;
    }

    @Override
    public final void onClick(View v) {
        // With no current path, the click does nothing.
        if (activity.path != null) {
            // Only a writable folder is accepted. Its path goes into the label and into the
            // PERCORSO_SALVATAGGIO preference, which RenameClickListener also reads. Otherwise a
            // short access-denied toast appears and nothing is stored.
            if (new File(activity.path).canWrite()) {
                activity.savePathView.setText(activity.path);
                activity.prefsEditor.putString(
                        "PERCORSO_SALVATAGGIO", activity.path);
                activity.prefsEditor.commit();
            } else {
                Toast.makeText(activity, activity.getText(R.string.accesso_negato), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
