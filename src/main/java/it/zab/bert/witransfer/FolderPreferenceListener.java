/*
 * Opens ActivityFileManagerSalvataggioHome from a preference click, passing the stored save folder
 * as the "percorso" extra.
 */
package it.zab.bert.witransfer;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;

import it.zab.bert.witransfer.home.ActivityFileManagerSalvataggioHome;

final class FolderPreferenceListener implements Preference.OnPreferenceClickListener
{
    private ActivityPreferenze activity;
    
    FolderPreferenceListener(ActivityPreferenze activityPreferenze) {
        activity = activityPreferenze;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        Intent i = new Intent(activity, ActivityFileManagerSalvataggioHome.class);
        // The value is read from default shared preferences under "PERCORSO_SALVATAGGIO". When
        // that key is unset, ActivityPreferenze.defaultSavePath supplies it.
        i.putExtra("percorso", PreferenceManager.getDefaultSharedPreferences(activity).getString("PERCORSO_SALVATAGGIO", ActivityPreferenze.defaultSavePath(activity)));
        activity.startActivity(i);
        return false;
    }
}
