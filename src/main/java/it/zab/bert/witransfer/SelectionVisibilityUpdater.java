/*
 * Shows the rename and save-here menu items only when exactly one path is selected and hides them
 * for zero or several; with no adapter or a null selection list their visibility is left as it
 * was.
 */
package it.zab.bert.witransfer;

import java.util.ArrayList;

final class SelectionVisibilityUpdater implements Runnable {
	private ActivityFileManagerInvio activity;
	SelectionVisibilityUpdater(ActivityFileManagerInvio activity){
		this.activity = activity;
    }

	public final void run() {
	    if (activity.adapter != null) {
	        ArrayList<?> selectedPaths = activity.adapter.getSelectedPaths();
	        if (selectedPaths != null) {
	            if (selectedPaths.size() != 1) {
	            	activity.renameItem.setVisible(false);
	            	activity.saveHereItem.setVisible(false);
	            } else {
	            	activity.renameItem.setVisible(true);
	            	activity.saveHereItem.setVisible(true);
	            }
	        }
	    }
	}
}
