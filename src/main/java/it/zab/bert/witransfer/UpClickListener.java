/*
 * Moves the save-folder browser up one level: each click of the up button calls the activity's
 * navigateUp.
 */
package it.zab.bert.witransfer;

import android.view.View;

/*
  Fare clic sul pulsante
  per risalire alla cartella superiore
 */
final class UpClickListener implements View.OnClickListener {
    private ActivityFileManagerSalvataggio activity;

    UpClickListener(ActivityFileManagerSalvataggio
                            activityFileManagerSalvataggio) {
        this.activity = activityFileManagerSalvataggio;
    }

    @Override
    public final void onClick(View v) {
        activity.navigateUp();
    }
}
