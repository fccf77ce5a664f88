/*
 * Opens a tapped list entry by starting a new ActivityFileManagerSalvataggio with the entry's path
 * in the "percorso" extra. The File is taken from the adapter at the clicked position. No intent
 * flags are set, so each tap starts another browser screen.
 */
package it.zab.bert.witransfer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Fare clic su un elemento
 * Apre l'elemento selezionato in una nuova
 * ActivityFileManagerSalvataggio
 */
final class SaveFolderItemClickListener implements AdapterView.OnItemClickListener {
    private ActivityFileManagerSalvataggio activity;

    SaveFolderItemClickListener(
            ActivityFileManagerSalvataggio activityFileManagerSalvataggio) {
        this.activity = activityFileManagerSalvataggio;
    }

    @Override
    public final void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        File file = activity.adapter.getItem(arg2);
        Intent intent = new Intent(
                activity, ActivityFileManagerSalvataggio.class);
        intent.putExtra("percorso", file.toString());
        activity.startActivity(intent);
    }
}
