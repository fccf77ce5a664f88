/*
 * Returns to the save-folder home screen, passing the activity's storage root in the "percorso"
 * extra.
 */
package it.zab.bert.witransfer;

import android.content.Intent;
import android.view.View;

import it.zab.bert.witransfer.home.ActivityFileManagerSalvataggioHome;

/**
 * OpenHomeClickListener
 * Fare clic sul pulsante Home
 */
final class OpenHomeClickListener implements View.OnClickListener {
    private ActivityFileManagerSalvataggio activity;

    OpenHomeClickListener(
            ActivityFileManagerSalvataggio activityFileManagerSalvataggio) {
        this.activity = activityFileManagerSalvataggio;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity,
                ActivityFileManagerSalvataggioHome.class);
        intent.putExtra(
                "percorso", activity.storageRoot);
        // CLEAR_TOP closes the activities above an existing home instance in the task rather than
        // stacking another one over the browsed folders.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
