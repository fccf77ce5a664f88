/*
 * Drives the contextual action bar of ActivityFileManagerInvio. It builds the menu, routes each
 * tapped item to a method of the activity and, when the mode ends, clears each row selection in
 * the adapter. It writes the activity's renameItem and saveHereItem fields on creation and clears
 * actionMode on destruction.
 */
package it.zab.bert.witransfer;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import it.zab.bertolamidev.witransfer_pro.R;

final class ContextActionCallback implements ActionMode.Callback
{
    private ActivityFileManagerInvio activity;
    
    ContextActionCallback(ActivityFileManagerInvio activityFileManagerInvio) {
        activity = activityFileManagerInvio;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu){
        // Returning false tells the framework the menu was not changed on prepare.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        // Share and rename return false, while copy, cut and delete return true. All five call
        // actionMode.finish() after acting, whereas select all and send do not.
        int i = item.getItemId();
        if (i == R.id.action_tutto) 
        {
            activity.selectAll();
            return true;
        } 
        if (i == R.id.action_invia) 
        {
            activity.sendSelected();
            return true;
        } 
        if (i == R.id.action_condividi) 
        {
            activity.shareSelected();
            activity.actionMode.finish();
            return false;
        } 
        if (i == R.id.action_rinomina) 
        {
            activity.renameSelected();
            activity.actionMode.finish();
            return false;
        } 
        if (i == R.id.action_copia) 
        {
            activity.copySelected();
            activity.actionMode.finish();
            return true;
        } 
        if (i == R.id.action_taglia) 
        {
            activity.cutSelected();
            activity.actionMode.finish();
            return true;
        } 
        if (i == R.id.action_elimina) 
        {
            activity.deleteSelected();
            activity.actionMode.finish();
            return true;
        } 
        // Save here is acted on with no finish call. It falls through to the shared false return,
        // as does any unknown item id.
        if (i == R.id.action_salva_qui) 
            activity.saveHere();
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        mode.getMenuInflater().inflate(R.menu.context_menu, menu);
        activity.renameItem = menu.findItem(R.id.action_rinomina);
        activity.saveHereItem = menu.findItem(R.id.action_salva_qui);
        // Both items start hidden and updateActionMenu runs right after, so showing either of them
        // is left to that call.
        activity.saveHereItem.setVisible(false);
        activity.renameItem.setVisible(false);
        activity.updateActionMenu();
        // Returning true lets the action mode start; false would abort it.
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode)
    {
        // actionMode is cleared first. The finish() calls in onActionItemClicked lead here, so the
        // field is null once an item closes the mode.
        activity.actionMode = null;
        int i = activity.adapter.getCount();
        // The loop deselects each row by index and exits when j reaches the row count, so with
        // three rows it runs for 0, 1 and 2. Each setItemSelected call also notifies the adapter
        // and runs its selection listener before the final notify and onActionModeFinished.
        for (int j = 0;; j++) 
        {
            if (j >= i) 
            {
                activity.adapter.notifyDataSetChanged();
                activity.onActionModeFinished();
                return;
            }
            activity.adapter.setItemSelected(j, false);
        }
    }
}
